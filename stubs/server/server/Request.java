// Part of the stand-in for the app's REST server: one incoming call (params, JSON body, signed-in user).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Request {

    private final HttpExchange ex;
    private final Map<String, String> pathParams;
    private final Map<String, String> params = new HashMap<>();
    private final Store store;
    private JsonObject body = new JsonObject();

    Request(HttpExchange ex, Map<String, String> pathParams, Store store) throws IOException {
        this.ex = ex;
        this.pathParams = pathParams;
        this.store = store;
        parseForm(ex.getRequestURI().getRawQuery());
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(header("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) {
            parseForm(text);
        } else if (!text.isBlank()) {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                body = json.getAsJsonObject();
            }
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public Store store() {
        return store;
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** A {name} segment of the route's path. */
    public String path(String name) {
        return pathParams.get(name);
    }

    /** A query or form parameter. */
    public String param(String name) {
        return params.get(name);
    }

    public JsonObject body() {
        return body;
    }

    /** A body member as text, else a query/form parameter; null when neither is there. */
    public String str(String name) {
        String v = Json.str(body, name);
        return v != null ? v : param(name);
    }

    public String token() {
        return header("X-AUTH-TOKEN");
    }

    /** The user the X-AUTH-TOKEN header belongs to; 401 when the header is empty or unknown. */
    public JsonObject user() {
        String token = token();
        if (token == null || token.isEmpty()) {
            throw Reply.fail(401, "TOKEN_NOT_AVAILABLE", "Please sign in to continue.");
        }
        JsonObject user = store.userByToken(token);
        if (user == null) {
            throw Reply.fail(401, "INVALID_AUTH_TOKEN", "Your session has expired. Please sign in again.");
        }
        return user;
    }

    /** As user(), and 403 when the user has another role. */
    public JsonObject user(String role) {
        JsonObject user = user();
        if (!role.equals(Json.str(user, "role"))) {
            throw Reply.fail(403, "ACCESS_DENIED", "This is only for " + role + " accounts.");
        }
        return user;
    }
}
