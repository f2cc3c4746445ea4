/*
 * Searches email groups by name, reusing the finder's request type but ignoring its status field.
 * check applies the same rules as the finder, a non-blank name of at most 50 characters. logical
 * then passes the name to the manager's search, and that result becomes the response data.
 */
package com.melvavik.subscribe.logical.email.user.group.client;

import com.melvavik.mailbox.bean.api.request.user.email.group.client.UserEmailGroupFinderRequest;
import com.melvavik.mailbox.dao.manager.UserUploadEmailGroupManager;
import com.melvavik.subscribe.logical.abs.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.common.object.exception.DocException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("userEmailGroupSearchLogical")
public class UserEmailGroupSearchLogical extends AbstractLogical<UserEmailGroupFinderRequest> {

  @Autowired
  private UserUploadEmailGroupManager userUploadEmailGroupManager;

  /**
   * Nothing needs setting up here, so unlike the finder this class does not log the request in
   * initial. execute still records the request in the action log.
   */
  @Override
  protected void initial(UserEmailGroupFinderRequest request)
      throws DocException, Exception {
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
    return userUploadEmailGroupManager.searchUserEmailGroupBy(request.getName());
  }

}
