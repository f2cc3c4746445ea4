/*
 * Adds a subscriber to a user's email group, finding the group's owner from the group id rather
 * than from an OAuth check. Within the inherited execute flow, check requires a non-blank email
 * and a non-blank name, each at most 100 characters, and a well-formed email. logical resolves the
 * owning user, then saves the receiver, including mobile, under that user and group.
 */
package com.melvavik.subscribe.logical.email.user.group.client;

import com.melvavik.mailbox.bean.api.request.user.email.group.client.UserEmailSubscribe;
import com.melvavik.mailbox.bean.receiver.EmailReceiver;
import com.melvavik.mailbox.dao.manager.EmailMarketingManager;
import com.melvavik.mailbox.dao.manager.UserUploadEmailGroupManager;
import com.melvavik.subscribe.logical.abs.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailGroupSubscribeLogical")
public class UserEmailGroupSubscribeLogical extends AbstractLogical<UserEmailSubscribe> {

  @Autowired
	private EmailMarketingManager emailMarketingManager;
  
  @Autowired
	private UserUploadEmailGroupManager userUploadEmailGroupManager;

  @Override
  protected void initial(UserEmailSubscribe request)
      throws DocException, Exception {
    ActionLog.getInstance().debug("Request="+request);
  }

  @Override
  protected void check(UserEmailSubscribe request)
      throws DocException, Exception {
    // Unlike the OAuth subscribe path, a blank name is rejected here rather than defaulted from
    // the email.
    if (StringUtils.isBlank(request.getEmail())) {
      throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email is illegal");
    }

    if (request.getEmail().length() > 100) {
      throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Email is over length");
    }
    
    if (StringUtils.isBlank(request.getName())) {
      throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is illegal");
    }

    if (request.getName().length() > 100) {
      throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is over length");
    }
    
    // The format check comes after the length checks, so an email longer than 100 characters is
    // reported as over length even when it is also malformed. Passing true also accepts local
    // addresses.
    EmailValidator validator = EmailValidator.getInstance(true);
    if (!validator.isValid(request.getEmail())) {
      throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(),
          "[" + request.getEmail() + "] Email's format is illegal");
    }
  }

  @Override
  protected Object logical(UserEmailSubscribe request)
      throws DocException, Exception {
    String userId = userUploadEmailGroupManager.findUserIdByGroupId(request.getId());
    
    // When the manager returns no user id for the group, nothing is written and the client gets a
    // user privilege failure.
    if(StringUtils.isBlank(userId)) {
    	throw new DocException(AgitgCode.USER_PRIVIAGE_FAIL.getStatus(),"User is illegal");
    }else{
    	emailMarketingManager.addEmailSubscribe(userId,
              EmailReceiver.builder().email(request.getEmail())
              .name(request.getName())
              .birth(request.getBirth())
              .gender(request.getGender())
              .mobile(request.getMobile())
              .build(), request.getId());
    }
    // As in the OAuth subscribe path, success returns no data.
    return null;
  }

}
