/*
 * Loads the client configuration from an XML file whose root is config, holding a selector element
 * and any number of msgsrv elements, each bound to a Config. The first loaded instance is cached
 * in a static field and shared, and its selector timeout is copied into a static field at that
 * moment.
 */
package com.nnk.msgsrv.client.entity;

import com.nnk.msgsrv.client.common.XmlUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "config")
@XmlAccessorType(XmlAccessType.NONE)
public class MsgSrvConfig {

    @XmlElement(name = "selector")
    private SelectorConfig selector = new SelectorConfig();
    @XmlElement(name = "msgsrv")
    private List<Config> configs = new ArrayList<>();
    /**
     * Not annotated, so JAXB skips it; it caches the instance from the first successful load.
     */
    private static MsgSrvConfig _config;
    public static long SELECTOR_TIMEOUT;

    /**
     * Only the first call reads the file; later calls return the cached instance and ignore
     * filePath. If loading throws, _config stays null and the next call reads again.
     */
    public static MsgSrvConfig loadConfig(String filePath) throws 
            FileNotFoundException, JAXBException {
        if (_config == null) {
            _config = XmlUtil.loadXmlFromFile(MsgSrvConfig.class, filePath);
            SELECTOR_TIMEOUT = _config.selector.getTimeout();
        }
        return _config;
    }

    public List<Config> getConfigs() {
        return configs;
    }

    @Override
    public String toString() {
        // Serializes the cached instance rather than this one; a JAXB or IO failure yields an
        // empty string.
        try {
            return XmlUtil.toXml(_config);
        } catch (JAXBException | IOException e) {
            return "";
        }
    }
    
}
