/*
 * Holds the selector timeout read from the selector element, 1000 when the attribute is absent; it
 * has no setter.
 */
package com.nnk.msgsrv.client.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.NONE)
public class SelectorConfig {

    @XmlAttribute
    private long timeout = 1000L;

    public long getTimeout() {
        return timeout;
    }
}
