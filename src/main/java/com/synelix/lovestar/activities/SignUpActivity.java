/*
 * Collects a new user's registration details, checks them, posts them to the backend, then opens
 * either OTP verification or the home screen. onCreate wires the form, Facebook and Google
 * sign-in, a date-of-birth picker and a location stream. Social results pass through
 * onSocialSignUp, which prefills the form and records uid, email and login type for the later
 * request. startLocationRequest keeps the location field filled, and isValidData requires it, so
 * the permission request in onCreate must succeed before sign-up can pass. On a success code,
 * signUp registers a chat user through QBUsers and then calls initilizeFramework, which sets up
 * QBSettings and push and starts the next screen.
 */
package com.synelix.lovestar.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.synelix.lovestar.App;
import com.synelix.lovestar.HomeActivity;
import com.synelix.lovestar.R;
import com.synelix.lovestar.databinding.ActivitySignUpBinding;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.NetworkConstants;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.SignUpBean;
import com.synelix.lovestar.socaillogin.FacebookManager;
import com.synelix.lovestar.socaillogin.OnSocialLoginListener;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.CountryCode;
import com.synelix.lovestar.utils.Prefs;
import com.patloew.rxlocation.RxLocation;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.QBSession;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.services.QBPushManager;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The three AdapterView callbacks at the end are empty, so choosing a country code has no side
 * effect; the chosen code is read later from the field's text.
 */
