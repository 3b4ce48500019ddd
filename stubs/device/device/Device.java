// The phone's part under Robolectric: starts the app's launcher activity as a phone would, keeps the activity
// stack, takes the user's actions (tap, type, pick, menu, back, result, wait, restart, remote) and prints the
// screen as text, with a phone's size and its clock moving on as the user acts.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.provider.Settings;
import android.content.ContentProvider;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.facebook.FacebookSdk;

import io.agora.rtc.RtcEngine;

import norrator.org.bravonia.android.MyApp;
import norrator.org.bravonia.android.api.BaseApi;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import net.gotev.uploadservice.UploadService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

public class Device {
    private static final long BUSY_LIMIT_MS = 30000;
    private static final long ACTION_MS = 1000;   // the time a user's action takes on a phone: its animations end
    private static final long FRAME_MS = 16;      // a phone's frame, at 60 frames a second
    private static final String SCREEN = "w411dp-h891dp-xxhdpi";   // a common phone's screen

    /** An action the device can't do (nothing to tap by that name, no request to answer, ...). */
    public static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final Intent intent;
        final int requestCode;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Entry caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    // activities of the app's own code open on the stack; those of libraries (sign-in, browser) count as other apps
    private final String codePackage = codePackage(app);
    private final List<Entry> stack = new ArrayList<>();
    private final List<String> toasts = new ArrayList<>();   // shown since the last action
    private final List<String> sent = new ArrayList<>();     // intents to other apps since the last action
    private int toastsSeen;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();   // running, by class
    private int serviceStarts;
    private Entry asker;                                      // the last startActivityForResult to another app
    private boolean home;                                     // the app's task is in the background: the home screen shows
    private Intent askIntent;

    private static String codePackage(Application app) {
        String name = app.getApplicationInfo().className != null ? app.getApplicationInfo().className : app.getClass().getName();
        return name.substring(0, name.lastIndexOf('.') + 1);
    }

