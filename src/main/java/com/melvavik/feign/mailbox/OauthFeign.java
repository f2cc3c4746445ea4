package com.melvavik.feign.mailbox;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.oauth.bean.request.email.UserOauth;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The oauth service, found by name through the discovery client.
 */
@FeignClient(name = "oauth")
public interface OauthFeign {
    /**
     * Validates a subscribe key; a body status of 0 carries the key's userId and groupId as data.
     */
    @PostMapping(value = "/oauth/v1/email/validate", consumes = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<ResponseMessage> userSubscribeValidate(@RequestBody UserOauth userOauth);
}