public class SignUpActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private ActivitySignUpBinding binding;
    /**
     * email and uid get values only from onSocialSignUp, so a plain mobile sign-up sends them
     * empty; isValidData overwrites name, mob and password on every attempt.
     */
    private String name = "", age = "", email = "", mob = "", password = "", uid = "";
    private Activity mActivity;
    private FacebookManager mFacebookManager;
    /**
     * Sent unchanged in the sign-up request; onSocialSignUp sets it to "1" only when the social
     * profile supplied a mobile number.
     */
    private String status = "0";
    String str_year = "";
    String str_month = "";
    String str_day = "";
    /**
     * Stays 0 until the picker sets it to 1; isValidData rejects sign-up while it is 0.
     */
    int dateSelected = 0;
    /**
     * Passed to showDialog in selectDate and matched in onCreateDialog.
     */
    static final int DATE_PICKER_ID = 999;
    /**
     * Holds the picker's starting date, then the chosen date; month is zero-based, as in Calendar.
     */
    int year = 0;
    int month = 0;
    int day = 0;
    /**
     * Replaced by the login type of a social profile, for example "google" from onActivityResult.
     */
    private String loginType = "mobile";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null until the first geocoded address arrives; isValidData blocks sign-up while it is null.
     */
    private Location location;

    /**
     * Credentials passed to QBSettings in initilizeFramework.
     */
    static final String APP_ID = "YOUR_QB_APP_ID";
    static final String AUTH_KEY = "YOUR_QB_AUTH_KEY";
    static final String AUTH_SECRET = "YOUR_QB_AUTH_SECRET";
    static final String ACCOUNT_KEY = "YOUR_QB_ACCOUNT_KEY";

    /**
     * Lets onActivityResult tell the Google sign-in result apart from results forwarded to
     * FacebookManager.
     */
    private final int RC_SIGN_IN = 101;
    ArrayList<String> codeArrayList = new ArrayList<>();
    Intent intent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = SignUpActivity.this;
        mFacebookManager = FacebookManager.instanceOf(SignUpActivity.this);
        // The binding must exist before onSocialSignUp runs below, because that method writes to
        // the form fields.
        binding = DataBindingUtil.setContentView(mActivity, R.layout.activity_sign_up);
        setUpToolbar(R.string.signup);
        codeArrayList = new ArrayList<>(Arrays.asList(CountryCode.getCode()));
        // Creates the session asynchronously; both callbacks are empty, so the outcome is never
        // checked.
        registerSession();
        intent = getIntent();
        // A "login" extra means LoginActivity already holds a social profile in its static
        // socialProfileBean, and that profile prefills this form.
        if (intent.hasExtra("login")) {
            onSocialSignUp(LoginActivity.socialProfileBean);
        }
        binding.btnSignIn.setOnClickListener(view -> {
            signUp();
        });
        binding.tvLogin.setOnClickListener(v -> {
            startActivity(new Intent(mActivity, LoginActivity.class));
            finish();
        });
        binding.tvDob.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On button click show datepicker dialog
                selectDate();
            }
        });
        mFacebookManager.setOnLoginListener(new OnSocialLoginListener() {
            @Override
            public void onSocialLogin(SignUpBean user) {
                onSocialSignUp(user);
            }

            @Override
            public void onSocialError(String msg) {
                // runOnUiThread makes the message show on the main thread, whatever thread
                // delivers the error.
                SignUpActivity.this.runOnUiThread(() -> AppUtility.showMessage(mActivity, msg));
            }
        });
        binding.spinCountry.setOnItemSelectedListener(this);
        binding.spinCountry.setOnItemClickListener(this);

        ArrayAdapter<String> codeAdapter = new ArrayAdapter<>(this, R.layout.single_text, R.id.tv_text, codeArrayList);
        binding.spinCountry.setAdapter(codeAdapter);
        // With threshold 1, suggestions from codeArrayList appear after the first character is
        // typed.
        binding.spinCountry.setThreshold(1);
        binding.tvTerms.setOnClickListener(v -> {
            Intent i = new Intent(mActivity, TermsAndConditions.class);

            startActivity(i);


        });
        binding.fb.setOnClickListener(v -> mFacebookManager.doLogin());
        // Asking for email and profile lets onActivityResult read the account's display name and
        // email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle, and a
        // connection failure shows a message.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, connectionResult -> AppUtility.showMessage(mActivity, "Google login error"))
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        binding.google.setOnClickListener(v -> {
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
        });
        // Asks for location at startup so that a fix is likely to exist by the time the user
        // submits.
        methodRequiresPermission();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void selectDate() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Seeds the dialog with today's date.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // showDialog calls onCreateDialog with this id.
        showDialog(DATE_PICKER_ID);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog datePickerDialog = null;
        switch (id) {
            case DATE_PICKER_ID:
                // Any id other than DATE_PICKER_ID returns null, so no dialog is shown.
                datePickerDialog = new DatePickerDialog(this, pickerListener, year, month, day);
                // Capping the picker at the current time rules out future birth dates.
                datePickerDialog.getDatePicker()
                        .setMaxDate(new Date().getTime());
                break;
        }
        return datePickerDialog;
    }

    /**
     * Dateset Listener for select date from DatePickerDialog
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            dateSelected = 1;
            // Pads month and day to two digits. For example, selectedMonth 2 and selectedDay 5 in
            // year Y give "Y-03-05", because the month is shifted from zero-based.
            if ((month + 1) < 10) {
                str_month = "0" + (month + 1);
            } else {
                str_month = String.valueOf((month + 1));
            }
            if (day < 10) {
                str_day = "0" + day;
            } else {
                str_day = String.valueOf(day);
            }
            binding.tvDob.setText(new StringBuilder().append(year).append("-").append(str_month).append("-").append(str_day));
            binding.tvDob.setTextColor(Color.parseColor("#000000"));
            // age is derived from the same parts, so it is always filled whenever dateSelected is
            // 1.
            age = getAge(year, month, day);

        }

    };

    /**
     * Subtracts the birth year from the current year, then takes one off if this year's birthday
     * has not come yet. For example, if the birth month is July, twenty years ago, and today is in
     * May, the result is 20 - 1 = 19.
     */
    private String getAge(int y, int m, int d) {

        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // Only year, month and day are set; the time fields keep the current time, and only the
        // date fields are compared.
        dob.set(y, m, d);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // Returned as text; isValidData parses it back to an int for the under-18 check.
        return new Integer(age).toString();
    }

    private void registerSession() {
        QBAuth.createSession().performAsync(new QBEntityCallback<QBSession>() {
            @Override
            public void onSuccess(QBSession qbSession, Bundle bundle) {

            }

            @Override
            public void onError(QBResponseException e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Non-Google request codes skip this branch and go to FacebookManager below.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            try {
                if (result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    SignUpBean user = new SignUpBean();
                    user.loginType = "google";
                    // Each account field falls back to an empty string when the account is null,
                    // and onSocialSignUp ignores empty values.
                    user.uid = acct != null ? acct.getId() : "";
                    user.fullName = acct != null ? acct.getDisplayName() : "";
                    user.email = acct != null ? acct.getEmail() : "";
                    // Signs out of Google once the details have been copied, so the app does not
                    // keep a Google session.
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient);
                    onSocialSignUp(user);
                } else {
                    AppUtility.showMessage(mActivity, "Google login error");
                }
            } catch (Exception e) {
                // Any exception while reading the result is only printed, and the form is left
                // unchanged.
                e.printStackTrace();
            }
        } else {
            mFacebookManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Applies only the non-empty fields of the profile, so a partial profile leaves the other
     * values as they were. It locks the name and mobile inputs it fills, so the user cannot edit
     * them.
     */
    private void onSocialSignUp(SignUpBean user) {
        if (AppUtility.isNotNullOrEmpty(user.fullName)) {
            binding.etName.setText(user.fullName);
            binding.etName.setEnabled(false);
        }
        if (AppUtility.isNotNullOrEmpty(user.mobile)) {
            binding.etMob.setText(user.mobile);
            binding.etMob.setEnabled(false);
            // Marks that the mobile number came from the social profile; it is sent as status in
            // the sign-up request.
            status = "1";
        }
        if (AppUtility.isNotNullOrEmpty(user.uid)) {
            uid = user.uid;
        }
        if (AppUtility.isNotNullOrEmpty(user.email)) {
            email = user.email;
        }
        if (AppUtility.isNotNullOrEmpty(user.loginType)) {
            loginType = user.loginType;
        }
    }


    /**
     * EasyPermissions calls this method again once request 205 is granted, so location updates
     * start then; the number must match the one passed to requestPermissions.
     */
    @AfterPermissionGranted(205)
    private void methodRequiresPermission() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startLocationRequest();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.location_rationale),
                    205, perms);
        }
    }

    // Handle permission results
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what lets it invoke the @AfterPermissionGranted method
        // after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Asks for high-accuracy updates every 5000 ms. It first checks the device's location
     * settings, offering a fix when needed, and only then subscribes to updates. Each fix is
     * reverse-geocoded, and the field is rebuilt from the address's coordinates rather than the
     * raw fix. Updates keep replacing the field until compositeDisposable is cleared.
     */
    private void startLocationRequest() {
        RxLocation rxLocation = new RxLocation(mActivity);
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000);
        // Either permission is enough to start.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            compositeDisposable.add(rxLocation.settings().checkAndHandleResolution(locationRequest)
                    .subscribe(aBoolean -> {
                        // False means the settings check was not satisfied, so no updates are
                        // subscribed and location stays as it was.
                        if (aBoolean) {
                            compositeDisposable.add(rxLocation.location().updates(locationRequest)
                                    .flatMap(location -> rxLocation.geocoding().fromLocation(location).toObservable())
                                    .subscribe(address -> {
                                        location = new Location("");
                                        location.setLatitude(address.getLatitude());
                                        location.setLongitude(address.getLongitude());

                                    }));
                        }
                    }));
            // Installs a handler for the whole process that prints RxJava errors that have no
            // subscriber to receive them.
            RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        }

    }

    /**
     * Reads the inputs into fields, then checks them in a fixed order. The first failure shows its
     * message and returns false. Without a network connection, none of the checks run and false is
     * returned.
     */
    private boolean isValidData() {
        boolean validated = false;
        name = binding.etName.getText().toString().trim();

        mob = binding.etMob.getText().toString().trim();

        password = binding.etPassword.getText().toString().trim();
        String confPass = binding.etConfPassword.getText().toString().trim();
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (AppUtility.isNullOrEmpty(name)) {
                AppUtility.showMessage(mActivity, R.string.message_enter_name);
            } else if (AppUtility.isNullOrEmpty(mob)) {
                AppUtility.showMessage(mActivity, R.string.message_enter_mobile);
            } else if (binding.spinCountry.getText().toString().equals("select") || binding.spinCountry.getText().toString().equals("")) {
                AppUtility.showMessage(mActivity, R.string.message_enter_country_code);
            } else if (AppUtility.isNullOrEmpty(password)) {
                AppUtility.showMessage(mActivity, R.string.message_enter_password);
            } else if (password.length() < getResources().getInteger(R.integer.password_min) || password.length() > getResources().getInteger(R.integer.password_max)) {
                AppUtility.showMessage(mActivity, R.string.message_password_short);
            } else if (AppUtility.isNullOrEmpty(confPass)) {
                AppUtility.showMessage(mActivity, R.string.message_enter_conf_password);
            } else if (!password.equals(confPass)) {
                AppUtility.showMessage(mActivity, R.string.message_password_mismatch);
            } else if (location == null) {
                AppUtility.showMessage(mActivity, R.string.message_location_not_found);
                // Requests permission or location again, so a later attempt may find a fix.
                methodRequiresPermission();
            } else if (dateSelected == 0) {
                AppUtility.showMessage(mActivity, R.string.message_enter_date_of_birth);
            } else if (Integer.parseInt(age) < 18) {
                AppUtility.showMessage(mActivity, R.string.message_under_age);
            } else if (!binding.cbTerms.isChecked()) {
                AppUtility.showMessage(mActivity, R.string.message_terms);
            } else {
                validated = true;
            }
        }
        return validated;
    }

    private void signUp() {
        if (isValidData()) {
            String gen;
            // Any state other than the male button checked counts as female.
            if (binding.rbMale.isChecked()) {
                gen = "male";
            } else {
                gen = "female";
            }
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(this, Locale.getDefault());
            String address = "";
            String city = "";
            String state = "";
            String country = "";
            String postalCode = "";
            String knownName = "";
            String myLocation = "";
            // Saves the coordinates to Prefs before the request is made, so they stay stored even
            // if the request fails.
            Prefs.getInstance().setMyLat(String.valueOf(location.getLatitude()));
            Prefs.getInstance().setMyLong(String.valueOf(location.getLongitude()));
            try {
                // Geocoder.getFromLocation blocks the calling thread. At most one address is asked
                // for; on an IOException or an empty list, the address strings keep their empty
                // defaults.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1); // 1 is the max number of results returned
                if (addresses != null && !addresses.isEmpty()) {
                    address = addresses.get(0).getAddressLine(0);
                    city = addresses.get(0).getLocality();
                    state = addresses.get(0).getAdminArea();
                    country = addresses.get(0).getCountryName();
                    postalCode = addresses.get(0).getPostalCode();
                    knownName = addresses.get(0).getFeatureName(); // Only if available else return NULL
                    // Formatted as "city, country", for example "Lyon, France"; it stays empty
                    // when no address was found.
                    myLocation = city + ", " + country;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Shows the progress dialog; each outcome path below hides it again.
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    mProgressDialog.show();
                });
            }
            NetworkClient service = ServiceGenerator.createService(NetworkClient.class);
            // Arguments go in the order of NetworkClient.signUp; the literal "" sits between
            // country and city. The call runs on the io scheduler and its result is handled on the
            // main thread.
            Disposable d = service.signUp(name, email, mob, password, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), NetworkConstants.DEVICE_TYPE, Prefs.getInstance().getDeviceToken(), loginType, uid, country, "", city, status, binding.tvDob.getText().toString(), age, myLocation, binding.spinCountry.getText().toString().trim(), gen)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResponse -> {
                        try {
                            // Code 100 is handled as success; any other code shows the server's
                            // message and hides the dialog.
                            if (baseResponse.errorCode == 100) {
                                SignUpBean user = baseResponse.signUpData;
                                // Status 1 stores the login state and profile in Prefs and leads
                                // home through initilizeFramework(100). Any other status skips
                                // those Prefs and leads to OTP verification through code 101.
                                if (user.status == 1) {
                                    Prefs.getInstance().setLogin(true);
                                    Prefs.getInstance().setUserId(user.id);
                                    Prefs.getInstance().setName(user.fullName);
                                    Prefs.getInstance().setMobile(user.mobile);
                                    Prefs.getInstance().setImage(user.image);
                                    App.userId = user.id;
                                    // The chat account uses the server's user id as its login,
                                    // with a fixed password; signUpSignInTask creates the account
                                    // or signs in with it.
                                    QBUser qbUser = new QBUser(user.id, "12345678");
                                    qbUser.setCustomData(user.image);
                                    qbUser.setFullName(user.fullName);
                                    qbUser.setPhone(user.mobile);
                                    QBUsers.signUpSignInTask(qbUser).performAsync(new QBEntityCallback<QBUser>() {
                                        @Override
                                        public void onSuccess(QBUser qbUser, Bundle bundle) {
                                            qbUser.setCustomData(user.image);
                                            qbUser.setFullName(user.fullName);
                                            qbUser.setPhone(user.mobile);
                                            // The chat user id and the password are stored only
                                            // after the chat sign-up succeeds.
                                            Prefs.getInstance().setQbUserId(qbUser.getId());
                                            Prefs.getInstance().setPassword(password);
                                            mProgressDialog.hide();
                                            initilizeFramework(100, "", "");
                                        }

                                        @Override
                                        public void onError(QBResponseException e) {
                                            mProgressDialog.hide();
                                            AppUtility.showMessage(mActivity, e.getMessage());
                                        }
                                    });


                                } else {
                                    QBUser qbUser = new QBUser(user.id, "12345678");
                                    qbUser.setCustomData(user.image);
                                    qbUser.setFullName(user.fullName);

                                    qbUser.setPhone(user.mobile);
                                    QBUsers.signUpSignInTask(qbUser).performAsync(new QBEntityCallback<QBUser>() {
                                        @Override
                                        public void onSuccess(QBUser qbUser, Bundle bundle) {
                                            mProgressDialog.hide();
                                            Prefs.getInstance().setQbUserId(qbUser.getId());
                                            qbUser.setCustomData(user.image);
                                            qbUser.setFullName(user.fullName);
                                            qbUser.setPhone(user.mobile);
                                            Prefs.getInstance().setPassword(password);
                                            // Passes the mobile number and the country-code text
                                            // on to OTPActivity.
                                            initilizeFramework(101, user.mobile, binding.spinCountry.getText().toString());

                                        }

                                        @Override
                                        public void onError(QBResponseException e) {
                                            mProgressDialog.hide();
                                            AppUtility.showMessage(mActivity, e.getMessage());
                                        }
                                    });

                                }
                            } else {
                                mProgressDialog.hide();
                                AppUtility.showMessage(mActivity, baseResponse.message);
                            }
                            // This posts an empty task to the UI thread, so it has no effect.
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {
                                });
                            }
                        } catch (Exception e) {
                            // An exception while handling the response is printed, and the
                            // progress dialog is hidden.
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {
                                    mProgressDialog.hide();
                                });
                            }
                        }
                    }, throwable -> {
                        // A transport failure hides the progress dialog and shows a generic
                        // connection error.
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                mProgressDialog.hide();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                        }
                    });
            // Added to compositeDisposable together with the location subscriptions, so all of
            // them are cleared together.
            compositeDisposable.add(d);

        }
    }

    /**
     * Sets up QBSettings with the credentials and push notifications, and adds a listener that
     * only prints subscription events. It then navigates. For val 101 it starts OTPActivity and
     * leaves this activity open. Any other value starts HomeActivity and calls finishAffinity,
     * which closes this activity and those below it in the task.
     */
    private void initilizeFramework(int val, String mob, String code) {

        QBSettings.getInstance().init(getBaseContext(), APP_ID, AUTH_KEY, AUTH_SECRET);
        QBSettings.getInstance().setAccountKey(ACCOUNT_KEY);

        QBSettings.getInstance().setEnablePushNotification(true);
        QBPushManager.getInstance().addListener(new QBPushManager.QBSubscribeListener() {
            @Override
            public void onSubscriptionCreated() {
                System.out.println("true");
            }

            @Override
            public void onSubscriptionError(Exception e, int resultCode) {
                System.out.println("false" + e.toString());
            }

            @Override
            public void onSubscriptionDeleted(boolean success) {
                System.out.println("false" + success);
            }

        });
        if (val == 101) {
            Intent intent = new Intent(mActivity, OTPActivity.class);
            intent.putExtra("mobile", mob);
            intent.putExtra("code", code);
            startActivity(intent);
        } else {
            startActivity(new Intent(mActivity, HomeActivity.class));
            finishAffinity();
        }


    }

    /**
     * These listener callbacks are empty; they exist only because the class implements the two
     * AdapterView interfaces.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
