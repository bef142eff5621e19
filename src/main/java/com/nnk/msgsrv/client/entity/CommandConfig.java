/*
 * Holds one command entry read from XML attributes by JAXB: the command name plus the class and
 * method that handle it, exposed only through getters.
 */
package com.nnk.msgsrv.client.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * 命令配置：命令名及处理它的类和方法.
 * 
 *
 */
@XmlAccessorType(XmlAccessType.NONE)
public class CommandConfig {

	@XmlAttribute
	private String name;
	/**
	 * The XML attribute is named class, a Java keyword, so the field needs a different name.
	 */
	@XmlAttribute(name = "class")
	private String clazz;
	@XmlAttribute
	private String method;

	public String getName() {
		return name;
	}

	public String getClazz() {
		return clazz;
	}

	public String getMethod() {
		return method;
	}

}
