/*
 * Body of a join request: the group's id and the subscriber's details, which are stored under that
 * group's owner.
 */
package com.melvavik.mailbox.bean.api.request.user.email.group.client;

import lombok.Data;

@Data
public class UserEmailSubscribe {
    /**
     * The group's id.
     */
    private Long id;
    private String email;
    private String name;
    /**
     * TimerSetting.DATE, yyyy-MM-dd.
     */
    private String birth;
    private String gender;
    private String mobile;
}
