/*
 * An unchecked exception for configuration errors; each constructor only passes its arguments to
 * RuntimeException.
 */
package com.nnk.msgsrv.client.exception;

public class MsgSrvConfException extends RuntimeException {
  private static final long serialVersionUID = -7429402095647115687L;

  public MsgSrvConfException() {}

  public MsgSrvConfException(String message, Throwable cause) {
    super(message, cause);
  }

  public MsgSrvConfException(String message) {
    super(message);
  }

  public MsgSrvConfException(Throwable cause) {
    super(cause);
  }
}
