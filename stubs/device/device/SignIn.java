// Stand-in for Google's and Facebook's sign-in services, which can't be had here: answers the app's sign-in
// request with an account made from what the user types (name, email, id), handed in as each SDK hands it in.
package device;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SignIn {

    private static final String GOOGLE = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String FACEBOOK = "com.facebook.FacebookActivity";

    private SignIn() {
    }

    /** True when the request goes to Google's or Facebook's sign-in. */
    static boolean asks(Intent request) {
        return GOOGLE.equals(request.getAction())
                || request.getComponent() != null && FACEBOOK.equals(request.getComponent().getClassName());
    }

    /**
     * The service's answer for the typed account: Google's account as its SDK stores it, or the token
     * result of Facebook's login activity. Facebook's Graph then answers the app's /me request with
     * the account while {@link #graph} is in place.
     */
    static Intent answer(Intent request, Map<String, String> typed) {
        String name = typed.getOrDefault("name", "");
        String id = typed.get("id");
        if (name.isEmpty() || id == null) {
            throw new Device.Refused("the sign-in service needs the account: name=FIRST LAST email=ADDRESS id=ID");
        }
        try {
            if (GOOGLE.equals(request.getAction())) {
                JSONObject account = new JSONObject().put("id", id).put("email", typed.getOrDefault("email", ""))
                        .put("givenName", first(name)).put("familyName", last(name)).put("displayName", name)
                        .put("expirationTime", 4102444800L).put("obfuscatedIdentifier", id)
                        .put("grantedScopes", new JSONArray().put("email"));
                return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
            }
            Parcelable asked = request.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
            AccessToken token = new AccessToken("token-" + id, FacebookSdk.getApplicationId(), id, List.of("public_profile"),
                    null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
            Method result = Class.forName("com.facebook.login.LoginClient$Result")
                    .getDeclaredMethod("createTokenResult", asked.getClass(), AccessToken.class);
            result.setAccessible(true);
            return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, asked, token));
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts Graph in place on Facebook's executor: a Graph request is answered with the typed account
     * as its /me object; the SDK's other work (reports to Facebook) is dropped. Returns the executor
     * to put back.
     */
    static Executor graph(Map<String, String> typed) {
        Executor sdk = FacebookSdk.getExecutor();
        try {
            String name = typed.getOrDefault("name", "");
            JSONObject me = new JSONObject().put("id", typed.getOrDefault("id", "")).put("name", name)
                    .put("first_name", first(name)).put("last_name", last(name));
            if (typed.containsKey("email")) {
                me.put("email", typed.get("email"));
            }
            FacebookSdk.setExecutor(r -> answerGraphRequest(r, me));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return sdk;
    }

    private static void answerGraphRequest(Runnable r, JSONObject me) {
        try {
            Field outer = r.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            if (outer.get(r) instanceof GraphRequestAsyncTask) {
                Field requests = GraphRequestAsyncTask.class.getDeclaredField("requests");
                requests.setAccessible(true);
                for (GraphRequest q : (GraphRequestBatch) requests.get(outer.get(r))) {
                    new Handler(Looper.getMainLooper()).post(() ->
                            q.getCallback().onCompleted(new GraphResponse(q, null, me.toString(), me)));
                }
            }
        } catch (ReflectiveOperationException e) {
            // not a Graph request
        }
    }

    private static String first(String name) {
        return name.split(" ", 2)[0];
    }

    private static String last(String name) {
        String[] parts = name.split(" ", 2);
        return parts.length > 1 ? parts[1] : "";
    }
}
