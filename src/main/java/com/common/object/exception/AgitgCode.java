package com.common.object.exception;

/**
 * The service's status codes; SUCCESS is 0. Their messages come from config-initial.json.
 */
public enum AgitgCode {
    SUCCESS(0),
    GENERAL_ERROR(1),
    SQL_ERROR(2),
    ILLEGAL_ARGUMENT(3),
    OAUTH_PRIVIAGE_FAIL(4),
    USER_PRIVIAGE_FAIL(5);

    private final ErrorCode status;

    AgitgCode(int code) {
        // The message starts null until ErrorInstance.initial sets it; every use shares this one
        // ErrorCode.
        this.status = new ErrorCode(code, null);
    }

    public ErrorCode getStatus() {
        return status;
    }
}
