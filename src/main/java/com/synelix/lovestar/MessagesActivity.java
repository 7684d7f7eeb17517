/*
 * Shows the signed-in user's QuickBlox private chat dialogs and favourite users, inside a
 * navigation drawer with a profile header and a grid of boosted users. On creation it finds the
 * views, opens a chat session and loads every private dialog into a ListView. The four tab labels
 * then switch between that ListView, which is refilled with all or only unread dialogs, and a
 * RecyclerView of favourites fetched over Retrofit-style RxJava. Drawer entries close the drawer,
 * start another screen and usually finish this one.
 */
package com.synelix.lovestar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelix.lovestar.activities.BaseActivity;
import com.synelix.lovestar.activities.ChatActivity;
import com.synelix.lovestar.adapter.ChatDialogAdapter;
import com.synelix.lovestar.adapter.FavouriteUsersAdapter;
import com.synelix.lovestar.adapter.SidebarAdapter;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.FavouriteDataBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;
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
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MessagesActivity extends BaseActivity implements View.OnClickListener {

    Activity mActivity;
    /**
     * pDialog covers the chat session login and the favourites request; pDialog1 covers each
     * chat-dialog fetch. Each load creates a new dialog and overwrites the field, so a callback
     * dismisses whichever dialog the field holds when it runs.
     */
    ProgressDialog pDialog, pDialog1;
    LinearLayout lin_header, lin_boost, lin_nearby, lin_meet, lin_chat, lin_message, lin_views, lin_likes;
    RecyclerView rv_users, rv_BoostSide;
    private SidebarAdapter sidebarAdapter;
    ListView lstChatDialogs;
    Intent i;
    TextView tv_name, tv_rank, all, online, newchat, fav;
    ImageView iv_profileside, iv_settings;
    View allView, onlineView, newView, favView;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    /**
     * Starts empty and is replaced by the server's list on each successful favourites response,
     * then handed to a new adapter.
     */
    ArrayList<FavouriteDataBean> favouriteDataBean;


    /**
     * initialize must run before setData and setListener because it finds every view they use, and
     * it calls setSupportActionBar, without which getSupportActionBar below would return null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);

        initialize();
        setData();
        setListener();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        // The toggle links the drawer to the toolbar's hamburger icon; its overrides rebuild the
        // options menu and resync the icon each time the drawer finishes opening or closing.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
                syncState();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
                syncState();
            }

        };
        // setDrawerListener replaces any listener set earlier, and syncState then draws the icon
        // to match the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

    }


    private void initialize() {

        mActivity = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        toolbar.showOverflowMenu();
        // Toolbar becomes the action bar here, so later action-bar calls act on this view.
        setSupportActionBar(toolbar);

        favouriteDataBean = new ArrayList<>();

        rv_users = findViewById(R.id.rv_users);
        lstChatDialogs = findViewById(R.id.lstChatDialogs);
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
        tv_name = findViewById(R.id.tvName);
        tv_rank = findViewById(R.id.tvRank);


        all = findViewById(R.id.all);
        online = findViewById(R.id.online);
        newchat = findViewById(R.id.newchat);
        fav = findViewById(R.id.fav);
        allView = findViewById(R.id.allView);
        onlineView = findViewById(R.id.onlineView);
        newView = findViewById(R.id.newView);
        favView = findViewById(R.id.favView);


        // Each row's adapter item is a QBChatDialog, which is passed to ChatActivity under the
        // "Dialogs" key along with a "from" value of "private".
        lstChatDialogs.setOnItemClickListener((parent, view, position, id) -> {
            QBChatDialog qbChatDialog = (QBChatDialog) lstChatDialogs.getAdapter().getItem(position);

            Intent intent = new Intent(MessagesActivity.this, ChatActivity.class);
            intent.putExtra("Dialogs", qbChatDialog);
            intent.putExtra("from", "private");
            startActivity(intent);

        });

        //Boost Sidebar
        GridLayoutManager mLayoutManager3 = new GridLayoutManager(mActivity, 3);
        // Boosted users are laid out three per row from the list held in
        // HomeActivity.boostUserList; the adapter's listener is empty, so tapping a tile does
        // nothing on this screen.
        rv_BoostSide.setLayoutManager(mLayoutManager3);
        sidebarAdapter = new SidebarAdapter(mActivity, HomeActivity.boostUserList);
        rv_BoostSide.setAdapter(sidebarAdapter);
        sidebarAdapter.setListener(bean -> {
        });

        // Both calls start asynchronous requests; the dialog fetch is sent straight away and does
        // not wait for the session callback.
        createSessionForChat();
        loadChatsDialog();

        // Keeps the soft keyboard hidden whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Fetches private dialogs and shows them unfiltered; used at start-up and by the "all" tab.
     */
    private void loadChatsDialog() {
        pDialog1 = new ProgressDialog(mActivity);
        pDialog1.setMessage("Please Wait...");
        pDialog1.setCanceledOnTouchOutside(false);
        pDialog1.show();
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        // At most 100 dialogs come back per request, so any beyond that are not shown.
        requestBuilder.setLimit(100);
        //Get chat dialog
        QBRestChatService.getChatDialogs(QBDialogType.PRIVATE, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle args) {
                // A fresh adapter replaces the old one on every successful fetch, so the list
                // always shows just the latest result; an empty response gives an empty list.
                ChatDialogAdapter adapter = new ChatDialogAdapter(getBaseContext(), dialogs);
                lstChatDialogs.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                pDialog1.dismiss();
            }

            @Override
            public void onError(QBResponseException e) {
                pDialog1.dismiss();
                AppUtility.showMessage(mActivity, e.getMessage());
            }
        });
    }

    /**
     * Fills the drawer header from the values stored in Prefs: a circle-cropped profile photo with
     * a placeholder while it loads, the first word of the name and the rank.
     */
    private void setData() {
        Glide.with(mActivity)
                .load(Prefs.getInstance().getImage())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder))
                .into(iv_profileside);

        String name;

        name = Prefs.getInstance().getName();
        // The limit of 2 splits only at the first space, so "first second third" gives "first"; a
        // name without spaces is kept whole, and an empty name gives an empty string.
        String firstWord = name.split(" ", 2)[0];

        tv_name.setText(firstWord);

        tv_rank.setText("Rank : " + Prefs.getInstance().getRank());

    }


    /**
     * Used by the "online" tab; it sends the same request and builds the same unfiltered list as
     * loadChatsDialog.
     */
    private void loadChatsDialog2() {
        pDialog1 = new ProgressDialog(mActivity);
        pDialog1.setMessage("Please Wait...");
        pDialog1.setCanceledOnTouchOutside(false);
        pDialog1.show();
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        requestBuilder.setLimit(100);
        //Get chat dialog
        QBRestChatService.getChatDialogs(QBDialogType.PRIVATE, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle args) {
                ChatDialogAdapter adapter = new ChatDialogAdapter(getBaseContext(), dialogs);
                lstChatDialogs.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                pDialog1.dismiss();
            }

            @Override
            public void onError(QBResponseException e) {
                pDialog1.dismiss();
                AppUtility.showMessage(mActivity, e.getMessage());
            }
        });
    }


    /**
     * Used by the "new" tab: fetches the same up to 100 private dialogs, then keeps only those
     * with unread messages.
     */
    private void loadUnreadChatsDialog() {
        pDialog1 = new ProgressDialog(mActivity);
        pDialog1.setMessage("Please Wait...");
        pDialog1.setCanceledOnTouchOutside(false);
        pDialog1.show();
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        requestBuilder.setLimit(100);
        //Get chat dialog
        QBRestChatService.getChatDialogs(QBDialogType.PRIVATE, requestBuilder).performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle args) {

                // Keep only dialogs with unread messages
                ArrayList<QBChatDialog> qbChatDialogs = new ArrayList<>();
                // A dialog is kept only if its unread count is above zero, e.g. counts 0, 3 and 1
                // leave the second and third dialogs in their original order.
                for (int x = 0; x < dialogs.size(); x++) {
                    if (dialogs.get(x).getUnreadMessageCount() > 0) {
                        qbChatDialogs.add(dialogs.get(x));
                    }
                }

                ChatDialogAdapter adapter = new ChatDialogAdapter(getBaseContext(), qbChatDialogs);
                lstChatDialogs.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                pDialog1.dismiss();
            }

            @Override
            public void onError(QBResponseException e) {
                pDialog1.dismiss();
                AppUtility.showMessage(mActivity, e.getMessage());
            }
        });
    }

    /**
     * Opens a QuickBlox REST session and, only once that succeeds, logs the same user into the
     * chat service; pDialog stays up until the login succeeds or either step fails.
     */
    private void createSessionForChat() {
        //ProgressDialog
        pDialog = new ProgressDialog(mActivity);
        pDialog.setMessage("Please Wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        // The chat user is built from the stored user id and a fixed password string shared by
        // every user.
        final QBUser qbUser = new QBUser(Prefs.getInstance().getUserId(), "CHAT_PASSWORD_PLACEHOLDER");
        // Any failure, at session or login, dismisses the progress dialog and shows the error
        // message.
        QBAuth.createSession(qbUser).performAsync(new QBEntityCallback<QBSession>() {
            @Override
            public void onSuccess(QBSession qbSession, Bundle bundle) {
                //Chat Login with session
                QBChatService.getInstance().login(qbUser, new QBEntityCallback() {
                    @Override
                    public void onSuccess(Object o, Bundle bundle) {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        pDialog.dismiss();
                        AppUtility.showMessage(mActivity, e.getMessage());
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                pDialog.dismiss();
                AppUtility.showMessage(mActivity, e.getMessage());
            }
        });
    }


    /**
     * All drawer entries and tab labels share this activity's onClick, which picks the action by
     * view id.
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
        iv_settings.setOnClickListener(this);

        all.setOnClickListener(this);
        online.setOnClickListener(this);
        newchat.setOnClickListener(this);
        fav.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // "all" reloads from the server on every tap rather than reusing the last result.
            case R.id.all:
                allView.setVisibility(View.VISIBLE);
                newView.setVisibility(View.INVISIBLE);
                onlineView.setVisibility(View.INVISIBLE);
                favView.setVisibility(View.INVISIBLE);
                rv_users.setVisibility(View.GONE);
                lstChatDialogs.setVisibility(View.VISIBLE);
                loadChatsDialog();
                break;
            // Most drawer entries start their screen and then finish this one, so Back from the
            // new screen does not return here.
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
            // Nearby only finishes this screen, returning to whatever activity lies below it.
            case R.id.lin_nearby:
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
            // Messages is this screen, so it only closes the drawer.
            case R.id.lin_message:
                drawer.closeDrawer(GravityCompat.START);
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
            // "online" shows the chat list with the full, unfiltered dialog set.
            case R.id.online:
                onlineView.setVisibility(View.VISIBLE);
                newView.setVisibility(View.INVISIBLE);
                allView.setVisibility(View.INVISIBLE);
                favView.setVisibility(View.INVISIBLE);
                rv_users.setVisibility(View.GONE);
                lstChatDialogs.setVisibility(View.VISIBLE);
                loadChatsDialog2();
                break;
            case R.id.newchat:
                newView.setVisibility(View.VISIBLE);
                onlineView.setVisibility(View.INVISIBLE);
                allView.setVisibility(View.INVISIBLE);
                favView.setVisibility(View.INVISIBLE);
                lstChatDialogs.setVisibility(View.VISIBLE);
                rv_users.setVisibility(View.GONE);
                loadUnreadChatsDialog();
                break;
            // Favourites is the one tab that hides the chat list and shows the RecyclerView
            // instead.
            case R.id.fav:
                favView.setVisibility(View.VISIBLE);
                onlineView.setVisibility(View.INVISIBLE);
                allView.setVisibility(View.INVISIBLE);
                newView.setVisibility(View.INVISIBLE);
                lstChatDialogs.setVisibility(View.GONE);
                rv_users.setVisibility(View.VISIBLE);
                loadFavList();
                break;
        }
    }

    /**
     * Requests the user's favourites; the progress dialog is built first but shown only when a
     * network is available, and with no network nothing is sent.
     */
    private void loadFavList() {
        pDialog = new ProgressDialog(mActivity);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading List...");
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            pDialog.show();
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = networkClient.getFavList(Prefs.getInstance().getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        try {
                            // An errorCode of 100 counts as success and rebuilds the list; any
                            // other code shows the server's message and leaves the previous
                            // favourites in place.
                            if (response.errorCode == 100) {
                                favouriteDataBean = response.favouriteData;
                                initRecycler();
                            } else {
                                AppUtility.showMessage(mActivity, response.message);
                            }
                            // Results are observed on the main thread, so runOnUiThread runs the
                            // dismiss straight away; the dialog is dismissed on success, on a
                            // non-100 code and on any exception thrown while handling the
                            // response.
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {
                                    pDialog.dismiss();
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> {
                                    pDialog.dismiss();
                                });
                            }
                        }
                    }, throwable -> {
                        // Stream errors, such as a failed connection, dismiss the dialog and show
                        // the generic connection error string.
                        throwable.printStackTrace();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                pDialog.dismiss();

                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                        }
                    });
            // The subscription goes into the inherited compositeDisposable so it is tracked with
            // the activity's other subscriptions.
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Builds a vertical list with a new adapter over the current favourites each time, replacing
     * whatever adapter was there before.
     */
    private void initRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rv_users.setLayoutManager(layoutManager);
        rv_users.setItemAnimator(new DefaultItemAnimator());
        FavouriteUsersAdapter favUsers = new FavouriteUsersAdapter(mActivity, favouriteDataBean);
        rv_users.setAdapter(favUsers);
    }


    /**
     * Back first closes an open drawer; otherwise it starts HomeActivity and clears this screen
     * and the same-affinity activities beneath it in the task, leaving home as the visible screen.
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
