/*
 * Shows another member's profile and lets the viewer favourite that member or open a private chat
 * with them. onCreate binds the views and then asks the server for the profile of the member whose
 * id arrives in the intent's "id" extra. When the reply carries error code 100, the handler fills
 * the header, the photo strip, the self-portrait list, the dating text and the personal-info rows,
 * in that order. Any other code shows the server's message and closes the screen. The same id is
 * sent with the favourite request and used as the chat login, and every network subscription is
 * added to the inherited compositeDisposable.
 */
package com.synelix.lovestar.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelix.lovestar.Common.Common;
import com.synelix.lovestar.MessagesActivity;
import com.synelix.lovestar.R;
import com.synelix.lovestar.SelfPortraitList;
import com.synelix.lovestar.adapter.ImageAdapter;
import com.synelix.lovestar.adapter.SelfPortraitAdapter;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.DatingProfileBean;
import com.synelix.lovestar.pojo.PersonalInfoBean;
import com.synelix.lovestar.pojo.ProfileDataBean;
import com.synelix.lovestar.pojo.SelfPortraitBean;
import com.synelix.lovestar.pojo.UserInfoBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A single-screen activity that is also its own click listener for the message and favourite
 * icons.
 */
public class OtherUserProfile extends BaseActivity implements View.OnClickListener {

    /**
     * Id of the member being shown. It is empty until initialize reads the "id" extra, and it
     * becomes null if that extra is absent.
     */
    String id = "";
    Intent intent;
    RecyclerView rv_images;
    ImageView iv_fav, iv_msg;
    Activity mActivity;
    TextView tv_place, textView4, textView9, textView10;
    PersonalInfoBean personalInfoBean;
    DatingProfileBean datingProfileBean;

    LinearLayout lin_lookingfor, lin_about_me;
    TextView tv_about_me, tv_lookingfor;
    View view_about_me, view_lookingfor;
    /**
     * Image URLs from the profile reply. The reply handler appends to this list, and
     * initRecyclerImages hands the list to the ImageAdapter.
     */
    ArrayList<String> userProfileImagesLists;

    ImageAdapter imageAdapter = null;
    /**
     * Question and answer rows built by updateSelfPortraitProfile, one for each answered question.
     */
    public ArrayList<SelfPortraitList> selfPortraitList;

    TextView tv_dating_describe;
    ImageView iv_profile;

    RecyclerView rv_self_portrait;
    SelfPortraitBean selfPortraitBean;

    LinearLayout lin_personal_info;

