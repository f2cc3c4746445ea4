/*
 * Reads email groups through the reader JdbcTemplate. It offers an exact lookup by name and
 * status, a substring search by name, and the owning user of a group id. Each single lookup
 * returns null when nothing matches.
 */
package com.melvavik.mailbox.dao.manager;

import com.melvavik.mailbox.bean.api.response.user.email.group.UserEmailGroup;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class UserUploadEmailGroupManager {
    /**
     * One mapper is shared by the queries; it fills the id, name and status properties from the
     * columns of the same names.
     */
    private static final BeanPropertyRowMapper<UserEmailGroup> GROUP = new BeanPropertyRowMapper<>(UserEmailGroup.class);

    @Autowired
    @Qualifier(value = "jdbcTemplateReader")
    private JdbcTemplate jdbcTemplateReader;

    /**
     * The group of that exact name and status, or null.
     */
    public UserEmailGroup findUserEmailGroupByName(String name, int status) {
        List<UserEmailGroup> groups = jdbcTemplateReader.query(
                "SELECT id, name, status FROM user_email_group WHERE name = ? AND status = ?", GROUP, name, status);
        // If several rows share a name and status, the first row returned is used; the query sets
        // no order.
        return groups.isEmpty() ? null : groups.get(0);
    }

    /**
     * The groups whose name contains the text.
     */
    public List<UserEmailGroup> searchUserEmailGroupBy(String name) {
        // The text is wrapped in % on both sides, so "ab" finds both "xab" and "aby".
        return jdbcTemplateReader.query(
                "SELECT id, name, status FROM user_email_group WHERE name LIKE ?", GROUP, "%" + name + "%");
    }

    /**
     * The id of the user who owns the group, or null.
     */
    public String findUserIdByGroupId(Long id) {
        List<String> userIds = jdbcTemplateReader.queryForList(
                "SELECT user_id FROM user_email_group WHERE id = ?", String.class, id);
        // A group whose user_id is NULL gives a list holding null, so the result is null, just as
        // when no row matches.
        return userIds.isEmpty() ? null : userIds.get(0);
    }
}
