/*
 * Drives the fees screen under Robolectric against the in-process test server. Each test signs in
 * a student of one classroom and may post a course choice the way the course screen does. It then
 * starts FeesActivity and checks the total, the subject rows, coupon outcomes, gateway results and
 * invoice download. Results are checked both in the views and in the payments the server stored.
 * setUp takes the shared store, opens a fresh classroom and pins the device id before any screen
 * starts; the helpers below build on that order.
 */
package norrator;

import static norrator.ParentTest.row;
import static norrator.ParentTest.settle;
import static norrator.ParentTest.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.bravonia.norrator.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;

import norrator.org.bravonia.android.activities.commons.ChapterSubscriptionChoiceSelection;
import norrator.org.bravonia.android.activities.commons.SubjectSubscriptionChoiceSelection;
import norrator.org.bravonia.android.activities.fees.FeesActivity;
import norrator.org.bravonia.android.activities.fees.ThankYouActivity;
import norrator.org.bravonia.android.activities.registration.AddSubjectEditCourseActivity;
import norrator.org.bravonia.android.activities.studentprofile.StudentCourseEditActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.beans.User;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.bottomsheets.ApplyCouponBottomSheet;
import device.Device;
import server.Json;
import server.Store;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FeesTest {


    /**
     * The first seven characters of an ISO date (YYYY-MM-DD) are YYYY-MM. The paid-payment test
     * expects this value in payment_month.
     */
    private static final String MONTH = LocalDate.now().toString().substring(0, 7);
    private Store store;
    private final Context context = RuntimeEnvironment.getApplication();

    private Classroom room;

    @Before
    public void setUp() {
        store = TestServer.get().store();
        // Each test gets a new Classroom in the shared store, so students and payments from other
        // tests sit under a different class.
        room = new Classroom(store, "Sunrise 1A");
        BaseApi.removeClient();
        // A fixed ANDROID_ID, so every screen in this class reports the same device to the server.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "fees-test-device");
        ParentTest.enableClicks();
    }

    /** A signed-in student of the class (grade 1) whose course is the given subjects ({subject, chapters...}), or the whole syllabus. */
    private JsonObject student(int[]... subjects) {
        // The classroom's token for this student is saved as the app's signed-in user with the
        // student role, so every call the screens make acts as this student.
        int id = room.student("Ravi");
        User.saveToSharedPrefs(new User("Ravi", "Rao", null, "student", room.token(id)), context);
        new SharedPreferencesHelper(context).setRole("student");
        // With no subjects nothing is posted, which leaves the student on the whole syllabus.
        if (subjects.length > 0) {
            choose(id, subjects);
        }
        return store.user(id);
    }

    /** The course chosen as the course screen sends it. */
    private void choose(int student, int[]... subjects) {
        // Each int[] is {subject, chapters...}. For example, {101, 201, 202} becomes
        // {"subject_id":101,"chapters":[201,202]}, and {102} becomes
        // {"subject_id":102,"chapters":[]}.
        JsonArray chosen = new JsonArray();
        for (int[] s : subjects) {
            JsonArray chapters = new JsonArray();
            for (int i = 1; i < s.length; i++) {
                chapters.add(s[i]);
            }
            chosen.add(Json.obj("subject_id", s[0], "chapters", chapters));
        }
        // The whole choice goes as one form field holding JSON text, under the student's own
        // token.
        TestServer.post(room.token(student), "student/edit-student-syllabus", "subject_chapters", chosen.toString());
    }

    private FeesActivity fees() {
        return start(FeesActivity.class, FeesActivity.getStartIntent(context, -1));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Scans the store's payments and returns the first one whose user_id and status both match, or
     * null when none does. It is used to check what the gateway flows left on the server.
     */
    private JsonObject payment(JsonObject u, String status) {
        for (JsonObject p : store.collection("payments").values()) {
            if (Json.num(p, "user_id") == Json.num(u, "user_id") && status.equals(Json.str(p, "status"))) {
                return p;
            }
        }
        return null;
    }

    private void applyCoupon(FeesActivity fees, String code) {
        fees.findViewById(R.id.btnAddCoupon).performClick();
        // The bottom sheet is added by a fragment transaction. The main looper is idled so the
        // transaction commits before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : fees.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApplyCouponBottomSheet) {
                ((EditText) f.getView().findViewById(R.id.etCoupon)).setText(code);
                f.getView().findViewById(R.id.btnApply).performClick();
            }
        }
        // Lets the coupon request and its reply reach the screen before the caller asserts on the
        // total.
        settle(fees);
    }

    @Test
    public void theMonthShowsTheCourseItsChaptersAndWhatIsDue() {
        // Subject 101 with chapters 201 and 202, plus subject 102 with no chapters. Row 0 is
        // expected to be Mathematics, listing a chapter named Numbers.
        student(new int[] {101, 201, 202}, new int[] {102});
        FeesActivity fees = fees();
        assertEquals("₹3.0", text(fees, R.id.tvTotalAmount));
        View maths = row(fees.findViewById(R.id.recyclerView), 0);
        assertEquals("Mathematics", ((TextView) maths.findViewById(R.id.tvSubject)).getText().toString());
        assertTrue(((TextView) maths.findViewById(R.id.tvChapter)).getText().toString().contains("Numbers"));
        assertEquals(View.VISIBLE, fees.findViewById(R.id.buttonBar).getVisibility());
    }

    @Test
    public void theCourseIsEditedWithSubjectsAndChaptersAndTheScreenReloads() {
        JsonObject u = student(new int[] {102});
        FeesActivity fees = fees();
        fees.findViewById(R.id.btnEditCourse).performClick();
        // Robolectric does not launch started activities. Each intent is taken with
        // getNextStartedActivity and started by hand, and each result is handed back with
        // receiveResult.
        Intent toEdit = shadowOf(fees).getNextStartedActivity();
        StudentCourseEditActivity edit = start(StudentCourseEditActivity.class, toEdit);
        edit.findViewById(R.id.btnAddSubject).performClick();
        Intent toAdd = shadowOf(edit).getNextStartedActivity();
        AddSubjectEditCourseActivity add = start(AddSubjectEditCourseActivity.class, toAdd);
        add.findViewById(R.id.btnSubject).performClick();
        Intent toSubjects = shadowOf(add).getNextStartedActivity();
        SubjectSubscriptionChoiceSelection subjects = start(SubjectSubscriptionChoiceSelection.class, toSubjects);
        // Picks the first subject in the list and, further on, the second chapter row. The course
        // saved below expects subject 101 with chapter 202 added after 102.
        row(subjects.findViewById(R.id.recycler), 0).performClick();
        subjects.findViewById(R.id.btnDone).performClick();
        shadowOf(add).receiveResult(toSubjects, Activity.RESULT_OK, shadowOf(subjects).getResultIntent());
        add.findViewById(R.id.btnSelectChapter).performClick();
        // Lets the chapter button's work finish before its started intent is read.
        settle(add);
        Intent toChapters = shadowOf(add).getNextStartedActivity();
        ChapterSubscriptionChoiceSelection chapters = start(ChapterSubscriptionChoiceSelection.class, toChapters);
        row(chapters.findViewById(R.id.recycler), 1).performClick();
        chapters.findViewById(R.id.btnDone).performClick();
        shadowOf(add).receiveResult(toChapters, Activity.RESULT_OK, shadowOf(chapters).getResultIntent());
        add.findViewById(R.id.btnSubmit).performClick();
        shadowOf(edit).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        edit.findViewById(R.id.btnSave).performClick();
        settle(edit);
        // The saved course keeps the earlier subject first and appends the new one.
        assertEquals("[{\"subject_id\":102,\"chapters\":[]},{\"subject_id\":101,\"chapters\":[202]}]",
                u.getAsJsonObject("course").get("subjects").toString());
        // Only the result code is passed back, with null data, and that is enough for the fees
        // screen to reload. The total drops from the earlier course to ₹2.0.
        shadowOf(fees).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        settle(fees);
        assertEquals("₹2.0", text(fees, R.id.tvTotalAmount));
    }

    @Test
    public void aCouponTakesFlatOrPercentOffAndOneWorthMoreThanTheTotalIsRemoved() {
        student(new int[] {101, 201, 202});
        FeesActivity fees = fees();
        // The starting total is ₹2.0, as the last assertion shows. Both codes bring it to ₹1, and
        // a discounted total is shown without the .0.
        applyCoupon(fees, "HALF");
        assertEquals(View.VISIBLE, fees.findViewById(R.id.couponLayout).getVisibility());
        assertEquals("₹1", text(fees, R.id.tvTotalAmount));
        // Cancel removes the applied coupon so the next code starts from the full total again.
        fees.findViewById(R.id.cancelButton).performClick();
        settle(fees);
        applyCoupon(fees, "FLAT1");
        assertEquals("₹1", text(fees, R.id.tvTotalAmount));
        fees.findViewById(R.id.cancelButton).performClick();
        settle(fees);
        applyCoupon(fees, "BIG5");
        // A coupon worth more than the ₹2.0 total is refused with a toast. The coupon row stays
        // hidden and the total is unchanged.
        assertEquals(context.getString(R.string.coupon_cannot_be_applied), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fees.findViewById(R.id.couponLayout).getVisibility());
        assertEquals("₹2.0", text(fees, R.id.tvTotalAmount));
    }

    @Test
    public void anUnknownCouponIsRefused() {
        student();
        FeesActivity fees = fees();
        applyCoupon(fees, "NOPE");
        assertEquals("This coupon code is not valid.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fees.findViewById(R.id.couponLayout).getVisibility());
    }

    /** Pays on the gateway's screen that the pay button opened. */
    private static void payOnTheGateway(FeesActivity fees) {
        fees.findViewById(R.id.btnPay).performClick();
        settle(fees);
        TraineeTest.payOnTheGateway(fees);
    }

    @Test
    public void payingThroughTheGatewayPaysTheMonthOnlyWhenItSaysPaid() throws Exception {
        JsonObject u = student();
        FeesActivity fees = fees();
        payOnTheGateway(fees);
        // The gateway stub starts out failing, so the first attempt records a failed payment and
        // the screen stays open.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Payment failed"));
        assertNotNull(payment(u, "failed"));
        assertTrue(!fees.isFinishing());

        // The gateway stub's outcome sits in a private static field named status. It is switched
        // to success by reflection for one payment only.
        java.lang.reflect.Field status = com.paytm.pgsdk.PaytmPGService.class.getDeclaredField("status");
        status.setAccessible(true);
        status.set(null, "TXN_SUCCESS");
        try {
            payOnTheGateway(fees);
        } finally {
            // Put back in finally, so a failure inside the try cannot leave later tests paying
            // successfully.
            status.set(null, "TXN_FAILURE");
        }
        assertEquals(ThankYouActivity.class.getName(), shadowOf(fees).getNextStartedActivity().getComponent().getClassName());
        JsonObject paid = payment(u, "paid");
        assertEquals(MONTH, Json.str(paid, "payment_month"));
        // The paid record's invoice URL is fetched, and its first four bytes must be the PDF
        // header %PDF.
        try (InputStream in = new URL(Json.str(paid, "invoice")).openStream()) {
            assertEquals("%PDF", new String(in.readNBytes(4)));
        }
        // A freshly started fees screen shows nothing due once this month is paid.
        assertEquals("₹0.0", text(fees(), R.id.tvTotalAmount));
    }

    @Test
    public void leavingTheGatewayByBackCancelsTheOrder() {
        JsonObject u = student();
        FeesActivity fees = fees();
        fees.findViewById(R.id.btnPay).performClick();
        settle(fees);
        // Pressing back on the gateway's dialog cancels the order. The payment is stored as
        // cancelled and the pay buttons stay visible.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        settle(fees);
        assertEquals(context.getString(R.string.transaction_cancelled), ShadowToast.getTextOfLatestToast());
        assertNotNull(payment(u, "cancelled"));
        assertEquals(View.VISIBLE, fees.findViewById(R.id.buttonBar).getVisibility());
    }

    @Test
    public void thePaidMonthsInvoiceIsDownloadedAndOpened() throws Exception {
        JsonObject u = student();
        // Marks this month paid on the server directly, without the gateway.
        room.pay(u.get("user_id").getAsInt());
        String order = Json.str(payment(u, "paid"), "order_id");
        FeesActivity fees = fees();
        assertEquals(context.getString(R.string.payment_already_done), text(fees, R.id.tvNoPayment));
        View paid = row(fees.findViewById(R.id.paidRecyclerView), 0);
        assertTrue(((TextView) paid.findViewById(R.id.tvOrderID)).getText().toString().contains(order));
        // The download writes to external storage, so the write permission is granted before the
        // button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Device.storage();
        paid.findViewById(R.id.ibDownload).performClick();
        assertTrue(Device.download());
        settle(fees);
        Intent open = shadowOf(fees).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The PDF is opened through the app's file provider, not by a raw file path.
        assertEquals("org.bravonia.norrator.android.provider", open.getData().getAuthority());
        // The provider path maps back to a file by dropping the /external_files/ prefix. For
        // example, /external_files/a.pdf becomes a.pdf under the external storage directory.
        File file = new File(Environment.getExternalStorageDirectory(), open.getData().getPath().replace("/external_files/", ""));
        try (InputStream in = new FileInputStream(file)) {
            assertEquals("%PDF", new String(in.readNBytes(4)));
        }
    }

    @Test
    public void aMonthPaidUpToTheWholeSyllabusPriceGetsTheWholeSyllabusFree() {
        // the month's first chapter is paid; then the course grows by another
        JsonObject u = student(new int[] {101, 201});
        room.pay(u.get("user_id").getAsInt());
        choose(u.get("user_id").getAsInt(), new int[] {101, 201, 202});
        FeesActivity fees = fees();
        fees.findViewById(R.id.btnPay).performClick();
        // The pay click shows a dialog. The looper is idled so ParentTest.dialog can find it
        // before its OK button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ParentTest.dialog(fees).getView().findViewById(R.id.btnOk).performClick();
        settle(fees);
        settle(fees);
        // After confirming, the course status becomes all, and the screen shows the month as
        // already paid rather than asking for more.
        assertEquals("all", Json.str(u.getAsJsonObject("course"), "status"));
        assertEquals(context.getString(R.string.payment_already_done), text(fees, R.id.tvNoPayment));
    }
}
