/*
 * Stores the signed-in user's profile, login state, location, notification settings and tokens in
 * the default SharedPreferences, through one lazily built shared instance. Callers reach it via
 * getInstance(), which on first use constructs the object and, with it, the preferences handle
 * taken from App.getContext(). Every setter writes with apply(), so the getters see the new value
 * at once while the disk write happens in the background. The password alone lives in a field
 * rather than in the file, and clear() empties both.
 */
package com.synelix.lovestar.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.synelix.lovestar.App;

public class Prefs {

    /**
     * Single instance, created on the first getInstance() call and reused afterwards.
     */
    private static Prefs ref;

    public static final String TAG = Prefs.class.getSimpleName();

    /**
     * Keys in the preferences file; renaming one makes values stored earlier unreachable under the
     * new key.
     */
    private static final String PREFS_LOGIN_KEY = "is_user_login_to_classified";
    private static final String PREFS_USER_ID = "PREFS_USER_ID";
    private static final String PREFS_NAME = "NAME";
    private static final String PREFS_RANK = "RANK";
    private static final String PREFS_EMAIL = "EMAIL";
    private static final String PREFS_MOBILE = "MOBILE";
    private static final String PREFS_LOGIN_TYPE = "LOGIN_TYPE";
    private static final String PREFS_IMAGE = "IMAGE";
    private static final String PREFS_LATITUDE = "LATITUDE";
    private static final String PREFS_LONGITUDE = "LONGITUDE";
    private static final String PREFS_PASSWORD = "PREFS_PASSWORD";
    private static final String PREFS_IS_NOTIFICATION_ENABLE = "IS_NOTIFICATION_ENABLE";
    private static final String PREFS_IS_FIRST_TIME_LAUNCH = "IS_FIRST_TIME_LAUNCH";
    private static final String PREFS_MESSAGE_NOTIFY = "MESSAGE_NOTIFY";
    private static final String PREFS_MESSAGE_NOTIFY_TYPE = "MESSAGE_NOTIFY_TYPE";
    private static final String PREFS_LIKE_NOTIFY = "LIKE_NOTIFY";
    private static final String PREFS_LIKE_NOTIFY_TYPE = "LIKE_NOTIFY_TYPE";
    private static final String PREFS_VIEW_NOTIFY = "VIEW_NOTIFY";
    private static final String PREFS_VIEW_NOTIFY_TYPE = "VIEW_NOTIFY_TYPE";
    private static final String PREFS_QB_USER_ID = "PREFS_QB_USER_ID";
    private static final String PREFS_DEVICE_TOKEN = "PREFS_DEVICE_TOKEN";

