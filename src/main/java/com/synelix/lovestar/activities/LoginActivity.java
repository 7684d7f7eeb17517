/*
 * Signs the user in by mobile and password, by Facebook or by Google, and every path ends in
 * callLogin. Google results come back to onActivityResult under RC_SIGN_IN and are copied into a
 * SignUpBean. Any other request code is passed to FacebookManager, whose listener also calls
 * socialLogin. On error code 100, callLogin stores the account in Prefs and App.userId and signs
 * in with QBUsers. Only after that sign-in succeeds does it open HomeActivity and clear the task.
 */
package com.synelix.lovestar.activities;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.synelix.lovestar.App;
import com.synelix.lovestar.HomeActivity;
import com.synelix.lovestar.R;
import com.synelix.lovestar.databinding.ActivityLoginBinding;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.NetworkConstants;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.BaseResponse;
import com.synelix.lovestar.pojo.LoginDataBean;
import com.synelix.lovestar.pojo.SignUpBean;
import com.synelix.lovestar.socaillogin.FacebookManager;
import com.synelix.lovestar.socaillogin.OnSocialLoginListener;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    private ActivityLoginBinding binding;
    /**
     * Set first in onCreate. The callbacks check it for null before posting to the UI thread.
     */
    private Activity mActivity;
    private FacebookManager mFacebookManager;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Separates the Google sign-in result from the Facebook results in onActivityResult.
     */
    private final int RC_SIGN_IN = 101;
    /**
     * The provider's profile of a social sign-in that has no account yet. SignUpActivity reads it
     * when it is opened with the "login" extra, and fills and locks its form from it.
     */
    public static SignUpBean socialProfileBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Created before its listener is set. Facebook results reach it only through the else
        // branch of onActivityResult.
        mFacebookManager = FacebookManager.instanceOf(LoginActivity.this);
        binding = DataBindingUtil.setContentView(mActivity, R.layout.activity_login);
        setUpToolbar(R.string.title_login);

        binding.btnLogin.setOnClickListener(v -> login());
        // The sign-up link replaces this screen rather than stacking on top of it.
        binding.tvSignUp.setOnClickListener(v -> {
            startActivity(new Intent(mActivity, SignUpActivity.class));
            finish();
        });
        mFacebookManager.setOnLoginListener(new OnSocialLoginListener() {
            @Override
            public void onSocialLogin(SignUpBean user) {
                socialLogin(user);
            }

            @Override
            public void onSocialError(String msg) {
                // The error may arrive off the main thread, so the message is posted to the UI
                // thread.
                LoginActivity.this.runOnUiThread(() -> AppUtility.showMessage(mActivity, msg));
            }
        });
        binding.fb.setOnClickListener(v -> mFacebookManager.doLogin());
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle. A failed
        // connection only shows a message.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, connectionResult -> AppUtility.showMessage(mActivity, "Google login error"))
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        binding.google.setOnClickListener(v -> {
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
        });
        // The keyboard stays hidden when the screen opens, even though it has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Turns the returned intent into a result. Any exception while reading it is caught
            // below and only logged.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            try {
                if (result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    SignUpBean user = new SignUpBean();
                    user.loginType = "google";
                    // A missing account leaves empty strings rather than nulls in the bean.
                    user.uid = acct != null ? acct.getId() : "";
                    user.fullName = acct != null ? acct.getDisplayName() : "";
                    user.email = acct != null ? acct.getEmail() : "";
                    // The Google session is dropped once the profile is copied. The app's own
                    // login then continues from the copied uid alone.
                    if (mGoogleApiClient.isConnected()) Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                    socialLogin(user);
                } else {
                    AppUtility.showMessage(mActivity, "Google login error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mFacebookManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void login() {
        String mob = binding.etMob.getText().toString().trim();
        String password = binding.etPassword.getText().toString().trim();
        // Without a network, neither field is checked and nothing is sent.
        if (!AppUtility.isNetworkAvailable(mActivity, true)) {
            return;
        }
        // The mobile number is checked before the password, so only one message shows at a time.
        if (AppUtility.isNullOrEmpty(mob)) {
            AppUtility.showMessage(mActivity, R.string.message_enter_mobile);
        } else if (AppUtility.isNullOrEmpty(password)) {
            AppUtility.showMessage(mActivity, R.string.message_enter_password);
        } else {
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            // Sends the stored location and the device token. The null second argument marks this
            // as a mobile login for callLogin.
            callLogin(networkClient.login(mob, password, Prefs.getInstance().getMyLat(), Prefs.getInstance().getMyLong(),
                    NetworkConstants.DEVICE_TYPE, Prefs.getInstance().getDeviceToken(), "mobile", ""), null);
        }
    }

    /**
     * A known uid logs in at once. Any other reply keeps the profile and opens the sign-up form
     * filled from it.
     */
    private void socialLogin(SignUpBean user) {
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            // Only the uid goes to the server. The whole bean is passed on so that an unknown
            // account can prefill the sign-up form.
            callLogin(networkClient.loginSocial(user.uid, NetworkConstants.DEVICE_TYPE, Prefs.getInstance().getDeviceToken()), user);
        }
    }

    /**
     * socialUser is null for a mobile login, whose failure shows the server's message.
     */
    private void callLogin(Observable<BaseResponse> request, SignUpBean socialUser) {
        if (mActivity != null) {
            // The dialog is shown before subscribing. Every branch below hides it again.
            mActivity.runOnUiThread(() -> mProgressDialog.show());
        }
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // views can be touched directly.
        Disposable disposable = request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                    try {
                        // 100 is the success code here, as in the other screens.
                        if (loginResponse.errorCode == 100) {
                            LoginDataBean bean = loginResponse.loginData;
                            // The same steps as OTPActivity after a verified OTP.
                            Prefs.getInstance().setLogin(true);
                            Prefs.getInstance().setUserId(bean.id);
                            Prefs.getInstance().setName(bean.fullName);
                            Prefs.getInstance().setEmail(bean.mobile);
                            Prefs.getInstance().setImage(bean.image);
                            Prefs.getInstance().setMobile(bean.mobile);
                            App.userId = bean.id;
                            // Signs in with App.userId as the login and the constant password
                            // string.
                            QBUser user = new QBUser(App.userId, "YOUR_QB_USER_PASSWORD");
                            QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
                                @Override
                                public void onSuccess(QBUser qbUser, Bundle bundle) {
                                    // The Prefs login values were already written above. On either
                                    // outcome the dialog is hidden.
                                    mProgressDialog.hide();
                                    Prefs.getInstance().setQbUserId(qbUser.getId());
                                    startActivity(new Intent(mActivity, HomeActivity.class));
                                    // finishAffinity closes this screen and the ones below it in
                                    // the task, so Back does not lead back to the login flow.
                                    finishAffinity();
                                }

                                @Override
                                public void onError(QBResponseException e) {
                                    // On failure only the dialog is hidden. The screen stays open
                                    // and the Prefs values written above stay in place.
                                    mProgressDialog.hide();
                                }
                            });
                        } else if (socialUser != null) {
                            mProgressDialog.hide();
                            // The static field is set before SignUpActivity starts, because the
                            // profile is handed over through it and not in the intent.
                            socialProfileBean = socialUser;
                            Intent intent = new Intent(mActivity, SignUpActivity.class);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            finish();
                        } else {
                            mProgressDialog.hide();
                            // For a mobile login, the server's own message is shown and the screen
                            // stays open.
                            AppUtility.showMessage(mActivity, loginResponse.message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception while handling a reply, for example a null loginData on
                        // code 100, only hides the dialog.
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> mProgressDialog.hide());
                        }
                    }
                }, throwable -> {
                    // Connection and parsing errors show one generic connection message.
                    if (mActivity != null) {
                        mActivity.runOnUiThread(() -> {
                            mProgressDialog.hide();
                            AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                        });
                    }
                });
        // The subscription is kept with the base class's other disposables.
        compositeDisposable.add(disposable);
    }
}
