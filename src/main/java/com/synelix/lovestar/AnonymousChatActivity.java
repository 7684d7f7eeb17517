/*
 * Shows a drawer screen that lists chat groups under three tabs (popular, nearby, own chats),
 * fetched for the user's current position. onCreate wires the views and drawer, asks for location
 * permission and logs the user into QuickBlox chat. Once permission is held, startLocationRequest
 * streams location fixes, and the first fix triggers loadGroups. loadGroups fills all three lists
 * from one server call, and initRecycler shows the list picked by the field from, which the tab
 * clicks set. Most drawer rows start another screen and finish this one, and back goes to
 * HomeActivity.
 */
package com.synelix.lovestar;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.location.LocationRequest;
import com.synelix.lovestar.activities.BaseActivity;
import com.synelix.lovestar.activities.CreateGroup;
import com.synelix.lovestar.adapter.GroupChatDialogAdapter;
import com.synelix.lovestar.adapter.SidebarAdapter;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.NearbyDataBean;
import com.synelix.lovestar.pojo.PopularDataBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;
import com.patloew.rxlocation.RxLocation;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.model.QBUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the click listener for the drawer rows, tabs and add-group icon registered in
 * setListener.
 */
public class AnonymousChatActivity extends BaseActivity implements View.OnClickListener {
    Activity mActivity;
    TextView tv_rank, tv_name, popular, nearchats, mychats;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    ImageView iv_profileside, iv_settings, addgroup, addmember;
    LinearLayout lin_header, lin_boost, lin_nearby, lin_meet, lin_chat, lin_message, lin_views, lin_likes;
    RecyclerView rv_BoostSide;
    private SidebarAdapter sidebarAdapter;
    Intent i;
    View viewpopular, viewnearchat, viewmychat;
    /**
     * Selected tab: 0 popular, 1 nearby, 2 my chats. onClick sets it, and initRecycler reads it
     * after each load.
     */
    int from = 0;
    RecyclerView rv_groups;
    /**
     * The three lists are filled together by a single loadGroups response and cleared at the start
     * of every load.
     */
    ArrayList<NearbyDataBean> nearbyDataBean;
    ArrayList<PopularDataBean> popularDataBean;
    ArrayList<NearbyDataBean> myChatsBean;
    /**
     * Last geocoded position. It stays null until the first update arrives; tab clicks check it
     * before calling loadGroups, which reads its coordinates directly.
     */
    private Location location;
    /**
     * Stays 0 until the first location update has triggered loadGroups, then becomes 1 so later
     * updates only refresh location.
     */
    int alreadyCalled = 0;
    /**
     * Progress dialog for loadGroups; a new one is created on each load.
     */
    ProgressDialog pDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anonymous_chat);
        // initialize must run first, because setData, setListener and the drawer toggle all use
        // the views it looks up. It also installs the toolbar as the action bar that
        // getSupportActionBar returns below.
        initialize();
        setData();
        // Starts location updates now if permission is held; otherwise it shows the request, whose
        // result comes back through onRequestPermissionsResult.
        methodRequiresPermission();
        setListener();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        // The toggle ties the toolbar's navigation icon to the drawer. invalidateOptionsMenu and
        // syncState on open and close redraw the menu and the icon state.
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

        // Called after the listener is set so the icon matches the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState();
        // Runs the chat session and login in the background while a progress dialog covers the
        // screen.
        createSessionForChat();
        methodRequiresPermission();
    }

    private void initialize() {
        mActivity = this;
        popularDataBean = new ArrayList<>();
        nearbyDataBean = new ArrayList<>();
        myChatsBean = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer);
        toolbar.showOverflowMenu();
        setSupportActionBar(toolbar);
        tv_rank = findViewById(R.id.tvRank);
        tv_name = findViewById(R.id.tvName);
        iv_profileside = findViewById(R.id.iv_profileside);
        iv_settings = findViewById(R.id.iv_settings);
        lin_boost = findViewById(R.id.lin_boost);
        lin_nearby = findViewById(R.id.lin_nearby);
        lin_meet = findViewById(R.id.lin_meet);
        lin_chat = findViewById(R.id.lin_chat);
        lin_message = findViewById(R.id.lin_message);
        lin_views = findViewById(R.id.lin_views);
        lin_likes = findViewById(R.id.lin_likes);
        lin_header = findViewById(R.id.lin_header);
        rv_BoostSide = findViewById(R.id.rv_boost_side);
        popular = findViewById(R.id.popular);
        nearchats = findViewById(R.id.nearchats);
        mychats = findViewById(R.id.mychats);
        viewpopular = findViewById(R.id.viewpopular);
        viewnearchat = findViewById(R.id.viewnearchat);
        viewmychat = findViewById(R.id.viewmychat);
        rv_groups = findViewById(R.id.rv_groups);
        addgroup = findViewById(R.id.addgroup);

        // The boost sidebar lays its users out in a three-column grid, using HomeActivity's static
        // boostUserList.
        GridLayoutManager mLayoutManager3 = new GridLayoutManager(mActivity, 3);
        rv_BoostSide.setLayoutManager(mLayoutManager3);

        sidebarAdapter = new SidebarAdapter(mActivity, HomeActivity.boostUserList);
        rv_BoostSide.setAdapter(sidebarAdapter);
        sidebarAdapter.setListener(bean -> {

        });
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setListener() {
        lin_header.setOnClickListener(this);
        lin_boost.setOnClickListener(this);
        lin_nearby.setOnClickListener(this);
        lin_meet.setOnClickListener(this);
        lin_chat.setOnClickListener(this);
        lin_message.setOnClickListener(this);
        lin_views.setOnClickListener(this);
        lin_likes.setOnClickListener(this);
        iv_settings.setOnClickListener(this);
        popular.setOnClickListener(this);
        nearchats.setOnClickListener(this);
        mychats.setOnClickListener(this);
        addgroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the group creation screen and finishes this activity.
            case R.id.addgroup: {
                Intent i = new Intent(this, CreateGroup.class);
                startActivity(i);
                finish();
                break;
            }
            // Each tab case stores its index in from, shows its own indicator view and hides the
            // other two, then loads groups if a position is known. With no position yet it shows a
            // message and reruns the permission check, which starts another location request when
            // permission is held.
            case R.id.popular:
                from = 0;
                viewpopular.setVisibility(View.VISIBLE);
                viewmychat.setVisibility(View.INVISIBLE);
                viewnearchat.setVisibility(View.INVISIBLE);
                if (location == null) {
                    AppUtility.showMessage(mActivity, R.string.message_location_not_found);
                    methodRequiresPermission();
                } else {
                    loadGroups();
                }

                break;
            case R.id.nearchats:
                from = 1;
                viewnearchat.setVisibility(View.VISIBLE);
                viewmychat.setVisibility(View.INVISIBLE);
                viewpopular.setVisibility(View.INVISIBLE);
                if (location == null) {
                    AppUtility.showMessage(mActivity, R.string.message_location_not_found);
                    methodRequiresPermission();
                } else {
                    loadGroups();
                }

                break;
            case R.id.mychats:
                from = 2;
                viewmychat.setVisibility(View.VISIBLE);
                viewnearchat.setVisibility(View.INVISIBLE);
                viewpopular.setVisibility(View.INVISIBLE);
                if (location == null) {
                    AppUtility.showMessage(mActivity, R.string.message_location_not_found);
                    methodRequiresPermission();
                } else {
                    loadGroups();
                }

                break;
            // Drawer rows like this one close the drawer, start their screen and finish this
            // activity, so switching screens does not stack copies of it.
            case R.id.lin_header:
                drawer.closeDrawer(Gravity.START);
                i = new Intent(mActivity, MyProfile.class);
                startActivity(i);
                finish();
                break;
            case R.id.iv_settings:
                drawer.closeDrawer(Gravity.START);
                i = new Intent(mActivity, Settings.class);
                startActivity(i);
                finish();
                break;
            case R.id.lin_boost:
                drawer.closeDrawer(Gravity.START);
                i = new Intent(mActivity, BoostProfileActivity.class);
                startActivity(i);
                finish();
                break;
            // The nearby row only finishes this activity, returning to whatever screen lies
            // beneath it.
            case R.id.lin_nearby:
                finish();
                break;
            case R.id.lin_meet:
                drawer.closeDrawer(Gravity.START);
                i = new Intent(mActivity, MeetNewPeople.class);
                startActivity(i);
                finish();
                break;
            // The chat row only closes the drawer and stays on this screen.
            case R.id.lin_chat:
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.lin_message:
                drawer.closeDrawer(Gravity.START);
                i = new Intent(mActivity, MessagesActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.lin_views:
                drawer.closeDrawer(Gravity.START);
                i = new Intent(mActivity, NewViews.class);
                startActivity(i);
                finish();
                break;
            case R.id.lin_likes:
                drawer.closeDrawer(Gravity.START);
                i = new Intent(mActivity, LikesActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }

    /**
     * EasyPermissions calls this method again once request 205 is fully granted, which is how
     * updates start after the user accepts. The annotation value must match the request code
     * passed below.
     */
    @AfterPermissionGranted(205)
    private void methodRequiresPermission() {
        // Both coarse and fine location are requested together, and hasPermissions is true only
        // when both are held.
        String[] perms = {android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION};

        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission
            startLocationRequest();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.location_rationale),
                    205, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Builds a high-accuracy request at a 5000 ms interval and has RxLocation check the device
     * location settings, showing the resolution prompt if needed. Updates are subscribed only when
     * that check emits true. Each fix is reverse-geocoded to an Address, and location is rebuilt
     * from that Address's latitude and longitude rather than from the raw fix.
     */
    private void startLocationRequest() {
        RxLocation rxLocation = new RxLocation(mActivity);
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000);

        // Rechecks that at least one location permission is held; with neither, nothing is
        // subscribed.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Subscriptions go into the inherited compositeDisposable so they can be disposed
            // together.
            compositeDisposable.add(rxLocation.settings().checkAndHandleResolution(locationRequest)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            compositeDisposable.add(rxLocation.location().updates(locationRequest)
                                    .flatMap(location -> rxLocation.geocoding().fromLocation(location).toObservable())
                                    .subscribe(address -> {
                                        // A fresh Location object is created on each update, so
                                        // the field always holds the newest coordinates.
                                        location = new Location("");
                                        location.setLatitude(address.getLatitude());
                                        location.setLongitude(address.getLongitude());
                                        // load the groups only on the first location fix
                                        if (alreadyCalled == 0) {
                                            loadGroups();
                                            alreadyCalled = 1;
                                        }

                                    }));

                        }
                    }));
            // Sets a process-wide RxJava error handler that prints errors. Errors from the
            // location streams, which pass no error callback to subscribe, are routed to this
            // handler.
            RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        }

    }

    /**
     * Callers must make sure location is set, since its latitude and longitude are read without a
     * null check. After clearing the lists, and only if the network is available, it shows a
     * progress dialog and requests group data for the stored user id and current coordinates on
     * the io scheduler. Results are delivered on the main thread.
     */
    private void loadGroups() {
        popularDataBean.clear();
        nearbyDataBean.clear();
        myChatsBean.clear();
        // With no network nothing is fetched, so the lists stay empty and no dialog is shown.
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            pDialog = new ProgressDialog(mActivity);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("Please Wait...");
            if (mActivity != null)
                mActivity.runOnUiThread(() -> pDialog.show());
            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = client.getGroupData(Prefs.getInstance().getUserId(), String.valueOf(location.getLatitude()),
                    String.valueOf(location.getLongitude()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        try {
                            // Error code 100 marks success: the three arrays from groupData are
                            // appended and the list for the current from is rebuilt. Any other
                            // code shows the server's message instead.
                            if (response.errorCode == 100) {
                                popularDataBean.addAll(response.groupData.popularData);
                                nearbyDataBean.addAll(response.groupData.nearbyData);
                                myChatsBean.addAll(response.groupData.myChatData);
                                initRecycler(from);
                            } else {
                                AppUtility.showMessage(mActivity, response.message);
                            }
                            // The dialog is dismissed in the success, exception and error
                            // branches. The exception branch covers failures while reading the
                            // response, for example a null groupData.
                            if (mActivity != null)
                                mActivity.runOnUiThread(() -> pDialog.dismiss());

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null)
                                mActivity.runOnUiThread(() -> pDialog.dismiss());
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                pDialog.dismiss();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });

                        }
                    });
            compositeDisposable.add(disposable);
        }

    }

    /**
     * Builds a new adapter and layout manager over the list chosen by from. Popular uses the
     * two-argument constructor, while nearby adds an int argument and my chats a String, which
     * select different GroupChatDialogAdapter overloads. Values outside 0 to 2 leave the current
     * list untouched.
     */
    private void initRecycler(int from) {
        if (from == 0) {
            GroupChatDialogAdapter adapter = new GroupChatDialogAdapter(mActivity, popularDataBean);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            rv_groups.setLayoutManager(layoutManager);
            rv_groups.setItemAnimator(new DefaultItemAnimator());
            rv_groups.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (from == 1) {
            GroupChatDialogAdapter adapter = new GroupChatDialogAdapter(mActivity, nearbyDataBean, 1);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            rv_groups.setLayoutManager(layoutManager);
            rv_groups.setItemAnimator(new DefaultItemAnimator());
            rv_groups.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else if (from == 2) {
            GroupChatDialogAdapter adapter = new GroupChatDialogAdapter(mActivity, myChatsBean, "123");
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            rv_groups.setLayoutManager(layoutManager);
            rv_groups.setItemAnimator(new DefaultItemAnimator());
            rv_groups.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    ProgressDialog pDialog1;

    /**
     * Requests up to 100 public group dialogs through the QuickBlox REST service behind a progress
     * dialog that the success callback dismisses. The returned dialogs are not stored.
     */
    private void loadChatsDialog() {
        pDialog1 = new ProgressDialog(mActivity);
        pDialog1.setMessage("Please Wait...");
        pDialog1.setCanceledOnTouchOutside(false);
        pDialog1.show();

        QBRequestGetBuilder qbRequestGetBuilder = new QBRequestGetBuilder();
        qbRequestGetBuilder.setLimit(100);
        QBRestChatService.getChatDialogs(QBDialogType.PUBLIC_GROUP, qbRequestGetBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> qbChatDialogs, Bundle bundle) {
                pDialog1.dismiss();
            }

            @Override
            public void onError(QBResponseException e) {

            }
        });

    }

    /**
     * Fills the drawer header from stored preferences: the profile image cropped to a circle with
     * a placeholder while it loads, the first word of the name, and the rank. split(" ", 2)[0]
     * keeps the text before the first space, so "first second" gives "first", and a name with no
     * space comes back whole.
     */
    private void setData() {
        Glide.with(mActivity)
                .load(Prefs.getInstance().getImage())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder))
                .into(iv_profileside);

        String name = Prefs.getInstance().getName();
        String firstWord = name.split(" ", 2)[0];
        tv_name.setText(firstWord);
        tv_rank.setText("Rank : " + Prefs.getInstance().getRank());
    }

    /**
     * A two-step chat login: createSession authenticates a QBUser built from the stored user id,
     * and only its success callback calls QBChatService login with the same user. Every success
     * and error callback dismisses pDialog1, so the screen is released whatever the outcome.
     */
    private void createSessionForChat() {
        pDialog1 = new ProgressDialog(mActivity);
        pDialog1.setMessage("Please Wait...");
        pDialog1.setCanceledOnTouchOutside(false);
        pDialog1.show();


        final QBUser qbUser = new QBUser(Prefs.getInstance().getUserId(), "YOUR_QB_PASSWORD");

        QBAuth.createSession(qbUser).performAsync(new QBEntityCallback<QBSession>() {
            @Override
            public void onSuccess(QBSession qbSession, Bundle bundle) {
                QBChatService.getInstance().login(qbUser, new QBEntityCallback() {
                    @Override
                    public void onSuccess(Object o, Bundle bundle) {
                        pDialog1.dismiss();
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        pDialog1.dismiss();
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                pDialog1.dismiss();
            }
        });
    }

    /**
     * Back first closes an open drawer. Otherwise it starts HomeActivity, and finishAffinity then
     * finishes this activity and the ones beneath it in the task.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            startActivity(new Intent(mActivity, HomeActivity.class));
            finishAffinity();
        }
    }
}