    /** Starts the app's launcher activity, as a phone's launcher does. Call inside a Robolectric test. */
    public static Device start() {
        RuntimeEnvironment.setQualifiers(SCREEN);
        Device d = new Device();
        installProviders();
        storage();
        VideoDecoder.install();
        // a phone has a device id; Robolectric starts without one
        if (Settings.Secure.getString(d.app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(d.app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-stand-in");
        }
        playServices();
        d.launch();
        return d;
    }

    /**
     * A phone with Google Play services: the package that Google's libraries check and the Play Store
     * that their check reads, signed with Google's key, at the version that the app's libraries need
     * (Robolectric's phone has neither). Nothing of them runs.
     */
    private static void playServices() {
        Signature google;
        try {
            // the key as the library knows it: the first of its Google certificates
            Object key = ((Object[]) ReflectionHelpers.getStaticField(Class.forName("com.google.android.gms.common.zzh"), "zzx"))[0];
            google = new Signature((byte[]) ReflectionHelpers.callInstanceMethod(key, "getBytes"));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (String name : new String[] {GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_PACKAGE, GoogleApiAvailabilityLight.GOOGLE_PLAY_STORE_PACKAGE}) {
            PackageInfo p = new PackageInfo();
            p.packageName = name;
            p.versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            p.signatures = new Signature[] {google};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        }
    }

    private void launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new Refused("no launcher activity in the manifest of " + app.getPackageName());
        }
        open(launch, launch.getComponent().getClassName(), null, -1);
        settle();
    }

    /**
     * Closes the app and opens it again from the launcher, as after the phone ended its process: the
     * preferences and files stay; the activities, the services and the app's static state go (what a
     * new process lacks: the server client, the session's start time, the call engine).
     */
    public Device restart() {
        begin();
        while (!stack.isEmpty()) {
            close(stack.remove(stack.size() - 1));
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        publishRunningServices();
        idle();
        // what the closing app started dies with its process
        ShadowApplication sa = shadowOf(app);
        while (sa.getNextStartedActivityForResult() != null) {
            sa.getNextStartedActivity();
        }
        sa.clearStartedServices();
        home = false;
        asker = null;
        BaseApi.removeClient();
        MyApp.resetAttendance();
        RtcEngine.destroy();
        launch();
        return this;
    }

    /** The other party of the call joins it (its video reaches this phone) or leaves it, as on their phone. */
    public Device remote(boolean joins) {
        if (!RtcEngine.otherParty(joins)) {
            throw new Refused(joins ? "no call is waiting for the other party" : "the other party is not in the call");
        }
        begin();
        settle();
        return this;
    }

    /**
     * Creates the content providers that the app's manifest declares, as a phone does before the
     * first activity (Robolectric creates only the Application). Once per application.
     */
    @SuppressWarnings("unchecked")
    public static void installProviders() {
        Application app = RuntimeEnvironment.getApplication();
        if (providersInstalled == app) {
            return;
        }
        providersInstalled = app;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) {
                return;
            }
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Application providersInstalled;

    /**
     * Lays out storage as a phone does: the public folders lie in the storage root (Robolectric's
     * don't), and FileProvider knows no root of an earlier test's storage (Robolectric's reused
     * sandbox keeps them).
     */
    public static void storage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on the screen; null when the app is closed or in the background. */
    public Activity current() {
        return stack.isEmpty() || home ? null : stack.get(stack.size() - 1).activity();
    }

    public Device tap(String idOrText) {
        return tap(idOrText, 1);
    }

    public Device tap(String idOrText, int n) {
        View v = find(idOrText, n);
        begin();
        if (field(v) instanceof EditText) {
            field(v).requestFocus();   // a finger on a text field puts the cursor in it
        }
        if (overlays().contains(v.getRootView())) {
            touch(v);
        } else {
            click(v);
        }
        settle();
        return this;
    }

    /** Types into the field of that id that has the focus (the cursor), else into the first. */
    public Device type(String id, String text) {
        View v = field(find(id, 1));
        for (View m : matches(id)) {
            if (field(m).isFocused()) {
                v = field(m);
            }
        }
        if (!(v instanceof TextView)) {
            throw new Refused(id + " is not a text field");
        }
        TextView field = (TextView) v;
        begin();
        field.requestFocus();
        if (!field.getText().toString().equals(text)) {
            field.setError(null);   // a key typed on a phone clears the field's error
        }
        field.setText(text);
        settle();
        return this;
    }

    /** The view a finger lands in: a TextInputLayout's field, else the view itself. */
    private static View field(View v) {
        return v instanceof TextInputLayout && ((TextInputLayout) v).getEditText() != null ? ((TextInputLayout) v).getEditText() : v;
    }

    public Device pick(String id, int n) {
        View v = find(id, 1);
        begin();
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n - 1);
            if (h == null) {
                rv.scrollToPosition(n - 1);
                idle();
                h = rv.findViewHolderForAdapterPosition(n - 1);
            }
            if (h == null) {
                throw new Refused(id + " has no row " + n);
            }
            h.itemView.performClick();
        } else if (v instanceof Spinner) {
            // Robolectric's spinner calls the listener at once and again on layout; a phone's only on layout
            String real = System.setProperty("robolectric.useRealSpinnerSelection", "true");
            ((Spinner) v).setSelection(n - 1);
            if (real == null) {
                System.clearProperty("robolectric.useRealSpinnerSelection");
            } else {
                System.setProperty("robolectric.useRealSpinnerSelection", real);
            }
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            View row = list.getChildAt(n - 1 - list.getFirstVisiblePosition());
            list.performItemClick(row, n - 1, list.getItemIdAtPosition(n - 1));
        } else if (v instanceof RatingBar && !((RatingBar) v).isIndicator()) {
            ((RatingBar) v).setRating(n);   // the finger lands on the Nth star
        } else {
            throw new Refused(id + " is not a spinner, a list or a rating bar");
        }
        settle();
        return this;
    }

