package com.synelix.lovestar.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.synelix.lovestar.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the screens. It gives each one a progress dialog and a CompositeDisposable for its
 * requests. The requests are not disposed in onDestroy: a screen may start a save and finish at
 * once (DatingProfile), and disposing would cancel that call before it reaches the server.
 */
public class BaseActivity extends AppCompatActivity {

    public ProgressDialog mProgressDialog;
    /**
     * Built with the instance, so it is ready before a subclass's onCreate body runs.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.message_loading));
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Uses the Toolbar (id toolbar) of the included appbar layout, so the content view must be
     * set first. Its back arrow finishes the screen.
     */
    public void setUpToolbar(int titleRes) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(titleRes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * Called once from onDestroy. Subclasses release here what they took in onCreate.
     */
    public void onActivityDestroy() {
    }

    @Override
    protected void onDestroy() {
        onActivityDestroy();
        mProgressDialog.dismiss();
        super.onDestroy();
    }
}
