/*
 * Loads the signed-in user's home data once in onCreate and shows the nearby users in a
 * three-column grid, the boosted users in the drawer's sidebar, the rank and the like and view
 * counters. The boost list is the static boostUserList that the other drawer screens bind their
 * sidebars to, so each load here changes what they show. Unlike those screens, its drawer entries
 * start their screen without finishing Home, so Home stays below them. The search menu item
 * finishes Home and opens SearchActivity.
 */
package com.synelix.lovestar;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelix.lovestar.activities.BaseActivity;
import com.synelix.lovestar.activities.LikedViewedUser;
import com.synelix.lovestar.activities.SearchActivity;
import com.synelix.lovestar.adapter.HomeAdapter;
import com.synelix.lovestar.adapter.SidebarAdapter;
import com.synelix.lovestar.databinding.ActivityHomeBinding;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.BoostUser;
import com.synelix.lovestar.pojo.HomeData;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The boosted users of the last home load. Every drawer screen shows this same list in its
     * sidebar, so it is filled in place and never replaced or set to null.
     */
    public static ArrayList<BoostUser> boostUserList = new ArrayList<>();
    /**
     * Holds the nearby users of the last load. The grid adapter and the card intent both use this
     * instance, so it is cleared and refilled but never replaced.
     */
    private ArrayList<BoostUser> nearByList = new ArrayList<>();
    private ActivityHomeBinding binding;
    private Activity mActivity;
    private SidebarAdapter sidebarAdapter;
    private HomeAdapter homeAdapter;
    /**
     * Reused by each drawer navigation in onClick.
     */
    Intent i;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        binding = DataBindingUtil.setContentView(mActivity, R.layout.activity_home);
        // The toolbar must be the action bar before the drawer toggle below is tied to it.
        setSupportActionBar(binding.appBarHome.appBar.toolbar);

        // open side menu
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, binding.drawerLayout, binding.appBarHome.appBar.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current state.
        toggle.syncState();

        initialize();
        setListener();
        // initialize has to build both adapters before userHome, because its result handler
        // notifies them.
        userHome();
    }

    private void initialize() {
        Glide.with(mActivity)
                .load(Prefs.getInstance().getImage())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder))
                .into(binding.ivProfileside);
        // split(" ", 2)[0] keeps the first word, so "Ann Lee" shows "Ann", and a name with no
        // space shows whole.
        binding.tvName.setText(Prefs.getInstance().getName().split(" ", 2)[0]);
        binding.tvRank.setText("Rank : " + Prefs.getInstance().getRank());

        binding.rvBoostSide.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // The sidebar is bound to the static list itself, so refilling that list in userHome is
        // enough to update it.
        sidebarAdapter = new SidebarAdapter(mActivity, boostUserList);
        binding.rvBoostSide.setAdapter(sidebarAdapter);
        sidebarAdapter.setListener((bean) -> {
        });

        binding.appBarHome.contentHome.rvNearBy.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // The grid starts empty and fills when userHome's response arrives.
        homeAdapter = new HomeAdapter(mActivity, nearByList, 0);
        binding.appBarHome.contentHome.rvNearBy.setAdapter(homeAdapter);
        // The card pages through the whole nearby list, starting at the tapped person.
        homeAdapter.setListener((bean, position) -> {
            Intent intent = new Intent(mActivity, LikedViewedUser.class);
            intent.putParcelableArrayListExtra("near_by", nearByList);
            intent.putExtra("position", position);
            startActivity(intent);
        });

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setListener() {
        binding.linHeader.setOnClickListener(this);
        binding.linBoost.setOnClickListener(this);
        binding.linNearby.setOnClickListener(this);
        binding.linMeet.setOnClickListener(this);
        binding.linChat.setOnClickListener(this);
        binding.linMessage.setOnClickListener(this);
        binding.linViews.setOnClickListener(this);
        binding.linLikes.setOnClickListener(this);
        binding.ivSettings.setOnClickListener(this);
    }

    private void userHome() {
        // With no network, nothing is requested and both lists keep their current contents.
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                // runOnUiThread runs the action at once when called on the main thread, as it is
                // from onCreate.
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            }
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            // The request runs on an io thread and its result is delivered on the main thread, so
            // both handlers may touch views directly.
            Disposable disposable = networkClient.userHome(Prefs.getInstance().getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    baseResponse -> {
                        try {
                            // Only errorCode 100 updates the screen. Any other code shows the
                            // server's message and leaves the lists unchanged.
                            if (baseResponse.errorCode == 100) {
                                HomeData homeData = baseResponse.homeData;
                                // The list is cleared and refilled in place, so every sidebar
                                // adapter holding it sees the new users. A null boostUsers leaves
                                // it empty rather than keeping the old users.
                                boostUserList.clear();
                                if (homeData.boostUsers != null) {
                                    boostUserList.addAll(homeData.boostUsers);
                                }
                                sidebarAdapter.notifyDataSetChanged();
                                nearByList.clear();
                                // As with the boost list, a null nearByUsers empties the grid.
                                if (homeData.nearByUsers != null) {
                                    nearByList.addAll(homeData.nearByUsers);
                                }
                                homeAdapter.notifyDataSetChanged();
                                // The rank is saved, so screens opened later read the new value
                                // from Prefs in their setData.
                                Prefs.getInstance().setRank(homeData.userRank);
                                binding.tvRank.setText("Rank : " + Prefs.getInstance().getRank());
                                // Counters are optional. Without counterData, the two counts keep
                                // their current text.
                                if (homeData.counterData != null) {
                                    binding.appBarHome.contentHome.tvLikeCount.setText(homeData.counterData.likeCount);
                                    binding.appBarHome.contentHome.tvViewCount.setText(homeData.counterData.viewCount);
                                }
                            } else {
                                AppUtility.showMessage(mActivity, baseResponse.message);
                            }
                            // The dialog is hidden on both the success branch and the
                            // error-message branch.
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.hide());
                            }
                        } catch (Exception e) {
                            // Any exception thrown while applying the response is logged, and the
                            // dialog is still hidden so it does not stay on screen.
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.hide());
                            }
                        }
                    },
                    throwable -> {
                        // A failed request lands here. The dialog is hidden and a generic
                        // connection message is shown, since there is no server message to show.
                        throwable.printStackTrace();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                mProgressDialog.hide();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                        }
                    });
            // Added to the screen's disposable set from BaseActivity.
            compositeDisposable.add(disposable);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the search action to the toolbar.
        getMenuInflater().inflate(R.menu.home_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // SearchActivity comes back by starting a fresh Home, which loads with the new settings.
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(mActivity, SearchActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Home stays underneath the screens its drawer opens: their "nearby" entry finishes them
        // and comes back here.
        switch (view.getId()) {
            case R.id.lin_header:
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, MyProfile.class);
                startActivity(i);
                break;
            case R.id.iv_settings:
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, Settings.class);
                startActivity(i);
                break;
            case R.id.lin_boost:
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, BoostProfileActivity.class);
                startActivity(i);
                break;
            // Nearby is this screen.
            case R.id.lin_nearby:
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.lin_meet:
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, MeetNewPeople.class);
                startActivity(i);
                break;
            case R.id.lin_chat:
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, AnonymousChatActivity.class);
                startActivity(i);
                break;
            case R.id.lin_message:
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, MessagesActivity.class);
                startActivity(i);
                break;
            case R.id.lin_views:
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, NewViews.class);
                startActivity(i);
                break;
            case R.id.lin_likes:
                binding.drawerLayout.closeDrawer(GravityCompat.START);
                i = new Intent(mActivity, LikesActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only with the drawer closed does the default back
        // behaviour leave Home.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
