package com.melvavik.mailbox.dao.manager;

import com.common.object.exception.AgitgCode;
import com.common.object.util.SystemEnv;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;

/**
 * The error setup: gives every AgitgCode its message from a JSON file of name to message.
 */
@Slf4j
@Component
public class ErrorInstance {
    /**
     * @param path the file on the class path; a missing or unreadable one throws
     */
    public void initial(String path) throws IOException {
        // ClassPathResource drops a leading slash, so /a.json and a.json name the same file.
        try (Reader reader = new InputStreamReader(new ClassPathResource(path).getInputStream(), StandardCharsets.UTF_8)) {
            // Gson gives null for an empty file, and the loop then throws NullPointerException.
            Map<String, String> messages = SystemEnv.GSON.fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            for (AgitgCode code : AgitgCode.values()) {
                // A code missing from the file gets a null message, and names of no code are
                // ignored; the change holds for the whole JVM.
                code.getStatus().setMessage(messages.get(code.name()));
            }
        }
        log.info("Error messages are set from {}", path);
    }
}
