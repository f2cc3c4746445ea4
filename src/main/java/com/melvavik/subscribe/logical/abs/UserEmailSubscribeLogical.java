/*
 * Subscribes an email to a group after an OAuth check, inside the inherited execute flow that runs
 * initial, check and logical in order and turns any thrown DocException into the response status
 * and message. check validates the email and defaults a blank name. logical sends the key, address
 * and user agent to the OAuth service and, on success, stores the receiver under the user and
 * group that the service returned.
 */
package com.melvavik.subscribe.logical.abs;

import com.melvavik.feign.mailbox.OauthFeign;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.email.group.UserSubscribeOauthInfo;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.oauth.bean.request.email.UserOauth;
import com.melvavik.subscribe.bean.request.user.UserEmailOauthSubscribe;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

@Slf4j
@Component("userEmailSubscribeLogical")
public class UserEmailSubscribeLogical extends AbstractLogical<UserEmailOauthSubscribe> {

  @Autowired
  private OauthFeign oauthFeign;
  
  @Autowired
  private EmailMarketingManager emailMarketingManager;

  @Override
  protected void initial(UserEmailOauthSubscribe entity) throws DocException, Exception {

  }

  @Override
  protected void check(UserEmailOauthSubscribe entity) throws DocException, Exception {
  	if(StringUtils.isBlank(entity.getEmail())){
  		throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),"Email is illegal");
  	}
  	
  	if(entity.getEmail().length() > 100){
  		throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),"Email is over length");
  	}
  	
  	// Passing true also makes the validator accept local addresses.
  	EmailValidator validator = EmailValidator.getInstance(true);
  	if (!validator.isValid(entity.getEmail())) {
      throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
          "[" + entity.getEmail() + "] Email's format is illegal");
    }
  		
  	if(StringUtils.isBlank(entity.getName())){
  		entity.setName(entity.getEmail().split("@")[0]);
  	}
  	
  	// Only a supplied name can fail here, because a default name is shorter than the email, which
  	// is already capped at 100 characters.
  	if(entity.getName().length() > 100){
  		throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),"Name is over length");
  	}
  	
  }

  @Override
  protected Object logical(UserEmailOauthSubscribe entity) throws DocException, Exception {
  	ResponseEntity<ResponseMessage> resp = oauthFeign.userSubscribeValidate(
				UserOauth.builder()
				.key(entity.getKey())
				.address(entity.getAddress())
				.userAgent(entity.getUserAgent())
				.build());
  	// Both the HTTP status and the status code inside the body must show success. Otherwise the
  	// service's own status and message are rethrown, so the caller sees them unchanged.
  	if(resp.getStatusCode() == HttpStatus.OK && resp.getBody().getStatus() == AgitgCode.SUCCESS.getStatus().getCode()){
  		// The data arrives as a generic object, so it is serialised and parsed again as
  		// UserSubscribeOauthInfo. Null data parses to null, which the next check turns into an
  		// OAuth privilege failure.
  		UserSubscribeOauthInfo info = new Gson().fromJson(new Gson().toJson(resp.getBody().getData()), UserSubscribeOauthInfo.class);
  		if(null == info){
  			throw new DocException(AgitgCode.OAUTH_PRIVIAGE_FAIL.getStatus());
  		}
  		
  		emailMarketingManager.addEmailSubscribe(info.getUserId(), 
  				EmailReceiver.builder().email(entity.getEmail())
  				.name(entity.getName())
  				.birth(entity.getBirth())
  				.gender(entity.getGender())
  				.build(), 
  				info.getGroupId());
  	}else{
  		throw new DocException(resp.getBody().getStatus(), resp.getBody().getMessage());
  	}
  	// Nothing is returned on success, so the response carries the success status with null data.
  	return null;
  }

 
}
