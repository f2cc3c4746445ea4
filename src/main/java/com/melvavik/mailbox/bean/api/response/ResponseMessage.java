package com.melvavik.mailbox.bean.api.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The body of every JSON answer, and of the oauth service's.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ResponseMessage {
    private int status;
    private String message;
    /**
     * Typed Object, so Gson reads JSON data back as maps and lists.
     */
    private Object data;
}
