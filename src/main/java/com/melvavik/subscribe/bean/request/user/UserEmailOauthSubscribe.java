package com.melvavik.subscribe.bean.request.user;

import lombok.Data;

@Data
public class UserEmailOauthSubscribe {
    /**
     * The key picks the user and group that the subscriber is stored under.
     */
    private String key;
    private String email;
    private String name;
    /**
     * TimerSetting.DATE, yyyy-MM-dd.
     */
    private String birth;
    private String gender;
    /**
     * The client's address and user agent, set by MailSubscribeController.
     */
    private String address;
    private String userAgent;
}
