/*
 * Loads the option lists first, then fills sixteen spinners from them, each preselected with the
 * matching field of bean. Save builds a new PersonalInfoBean from the spinners and the occupation
 * text and sends all seventeen values with the user id. bean itself is only read: it gives the
 * starting values and the fallbacks. It is replaced in MyProfile by the new bean only when the
 * server accepts the save. A failed load closes the screen, but a failed save keeps it open.
 */
package com.synelix.lovestar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.synelix.lovestar.MyProfile;
import com.synelix.lovestar.R;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.PersonalDataBean;
import com.synelix.lovestar.pojo.PersonalInfoBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Edits the personal section of the profile. Each choice comes from the server's option list and
 * starts at the value held in MyProfile.personalInfoBean; a successful save writes the values back
 * to that bean, which MyProfile redraws when this screen closes (request 102).
 */
public class PersonalProfile extends BaseActivity {

    Activity mActivity;
    /**
     * Each spinner pairs with one list in PersonalDataBean and one field in PersonalInfoBean.
     * spinner_living_family pairs with liveInFamily and livingFamily.
     */
    Spinner spinner_relationship, spinner_height, spinner_weight, spinner_body_type, spinner_hair_color, spinner_eyes,
            spinner_body_has, spinner_smoking, spinner_alcohol, spinner_language, spinner_education, spinner_kids,
            spinner_income, spinner_living_arrangement, spinner_living_family, spinner_car;
    EditText et_occupation;
    TextView btnSave;
    /**
     * The values this screen started from. They are never changed here and serve as fallbacks for
     * spinners left on "select".
     */
    PersonalInfoBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);
        setUpToolbar(R.string.title_personal_profile);
        mActivity = this;

        spinner_relationship = findViewById(R.id.spinner_relationship);
        spinner_height = findViewById(R.id.spinner_height);
        spinner_weight = findViewById(R.id.spinner_weight);
        spinner_body_type = findViewById(R.id.spinner_body_type);
        spinner_hair_color = findViewById(R.id.spinner_hair_color);
        spinner_eyes = findViewById(R.id.spinner_eyes);
        spinner_body_has = findViewById(R.id.spinner_body_has);
        spinner_smoking = findViewById(R.id.spinner_smoking);
        spinner_alcohol = findViewById(R.id.spinner_alcohol);
        spinner_language = findViewById(R.id.spinner_language);
        spinner_education = findViewById(R.id.spinner_education);
        spinner_kids = findViewById(R.id.spinner_kids);
        spinner_income = findViewById(R.id.spinner_income);
        spinner_living_arrangement = findViewById(R.id.spinner_living_arrangement);
        spinner_living_family = findViewById(R.id.spinner_living_family);
        spinner_car = findViewById(R.id.spinner_car);
        et_occupation = findViewById(R.id.et_occupation);
        btnSave = findViewById(R.id.btnSave);

        // MyProfile hides the section when the profile came without one; the first save creates it.
        bean = MyProfile.personalInfoBean != null ? MyProfile.personalInfoBean : new PersonalInfoBean();
        // The occupation is filled at once, but the spinners stay empty until the option lists
        // arrive.
        et_occupation.setText(bean.occupation);
        btnSave.setOnClickListener(view -> callUpdateApi());
        // Called after bean is set, because the reply handler reads bean to preselect each
        // spinner.
        callApi();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * "select" at index 0 stands for no choice. A saved value that is not in the list also shows
     * "select".
     */
    private void setSpinner(Spinner spinner, ArrayList<String> options, String selected) {
        ArrayList<String> list = new ArrayList<>();
        // The placeholder shifts every server option up by one. The option at server index i sits
        // at position i + 1.
        list.add("select");
        if (options != null) {
            list.addAll(options);
        }
        spinner.setAdapter(new ArrayAdapter<>(this, R.layout.single_text, R.id.tv_text, list));
        // indexOf returns −1 for a null or unknown value, and max turns that into 0. For example,
        // options [Single, Married] with "Married" saved give the list [select, Single, Married]
        // and position 2. "Divorced" gives −1, so position 0.
        spinner.setSelection(Math.max(0, list.indexOf(selected)));
    }

    /**
     * The chosen value, or the saved one when "select" is shown, never null.
     */
    private String valueOf(Spinner spinner, String saved) {
        Object item = spinner.getSelectedItem();
        // The item is null when no adapter is set yet, as when Save is pressed before the lists
        // load. The saved value is then kept.
        if (item == null || item.toString().equals("select")) {
            // A null saved value becomes "", so the request never carries null.
            return saved != null ? saved : "";
        }
        return item.toString();
    }

    private void callApi() {
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null)
                mActivity.runOnUiThread(() -> mProgressDialog.show());

            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            // The option lists are requested with the current user's id.
            Disposable disposable = client.getPersonalProfileData(Prefs.getInstance().getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                try {
                    if (response.errorCode == 100) {
                        PersonalDataBean data = response.personalData;
                        setSpinner(spinner_relationship, data.relationship, bean.relationship);
                        setSpinner(spinner_height, data.height, bean.height);
                        setSpinner(spinner_weight, data.weight, bean.weight);
                        setSpinner(spinner_body_type, data.bodyType, bean.bodyType);
                        setSpinner(spinner_hair_color, data.hairColor, bean.hairColor);
                        setSpinner(spinner_eyes, data.eyes, bean.eyes);
                        setSpinner(spinner_body_has, data.bodyHas, bean.bodyHas);
                        setSpinner(spinner_smoking, data.smoking, bean.smoking);
                        setSpinner(spinner_alcohol, data.alcohol, bean.alcohol);
                        setSpinner(spinner_language, data.language, bean.language);
                        setSpinner(spinner_education, data.education, bean.education);
                        setSpinner(spinner_kids, data.kids, bean.kids);
                        setSpinner(spinner_income, data.income, bean.income);
                        setSpinner(spinner_living_arrangement, data.livingArrangement, bean.livingArrangement);
                        setSpinner(spinner_living_family, data.liveInFamily, bean.livingFamily);
                        setSpinner(spinner_car, data.car, bean.car);
                    }
                    // Runs after the spinners are filled, so the dialog hides only when the form
                    // is ready.
                    if (mActivity != null)
                        mActivity.runOnUiThread(() -> {
                            mProgressDialog.hide();
                            // Without the option lists there is nothing to edit.
                            if (response.errorCode != 100) {
                                AppUtility.showMessage(mActivity, response.message);
                                finish();
                            }
                        });
                } catch (Exception e) {
                    // Any exception, such as a null personalData on code 100, closes the screen,
                    // because a half-filled form cannot be saved correctly.
                    e.printStackTrace();
                    if (mActivity != null)
                        mActivity.runOnUiThread(() -> {
                            mProgressDialog.hide();
                            finish();
                        });
                }
            }, throwable -> {
                throwable.printStackTrace();
                if (mActivity != null)
                    mActivity.runOnUiThread(() -> {
                        mProgressDialog.hide();
                        AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                        // A failed load also closes the screen. This differs from a failed save,
                        // which keeps it open.
                        finish();
                    });
            });
            compositeDisposable.add(disposable);
        }
    }

    private void callUpdateApi() {
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            // A new bean is built so that MyProfile's object stays unchanged until the server
            // accepts the values.
            PersonalInfoBean edit = new PersonalInfoBean();
            edit.relationship = valueOf(spinner_relationship, bean.relationship);
            edit.height = valueOf(spinner_height, bean.height);
            edit.weight = valueOf(spinner_weight, bean.weight);
            edit.bodyType = valueOf(spinner_body_type, bean.bodyType);
            edit.hairColor = valueOf(spinner_hair_color, bean.hairColor);
            edit.eyes = valueOf(spinner_eyes, bean.eyes);
            edit.bodyHas = valueOf(spinner_body_has, bean.bodyHas);
            edit.smoking = valueOf(spinner_smoking, bean.smoking);
            edit.alcohol = valueOf(spinner_alcohol, bean.alcohol);
            edit.language = valueOf(spinner_language, bean.language);
            edit.education = valueOf(spinner_education, bean.education);
            edit.kids = valueOf(spinner_kids, bean.kids);
            edit.income = valueOf(spinner_income, bean.income);
            edit.livingArrangement = valueOf(spinner_living_arrangement, bean.livingArrangement);
            edit.livingFamily = valueOf(spinner_living_family, bean.livingFamily);
            edit.car = valueOf(spinner_car, bean.car);
            // Occupation is trimmed and may be empty. No field on this screen is required.
            edit.occupation = et_occupation.getText().toString().trim();

            if (mActivity != null)
                mActivity.runOnUiThread(() -> mProgressDialog.show());

            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            // The arguments follow addPersonalProfileUser's parameter order, not the order of the
            // fields above. A change to either order must change the other.
            Disposable disposable = client.addPersonalProfileUser(Prefs.getInstance().getUserId(), edit.height, edit.weight,
                    edit.bodyType, edit.eyes, edit.education, edit.language, edit.hairColor, edit.bodyHas, edit.relationship,
                    edit.kids, edit.income, edit.smoking, edit.alcohol, edit.livingArrangement, edit.livingFamily, edit.car,
                    edit.occupation).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                try {
                    mProgressDialog.hide();
                    // The server's message is shown on success and on failure alike.
                    AppUtility.showMessage(mActivity, response.message);
                    if (response.errorCode == 100) {
                        // id and userId are not edited on this screen. They are copied so the
                        // replacement keeps them.
                        edit.id = bean.id;
                        edit.userId = bean.userId;
                        MyProfile.personalInfoBean = edit;
                        // Closing with RESULT_OK is what leads MyProfile to redraw from the
                        // replaced bean.
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mActivity != null)
                        mActivity.runOnUiThread(() -> mProgressDialog.hide());
                }
            }, throwable -> {
                throwable.printStackTrace();
                if (mActivity != null)
                    mActivity.runOnUiThread(() -> {
                        // After a connection failure the screen stays open with the choices kept,
                        // so Save can be retried.
                        mProgressDialog.hide();
                        AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                    });
            });
            compositeDisposable.add(disposable);
        }
    }
}
