// Part of the stand-in for the app's REST server: the answers it sends (status + JSON object).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A 200 body carries a string "success" (BaseApi's interceptor reads it); an error body carries
 * "error" (a code the app may react to) and "message" (text the app shows); a 422 also lists
 * the messages per field at the top level, e.g. {"contact_no": ["..."]}.
 */
public final class Reply {

    /** Thrown from anywhere inside a handler to answer with this reply at once. */
    public static final class Halt extends RuntimeException {
        final Reply reply;

        Halt(Reply reply) {
            super(reply.body.toString(), null, false, false);
            this.reply = reply;
        }
    }

    final int status;
    final JsonObject body;
    /** A file's bytes and content type (instead of the JSON body), or null. */
    byte[] bytes;
    String type;

    private Reply(int status, JsonObject body) {
        this.status = status;
        this.body = body;
    }

    /** A 200 carrying a file (e.g. an invoice PDF) instead of JSON. */
    public static Reply file(String type, byte[] bytes) {
        Reply reply = new Reply(200, new JsonObject());
        reply.type = type;
        reply.bytes = bytes;
        return reply;
    }

    public static Reply ok(JsonObject body) {
        return new Reply(200, body);
    }

    /** {"success": success, "message": message, "data": data}; message and data may be null. */
    public static Reply ok(String success, String message, JsonObject data) {
        return ok(Json.obj("success", success, "message", message, "data", data));
    }

    public static Reply error(int status, String code, String message) {
        return new Reply(status, Json.obj("error", code, "message", message));
    }

    public static Reply fieldErrors(int status, Map<String, List<String>> fields) {
        String first = fields.values().iterator().next().get(0);
        JsonObject body = Json.obj("error", "VALIDATION_FAILED", "message", first);
        for (Map.Entry<String, List<String>> e : fields.entrySet()) {
            JsonArray list = new JsonArray();
            e.getValue().forEach(list::add);
            body.add(e.getKey(), list);
        }
        return new Reply(status, body);
    }

    public static Halt fail(int status, String code, String message) {
        return new Halt(error(status, code, message));
    }

    /** Collects field messages; check() throws the 422 if any were added. */
    public static final class Errors {
        private final Map<String, List<String>> fields = new LinkedHashMap<>();

        public Errors add(boolean wrong, String field, String message) {
            if (wrong) {
                fields.computeIfAbsent(field, k -> new ArrayList<>()).add(message);
            }
            return this;
        }

        public void check() {
            if (!fields.isEmpty()) {
                throw new Halt(fieldErrors(422, fields));
            }
        }
    }
}
