/*
 * An unchecked exception for a selector that fails to open, with the four standard
 * RuntimeException constructors, so callers need not declare it.
 */
package com.nnk.msgsrv.client.exception;

public class OpenSelectorException extends RuntimeException {

    private static final long serialVersionUID = 2923651660442926412L;

    public OpenSelectorException() {
        super();
    }

    public OpenSelectorException(String message, Throwable cause) {
        super(message, cause);
    }

    public OpenSelectorException(String message) {
        super(message);
    }

    public OpenSelectorException(Throwable cause) {
        super(cause);
    }

}
