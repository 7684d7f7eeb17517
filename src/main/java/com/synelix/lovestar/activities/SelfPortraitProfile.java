/*
 * Edits the self-portrait answers held in the shared static MyProfile.selfPortraitBean. initialize
 * fills each text field from that bean. Save copies nineteen fields back into it and then sends
 * them all, with the user id, through addSelfPortraitProfileUser. The bean is changed before the
 * request, so it keeps the new values even when the request fails. After a response, a handling
 * error or a network failure, the progress dialog is hidden and the screen closes.
 */
package com.synelix.lovestar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synelix.lovestar.MyProfile;
import com.synelix.lovestar.R;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Screen that shows the self-portrait questions filled from the shared bean and saves the answers
 * back to the server.
 */
public class SelfPortraitProfile extends BaseActivity {
    ImageView iv_back;
    EditText et_swearing, et_likeTv, et_adventurous, et_jobInteresting, et_shortcomings,
            et_qualities, et_pets, et_relegion, et_forgive, et_mostPeople, et_terribleThing,
            et_bestThing, et_place, et_hobby, et_favCountry, et_favDishes, et_favBooks, et_favMovie,
           et_favMusic, et_education;
    TextView btnSave;
   /**
    * Set first in initialize. Used for the network check, messages and posting the dialog and
    * finish calls.
    */
   Activity mActivity;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_portrait_profile);
        // Must run before the listeners are attached, because it finds iv_back and btnSave.
        initialize();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving. Edits exist only in the text fields until Save copies
                // them into the bean.
                onBackPressed();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each answer is copied into the shared bean before the request. Other screens
                // reading MyProfile.selfPortraitBean see the new text even if the upload later
                // fails.
                MyProfile.selfPortraitBean.aboutSwearing = et_swearing.getText().toString();
                MyProfile.selfPortraitBean.likeTv = et_likeTv.getText().toString();
                MyProfile.selfPortraitBean.adventurousThings = et_adventurous.getText().toString();
                MyProfile.selfPortraitBean.jobIntresting = et_jobInteresting.getText().toString();
                MyProfile.selfPortraitBean.shortcomings = et_shortcomings.getText().toString();
                MyProfile.selfPortraitBean.bestQualities = et_qualities.getText().toString();
                MyProfile.selfPortraitBean.anyPets = et_pets.getText().toString();
                MyProfile.selfPortraitBean.religionYourLife = et_relegion.getText().toString();
                MyProfile.selfPortraitBean.canYouForgive = et_forgive.getText().toString();
                MyProfile.selfPortraitBean.mostPeople = et_mostPeople.getText().toString();
                MyProfile.selfPortraitBean.terribleThings = et_terribleThing.getText().toString();
                MyProfile.selfPortraitBean.bestThings = et_bestThing.getText().toString();
                MyProfile.selfPortraitBean.favoritePlaces = et_place.getText().toString();
                MyProfile.selfPortraitBean.hobbies = et_hobby.getText().toString();
                MyProfile.selfPortraitBean.favoriteCountry = et_favCountry.getText().toString();
                MyProfile.selfPortraitBean.favoriteDishes = et_favDishes.getText().toString();
                MyProfile.selfPortraitBean.favoriteBook = et_favBooks.getText().toString();
                MyProfile.selfPortraitBean.favoriteMovie = et_favMovie.getText().toString();
                MyProfile.selfPortraitBean.favoriteMusic = et_favMusic.getText().toString();
                // Sends what was just stored in the bean, not what is in the fields, so the
                // copying above must come first.
                callUpdateApi();
            }
        });
        // Keeps the keyboard hidden on open, although the screen is full of text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void callUpdateApi() {
        // Without network nothing is sent and the screen stays open, but the bean already holds
        // the edited answers.
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            }
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            // The arguments run from favoriteMusic down to aboutSwearing, the reverse of the
            // copying order. They must stay in the order of this NetworkClient method's
            // parameters.
            Disposable disposable = networkClient.addSelfPortraitProfileUser(Prefs.getInstance().getUserId(),
                    MyProfile.selfPortraitBean.favoriteMusic,
                    MyProfile.selfPortraitBean.favoriteMovie,
                    MyProfile.selfPortraitBean.favoriteBook,
                    MyProfile.selfPortraitBean.favoriteDishes,
                    MyProfile.selfPortraitBean.favoriteCountry,
                    MyProfile.selfPortraitBean.hobbies,
                    MyProfile.selfPortraitBean.favoritePlaces,
                    MyProfile.selfPortraitBean.bestThings,
                    MyProfile.selfPortraitBean.terribleThings,
                    MyProfile.selfPortraitBean.mostPeople,
                    MyProfile.selfPortraitBean.canYouForgive,
                    MyProfile.selfPortraitBean.religionYourLife,
                    MyProfile.selfPortraitBean.anyPets,
                    MyProfile.selfPortraitBean.bestQualities,
                    MyProfile.selfPortraitBean.shortcomings,
                    MyProfile.selfPortraitBean.jobIntresting,
                    MyProfile.selfPortraitBean.adventurousThings,
                    MyProfile.selfPortraitBean.likeTv,
                    MyProfile.selfPortraitBean.aboutSwearing)

                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        try {
                            // 100 is the success code and tells that the answers were added; any
                            // other code shows the server's message. The screen closes in both cases.
                            if (response.errorCode != 100) {
                                // Any code other than 100 shows the server's message; 100 confirms
                                // with a short toast.
                                AppUtility.showMessage(mActivity, response.message);
                            } else {
                                Toast.makeText(SelfPortraitProfile.this, "Added to your Profile", Toast.LENGTH_SHORT).show();
                            }

                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {
                                    mProgressDialog.hide();
                                    finish();
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure while handling the response still hides the dialog and
                            // closes the screen. The user sees no message.
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {
                                    mProgressDialog.hide();
                                    finish();
                                });
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        // A failed request shows the connection message and then closes the
                        // screen.
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                mProgressDialog.hide();
                               AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                                finish();
                            });
                        }
                    });
            // Held in compositeDisposable together with this activity's other subscriptions.
            compositeDisposable.add(disposable);
        }
    }

    private void initialize() {
        // Assigned before anything else so the network check in callUpdateApi has the activity.
        mActivity = this;
        et_swearing = findViewById(R.id.et_swearing);
        et_likeTv = findViewById(R.id.et_likeTv);
        et_adventurous = findViewById(R.id.et_adventurous);
        et_jobInteresting = findViewById(R.id.et_jobInteresting);
        et_shortcomings = findViewById(R.id.et_shortcomings);
        et_qualities = findViewById(R.id.et_qualities);
        et_pets = findViewById(R.id.et_pets);
        et_relegion = findViewById(R.id.et_relegion);
        et_forgive = findViewById(R.id.et_forgive);
        et_mostPeople = findViewById(R.id.et_mostPeople);
        et_terribleThing = findViewById(R.id.et_terribleThing);
        et_bestThing = findViewById(R.id.et_bestThing);
        et_place = findViewById(R.id.et_place);
        et_hobby = findViewById(R.id.et_hobby);
        et_favCountry = findViewById(R.id.et_favCountry);
        et_favDishes = findViewById(R.id.et_favDishes);
        et_favBooks = findViewById(R.id.et_favBooks);
        et_favMovie = findViewById(R.id.et_favMovie);
        et_favMusic = findViewById(R.id.et_favMusic);
        et_education = findViewById(R.id.et_education);
        btnSave = findViewById(R.id.btnSave);
        iv_back = findViewById(R.id.iv_back);

        // Reads the shared bean directly, so MyProfile.selfPortraitBean must be set before this
        // screen opens. Each field shows whatever the bean last held, including unsent edits from
        // an earlier save.
        et_swearing.setText(MyProfile.selfPortraitBean.aboutSwearing);
        et_likeTv.setText(MyProfile.selfPortraitBean.likeTv);
        et_adventurous.setText(MyProfile.selfPortraitBean.adventurousThings);
        et_jobInteresting.setText(MyProfile.selfPortraitBean.jobIntresting);
        et_shortcomings.setText(MyProfile.selfPortraitBean.shortcomings);
        et_qualities.setText(MyProfile.selfPortraitBean.bestQualities);
        et_pets.setText(MyProfile.selfPortraitBean.anyPets);
        et_relegion.setText(MyProfile.selfPortraitBean.religionYourLife);
        et_forgive.setText(MyProfile.selfPortraitBean.canYouForgive);
        et_mostPeople.setText(MyProfile.selfPortraitBean.mostPeople);
        et_terribleThing.setText(MyProfile.selfPortraitBean.terribleThings);
        et_bestThing.setText(MyProfile.selfPortraitBean.bestThings);
        et_place.setText(MyProfile.selfPortraitBean.favoritePlaces);
        et_hobby.setText(MyProfile.selfPortraitBean.hobbies);
        et_favCountry.setText(MyProfile.selfPortraitBean.favoriteCountry);
        et_favDishes.setText(MyProfile.selfPortraitBean.favoriteDishes);
        et_favBooks.setText(MyProfile.selfPortraitBean.favoriteBook);
        et_favMovie.setText(MyProfile.selfPortraitBean.favoriteMovie);
        et_favMusic.setText(MyProfile.selfPortraitBean.favoriteMusic);
    }
}
