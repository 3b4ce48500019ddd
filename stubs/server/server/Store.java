// Part of the stand-in for the app's REST server: everything it holds, in memory.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Collections of JSON objects by name (each with its own id counter), the session tokens, the
 * OTPs last sent per mobile, and the reference data read from data.json. Users live in the
 * collection "users" under the id key "user_id".
 */
public final class Store {

    public static final String USERS = "users";

    /** Reference data the platform's staff would enter (data.json beside this file). */
    public final JsonObject data;

    private final Map<String, Map<Integer, JsonObject>> collections = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(JsonObject data) {
        this.data = data;
    }

    /** data.json from the class path, else from the source tree (run from the project root). */
    static JsonObject loadData() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            String text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Path.of("stubs/server/server/data.json"));
            return JsonParser.parseString(text).getAsJsonObject();
        }
    }

    public synchronized Map<Integer, JsonObject> collection(String name) {
        return collections.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Gives the item the collection's next id under idKey and keeps it. */
    public synchronized JsonObject insert(String name, String idKey, JsonObject item) {
        int id = lastIds.merge(name, 1, Integer::sum);
        item.addProperty(idKey, id);
        collection(name).put(id, item);
        return item;
    }

    /** The first item whose member key reads as value, or null. */
    public synchronized JsonObject find(String name, String key, String value) {
        for (JsonObject item : collection(name).values()) {
            if (value != null && value.equals(Json.str(item, key))) {
                return item;
            }
        }
        return null;
    }

    public synchronized JsonObject user(int id) {
        return collection(USERS).get(id);
    }

    public synchronized JsonObject userByMobile(String mobile) {
        return find(USERS, "mobile", mobile);
    }

    /** A fresh random key (tokens, tracking ids). */
    public String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public synchronized String issueToken(int userId) {
        String token = newKey();
        tokens.put(token, userId);
        return token;
    }

    public synchronized JsonObject userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : user(id);
    }

    public synchronized void forgetToken(String token) {
        tokens.remove(token);
    }

    /** Makes a new 6-digit code for the mobile and "sends" it: SMS can't be had, so it is logged. */
    public synchronized String sendOtp(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        otps.put(mobile, code);
        System.out.println("SMS to " + mobile + ": OTP " + code);
        return code;
    }

    /** The code last sent to the mobile and not yet used. */
    public synchronized String otp(String mobile) {
        return otps.get(mobile);
    }

    /** True, and the code is used up, when it is the one last sent to the mobile. */
    public synchronized boolean takeOtp(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(otps.get(mobile))) {
            return false;
        }
        otps.remove(mobile);
        return true;
    }
}
