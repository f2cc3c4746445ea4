package com.melvavik.mailbox.bean.api.response.email.group;

import lombok.Data;

/**
 * The user and group that an oauth key was issued for.
 */
@Data
public class UserSubscribeOauthInfo {
    private String userId;
    /**
     * A Long, so a missing groupId stays null rather than 0.
     */
    private Long groupId;
}
