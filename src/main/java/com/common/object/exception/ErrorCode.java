package com.common.object.exception;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * A status code and its message; the messages of AgitgCode are set at start from the error setup.
 */
@Getter
@AllArgsConstructor
public class ErrorCode {
    private final int code;
    /**
     * Settable so the error setup can fill in each code's message after construction.
     */
    @Setter
    private String message;
}
