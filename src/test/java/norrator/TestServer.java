package norrator;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Json;
import server.School;
import server.Server;

/**
 * One server stand-in per test sandbox, on this machine at the port that the setting server.url
 * (set by the build for the tests) names, or on a free port; the app's server URLs point at it.
 * Call {@link #get()} in each test's @Before.
 */
public final class TestServer {

    private static Server server;

    private TestServer() {
    }

    public static synchronized Server get() {
        if (server == null) {
            try {
                String url = System.getProperty("server.url");
                int port = url == null ? 0 : java.net.URI.create(url).getPort();
                server = Server.start("127.0.0.1", Math.max(port, 0));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("server.url", server.url());
            // the tests run as on the 28th of this month, when the month's school sessions are all released
            java.time.ZoneId zone = java.time.ZoneId.systemDefault();
            School.clock = java.time.Clock.fixed(java.time.LocalDate.now().withDayOfMonth(28).atStartOfDay(zone).toInstant(), zone);
        }
        // the Retrofit client keeps the context of the test that built it: each test builds its own
        norrator.org.bravonia.android.api.BaseApi.removeClient();
        // built at once for this test's application: a late call of an earlier test (a service's
        // thread) must not build it with its own, stale context
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // the client takes the device id when it is built: a phone has one
        if (android.provider.Settings.Secure.getString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID) == null) {
            android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "test-device");
        }
        norrator.org.bravonia.android.api.BaseApi.getClient(app);
        return server;
    }

    /** POSTs a JSON body to an API route as the user with this token, as the app's screens call it; its data on 200. */
    public static JsonObject post(String token, String path, Object... body) {
        return call("POST", token, path, Json.obj(body).toString());
    }

    /** GETs an API route (its query in the path) as the user with this token; its data on 200. */
    public static JsonObject get(String token, String path) {
        return call("GET", token, path, null);
    }

    private static JsonObject call(String method, String token, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "api/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("X-AUTH-TOKEN", token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, c.getResponseCode());
            JsonElement data = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("data");
            return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
