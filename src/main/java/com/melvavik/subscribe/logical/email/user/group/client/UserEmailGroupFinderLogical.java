/*
 * Looks up an email group by name for a client, through the inherited execute flow. In that flow,
 * initial logs the request, check rejects a blank name or one over 50 characters, and logical then
 * asks the manager for the group.
 */
package com.melvavik.subscribe.logical.email.user.group.client;

import com.melvavik.mailbox.bean.api.request.user.email.group.client.UserEmailGroupFinderRequest;
import com.melvavik.mailbox.dao.manager.UserUploadEmailGroupManager;
import com.melvavik.subscribe.logical.abs.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;
import com.common.object.slf4j.log.ActionLog;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailGroupFinderLogical")
public class UserEmailGroupFinderLogical extends AbstractLogical<UserEmailGroupFinderRequest> {

  @Autowired
  private UserUploadEmailGroupManager userUploadEmailGroupManager;

  @Override
  protected void initial(UserEmailGroupFinderRequest request)
      throws DocException, Exception {
    ActionLog.getInstance().debug("Request="+request);
  }

  @Override
  protected void check(UserEmailGroupFinderRequest request)
      throws DocException, Exception {
    if (StringUtils.isBlank(request.getName())) {
      throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is empty");
    }

    if (request.getName().length() > 50) {
      throw new DocException(AgitgCode.ILLEGAL_ARGUMENT.getStatus(), "Name is over length");
    }
  }

  @Override
  protected Object logical(UserEmailGroupFinderRequest request)
      throws DocException, Exception {
  	// A status of zero or below is replaced by 1. For example, 0 or -3 becomes 1, while 2 is
  	// passed on unchanged.
  	int status = request.getStatus() <= 0 ? 1 : request.getStatus(); 
    return userUploadEmailGroupManager.findUserEmailGroupByName(request.getName(), status);
  }

}
