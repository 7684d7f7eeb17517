/*
 * Shows who viewed the user under a tab row: each tab swaps a fragment into frameLayout and moves
 * an underline under the chosen tab. The screen also has the shared drawer, whose sidebar grid is
 * built over HomeActivity.boostUserList. onCreate sets the layout, initialize loads the first tab
 * and finds the views, setData fills the drawer header from Prefs, and setListener routes clicks
 * to onClick. Drawer entries start their screen and finish this one, nearby only finishes, and
 * back restarts Home as the task's only screen.
 */
package com.synelix.lovestar;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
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
import com.synelix.lovestar.Fragment.ThisMonthFragment;
import com.synelix.lovestar.Fragment.ThisWeekFragment;
import com.synelix.lovestar.Fragment.TodayFragment;
import com.synelix.lovestar.adapter.SidebarAdapter;
import com.synelix.lovestar.utils.Prefs;

/**
 * Who viewed the user, in three tabs: today, this week and this month.
 */
public class NewViews extends AppCompatActivity implements View.OnClickListener {
    /**
     * Drawer rows and the profile header. Each one is dispatched by its view id in onClick.
     */
    LinearLayout lin_boost, lin_nearby, lin_meet, lin_chat, lin_message, lin_views, lin_likes, lin_header;
    ImageView iv_settings, iv_profileside;
    /**
     * The three tab labels, plus the rank and name shown in the drawer header.
     */
    TextView tv_today, tv_week, tv_month, tv_rank, tv_name;
    /**
     * The underline under each tab. onClick keeps exactly one of the three visible.
     */
    View view_today, view_week, view_month;
    /**
     * Reused by each drawer navigation in onClick.
     */
    Intent i;
    /**
     * The framework FragmentManager, as in LikesActivity: the tab fragments are android.app
     * fragments.
     */
    FragmentManager FM = getFragmentManager();
    RecyclerView rv_BoostSide;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_views);
        initialize();
        setData();
        setListener();

        // Needs the drawer and toolbar that initialize sets, so it runs after initialize.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open, R.string.close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    private void initialize() {
        // Today's viewers are shown first.
        FM.beginTransaction().replace(R.id.frameLayout, new TodayFragment()).commit();
        mActivity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_views);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer);

        iv_profileside = (ImageView) findViewById(R.id.iv_profileside);
        iv_settings = (ImageView) findViewById(R.id.iv_settings);
        lin_boost = (LinearLayout) findViewById(R.id.lin_boost);
        lin_nearby = (LinearLayout) findViewById(R.id.lin_nearby);
        lin_meet = (LinearLayout) findViewById(R.id.lin_meet);
        lin_chat = (LinearLayout) findViewById(R.id.lin_chat);
        lin_message = (LinearLayout) findViewById(R.id.lin_message);
        lin_views = (LinearLayout) findViewById(R.id.lin_views);
        lin_likes = (LinearLayout) findViewById(R.id.lin_likes);
        lin_header = (LinearLayout) findViewById(R.id.lin_header);
        rv_BoostSide = (RecyclerView) findViewById(R.id.rv_boost_side);
        tv_rank = (TextView) findViewById(R.id.tvRank);
        tv_name = (TextView) findViewById(R.id.tvName);

        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_month = (TextView) findViewById(R.id.tv_month);
        view_today = findViewById(R.id.view_today);
        view_week = findViewById(R.id.view_week);
        view_month = findViewById(R.id.view_month);

        // Three columns over the list Home fills, so the sidebar shows whatever Home last loaded.
        rv_BoostSide.setLayoutManager(new GridLayoutManager(mActivity, 3));
        SidebarAdapter sidebarAdapter = new SidebarAdapter(mActivity, HomeActivity.boostUserList);
        rv_BoostSide.setAdapter(sidebarAdapter);
        sidebarAdapter.setListener(bean -> {
        });

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setData() {
        Glide.with(mActivity).load(Prefs.getInstance().getImage()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder)).into(iv_profileside);
        // Only the first word of the saved name is shown: "Ann Lee" gives "Ann", and a name with
        // no space shows whole.
        tv_name.setText(Prefs.getInstance().getName().split(" ", 2)[0]);
        tv_rank.setText("Rank : " + Prefs.getInstance().getRank());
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
        tv_today.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each drawer entry closes the drawer, starts its screen and finishes this one, so
            // drawer screens do not pile up above Home.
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
            // Finishing alone returns to the screen below, which is Home when Home opened this
            // one.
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
            case R.id.lin_message:
                drawer.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, MessagesActivity.class);
                startActivity(i);
                finish();
                break;
            // The user is already on this screen.
            case R.id.lin_views:
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.lin_likes:
                drawer.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, LikesActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.tv_today:
                // INVISIBLE hides the other two underlines but keeps their space, so the tab row
                // does not shift when the selection moves.
                view_today.setVisibility(View.VISIBLE);
                view_week.setVisibility(View.INVISIBLE);
                view_month.setVisibility(View.INVISIBLE);
                // A new fragment is built on every tap, so tapping the current tab again reloads
                // it. replace drops whatever fragment frameLayout held.
                FM.beginTransaction().replace(R.id.frameLayout, new TodayFragment()).commit();
                break;
            case R.id.tv_week:
                view_today.setVisibility(View.INVISIBLE);
                view_week.setVisibility(View.VISIBLE);
                view_month.setVisibility(View.INVISIBLE);
                // Same pattern for the week tab: only its underline shows and its fragment
                // replaces the current one.
                FM.beginTransaction().replace(R.id.frameLayout, new ThisWeekFragment()).commit();
                break;
            case R.id.tv_month:
                view_today.setVisibility(View.INVISIBLE);
                view_week.setVisibility(View.INVISIBLE);
                view_month.setVisibility(View.VISIBLE);
                // Same pattern for the month tab.
                FM.beginTransaction().replace(R.id.frameLayout, new ThisMonthFragment()).commit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it starts Home, and finishAffinity finishes
        // this screen and all activities below it in the task.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            startActivity(new Intent(mActivity, HomeActivity.class));
            finishAffinity();
        }
    }
}
