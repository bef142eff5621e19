/*
 * Holds the settings for one msgsrv connection, bound by JAXB from XML attributes plus a nested
 * OverloadHandler element and repeated command elements. Fields the XML leaves out keep their
 * initializers, so most settings have a default and the two nested parts are never null after
 * loading. Getters and setters let program code read or replace each value.
 */
package com.nnk.msgsrv.client.entity;

import com.nnk.msgsrv.client.common.YhbfShell;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * With access type NONE only the annotated fields are bound, so JAXB ignores the getters and
 * setters.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class Config {

	@XmlAttribute
	private String name = "";
	@XmlAttribute
	private String host = "127.0.0.1";
	/**
	 * Has no initializer, so an element without a port attribute leaves it at 0.
	 */
	@XmlAttribute
	private int port;
	@XmlAttribute
	private String appname = "";
	@XmlAttribute
	private String username = "";
	@XmlAttribute
	private String password = "";
	/**
	 * Defaults of 600000 for pulse and 1000 for reconnect apply when the attributes are absent; no
	 * unit is fixed here.
	 */
	@XmlAttribute
	private long pulse = 600000;
	@XmlAttribute
	private long reconnect = 1000;
	@XmlAttribute
	private boolean clear = true;
	/**
	 * These three attributes use capitalized XML names, unlike the others, so the XML must spell
	 * them ThreadEnabled, OverloadEnabled and OverloadTime exactly.
	 */
	@XmlAttribute(name = "ThreadEnabled")
	private boolean threadEnabled = false;
	@XmlAttribute(name = "OverloadEnabled")
	private boolean overloadEnabled = false;
	@XmlAttribute(name = "OverloadTime")
	private long overloadTime = 60000L;
	/**
	 * Starts as a default instance, so a missing OverloadHandler element still yields a handler
	 * config carrying the default class name.
	 */
	@XmlElement(name = "OverloadHandler")
	OverloadHandlerConfig overloadHandlerConfig = new OverloadHandlerConfig();
	/**
	 * Each command element adds one entry; with none the list stays empty rather than null.
	 */
	@XmlElement(name = "command")
	List<CommandConfig> commands = new ArrayList<>();

	public List<CommandConfig> getCommands() {
		return commands;
	}

	public boolean isThreadEnabled() {
		return threadEnabled;
	}

	public boolean isClear() {
		return clear;
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getAppname() {
		return appname;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Passes the stored password through YhbfShell.decoder, whereas getPassword returns it
	 * unchanged.
	 */
	public String getDecodePassword() {
		return YhbfShell.decoder(password);
	}

	public long getPulse() {
		return pulse;
	}
	
	public long getReconnect() {
		return reconnect;
	}

	public boolean isOverloadEnabled() {
		return overloadEnabled;
	}

	public long getOverloadTime() {
		return overloadTime;
	}

	public OverloadHandlerConfig getOverloadHandlerConfig() {
		return overloadHandlerConfig;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPulse(long pulse) {
		this.pulse = pulse;
	}

	public void setReconnect(long reconnect) {
		this.reconnect = reconnect;
	}

	public void setClear(boolean clear) {
		this.clear = clear;
	}

	public void setThreadEnabled(boolean threadEnabled) {
		this.threadEnabled = threadEnabled;
	}

	public void setOverloadEnabled(boolean overloadEnabled) {
		this.overloadEnabled = overloadEnabled;
	}

	public void setOverloadTime(long overloadTime) {
		this.overloadTime = overloadTime;
	}

	public void setOverloadHandlerConfig(OverloadHandlerConfig overloadHandlerConfig) {
		this.overloadHandlerConfig = overloadHandlerConfig;
	}

	/**
	 * Accepts null, which replaces the empty-list default that loading otherwise guarantees.
	 */
	public void setCommands(List<CommandConfig> commands) {
		this.commands = commands;
	}

}
