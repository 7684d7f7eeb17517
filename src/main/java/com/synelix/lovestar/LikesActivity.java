/*
 * Shows a likes screen made of a navigation drawer and three tabs that swap LikedMeFragment,
 * ILikeFragment or MatchesFragment into frameLayout. onCreate runs initialize to find the views,
 * then setData to fill the drawer header from Prefs, then setListener to make this activity the
 * one click listener, and onClick branches on the view id. Drawer entries that lead elsewhere
 * start that screen and finish this one, so this screen does not stay on the back stack. The
 * drawer's boosted-user grid reads the list held statically by HomeActivity.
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
import com.synelix.lovestar.Fragment.ILikeFragment;
import com.synelix.lovestar.Fragment.LikedMeFragment;
import com.synelix.lovestar.Fragment.MatchesFragment;
import com.synelix.lovestar.adapter.SidebarAdapter;
import com.synelix.lovestar.pojo.BoostUser;
import com.synelix.lovestar.utils.Prefs;

public class LikesActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout lin_boost, lin_nearby, lin_meet, lin_chat, lin_message, lin_views, lin_likes, lin_header;
    ImageView iv_settings, iv_profileside;
    TextView tv_i_liked, tv_liked_me, tv_matches,tv_rank,tv_name;
    View view_i_like, view_like_me, view_matches;
    /**
     * Reused by each navigation branch of onClick to hold the Intent it launches.
     */
    Intent i;
    /**
     * Resolved when the instance is constructed, before onCreate; every tab swap on this screen
     * goes through this framework FragmentManager into R.id.frameLayout.
     */
    FragmentManager FM = getFragmentManager();
    RecyclerView rv_BoostSide;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private SidebarAdapter sidebarAdapter;
    /**
     * Set to this in initialize and then used as the Context for Glide, the intents, the adapter
     * and the grid layout.
     */
    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        // initialize must run first: it finds the views that setData and setListener touch, and it
        // installs the toolbar as the support action bar that the next lines configure.
        initialize();
        setData();
        setListener();

        // Home/up is turned off so that the drawer toggle below supplies the toolbar's navigation
        // icon instead of an up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        // The toggle links the drawer to the toolbar, and both overrides rebuild the options menu
        // and resync the indicator icon each time the drawer finishes opening or closing.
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

        // Registering the toggle lets it follow slide events, and the syncState call after it
        // makes the indicator match the drawer's state at start.
        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    private void setData() {
        // Loads the saved profile image circle-cropped into the drawer header, showing the
        // placeholder drawable until the image arrives.
        Glide.with(mActivity).load(Prefs.getInstance().getImage()).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder)).into(iv_profileside);

        String name=Prefs.getInstance().getName();
        // Keeps only the first word of the stored name: "Jo Ann Lee" splits into "Jo" and "Ann
        // Lee", so tv_name shows "Jo"; a name with no space is shown whole.
        String[] parts = name.split(" ", 2);
        name= parts[0];
        tv_name.setText(name);

        tv_rank.setText("Rank : " + Prefs.getInstance().getRank());
    }

    private void initialize() {
        // Each creation opens on LikedMeFragment, and onClick later replaces it when another tab
        // is tapped.
        FM.beginTransaction().replace(R.id.frameLayout, new LikedMeFragment()).commit();
        mActivity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer);
        toolbar.showOverflowMenu();
        setSupportActionBar(toolbar);

        iv_profileside = (ImageView) findViewById(R.id.iv_profileside);
        lin_boost = (LinearLayout) findViewById(R.id.lin_boost);
        lin_nearby = (LinearLayout) findViewById(R.id.lin_nearby);
        lin_meet = (LinearLayout) findViewById(R.id.lin_meet);
        lin_chat = (LinearLayout) findViewById(R.id.lin_chat);
        lin_message = (LinearLayout) findViewById(R.id.lin_message);
        lin_views = (LinearLayout) findViewById(R.id.lin_views);
        lin_likes = (LinearLayout) findViewById(R.id.lin_likes);
        lin_header = (LinearLayout) findViewById(R.id.lin_header);
        rv_BoostSide = (RecyclerView) findViewById(R.id.rv_boost_side);

        iv_settings = (ImageView) findViewById(R.id.iv_settings);
        tv_liked_me = (TextView) findViewById(R.id.tv_like_me);
        tv_i_liked = (TextView) findViewById(R.id.tv_i_liked);
        tv_matches = (TextView) findViewById(R.id.tv_matches);

        view_matches = findViewById(R.id.view_matches);
        view_like_me = findViewById(R.id.view_like_me);
        view_i_like = findViewById(R.id.view_i_like);
        tv_rank=(TextView) findViewById(R.id.tvRank);
        tv_name=(TextView) findViewById(R.id.tvName);

        // The boosted users in the drawer are laid out three to a row.
        rv_BoostSide.setLayoutManager(new GridLayoutManager(mActivity, 3));

        // The adapter gets HomeActivity's static boostUserList, so it shows whatever that list
        // holds when this screen opens.
        sidebarAdapter = new SidebarAdapter(mActivity, HomeActivity.boostUserList);
        rv_BoostSide.setAdapter(sidebarAdapter);

        sidebarAdapter.setListener(new SidebarAdapter.OnItemClick() {
            @Override
            public void onItemClick(BoostUser bean) {
            }
        });

        // Keeps the soft keyboard hidden whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setListener() {
        // All these views share one listener, this activity, and onClick tells them apart by view
        // id, so a new clickable view needs both a call here and a matching case there.
        lin_header.setOnClickListener(this);
        lin_boost.setOnClickListener(this);
        lin_nearby.setOnClickListener(this);
        lin_meet.setOnClickListener(this);
        lin_chat.setOnClickListener(this);
        lin_message.setOnClickListener(this);
        lin_views.setOnClickListener(this);
        lin_likes.setOnClickListener(this);
        iv_settings.setOnClickListener(this);
        tv_i_liked.setOnClickListener(this);
        tv_liked_me.setOnClickListener(this);
        tv_matches.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each drawer entry closes the drawer, starts its screen and finishes this activity,
            // so Back from the new screen does not come back here.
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

            // Likes is the current screen, so only the drawer closes.
            case R.id.lin_likes:
                drawer.closeDrawer(GravityCompat.START);
                break;

            // Each tab makes only its own underline visible and replaces the fragment with a new
            // instance, so tapping the current tab again rebuilds its fragment.
            case R.id.tv_like_me:
                view_i_like.setVisibility(View.INVISIBLE);
                view_like_me.setVisibility(View.VISIBLE);
                view_matches.setVisibility(View.INVISIBLE);

                FM.beginTransaction().replace(R.id.frameLayout, new LikedMeFragment()).commit();
                break;

            case R.id.tv_i_liked:
                view_i_like.setVisibility(View.VISIBLE);
                view_like_me.setVisibility(View.INVISIBLE);
                view_matches.setVisibility(View.INVISIBLE);

                FM.beginTransaction().replace(R.id.frameLayout, new ILikeFragment()).commit();
                break;

            case R.id.tv_matches:
                view_i_like.setVisibility(View.INVISIBLE);
                view_like_me.setVisibility(View.INVISIBLE);
                view_matches.setVisibility(View.VISIBLE);

                FM.beginTransaction().replace(R.id.frameLayout, new MatchesFragment()).commit();
                break;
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
