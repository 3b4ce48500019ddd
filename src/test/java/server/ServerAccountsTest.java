/*
 * Drives one account through the HTTP API of a server started fresh for each test: sign up, verify
 * the mobile, sign in, and get refused with a wrong password. The one-time code is read straight
 * from the server's store. Each step posts JSON, then checks both the HTTP status and the status
 * word in the reply.
 */
package server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ServerAccountsTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        // The tests reach the server only through url(), so they need no fixed port.
        server = Server.start("127.0.0.1", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Asserts the expected status first. Then it parses the body as a JSON object from the stream
     * HttpURLConnection gives for that status.
     */
    private JsonObject post(String path, JsonObject body, int status) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(status, c.getResponseCode());
        // For an error status, getInputStream throws and the body is only on getErrorStream. So
        // the stream is chosen from the expected status, which the line above has already
        // asserted.
        try (InputStream in = status == 200 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void signUpVerifyOtpThenSignIn() throws Exception {
        JsonObject signup = post("user/signup", Json.obj("fname", "Asha", "lname", "Rao", "contact_no", "9876543210",
                "password", "secret123", "conf_password", "secret123", "role", "student"), 200);
        assertEquals("MOBILE_NOT_VERIFIED", Json.str(signup, "success"));

        // The code comes from the store rather than from a text message, so the test needs no SMS.
        String otp = server.store().otp("9876543210");
        JsonObject verified = post("user/verify-otp", Json.obj("contact_no", "9876543210", "otp_code", otp), 200);
        assertEquals("PROFILE_INCOMPLETE", Json.str(verified, "success"));

        JsonObject login = post("user/login", Json.obj("contact_no", "9876543210", "password", "secret123"), 200);
        JsonObject data = login.getAsJsonObject("data");
        assertEquals("PROFILE_INCOMPLETE", Json.str(login, "success"));
        assertEquals("Asha", Json.str(data.getAsJsonObject("user"), "fname"));
        // The token issued at sign-in must resolve to the same user record as the mobile number
        // does.
        assertEquals(server.store().userByToken(Json.str(data, "token")), server.store().userByMobile("9876543210"));

        JsonObject refused = post("user/login", Json.obj("contact_no", "9876543210", "password", "wrong-pass"), 400);
        assertEquals("INVALID_PASSWORD", Json.str(refused, "error"));
    }
}
