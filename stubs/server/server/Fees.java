// Part of the stand-in for the app's REST server: a student's course, its monthly fees, coupons, payments and invoices.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The course is the student's "course" {status "all" | "", subjects [{subject_id, chapters [ids]}]}
 * over the school subjects of the student's grade (School); none set means the whole syllabus.
 * Fees (data.json "fees"): unit_price per chosen chapter, or per chosen subject without chapters;
 * the whole syllabus costs whole_price less what the month has paid already.
 * Payments are "payments" {user_id, order_id, payment_month, amount, coupon_code, status
 * (initiated | paid | failed | cancelled), grade (whole syllabus), subjects, chapters, gateway,
 * invoice}. A month whose course is fully paid also gets School's subscription row.
 */
public final class Fees {

    static final String PAYMENTS = "payments";

    private Fees() {
    }

    static void register(Server s) {
        s.get("student/course-details", Fees::courses);
        s.post("student/edit-student-syllabus", Fees::editSyllabus);
        s.post("student/free-subscription", Fees::freeSubscription);
        s.post("subscription/payment-initiate", Fees::initiate);
        s.post("subscription/payment-complete", Fees::complete);
        s.post("subscription/payment-cancel", Fees::cancel);
        s.post("validate-coupon", Fees::validateCoupon);
        s.get("/invoices/{name}", Fees::invoice);
    }

    // ---- helpers for other routes

