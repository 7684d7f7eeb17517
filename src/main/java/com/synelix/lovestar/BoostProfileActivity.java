/*
 * Shows the boosted users of the last home load in a three-column grid, with the drawer's sidebar
 * grid built over the same HomeActivity.boostUserList. onCreate calls initialize, then setData,
 * then setListener, and only then ties the drawer toggle to the toolbar that initialize set up.
 * Tapping a grid cell opens LikedViewedUser, which pages through the whole boost list starting at
 * that cell. Drawer entries start their screen and finish this one, nearby only finishes, and back
 * restarts Home as the only screen of the task.
 */
package com.synelix.lovestar;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelix.lovestar.activities.LikedViewedUser;
import com.synelix.lovestar.adapter.HomeAdapter;
import com.synelix.lovestar.adapter.SidebarAdapter;
import com.synelix.lovestar.utils.Prefs;

/**
 * The boosted users of the last home load, in the same grid as Home. There is no endpoint for
 * buying a boost, so this screen only shows them.
 */
public class BoostProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Drawer rows and the profile header. Each one is routed through onClick by its view id.
     */
    LinearLayout lin_boost, lin_nearby, lin_meet, lin_chat, lin_message, lin_views, lin_likes, lin_header;
    ImageView iv_settings, iv_profileside;
    TextView tv_rank, tv_name;
    RecyclerView rv_boost, rv_BoostSide;
    /**
     * Reused by each drawer navigation in onClick.
     */
    Intent i;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost_profile);
        initialize();
        setData();
        setListener();

        // Must come after initialize, which finds the drawer and makes the toolbar the action bar.
        // syncState makes the toggle icon match the drawer's current open or closed state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open, R.string.close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    private void initialize() {
        mActivity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_boost_profile);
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
        tv_rank = (TextView) findViewById(R.id.tvRank);
        tv_name = (TextView) findViewById(R.id.tvName);
        rv_BoostSide = (RecyclerView) findViewById(R.id.rv_boost_side);
        rv_boost = (RecyclerView) findViewById(R.id.rv_boost);

        // Three columns over the same list Home fills, so the sidebar shows whatever Home last
        // loaded.
        rv_BoostSide.setLayoutManager(new GridLayoutManager(mActivity, 3));
        SidebarAdapter sidebarAdapter = new SidebarAdapter(mActivity, HomeActivity.boostUserList);
        rv_BoostSide.setAdapter(sidebarAdapter);
        sidebarAdapter.setListener(bean -> {
        });

        rv_boost.setLayoutManager(new GridLayoutManager(mActivity, 3));
        HomeAdapter homeAdapter = new HomeAdapter(mActivity, HomeActivity.boostUserList, 1);
        rv_boost.setAdapter(homeAdapter);
        // position indexes boostUserList, and the same list goes out as near_by, so the card opens
        // on the tapped user.
        homeAdapter.setListener((bean, position) -> {
            Intent intent = new Intent(mActivity, LikedViewedUser.class);
            intent.putParcelableArrayListExtra("near_by", HomeActivity.boostUserList);
            intent.putExtra("position", position);
            startActivity(intent);
        });
    }

    private void setData() {
        Glide.with(mActivity).load(Prefs.getInstance().getImage()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder)).into(iv_profileside);
        // split with limit 2 breaks only at the first space, so "Ann Marie Lee" shows "Ann" and a
        // name with no space shows whole.
        tv_name.setText(Prefs.getInstance().getName().split(" ", 2)[0]);
        // The rank comes from Prefs, which Home updates on each successful load.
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
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_header:
                // Each drawer entry closes the drawer, starts its screen and finishes this one, so
                // drawer screens do not stack on one another.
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
            // The user is already on this screen.
            case R.id.lin_boost:
                drawer.closeDrawer(GravityCompat.START);
                break;
            // Finishing without starting anything returns to the screen below, which is Home when
            // Home opened this one.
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
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise it starts Home, and finishAffinity finishes
        // this screen and every activity below it in the task, so the new Home is left alone.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            startActivity(new Intent(mActivity, HomeActivity.class));
            finishAffinity();
        }
    }
}
