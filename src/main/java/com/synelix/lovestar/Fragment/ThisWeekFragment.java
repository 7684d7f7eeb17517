/*
 * Shows this week's entries for the signed-in user in a vertical list, fetched each time the
 * fragment's view is created. onCreateView inflates the layout, and initialise binds the
 * empty-state panel and the RecyclerView before starting callApiGetData. That method shows a
 * blocking progress dialog and calls getViews with the stored user id on the io scheduler,
 * handling the reply on the main thread. On the success code, the weekData list replaces the field
 * and setData chooses between the list and the empty-state panel. The subscription is kept in
 * compositeDisposable, which is inherited from BaseFragment.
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
import com.synelix.lovestar.pojo.WeekDataBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ThisWeekFragment extends BaseFragment {

    View view;
    Activity mActivity;
    /**
     * Starts as an empty list in initialise and is then replaced wholesale by the list from the
     * response, never appended to.
     */
    ArrayList<WeekDataBean> weekDataBean;
    RecyclerView rv_users;
    ProgressDialog progressDialog;
    LinearLayout no_views;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_this_week, container, false);
        initialise();
        setListener();
        return view;
    }


    private void initialise() {

        // getActivity returns null when the fragment is not attached; the later null checks test
        // this captured value, not a fresh call.
        mActivity = getActivity();
        weekDataBean = new ArrayList<>();
        no_views = view.findViewById(R.id.no_views);
        rv_users = view.findViewById(R.id.rv_users);
        // The request starts before onCreateView returns, so no_views and rv_users must already be
        // bound here for setData to use them.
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

        // The dialog is not cancelable, so every response path below has to dismiss it or it stays on
        // screen.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading views...");

        // When this check fails, no request is sent and no dialog is shown, so both views keep
        // whatever visibility the layout gives them.
        if (AppUtility.isNetworkAvailable(mActivity, true)) {

            if (mActivity != null) {
                // Called on the main thread from onCreateView, so runOnUiThread runs the show
                // immediately.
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
                            // Only code 100 loads the list; any other code shows the server's
                            // message and leaves the list and the empty panel untouched.
                            if (response.errorCode == 100) {

                                weekDataBean = response.viewData.weekData;
                                setData();
                            } else {
                                AppUtility.showMessage(mActivity, response.message);
                            }

                            // Reached after either branch, so the dialog closes whether data
                            // loaded or a message was shown.
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> progressDialog.dismiss());
                            }
                        } catch (Exception e) {
                            // A null weekData throws inside setData and ends up here: it is
                            // logged, and the dialog is still dismissed.
                            e.printStackTrace();

                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> progressDialog.dismiss());
                            }
                        }
                    }, throwable -> {
                        // Network or parsing failures arrive here instead of in the success
                        // handler, and the user sees the generic connection message.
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

    //set weekData
    private void setData() {

        // For example, a response with three entries hides no_views and shows three rows, while an
        // empty list shows no_views and hides the list. A new layout manager and adapter are built
        // on every call, so a later load replaces the adapter instead of updating it.
        if (weekDataBean.size() != 0) {
            no_views.setVisibility(View.GONE);
            rv_users.setVisibility(View.VISIBLE);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
            rv_users.setLayoutManager(layoutManager);
            rv_users.setItemAnimator(new DefaultItemAnimator());
            rv_users.setAdapter(new ViewAdapter(mActivity, weekDataBean,1.0));
        } else {

            no_views.setVisibility(View.VISIBLE);
            rv_users.setVisibility(View.GONE);
        }

    }
}
