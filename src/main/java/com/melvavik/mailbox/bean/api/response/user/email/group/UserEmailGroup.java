/*
 * A user_email_group row, filled by UserUploadEmailGroupManager's row mapper.
 */
package com.melvavik.mailbox.bean.api.response.user.email.group;

import lombok.Data;

@Data
public class UserEmailGroup {
    private Long id;
    private String name;
    private int status;
}
