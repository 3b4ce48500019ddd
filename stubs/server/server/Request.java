// Part of the stand-in for the app's REST server: one incoming call (params, JSON body, signed-in user).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {

    private final HttpExchange ex;
    private final Map<String, String> pathParams;
    private final Map<String, String> params = new HashMap<>();
    private final Store store;
    private JsonObject body = new JsonObject();
    private final Map<String, byte[]> files = new HashMap<>();

    Request(HttpExchange ex, Map<String, String> pathParams, Store store) throws IOException {
        this.ex = ex;
        this.pathParams = pathParams;
        this.store = store;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(header("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) {
            parseForm(text);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(type, raw);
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

    /** Each part of a multipart/form-data body: text parts into the parameters, file parts into files. */
    private void parseMultipart(String type, byte[] raw) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            return;
        }
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        int pos = all.indexOf(delimiter);
        while (pos >= 0 && !all.startsWith("--", pos + delimiter.length())) {
            int start = pos + delimiter.length();
            int headerEnd = all.indexOf("\r\n\r\n", start);
            int next = headerEnd < 0 ? -1 : all.indexOf("\r\n" + delimiter, headerEnd);
            if (next < 0) {
                return;
            }
            String headers = all.substring(start, headerEnd);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] content = Arrays.copyOfRange(raw, headerEnd + 4, next);
            if (name != null && fileName != null) {
                files.put(name, content);
                params.put(name, fileName);
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    public Store store() {
        return store;
    }

    /** The address the server was started on, e.g. http://127.0.0.1:8080/: links it hands out are built from it. */
    public String base() {
        return "http://" + ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort() + "/";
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

    /** The bytes of a multipart call's file part; its parameter holds the file's name. Null when absent. */
    public byte[] file(String name) {
        return files.get(name);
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
