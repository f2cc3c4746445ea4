/*
 * Renders a server-side page for a named email group. The single path segment is looked up through
 * userEmailGroupFinderLogical, and on success the group goes into the model and the
 * pages/client/group view is rendered. Every failure redirects to the same external 404 page: a
 * null response, a non-OK HTTP status, a non-success body status or empty data.
 */
package com.melvavik.subscribe.controller;

import com.melvavik.mailbox.bean.api.request.user.email.group.client.UserEmailGroupFinderRequest;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.user.email.group.UserEmailGroup;
import com.melvavik.subscribe.logical.abs.AbstractLogical;
import com.common.object.exception.AgitgCode;
import com.google.gson.Gson;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class PageController {
    @Autowired
    @Qualifier(value = "userEmailGroupFinderLogical")
    private AbstractLogical<UserEmailGroupFinderRequest> userEmailGroupFinderLogical;
    
    /**
     * This pattern matches any single-segment GET path that no more specific mapping claims.
     */
    @RequestMapping(value = "/{name}", method = RequestMethod.GET)
    public String findEmailGroup(@PathVariable(value = "name") String name, Model model) {
        ResponseEntity<ResponseMessage> resp = this.userEmailGroupFinderLogical.execute(UserEmailGroupFinderRequest.builder().name(name).build());
        if (resp == null) {
            return "redirect:https://subscribe.example/404";
        }
        
        if (resp.getStatusCode() != HttpStatus.OK) {
            return "redirect:https://subscribe.example/404";
        }
        
        // A 200 response can still carry a business failure, so the body's numeric status must
        // also equal the success code.
        if (resp.getBody().getStatus() != AgitgCode.SUCCESS.getStatus().getCode()) {
            return "redirect:https://subscribe.example/404";
        }
        
        // The data is converted into UserEmailGroup by a JSON round trip. Null data serializes to
        // the text null, which Gson parses back to null, and the next check catches that.
        UserEmailGroup info = new Gson().fromJson(new Gson().toJson(resp.getBody().getData()), UserEmailGroup.class);
        if (null == info) {
            return "redirect:https://subscribe.example/404";
        }
        
        model.addAttribute("info", info);
        return "pages/client/group";
    }
}
