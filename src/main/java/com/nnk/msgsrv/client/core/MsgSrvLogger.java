/*
 * Singleton wrapper that sends client logging to the log4j logger named MsgSrvClient;
 * MessageHandlerTask records each received message through it.
 */
package com.nnk.msgsrv.client.core;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 日志.
 * 
 *
 */
public class MsgSrvLogger {
	
    private static MsgSrvLogger logger = new MsgSrvLogger();

    Logger log4jLogger = Logger.getLogger("MsgSrvClient");
    
    /**
     * Passed as the caller class to log4j in the overloads that take an exception, so location
     * info skips this wrapper; the message-only overloads call log4j directly and report this
     * class instead.
     */
    private static final String FQCN = MsgSrvLogger.class.getName();
	
    /**
     * Protected, so subclasses are possible, but getInstance always returns the instance built
     * here.
     */
    protected MsgSrvLogger() {
    	
    }
    
    public static MsgSrvLogger getInstance() {
        return logger;
    }

    public void info(String message,Exception ex) {
    	log4jLogger.log(FQCN, Level.INFO, message, ex);
    }

    public void info(String message) {
        log4jLogger.info(message);
    }

    public void warn(String message,Exception ex) {
    	log4jLogger.log(FQCN, Level.WARN, message, ex);
    }

    public void warn(String message) {
        log4jLogger.warn(message);
    }

    public void debug(String message,Exception ex) {
    	log4jLogger.log(FQCN, Level.DEBUG, message, ex);
    }

    public void debug(String message) {
        log4jLogger.debug(message);
    }

    public void error(String message, Exception ex) {
    	log4jLogger.log(FQCN, Level.ERROR, message, ex);
    }

    public void error(String message) {
        log4jLogger.error(message);
    }
    
}