    /** The school subject (data.json) with this id, or null. */
    static JsonObject subject(Store store, int id) {
        JsonArray all = store.data.getAsJsonArray("school_subjects");
        for (JsonElement e : all == null ? new JsonArray() : all) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The school subjects of the student's grade. */
    static List<JsonObject> studentSubjects(Store store, JsonObject student) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : School.subjectIds(store, student)) {
            list.add(subject(store, id));
        }
        return list;
    }

    static String gradeId(JsonObject student) {
        return student.has("profile") ? Json.str(student.getAsJsonObject("profile"), "grade_id") : null;
    }

    /** The name of the student's grade, "" when none is set. */
    static String gradeName(Store store, JsonObject student) {
        String grade = gradeId(student);
        for (JsonElement g : store.data.getAsJsonArray("grades")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(grade)) {
                return Json.str(g.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /**
     * A student with a school grade picks from the grade's school subjects (list-subject asked without
     * pages, list-subject-chapter of one of them); the same student, as a trainee, pages through the
     * trainers' categories and opens their chapters.
     */
    static boolean schoolStudent(Request req) {
        JsonObject u = req.user();
        String subject = req.path("subject_id");
        return "student".equals(Json.str(u, "role")) && gradeId(u) != null
                && (subject == null ? req.param("page") == null : School.subjectIds(req.store(), u).contains(Institute.num(subject)));
    }

    static Reply subjects(Request req) {
        JsonArray subjects = new JsonArray();
        for (JsonObject subject : studentSubjects(req.store(), req.user())) {
            subjects.add(Json.obj("id", subject.get("id"), "name", Json.str(subject, "name"), "price", money(fee(req.store(), "unit_price"))));
        }
        return Reply.ok("SUBJECT_LIST", null, Json.obj("subjects", subjects));
    }

    static Reply chapters(Request req) {
        JsonObject subject = subject(req.store(), Integer.parseInt(req.path("subject_id")));
        if (subject == null || !School.subjectIds(req.store(), req.user()).contains(subject.get("id").getAsInt())) {
            throw Reply.fail(404, "NOT_FOUND", "No such subject.");
        }
        JsonArray chapters = new JsonArray();
        for (JsonElement c : subject.getAsJsonArray("chapters")) {
            chapters.add(Json.obj("id", c.getAsJsonObject().get("id"), "name", Json.str(c.getAsJsonObject(), "name"),
                    "price", money(fee(req.store(), "unit_price")), "subject_name", Json.str(subject, "name")));
        }
        return Reply.ok("CHAPTER_LIST", null, Json.obj("chapters", chapters));
    }

    // ---- the course and what a month has paid

    private static double fee(Store store, String key) {
        return store.data.getAsJsonObject("fees").get(key).getAsDouble();
    }

    private static JsonObject course(JsonObject student) {
        if (!student.has("course")) {
            student.add("course", Json.obj("status", "all", "subjects", new JsonArray()));
        }
        return student.getAsJsonObject("course");
    }

    private static boolean all(JsonObject student) {
        return "all".equals(Json.str(course(student), "status"));
    }

    private static JsonObject chapterOf(JsonObject subject, int chapterId) {
        for (JsonElement c : subject.getAsJsonArray("chapters")) {
            if (c.getAsJsonObject().get("id").getAsInt() == chapterId) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> paidPayments(Store store, JsonObject student, String month) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : store.collection(PAYMENTS).values()) {
            if (Json.num(p, "user_id") == Json.num(student, "user_id") && month.equals(Json.str(p, "payment_month"))
                    && "paid".equals(Json.str(p, "status"))) {
                list.add(p);
            }
        }
        return list;
    }

    private static boolean covers(List<JsonObject> paid, String key, int id) {
        for (JsonObject p : paid) {
            if (Json.bool(p, "grade") || (key != null && p.getAsJsonArray(key).contains(Json.tree(id)))) {
                return true;
            }
        }
        return false;
    }

    private static double paidCost(List<JsonObject> paid) {
        double sum = 0;
        for (JsonObject p : paid) {
            sum += p.get("amount").getAsDouble();
        }
        return sum;
    }

    /** The chosen subjects as {subject, chapter ids (empty = whole subject)}; every subject of the grade in "all". */
    private static List<Object[]> chosen(Store store, JsonObject student) {
        List<Object[]> list = new ArrayList<>();
        if (all(student)) {
            for (JsonObject subject : studentSubjects(store, student)) {
                List<Integer> ids = new ArrayList<>();
                subject.getAsJsonArray("chapters").forEach(c -> ids.add(c.getAsJsonObject().get("id").getAsInt()));
                list.add(new Object[] {subject, ids});
            }
            return list;
        }
        for (JsonElement e : course(student).getAsJsonArray("subjects")) {
            JsonObject choice = e.getAsJsonObject();
            List<Integer> ids = new ArrayList<>();
            choice.getAsJsonArray("chapters").forEach(c -> ids.add(c.getAsInt()));
            list.add(new Object[] {subject(store, choice.get("subject_id").getAsInt()), ids});
        }
        return list;
    }

    /** What the month still owes: {amount, subject ids, chapter ids}. */
    @SuppressWarnings("unchecked")
    private static Object[] due(Store store, JsonObject student, String month) {
        List<JsonObject> paid = paidPayments(store, student, month);
        List<Integer> subjects = new ArrayList<>();
        List<Integer> chapters = new ArrayList<>();
        if (all(student)) {
            double left = covers(paid, null, 0) ? 0 : Math.max(0, fee(store, "whole_price") - paidCost(paid));
            return new Object[] {left, subjects, chapters};
        }
        for (Object[] c : chosen(store, student)) {
            JsonObject subject = (JsonObject) c[0];
            List<Integer> ids = (List<Integer>) c[1];
            int subjectId = subject.get("id").getAsInt();
            if (ids.isEmpty() && !covers(paid, "subjects", subjectId)) {
                subjects.add(subjectId);
            }
            for (int id : ids) {
                if (!covers(paid, "chapters", id) && !covers(paid, "subjects", subjectId)) {
                    chapters.add(id);
                }
            }
        }
        return new Object[] {fee(store, "unit_price") * (subjects.size() + chapters.size()), subjects, chapters};
    }

    private static String month(Request req, String key) {
        String month = req.str(key);
        if (month == null || !month.matches("[0-9]{4}-[0-9]{2}")) {
            throw Reply.fail(422, "VALIDATION_FAILED", "The month must be given as yyyy-MM.");
        }
        return month;
    }

    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format("%.2f", amount);
    }

    // ---- routes

    private static Reply courses(Request req) {
        JsonObject student = req.user("student");
        Store store = req.store();
        String month = month(req, "payment_month");
        if (gradeId(student) == null) {
            throw Reply.fail(400, "CLASS_NOT_ASSIGNED", "Your class has not been assigned yet.");
        }
        List<JsonObject> paid = paidPayments(store, student, month);
        JsonArray subjects = new JsonArray();
        for (Object[] c : chosen(store, student)) {
            JsonObject subject = (JsonObject) c[0];
            int subjectId = subject.get("id").getAsInt();
            JsonArray chapters = new JsonArray();
            for (Object id : (List<?>) c[1]) {
                JsonObject chapter = chapterOf(subject, (Integer) id);
                boolean chapterPaid = covers(paid, "chapters", (Integer) id) || covers(paid, "subjects", subjectId);
                chapters.add(Json.obj("id", id, "name", Json.str(chapter, "name"), "price", money(fee(store, "unit_price")),
                        "paymentStatus", chapterPaid ? "paid" : "unpaid"));
            }
            if (all(student)) {
                chapters = new JsonArray();
            }
            subjects.add(Json.obj("id", subjectId, "name", Json.str(subject, "name"), "grade_id", subject.get("grade_id"),
                    "price", money(fee(store, "unit_price")), "paymentStatus", covers(paid, "subjects", subjectId) ? "paid" : "unpaid",
                    "chapters", chapters));
        }
        JsonArray current = new JsonArray();
        for (JsonObject p : paid) {
            JsonArray subjectIds = new JsonArray();
            JsonArray chapterIds = new JsonArray();
            for (JsonElement id : p.getAsJsonArray("subjects")) {
                subjectIds.add(Json.obj("name", Json.str(subject(store, id.getAsInt()), "name"), "price", money(fee(store, "unit_price"))));
            }
            for (JsonElement id : p.getAsJsonArray("chapters")) {
                for (JsonObject subject : studentSubjects(store, student)) {
                    JsonObject chapter = chapterOf(subject, id.getAsInt());
                    if (chapter != null) {
                        chapterIds.add(Json.obj("name", Json.str(chapter, "name"), "subjectName", Json.str(subject, "name"),
                                "price", money(fee(store, "unit_price"))));
                    }
                }
            }
            current.add(Json.obj("order_id", Json.str(p, "order_id"), "price", money(p.get("amount").getAsDouble()),
                    "invoice_path", Json.str(p, "invoice"), "subjectIds", subjectIds, "chapterIds", chapterIds));
        }
        double owed = (double) due(store, student, month)[0];
        String trial = Json.str(student, "trial_month");
        return Reply.ok("COURSE_DETAILS", null, Json.obj("course", Json.obj("status", all(student) ? "all" : "",
                "trialMonth", trial == null ? "" : trial, "marginal_amount", fee(store, "marginal_amount"),
                "price", money(fee(store, "whole_price")), "paymentStatus", owed == 0 && !paid.isEmpty() ? "paid" : "unpaid",
                "currentMonthSubscription", current, "subject", subjects)));
    }

    private static Reply editSyllabus(Request req) {
        JsonObject student = req.user("student");
        Store store = req.store();
        String text = req.str("subject_chapters");
        if (text == null) {
            student.add("course", Json.obj("status", "all", "subjects", new JsonArray()));
            return Reply.ok("SYLLABUS_UPDATED", "Your course is now the whole syllabus.", null);
        }
        JsonArray chosen = new JsonArray();
        List<Integer> mine = School.subjectIds(store, student);
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject choice = e.getAsJsonObject();
            int subjectId = Integer.parseInt(Json.str(choice, "subject_id"));
            JsonObject subject = subject(store, subjectId);
            JsonArray chapters = new JsonArray();
            for (JsonElement c : choice.has("chapters") ? choice.getAsJsonArray("chapters") : new JsonArray()) {
                if (subject == null || chapterOf(subject, c.getAsInt()) == null) {
                    throw Reply.fail(422, "VALIDATION_FAILED", "A chapter is not part of its subject.");
                }
                chapters.add(c.getAsInt());
            }
            if (!mine.contains(subjectId)) {
                throw Reply.fail(422, "VALIDATION_FAILED", "A subject is not part of your class.");
            }
            chosen.add(Json.obj("subject_id", subjectId, "chapters", chapters));
        }
        new Reply.Errors().add(chosen.size() == 0, "subject_chapters", "Please choose at least one subject.").check();
        student.add("course", Json.obj("status", "", "subjects", chosen));
        return Reply.ok("SYLLABUS_UPDATED", "Your course has been updated.", null);
    }

    /** The whole syllabus for the month at no further cost, once the month has paid at least its price. */
    private static Reply freeSubscription(Request req) {
        JsonObject student = req.user("student");
        Store store = req.store();
        String month = java.time.LocalDate.now().toString().substring(0, 7);
        List<JsonObject> paid = paidPayments(store, student, month);
        if (paidCost(paid) + fee(store, "marginal_amount") < fee(store, "whole_price")) {
            throw Reply.fail(400, "NOT_ELIGIBLE", "Pay for the month first.");
        }
        store.insert(PAYMENTS, "id", Json.obj("user_id", student.get("user_id"), "order_id", "FREE" + store.newKey().substring(0, 10),
                "payment_month", month, "amount", 0, "status", "paid", "grade", true,
                "subjects", new JsonArray(), "chapters", new JsonArray()));
        subscribe(store, student, month);
        return Reply.ok("FREE_SUBSCRIPTION", "The whole syllabus is yours this month.", null);
    }

    static JsonObject coupon(Store store, String code) {
        JsonArray coupons = store.data.getAsJsonArray("coupons");
        for (JsonElement e : coupons == null ? new JsonArray() : coupons) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        throw Reply.fail(404, "INVALID_COUPON", "This coupon code is not valid.");
    }

    private static Reply validateCoupon(Request req) {
        req.user();
        JsonObject c = coupon(req.store(), req.str("code"));
        return Reply.ok("COUPON_VALID", null, Json.obj("coupon", Json.obj("code", Json.str(c, "code"),
                "type", Json.str(c, "type"), "amount", c.get("amount"))));
    }

    private static Reply initiate(Request req) {
        if (req.param("program_id") != null) {
            return Trainee.initiate(req);
        }
        if ("institute".equals(Json.str(req.user(), "role"))) {
            return instituteInitiate(req);
        }
        JsonObject student = req.user("student");
        Store store = req.store();
        String month = java.time.LocalDate.now().toString().substring(0, 7);
        Object[] due = due(store, student, month);
        double total = (double) due[0];
        if (total <= 0) {
            throw Reply.fail(400, "ALREADY_PAID", "This month is already paid.");
        }
        JsonArray subjects = new JsonArray();
        JsonArray chapters = new JsonArray();
        ((List<?>) due[1]).forEach(id -> subjects.add((Integer) id));
        ((List<?>) due[2]).forEach(id -> chapters.add((Integer) id));
        return newOrder(req, student, total, Json.obj("payment_month", month, "grade", all(student), "subjects", subjects, "chapters", chapters));
    }

    /**
     * An institute pays a month's fees for its classes (current_syllabus_price: {"institute": [{offline_class_id,
     * price}]}); the month is recorded when the gateway's answer comes (payment-complete).
     */
    private static Reply instituteInitiate(Request req) {
        JsonObject institute = req.user("institute");
        Store store = req.store();
        JsonArray classes = new JsonArray();
        double total = 0;
        JsonElement sent = JsonParser.parseString(String.valueOf(req.str("current_syllabus_price")));
        for (JsonElement e : sent.isJsonObject() && sent.getAsJsonObject().has("institute") ? sent.getAsJsonObject().getAsJsonArray("institute") : new JsonArray()) {
            JsonObject c = store.collection(Institute.CLASSES).get((int) Json.num(e.getAsJsonObject(), "offline_class_id"));
            if (c == null || Json.num(c, "institute_id") != Json.num(institute, "user_id")) {
                throw Reply.fail(404, "CLASS_NOT_FOUND", "This class is not available.");
            }
            classes.add(c.get("offline_class_id"));
            total += Institute.fee(store, c);
        }
        if (total <= 0) {
            throw Reply.fail(400, "NOTHING_TO_PAY", "There is nothing to pay.");
        }
        return newOrder(req, institute, total, Json.obj("offline_classes", classes));
    }

    /** A new order for the total (the amount the app sent must match it) less the coupon's discount, and the gateway's data. */
    private static Reply newOrder(Request req, JsonObject user, double total, JsonObject order) {
        Store store = req.store();
        double amount = Double.parseDouble(req.str("amount"));
        if (Math.abs(amount - total) > 0.005) {
            throw Reply.fail(400, "AMOUNT_MISMATCH", "The amount does not match your course. Please reload.");
        }
        String code = req.str("coupon_code");
        double discount = 0;
        if (code != null && !code.isEmpty()) {
            JsonObject c = coupon(store, code);
            discount = "percent".equals(Json.str(c, "type")) ? total * c.get("amount").getAsDouble() / 100 : c.get("amount").getAsDouble();
            if (discount > total) {
                throw Reply.fail(400, "COUPON_NOT_APPLICABLE", "This coupon cannot be applied.");
            }
        }
        String charge = money(Math.round((total - discount) * 100) / 100.0);
        String orderId = "ORD" + store.newKey().substring(0, 12).toUpperCase();
        order.add("user_id", user.get("user_id"));
        order.addProperty("order_id", orderId);
        order.addProperty("amount", Double.parseDouble(charge));
        order.addProperty("coupon_code", code);
        order.addProperty("status", "initiated");
        store.insert(PAYMENTS, "id", order);
        String checksum = Integer.toHexString((orderId + charge + Json.str(user, "user_id")).hashCode());
        return Reply.ok("PAYMENT_INITIATED", null, Json.obj("status", "initiated", "paymentData", Json.obj(
                "merchant_id", "EDUPORTAL01", "customer_id", "CUST" + Json.str(user, "user_id"), "order_id", orderId,
                "industry_type_id", "Retail", "channel_id", "WAP", "amount", charge, "checksum", checksum,
                "website", "APPSTAGING", "mobile_no", Json.str(user, "mobile"),
                "callBackUrl", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId)));
    }

    private static JsonObject order(Request req, JsonObject student, String orderId) {
        JsonObject p = req.store().find(PAYMENTS, "order_id", orderId);
        if (p == null || Json.num(p, "user_id") != Json.num(student, "user_id")) {
            throw Reply.fail(404, "ORDER_NOT_FOUND", "No such order.");
        }
        return p;
    }

    /** Records what the gateway answered: only TXN_SUCCESS for the order's amount makes the month paid. */
    private static Reply complete(Request req) {
        JsonObject student = req.user();
        Store store = req.store();
        JsonObject gateway = JsonParser.parseString(req.str("payTm_response")).getAsJsonObject();
        JsonObject p = order(req, student, Json.str(gateway, "ORDERID"));
        if (!"initiated".equals(Json.str(p, "status"))) {
            throw Reply.fail(400, "ORDER_CLOSED", "This order is already closed.");
        }
        p.add("gateway", gateway);
        boolean success = "TXN_SUCCESS".equals(Json.str(gateway, "STATUS"))
                && Math.abs(Double.parseDouble(String.valueOf(Json.str(gateway, "TXNAMOUNT"))) - p.get("amount").getAsDouble()) < 0.005;
        if (!success) {
            p.addProperty("status", "failed");
            String why = Json.str(gateway, "RESPMSG");
            throw Reply.fail(400, "PAYMENT_FAILED", "Payment failed" + (why == null ? "." : ": " + why));
        }
        p.addProperty("status", "paid");
        if (p.has("program_id")) {
            return Trainee.paid(store, p);
        }
        p.addProperty("invoice", req.base() + "invoices/" + Json.str(p, "order_id") + ".pdf");
        if (p.has("offline_classes")) {
            // an institute's order: its classes' fees are paid for the month its screen showed
            String month = month(req, "payment_month");
            p.addProperty("payment_month", month);
            for (JsonElement id : p.getAsJsonArray("offline_classes")) {
                JsonObject c = store.collection(Institute.CLASSES).get(id.getAsInt());
                if (c != null && !Institute.paid(store, c, month)) {
                    store.insert(Institute.FEES, "id", Json.obj("offline_class_id", id, "month", month));
                }
            }
            return Reply.ok("PAYMENT_COMPLETED", "Payment successful.", null);
        }
        String month = Json.str(p, "payment_month");
        if ((double) due(store, student, month)[0] == 0) {
            subscribe(store, student, month);
        }
        return Reply.ok("PAYMENT_COMPLETED", "Payment successful.", null);
    }

    private static void subscribe(Store store, JsonObject student, String month) {
        store.insert(School.SUBSCRIPTIONS, "id", Json.obj("student_id", student.get("user_id"), "month", month));
    }

    private static Reply cancel(Request req) {
        JsonObject student = req.user();
        JsonObject p = order(req, student, req.str("order_id"));
        if ("initiated".equals(Json.str(p, "status"))) {
            p.addProperty("status", "cancelled");
        }
        return Reply.ok("PAYMENT_CANCELLED", "The transaction was cancelled.", null);
    }

    /** The invoice of a paid order, a one-page PDF made from the order. */
    private static Reply invoice(Request req) {
        String name = req.path("name");
        JsonObject p = req.store().find(PAYMENTS, "order_id", name.replace(".pdf", ""));
        if (p == null || !"paid".equals(Json.str(p, "status"))) {
            throw Reply.fail(404, "NOT_FOUND", "No such invoice.");
        }
        JsonObject student = req.store().user((int) Json.num(p, "user_id"));
        String text = "Invoice " + Json.str(p, "order_id") + " - " + Parent.name(student) + " - "
                + (p.has("payment_month") ? "month " + Json.str(p, "payment_month") : "program " + Json.str(p, "program_id")) + " - paid Rs " + money(p.get("amount").getAsDouble());
        return Reply.file("application/pdf", pdf(text));
    }

    private static byte[] pdf(String line) {
        String stream = "BT /F1 12 Tf 50 750 Td (" + line.replace("(", "[").replace(")", "]") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
