/*
 * Lists the current user's matches, taken from the same likes request the other like screens use.
 * initialize looks up the RecyclerView and the empty-state layout, then starts callApiGetData. On
 * a successful reply the matches list replaces matchesBean, and setData either shows no_matches or
 * builds an ILikeAdapter over the list. No listeners are wired, so the screen only displays data.
 */
package com.synelix.lovestar.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.synelix.lovestar.R;
import com.synelix.lovestar.adapter.ILikeAdapter;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.MatchesBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MatchesFragment extends BaseFragment {


    View view;
    LinearLayout no_matches;
    RecyclerView rv_likes;

    /**
     * This fragment's own activity reference, set in initialize; it hides the BaseFragment field
     * of the same name, which is only set later in onActivityCreated.
     */
    Activity mActivity;
    ArrayList<MatchesBean> matchesBean;
    ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_matches, container, false);

        initialize();
        setListener();

        return view;
    }

    private void setListener() {
    }

    private void initialize() {
        rv_likes=view.findViewById(R.id.rv_likes);
        no_matches=view.findViewById(R.id.no_matches);
        mActivity = getActivity();
        // Starts empty so matchesBean is not null before the reply replaces it.
        matchesBean = new ArrayList<>();
        callApiGetData();
    }

    private void callApiGetData() {
        pDialog = new ProgressDialog(mActivity);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading Likes...");
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                // runOnUiThread runs the show at once when already on the main thread; the null
                // check only matters if getActivity returned null in initialize.
                mActivity.runOnUiThread(() -> pDialog.show());
            }
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            // Calls getLikes and reads only the matches part of likeData from the reply.
            Disposable result = networkClient.getLikes(Prefs.getInstance().getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // Disposed while pending when the fragment is destroyed; the dialog goes with it.
                    .doOnDispose(() -> pDialog.dismiss())
                    .subscribe(response -> {
                        try {
                            // errorCode 100 is the only data path; any other value shows the
                            // server's message and leaves the views as inflated.
                            if (response.errorCode == 100) {
                                // If the cast fails or the list is null, the exception lands in
                                // the catch below, which only dismisses the dialog.
                                matchesBean = (ArrayList<MatchesBean>) response.likeData.matches;
                                setData();
                            } else {
                                AppUtility.showMessage(mActivity, response.message);
                            }
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> pDialog.dismiss());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> pDialog.dismiss());
                            }
                        }
                    }, throwable -> {
                        // Failures of the request itself end here and show the generic connection
                        // error string.
                        throwable.printStackTrace();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                pDialog.dismiss();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                        }
                    });
            compositeDisposable.add(result);
        }
    }

    private void setData() {
        if (matchesBean.size()==0){
            no_matches.setVisibility(View.VISIBLE);
            rv_likes.setVisibility(View.GONE);
        }else {
            rv_likes.setVisibility(View.VISIBLE);
            no_matches.setVisibility(View.GONE);
            // The adapter is set up only when there is at least one match, so an empty reply
            // leaves any earlier adapter hidden.
            initRecycler();
        }
    }

    private void initRecycler() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        rv_likes.setLayoutManager(mLayoutManager);
        rv_likes.setItemAnimator(new DefaultItemAnimator());
        // Uses the two-argument ILikeAdapter constructor, unlike the three-argument call in
        // ILikeFragment; each call replaces the layout manager and adapter.
        ILikeAdapter mAdapter = new ILikeAdapter(mActivity,matchesBean);
        rv_likes.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
