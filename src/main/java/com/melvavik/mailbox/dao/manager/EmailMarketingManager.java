/*
 * Writes subscriber rows through the writer JdbcTemplate.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.receiver.EmailReceiver;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EmailMarketingManager {
    /**
     * The qualifier picks the writer template, which the tests also autowire to check what was
     * stored.
     */
    @Autowired
    @Qualifier(value = "jdbcTemplateWriter")
    private JdbcTemplate jdbcTemplateWriter;

    /**
     * Stores the receiver as a subscriber of the user's group.
     */
    public void addEmailSubscribe(String userId, EmailReceiver receiver, Long groupId) {
        // The values follow the column order, so userId is bound before groupId even though the
        // method takes them the other way round. Swapping them would put each value in the wrong
        // column. A null field is stored as SQL NULL.
        jdbcTemplateWriter.update(
                "INSERT INTO email_subscriber (user_id, group_id, email, name, birth, gender, mobile) VALUES (?, ?, ?, ?, ?, ?, ?)",
                userId, groupId, receiver.getEmail(), receiver.getName(), receiver.getBirth(), receiver.getGender(), receiver.getMobile());
    }
}
