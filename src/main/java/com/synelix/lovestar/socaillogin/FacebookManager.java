/*
 * Runs a Facebook login for one activity and turns the result into a SignUpBean with loginType
 * "facebook". doLogin starts the login, and the hosting screen must pass every activity result to
 * onActivityResult so the CallbackManager can deliver it to the callback registered in the
 * constructor. On success, an asynchronous Graph "me" request fetches the id, name and email. The
 * SDK session is then logged out, and the bean or an error message is posted to the listener on
 * the UI thread. A cancelled login reports nothing.
 */
package com.synelix.lovestar.socaillogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.synelix.lovestar.pojo.SignUpBean;

import java.util.Arrays;

/**
 * Facebook login for one screen. The screen passes its activity results on through
 * onActivityResult; the profile of a successful login reaches the listener on the UI thread.
 */
public class FacebookManager {
    private Activity mActivity;
    private CallbackManager callbackManager;
    private OnSocialLoginListener listener;

    private FacebookManager(Activity activity) {
        mActivity = activity;
        // Initializes the SDK only when no earlier screen has done so.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
        }
        callbackManager = CallbackManager.Factory.create();
        // The callback is bound to this instance's callbackManager, so it fires only for results
        // passed through this instance's onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                    // The listener is read when the Graph response arrives, so one set after
                    // doLogin still gets the result. With no listener, the profile is dropped and
                    // the session is not logged out.
                    if (listener == null) {
                        return;
                    }
                    // The SDK's own message is preferred; a null object without an error falls
                    // back to a fixed text.
                    if (response.getError() != null || object == null) {
                        String msg = response.getError() != null ? response.getError().getErrorMessage() : "Facebook login error";
                        mActivity.runOnUiThread(() -> listener.onSocialError(msg));
                        return;
                    }
                    SignUpBean user = new SignUpBean();
                    user.loginType = "facebook";
                    // optString gives "" for an absent key, for example an email that was not
                    // shared, so these fields are never null.
                    user.uid = object.optString("id");
                    user.fullName = object.optString("name");
                    user.email = object.optString("email");
                    // The session is only needed for the profile, so the next login asks again.
                    LoginManager.getInstance().logOut();
                    mActivity.runOnUiThread(() -> listener.onSocialLogin(user));
                });
                Bundle parameters = new Bundle();
                // Graph returns only the fields asked for; email also depends on the "email"
                // permission that doLogin requests.
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // A cancelled login leaves the screen as it is and tells the listener nothing.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                if (listener != null) {
                    mActivity.runOnUiThread(() -> listener.onSocialError(error.getMessage()));
                }
            }
        });
    }

    /**
     * Each call makes a new instance that registers its own callback.
     */
    public static FacebookManager instanceOf(Activity activity) {
        return new FacebookManager(activity);
    }

    public void setOnLoginListener(OnSocialLoginListener listener) {
        this.listener = listener;
    }

    public void doLogin() {
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
    }

    /**
     * Call this from the activity's onActivityResult with the arguments unchanged; without it, no
     * callback ever fires.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
