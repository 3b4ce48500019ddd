/*
 * Keeps the signed-in user's profile, auth token and messaging keys as one JSON string under
 * Constants.signedInUserData in the app's private preferences. The static storeUserDetails
 * overloads turn sign-in and OTP responses into a User and save it. getLoggedInUserInstance
 * reloads that JSON on every call, so the static user field only holds the latest load or update.
 * SignOutUser clears the stored state, resets the network client and local tables, and restarts at
 * the sign-in screen.
 */
package norrator.org.bravonia.android.beans;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

import norrator.org.bravonia.android.Constants;
import norrator.org.bravonia.android.MyApp;
import norrator.org.bravonia.android.activities.SignInActivity;
import norrator.org.bravonia.android.api.BaseApi;
import norrator.org.bravonia.android.api.response.otp.OTPVerificationResponse;
import norrator.org.bravonia.android.api.response.signin.UserSignInResponse;
import norrator.org.bravonia.android.sqlite.SQLiteHelper;
import norrator.org.bravonia.android.utils.SharedPreferencesHelper;
import norrator.org.bravonia.android.utils.TextUtils;

public class User implements Serializable {

    public static void SignOutUser(Context context, String message) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context);
        // Language and role are read before clearPrefences so they survive it: the language is
        // written back afterwards, and the role decides whether the stored subscription is
        // cleared.
        String language = sharedPreferencesHelper.getLanguageToLoad();
        final String role = sharedPreferencesHelper.getRole();
        // Only the student role clears the subscription; other roles match no case, and an empty
        // role skips the switch entirely.
        if (!TextUtils.isEmpty(role)) {
            switch (role) {
                case Role.STUDENT:
                    SubscriptionBean.clearSubscription(context);
                    break;
            }
        }
        sharedPreferencesHelper.clearPrefences();
        // removeUser deletes the stored user JSON and nulls the static user field.
        removeUser(context);
        BaseApi.removeClient();
        // Writes the language read above back after the wipe.
        sharedPreferencesHelper.setLanguageToLoad(language);
        new SQLiteHelper(context).dropTables();
        MyApp.resetAttendance();
        Intent intent = new Intent(context, SignInActivity.class);
        // CLEAR_TASK together with NEW_TASK finishes every activity in the task before
        // SignInActivity starts, so Back cannot return to signed-in screens; NEW_TASK also lets a
        // non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * These role strings are matched against the stored role, as in the switch above.
     */
    public interface Role {
        String TEACHER = "teacher";
        String STUDENT = "student";
        String PARENT = "parent";
        String INSTITUTE = "institute";
    }

    private static Gson gson = new Gson();
    /**
     * Holds the last User loaded or updated; getLoggedInUserInstance overwrites it on every call.
     */
    private static User user = null;

    private String firstName;
    private String lastName;
    private String photo;
    private String role;
    private String authToken;
    private String calendarDate;
    private String phoneNumber;
    private int user_id;
    private String application_key;
    private String application_private_key;
    private String channel;
    private String ortc_url;

    /**
     * Synchronized on the class. It nulls the field first, so the null check always passes. A
     * missing or whitespace-only entry yields null; otherwise Gson builds a new User from the
     * stored JSON. After logoutUser or removeUser the result is null.
     */
    public static synchronized User getLoggedInUserInstance(Context context) {
        // Always reload from preferences
        user = null;
        if (null == user) {
            Log.d("AuthTokenTest", "getLoggedInUserInstance: user is null");
            String jsonAuthResponse =
                    context
                            .getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE)
                            .getString(Constants.signedInUserData, "");
            if (jsonAuthResponse.trim().isEmpty()) {
                // Not found
                user = null;
            } else {
                user = gson.fromJson(jsonAuthResponse, User.class);
            }
        }
        return user;
    }

    /**
     * This ignores the instance it is called on. It sets these five values on the stored user, so
     * calendarDate, phoneNumber, user_id, the keys, ortc_url and channel are kept.
     */
    public void updateUserDetails(Context context, String firstName, String lastName, String photo, String role, String authToken) {
        // Reading the stored user first lets the seven other fields carry over; when nothing is
        // stored, the new user has only these five values, with user_id 0 and the rest null.
        User stored = getLoggedInUserInstance(context);
        user = new User(firstName, lastName, photo, role, authToken);
        if (stored != null) {
            user.calendarDate = stored.calendarDate;
            user.phoneNumber = stored.phoneNumber;
            user.user_id = stored.user_id;
            user.application_key = stored.application_key;
            user.application_private_key = stored.application_private_key;
            user.channel = stored.channel;
            user.ortc_url = stored.ortc_url;
        }
        // Only signedInUserData is written; unlike saveToSharedPrefs, this leaves the
        // profilePicture key as it was.
        String jsonAuthResponse = gson.toJson(user);
        context
                .getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE)
                .edit()
                .putString(Constants.signedInUserData, jsonAuthResponse)
                .apply();
    }

    /**
     * Builds a User from the response, taking the token from data and the other fields from the
     * nested user, then saves it.
     */
    public static void storeUserDetails(UserSignInResponse userSigninResponse, Context context) {
        UserSignInResponse.Data data = userSigninResponse.getData();
        UserSignInResponse.Data.User user = data.getUser();
        saveToSharedPrefs(new User(user.getFname(), user.getLname(), user.getPhoto(), user.getRole(),
                        data.getToken(), user.getCalendarDate(), user.getMobile(), user.getUser_id(), user.getApplication_key(),
                        user.getApplication_private_key(), user.getOrtc_url(), user.getChannel()
                ),
                context);
        // Only this sign-in overload stores the batch id under selectedBatchId; the OTP overload
        // does not.
        context.getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE).edit().putInt(Constants.selectedBatchId, user.getBatch_id()).apply();
    }

    /**
     * Stores the same twelve fields from an OTP verification response, without the batch id.
     */
    public static void storeUserDetails(OTPVerificationResponse userOTPResponse, Context context) {
        OTPVerificationResponse.Data data = userOTPResponse.getData();
        OTPVerificationResponse.Data.User user = data.getUser();
        saveToSharedPrefs(new User(user.getFname(), user.getLname(), user.getPhoto(), user.getRole(),
                        data.getToken(), user.getCalendarDate(), user.getMobile(), user.getUser_id(),
                        user.getApplication_key(), user.getApplication_private_key(), user.getOrtc_url(), user.getChannel()),
                context);
    }

    /**
     * Does not touch the static user field; the next getLoggedInUserInstance call reads the new
     * JSON.
     */
    public static void saveToSharedPrefs(User user, Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE);
        String jsonAuthResponse = gson.toJson(user);
        Log.d("AuthTokenTest", "saveToSharedPrefs");
        preferences.edit().putString(Constants.signedInUserData, jsonAuthResponse).apply();
        // A second edit copies the photo to profilePicture; if the photo is null, putString
        // removes that key, since SharedPreferences treats a null value like remove.
        preferences.edit().putString(Constants.profilePicture, user.getPhoto()).apply();
    }

    /**
     * Removes the stored user JSON and nulls the static field, the same steps as removeUser; other
     * preference keys are left in place.
     */
    public static void logoutUser(Context context) {
        context
                .getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE)
                .edit()
                .remove(Constants.signedInUserData)
                .apply();
        user = null;
    }

    public static void updatePhoto(String imagePath) {
        // Sets the photo only on the object in the static field and writes nothing to preferences;
        // a user must have been loaded first.
        user.setPhoto(imagePath);
    }

    /**
     * Used by updateUserDetails; fields not passed stay null, and user_id stays 0.
     */
    public User(String firstName, String lastName, String photo, String role, String authToken) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.photo = photo;
        this.role = role;
        this.authToken = authToken;
    }

    /**
     * Adds calendarDate to the five-field form.
     */
    public User(String firstName, String lastName, String photo, String role, String
            authToken, String calendarDate) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.photo = photo;
        this.role = role;
        this.authToken = authToken;
        this.calendarDate = calendarDate;
    }

    /**
     * The parameters end with ortc_url before channel, the reverse of the field order, and both
     * storeUserDetails calls pass them in that order.
     */
    public User(String firstName, String lastName, String photo, String role, String
            authToken, String calendarDate, String phoneNumber, int user_id, String application_key,
                String application_private_key, String ortc_url, String channel) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.photo = photo;
        this.role = role;
        this.authToken = authToken;
        this.calendarDate = calendarDate;
        this.phoneNumber = phoneNumber;
        this.user_id = user_id;
        this.application_key = application_key;
        this.application_private_key = application_private_key;
        this.ortc_url = ortc_url;
        this.channel = channel;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getCalendarDate() {
        return calendarDate;
    }

    public void setCalendarDate(String calendarDate) {
        this.calendarDate = calendarDate;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getApplication_key() {
        return application_key;
    }

    public void setApplication_key(String application_key) {
        this.application_key = application_key;
    }

    public String getApplication_private_key() {
        return application_private_key;
    }

    public void setApplication_private_key(String application_private_key) {
        this.application_private_key = application_private_key;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrtc_url() {
        return ortc_url;
    }

    public void setOrtc_url(String ortc_url) {
        this.ortc_url = ortc_url;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public static void removeUser(Context context) {
        context
                .getSharedPreferences(Constants.prefs, Context.MODE_PRIVATE)
                .edit()
                .remove(Constants.signedInUserData)
                .apply();
        user = null;
    }
}
