/*
 * Shows the list of users the current user has liked, fetched when the view is created.
 * onCreateView inflates the layout, and initialize looks up the views and starts callApiGetData,
 * which requests likes for the stored user id off the main thread and handles the reply on it. A
 * successful reply replaces iLikeBean, and setData switches between the empty-state layout and the
 * RecyclerView. The button opens MeetNewPeople and closes the host activity.
 */
package com.synelix.lovestar.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.synelix.lovestar.MeetNewPeople;
import com.synelix.lovestar.R;
import com.synelix.lovestar.adapter.ILikeAdapter;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.ILikeBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ILikeFragment extends BaseFragment implements View.OnClickListener {

    View view;
    LinearLayout lin_nolike;
    RecyclerView rv_likes;
    Intent i;
    Button btn_playlikes;
    /**
     * This fragment's own activity reference, set in initialize; it hides the BaseFragment field
     * of the same name, which is only set later in onActivityCreated.
     */
    Activity mActivity;
    ArrayList<ILikeBean> iLikeBean;
    ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ilike, container, false);

        initialize();
        setListener();

        return view;
    }

    private void initialize() {
        mActivity = getActivity();
        // Starts empty so the field is not null before a reply replaces it.
        iLikeBean = new ArrayList<>();
        lin_nolike = (LinearLayout) view.findViewById(R.id.lin_nolike);

        rv_likes = (RecyclerView) view.findViewById(R.id.rv_likes);

        btn_playlikes = (Button) view.findViewById(R.id.btn_playlikes);
        // The request starts from onCreateView, so it runs again whenever the view is recreated,
        // not once per fragment.
        callApiGetData();
    }

    private void setListener() {
        btn_playlikes.setOnClickListener(this);
    }

    private void callApiGetData() {
        pDialog = new ProgressDialog(mActivity);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading Likes...");
        // When no network is reported, nothing is requested and the dialog is never shown, leaving
        // the layout as inflated.
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            pDialog.show();
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            Disposable result = networkClient.getLikes(Prefs.getInstance().getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // Disposed while pending when the fragment is destroyed; the dialog goes with it.
                    .doOnDispose(() -> pDialog.dismiss())
                    .subscribe(response -> {
                        try {
                            // Only errorCode 100 takes the data path; any other value shows the
                            // server's message and keeps the previous list.
                            if (response.errorCode == 100) {
                                // If the cast fails, the list is null or setData throws, the catch
                                // below only dismisses the dialog.
                                iLikeBean = (ArrayList<ILikeBean>) response.likeData.iLike;
                                setData();
                            } else {
                                AppUtility.showMessage(mActivity, response.message);
                            }
                            if (mActivity != null) {
                                // observeOn already puts this callback on the main thread, so
                                // runOnUiThread runs the dismiss at once; the null check only
                                // matters if getActivity returned null in initialize.
                                mActivity.runOnUiThread(() -> pDialog.dismiss());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> pDialog.dismiss());
                            }
                        }
                    }, throwable -> {
                        // Failures of the request itself end here, and the user sees the generic
                        // connection error string instead of a server message.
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
        if (iLikeBean.size() == 0) {
            lin_nolike.setVisibility(View.VISIBLE);
            rv_likes.setVisibility(View.GONE);
        } else {
            rv_likes.setVisibility(View.VISIBLE);
            lin_nolike.setVisibility(View.GONE);
            // The adapter is built only for a non-empty list, so an empty reply hides the
            // RecyclerView but leaves any earlier adapter on it.
            initRecycler();
        }
    }

    private void initRecycler() {
        // Each call sets a fresh layout manager and adapter, replacing whatever the RecyclerView
        // held.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        rv_likes.setLayoutManager(mLayoutManager);
        rv_likes.setItemAnimator(new DefaultItemAnimator());
        ILikeAdapter mAdapter = new ILikeAdapter(mActivity, iLikeBean, 1);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_playlikes:
                // Opens MeetNewPeople and then finishes the host activity, so Back does not return
                // to this list.
                i = new Intent(mActivity, MeetNewPeople.class);
                startActivity(i);
                mActivity.finish();
                break;
        }
    }
}
