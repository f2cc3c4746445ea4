/*
 * Body that OauthFeign posts: the subscribe key, with the client's address and user agent.
 */
package com.melvavik.oauth.bean.request.email;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class UserOauth {
    private String key;
    private String address;
    private String userAgent;
}
