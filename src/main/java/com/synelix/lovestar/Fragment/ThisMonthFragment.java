/*
 * Shows the views list for the current user, taken from the monthData part of the views reply.
 * initialise looks up the RecyclerView and the empty-state layout, then callApiGetData requests
 * views for the stored user id off the main thread behind a non-cancelable progress dialog. On
 * success, setData either hides the list and shows no_views, or attaches a fresh ViewAdapter over
 * monthDataBean.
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
import com.synelix.lovestar.adapter.ViewAdapter;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.MonthDataBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ThisMonthFragment extends BaseFragment {

    View view;
    /**
     * This screen's own dialog; the shown code here never uses BaseFragment's mProgressDialog.
     */
    ProgressDialog progressDialog;
    RecyclerView rv_users;
    LinearLayout no_views;
    /**
     * This fragment's own activity reference, set in initialise; it hides the BaseFragment field
     * of the same name, which is only set later in onActivityCreated.
     */
    Activity mActivity;
    ArrayList<MonthDataBean> monthDataBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_this_month, container, false);
        initialise();
        setListener();
        return view;
    }

    private void initialise() {
        mActivity=getActivity();
        // Starts empty so setData does not see null before a reply replaces it.
        monthDataBean=new ArrayList<>();
        no_views=view.findViewById(R.id.no_views);
        rv_users=view.findViewById(R.id.rv_users);
        // The request starts from onCreateView, so it repeats whenever the view is recreated.
        callApiGetData();
    }

    private void setListener() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void callApiGetData() {
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading views...");
        // Without network, nothing is requested and the dialog stays hidden.
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                // runOnUiThread runs the show at once when already on the main thread; the null
                // check only matters if getActivity returned null in initialise.
                mActivity.runOnUiThread(() -> progressDialog.show());
            }
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            Disposable result = networkClient.getViews(Prefs.getInstance().getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // Disposed while pending when the fragment is destroyed; the dialog goes with it.
                    .doOnDispose(() -> progressDialog.dismiss())
                    .subscribe(response -> {
                        try {
                            // Only errorCode 100 reads monthData; other values show the server's
                            // message.
                            if (response.errorCode == 100) {
                                // Assigned without a cast; if monthData is null, setData throws
                                // and the catch below only dismisses the dialog.
                                monthDataBean = response.viewData.monthData;
                                setData();
                            } else {
                                AppUtility.showMessage(mActivity, response.message);
                            }
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> progressDialog.dismiss());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> progressDialog.dismiss());
                            }
                        }
                    }, throwable -> {
                        // Failures of the request itself show the generic connection error string
                        // instead of a server message.
                        throwable.printStackTrace();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                progressDialog.dismiss();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                        }
                    });
            compositeDisposable.add(result);
        }
    }

    private void setData() {
        // A non-empty list gets a new layout manager and adapter on every call; the string
        // argument to ViewAdapter is passed through as written.
        if (monthDataBean.size() != 0) {
            no_views.setVisibility(View.GONE);
            rv_users.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
            rv_users.setLayoutManager(mLayoutManager);
            rv_users.setItemAnimator(new DefaultItemAnimator());
            ViewAdapter mAdapter = new ViewAdapter(mActivity, monthDataBean, "123");
            rv_users.setAdapter(mAdapter);
        } else {
            // An empty list swaps in the no_views layout and leaves any earlier adapter hidden on
            // the RecyclerView.
            no_views.setVisibility(View.VISIBLE);
            rv_users.setVisibility(View.GONE);
        }
    }

}
