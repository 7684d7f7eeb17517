/*
 * Base for fragments that keeps one RxJava CompositeDisposable per fragment and a
 * non-cancelable-on-outside-touch loading dialog tied to the host activity. Subclasses add their
 * request subscriptions to compositeDisposable, and onDestroy disposes them all at once so pending
 * requests stop delivering to a destroyed fragment.
 */
package com.synelix.lovestar.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.synelix.lovestar.R;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {

    public ProgressDialog mProgressDialog;
    public Activity mActivity;
    public CompositeDisposable compositeDisposable;

    public BaseFragment() {
        // Created in the constructor so the container already exists when subclasses add to it
        // from onCreateView.
        compositeDisposable = new CompositeDisposable();
    }

    public void loadScreenData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.message_loading));
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null!=mProgressDialog) {
         mProgressDialog.dismiss();
        }
        // Disposing cancels every subscription the subclasses added and fires their doOnDispose
        // hooks; the null check and isDisposed test let this block run only once.
        if (null!=compositeDisposable && !compositeDisposable.isDisposed()) {
         compositeDisposable.dispose();
         compositeDisposable = null;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

}
