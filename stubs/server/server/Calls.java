// Part of the stand-in for the app's REST server: the video-call routes (connect, finish, miss).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Calls (collection "calls": id, unique_id, session_id, caller_id, callee_id, child_id, status
 * open/finished/missed). Whether a callee can be called now comes from the hub's keeping of a
 * teacher's chat availability ("available_for_chat") and time slots (Hub.slotsOf, Asia/Calcutta).
 */
public final class Calls {

    public static final String CALLS = "calls";

    private Calls() {
    }

    static void register(Server s) {
        s.post("avchat/connect", Calls::connect);
        s.post("avchat/finish", req -> end(req, "finished"));
        s.post("avchat/miss", req -> end(req, "missed"));
    }

    private static int id(JsonObject o, String key) {
        return (int) Json.num(o, key);
    }

    /** The data a call notification carries: who called (id, role) and for which child. */
    private static JsonObject callerData(JsonObject caller, String childId) {
        return Json.obj("id", caller.get("user_id"), "role", Json.str(caller, "role"),
                "student_id", childId != null && childId.matches("[0-9]{1,9}") ? Integer.parseInt(childId) : null);
    }

    /**
     * A teacher can be called while available for chat and inside one of their slots (or any time
     * when they keep none); outside their slots they are busy (the answer lists the slots). Other
     * users can always be called. A teacher not available is asked to call back
     * (CONNECT_CALL_REQUEST) and the answer's slot list is empty.
     */
    private static Reply connect(Request req) {
        JsonObject caller = req.user();
        Store store = req.store();
        String calleeText = req.str("reciever_id");
        JsonObject callee = calleeText != null && calleeText.matches("[0-9]{1,9}") ? store.user(Integer.parseInt(calleeText)) : null;
        if (callee == null || id(callee, "user_id") == id(caller, "user_id")) {
            throw Reply.fail(404, "USER_NOT_FOUND", "This user can't be called.");
        }
        int calleeId = id(callee, "user_id");
        String childId = req.str("child_id");
        boolean teacher = "teacher".equals(Json.str(callee, "role"));
        List<JsonObject> slots = Hub.slotsOf(store, calleeId);
        boolean available = !teacher || "yes".equals(Json.str(callee, "available_for_chat"));
        boolean busy = teacher && !slots.isEmpty() && !inSlot(slots);
        if (available && !busy) {
            JsonObject call = store.insert(CALLS, "id", Json.obj("unique_id", store.newKey(),
                    "session_id", "call-" + store.newKey(), "caller_id", caller.get("user_id"),
                    "callee_id", calleeId, "child_id", childId, "status", "open"));
            // The media service's key for this call.
            call.addProperty("avchat_api_key", store.newKey());
            return Reply.ok("CALL_CONNECTED", null, Json.obj("unique_id", call.get("unique_id"),
                    "session_id", call.get("session_id"), "avchat_api_key", call.get("avchat_api_key")));
        }
        JsonArray list = new JsonArray();
        if (available) {
            for (JsonObject slot : slots) {
                list.add(Json.obj("from", slot.get("from"), "to", slot.get("to")));
            }
        } else {
            Hub.notify(store, calleeId, "CONNECT_CALL_REQUEST", callerData(caller, childId));
        }
        return Reply.ok(list.size() == 0 ? "CALL_REQUESTED" : "CALLEE_BUSY", null, Json.obj("timeSlots", list));
    }

    private static boolean inSlot(List<JsonObject> slots) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        String now = format.format(new Date());
        for (JsonObject slot : slots) {
            if (Json.str(slot, "from").compareTo(now) <= 0 && now.compareTo(Json.str(slot, "to")) < 0) {
                return true;
            }
        }
        return false;
    }

    /** Ends an open call of the user's; a missed one alerts the callee (TEACHER_MISS_CALL_ALERT). */
    private static Reply end(Request req, String status) {
        JsonObject user = req.user();
        int userId = id(user, "user_id");
        JsonObject call = req.store().find(CALLS, "unique_id", req.str("unique_id"));
        if (call == null || id(call, "caller_id") != userId && id(call, "callee_id") != userId) {
            throw Reply.fail(404, "CALL_NOT_FOUND", "No such call.");
        }
        if (!"open".equals(Json.str(call, "status"))) {
            throw Reply.fail(422, "CALL_ENDED", "This call has already ended.");
        }
        call.addProperty("status", status);
        if ("missed".equals(status)) {
            Hub.notify(req.store(), id(call, "callee_id"), "TEACHER_MISS_CALL_ALERT",
                    callerData(req.store().user(id(call, "caller_id")), Json.str(call, "child_id")));
        }
        return Reply.ok("finished".equals(status) ? "CALL_FINISHED" : "CALL_MISSED", null, null);
    }
}
