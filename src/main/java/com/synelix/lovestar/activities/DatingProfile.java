/*
 * Edits the user's dating preferences held in the shared MyProfile.datingProfileBean. onCreate
 * fills the age labels from the bean, then callApi fetches the allowed age range and the gender
 * and purpose options and fills the spinners and text fields. Two NumberPickers choose a lower and
 * an upper age; tapping an age label opens or closes its picker, and each picker's range is capped
 * by the other's current choice. Save copies the chosen values into the bean, sends them through
 * callUpdateApi and closes the screen. Both requests show the progress dialog while they run and
 * close the activity on any failure.
 */
package com.synelix.lovestar.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.synelix.lovestar.MyProfile;
import com.synelix.lovestar.R;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.DatingDataBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class DatingProfile extends BaseActivity {

    NumberPicker pick_start_age, pick_to_age;
    TextView btnSave, to_age, start_age;
    /**
     * Tap counters for the two age pickers, where parity tells whether a picker is closed (even)
     * or open (odd). Tapping an open picker also increments its counter, so the next label tap
     * opens it again.
     */
    int clickedStart = 0, clickedTo = 0;
    /**
     * Despite the names, startMax holds the chosen upper age and toMin holds the chosen lower age,
     * and each also bounds the other picker. finalMin and finalMax are the overall age limits.
     * They stay 0 and 99 until callApi replaces them with the first and last entries of the
     * server's age list.
     */
    int startMax = 26, toMin = 18, finalMin = 0, finalMax = 99;
    Activity mActivity;
    Spinner spinner_gender, spinner_purpose;
    EditText et_aboutme, et_lookingfor;
    ImageView iv_back;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dating_profile);
        mActivity=this;

        start_age = findViewById(R.id.start_age);
        to_age = findViewById(R.id.to_age);

        pick_start_age = findViewById(R.id.pick_start_age);
        pick_to_age = findViewById(R.id.pick_to_age);
        btnSave = findViewById(R.id.btnSave);

        spinner_gender = findViewById(R.id.spinner_gender);
        spinner_purpose = findViewById(R.id.spinner_purpose);

        et_aboutme = findViewById(R.id.et_aboutme);
        et_lookingfor = findViewById(R.id.et_lookingfor);

        iv_back = findViewById(R.id.iv_back);

        // The labels show the saved strings exactly as stored, even when they are empty or not
        // numeric.
        start_age.setText(MyProfile.datingProfileBean.ageFrom);
        to_age.setText(MyProfile.datingProfileBean.ageTo);
        // The bounds are taken from the bean only when a saved upper age exists. A value that
        // does not parse as an integer leaves its default, 26 or 18, standing.
        if (!MyProfile.datingProfileBean.ageTo.equals("")){
            try {
                // startMax is assigned before ageFrom is parsed. A valid ageTo with an unparsable
                // ageFrom therefore still updates startMax, while toMin keeps 18.
                startMax=Integer.parseInt(MyProfile.datingProfileBean.ageTo);
                toMin=Integer.parseInt(MyProfile.datingProfileBean.ageFrom);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }


        // The request runs asynchronously, so the pickers and listeners below are set up before
        // finalMin, finalMax and the spinner contents arrive.
        callApi();
        start_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lower picker runs from the overall minimum up to the chosen upper age, so
                // the lower age cannot pass the upper one. For example, with finalMin 18 and an
                // upper age of 30 it offers 18 to 30.
                pick_start_age.setMaxValue(startMax);
                pick_start_age.setMinValue(finalMin);
                // An even count opens the picker at the chosen lower age, so closing it untouched
                // keeps that age. An odd count commits its value as the lower age and closes it.
                if (clickedStart%2==0) {
                    pick_start_age.setValue(toMin);
                    pick_start_age.setVisibility(View.VISIBLE);
                } else{
                    toMin = pick_start_age.getValue();
                    start_age.setText(Integer.toString(toMin));
                    pick_start_age.setVisibility(View.GONE);
                }
                clickedStart++;
            }
        });
        // Each scroll updates toMin and the label at once, so the label tracks the wheel while it
        // is open. The commit on the closing tap only repeats the same value.
        pick_start_age.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                toMin = newVal;
                start_age.setText(""+newVal);
            }

        });

        // Tapping the open picker itself commits and hides it. Incrementing clickedTo keeps the
        // parity in step: a label tap takes the count from 0 to 1 and opens the picker, a picker
        // tap takes it from 1 to 2 and closes it, and the next label tap sees an even count and
        // reopens.
        pick_to_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedTo++;
                startMax = pick_to_age.getValue();
                to_age.setText(Integer.toString(startMax));
                pick_to_age.setVisibility(View.GONE);
            }
        });
        // The same commit-and-close as the upper picker's tap, applied to the lower age and
        // clickedStart.
        pick_start_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedStart++;
                toMin = pick_start_age.getValue();
                start_age.setText(Integer.toString(toMin));
                pick_start_age.setVisibility(View.GONE);
            }
        });
        pick_to_age.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                startMax = newVal;
                to_age.setText(""+newVal);
            }
        });
        to_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the lower picker: the upper picker runs from the chosen lower age to
                // finalMax. For example, a lower age of 20 with finalMax 99 offers 20 to 99.
                pick_to_age.setMinValue(toMin);
                pick_to_age.setMaxValue(finalMax);
                // The same parity rule as the lower label: an even count opens the picker at the
                // current upper age, and an odd count commits the value and hides the picker.
                if (clickedTo%2==0) {
                    pick_to_age.setValue(startMax);
                    pick_to_age.setVisibility(View.VISIBLE);
                } else{
                    startMax = pick_to_age.getValue();
                    to_age.setText(Integer.toString(startMax));
                    pick_to_age.setVisibility(View.GONE);
                }
                clickedTo++;
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // A value of 0 is not saved, so the bean keeps its previous age. The lower
                    // picker can offer 0 while finalMin is still at its default.
                    if (toMin!=0){
                        MyProfile.datingProfileBean.ageFrom = Integer.toString(toMin);
                    }
                    if (startMax!=0){
                        MyProfile.datingProfileBean.ageTo = Integer.toString(startMax);
                    }
                // Position 0 is the "select" hint added in callApi. While it is still selected,
                // the bean's previous choice is kept rather than overwritten with the hint.
                if (!spinner_gender.getSelectedItem().toString().equals("select")){
                    MyProfile.datingProfileBean.searchFor = spinner_gender.getSelectedItem().toString();
                }

                if (!spinner_purpose.getSelectedItem().toString().equals("select")){
                    MyProfile.datingProfileBean.whatFor = spinner_purpose.getSelectedItem().toString();
                }
                MyProfile.datingProfileBean.aboutMe = et_aboutme.getText().toString();
                MyProfile.datingProfileBean.lookingFor = et_lookingfor.getText().toString();

                // callUpdateApi reads its arguments from the bean, so the fields above must be
                // written first.
                callUpdateApi();

                // finish() runs right after the request is started, without waiting for its
                // response.
                finish();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    private void callUpdateApi() {
        // Without a network no request is sent and no dialog is shown, but the bean still holds
        // the edited values.
        if (AppUtility.isNetworkAvailable(mActivity,true)) {

            if (mActivity!=null)
                mActivity.runOnUiThread(() -> mProgressDialog.show());

            NetworkClient client=ServiceGenerator.createService(NetworkClient.class);
            // Sends the user id plus every field the save handler copied into the bean. The
            // request runs on an I/O thread, and the result is delivered on the main thread.
            Disposable disposable = client.addDatingProfileUser(Prefs.getInstance().getUserId(),
                    MyProfile.datingProfileBean.searchFor,MyProfile.datingProfileBean.ageFrom,MyProfile.datingProfileBean.ageTo,MyProfile.datingProfileBean.lookingFor,
            MyProfile.datingProfileBean.aboutMe,MyProfile.datingProfileBean.whatFor).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response-> {
                try {

                    // errorCode 100 is treated as success here and in callApi, and the server's
                    // message is shown in both cases.
                    if (response.errorCode==100){
                        AppUtility.showMessage(mActivity, response.message);
                    }else {
                        AppUtility.showMessage(mActivity, response.message);
                    }


                    if (mActivity!=null)
                        mActivity.runOnUiThread(()-> {
                            mProgressDialog.hide();
                            // Only a non-success code finishes the activity here.
                            if (response.errorCode!=100){
                                finish();
                            }

                        });

                }catch (Exception e){
                    e.printStackTrace();

                    if (mActivity!=null)
                        mActivity.runOnUiThread(()-> {
                            mProgressDialog.hide();
                            finish();
                        });

                }
            }, throwable -> {
                // handle here the webservice error
                throwable.printStackTrace();

                // A failed request shows a generic connection message and closes the screen.
                if (mActivity!=null)
                    mActivity.runOnUiThread(()-> {
                        mProgressDialog.hide();
                        AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                        finish();

                    });
            });

            // Adding the subscription to compositeDisposable lets it be disposed together with the
            // other requests in one call.
            compositeDisposable.add(disposable);
        }
    }


    private void callApi() {
        if (AppUtility.isNetworkAvailable(mActivity,true)) {

            if (mActivity!=null)
                mActivity.runOnUiThread(() -> mProgressDialog.show());

            NetworkClient client=ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = client.getDatingProfileData(Prefs.getInstance().getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response-> {
                       try {

                           if (response.errorCode==100){

                               DatingDataBean data = response.datingData;
                               // The first age entry becomes the minimum and the last becomes the
                               // maximum, so ["18", …, "60"] gives 18 and 60. An empty list or a
                               // non-numeric entry throws, and the catch below turns that into
                               // hiding the dialog and closing the screen.
                               finalMin=Integer.parseInt(data.age.get(0));
                               finalMax=Integer.parseInt(data.age.get(data.age.size()-1));

                               ArrayList<String> genderList = new ArrayList<>();
                               // The "select" entry at position 0 acts as a hint. The adapter
                               // disables it in the dropdown and greys it out, and the save
                               // handler skips a spinner still showing it.
                               genderList.add("select");
                               genderList.addAll(data.search);
                               ArrayAdapter<String> gender_adapter =
                                       new ArrayAdapter<String>(this, R.layout.single_text, R.id.tv_text, genderList)
                                       {
                                           @Override
                                           public boolean isEnabled(int position){
                                               if(position == 0)
                                               {
                                                   // Disable the first item from Spinner
                                                   // First item will be use for hint
                                                   return false;
                                               }
                                               else
                                               {
                                                   return true;
                                               }
                                           }
                                           @Override
                                           public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                               View view = super.getDropDownView(position, convertView, parent);
                                               TextView tv = (TextView) view.findViewById(R.id.tv_text);
                                               if(position == 0){
                                                   // Set the hint text color gray
                                                   tv.setTextColor(Color.GRAY);
                                               }
                                               else {
                                                   tv.setTextColor(Color.BLACK);
                                               }
                                               return view;
                                           }
                                       };
                               spinner_gender.setAdapter(gender_adapter);
                               // Restores the saved choice by its index in the new list. A saved
                               // value that is not in the list gives an indexOf of -1.
                               spinner_gender.setSelection(genderList.indexOf(MyProfile.datingProfileBean.searchFor));


                               // The purpose spinner is built the same way, with its own "select"
                               // hint at position 0.
                               ArrayList<String> purposeList = new ArrayList<>();
                               purposeList.add("select");
                               purposeList.addAll(data.whatFor);
                               ArrayAdapter<String> purpose_adapter =
                                       new ArrayAdapter<String>(this, R.layout.single_text, R.id.tv_text, purposeList)
                                       {
                                           @Override
                                           public boolean isEnabled(int position){
                                               if(position == 0)
                                               {
                                                   // Disable the first item from Spinner
                                                   // First item will be use for hint
                                                   return false;
                                               }
                                               else
                                               {
                                                   return true;
                                               }
                                           }
                                           @Override
                                           public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                               View view = super.getDropDownView(position, convertView, parent);
                                               TextView tv = (TextView) view.findViewById(R.id.tv_text);
                                               if(position == 0){
                                                   // Set the hint text color gray
                                                   tv.setTextColor(Color.GRAY);
                                               }
                                               else {
                                                   tv.setTextColor(Color.BLACK);
                                               }
                                               return view;
                                           }
                                       };
                               spinner_purpose.setAdapter(purpose_adapter);
                               spinner_purpose.setSelection(purposeList.indexOf(MyProfile.datingProfileBean.whatFor));

                                // The text fields are filled from the bean only after a successful
                                // fetch. They are left unfilled when the fetch fails or no network
                                // is available.
                                et_aboutme.setText(MyProfile.datingProfileBean.aboutMe);
                                et_lookingfor.setText(MyProfile.datingProfileBean.lookingFor);

                           }

                           if (mActivity!=null)
                               mActivity.runOnUiThread(()-> {
                                   mProgressDialog.hide();
                                   // A non-success code shows the server's message and closes the
                                   // screen, since the options needed for editing were not loaded.
                                   if (response.errorCode!=100){
                                       AppUtility.showMessage(mActivity, response.message);
                                       finish();
                                   }

                                   });

                       }catch (Exception e){
                           // Any exception while filling the views, such as a bad age entry, hides
                           // the dialog and closes the screen without a message.
                           e.printStackTrace();

                           if (mActivity!=null)
                               mActivity.runOnUiThread(()-> {
                                   mProgressDialog.hide();
                                   finish();
                               });

                       }
                    }, throwable -> {
                        // handle here the webservice error
                        throwable.printStackTrace();

                        if (mActivity!=null)
                            mActivity.runOnUiThread(()-> {
                                mProgressDialog.hide();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                                finish();

                            });

                    });

            compositeDisposable.add(disposable);
        }
    }


}
