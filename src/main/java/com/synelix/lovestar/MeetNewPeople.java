/*
 * Shows candidate profiles one at a time and records a like or dislike for each. getData fetches a
 * page, changeViewDetails walks it to the next entry whose isLike is 0 and fills the name, age,
 * image count, distance, status and image pager, and the like and dislike buttons send a vote
 * through callApi, whose success calls changeViewDetails again. The fields meetDataBean, clicked,
 * urls, like_user_id and type carry state between these steps. Requests run on the io scheduler,
 * replies are handled on the main thread, and each subscription joins the inherited
 * compositeDisposable.
 */
package com.synelix.lovestar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelix.lovestar.activities.BaseActivity;
import com.synelix.lovestar.activities.ImagesOnly;
import com.synelix.lovestar.adapter.SidebarAdapter;
import com.synelix.lovestar.adapter.ViewPagerAdapter;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.BoostUser;
import com.synelix.lovestar.pojo.MeetDataBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

public class MeetNewPeople extends BaseActivity implements View.OnClickListener {
    LinearLayout lin_boost, lin_nearby, lin_meet, lin_chat, lin_message, lin_views, lin_likes, lin_header, lin_img;
    ImageView iv_settings, iv_profileside, img_like, img_dislike;
    TextView tv_name_age, tv_images_count, tv_kms, tv_name, tv_rank,tv_status;
    RecyclerView rv_BoostSide;
    /**
     * Reused by the navigation branches of onClick to hold the Intent they launch.
     */
    Intent i;
    Activity mActivity;
    /**
     * The current page of profiles; each successful getData reply replaces it, and
     * changeViewDetails clears it once it is used up.
     */
    ArrayList<MeetDataBean> meetDataBean;
    private ViewPager pager = null;
    private ViewPagerAdapter pagerAdapter = null;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private SidebarAdapter sidebarAdapter;
    /**
     * Progress dialog for getData only; callApi uses the inherited mProgressDialog, so the two
     * kinds of request keep separate dialogs.
     */
    ProgressDialog pDialog;
    /**
     * clicked is the index of the next profile to consider. Once a profile is shown, clicked sits
     * one past it, so the shown profile is at clicked - 1. start is the server offset; it stays 0,
     * as the server leaves out the profiles already voted on.
     */
    int clicked = 0, start = 0, limit = 20;
    /**
     * Set just before callApi, which reads them as the vote's target id and as "like" or
     * "dislike".
     */
    String like_user_id = "", type = "";
    /**
     * Image URLs of the profile on screen, given to the pager and, when lin_img is tapped, to
     * ImagesOnly.
     */
    ArrayList<String> urls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_new_people);
        // initialize starts the first fetch, but its reply is handled on the main thread, which is
        // busy with onCreate, so the reply cannot run before setData and setListener have
        // finished.
        initialize();
        setData();
        setListener();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        // The same drawer toggle as the other drawer screens: each finished open or close rebuilds
        // the options menu and resyncs the indicator.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open, R.string.close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
                syncState();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
                syncState();
            }
        };

        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

    }

    private void setData() {
        Glide.with(mActivity).load(Prefs.getInstance().getImage()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder)).into(iv_profileside);

        String name=Prefs.getInstance().getName();
        // Keeps only the first word of the stored name, so "Jo Ann Lee" shows as "Jo", and a name
        // with no space is shown whole.
        String[] parts = name.split(" ", 2);
        name= parts[0];
        tv_name.setText(name);

        tv_rank.setText("Rank : " + Prefs.getInstance().getRank());
    }

    private void initialize() {
        mActivity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        toolbar.showOverflowMenu();
        setSupportActionBar(toolbar);
        iv_profileside = (ImageView) findViewById(R.id.iv_profileside);
        iv_settings = (ImageView) findViewById(R.id.iv_settings);
        // Starts empty so that meetDataBean.size() reads 0, rather than failing, before the first
        // reply arrives.
        meetDataBean = new ArrayList<>();
        tv_images_count = (TextView) findViewById(R.id.tv_images_count);
        lin_img = (LinearLayout) findViewById(R.id.lin_img);
        tv_kms = (TextView) findViewById(R.id.tv_kms);
        tv_name_age = (TextView) findViewById(R.id.tv_name_age);
        tv_status = (TextView) findViewById(R.id.tv_status);
        lin_boost = (LinearLayout) findViewById(R.id.lin_boost);
        lin_nearby = (LinearLayout) findViewById(R.id.lin_nearby);
        lin_meet = (LinearLayout) findViewById(R.id.lin_meet);
        lin_chat = (LinearLayout) findViewById(R.id.lin_chat);
        lin_message = (LinearLayout) findViewById(R.id.lin_message);
        lin_views = (LinearLayout) findViewById(R.id.lin_views);
        lin_likes = (LinearLayout) findViewById(R.id.lin_likes);
        lin_header = (LinearLayout) findViewById(R.id.lin_header);

        rv_BoostSide = (RecyclerView) findViewById(R.id.rv_boost_side);

        // Starts empty so that tapping lin_img before any profile is shown passes an empty list to
        // ImagesOnly.
        urls = new ArrayList<>();
        pager = (ViewPager) findViewById(R.id.view_pager);

        tv_name = (TextView) findViewById(R.id.tvName);
        tv_rank = (TextView) findViewById(R.id.tvRank);

        img_like = (ImageView) findViewById(R.id.img_like);
        img_dislike = (ImageView) findViewById(R.id.img_dislike);

        GridLayoutManager mLayoutManager3 = new GridLayoutManager(mActivity, 3);
        rv_BoostSide.setLayoutManager(mLayoutManager3);

        sidebarAdapter = new SidebarAdapter(mActivity, HomeActivity.boostUserList);
        rv_BoostSide.setAdapter(sidebarAdapter);

        sidebarAdapter.setListener(new SidebarAdapter.OnItemClick() {
            @Override
            public void onItemClick(BoostUser bean) {
            }
        });

        // The first page is requested as soon as the views are found.
        getData();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void addImagesToDisplay() {
        // A new adapter is set for each shown profile, replacing the previous profile's images in
        // the pager.
        pager.setAdapter(new ViewPagerAdapter(getApplicationContext(), urls, 0));
    }

    private void setListener() {
        // Every view here shares this activity as its listener, and onClick tells them apart by
        // view id.
        lin_header.setOnClickListener(this);
        lin_boost.setOnClickListener(this);
        lin_nearby.setOnClickListener(this);
        lin_meet.setOnClickListener(this);
        lin_chat.setOnClickListener(this);
        lin_message.setOnClickListener(this);
        lin_views.setOnClickListener(this);
        lin_likes.setOnClickListener(this);
        iv_settings.setOnClickListener(this);
        img_like.setOnClickListener(this);
        img_dislike.setOnClickListener(this);
        lin_img.setOnClickListener(this);
    }

    /**
     * Does nothing without a network. Requests 20 profiles from offset start. errorCode
     * 100 is treated as success. Any other code shows the server message and the no-profiles
     * dialog.
     */
    private void getData() {
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            // A new dialog is made for each fetch and kept in pDialog so that the reply handlers
            // and openDialog can dismiss it.
            pDialog = new ProgressDialog(mActivity);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("Please Wait...");
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> pDialog.show());
            }

            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable =
                    client.getNewPeopleData(Prefs.getInstance().getUserId(), String.valueOf(start), "20")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                        try {
                                            if (response.errorCode == 100) {
                                                // The reply list replaces the page. clicked is 0
                                                // here, either on the first load or after
                                                // changeViewDetails reset it, so the scan starts at
                                                // the page's first entry.
                                                meetDataBean = (ArrayList<MeetDataBean>) response.meetData;
                                                changeViewDetails();
                                            } else {
                                                AppUtility.showMessage(mActivity, response.message);
                                                openDialog();
                                            }
                                            // The dialog is dismissed after success and after a
                                            // server error alike; an exception thrown while
                                            // filling the views is printed and also ends with the
                                            // dismissal.
                                            if (mActivity != null) {
                                                mActivity.runOnUiThread(() -> pDialog.dismiss());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (mActivity != null) {
                                                mActivity.runOnUiThread(() -> pDialog.dismiss());
                                            }
                                        }
                                    },
                                    throwable -> {
                                        // A transport failure dismisses the dialog and shows the
                                        // generic connection error from the string resources.
                                        throwable.printStackTrace();
                                        if (mActivity != null) {
                                            mActivity.runOnUiThread(() -> {
                                                pDialog.dismiss();
                                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                                            });
                                        }
                                    });
            // Collected in the inherited compositeDisposable, together with every vote request of
            // this screen.
            compositeDisposable.add(disposable);
        }
    }

    private void openDialog() {
        // Built non-cancelable, so only its buttons close it, and both of them finish the
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,AlertDialog.THEME_HOLO_DARK);
        builder.setMessage("No profiles matching your preferences were found. Change your search parameters and try again.");
        builder.setCancelable(false);
        // The fetch's progress dialog is dismissed here too, before the alert appears.
        pDialog.dismiss();
        builder.setPositiveButton(
                "Change",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        builder.create().show();
    }

    // Shows the next profile not yet liked; loads the next page when the current one is used up.
    private void changeViewDetails() {
        // Worked case: on a page of three where entry 0 has isLike 1 and entry 1 has isLike 0, the
        // call skips entry 0, shows entry 1 and leaves clicked at 2, so the next successful vote
        // starts the scan at entry 2.
        if (clicked < meetDataBean.size()) {
            // Any nonzero isLike marks an entry to skip, and the method calls itself once for each
            // skipped entry, so a run of n skipped entries nests n calls.
            if (meetDataBean.get(clicked).isLike != 0) {
                clicked++;
                changeViewDetails();
            } else {
                // dob is read by position as yyyy-MM-dd: for "1995-07-14" the year is 1995, the
                // month is 7 - 1 = 6 because Calendar months start at 0, and the day is 14.
                String age = getAge(Integer.parseInt(meetDataBean.get(clicked).dob.substring(0, 4)), Integer.parseInt(meetDataBean.get(clicked).dob.substring(5, 7)) - 1, Integer.parseInt(meetDataBean.get(clicked).dob.substring(8)));
                // urls now refers to this profile's album list itself, which both the pager and
                // the ImagesOnly extra then use.
                urls = meetDataBean.get(clicked).imagesAlbum;
                tv_name_age.setText(meetDataBean.get(clicked).fullName + ", " + age);
                tv_images_count.setText(String.valueOf(meetDataBean.get(clicked).imageCount));
                tv_kms.setText(String.valueOf(meetDataBean.get(clicked).distance) + "Km");
                tv_status.setText(meetDataBean.get(clicked).status);
                clicked++;
                // The pager is rebuilt only after urls is reassigned, so it shows this profile's
                // album.
                addImagesToDisplay();
            }
        } else {
            // The page is used up: every profile on it was voted on, and the server leaves those
            // out, so the next page is fetched from the same offset.
            meetDataBean.clear();
            // Resetting clicked before getData leaves the vote buttons inert until the next page
            // arrives, because they ignore taps while clicked is 0.
            clicked = 0;
            getData();
        }
    }

    /**
     * Age is the difference in years, minus one if today's month and day are still before the
     * birth date's. For example, a birth date of 2000-12-31 checked on 2024-06-01 gives 24 -
     * 1 = 23.
     */
    public String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // Only the date fields are set, and the time of day stays as now. Only YEAR, MONTH and
        // DAY_OF_MONTH are read below.
        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // Equal month and day count as the birthday reached, so on the birthday itself the full
        // year difference is returned.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        // Returned as text because the caller only joins it into tv_name_age.
        return new Integer(age).toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each drawer entry that leads elsewhere closes the drawer, starts its screen and
            // finishes this activity.
            case R.id.lin_header:
                drawer.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, MyProfile.class);
                startActivity(i);
                finish();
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

            // Nearby only finishes this activity, which reveals whatever screen lies beneath it in
            // the task.
            case R.id.lin_nearby:
                finish();
                break;

            // Meet is the current screen, so only the drawer closes.
            case R.id.lin_meet:
                drawer.closeDrawer(GravityCompat.START);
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

            case R.id.lin_img:
                // This branch does not finish the activity, so Back from the image viewer returns
                // to this screen.
                Intent intent = new Intent(mActivity, ImagesOnly.class);
                intent.putStringArrayListExtra("images", urls);
                startActivity(intent);
                break;

            case R.id.img_like:
                // The vote targets the profile on screen, which is at clicked - 1. clicked is 0
                // while no profile is shown, as while a page loads, and the tap then does nothing.
                if (clicked == 0) {
                    break;
                }
                if (clicked - 1 < meetDataBean.size()) {
                    // The vote's type and target id go into fields that callApi reads when it
                    // builds the request.
                    type = "like";
                    like_user_id = meetDataBean.get(clicked - 1).id;
                    callApi();
                } else {
                    openDialog();
                }
                break;

            // Dislike follows the same path as like and differs only in the type string sent.
            case R.id.img_dislike:
                if (clicked == 0) {
                    break;
                }
                if (clicked - 1 < meetDataBean.size()) {
                    type = "dislike";
                    like_user_id = meetDataBean.get(clicked - 1).id;
                    callApi();
                } else {
                    openDialog();
                }
                break;
        }
    }

    /**
     * Sends the pending vote and, on success, advances to the next unseen profile, which may
     * trigger a new page fetch. mProgressDialog is an inherited field; each vote builds a new one
     * and dismisses it when the reply arrives.
     */
    private void callApi() {
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage("Please Wait...");
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            }

            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable =
                    client.likeUnlikePeople(Prefs.getInstance().getUserId(), like_user_id, type)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                        try {
                                            // On success the next profile is shown from the same
                                            // page, or a new page is fetched if that was the last
                                            // one. On a server error code the message and the
                                            // no-profiles dialog appear, and both of the dialog's
                                            // buttons finish the activity.
                                            if (response.errorCode == 100) {
                                                changeViewDetails();
                                            } else {
                                                AppUtility.showMessage(mActivity, response.message);
                                                openDialog();
                                            }
                                            // The vote dialog is dismissed after success and after
                                            // a server error alike, and also when filling the
                                            // views throws.
                                            if (mActivity != null) {
                                                mActivity.runOnUiThread(() -> mProgressDialog.dismiss());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (mActivity != null) {
                                                mActivity.runOnUiThread(() -> mProgressDialog.dismiss());
                                            }
                                        }
                                    },
                                    throwable -> {
                                        // A transport failure dismisses the vote dialog and shows
                                        // the generic connection error while the current profile
                                        // stays on screen.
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

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it starts HomeActivity, and finishAffinity
        // finishes this activity and those beneath it in the task with the same affinity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            startActivity(new Intent(mActivity, HomeActivity.class));
            finishAffinity();
        }
    }
}
