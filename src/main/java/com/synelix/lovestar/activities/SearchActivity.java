/*
 * Lets the user edit their partner-search settings: gender, an age range, a place and a purpose.
 * On creation it fetches the saved settings with getSearchSettings and fills the parallel purpose
 * name and id lists. updateViews then copies the result into the widgets and into the city, state
 * and country fields. Picking a place suggestion overwrites those three fields from PlaceAPI's
 * lists, and moving the seek bar rewrites userDataBean.age. The search button sends all of this
 * with updateSearchSettings and returns to HomeActivity on code 100; both requests run on the io
 * scheduler, deliver on the main thread and are added to compositeDisposable.
 */
package com.synelix.lovestar.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.synelix.lovestar.HomeActivity;
import com.synelix.lovestar.R;
import com.synelix.lovestar.adapter.PlacesAutoCompleteAdapter;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.UserDataBean;
import com.synelix.lovestar.pojo.WhatForDataBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.PlaceAPI;
import com.synelix.lovestar.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    CrystalRangeSeekbar rangeSeekbar1;
    RadioButton rb_male, rb_female;
    Activity mActivity;
    TextView tv_age;
    Spinner spinner_purpose;
    /**
     * Purpose names shown in the spinner. Index i here and in only_option_id describe the same
     * WhatForDataBean, so the two lists must always be filled together and in the same order.
     */
    ArrayList<String> only_option_name;
    ArrayList<String> only_option_id;
    ImageView iv_back;
    AppCompatTextView btnSearch;
    AutoCompleteTextView autocompleteView = null;
    PlacesAutoCompleteAdapter adapter;
    String description;
    /**
     * Place sent with the search. updateViews sets it from the loaded settings, and each
     * suggestion click or selection replaces it.
     */
    String city;
    String state;
    String country;
    /**
     * Starts empty and is replaced by the server's userData once the settings load. Its age field
     * is written by the seek bar listener and sent by callApiSubmit.
     */
    UserDataBean userDataBean;
    ArrayList<WhatForDataBean> whatForDataBean;
    RadioGroup rg_gender;
    int x = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initialize must run first, because setListener attaches to rangeSeekbar1, iv_back and
        // btnSearch, which only exist after the findViewById calls there.
        initialize();
        setListener();
    }

    private void initialize() {
        autocompleteView = findViewById(R.id.autocomplete);
        adapter = new PlacesAutoCompleteAdapter(this, R.layout
                .place_background);
        autocompleteView.setAdapter(adapter);
        rangeSeekbar1 = findViewById(R.id.rangeSeekbar1);
        tv_age = findViewById(R.id.tv_age);
        iv_back = findViewById(R.id.iv_back);
        btnSearch = findViewById(R.id.btnSearch);
        rg_gender = findViewById(R.id.rg_gender);
        rb_male = findViewById(R.id.rb_male);
        rb_female = findViewById(R.id.rb_female);
        spinner_purpose = findViewById(R.id.spinner_purpose);
        // Must be assigned before callApi, which passes mActivity to the network check and tests
        // it before showing the dialog.
        mActivity = this;
        userDataBean = new UserDataBean();
        whatForDataBean = new ArrayList<>();
        only_option_name = new ArrayList<>();
        only_option_id = new ArrayList<>();
        // Only starts the request. The response arrives later on the main thread, so the lists
        // above must already exist when its callback appends to them.
        callApi();

        autocompleteView.setOnItemSelectedListener(this);
        autocompleteView.setOnItemClickListener(this);

        // Keeps the keyboard hidden when the screen opens, even though the autocomplete field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setListener() {
        rangeSeekbar1.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // Stores the range in the same "<from> to <to>" layout that updateViews parses
                // back. A range of 20 and 30 becomes "20 to 30".
                tv_age.setText("Age: from " + minValue + " to " + maxValue);
                userDataBean.age = minValue + " to " + maxValue;
            }
        });
        iv_back.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back goes to a new HomeActivity explicitly and finishes this screen, rather than
                // only closing it.
                Intent i = new Intent(SearchActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.btnSearch:
                callApiSubmit();
                break;

        }
    }

    private void callApiSubmit() {
        // Anything other than the male button being checked sends "female", including when neither
        // button is checked.
        String gen;
        if (rb_male.isChecked()) {
            gen = "male";
        } else {
            gen = "female";
        }
        // When no network is reported, nothing is sent and no dialog is shown.
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            }
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            // The purpose id is picked by spinner position. This relies on callApi having filled
            // only_option_id in the same order as the names shown in the spinner. When the
            // settings did not load, the spinner has no options and "0", no purpose, is sent.
            // country, city and state come either from the loaded settings or from the last place
            // suggestion picked.
            Disposable disposable = networkClient.updateSearchSettings(Prefs.getInstance().getUserId(),
                    country,
                    city,
                    state,
                    gen,
                    spinner_purpose.getSelectedItemPosition() < 0 ? "0" : only_option_id.get(spinner_purpose.getSelectedItemPosition()),
                    userDataBean.age)

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        try {
                            // 100 is the success code. Any other code shows the server's message,
                            // hides the dialog and leaves the search screen open.
                            if (response.errorCode != 100) {
                                AppUtility.showMessage(mActivity, response.message);
                            }

                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {
                                    mProgressDialog.hide();
                                    if (response.errorCode == 100) {
                                        Intent i = new Intent(SearchActivity.this, HomeActivity.class);
                                        startActivity(i);
                                        finish();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.hide());
                            }
                        }
                    }, throwable -> {
                        // A failed request shows the connection message and closes this screen
                        // without starting HomeActivity.
                        throwable.printStackTrace();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                mProgressDialog.hide();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                                finish();
                            });
                        }
                    });
            compositeDisposable.add(disposable);
        }
    }

    private void callApi() {
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            }
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = networkClient.getSearchSettings(Prefs.getInstance().getUserId())

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        try {
                            // On success the purposes are appended in the server's order. The
                            // lists are not cleared first, which holds up because callApi runs
                            // once, from initialize.
                            if (response.errorCode == 100) {
                                userDataBean = response.searchData.userData;
                                whatForDataBean = response.searchData.whatForData;
                                for (int i = 0; i < whatForDataBean.size(); i++) {
                                    only_option_name.add(whatForDataBean.get(i).whatFor);
                                    only_option_id.add(whatForDataBean.get(i).id);
                                }
                                // updateViews runs only on success. On any other result the
                                // spinner gets no adapter and no purpose can be chosen.
                                updateViews();
                            } else {
                                AppUtility.showMessage(mActivity, response.message);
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
                        throwable.printStackTrace();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                mProgressDialog.hide();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                                // If the settings cannot be loaded at all, the search screen
                                // closes.
                                finish();
                            });
                        }
                    });
            compositeDisposable.add(disposable);
        }
    }

    private void updateViews() {

        // An empty gender is treated as female. Any other value leaves both buttons as the layout
        // set them.
        switch (userDataBean.gender) {
            case "male":
                rb_male.setChecked(true);
                rb_female.setChecked(false);
                break;
            case "female":
            case "":
                rb_female.setChecked(true);
                rb_male.setChecked(false);
                break;
        }
        city = userDataBean.city;
        state = userDataBean.state;
        country = userDataBean.country;

        // Joins the non-empty parts with ", ". For city "Lyon", empty state and country "France":
        // the builder holds "Lyon", the empty state adds nothing, and the country adds ", France",
        // giving "Lyon, France". An empty city with a state adds no leading comma. city must not
        // be null, since StringBuilder rejects a null string.
        StringBuilder regionBuilder = new StringBuilder(city);
        regionBuilder.append(regionBuilder.length() > 0 && !TextUtils.isEmpty(state) ? ", " : "");
        regionBuilder.append(state);
        regionBuilder.append(regionBuilder.length() > 0 && !TextUtils.isEmpty(country) ? ", " : "");
        regionBuilder.append(country);

        // Detach the adapter so setting the text does not trigger place suggestions
        autocompleteView.setAdapter(null);
        autocompleteView.setText(regionBuilder.toString());
        autocompleteView.setAdapter(adapter);
        // Age is stored as "<from> to <to>"
        String from,to;
        // Expects a two-character from value and the to value starting at index 6. For "18 to 35",
        // substring(0,2) gives "18" and substring(6) gives "35".
        from= userDataBean.age.substring(0,2);
        to= userDataBean.age.substring(6);
        rangeSeekbar1.setMinStartValue(Float.valueOf(from));
        rangeSeekbar1.setMaxStartValue(Float.valueOf(to));
        // The start values take effect on the seek bar only after apply().
        rangeSeekbar1.apply();
        tv_age.setText( "Age: from "+ userDataBean.age);
        ArrayAdapter<String> purpose_adapter = new ArrayAdapter<>(SearchActivity.this,
                R.layout.single_text, R.id.tv_text, only_option_name);
        spinner_purpose.setAdapter(purpose_adapter);
        // A saved purpose of "0" means none. Otherwise the saved id is looked up in
        // only_option_id, and its position is the same as that purpose's position in the spinner.
        if (!userDataBean.searchWhatFor.equals("0")) {
            spinner_purpose.setSelection(only_option_id.indexOf(userDataBean.searchWhatFor));
        } else {
            // The spinner's selection is not changed here; only the prompt text is set.
            spinner_purpose.setPrompt("Not Set...");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes PlaceAPI's static city, state and country lists. These must line up
        // with the adapter's suggestions from the latest lookup, or the wrong place is stored.
        x = 1;
        description = (String) adapterView.getItemAtPosition(i);
        city = PlaceAPI.cityList.get(i);
        state = PlaceAPI.stateList.get(i);
        country = PlaceAPI.countryList.get(i);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Same as a click, for selection made without a tap, such as by keyboard or trackball.
        description = (String) adapterView.getItemAtPosition(i);
        city = PlaceAPI.cityList.get(i);
        state = PlaceAPI.stateList.get(i);
        country = PlaceAPI.countryList.get(i);

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // When nothing is selected, the keyboard is hidden, but only if some view has focus, since
        // that view supplies the window token.
        x = 2;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }

    }
}