    /**
     * Resolved once, when the instance is built, from App.getContext() at that moment.
     */
    private SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());

    private Prefs() {
    }

    public static Prefs getInstance() {
        if (ref == null)
            ref = new Prefs();

        return ref;
    }

    public boolean getLogin() {
        // Defaults to false, so a fresh install or a cleared store reads as logged out.
        return sharedPreferences.getBoolean(PREFS_LOGIN_KEY, false);
    }

    public void setLogin(Boolean login) {
        sharedPreferences.edit().putBoolean(PREFS_LOGIN_KEY, login).apply();
    }

    /**
     * The password is kept in memory only, never in the preferences file; setting it also removes
     * a copy that an earlier version wrote there.
     */
    private String password = "";

    public String getPassword() {
        // Returns an empty string until setPassword runs in this process, since the value is never
        // read back from the preferences file.
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        sharedPreferences.edit().remove(PREFS_PASSWORD).apply();
    }

    public String getUserId() {
        // Returns an empty string, not null, when no id has been saved.
        return sharedPreferences.getString(PREFS_USER_ID, "");
    }

    public void setUserId(String userId) {
        sharedPreferences.edit().putString(PREFS_USER_ID, userId).apply();
    }

    public String getDeviceToken() {
        return sharedPreferences.getString(PREFS_DEVICE_TOKEN, "");
    }

    public void setDeviceToken(String deviceToken) {
        sharedPreferences.edit().putString(PREFS_DEVICE_TOKEN, deviceToken).apply();
    }


    public String getName() {
        return sharedPreferences.getString(PREFS_NAME, "");
    }

    public void setName(String name) {
        // Writes only when AppUtility.isNotNullOrEmpty accepts the name; otherwise the earlier
        // stored name is kept, so a blank incoming value cannot wipe it.
        if (AppUtility.isNotNullOrEmpty(name))
            sharedPreferences.edit().putString(PREFS_NAME, name).apply();
    }

    public String getRank() {
        return sharedPreferences.getString(PREFS_RANK, "");
    }

    public void setRank(String rank) {
        if (AppUtility.isNotNullOrEmpty(rank))
            sharedPreferences.edit().putString(PREFS_RANK, rank).apply();
    }

    public String getEmail() {
        return sharedPreferences.getString(PREFS_EMAIL, "");
    }

    public void setEmail(String email) {
        if (AppUtility.isNotNullOrEmpty(email))
            sharedPreferences.edit().putString(PREFS_EMAIL, email).apply();
    }

    public String getImage() {
        return sharedPreferences.getString(PREFS_IMAGE, "");
    }

    public void setImage(String image) {
        // Unlike setName, stores without a check; under SharedPreferences rules, passing null
        // removes the key, after which getImage returns an empty string.
        sharedPreferences.edit().putString(PREFS_IMAGE, image).apply();
    }

    public String getMyLat() {
        return sharedPreferences.getString(PREFS_LATITUDE, "");
    }

    public void setMyLat(String lat) {
        // Latitude and longitude are stored as strings with no parsing or validation, and an unset
        // value reads back as an empty string.
        sharedPreferences.edit().putString(PREFS_LATITUDE, lat).apply();
    }

    public String getMyLong() {
        return sharedPreferences.getString(PREFS_LONGITUDE, "");
    }

    public void setMyLong(String longi) {
        sharedPreferences.edit().putString(PREFS_LONGITUDE, longi).apply();
    }

    public String getMobile() {
        return sharedPreferences.getString(PREFS_MOBILE, "");
    }

    public void setMobile(String mobile) {
        if (AppUtility.isNotNullOrEmpty(mobile))
            sharedPreferences.edit().putString(PREFS_MOBILE, mobile).apply();
    }

    public String getLoginType() {
        return sharedPreferences.getString(PREFS_LOGIN_TYPE, "");
    }

    public void setLoginType(String loginType) {
        if (AppUtility.isNotNullOrEmpty(loginType))
            sharedPreferences.edit().putString(PREFS_LOGIN_TYPE, loginType).apply();
    }

    public boolean isNotificationEnable() {
        // Defaults to true, so notifications count as enabled until set to false.
        return sharedPreferences.getBoolean(PREFS_IS_NOTIFICATION_ENABLE, true);
    }

    public void setNotificationEnable(boolean isNotificationEnable) {
        sharedPreferences.edit().putBoolean(PREFS_IS_NOTIFICATION_ENABLE, isNotificationEnable).apply();
    }

    public void setFirstTimeLaunch() {
        // Records that the first launch happened by storing false; isFirstTimeLaunch then returns
        // false until clear() removes the key.
        sharedPreferences.edit().putBoolean(PREFS_IS_FIRST_TIME_LAUNCH, false).apply();
    }

    public boolean isFirstTimeLaunch() {
        return sharedPreferences.getBoolean(PREFS_IS_FIRST_TIME_LAUNCH, true);
    }

    public String getMessageNotify() {
        // The message, like and view settings are free-form strings that default to "1" for the
        // flag and "2" for the type until a setter stores another value.
        return sharedPreferences.getString(PREFS_MESSAGE_NOTIFY, "1");
    }

    public void setMessageNotify(String messageNotify) {
        sharedPreferences.edit().putString(PREFS_MESSAGE_NOTIFY, messageNotify).apply();
    }

    public String getMessageNotifyType() {
        return sharedPreferences.getString(PREFS_MESSAGE_NOTIFY_TYPE, "2");
    }

    public void setMessageNotifyType(String messageNotifyType) {
        sharedPreferences.edit().putString(PREFS_MESSAGE_NOTIFY_TYPE, messageNotifyType).apply();
    }

    public String getLikeNotify() {
        return sharedPreferences.getString(PREFS_LIKE_NOTIFY, "1");
    }

    public void setLikeNotify(String likeNotify) {
        sharedPreferences.edit().putString(PREFS_LIKE_NOTIFY, likeNotify).apply();
    }

    public String getLikeNotifyType() {
        return sharedPreferences.getString(PREFS_LIKE_NOTIFY_TYPE, "2");
    }

    public void setLikeNotifyType(String likeNotifyType) {
        sharedPreferences.edit().putString(PREFS_LIKE_NOTIFY_TYPE, likeNotifyType).apply();
    }

    public String getViewNotify() {
        return sharedPreferences.getString(PREFS_VIEW_NOTIFY, "1");
    }

    public void setViewNotify(String viewNotify) {
        sharedPreferences.edit().putString(PREFS_VIEW_NOTIFY, viewNotify).apply();
    }

    public String getViewNotifyType() {
        return sharedPreferences.getString(PREFS_VIEW_NOTIFY_TYPE, "2");
    }

    public void setViewNotifyType(String viewNotifyType) {
        sharedPreferences.edit().putString(PREFS_VIEW_NOTIFY_TYPE, viewNotifyType).apply();
    }

    public void clear() {
        // Resets the in-memory password and removes every key, so all getters fall back to their
        // defaults; for example, getLogin returns false, isFirstTimeLaunch true and getQBUserId 0.
        password = "";
        sharedPreferences.edit().clear().apply();
    }

    public void setQbUserId(int userId) {
        sharedPreferences.edit().putInt(PREFS_QB_USER_ID, userId).apply();
    }

    public int getQBUserId() {
        // Returns 0 when no id has been stored.
        return sharedPreferences.getInt(PREFS_QB_USER_ID, 0);
    }
}
