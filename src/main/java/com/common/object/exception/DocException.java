package com.common.object.exception;

import lombok.Getter;

/**
 * A failure with the status code that the caller answers; its message is the one given, else the
 * code's own.
 */
@Getter
public class DocException extends Exception {
    private final ErrorCode errorCode;

    public DocException(ErrorCode errorCode, String message) {
        // A null message falls back to the code's own, which is still null if the error setup has
        // not run.
        super(message != null ? message : errorCode.getMessage());
        this.errorCode = errorCode;
    }

    public DocException(ErrorCode errorCode) {
        this(errorCode, null);
    }

    /**
     * Carries a remote service's status and message on.
     */
    public DocException(int code, String message) {
        this(new ErrorCode(code, message), message);
    }
}
