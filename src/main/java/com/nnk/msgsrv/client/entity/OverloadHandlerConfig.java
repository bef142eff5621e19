/*
 * Names, through the class attribute, the overload handler class to use for a connection, with a
 * default class name when the attribute is absent.
 */
package com.nnk.msgsrv.client.entity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.NONE)
public class OverloadHandlerConfig {
	@XmlAttribute(name = "class")
	private String clazz = "com.nnk.msgsrv.client.agent.DefaultOverloadHandler";

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	
}
