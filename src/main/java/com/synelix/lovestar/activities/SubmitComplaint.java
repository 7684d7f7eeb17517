/*
 * Loads the complaint reasons into a list whose adapter records the chosen reason in the static
 * ComplaintAdapter.selectedComplaint. That field is the only link between the list and submit.
 * submit sends the current user's id, the reported id, the reason and the trimmed description, and
 * closes only on success.
 */
package com.synelix.lovestar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.synelix.lovestar.R;
import com.synelix.lovestar.adapter.ComplaintAdapter;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A complaint about the user whose id comes as the "id" extra: one reason from the server's list
 * and a free description.
 */
public class SubmitComplaint extends BaseActivity {
    Activity mActivity;
    RecyclerView rv_complaints;
    EditText et_description;
    /**
     * The reported user's id, read once in onCreate and sent unchanged with the complaint.
     */
    String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_complaint);
        setUpToolbar(R.string.title_submit_complaint);
        mActivity = this;
        id = getIntent().getStringExtra("id");
        rv_complaints = findViewById(R.id.rv_complaints);
        // The layout manager is set before any adapter, so the list can lay out as soon as the
        // reasons arrive.
        rv_complaints.setLayoutManager(new LinearLayoutManager(mActivity));
        et_description = findViewById(R.id.et_description);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        // The adapter keeps the choice in a static field, so a choice from an earlier complaint
        // is cleared first.
        ComplaintAdapter.selectedComplaint = "";
        // Loaded only after the stale choice is cleared, so a reason can count only if it is
        // chosen on this screen.
        loadComplaints();
    }

    private void loadComplaints() {
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null)
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = client.getListComplaint().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                try {
                    mProgressDialog.hide();
                    // A null list is treated like a failure. The message shows and the list stays
                    // empty, so no reason can be chosen and submit stops at its first check.
                    if (response.errorCode == 100 && response.complaintData != null) {
                        rv_complaints.setAdapter(new ComplaintAdapter(mActivity, response.complaintData));
                    } else {
                        AppUtility.showMessage(mActivity, response.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mActivity != null)
                        mActivity.runOnUiThread(() -> mProgressDialog.hide());
                }
            }, throwable -> {
                throwable.printStackTrace();
                if (mActivity != null)
                    mActivity.runOnUiThread(() -> {
                        mProgressDialog.hide();
                        AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                    });
            });
            compositeDisposable.add(disposable);
        }
    }

    private void submit() {
        // A null or empty reason stops the complaint before the network is even checked.
        if (AppUtility.isNullOrEmpty(ComplaintAdapter.selectedComplaint)) {
            AppUtility.showMessage(mActivity, R.string.message_select_complaint);
            return;
        }
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null)
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            // Only the reason is required. The description may be empty after trimming.
            Disposable disposable = client.submitComp(Prefs.getInstance().getUserId(), id, ComplaintAdapter.selectedComplaint,
                    et_description.getText().toString().trim()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                try {
                    mProgressDialog.hide();
                    // The server's message shows either way. On failure the screen stays open with
                    // the reason and text kept.
                    AppUtility.showMessage(mActivity, response.message);
                    if (response.errorCode == 100) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mActivity != null)
                        mActivity.runOnUiThread(() -> mProgressDialog.hide());
                }
            }, throwable -> {
                // A connection error keeps the screen open so the complaint can be sent again.
                throwable.printStackTrace();
                if (mActivity != null)
                    mActivity.runOnUiThread(() -> {
                        mProgressDialog.hide();
                        AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                    });
            });
            compositeDisposable.add(disposable);
        }
    }
}
