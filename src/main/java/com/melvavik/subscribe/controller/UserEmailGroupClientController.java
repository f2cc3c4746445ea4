/*
 * Exposes JSON POST endpoints under /emailgroup/ that pass the request body straight to a logic
 * bean chosen by qualifier name and return its response unchanged. A search body goes to
 * userEmailGroupSearchLogical and a join body goes to userEmailGroupSubscribeLogical. Nothing is
 * added to the payload on the way through.
 */
package com.melvavik.subscribe.controller;

import com.melvavik.mailbox.bean.api.request.user.email.group.client.UserEmailGroupFinderRequest;
import com.melvavik.mailbox.bean.api.request.user.email.group.client.UserEmailSubscribe;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.subscribe.logical.abs.AbstractLogical;

import java.sql.SQLException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping(path = {"/emailgroup/" }, produces = MediaType.APPLICATION_JSON_VALUE )
public class UserEmailGroupClientController {
    @Autowired
    @Qualifier(value = "userEmailGroupFinderLogical")
    private AbstractLogical<UserEmailGroupFinderRequest> userEmailGroupFinderLogical;
    
    // Both this field and userEmailGroupFinderLogical take the same request type, so only the
    // qualifier name selects the search logic.
    @Autowired
    @Qualifier(value = "userEmailGroupSearchLogical")
    private AbstractLogical<UserEmailGroupFinderRequest> userEmailGroupSearchLogical;
    
    @Autowired
    @Qualifier(value = "userEmailGroupSubscribeLogical")
    private AbstractLogical<UserEmailSubscribe> userEmailGroupSubscribeLogical;
    
    // The headers condition requires an Accept value of application/json. No consumes restriction
    // is set, so the body is read by whichever converter matches the request's Content-Type.
    @RequestMapping(value = "searchEmailGroup", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> searchEmailGroup( @RequestBody UserEmailGroupFinderRequest payload ) throws SQLException, Exception {
        return this.userEmailGroupSearchLogical.execute(payload);
    }
    
    // Unlike /email/v1/send, join forwards the payload without adding the client IP or User-Agent.
    @RequestMapping(value = "join", method = RequestMethod.POST, headers = "Accept=application/json")
    public ResponseEntity<ResponseMessage> subscribe( @RequestBody UserEmailSubscribe payload ) throws SQLException, Exception {
        return this.userEmailGroupSubscribeLogical.execute(payload);
    }
}
