/*
 * Input to the group finder: a group name and a status. The tests show that a blank name or a
 * 51-character name is refused.
 */
package com.melvavik.mailbox.bean.api.request.user.email.group.client;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserEmailGroupFinderRequest {
    private String name;
    private int status;
}
