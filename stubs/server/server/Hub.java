// Part of the stand-in for the app's REST server: the hub's routes (notifications, a teacher's chat availability and time slots).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Notifications (collection "notifications": id, user_id, type, status unread/read, created_at,
 * message {title, description}, data) are kept for their recipient by {@link #notify}, which the
 * other areas call when their events happen. A teacher's chat availability is the user's
 * "available_for_chat" (yes/no); the slots are in "teacher_slots" (id, teacher_id, from, to as
 * HH:mm:ss, Asia/Calcutta).
 */
public final class Hub {

    public static final String NOTIFICATIONS = "notifications";
    public static final String TEACHER_SLOTS = "teacher_slots";
    static final int PER_PAGE = 10;

    private static final Map<String, String> DESCRIPTIONS = new HashMap<>();

    static {
        DESCRIPTIONS.put("NEW_NOTE", "You have a new note.");
        DESCRIPTIONS.put("COMMENT_NOTE", "Someone commented on a note.");
        DESCRIPTIONS.put("NEW_DOUBT", "A student asked a doubt.");
        DESCRIPTIONS.put("ANSWER_DOUBT", "Your doubt has been answered.");
        DESCRIPTIONS.put("REJECT_DOUBT", "Your doubt has been rejected.");
        DESCRIPTIONS.put("CONNECT_CALL_REQUEST", "Someone asked you to call back.");
        DESCRIPTIONS.put("TEACHER_MISS_CALL_ALERT", "You missed a call.");
        DESCRIPTIONS.put("SUBSCRIPTION_EXPIRY", "Your subscription is about to expire.");
        DESCRIPTIONS.put("CONTENT_APPROVE_NOTIFICATION", "Your content has been approved.");
        DESCRIPTIONS.put("CONTENT_REJECT_NOTIFICATION", "Your content has been rejected.");
        DESCRIPTIONS.put("STUDENT_FAILED", "A student has failed an exam.");
    }

    private Hub() {
    }

    static void register(Server s) {
        s.get("user/notification", Hub::notifications);
        s.post("user/read-notification", Hub::readNotification);
        s.get("teacher/availability-for-chat", Hub::availability);
        s.post("teacher/available-for-chat", Hub::setAvailability);
        s.get("teacher/slot-list", Hub::slots);
        s.post("teacher/add-slot", req -> saveSlot(req, null));
        s.post("teacher/update-slot", req -> saveSlot(req, slotOf(req)));
        s.post("teacher/delete-slot", Hub::deleteSlot);
    }

    /**
     * Keeps a notification of the event for its recipient. type is one the app routes (NEW_NOTE,
     * ANSWER_DOUBT, ...); data is what the app reads for that type (note_id, content_id, id, role,
     * student_id); title may be null (the type's own text is used then).
     */
    public static JsonObject notify(Store store, int userId, String type, JsonObject data, String title) {
        String description = DESCRIPTIONS.getOrDefault(type, type);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        return store.insert(NOTIFICATIONS, "id", Json.obj("user_id", userId, "type", type, "status", "unread",
                "created_at", format.format(new Date()),
                "message", Json.obj("title", title != null ? title : description, "description", description),
                "data", data != null ? data : new JsonObject()));
    }

    public static JsonObject notify(Store store, int userId, String type, JsonObject data) {
        return notify(store, userId, type, data, null);
    }

    private static int userId(JsonObject user) {
        return user.get("user_id").getAsInt();
    }

    /** One page of the user's notifications, newest first. */
    private static Reply notifications(Request req) {
        int userId = userId(req.user());
        String pageText = req.param("page");
        int page = pageText != null && pageText.matches("[0-9]{1,6}") ? Integer.parseInt(pageText) : 1;
        if (page < 1) {
            throw Reply.fail(422, "INVALID_PAGE", "The page must be 1 or more.");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : req.store().collection(NOTIFICATIONS).values()) {
            if (n.get("user_id").getAsInt() == userId) {
                mine.add(n);
            }
        }
        Collections.reverse(mine);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(mine.size(), page * PER_PAGE); i++) {
            JsonObject n = mine.get(i).deepCopy();
            n.remove("user_id");
            list.add(n);
        }
        return Reply.ok("NOTIFICATION_LIST", null, Json.obj("notifications", list,
                "paginate", Json.obj("current_page", page, "data_per_page", PER_PAGE, "total_rows", mine.size())));
    }

    private static Reply readNotification(Request req) {
        int userId = userId(req.user());
        String id = req.str("notification_id");
        JsonObject n = id != null && id.matches("[0-9]{1,9}") ? req.store().collection(NOTIFICATIONS).get(Integer.parseInt(id)) : null;
        if (n == null || n.get("user_id").getAsInt() != userId) {
            throw Reply.fail(404, "NOTIFICATION_NOT_FOUND", "No such notification.");
        }
        n.addProperty("status", "read");
        return Reply.ok("NOTIFICATION_READ", null, null);
    }

    private static String availabilityOf(JsonObject teacher) {
        String value = Json.str(teacher, "available_for_chat");
        return value != null ? value : "no";
    }

    private static Reply availability(Request req) {
        JsonObject teacher = req.user("teacher");
        return Reply.ok("AVAILABILITY", null, Json.obj("availability_for_chat", availabilityOf(teacher)));
    }

    private static Reply setAvailability(Request req) {
        JsonObject teacher = req.user("teacher");
        String value = req.str("available_for_chat");
        new Reply.Errors().add(!"yes".equals(value) && !"no".equals(value), "available_for_chat",
                "Availability must be yes or no.").check();
        teacher.addProperty("available_for_chat", value);
        return Reply.ok("AVAILABILITY_CHANGED", "Your availability has been changed.",
                Json.obj("availability_for_chat", value));
    }

    /** The teacher's slots, earliest first. */
    public static List<JsonObject> slotsOf(Store store, int teacherId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject slot : store.collection(TEACHER_SLOTS).values()) {
            if (slot.get("teacher_id").getAsInt() == teacherId) {
                list.add(slot);
            }
        }
        list.sort((a, b) -> Json.str(a, "from").compareTo(Json.str(b, "from")));
        return list;
    }

    private static Reply slots(Request req) {
        JsonArray list = new JsonArray();
        for (JsonObject slot : slotsOf(req.store(), userId(req.user("teacher")))) {
            list.add(Json.obj("id", slot.get("id"), "from", slot.get("from"), "to", slot.get("to")));
        }
        return Reply.ok("SLOT_LIST", null, Json.obj("timeSlots", list));
    }

    /** The teacher's slot named by the body's id; 404 when it is not one of theirs. */
    private static JsonObject slotOf(Request req) {
        int teacherId = userId(req.user("teacher"));
        String id = req.str("id");
        JsonObject slot = id != null && id.matches("[0-9]{1,9}") ? req.store().collection(TEACHER_SLOTS).get(Integer.parseInt(id)) : null;
        if (slot == null || slot.get("teacher_id").getAsInt() != teacherId) {
            throw Reply.fail(404, "SLOT_NOT_FOUND", "No such time slot.");
        }
        return slot;
    }

    private static boolean badTime(String time) {
        return time == null || !time.matches("([01][0-9]|2[0-3]):[0-5][0-9]");
    }

    /** Adds a slot (slot null) or changes one; times come as HH:mm and are kept as HH:mm:ss. */
    private static Reply saveSlot(Request req, JsonObject slot) {
        int teacherId = userId(req.user("teacher"));
        String from = req.str("from");
        String to = req.str("to");
        new Reply.Errors()
                .add(badTime(from), "from", "The start time must be HH:mm.")
                .add(badTime(to), "to", "The end time must be HH:mm.")
                .check();
        new Reply.Errors().add(to.compareTo(from) <= 0, "to", "The end time must be after the start time.").check();
        from += ":00";
        to += ":00";
        for (JsonObject other : slotsOf(req.store(), teacherId)) {
            if (other != slot && from.compareTo(Json.str(other, "to")) < 0 && Json.str(other, "from").compareTo(to) < 0) {
                throw Reply.fail(422, "SLOT_OVERLAPS", "This time overlaps another of your slots.");
            }
        }
        if (slot == null) {
            slot = req.store().insert(TEACHER_SLOTS, "id", Json.obj("teacher_id", teacherId));
        }
        slot.addProperty("from", from);
        slot.addProperty("to", to);
        return Reply.ok("SLOT_SAVED", "The time slot has been saved.",
                Json.obj("id", slot.get("id"), "from", from, "to", to));
    }

    private static Reply deleteSlot(Request req) {
        JsonObject slot = slotOf(req);
        req.store().collection(TEACHER_SLOTS).remove(slot.get("id").getAsInt());
        return Reply.ok("SLOT_DELETED", "The time slot has been deleted.", null);
    }
}
