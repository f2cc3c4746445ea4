/*
 * Subscriber details that EmailMarketingManager writes, one field for each email_subscriber column
 * besides the owner and group ids.
 */
package com.melvavik.mailbox.bean.receiver;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class EmailReceiver {
    private String email;
    private String name;
    /**
     * TimerSetting.DATE, yyyy-MM-dd.
     */
    private String birth;
    private String gender;
    private String mobile;
}