    /** An item of the open pop-up menu, the options menu, a toolbar menu or a navigation drawer, by its title. */
    public Device menu(String title) {
        Activity a = current();
        if (a == null) {
            throw new Refused("no screen of the app is shown");
        }
        begin();
        PopupMenu popup = popup();
        MenuItem picked = popup == null ? null : item(popup.getMenu(), title);
        if (picked != null) {
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(picked);
            popup.dismiss();
            settle();
            return this;
        }
        // the action bar's menu as the app last set it (an item it retitled: Next, then Submit), a drawer's
        MenuItem item = null;
        for (Menu m : menus(a.getWindow().getDecorView(), new ArrayList<>())) {
            item = item(m, title);
            if (item != null) {
                m.performIdentifierAction(item.getItemId(), 0);
                break;
            }
        }
        if (item == null) {
            Menu options = new MenuBuilder(a);
            a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, options);
            a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, options);
            item = item(options, title);
            if (item != null) {
                a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
            }
        }
        if (item == null) {
            throw new Refused("no menu item \"" + title + "\" on\n" + screen());
        }
        settle();
        return this;
    }

    /** The back key: to the open pop-up menu, else to the top dialog (its key listener first), else to the current activity. */
    public Device back() {
        List<Dialog> ds = dialogs();
        ActionBar bar = current() instanceof AppCompatActivity ? ((AppCompatActivity) current()).getSupportActionBar() : null;
        begin();
        if (popup() != null) {
            popup().dismiss();
        } else if (!ds.isEmpty()) {
            View window = ds.get(ds.size() - 1).getWindow().getDecorView();
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (bar != null && bar.collapseActionView()) {
            // an open search in the action bar closes first, as AppCompat's back key does
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle();
        return this;
    }

    /**
     * Answers the last startActivityForResult to another app: "OK" or "CANCELED"; extra "data" is the
     * Intent's data. Google's and Facebook's sign-in answer OK with the account typed as name, email and id.
     */
    public Device result(String okOrCanceled, Map<String, String> extras) {
        if (asker != null && SignIn.asks(askIntent) && okOrCanceled.equalsIgnoreCase("OK")) {
            Intent account = SignIn.answer(askIntent, extras);
            Executor sdk = SignIn.graph(extras);
            try {
                return result(okOrCanceled, account);
            } finally {
                FacebookSdk.setExecutor(sdk);
            }
        }
        Intent data = new Intent();
        for (Map.Entry<String, String> e : extras.entrySet()) {
            if (e.getKey().equals("data")) {
                data.setData(picked(Uri.parse(e.getValue())));
            } else {
                data.putExtra(e.getKey(), e.getValue());
            }
        }
        return result(okOrCanceled, data);
    }

    /** A file answered to a pick from a media collection comes back as the media store's entry for it, as on a phone. */
    private Uri picked(Uri answer) {
        Intent pick = askIntent == null || !askIntent.hasExtra(Intent.EXTRA_INTENT) ? askIntent
                : (Intent) askIntent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri collection = pick == null ? null : pick.getData();
        return collection != null && android.provider.MediaStore.AUTHORITY.equals(collection.getAuthority())
                && "file".equals(answer.getScheme()) ? MediaFiles.add(collection, answer.getPath()) : answer;
    }

    private Device result(String okOrCanceled, Intent data) {
        if (asker == null || !stack.contains(asker)) {
            throw new Refused("no request to another app is waiting for a result");
        }
        int code = okOrCanceled.equalsIgnoreCase("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        if (code == Activity.RESULT_OK && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(askIntent.getAction())) {
            ShadowSettings.setCanDrawOverlays(true);   // the user allowed the app over others on the phone's settings screen
        }
        Entry to = asker;
        asker = null;
        begin();
        shadowOf(to.activity()).receiveResult(askIntent, code, data);
        settle();
        return this;
    }

    /** Answers the permission request of the current activity as the user does on the phone's dialog: allow or deny. */
    public Device permit(boolean allow) {
        Activity a = current();
        ShadowActivity.PermissionsRequest r = a == null ? null : shadowOf(a).getLastRequestedPermission();
        if (r == null || r == answered) {
            throw new Refused("no permission is asked");
        }
        answered = r;
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(r.requestedPermissions);
        }
        begin();
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        settle();
        return this;
    }

    private ShadowActivity.PermissionsRequest answered;

    /** One action as typed in interactive mode, e.g. "tap login", "type phone 9876543210", "result OK data=content://x/1". */
    public Device act(String line) {
        String[] w = line.trim().split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "tap": {
                Matcher m = Pattern.compile("(.+?)\\s+(\\d+)").matcher(rest);
                if (m.matches() && matches(rest).isEmpty()) {
                    return tap(m.group(1), Integer.parseInt(m.group(2)));
                }
                return tap(rest);
            }
            case "type": {
                String[] a = rest.split("\\s", 2);
                return type(a[0], a.length > 1 ? a[1] : "");
            }
            case "pick": {
                String[] a = rest.split("\\s+");
                if (a.length != 2 || !a[1].matches("\\d+")) {
                    throw new Refused("pick ID N");
                }
                return pick(a[0], Integer.parseInt(a[1]));
            }
            case "menu":
                return menu(rest);
            case "back":
                return back();
            case "allow":
            case "deny":
                return permit(w[0].equals("allow"));
            case "result": {
                String[] a = rest.split("\\s+");
                Map<String, String> extras = new LinkedHashMap<>();
                String key = null;
                for (String kv : Arrays.copyOfRange(a, 1, a.length)) {
                    int eq = kv.indexOf('=');
                    if (eq < 0 && key != null) {
                        extras.put(key, extras.get(key) + " " + kv);   // a value with spaces: name=Asha Rao
                    } else {
                        key = eq < 0 ? null : kv.substring(0, eq);
                        extras.put(eq < 0 ? kv : key, eq < 0 ? "" : kv.substring(eq + 1));
                    }
                }
                return result(a[0], extras);
            }
            case "remote":
                if (!rest.equals("join") && !rest.equals("leave")) {
                    throw new Refused("remote join|leave");
                }
                return remote(rest.equals("join"));
            case "restart":
                return restart();
            case "wait":
                if (!rest.matches("\\d+")) {
                    throw new Refused("wait N");
                }
                return waitFor(Integer.parseInt(rest));
            case "screen":
                return this;
            default:
                throw new Refused("unknown action: " + line);
        }
    }

    // ---- the activity stack

    private void begin() {
        toasts.clear();
        sent.clear();
    }

    /** Runs the app until it is idle and no call is in flight, then lets the time of a user's action pass. */
    private void settle() {
        run();
        elapse(ACTION_MS);
    }

    /** Runs the app until it is idle and no call is in flight, then opens what it started and closes what finished. */
    private void run() {
        do {
            idle();
        } while (takeStarts() | reap() | awaitServiceWork() | download() | toBack());
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            toasts.add(toastText(shown.get(toastsSeen)));
        }
        for (View root : windows()) {
            pickers(root);
        }
    }

    /**
     * A number picker's words (AM and PM, months): Robolectric keeps them from the picker itself, which
     * then shows and takes numbers; a phone's picker shows its words and takes them typed.
     */
    private static void pickers(View v) {
        if (v instanceof NumberPicker && ((NumberPicker) v).getDisplayedValues() != ReflectionHelpers.getField(v, "mDisplayedValues")) {
            ReflectionHelpers.setField(v, "mDisplayedValues", ((NumberPicker) v).getDisplayedValues());
            ReflectionHelpers.callInstanceMethod(v, "updateInputTextView");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private boolean serviceStarted;

    /**
     * A service just started may hand work on from its own thread (an IntentService starting the
     * upload service): waits a little for what it starts, or for its uploads, before settling.
     */
    private boolean awaitServiceWork() {
        if (!serviceStarted) {
            return false;
        }
        serviceStarted = false;
        long end = System.currentTimeMillis() + SERVICE_GRACE_MS;
        while (System.currentTimeMillis() < end) {
            if (shadowOf(app).peekNextStartedService() != null || !UploadService.getTaskList().isEmpty()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    private static final long SERVICE_GRACE_MS = 2000;

    /**
     * The phone's download service: fetches each request the app queued with DownloadManager into its
     * destination file, then broadcasts that it is done (successful or failed), as a phone does.
     * False when nothing was waiting.
     */
    public static boolean download() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        boolean any = false;
        for (long id = 0, seen = 0; seen < manager.getRequestCount(); id++) {
            DownloadManager.Request request = manager.getRequest(id);
            if (request == null) {
                continue;
            }
            seen++;
            ShadowDownloadManager.ShadowRequest r = shadowOf(request);
            if (r.getStatus() != 0) {
                continue;   // done already: Robolectric's requests start with no status
            }
            File to = new File(r.getDestination().getPath());
            try (InputStream in = new URL(r.getUri().toString()).openStream()) {
                to.getParentFile().mkdirs();
                long n = Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                r.setTotalSize(n);
                r.setBytesSoFar(n);
                r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                r.setStatus(DownloadManager.STATUS_FAILED);
            }
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            any = true;
        }
        return any;
    }

    /**
     * Lets a phone's time pass, frame by frame: timers and animations that fall due run, a scroll or a
     * drawer's slide goes on as each frame's drawing moves it, and each second what they started runs.
     */
    private void elapse(long ms) {
        for (long done = 0; done < ms; ) {
            long frame = Math.min(FRAME_MS, ms - done);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frame));
            for (View root : windows()) {
                scroll(root);
            }
            done += frame;
            if (done / 1000 != (done - frame) / 1000 || done == ms) {
                run();
            }
        }
    }

    /** What drawing a frame does for the views that scroll: each takes its next step. */
    private static void scroll(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scroll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The user waits: N seconds pass on the phone. */
    public Device waitFor(int seconds) {
        begin();
        elapse(seconds * 1000L);
        return this;
    }

    private void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + BUSY_LIMIT_MS;
        while (true) {
            looper.idle();
            if (callsInFlight() == 0 && UploadService.getTaskList().isEmpty() && looper.isIdle()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                System.err.println("device: the app is still busy after " + BUSY_LIMIT_MS / 1000 + " s");
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static int callsInFlight() {
        try {
            Object d = Class.forName("norrator.org.bravonia.android.api.BaseApi").getMethod("getDispatcher").invoke(null);
            return d == null ? 0 : ((Dispatcher) d).runningCallsCount() + ((Dispatcher) d).queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    private boolean takeStarts() {
        ShadowApplication sa = shadowOf(app);
        boolean opened = false;
        ShadowActivity.IntentForResult r;
        while ((r = sa.getNextStartedActivityForResult()) != null) {
            sa.getNextStartedActivity();
            Intent in = r.intent;
            if (ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS.equals(in.getAction())) {
                continue;   // the phone's permission dialog: shown and answered by permit()
            }
            ComponentName c = in.getComponent();
            if (c == null) {
                ResolveInfo ri = app.getPackageManager().resolveActivity(in, 0);
                if (ri != null && ri.activityInfo != null && ri.activityInfo.packageName.equals(app.getPackageName())) {
                    c = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                }
            }
            Entry from = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (c != null && c.getPackageName().equals(app.getPackageName()) && c.getClassName().startsWith(codePackage)) {
                open(in, c.getClassName(), from, r.requestCode);
                opened = true;
            } else {
                sent.add("intent: " + describe(in));
                if (r.requestCode >= 0 && from != null) {
                    asker = from;
                    askIntent = in;
                }
            }
        }
        Intent s;
        while ((s = sa.getNextStartedService()) != null) {
            ResolveInfo ri = app.getPackageManager().resolveService(s, 0);
            if (ri == null || ri.serviceInfo == null) {
                System.err.println("device: service not in the manifest: " + s);
                continue;
            }
            try {
                ServiceController<? extends Service> service = services.get(ri.serviceInfo.name);
                if (service == null) {
                    service = Robolectric.buildService(app.getClassLoader().loadClass(ri.serviceInfo.name).asSubclass(Service.class), s).create();
                    services.put(ri.serviceInfo.name, service);
                }
                service.withIntent(s).startCommand(0, ++serviceStarts);
                serviceStarted = true;
            } catch (ClassNotFoundException e) {
                System.err.println("device: no class for service " + ri.serviceInfo.name);
            }
        }
        while ((s = sa.getNextStoppedService()) != null) {
            ResolveInfo ri = app.getPackageManager().resolveService(s, 0);
            ServiceController<? extends Service> service = ri == null || ri.serviceInfo == null ? null : services.remove(ri.serviceInfo.name);
            if (service != null) {
                service.destroy();
            }
        }
        publishRunningServices();
        return opened;
    }

    /** Sets the phone's list of running services (ActivityManager.getRunningServices), which the app reads, to the services now running. */
    private void publishRunningServices() {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            info.started = true;
            list.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    /** The app sent its task to the background (moveTaskToBack): its activities stop and the phone's home screen shows. */
    private boolean toBack() {
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top == null || !shadowOf(top.activity()).isTaskMovedToBack()) {
            return false;
        }
        ReflectionHelpers.setField(shadowOf(top.activity()), "isTaskMovedToBack", false);
        home = true;
        if (!top.stopped) {
            top.controller.pause().stop();
            top.stopped = true;
        }
        return true;
    }

    private void open(Intent intent, String className, Entry caller, int requestCode) {
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.remove(stack.size() - 1));
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass().getName().equals(className)) {
                    while (stack.size() > i) {
                        close(stack.remove(stack.size() - 1));
                    }
                    break;
                }
            }
        }
        home = false;
        if (launchMode(className) == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // one instance: the activities above it close and it takes the intent
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.activity().getClass().getName().equals(className)) {
                    while (stack.size() > i + 1) {
                        close(stack.remove(stack.size() - 1));
                    }
                    if (!e.stopped) {
                        e.controller.pause();
                    }
                    e.controller.newIntent(intent);
                    if (e.stopped) {
                        e.controller.restart();
                    }
                    e.controller.resume();
                    e.stopped = false;
                    return;
                }
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        Class<? extends Activity> cls;
        try {
            cls = app.getClassLoader().loadClass(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + className, e);
        }
        stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), caller, intent, requestCode));
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    private int launchMode(String className) {
        try {
            return app.getPackageManager().getActivityInfo(new ComponentName(app, className), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private static void close(Entry e) {
        if (!e.stopped) {
            e.controller.pause().stop();
        }
        e.controller.destroy();
    }

    /** Destroys finished activities, gives their results to their callers and resumes the new top. */
    private boolean reap() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.activity().isFinishing()) {
                continue;
            }
            stack.remove(i);
            if (!e.stopped) {
                e.controller.pause();
            }
            Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            boolean resume = top != null && top.stopped && i == stack.size();
            if (resume) {
                top.controller.restart();
            }
            if (e.caller != null && e.requestCode >= 0 && stack.contains(e.caller)) {
                ShadowActivity done = shadowOf(e.activity());
                shadowOf(e.caller.activity()).receiveResult(e.intent, done.getResultCode(), done.getResultIntent());
            }
            if (resume) {
                top.controller.resume();
                top.stopped = false;
            }
            if (!e.stopped) {
                e.controller.stop();
            }
            e.controller.destroy();
            changed = true;
        }
        return changed;
    }

    // ---- the screen as text

    public String screen() {
        StringBuilder b = new StringBuilder();
        Activity a = current();
        if (a == null) {
            b.append(home ? "== (home screen: the app is in the background)\n" : "== (no activity: the app is closed)\n");
        } else {
            b.append("== ").append(a.getClass().getSimpleName()).append('\n');
            dump(a.getWindow().getDecorView(), b, false);
            for (Dialog d : dialogs()) {
                View root = d.getWindow().getDecorView();
                StringBuilder head = new StringBuilder("-- dialog:");
                for (String name : new String[] {"alertTitle", "title", "message"}) {
                    View t = named(root, name);
                    if (t instanceof TextView && t.isShown() && ((TextView) t).getText().length() > 0) {
                        head.append(' ').append(oneLine(((TextView) t).getText()));
                    }
                }
                b.append(head).append('\n');
                dump(root, b, true);
            }
        }
        PopupMenu popup = popup();
        if (popup != null) {
            b.append("-- pop-up menu:\n");
            for (int i = 0; i < popup.getMenu().size(); i++) {
                if (popup.getMenu().getItem(i).isVisible()) {
                    b.append("  ").append(popup.getMenu().getItem(i).getTitle()).append('\n');
                }
            }
        }
        for (View o : overlays()) {
            b.append("-- overlay:\n");
            dump(o, b, false);
        }
        ShadowActivity.PermissionsRequest asking = a == null ? null : shadowOf(a).getLastRequestedPermission();
        if (asking != null && asking != answered) {
            b.append("-- permission asked: ").append(String.join(", ", asking.requestedPermissions)).append('\n');
        }
        for (String t : toasts) {
            b.append("toast: ").append(t).append('\n');
        }
        for (String s : sent) {
            b.append(s).append('\n');
        }
        return b.toString();
    }

    private void dump(View v, StringBuilder b, boolean inDialog) {
        String name = idName(v);
        if ("textinput_error".equals(name) || inDialog && Arrays.asList("alertTitle", "title", "message").contains(name)) {
            return;   // shown in the field's line / the dialog's head
        }
        String line = line(v);
        if (line != null) {
            b.append(line).append('\n');
        }
        if (v instanceof RecyclerView || v instanceof AdapterView) {
            if (!(v instanceof Spinner)) {
                ViewGroup list = (ViewGroup) v;
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if (row.isShown()) {
                        int pos = v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(row)
                                : ((AdapterView<?>) v).getPositionForView(row);
                        b.append("  #").append(pos + 1).append(' ').append(rowText(row, new StringBuilder())).append('\n');
                    }
                }
            }
            return;
        }
        if (v instanceof ViewGroup) {
            for (View c : children((ViewGroup) v)) {
                dump(c, b, inDialog);
            }
        }
    }

    /** The children a user can see: shown, not a closed drawer, not a ViewPager page beside the current one. */
    private static List<View> children(ViewGroup g) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (!c.isShown()) {
                continue;
            }
            if (g instanceof DrawerLayout && c.getLayoutParams() instanceof DrawerLayout.LayoutParams
                    && ((DrawerLayout.LayoutParams) c.getLayoutParams()).gravity != Gravity.NO_GRAVITY
                    && !((DrawerLayout) g).isDrawerOpen(c)) {
                continue;
            }
            if (g instanceof ViewPager && g.getWidth() > 0
                    && (c.getRight() <= g.getScrollX() || c.getLeft() >= g.getScrollX() + g.getWidth())) {
                continue;
            }
            out.add(c);
        }
        out.sort(Comparator.comparingInt((View c) -> c.getTop() + c.getBottom()).thenComparingInt(View::getLeft));   // reading order, e.g. the action bar above the content
        return out;
    }

    private static String line(View v) {
        String id = idName(v);
        String kind = kind(v);
        StringBuilder s = new StringBuilder(id == null ? "-" : id).append(' ').append(kind);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence hint = t.getHint();
            TextInputLayout til = v instanceof EditText ? inputLayout(v) : null;
            if (til != null && til.getHint() != null) {
                hint = til.getHint();
            }
            if (id == null && til != null && idName(til) != null) {
                id = idName(til);
                s.replace(0, 1, id);   // typed by the layout's id
            }
            if (id == null && t.getText().length() == 0) {
                return null;
            }
            s.append(" \"").append(oneLine(t.getText())).append('"');
            if (t.getText().length() == 0 && hint != null && hint.length() > 0) {
                s.append(" (hint: ").append(oneLine(hint)).append(')');
            }
            CharSequence error = t.getError();
            if (error == null && til != null && til.isErrorEnabled()) {
                error = til.getError();
            }
            if (error != null) {
                s.append(" [error: ").append(oneLine(error)).append(']');
            }
        } else if (v instanceof Spinner) {
            Object item = ((Spinner) v).getSelectedItem();
            s.append(" \"").append(item == null ? "" : oneLine(item.toString())).append('"');
        } else if (v instanceof ImageView) {
            CharSequence d = v.getContentDescription();
            if (id == null && (d == null || d.length() == 0)) {
                return null;
            }
            if (d != null && d.length() > 0) {
                s.append(" \"").append(oneLine(d)).append('"');
            }
        } else if (v instanceof RatingBar) {
            s.append(" \"").append(((RatingBar) v).getRating()).append(" of ").append(((RatingBar) v).getNumStars()).append('"');
        } else if (!(v instanceof RecyclerView || v instanceof AdapterView) && (id == null || !v.hasOnClickListeners())) {
            return null;
        }
        if (v instanceof Checkable && ((Checkable) v).isChecked()) {
            s.append(" [checked]");
        }
        int background = v instanceof Button && v.getBackground() != null ? shadowOf(v.getBackground()).getCreatedFromResId() : -1;
        if ((background >>> 24) == 0x7f) {
            s.append(" [").append(v.getResources().getResourceEntryName(background)).append(']');   // the app's picture of its state: a mic off
        }
        if (!v.isEnabled()) {
            s.append(" [disabled]");
        }
        return s.toString();
    }

    private static String kind(View v) {
        if (v instanceof EditText) return "edit";
        if (v.getClass().getName().contains("Switch")) return "switch";
        if (v instanceof CheckBox) return "checkbox";
        if (v instanceof RadioButton) return "radio";
        if (v instanceof ToggleButton) return "toggle";
        if (v instanceof Button) return "button";
        if (v instanceof TextView) return "text";
        if (v instanceof Spinner) return "spinner";
        if (v instanceof RatingBar) return "stars";
        if (v instanceof ImageButton) return "image-button";
        if (v instanceof ImageView) return "image";
        if (v instanceof RecyclerView || v instanceof AdapterView) return "list";
        return "view";
    }

    private static StringBuilder rowText(View v, StringBuilder b) {
        String part = null;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            part = oneLine(((TextView) v).getText());
        } else if (idName(v) != null && (v.hasOnClickListeners() || v instanceof Checkable)) {
            part = "[" + idName(v) + "]";   // a control without a word, a box with its state
        }
        if (part != null) {
            if (v instanceof Checkable && ((Checkable) v).isChecked()) {
                part += " [checked]";
            }
            b.append(b.length() > 0 ? " | " : "").append(part);
        }
        if (v instanceof ViewGroup && !(v instanceof Spinner)) {
            for (View c : children((ViewGroup) v)) {
                rowText(c, b);
            }
        }
        return b;
    }

    private static TextInputLayout inputLayout(View v) {
        for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            if (p instanceof TextInputLayout) {
                return (TextInputLayout) p;
            }
        }
        return null;
    }

    private static String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID || (id >>> 24) == 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static View named(View v, String name) {
        if (name.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = named(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String oneLine(CharSequence s) {
        return s.toString().replace("\n", "\\n");
    }

    private static String describe(Intent in) {
        StringBuilder s = new StringBuilder(String.valueOf(in.getAction()));
        s.append(' ').append(in.getData() != null ? in.getData() : in.getType() != null ? in.getType() : "-");
        Bundle extras = in.getExtras();
        Map<String, Object> m = new LinkedHashMap<>();
        if (extras != null) {
            for (String k : extras.keySet()) {
                m.put(k, extras.get(k));
            }
        }
        if (in.getComponent() != null) {
            s.append(' ').append(in.getComponent().getClassName());
        }
        return s.append(' ').append(m).toString();
    }

    private static String toastText(Toast t) {
        try {
            Field f = Class.forName("org.robolectric.shadows.ShadowToast").getDeclaredField("text");
            f.setAccessible(true);
            Object text = f.get(Shadow.extract(t));
            if (text != null) {
                return oneLine(text.toString());
            }
        } catch (ReflectiveOperationException e) {
            // a custom view toast: its texts below
        }
        return t.getView() == null ? "" : rowText(t.getView(), new StringBuilder()).toString();
    }

    // ---- finding what the user taps

    /** Open dialogs of the current activity, the latest last. */
    private List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        Activity a = current();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = activityOf(d.getContext());
            if (d.isShowing() && (c == a || !(c instanceof Activity)) && !out.contains(d)) {
                out.add(d);
            }
        }
        return out;
    }

    /** The open pop-up menu of the current activity (a row's ⋮ menu), or null. */
    private PopupMenu popup() {
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        return p != null && shadowOf(p).isShowing() && current() != null
                && activityOf(ReflectionHelpers.getField(p, "mContext")) == current() ? p : null;
    }

    private static Context activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private List<View> matches(String key) {
        List<View> out = new ArrayList<>();
        for (View o : overlays()) {
            collect(o, key, out);
        }
        List<Dialog> ds = dialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            collect(ds.get(i).getWindow().getDecorView(), key, out);
        }
        if (current() != null) {
            collect(current().getWindow().getDecorView(), key, out);
        }
        return out;
    }

    private static void collect(View v, String key, List<View> out) {
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        if (key.equals(idName(v)) || (text != null && key.equals(text.toString().trim()))) {
            out.add(v);
        }
        if (v instanceof ViewGroup && !(v instanceof Spinner)) {
            for (View c : children((ViewGroup) v)) {
                collect(c, key, out);
            }
        }
    }

    private View find(String key, int n) {
        List<View> all = matches(key);
        if (n < 1 || n > all.size()) {
            throw new Refused("no shown view \"" + key + "\"" + (n > 1 ? " #" + n : "") + " on\n" + screen());
        }
        return all.get(n - 1);
    }

    /** The root views of the phone's windows: the activities', the dialogs', the overlays. */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** Windows that services add over other apps (a call's bubble): over whatever the screen shows. */
    private List<View> overlays() {
        List<View> out = new ArrayList<>();
        for (View v : windows()) {
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                out.add(v);
            }
        }
        return out;
    }

    /** A finger's tap on the view: down and up at its centre, through its window (a view may take touches, not clicks). */
    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Clicks what a finger on the view would: the view or its nearest clickable parent, or the list row it is in. */
    private static void click(View v) {
        View target = v;
        while (!target.isClickable()) {
            ViewParent p = target.getParent();
            if (p instanceof AdapterView && !(p instanceof Spinner)) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(target);
                list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (!(p instanceof View) || p instanceof RecyclerView) {
                target = v;
                break;
            }
            target = (View) p;
        }
        if (!target.isEnabled()) {
            System.err.println("device: " + (idName(target) != null ? idName(target) : kind(target)) + " is disabled");
            return;
        }
        target.performClick();
    }

    private static MenuItem item(Menu m, String title) {
        for (int i = 0; i < m.size(); i++) {
            MenuItem it = m.getItem(i);
            if (it.isVisible() && it.getTitle() != null && title.equals(it.getTitle().toString().trim())) {
                return it;
            }
            if (it.hasSubMenu()) {
                MenuItem sub = item(it.getSubMenu(), title);
                if (sub != null) {
                    return sub;
                }
            }
        }
        return null;
    }

    /** Menus of the navigation drawers and toolbars in the tree, shown or not. */
    private static List<Menu> menus(View v, List<Menu> out) {
        if (v instanceof com.google.android.material.navigation.NavigationView) {
            out.add(((com.google.android.material.navigation.NavigationView) v).getMenu());
        } else if (v instanceof androidx.appcompat.widget.Toolbar) {
            out.add(((androidx.appcompat.widget.Toolbar) v).getMenu());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                menus(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    // ---- interactive mode

    /** Runs the app and reads one action a line from standard input; prints the screen after each. */
    public static void main(String[] args) {
        System.setOut(System.err);   // the screens go to the real standard output, all else to standard error
        org.junit.runner.Result r = JUnitCore.runClasses(Run.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            Device device = Device.start();
            out.print(device.screen());
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.equals("quit")) {
                    break;
                }
                try {
                    device.act(line);
                } catch (Refused e) {
                    System.err.println("device: " + line + ": " + e.getMessage().split("\n")[0]);
                } catch (RuntimeException | AssertionError e) {
                    System.err.println("device: " + line + ": the app threw");
                    e.printStackTrace();
                }
                out.print(device.screen());
            }
        }
    }
}
