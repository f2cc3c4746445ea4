/*
 * Stand-in for the oauth service, a sign-in service that can't be had here. It answers the key
 * validation that OauthFeign posts (UserOauth as JSON) with a ResponseMessage as JSON: status 0 and
 * data {userId, groupId} for a key that the key file lists, else a non-zero status and a message.
 * The key file holds key=userId,groupId lines and is read on each request.
 * Start: java stubs/oauth/OauthStub.java 8091 stubs/oauth/keys.properties
 */
package oauth;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OauthStub {
    private static final Pattern KEY = Pattern.compile("\"key\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    public static HttpServer start(int port, Path keyFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/oauth/v1/email/validate", exchange -> {
            Matcher key = KEY.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Properties keys = new Properties();
            try (Reader reader = Files.newBufferedReader(keyFile)) {
                keys.load(reader);
            }
            String issued = key.find() ? keys.getProperty(key.group(1)) : null;
            String body = "{\"status\":401,\"message\":\"Key is not listed\"}";
            if (issued != null) {
                String[] userAndGroup = issued.split(",");
                body = "{\"status\":0,\"message\":\"OK\",\"data\":{\"userId\":\"" + userAndGroup[0].trim()
                        + "\",\"groupId\":" + userAndGroup[1].trim() + "}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
