/*
 * End-to-end tests that drive the running application over HTTP on a random port and check stored
 * rows through the writer JdbcTemplate. Before the Spring context starts, a temporary key file and
 * an oauth stub server are created, and the discovery client's oauth instance is pointed at the
 * stub. Each test instance gets a tag from System.nanoTime that names its groups and its email, so
 * tests can share one database and still count only their own rows. A few tests call the finder
 * bean directly instead of going through HTTP.
 */
package com.melvavik.subscribe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.common.object.exception.AgitgCode;
import com.common.object.util.SystemEnv;
import com.melvavik.mailbox.bean.api.request.user.email.group.client.UserEmailGroupFinderRequest;
import com.melvavik.mailbox.bean.api.response.ResponseMessage;
import com.melvavik.mailbox.bean.api.response.user.email.group.UserEmailGroup;
import com.melvavik.mailbox.dao.manager.ErrorInstance;
import com.melvavik.subscribe.logical.abs.AbstractLogical;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oauth.OauthStub;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The jobs over HTTP on the embedded server, against the local MariaDB (schema.sql applied) and the
 * oauth stand-in, started here with a key file of the tests' own.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class EmailSubscribeApplicationTests {
    /**
     * This is ILLEGAL_ARGUMENT's code, 3, which every refusal test expects as the answer status.
     */
    private static final int ILLEGAL_ARGUMENT = AgitgCode.ILLEGAL_ARGUMENT.getStatus().getCode();

    /**
     * Static because the property method below is static and runs before any test instance exists;
     * tests append their key lines to this one file.
     */
    private static Path keys;
    private static HttpServer oauth;

    /**
     * Runs before the application context is built, so the stub's port is already known when the
     * oauth instance URI is registered.
     */
    @DynamicPropertySource
    static void oauthService(DynamicPropertyRegistry registry) throws IOException {
        keys = Files.createTempFile("keys", ".properties");
        keys.toFile().deleteOnExit();
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        oauth = OauthStub.start(0, keys);
        registry.add("spring.cloud.discovery.client.simple.instances.oauth[0].uri",
                () -> "http://localhost:" + oauth.getAddress().getPort());
    }

    @AfterAll
    static void stopOauthService() {
        // A delay of 0 stops the server at once, without waiting for exchanges that are still
        // running.
        oauth.stop(0);
    }

    @LocalServerPort
    private int port;

    @Autowired
    @Qualifier("jdbcTemplateWriter")
    private JdbcTemplate jdbc;

    /**
     * The bean is fetched by name so that the finder can be called without HTTP.
     */
    @Autowired
    @Qualifier("userEmailGroupFinderLogical")
    private AbstractLogical<UserEmailGroupFinderRequest> userEmailGroupFinderLogical;

    @Autowired
    private ErrorInstance errorInstance;

    /**
     * Forces HTTP/1.1 instead of the client's default of HTTP/2.
     */
    private final HttpClient http = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    /** Names this test's rows apart from any other's. */
    private final String tag = "t" + System.nanoTime();
    /**
     * Contains the tag, so counting subscribers by this address sees only this test's rows.
     */
    private final String email = tag + "@example.com";

    /**
     * Inserts a group whose owner may be null and returns its id. The id is taken as the largest
     * id with this name, which is the new row because each tag is unique.
     */
    private long group(String name, String userId, int status) {
        jdbc.update("INSERT INTO user_email_group (user_id, name, status) VALUES (?, ?, ?)", userId, name, status);
        return jdbc.queryForObject("SELECT MAX(id) FROM user_email_group WHERE name = ?", Long.class, name);
    }

    private int subscribers() {
        return jdbc.queryForObject("SELECT COUNT(*) FROM email_subscriber WHERE email = ?", Integer.class, email);
    }

    /**
     * The client's default is not to follow redirects, so a 302 comes back as is.
     */
    private HttpResponse<String> get(String path) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Sends the map as JSON, checks for HTTP 200 and parses the body. Gson turns data into plain
     * maps and lists, not beans.
     */
    private ResponseMessage post(String path, Map<String, ?> body) throws Exception {
        HttpResponse<String> response = http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
                .header("Content-Type", "application/json").header("Accept", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(SystemEnv.GSON.toJson(body))).build(),
                HttpResponse.BodyHandlers.ofString());
        // Every answer, a refusal too, is HTTP 200 with the status in the body.
        assertEquals(200, response.statusCode());
        return SystemEnv.GSON.fromJson(response.body(), ResponseMessage.class);
    }

    /**
     * Calls the finder bean directly and returns the ResponseMessage body of its answer.
     */
    private ResponseMessage find(String name, int status) {
        return userEmailGroupFinderLogical.execute(UserEmailGroupFinderRequest.builder().name(name).status(status).build()).getBody();
    }

    private void assertAnswer(int status, String message, ResponseMessage answer) {
        assertEquals(status, answer.getStatus());
        assertEquals(message, answer.getMessage());
    }

    /**
     * The key line maps the tag to the group's owner and id, which the stub returns; the
     * subscriber row must carry them.
     */
    @Test
    void subscribeByKeyStoresTheSubscriberInTheKeysGroupNamedAfterTheEmail() throws Exception {
        long id = group(tag, "owner-" + tag, 1);
        // The line is appended so other tests' keys stay listed; the stub reads the file again on
        // each request.
        Files.writeString(keys, tag + "=owner-" + tag + "," + id + "\n", StandardOpenOption.APPEND);

        assertEquals(0, post("/email/v1/send", Map.of("key", tag, "email", email, "birth", "1990-05-01")).getStatus());
        // No name is sent, yet the stored name is the tag, which is the email's part before @.
        assertEquals(Map.of("user_id", "owner-" + tag, "group_id", id, "name", tag),
                jdbc.queryForMap("SELECT user_id, group_id, name FROM email_subscriber WHERE email = ?", email));
    }

    /**
     * The tag is never written to the key file, so the stub answers 401 with its message, and the
     * test expects both to come back unchanged.
     */
    @Test
    void subscribeByUnlistedKeyPassesTheOauthAnswerOnAndStoresNothing() throws Exception {
        assertAnswer(401, "Key is not listed", post("/email/v1/send", Map.of("key", tag, "email", email)));
        assertEquals(0, subscribers());
    }

    @Test
    void searchAnswersTheGroupsWhoseNameContainsTheTextWithTheConfiguredMessage() throws Exception {
        // The two groups have different statuses, and the search returns both, so it ignores
        // status.
        group("a" + tag, "owner", 1);
        group(tag + "b", "owner", 0);

        ResponseMessage answer = post("/emailgroup/searchEmailGroup", Map.of("name", tag));
        // "Success" is SUCCESS's message in config-initial.json, set by the error setup at start.
        assertAnswer(0, "Success", answer);
        assertEquals(List.of("a" + tag, tag + "b"),
                ((List<?>) answer.getData()).stream().map(g -> ((Map<?, ?>) g).get("name")).toList());
    }

    @Test
    void joinStoresTheSubscriberInTheGroupForItsOwner() throws Exception {
        long id = group(tag, "owner-" + tag, 1);

        ResponseMessage answer = post("/emailgroup/join", Map.of("id", id, "email", email, "name", "Ann", "mobile", "0912"));
        assertEquals(0, answer.getStatus());
        assertEquals(Map.of("user_id", "owner-" + tag, "group_id", id, "mobile", "0912"),
                jdbc.queryForMap("SELECT user_id, group_id, mobile FROM email_subscriber WHERE email = ?", email));
    }

    @Test
    void joinToAGroupThatNoUserOwnsIsRefusedAndStoresNothing() throws Exception {
        // With a NULL owner, findUserIdByGroupId returns null, and the join is refused with
        // USER_PRIVIAGE_FAIL.
        long id = group(tag, null, 1);

        assertAnswer(AgitgCode.USER_PRIVIAGE_FAIL.getStatus().getCode(), "User is illegal",
                post("/emailgroup/join", Map.of("id", id, "email", email, "name", "Ann")));
        assertEquals(0, subscribers());
    }

    @Test
    void groupPageShowsAnActiveGroupAndRedirectsAnUnknownOne() throws Exception {
        group(tag, "owner", 1);

        HttpResponse<String> page = get("/" + tag);
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("<h1>" + tag + "</h1>"));

        HttpResponse<String> unknown = get("/unknown" + tag);
        assertEquals(302, unknown.statusCode());
        assertEquals("https://subscribe.example/404", unknown.headers().firstValue("Location").orElse(null));
    }

    @Test
    void finderQueriesStatusOneForStatusZeroAndTheGivenStatusOtherwise() {
        // The group is stored with status 2. Asking with 0 finds nothing, while asking with 2
        // returns the group as the data.
        group(tag, "owner", 2);

        assertNull(find(tag, 0).getData());
        assertEquals(tag, ((UserEmailGroup) find(tag, 2).getData()).getName());
    }

    @Test
    void subscribeByKeyRefusesABadEmailOrNameAndStoresNothing() throws Exception {
        String path = "/email/v1/send";
        // The key here is not listed, yet the answer is ILLEGAL_ARGUMENT rather than 401, so the
        // email is checked before the key is validated.
        assertAnswer(ILLEGAL_ARGUMENT, "Email is illegal", post(path, Map.of("key", tag, "email", " ")));
        // 89 letters plus "@example.com" makes 101 characters, which is refused as over length.
        assertAnswer(ILLEGAL_ARGUMENT, "Email is over length", post(path, Map.of("email", "a".repeat(89) + "@example.com")));
        // Text without @ is refused, with its value in brackets in the message.
        assertAnswer(ILLEGAL_ARGUMENT, "[" + tag + "] Email's format is illegal", post(path, Map.of("email", tag)));
        assertAnswer(ILLEGAL_ARGUMENT, "Name is over length", post(path, Map.of("email", email, "name", "n".repeat(101))));
        assertEquals(0, subscribers());
    }

    @Test
    void joinRefusesABadEmailOrNameAndStoresNothing() throws Exception {
        String path = "/emailgroup/join";
        // HashMap because Map.of cannot be changed; the same map is edited so that each request
        // adds one fault to an otherwise valid body.
        Map<String, Object> join = new HashMap<>(Map.of("id", group(tag, "owner", 1), "name", "Ann"));
        join.put("email", "");
        assertAnswer(ILLEGAL_ARGUMENT, "Email is illegal", post(path, join));
        join.put("email", "a".repeat(89) + "@example.com");
        assertAnswer(ILLEGAL_ARGUMENT, "Email is over length", post(path, join));
        join.put("email", tag);
        assertAnswer(ILLEGAL_ARGUMENT, "[" + tag + "] Email's format is illegal", post(path, join));
        join.put("email", email);
        join.put("name", " ");
        assertAnswer(ILLEGAL_ARGUMENT, "Name is illegal", post(path, join));
        join.put("name", "n".repeat(101));
        assertAnswer(ILLEGAL_ARGUMENT, "Name is over length", post(path, join));
        assertEquals(0, subscribers());
    }

    @Test
    void searchAndFinderRefuseABlankOrOverLengthGroupName() throws Exception {
        // For group names, 51 characters are already over length; both HTTP and the finder refuse
        // blank and overlong names.
        assertAnswer(ILLEGAL_ARGUMENT, "Name is empty", post("/emailgroup/searchEmailGroup", Map.of("name", " ")));
        assertAnswer(ILLEGAL_ARGUMENT, "Name is over length", post("/emailgroup/searchEmailGroup", Map.of("name", "n".repeat(51))));
        assertAnswer(ILLEGAL_ARGUMENT, "Name is empty", find("", 0));
        assertAnswer(ILLEGAL_ARGUMENT, "Name is over length", find("n".repeat(51), 0));
    }

    @Test
    void errorSetupThrowsForAMissingFile() {
        // The path is unique, so no such file exists; ClassPathResource fails to open it, and
        // initial passes the IOException on.
        assertThrows(IOException.class, () -> errorInstance.initial("/missing-" + tag + ".json"));
    }
}
