/*
 * Runs the signed-in user's own profile screen: it loads the profile from the server, fills the
 * header, photo strip and the dating, personal and self-portrait sections, and hosts the side
 * drawer used to move to other screens. onCreate binds the layout, then initialize looks up views,
 * setListener routes every click to onClick, and userProfile fetches the data whose handler calls
 * the three section update methods. The profile sections are kept in public static beans, and
 * onActivityResult redraws a section from them when its edit screen returns with request code 101,
 * 102 or 103. A new photo goes through selectImage, the chooser result (5 or 6), CropperActivity
 * (204) and callApiUploadImage, with the status field deciding whether it replaces the avatar.
 * Every request runs on the io scheduler, delivers on the main thread and is tracked in the
 * inherited compositeDisposable.
 */
package com.synelix.lovestar;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelix.lovestar.activities.Albums;
import com.synelix.lovestar.activities.BaseActivity;
import com.synelix.lovestar.activities.CropperActivity;
import com.synelix.lovestar.activities.DatingProfile;
import com.synelix.lovestar.activities.PersonalProfile;
import com.synelix.lovestar.activities.SelfPortraitProfile;
import com.synelix.lovestar.adapter.ImageAdapter;
import com.synelix.lovestar.adapter.SelfPortraitAdapter;
import com.synelix.lovestar.adapter.SidebarAdapter;
import com.synelix.lovestar.databinding.ActivityMyProfileBinding;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.DatingProfileBean;
import com.synelix.lovestar.pojo.PersonalInfoBean;
import com.synelix.lovestar.pojo.ProfileDataBean;
import com.synelix.lovestar.pojo.SelfPortraitBean;
import com.synelix.lovestar.pojo.UserInfoBean;
import com.synelix.lovestar.utils.AppConstants;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.ImageIntent;
import com.synelix.lovestar.utils.MarshmallowPermission;
import com.synelix.lovestar.utils.Prefs;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Listens for clicks on all its drawer and profile views through one onClick switch on view ids,
 * and receives from ImageIntent the path of each file it creates for a picture.
 */
public class MyProfile extends BaseActivity implements View.OnClickListener, ImageIntent.OnImageChosenListener {
    /**
     * Found by the same drawer_layout id that data binding exposes as binding.drawerLayout;
     * onBackPressed and onClick close the drawer through this field.
     */
    DrawerLayout drawer;
    private Activity mActivity;
    private ActivityMyProfileBinding binding;
    LinearLayout lin_boost, lin_nearby, lin_meet, lin_chat, lin_message, lin_views, lin_likes, lin_header;
    ImageView iv_settings, iv_profileside, iv_profile, iv_profileadd;
    TextView tv_rank, tv_name, tv_place, tv_dating_describe;
    SeekBar seekBar;

    private SidebarAdapter sidebarAdapter;
    /**
     * Either "1" (iv_profile tapped, replace the main picture) or "0" (iv_profileadd tapped, add a
     * photo); it is sent as the status part of the upload and decides whether the uploaded image
     * becomes the avatar.
     */
    String status = "0";

    //Profile Info's & Data
    LinearLayout lin_about_me, lin_lookingfor;
    TextView tv_about_me, tv_lookingfor, tv_dating_change, tv_personalchange, tv_selfportrait_change;
    View view_about_me, view_lookingfor;
    /**
     * Assigned from each successful profile response; the section update methods read these fields
     * rather than taking arguments, and being static they outlive this activity instance and are
     * reachable from other classes.
     */
    public static DatingProfileBean datingProfileBean;
    public static PersonalInfoBean personalInfoBean;
    public static SelfPortraitBean selfPortraitBean;

    //PersonalInfo Details
    LinearLayout lin_personal_info;
    TextView tv_appearance, tv_relation, tv_occupation, tv_living_arrangement, tv_liviv_family, tv_car, tv_smoking, tv_alcohol;
    TextView tv_appearance_le, tv_relation_le, tv_occupation_le, tv_living_arrangement_le, tv_liviv_family_le, tv_car_le, tv_smoking_le, tv_alcohol_le;


    //Self Portrait
    public ArrayList<SelfPortraitList> selfPortraitList;
    RecyclerView rv_self_portrait;

