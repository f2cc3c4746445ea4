/*
 * Exposes one JSON POST endpoint at /email/v1/send. It stamps the subscribe payload with the
 * caller's IP and User-Agent, hands it to the userEmailSubscribeLogical bean and returns that
 * bean's response unchanged.
 */
package com.melvavik.subscribe.controller;

import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.subscribe.bean.request.user.UserEmailOauthSubscribe;
import com.melvavik.subscribe.logical.abs.AbstractLogical;
import com.common.object.slf4j.log.ActionLog;

import jakarta.servlet.http.HttpServletRequest;

import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = {"/email/" }, produces = MediaType.APPLICATION_JSON_VALUE )
public class MailSubscribeController {
	@Autowired
	@Qualifier(value = "userEmailSubscribeLogical")
	private AbstractLogical<UserEmailOauthSubscribe> userEmailSubscribeLogical;
	
	@RequestMapping(value = "v1/send", method = RequestMethod.POST, headers = "Accept=application/json", consumes = MediaType.APPLICATION_JSON_VALUE)
	public ResponseEntity<ResponseMessage> subscribeEmail(HttpServletRequest request, @RequestBody UserEmailOauthSubscribe payload) throws SQLException, Exception {
		ActionLog.getInstance().debug( "Request=" + payload );
		
		// The forwarded header is preferred so that a caller behind a proxy is recorded rather
		// than the proxy. Its whole value is stored, so a chain such as "a, b" stays as one
		// string.
		String clientIp = request.getHeader("X-FORWARDED-FOR");
		if ( StringUtils.isBlank(clientIp) ) {
			// When the header is missing or only whitespace, the direct peer address is used
			// instead.
			clientIp = request.getRemoteAddr();
		}
		payload.setAddress( clientIp );
		
		String userAgent = request.getHeader("User-Agent");
		// If the header is absent this is null, and it is passed on as is.
		payload.setUserAgent( userAgent );
		
		return this.userEmailSubscribeLogical.execute(payload);
	}
}
