/*
 * Shows today's entries for the signed-in user in a vertical list, loaded each time the fragment's
 * view is created. initialise binds the empty-state panel and the RecyclerView and then calls
 * callApiGetData. That method shows a non-cancelable progress dialog and requests getViews for the
 * stored user id off the main thread, receiving the reply on it. A success response hands its
 * todayData list to setData, which picks either the list or the empty panel. The request's
 * Disposable joins compositeDisposable from BaseFragment.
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
import com.synelix.lovestar.pojo.TodayDataBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class TodayFragment extends BaseFragment {

    View view;
    Activity mActivity;
    /**
     * Empty until a successful response replaces the whole reference with the response's
     * todayData.
     */
    ArrayList<TodayDataBean> todayDataBean;
    RecyclerView rv_users;
    ProgressDialog progressDialog;
    LinearLayout no_views;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_today, container, false);
        initialise();
        setListener();
        return view;
    }


    private void initialise() {

        // Captured once. The later null checks guard against getActivity having returned null
        // here, not against a later detach.
        mActivity = getActivity();
        todayDataBean = new ArrayList<>();
        no_views = view.findViewById(R.id.no_views);
        rv_users = view.findViewById(R.id.rv_users);
        // Runs inside onCreateView, after the views are found, because setData writes to no_views
        // and rv_users.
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

    //api fetch view
    private void callApiGetData() {

        // setCancelable(false) means the user cannot close the dialog, so each outcome below ends
        // in a dismiss.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading views...");

        // Without a network, nothing is requested and the dialog is never shown.
        if (AppUtility.isNetworkAvailable(mActivity, true)) {

            if (mActivity != null) {
                mActivity.runOnUiThread(() -> progressDialog.show());
            }

            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = client.getViews(Prefs.getInstance().getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // Disposed while pending when the fragment is destroyed; the dialog goes with it.
                    .doOnDispose(() -> progressDialog.dismiss())
                    .subscribe(response -> {
                        try {
                            // Code 100 is the only value that fills the list. Any other value
                            // surfaces response.message and keeps the current views.
                            if (response.errorCode == 100) {
                                todayDataBean = response.viewData.todayData;
                                setData();
                            } else {
                                AppUtility.showMessage(mActivity, response.message);
                            }

                            // Placed after the if/else so both a loaded list and a server message
                            // close the dialog.
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> progressDialog.dismiss());
                            }
                        } catch (Exception e) {
                            // Exceptions thrown while handling the response, including a null
                            // todayData reaching setData, are only logged; the non-cancelable
                            // dialog is still dismissed.
                            e.printStackTrace();

                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> progressDialog.dismiss());
                            }
                        }
                    }, throwable -> {
                        // Transport or conversion errors land here, dismiss the dialog and show
                        // the connection-error string.
                        throwable.printStackTrace();

                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                progressDialog.dismiss();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                        }
                    });
            compositeDisposable.add(disposable);
        }
    }

    //set todayData
    private void setData() {

        // Any non-empty list hides no_views and shows rv_users with one row per entry; an empty
        // list does the reverse. Layout manager, animator and adapter are recreated on each call.
        if (todayDataBean.size() != 0) {

            no_views.setVisibility(View.GONE);
            rv_users.setVisibility(View.VISIBLE);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
            rv_users.setLayoutManager(layoutManager);
            rv_users.setItemAnimator(new DefaultItemAnimator());
            rv_users.setAdapter(new ViewAdapter(mActivity, todayDataBean,1));

        } else {

            no_views.setVisibility(View.VISIBLE);
            rv_users.setVisibility(View.GONE);
        }


    }
}