    //RecyclerImages
    RecyclerView rv_images;
    int imageTaken = 0;
    private ImageIntent mImageIntent;

    /**
     * Built in onActivityResult for request 204, together with reqId and reqStatus, and sent by
     * callApiUploadImage, which is called right after they are set.
     */
    MultipartBody.Part image;

    /**
     * Photo URLs from the profile response plus each successful upload; it feeds ImageAdapter, the
     * photo count in textView10 and the Albums screen.
     */
    ArrayList<String> userProfileImagesLists;
    ImageAdapter imageAdapter = null;
    TextView all_pics;
    MarshmallowPermission marshmallowPermission;
    /**
     * Path of the picture being processed: first the file reported by onImageFileCreated, then the
     * real path of a gallery pick, and finally the cropped file returned by CropperActivity.
     */
    String mImageFilePath;
    RequestBody reqId, reqStatus;
    /**
     * Shared Intent field reused by most onClick cases.
     */
    Intent i;
    TextView textView4, textView9, textView10;
    EditText et_status;
    LinearLayout lin_layout;

    /**
     * Order matters: the content view must be set before initialize looks up views, and
     * userProfile runs last because its response handler writes into the views initialize found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Inflates the layout as the content view and returns its binding, used here for the
        // toolbar, the drawer and the boost sidebar.
        binding = DataBindingUtil.setContentView(mActivity, R.layout.activity_my_profile);
        setSupportActionBar(binding.appBarMyprofile.appBar.toolbar);

        // open side menu
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, binding.drawerLayout, binding.appBarMyprofile.appBar.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();

        initialize();
        setListener();
        userProfile();
    }

    /**
     * Looks up views with findViewById and sets up the status editor, the scroll view's focus
     * handling and the boost sidebar; it relies on the content view set in onCreate.
     */
    private void initialize() {
        drawer = findViewById(R.id.drawer_layout);
        marshmallowPermission = new MarshmallowPermission(this);
        // ImageIntent gets this activity both as its context and as the OnImageChosenListener that
        // receives created file paths.
        mImageIntent = new ImageIntent(this, this);

        lin_boost = (LinearLayout) findViewById(R.id.lin_boost);
        lin_nearby = (LinearLayout) findViewById(R.id.lin_nearby);
        lin_meet = (LinearLayout) findViewById(R.id.lin_meet);
        lin_chat = (LinearLayout) findViewById(R.id.lin_chat);
        lin_message = (LinearLayout) findViewById(R.id.lin_message);
        lin_views = (LinearLayout) findViewById(R.id.lin_views);
        lin_likes = (LinearLayout) findViewById(R.id.lin_likes);
        lin_header = findViewById(R.id.lin_header);
        lin_layout = findViewById(R.id.lin_layout);
        all_pics = findViewById(R.id.all_pics);

        iv_settings = (ImageView) findViewById(R.id.iv_settings);
        textView4 = findViewById(R.id.textView4);
        textView9 = findViewById(R.id.textView9);
        textView10 = findViewById(R.id.textView10);
        tv_place = findViewById(R.id.tv_place);
        tv_dating_describe = findViewById(R.id.tv_dating_describe);

        iv_profileside = findViewById(R.id.iv_profileside);
        tv_rank = findViewById(R.id.tvRank);

        //Looking for
        lin_lookingfor = findViewById(R.id.lin_lookingfor);
        lin_about_me = findViewById(R.id.lin_about_me);
        tv_lookingfor = findViewById(R.id.tv_lookingfor);
        tv_about_me = findViewById(R.id.tv_about_me);
        view_lookingfor = findViewById(R.id.view_lookingfor);
        view_about_me = findViewById(R.id.view_about_me);
        tv_dating_change = findViewById(R.id.tv_dating_change);
        tv_personalchange = findViewById(R.id.tv_personalchange);
        tv_selfportrait_change = findViewById(R.id.tv_selfportrait_change);

        //Personal
        tv_appearance = findViewById(R.id.tv_appearance);
        tv_relation = findViewById(R.id.tv_relation);
        tv_occupation = findViewById(R.id.tv_occupation);
        tv_living_arrangement = findViewById(R.id.tv_livingarrange);
        tv_liviv_family = findViewById(R.id.tv_livin_family);
        tv_car = findViewById(R.id.tv_car);
        tv_smoking = findViewById(R.id.tv_smoking);
        tv_alcohol = findViewById(R.id.tv_alcohol);

        tv_appearance_le = findViewById(R.id.tv_appearance_le);
        tv_relation_le = findViewById(R.id.tv_relation_le);
        tv_occupation_le = findViewById(R.id.tv_occupation_le);
        tv_living_arrangement_le = findViewById(R.id.tv_livingarrange_le);
        tv_liviv_family_le = findViewById(R.id.tv_livin_family_le);
        tv_car_le = findViewById(R.id.tv_car_le);
        tv_smoking_le = findViewById(R.id.tv_smoking_le);
        tv_alcohol_le = findViewById(R.id.tv_alcohol_le);
        lin_personal_info = findViewById(R.id.lin_personal_info);

        //Self Portrait
        selfPortraitList = new ArrayList<>();
        rv_self_portrait = findViewById(R.id.rv_self_portrait);

        rv_images = findViewById(R.id.rv_images);
        iv_profile = findViewById(R.id.iv_profile);
        iv_profileadd = findViewById(R.id.iv_profileadd);

        et_status = findViewById(R.id.et_status);
        // Makes the keyboard offer a Done action for the status text.
        et_status.setImeOptions(EditorInfo.IME_ACTION_DONE);

        userProfileImagesLists = new ArrayList<>();

        tv_name = findViewById(R.id.tv_name);
        // The seek bar only displays a value; disabling it and its clicks stops the user from
        // dragging it.
        seekBar = findViewById(R.id.seekBar);
        seekBar.setEnabled(false);
        seekBar.setClickable(false);

        // Lets the scroll view take focus itself, so a touch anywhere on it pulls focus out of
        // et_status, which fires the focus listener set on et_status below.
        ScrollView scrollView = findViewById(R.id.scrollView);
        scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so scrolling and child clicks still
                // work after focus moves.
                v.requestFocusFromTouch();
                return false;
            }
        });

        et_status.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the status field loses focus, its current text is sent to the server,
                // whether or not it changed.
                if (!hasFocus) {
                    //update your profile status
                    callApiUpdateStatus();
                }
            }
        });

        // Keeps only the first word of the stored name: a limit of 2 splits "first middle last"
        // into "first" and "middle last". An empty name still yields one empty element, so arr[0]
        // always exists.
        String[] arr = Prefs.getInstance().getName().split(" ", 2);
        tv_name.setText(arr[0]);
        tv_rank.setText("Rank : " + Prefs.getInstance().getRank());
        // Three-column grid of the boost users held in HomeActivity.boostUserList; the item
        // listener is empty, so taps on them do nothing here.
        binding.rvBoostSide.setLayoutManager(new GridLayoutManager(mActivity, 3));
        sidebarAdapter = new SidebarAdapter(mActivity, HomeActivity.boostUserList);
        binding.rvBoostSide.setAdapter(sidebarAdapter);
        sidebarAdapter.setListener((bean) -> {
        });

        // Keeps the keyboard closed when the screen opens even though et_status can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Sends the user id and the current status text while the progress dialog shows. On success it
     * only hides the dialog, while a failed request shows the connection error and closes the
     * screen, as does an exception inside the success handler.
     */
    private void callApiUpdateStatus() {
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                // runOnUiThread lets the inherited mProgressDialog be shown whatever thread calls
                // this method.
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            }
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            // subscribeOn(io) runs the request off the main thread and observeOn(mainThread)
            // delivers both handlers on it, so they may touch views.
            Disposable disposable = networkClient.updateStatus(Prefs.getInstance().getUserId(), et_status.getText().toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    baseResponse -> {
                        try {
                            // 100 is the success code checked by every response handler here.
                            if (baseResponse.errorCode == 100) {
                                //do on success
                            }
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.hide());
                            }
                        } catch (
                                Exception e) {
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {
                                    mProgressDialog.hide();
                                    finish();
                                });
                            }
                        }
                    },
                    throwable -> {
                        throwable.printStackTrace();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                mProgressDialog.hide();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                                finish();
                            });
                        }
                    });
            // Tracked in the compositeDisposable inherited from BaseActivity, with the activity's
            // other subscriptions.
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Every listener is this activity, so each click lands in onClick and is told apart by view
     * id.
     */
    private void setListener() {
        lin_header.setOnClickListener(this);
        lin_boost.setOnClickListener(this);
        lin_nearby.setOnClickListener(this);
        lin_meet.setOnClickListener(this);
        lin_chat.setOnClickListener(this);
        lin_message.setOnClickListener(this);
        lin_views.setOnClickListener(this);
        lin_likes.setOnClickListener(this);

        tv_dating_change.setOnClickListener(this);
        tv_personalchange.setOnClickListener(this);
        tv_selfportrait_change.setOnClickListener(this);

        iv_profile.setOnClickListener(this);
        iv_profileadd.setOnClickListener(this);

        iv_settings.setOnClickListener(this);
        all_pics.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open drawer; otherwise HomeActivity is started and
        // finishAffinity closes this activity and those beneath it in the task.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            startActivity(new Intent(mActivity, HomeActivity.class));
            finishAffinity();
        }
    }

    /**
     * Loads the profile for the stored user id. On code 100 it keeps the three section beans,
     * fills status, photos, avatars, place, name with age and seen text, then renders the
     * sections; any other code shows the server's message and closes the screen, and exceptions or
     * network errors close it too.
     */
    private void userProfile() {
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            }
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = networkClient.getUserProfile(Prefs.getInstance().getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    baseResponse -> {
                        try {
                            if (baseResponse.errorCode == 100) {
                                //do on success
                                ProfileDataBean profileDataBean = baseResponse.profileData;
                                UserInfoBean userInfoBean = profileDataBean.userInfo;
                                datingProfileBean = profileDataBean.datingProfile;
                                personalInfoBean = profileDataBean.personalInfo;
                                selfPortraitBean = profileDataBean.selfPortrait;
                                et_status.setText(baseResponse.profileData.userInfo.userStatus);
                                // Appends rather than replaces; userProfile runs once from
                                // onCreate, so the list starts empty here.
                                for (int i = 0; i < profileDataBean.userImages.size(); i++) {
                                    userProfileImagesLists.add(profileDataBean.userImages.get(i));
                                }
                                // For example three URLs give "3 Photos".
                                textView10.setText(String.valueOf(userProfileImagesLists.size()) + " Photos");

                                // The same URL goes into the main avatar and the drawer avatar,
                                // both cropped to a circle with a placeholder shown while loading.
                                Glide.with(mActivity)
                                        .load(userInfoBean.image)
                                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder))
                                        .into(iv_profile);

                                Glide.with(mActivity)
                                        .load(userInfoBean.image)
                                        .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder))
                                        .into(iv_profileside);

                                // The stored image URL later decides, in callApiUploadImage,
                                // whether an added photo also becomes the avatar.
                                Prefs.getInstance().setImage(userInfoBean.image);
                                // The adapter is created only now, after the list is filled, which
                                // is why callApiUploadImage checks it for null.
                                initRecyclerImages();

                                // The geocoder lookup runs on the io scheduler, off this main
                                // thread callback, and fills in the place when it answers. A
                                // latitude or longitude that does not parse, a failed lookup or an
                                // empty address list only leaves the place empty.
                                compositeDisposable.add(Observable.fromCallable(() -> new Geocoder(this, Locale.getDefault())
                                        .getFromLocation(Double.parseDouble(userInfoBean.latitude), Double.parseDouble(userInfoBean.longitude), 1))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(addresses -> {
                                            String city = addresses.get(0).getLocality();
                                            String country = addresses.get(0).getCountryName();
                                            tv_place.setText(city + ", " + country);
                                        }, Throwable::printStackTrace));

                                // "0000-00-00" marks an unset birth date, so only the name is
                                // shown.
                                if (userInfoBean.dob.equals("0000-00-00")) {
                                    textView9.setText(userInfoBean.fullName);
                                } else {
                                    // The date is read as yyyy-MM-dd: characters 0 to 3 give the
                                    // year, 5 and 6 the month and 8 onward the day, which getAge
                                    // takes as a 1-based month; a non-numeric part throws and the
                                    // catch below closes the screen.
                                    String age = getAge(Integer.parseInt(userInfoBean.dob.substring(0, 4)), Integer.parseInt(userInfoBean.dob.substring(5, 7)), Integer.parseInt(userInfoBean.dob.substring(8)));
                                    textView9.setText(userInfoBean.fullName + ", " + age);
                                }

                                textView4.setText(userInfoBean.seenStatus);
                                // The section renderers run after all three beans are assigned,
                                // since they read the static fields rather than arguments.
                                updateSelfPortraitProfile();
                                updateDatingProfile();
                                updatePersonalProfile();
                            }
                            // The dialog is hidden for every code; only a non-100 code also shows
                            // the server's message and closes the screen.
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {
                                    mProgressDialog.hide();
                                    if (baseResponse.errorCode != 100) {
                                        AppUtility.showMessage(mActivity, baseResponse.message);
                                        finish();
                                    }
                                });
                            }
                        } catch (
                                Exception e) {
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {
                                    mProgressDialog.hide();
                                    finish();
                                });
                            }
                        }
                    },
                    throwable -> {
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

    /**
     * Shows the photo URLs in a strip; callApiUploadImage later appends to the same list field and
     * notifies this adapter.
     */
    private void initRecyclerImages() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // Horizontal, so the photos scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_images.setLayoutManager(layoutManager);

        imageAdapter = new ImageAdapter(mActivity, userProfileImagesLists);
        rv_images.setAdapter(imageAdapter);
    }

    /**
     * Rebuilds the list from selfPortraitBean in a fixed order of 19 questions, adding a pair only
     * when the answer is not empty, then hands it to a fresh adapter. Clearing first keeps
     * repeated calls, such as after the edit screen returns with 103, from duplicating rows.
     */
    private void updateSelfPortraitProfile() {
        selfPortraitList.clear();
        if (!selfPortraitBean.favoriteMusic.equals("")) {
            selfPortraitList.add(new SelfPortraitList("Your favourite Music", selfPortraitBean.favoriteMusic));
        }
        if (!selfPortraitBean.favoriteMovie.equals("")) {
            selfPortraitList.add(new SelfPortraitList("Your favourite Movie", selfPortraitBean.favoriteMovie));
        }
        if (!selfPortraitBean.favoriteBook.equals("")) {
            selfPortraitList.add(new SelfPortraitList("Your favourite Books", selfPortraitBean.favoriteBook));
        }
        if (!selfPortraitBean.favoriteDishes.equals("")) {
            selfPortraitList.add(new SelfPortraitList("Your favourite Dishes", selfPortraitBean.favoriteDishes));
        }
        if (!selfPortraitBean.favoriteCountry.equals("")) {
            selfPortraitList.add(new SelfPortraitList("Favourite Cities and Countries", selfPortraitBean.favoriteCountry));
        }
        if (!selfPortraitBean.hobbies.equals("")) {
            selfPortraitList.add(new SelfPortraitList("Your Hobbies", selfPortraitBean.hobbies));
        }
        if (!selfPortraitBean.favoritePlaces.equals("")) {
            selfPortraitList.add(new SelfPortraitList("Your favourite Places", selfPortraitBean.favoritePlaces));
        }
        if (!selfPortraitBean.bestThings.equals("")) {
            selfPortraitList.add(new SelfPortraitList("Best thing in life is", selfPortraitBean.bestThings));
        }
        if (!selfPortraitBean.terribleThings.equals("")) {
            selfPortraitList.add(new SelfPortraitList("The most terrible thing in life is", selfPortraitBean.terribleThings));
        }
        if (!selfPortraitBean.mostPeople.equals("")) {
            selfPortraitList.add(new SelfPortraitList("Which qualities do you value most in people", selfPortraitBean.mostPeople));
        }
        if (!selfPortraitBean.canYouForgive.equals("")) {
            selfPortraitList.add(new SelfPortraitList("What can you forgive and what cant you", selfPortraitBean.canYouForgive));
        }
        if (!selfPortraitBean.religionYourLife.equals("")) {
            selfPortraitList.add(new SelfPortraitList("What place does religion has in your life", selfPortraitBean.religionYourLife));
        }
        if (!selfPortraitBean.anyPets.equals("")) {
            selfPortraitList.add(new SelfPortraitList("Do you have any pets", selfPortraitBean.anyPets));
        }
        if (!selfPortraitBean.bestQualities.equals("")) {
            selfPortraitList.add(new SelfPortraitList("Your Best Qualities", selfPortraitBean.bestQualities));
        }
        if (!selfPortraitBean.shortcomings.equals("")) {
            selfPortraitList.add(new SelfPortraitList("Your Shortcomings", selfPortraitBean.shortcomings));
        }
        if (!selfPortraitBean.jobIntresting.equals("")) {
            selfPortraitList.add(new SelfPortraitList("What makes your job interesting", selfPortraitBean.jobIntresting));
        }
        if (!selfPortraitBean.adventurousThings.equals("")) {
            selfPortraitList.add(new SelfPortraitList("What is the most adventurous thing you have ever done", selfPortraitBean.adventurousThings));
        }
        if (!selfPortraitBean.likeTv.equals("")) {
            selfPortraitList.add(new SelfPortraitList("What do you like and dislike on TV", selfPortraitBean.likeTv));
        }
        if (!selfPortraitBean.aboutSwearing.equals("")) {
            selfPortraitList.add(new SelfPortraitList("What do you feel about swearing", selfPortraitBean.aboutSwearing));
        }

        initRecycler();
    }

    /**
     * Creates a new layout manager and adapter on each call, so the list shown always reflects the
     * current selfPortraitList.
     */
    private void initRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rv_self_portrait.setLayoutManager(layoutManager);
        rv_self_portrait.setItemAnimator(new DefaultItemAnimator());
        rv_self_portrait.setAdapter(new SelfPortraitAdapter(this, selfPortraitList));
    }

    /**
     * Each personal row shows its value view and its label view (the _le twin) together, or hides
     * both. isVisible turns true when any row is shown, and the whole section is hidden when none
     * is, including when the bean is null.
     */
    private void updatePersonalProfile() {
        boolean isVisible = false;
        if (personalInfoBean != null) {
            String height_temp = "", weight_temp = "", bodyType_temp = "", eyes_temp = "";
            if (!personalInfoBean.height.equals("")) {
                height_temp = personalInfoBean.height + " cm, ";
            }
            if (!personalInfoBean.weight.equals("")) {
                weight_temp = personalInfoBean.weight + " kg, ";
            }
            if (!personalInfoBean.bodyType.equals("")) {
                bodyType_temp = personalInfoBean.bodyType + ", ";
            }
            if (!personalInfoBean.eyes.equals("")) {
                eyes_temp = personalInfoBean.eyes + ", ";
            }

            // Joins the filled appearance parts and drops one trailing ", ". For height "170",
            // empty weight, body type "slim", eyes "blue" and null bodyHas it builds "170 cm,
            // slim, blue, " and shows "170 cm, slim, blue".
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

            // TextUtils.isEmpty treats null and "" alike, so these rows hide in both cases.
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

        lin_personal_info.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides both the about-me and looking-for blocks first, so redrawing after the edit screen
     * returns hides a block whose answer was cleared; then it builds the one-line summary and
     * reveals only the blocks whose answers are not empty.
     */
    public void updateDatingProfile() {
        String datingStatus = "";
        lin_about_me.setVisibility(View.GONE);
        tv_about_me.setVisibility(View.GONE);
        view_about_me.setVisibility(View.GONE);

        lin_lookingfor.setVisibility(View.GONE);
        tv_lookingfor.setVisibility(View.GONE);
        view_lookingfor.setVisibility(View.GONE);
        if (!datingProfileBean.searchFor.equals("")) {
            datingStatus = datingProfileBean.searchFor + " ";
        }

        // The age range is added only when both ends are set. For searchFor "Woman", ages "25" and
        // "30" and whatFor "friendship" the text becomes "Woman  between 25 and 30 years old for
        // friendship", with two spaces after the first word. With every part empty the summary is
        // set to empty text.
        if (!datingProfileBean.ageFrom.equals("") && !datingProfileBean.ageTo.equals("")) {
            datingStatus = datingStatus + " between " + datingProfileBean.ageFrom + " and " + datingProfileBean.ageTo + " years old ";
        }

        if (!datingProfileBean.whatFor.equals("")) {
            datingStatus = datingStatus + "for " + datingProfileBean.whatFor;
        }

        tv_dating_describe.setText(datingStatus);

        if (!datingProfileBean.aboutMe.equals("")) {
            lin_about_me.setVisibility(View.VISIBLE);
            tv_about_me.setVisibility(View.VISIBLE);
            view_about_me.setVisibility(View.VISIBLE);
            tv_about_me.setText(datingProfileBean.aboutMe);
        }

        if (!datingProfileBean.lookingFor.equals("")) {
            lin_lookingfor.setVisibility(View.VISIBLE);
            tv_lookingfor.setVisibility(View.VISIBLE);
            view_lookingfor.setVisibility(View.VISIBLE);
            tv_lookingfor.setText(datingProfileBean.lookingFor);
        }
    }

    /**
     * Takes a 1-based month. The year difference is reduced by one while today's month and day
     * are still before the birthday's. For example, someone born 1990-07-15 is 34 - 1 = 33 on
     * 2024-03-01, because March is before July.
     */
    public String getAge(int year, int month, int day) {
        // Both start at the current moment; set below changes only the date of dob, and only year,
        // month and day are compared, so the time of day plays no part.
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // month is 1-based, Calendar months are 0-based
        dob.set(year, month - 1, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        // Returns the age as decimal text for joining after the name.
        return new Integer(age).toString();
    }

    /**
     * Drawer destinations close the drawer, start their screen and finish this one, so the profile
     * is not left behind them. The three change links instead start editors for a result and keep
     * this screen open.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_header:
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.iv_settings:
                drawer.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, Settings.class);
                startActivity(i);
                finish();
                break;
            case R.id.lin_boost:
                drawer.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, BoostProfileActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.lin_nearby:
                // Finishing alone returns to whichever activity lies beneath in the task.
                finish();
                break;
            case R.id.lin_meet:
                drawer.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, MeetNewPeople.class);
                startActivity(i);
                finish();
                break;
            case R.id.lin_chat:
                drawer.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, AnonymousChatActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.lin_message:
                drawer.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, MessagesActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.lin_views:
                drawer.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, NewViews.class);
                startActivity(i);
                finish();
                break;
            case R.id.lin_likes:
                drawer.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, LikesActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.iv_profile:
                //new change a profile Image
                status = "1";
                selectImage();
                break;
            case R.id.iv_profileadd:
                //new add a profile Image
                status = "0";
                selectImage();
                break;
            // Codes 101, 102 and 103 tell onActivityResult which section to redraw.
            case R.id.tv_dating_change: //Edit Textview
                i = new Intent(mActivity, DatingProfile.class);
                startActivityForResult(i, 101);
                break;
            case R.id.tv_personalchange: //Edit Textview
                i = new Intent(mActivity, PersonalProfile.class);
                startActivityForResult(i, 102);
                break;
            case R.id.tv_selfportrait_change: //Edit Textview
                i = new Intent(mActivity, SelfPortraitProfile.class);
                startActivityForResult(i, 103);
                break;
            case R.id.all_pics:
                // Albums opens only when at least one photo URL exists, and receives the list as
                // the "images" extra.
                if (userProfileImagesLists.size() != 0) {
                    Intent i = new Intent(mActivity, Albums.class);
                    i.putStringArrayListExtra("images", userProfileImagesLists);
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Codes 101 to 103 redraw a section from its static bean whatever the result code. The image
     * chain needs RESULT_OK: 5 sends the path already recorded by onImageFileCreated to the
     * cropper, 6 turns the picked content URI into a file path and sends that, and 204 uploads the
     * cropped file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            updateDatingProfile();
        } else if (requestCode == 102) {
            updatePersonalProfile();
        } else if (requestCode == 103) {
            updateSelfPortraitProfile();
        } else if (resultCode == RESULT_OK && requestCode == 5) {
            cropImage(mImageFilePath);
        } else if (resultCode == RESULT_OK && requestCode == 6) {
            Uri selectedImageUri = data.getData();
            mImageFilePath = AppUtility.getRealPathFromURI(mActivity, selectedImageUri);
            cropImage(mImageFilePath);
        } else if (resultCode == RESULT_OK && requestCode == 204) {
            // Builds a multipart form part named "image" from the cropped file, plus plain-text
            // parts for the user id and status, then starts the upload.
            if (data != null && data.hasExtra("path")) {
                mImageFilePath = data.getStringExtra("path");
                File f = new File(mImageFilePath);
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), f);
                image = MultipartBody.Part.createFormData("image", f.getName(), requestFile);

                // With an empty stored email, the local cropped path is saved as the profile image
                // straight away.
                if (Prefs.getInstance().getEmail().equals("")) {
                    Prefs.getInstance().setImage(mImageFilePath);
                }
                reqId = RequestBody.create(MediaType.parse("text/plain"), Prefs.getInstance().getUserId());
                reqStatus = RequestBody.create(MediaType.parse("text/plain"), status);
                callApiUploadImage();

                // When replacing the avatar, the view shows the bitmap held in AppConstants.bitmap
                // at once, before the upload answers.
                if (status.equals("1")) {
                    iv_profile.setImageBitmap(AppConstants.bitmap);
                }

            }
        }
    }

    /**
     * Needs image, reqId and reqStatus from onActivityResult first. On code 100 the returned URL
     * joins the photo list and the count is refreshed; on another code the server's message is
     * shown, and unlike userProfile the screen stays open after any failure.
     */
    private void callApiUploadImage() {
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            }
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = networkClient.uploadImage(reqId, image, reqStatus).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    baseResponse -> {
                        try {
                            if (baseResponse.errorCode == 100) {
                                //do on success
                                userProfileImagesLists.add(baseResponse.imageData.image);
                                // The adapter is built once the profile has loaded.
                                if (imageAdapter != null) {
                                    imageAdapter.notifyDataSetChanged();
                                }
                                if (textView10 != null) {
                                    textView10.setText(String.valueOf(userProfileImagesLists.size()) + " Photos");
                                }

                                // The upload becomes the avatar when it was a replacement or when
                                // no image is stored yet; so with an empty stored image even a
                                // photo added with status "0" takes the avatar place.
                                if (status.equals("1") || Prefs.getInstance().getImage().equals("")) {
                                    Glide.with(mActivity)
                                            .load(baseResponse.imageData.image)
                                            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder))
                                            .into(iv_profile);

                                    Glide.with(mActivity)
                                            .load(baseResponse.imageData.image)
                                            .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder))
                                            .into(iv_profileside);

                                    Prefs.getInstance().setImage(baseResponse.imageData.image);

                                    // The QuickBlox user is updated with only its id and the new
                                    // image URL as custom data; both callbacks are empty, so the
                                    // outcome is not acted on.
                                    QBUser user = new QBUser();
                                    user.setCustomData(baseResponse.imageData.image);
                                    user.setId(Prefs.getInstance().getQBUserId());

                                    QBUsers.updateUser(user).performAsync(new QBEntityCallback<QBUser>() {
                                        @Override
                                        public void onSuccess(QBUser qbUser, Bundle bundle) {
                                        }

                                        @Override
                                        public void onError(QBResponseException e) {
                                        }
                                    });
                                }
                            } else {
                                AppUtility.showMessage(mActivity, baseResponse.message);
                            }
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.hide());
                            }
                        } catch (
                                Exception e) {
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.hide());
                            }
                        }
                    },
                    throwable -> {
                        throwable.printStackTrace();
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
     * An empty path does nothing; otherwise CropperActivity receives it as the "image" extra and
     * its result comes back with code 204.
     */
    private void cropImage(String path) {
        if (!path.equalsIgnoreCase("")) {
            Intent intent = new Intent(mActivity, CropperActivity.class);
            intent.putExtra("image", path);
            startActivityForResult(intent, 204);
        }
    }

    /**
     * Opens the chooser through ImageIntent; any exception from it is only printed.
     */
    private void selectImage() {
        try {
            mImageIntent.showImageChooser();
            imageTaken = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty paths are ignored, so an earlier path is kept; a path stored here is what
     * request code 5 later hands to the cropper.
     */
    @Override
    public void onImageFileCreated(String imagePath) {
        if (AppUtility.isNotNullOrEmpty(imagePath)) {
            mImageFilePath = imagePath;
        }
    }
}