    /**
     * Each value view pairs with a view of the same name ending in _le. updatePersonalProfile
     * always shows or hides the two together.
     */
    TextView tv_appearance, tv_relation, tv_occupation, tv_living_arrangement,
            tv_liviv_family, tv_car, tv_smoking, tv_alcohol,
            tv_appearance_le, tv_relation_le, tv_occupation_le, tv_living_arrangement_le,
            tv_liviv_family_le, tv_car_le, tv_smoking_le, tv_alcohol_le;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_profile);
        // The layout must be set before initialize looks up views. initialize ends by starting the
        // profile request, so the click listeners are attached while that request is already in
        // flight.
        initialize();
        setListener();
    }

    private void initialize() {
        intent = getIntent();
        // This one extra is used twice: as the member id sent to the profile and favourite
        // requests, and as the login passed to createSessionForChat.
        id = intent.getStringExtra("id");
        mActivity = this;
        iv_fav = (ImageView) findViewById(R.id.iv_fav);
        iv_msg = (ImageView) findViewById(R.id.iv_msg);
        userProfileImagesLists = new ArrayList<>();
        selfPortraitList = new ArrayList<>();
        rv_self_portrait = (RecyclerView) findViewById(R.id.rv_self_portrait);
        rv_images = (RecyclerView) findViewById(R.id.rv_images);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView9 = (TextView) findViewById(R.id.textView9);
        textView10 = (TextView) findViewById(R.id.textView10);
        tv_place = (TextView) findViewById(R.id.tv_place);
        tv_dating_describe = (TextView) findViewById(R.id.tv_dating_describe);

        lin_lookingfor = (LinearLayout) findViewById(R.id.lin_lookingfor);
        lin_about_me = (LinearLayout) findViewById(R.id.lin_about_me);
        tv_lookingfor = (TextView) findViewById(R.id.tv_lookingfor);
        tv_about_me = (TextView) findViewById(R.id.tv_about_me);
        view_lookingfor = findViewById(R.id.view_lookingfor);
        view_about_me = findViewById(R.id.view_about_me);
        tv_appearance = (TextView) findViewById(R.id.tv_appearance);
        tv_relation = (TextView) findViewById(R.id.tv_relation);
        tv_occupation = (TextView) findViewById(R.id.tv_occupation);
        tv_living_arrangement = (TextView) findViewById(R.id.tv_livingarrange);
        tv_liviv_family = (TextView) findViewById(R.id.tv_livin_family);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_smoking = (TextView) findViewById(R.id.tv_smoking);
        tv_alcohol = (TextView) findViewById(R.id.tv_alcohol);

        tv_appearance_le = (TextView) findViewById(R.id.tv_appearance_le);
        tv_relation_le = (TextView) findViewById(R.id.tv_relation_le);
        tv_occupation_le = (TextView) findViewById(R.id.tv_occupation_le);
        tv_living_arrangement_le = (TextView) findViewById(R.id.tv_livingarrange_le);
        tv_liviv_family_le = (TextView) findViewById(R.id.tv_livin_family_le);
        tv_car_le = (TextView) findViewById(R.id.tv_car_le);
        tv_smoking_le = (TextView) findViewById(R.id.tv_smoking_le);
        tv_alcohol_le = (TextView) findViewById(R.id.tv_alcohol_le);

        lin_personal_info = (LinearLayout) findViewById(R.id.lin_personal_info);

        selfPortraitList = new ArrayList<>();
        rv_self_portrait = (RecyclerView) findViewById(R.id.rv_self_portrait);
        rv_images = (RecyclerView) findViewById(R.id.rv_images);

        iv_profile = (ImageView) findViewById(R.id.iv_profile);

        userProfileImagesLists = new ArrayList<>();

        // Runs last, so every view the reply handler writes to is already bound before the request
        // starts.
        userProfile();
    }


    private void setListener() {
        iv_msg.setOnClickListener(this);
        iv_fav.setOnClickListener(this);
    }

    /**
     * Fetches the profile, sending the viewer's stored user id and the shown member's id. When
     * isNetworkAvailable reports false, no request is made, no dialog appears and the views keep
     * their layout defaults.
     */
    private void userProfile() {
        if (AppUtility.isNetworkAvailable(mActivity, true)) {

            if (mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    // Uses the base activity's progress dialog. It is shown before the request is
                    // subscribed and hidden in each outcome branch below.
                    mProgressDialog.show();
                });
            }
            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            // The request runs on the io scheduler and the reply is delivered on the main thread,
            // so the handler may set views directly.
            Disposable disposable = client.getOtherUserProfile(Prefs.getInstance().getUserId(),
                    id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                        try {
                            // 100 is the only code handled as success, and the profile sections
                            // are filled only then.
                            if (response.errorCode == 100) {
                                ProfileDataBean profileDataBean = response.profileData;
                                UserInfoBean userInfoBean = profileDataBean.userInfo;
                                datingProfileBean = profileDataBean.datingProfile;
                                personalInfoBean = profileDataBean.personalInfo;
                                selfPortraitBean= profileDataBean.selfPortrait;
                                // Images from the reply are appended after whatever the list
                                // already holds, one by one in reply order.
                                for (int i=0; i<profileDataBean.userImages.size(); i++)
                                {
                                    userProfileImagesLists.add(profileDataBean.userImages.get(i));
                                }
                                // The count is taken from the list after appending. For example,
                                // three image URLs give the label "3 Photos".
                                textView10.setText(String.valueOf(userProfileImagesLists.size()) +" Photos");

                                // The avatar is circle-cropped, and the placeholder drawable shows
                                // until the image URL loads.
                                Glide.with(mActivity)
                                        .load(userInfoBean.image)
                                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder))
                                        .into(iv_profile);

                                // The adapter is built after the list is filled, so the strip
                                // starts with every image from this reply.
                                initRecyclerImages();

                                // The geocoder lookup runs on the io scheduler and fills in the
                                // place when it answers. An unreachable geocoder, a latitude or
                                // longitude that will not parse as a double, or an empty address
                                // list only leaves the place empty.
                                compositeDisposable.add(Observable.fromCallable(() -> new Geocoder(this, Locale.getDefault())
                                        .getFromLocation(Double.parseDouble(userInfoBean.latitude), Double.parseDouble(userInfoBean.longitude), 1))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(addresses -> {
                                            String city = addresses.get(0).getLocality();
                                            String country = addresses.get(0).getCountryName();
                                            tv_place.setText(city + ", "+country);
                                        }, Throwable::printStackTrace));

                                // A dob of exactly "0000-00-00" shows the name with no age. Any
                                // other value is cut at fixed offsets as yyyy-MM-dd; for example,
                                // "1990-07-15" passes year 1990, month 6 and day 15 to getAge.
                                if (userInfoBean.dob.equals("0000-00-00"))
                                {
                                    textView9.setText(userInfoBean.fullName);
                                }
                                else
                                {
                                    // dob month is 1-based, Calendar months are 0-based
                                    String age= getAge(Integer.parseInt(userInfoBean.dob.substring(0,4)), Integer.parseInt(userInfoBean.dob.substring(5,7)) - 1, Integer.parseInt(userInfoBean.dob.substring(8)));
                                    textView9.setText(userInfoBean.fullName +", "+age);
                                }
                                // The seen status text is shown exactly as the server sent it.
                                textView4.setText(userInfoBean.seenStatus);

                                // These three calls run in this order inside the try. An exception
                                // in one skips the ones after it and jumps to the catch, which
                                // hides the dialog and closes the screen.
                                updateSelfPortraitProfile();
                                updateDatingProfile();
                                updatePersonalProfile();
                            }


                            // The dialog is hidden in both cases. A code other than 100 also shows
                            // the server's message and finishes the activity.
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {
                                    mProgressDialog.hide();

                                    if (response.errorCode != 100) {
                                        AppUtility.showMessage(mActivity, response.message);
                                        finish();
                                    }
                                });
                            }
                        } catch (Exception exception) {
                            // Any exception thrown while reading the reply or filling the views,
                            // for example from parsing a malformed dob, lands here. This branch
                            // closes the screen without showing a message.
                            exception.printStackTrace();

                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {
                                    mProgressDialog.hide();
                                    finish();
                                });
                            }
                        }
                    }, throwable -> {
                        // The request itself failed, for example with no connection or an
                        // unreadable reply. The generic connection message is shown and the screen
                        // closes.
                        throwable.printStackTrace();

                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                mProgressDialog.hide();

                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                                finish();
                            });
                        }
                    });

            // The subscription is kept in the inherited composite so it can be disposed together
            // with the geocoder subscription and any favourite requests.
            compositeDisposable.add(disposable);
        }
    }


    /**
     * Each call creates a new horizontal layout manager and a new adapter over the whole image
     * list.
     */
    private void initRecyclerImages() {
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(mActivity);
        mLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_images.setLayoutManager(mLayoutManager1);

        imageAdapter = new ImageAdapter(mActivity, userProfileImagesLists);
        rv_images.setAdapter(imageAdapter);
    }


    /**
     * Rebuilds the list from scratch. It is cleared first, then one row is added for each
     * non-empty answer, in the fixed order below. With all 19 answers filled the list has 19 rows;
     * with none, the recycler shows nothing.
     */
    private void updateSelfPortraitProfile() {
        selfPortraitList.clear();
        if (!selfPortraitBean.favoriteMusic.equals(""))
            selfPortraitList.add(new SelfPortraitList("Your favourite Music", selfPortraitBean.favoriteMusic));
        if (!selfPortraitBean.favoriteMovie.equals(""))
            selfPortraitList.add(new SelfPortraitList("Your favourite Movie", selfPortraitBean.favoriteMovie));
        if (!selfPortraitBean.favoriteBook.equals(""))
            selfPortraitList.add(new SelfPortraitList("Your favourite Books", selfPortraitBean.favoriteBook));

        if (!selfPortraitBean.favoriteDishes.equals(""))
            selfPortraitList.add(new SelfPortraitList("Your favourite Dishes", selfPortraitBean.favoriteDishes));
        if (!selfPortraitBean.favoriteCountry.equals(""))
            selfPortraitList.add(new SelfPortraitList("Favourite Cities and Countries", selfPortraitBean.favoriteCountry));
        if (!selfPortraitBean.hobbies.equals(""))
            selfPortraitList.add(new SelfPortraitList("Your Hobbies", selfPortraitBean.hobbies));

        if (!selfPortraitBean.favoritePlaces.equals(""))
            selfPortraitList.add(new SelfPortraitList("Your favourite Places", selfPortraitBean.favoritePlaces));

        if (!selfPortraitBean.bestThings.equals(""))
            selfPortraitList.add(new SelfPortraitList("Best thing in life is", selfPortraitBean.bestThings));
        if (!selfPortraitBean.terribleThings.equals(""))
            selfPortraitList.add(new SelfPortraitList("The most terrible thing in life is", selfPortraitBean.terribleThings));

        if (!selfPortraitBean.mostPeople.equals(""))
            selfPortraitList.add(new SelfPortraitList("Which qualities do you value most in people", selfPortraitBean.mostPeople));
        if (!selfPortraitBean.canYouForgive.equals(""))
            selfPortraitList.add(new SelfPortraitList("What can you forgive and what cant you", selfPortraitBean.canYouForgive));

        if (!selfPortraitBean.religionYourLife.equals(""))
            selfPortraitList.add(new SelfPortraitList("What place does religion has in your life", selfPortraitBean.religionYourLife));

        if (!selfPortraitBean.anyPets.equals(""))
            selfPortraitList.add(new SelfPortraitList("Do you have any pets", selfPortraitBean.anyPets));
        if (!selfPortraitBean.bestQualities.equals(""))
            selfPortraitList.add(new SelfPortraitList("Your Best Qualities", selfPortraitBean.bestQualities));
        if (!selfPortraitBean.shortcomings.equals(""))
            selfPortraitList.add(new SelfPortraitList("Your Shortcomings", selfPortraitBean.shortcomings));

        if (!selfPortraitBean.jobIntresting.equals(""))
            selfPortraitList.add(new SelfPortraitList("What makes your job interesting", selfPortraitBean.jobIntresting));
        if (!selfPortraitBean.adventurousThings.equals(""))
            selfPortraitList.add(new SelfPortraitList("What is the most adventurous thing you have ever done", selfPortraitBean.adventurousThings));

        if (!selfPortraitBean.likeTv.equals(""))
            selfPortraitList.add(new SelfPortraitList("What do you like and dislike on TV", selfPortraitBean.likeTv));

        if (!selfPortraitBean.aboutSwearing.equals(""))
            selfPortraitList.add(new SelfPortraitList("What do you feel about swearing", selfPortraitBean.aboutSwearing));


        // The adapter is attached only after the list is complete, so it starts with every row.
        initRecycler();
    }


    /**
     * A vertical list with the default item animator. The adapter receives the list built by
     * updateSelfPortraitProfile.
     */
    private void initRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_self_portrait.setLayoutManager(layoutManager);
        rv_self_portrait.setItemAnimator(new DefaultItemAnimator());

        SelfPortraitAdapter adapter = new SelfPortraitAdapter(this, selfPortraitList);
        rv_self_portrait.setAdapter(adapter);
    }


    /**
     * Shows each personal-info row only when its value is present. The whole section is shown only
     * when at least one row is visible. When personalInfoBean is null, isVisible stays false and
     * the section is hidden.
     */
    private void updatePersonalProfile() {

        boolean isVisible = false;
        if (personalInfoBean != null) {
            // Each part stays empty when its field is the empty string. A non-empty part carries
            // its unit where it has one, plus the trailing separator.
            String height_temp = "", weight_temp = "", bodyType_temp = "", eyes_temp = "";

            if (!personalInfoBean.height.equals(""))
            {
                height_temp = personalInfoBean.height + " cm, ";
            }
            if (!personalInfoBean.weight.equals(""))
            {
                weight_temp = personalInfoBean.weight + " kg, ";
            }
            if (!personalInfoBean.bodyType.equals(""))
            {
                bodyType_temp = personalInfoBean.bodyType + ", ";
            }
            if (!personalInfoBean.eyes.equals(""))
            {
                eyes_temp = personalInfoBean.eyes + ", ";
            }

            // Each present part carries a trailing ", " and bodyHas closes the string; with no
            // bodyHas the last separator is dropped. For example, height "180", weight "", bodyType
            // "Slim", eyes "" and bodyHas "Tattoo" give "180 cm, Slim, Tattoo". The row is hidden
            // only when all five parts are empty.
            String appearance = (height_temp + weight_temp + bodyType_temp + eyes_temp
                    + (personalInfoBean.bodyHas == null ? "" : personalInfoBean.bodyHas)).replaceAll(", $", "");

            if (!TextUtils.isEmpty(appearance)) {
                tv_appearance.setText(appearance);
                tv_appearance.setVisibility(View.VISIBLE);
                tv_appearance_le.setVisibility(View.VISIBLE);
                isVisible = true;
            } else {
                tv_appearance.setVisibility(View.GONE);
                tv_appearance_le.setVisibility(View.GONE);
            }

            // TextUtils.isEmpty counts both null and "" as empty, so either one hides the row
            // together with its label. The same rule holds for the rows below.
            if (!TextUtils.isEmpty(personalInfoBean.relationship)) {
                tv_relation.setText(personalInfoBean.relationship);
                tv_relation.setVisibility(View.VISIBLE);
                tv_relation_le.setVisibility(View.VISIBLE);
                isVisible = true;
            } else {
                tv_relation.setVisibility(View.GONE);
                tv_relation_le.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(personalInfoBean.occupation)) {
                tv_occupation.setText(personalInfoBean.occupation);
                tv_occupation.setVisibility(View.VISIBLE);
                tv_occupation_le.setVisibility(View.VISIBLE);
                isVisible = true;
            } else {
                tv_occupation.setVisibility(View.GONE);
                tv_occupation_le.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(personalInfoBean.livingArrangement)) {
                tv_living_arrangement.setText(personalInfoBean.livingArrangement);
                tv_living_arrangement.setVisibility(View.VISIBLE);
                tv_living_arrangement_le.setVisibility(View.VISIBLE);
                isVisible = true;
            } else {
                tv_living_arrangement.setVisibility(View.GONE);
                tv_living_arrangement_le.setVisibility(View.GONE);

            }

            if (!TextUtils.isEmpty(personalInfoBean.livingFamily)) {
                tv_liviv_family.setText(personalInfoBean.livingFamily);
                tv_liviv_family.setVisibility(View.VISIBLE);
                tv_liviv_family_le.setVisibility(View.VISIBLE);
                isVisible = true;
            } else {
                tv_liviv_family.setVisibility(View.GONE);
                tv_liviv_family_le.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(personalInfoBean.car)) {
                tv_car.setText(personalInfoBean.car);
                tv_car.setVisibility(View.VISIBLE);
                tv_car_le.setVisibility(View.VISIBLE);
                isVisible = true;
            } else {
                tv_car.setVisibility(View.GONE);
                tv_car_le.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(personalInfoBean.smoking)) {
                tv_smoking.setText(personalInfoBean.smoking);
                tv_smoking.setVisibility(View.VISIBLE);
                tv_smoking_le.setVisibility(View.VISIBLE);
                isVisible = true;
            } else {
                tv_smoking.setVisibility(View.GONE);
                tv_smoking_le.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(personalInfoBean.alcohol)) {
                tv_alcohol.setText(personalInfoBean.alcohol);
                tv_alcohol.setVisibility(View.VISIBLE);
                tv_alcohol_le.setVisibility(View.VISIBLE);
                isVisible = true;
            } else {
                tv_alcohol.setVisibility(View.GONE);
                tv_alcohol_le.setVisibility(View.GONE);
            }
        }

        // Set once after every row is decided. For example, only an occupation value gives one
        // visible row and a visible section.
        lin_personal_info.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts with the about-me and looking-for blocks hidden, builds one sentence from the search
     * fields, and then reveals each block only when its text is non-empty.
     */
    public void updateDatingProfile() {

        String datingStatus = "";
        lin_about_me.setVisibility(View.GONE);
        tv_about_me.setVisibility(View.GONE);
        view_about_me.setVisibility(View.GONE);


        lin_lookingfor.setVisibility(View.GONE);
        tv_lookingfor.setVisibility(View.GONE);
        view_lookingfor.setVisibility(View.GONE);

        // The age range is added only when both ends are present. For example, searchFor "Women",
        // ageFrom "25", ageTo "30" and whatFor "friendship" give "Women  between 25 and 30 years
        // old for friendship". With all four fields empty, the text is set to "".
        if (!datingProfileBean.searchFor.equals(""))
            datingStatus = datingProfileBean.searchFor+ " ";

        if (!datingProfileBean.ageFrom.equals("") && !datingProfileBean.ageTo.equals(""))
            datingStatus = datingStatus + " between "+datingProfileBean.ageFrom+" and "+
                    datingProfileBean.ageTo +" years old ";
        if (!datingProfileBean.whatFor.equals(""))
            datingStatus = datingStatus + "for "+datingProfileBean.whatFor;
        tv_dating_describe.setText(datingStatus);

        // The block, its text and its divider view are made visible together. The same holds for
        // the looking-for block below.
        if (!datingProfileBean.aboutMe.equals(""))
        {
            lin_about_me.setVisibility(View.VISIBLE);
            tv_about_me.setVisibility(View.VISIBLE);
            view_about_me.setVisibility(View.VISIBLE);
            tv_about_me.setText(datingProfileBean.aboutMe);
        }

        if (!datingProfileBean.lookingFor.equals(""))
        {
            lin_lookingfor.setVisibility(View.VISIBLE);
            tv_lookingfor.setVisibility(View.VISIBLE);
            view_lookingfor.setVisibility(View.VISIBLE);
            tv_lookingfor.setText(datingProfileBean.lookingFor);
        }
    }

    /**
     * Returns the number of whole years between the given date and today, as text. The month
     * argument is 0-based, as Calendar expects. Only year, month and day of month are compared, so
     * the time of day that dob.set leaves in place does not matter.
     */
    public String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // Comparing the month, then the day of the month, tells whether this year's birthday has
        // passed. For example, a year difference of 30 with the birthday in July and today in June gives 29.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))){
            age--;
        }

        return new Integer(age).toString();
    }

    @Override
    public void onClick(View v) {
        // Only the two icons registered in setListener reach this switch. Any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_msg:
                // The shown member's id is passed as the chat login.
                createSessionForChat(id);
                break;

            case R.id.iv_fav:
                // Favouriting leaves the screen open. Only a failure produces a message.
                callApiFavourite();
                break;

        }
    }

    /**
     * Sends the favourite request for the shown member. Every outcome dismisses the dialog. Only a
     * reply with a code other than 100, or a failed request, shows a message, and the activity
     * stays open in all cases.
     */
    private void callApiFavourite() {
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            // A new dialog replaces mProgressDialog on every favourite tap, and is dismissed when
            // the reply arrives.
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage("Please Wait...");

            if (mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    mProgressDialog.show();
                });
            }
            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            // The request uses the same id pair as the profile request, with the viewer's id
            // first. It runs on io and is observed on the main thread.
            Disposable disposable = client.favPeople(Prefs.getInstance().getUserId(),
                    id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                        try {

                            // The message is shown from the main thread, since the reply is
                            // observed there.
                            if (response.errorCode != 100) {
                                AppUtility.showMessage(mActivity, response.message);
                            }

                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {

                                    mProgressDialog.dismiss();
                                });
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {
                                    mProgressDialog.dismiss();
                                });
                            }
                        }
                    }, throwable -> {
                        // A failed request shows the generic connection message after the dialog
                        // is dismissed.
                        throwable.printStackTrace();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                mProgressDialog.dismiss();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                        }
                    });

            compositeDisposable.add(disposable);
        }
    }




    /**
     * Makes two chained asynchronous calls: it looks up the user by login, then creates a private
     * dialog that lists only that user as occupant. The progress dialog is dismissed in each of
     * the three callbacks. Success opens MessagesActivity and finishes this screen; either failure
     * shows the exception text as a toast and stays here.
     */
    private void createSessionForChat(String login) {
        //QB chat
        final ProgressDialog pDialog = new ProgressDialog(OtherUserProfile.this);
        pDialog.setMessage("Please Wait...");
        // Not cancelable, so the user waits until one of the callbacks dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();

        QBUsers.getUserByLogin(login).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                // The occupant list holds only the found user's id. That same list also produces
                // the dialog name below.
                ArrayList<Integer> occupantId = new ArrayList<Integer>();
                occupantId.add(qbUser.getId());

                QBChatDialog dialog = new QBChatDialog();
                dialog.setName(Common.createChatDialogName(occupantId));
                // PRIVATE makes the dialog a one-to-one chat with the listed occupant.
                dialog.setType(QBDialogType.PRIVATE);
                dialog.setOccupantsIds(occupantId);

                QBRestChatService.createChatDialog(dialog).performAsync(new QBEntityCallback<QBChatDialog>() {
                    @Override
                    public void onSuccess(QBChatDialog qbChatDialog, Bundle bundle) {
                        pDialog.dismiss();
                        Toast.makeText(mActivity, "You can now chat with the user", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(mActivity, MessagesActivity.class);
                        startActivity(i);
                        // This screen is finished after MessagesActivity starts, so going back
                        // does not return to this profile.
                        finish();
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        pDialog.dismiss();
                        Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                // The lookup failed, so no dialog is created and the second call never runs.
                pDialog.dismiss();
                Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
