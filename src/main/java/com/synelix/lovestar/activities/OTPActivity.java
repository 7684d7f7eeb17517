/*
 * Drives a four-box code-entry screen where the user types one digit per box and focus moves
 * forward or back on its own. The verify button joins the boxes into one code and sends it with
 * the mobile number taken from the launching intent. On a response code of 100, the returned
 * profile is written to preferences and a chat-service sign-in starts; only that sign-in's success
 * opens the home screen and clears the back stack. The resend button asks for a new code with the
 * same number and country code. A broadcast receiver is registered in onCreate and unregistered in
 * onActivityDestroy, so another screen can close this one.
 */
package com.synelix.lovestar.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;

import com.synelix.lovestar.App;
import com.synelix.lovestar.HomeActivity;
import com.synelix.lovestar.R;
import com.synelix.lovestar.databinding.ActivityOtpBinding;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.SignUpBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OTPActivity extends BaseActivity {
    private ActivityOtpBinding binding;
    /**
     * Country code from the launching intent, sent only with resend requests.
     */
    private String code;
    private String email;
    /**
     * Joined code, rebuilt by isValidData on each verify tap and read by verifyOtp right after.
     */
    private String otp;
    /**
     * Set to this in onCreate and used as the context and UI-thread target inside the network
     * callbacks.
     */
    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        binding = DataBindingUtil.setContentView(mActivity, R.layout.activity_otp);
        setUpToolbar(R.string.verify_otp);
        // Each box gets its own watcher that holds the view it watches, so one class can tell
        // which neighbour to focus.
        binding.etOTP1.addTextChangedListener(new GenericTextWatcher(binding.etOTP1));
        binding.etOTP2.addTextChangedListener(new GenericTextWatcher(binding.etOTP2));
        binding.etOTP3.addTextChangedListener(new GenericTextWatcher(binding.etOTP3));
        binding.etOTP4.addTextChangedListener(new GenericTextWatcher(binding.etOTP4));

        // Click Listener
        binding.btnVerify.setOnClickListener(v -> verifyOtp());
        binding.btnResend.setOnClickListener(v -> resendOtp());

        Intent intent = getIntent();
        // Without these extras both email and code stay null and are passed as such to the
        // requests.
        if (intent.hasExtra("mobile")) {
            // The mobile number is kept in email and sent with the OTP requests
            email=intent.getStringExtra("mobile");
            code=intent.getStringExtra("code");
        }
        // A broadcast with this action finishes the screen from elsewhere; the registration here
        // must stay paired with the unregister in onActivityDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.app.profantasy.finish");
        registerReceiver(receiverFinish, filter);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Order matters: the code is joined first, then the network is checked, then emptiness, then
     * length. Each box is trimmed, so spaces never count. For example, boxes holding 1, 2, empty
     * and 4 give 124, three characters, which is rejected when otp_length is 4.
     */
    private boolean isValidData() {
        otp = binding.etOTP1.getText().toString().trim();
        otp = otp + binding.etOTP2.getText().toString().trim();
        otp = otp + binding.etOTP3.getText().toString().trim();
        otp = otp + binding.etOTP4.getText().toString().trim();
        if (!AppUtility.isNetworkAvailable(this, true))
            return false;
        if (AppUtility.isNullOrEmpty(otp)) {
            AppUtility.showMessage(this, getString(R.string.message_otp));
            return false;
        } else if (otp.length() < getResources().getInteger(R.integer.otp_length)) {
            AppUtility.showMessage(this, getString(R.string.message_otp_Valid));
            return false;
        }
        return true;
    }

    /**
     * Proceeds only when isValidData passes. The progress dialog is shown first and hidden on each
     * exit: a non-100 response, chat sign-in success or failure, a caught exception, or a network
     * error.
     */
    private void verifyOtp() {
        if (isValidData()) {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            }
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            // Sends the mobile number and the joined code; the last two arguments are always empty
            // strings.
            Disposable disposable = networkClient.verifyOtp(email, otp, "", "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loginResponse -> {
                        try {
                            // 100 is the only code treated as success; any other code hides the
                            // dialog and shows the server's message.
                            if (loginResponse.errorCode == 100) {
                                SignUpBean bean = loginResponse.signUpData;
                                // The login state is saved before the chat sign-in below, so it is
                                // kept even when that sign-in fails; on failure the user stays on
                                // this screen and is shown the chat service's error.
                                Prefs.getInstance().setLogin(true);
                                Prefs.getInstance().setUserId(bean.id);
                                Prefs.getInstance().setName(bean.fullName);
                                Prefs.getInstance().setEmail(bean.mobile);
                                Prefs.getInstance().setImage(bean.image);
                                Prefs.getInstance().setMobile(bean.mobile);
                                App.userId=bean.id;
                                // The chat user is built from App.userId, set just above, and a
                                // fixed password string, so sign-in depends on that assignment
                                // coming first.
                                QBUser user = new QBUser(App.userId,"YOUR_QB_USER_PASSWORD");
                                QBUsers.signIn(user).performAsync(new QBEntityCallback<QBUser>() {
                                    @Override
                                    public void onSuccess(QBUser qbUser, Bundle bundle) {
                                        mProgressDialog.hide();
                                        // The chat user id is stored only here, so it stays unset
                                        // after a failed chat sign-in.
                                        Prefs.getInstance().setQbUserId(qbUser.getId());
                                        startActivity(new Intent(mActivity, HomeActivity.class));
                                        finishAffinity(); // used to finish all the activity present in stack
                                    }

                                    @Override
                                    public void onError(QBResponseException e) {
                                        mProgressDialog.hide();
                                        AppUtility.showMessage(mActivity, e.getMessage());
                                    }
                                });
                            } else {
                                mProgressDialog.hide();
                                AppUtility.showMessage(mActivity, loginResponse.message);
                            }
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {

                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.hide());
                            }
                        }
                    }, throwable -> {
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                mProgressDialog.hide();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                        }
                    });
            // Kept in the inherited composite together with the activity's other subscriptions.
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Checks only the network, not the boxes. Code 100 does nothing beyond hiding the dialog. Code
     * 106 shows the message and closes the screen. Any other code shows the message and keeps the
     * screen open.
     */
    private void resendOtp() {
        if (AppUtility.isNetworkAvailable(this, true)) {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            }
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = networkClient.createOtp(email, code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(simpleResponse -> {
                        try {
                            if (simpleResponse.errorCode == 100) {

                            } else if (simpleResponse.errorCode == 106) {
                                AppUtility.showMessage(mActivity, simpleResponse.message);
                                finish();
                            } else {
                                AppUtility.showMessage(mActivity, simpleResponse.message);
                            }
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.hide());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.hide());
                            }
                        }
                    }, throwable -> {
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                mProgressDialog.hide();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                        }
                    });
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Finishes only this activity when the broadcast arrives and reads nothing from the intent.
     */
    private BroadcastReceiver receiverFinish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Unregistering a receiver that is not registered throws, so this call must stay in step
        // with the registration in onCreate.
        unregisterReceiver(receiverFinish);
    }

    /**
     * Typing one character into a box moves focus to the next box. Emptying a box moves focus to
     * the previous box and puts the cursor after its digit. For example, deleting the digit in box
     * 3 focuses box 2, and if box 2 holds 7 the cursor goes to index 1, after the 7.
     */
    private class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Box 1 has no previous box and box 4 has no next box, so each handles only one
            // direction; unknown views fall to the default and do nothing.
            switch (view.getId()) {
                case R.id.etOTP1:
                    if (text.length() == 1) {
                        binding.etOTP2.requestFocus();
                    }
                    break;
                case R.id.etOTP2:
                    if (text.length() == 1) {
                        binding.etOTP3.requestFocus();
                    }
                    if (text.length() == 0) {
                        binding.etOTP1.requestFocus();
                        if (binding.etOTP1.getText().length() > 0) {
                            // Index 1 sits after the first character. It is set only when the box
                            // is non-empty, since in an empty box it would be out of range and
                            // throw.
                            binding.etOTP1.setSelection(1);
                        }
                    }
                    break;
                case R.id.etOTP3:
                    if (text.length() == 1) {
                        binding.etOTP4.requestFocus();
                    }
                    if (text.length() == 0) {
                        binding.etOTP2.requestFocus();
                        if (binding.etOTP2.getText().length() > 0) {
                            binding.etOTP2.setSelection(1);
                        }
                    }
                    break;
                case R.id.etOTP4:
                    if (text.length() == 0) {
                        binding.etOTP3.requestFocus();
                        if (binding.etOTP3.getText().length() > 0) {
                            binding.etOTP3.setSelection(1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Unused; all focus moves happen in afterTextChanged, once the edit has been applied.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
