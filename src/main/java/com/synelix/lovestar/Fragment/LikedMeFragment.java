package com.synelix.lovestar.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelix.lovestar.MeetNewPeople;
import com.synelix.lovestar.R;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.LikeMeBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class LikedMeFragment extends BaseFragment implements View.OnClickListener {

    View view;
    Button btn_playlikes;
    Intent i;
    ImageView iv_profile1, iv_profile2, iv_profile3, iv_profile4, iv_profile5, iv_profile6, iv_profile7,
            iv_profile8, iv_profile9;
    ImageView iv_cross1, iv_cross2, iv_cross3, iv_cross4, iv_cross5, iv_cross6, iv_cross7, iv_cross8, iv_cross9;
    /**
     * These initializers run while the fields are still null, so both arrays start with nine null
     * slots. initialize fills them by index.
     */
    ImageView[] imageId = {iv_profile1, iv_profile2, iv_profile3, iv_profile4, iv_profile5, iv_profile6, iv_profile7, iv_profile8, iv_profile9};
    /**
     * addId[i] pairs with imageId[i]: the same index always means the same numbered slot.
     */
    ImageView[] addId = {iv_cross1, iv_cross2, iv_cross3, iv_cross4, iv_cross5, iv_cross6, iv_cross7, iv_cross8, iv_cross9};
    Activity mActivity;
    ArrayList<LikeMeBean> likeMeBean;
    ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_liked_me, container, false);
        initialize();
        setListener();
        return view;
    }

    private void initialize() {
        mActivity = getActivity();
        likeMeBean = new ArrayList<>();
        btn_playlikes = (Button) view.findViewById(R.id.btn_playlikes);
        // Indices 0 to 8 map to the ids ending 1 to 9. setListener and setData rely on this order
        // and on all nine views being found.
        imageId[0] = (ImageView) view.findViewById(R.id.iv_profile1);
        imageId[1] = (ImageView) view.findViewById(R.id.iv_profile2);
        imageId[2] = (ImageView) view.findViewById(R.id.iv_profile3);
        imageId[3] = (ImageView) view.findViewById(R.id.iv_profile4);
        imageId[4] = (ImageView) view.findViewById(R.id.iv_profile5);
        imageId[5] = (ImageView) view.findViewById(R.id.iv_profile6);
        imageId[6] = (ImageView) view.findViewById(R.id.iv_profile7);
        imageId[7] = (ImageView) view.findViewById(R.id.iv_profile8);
        imageId[8] = (ImageView) view.findViewById(R.id.iv_profile9);
        addId[0] = (ImageView) view.findViewById(R.id.iv_cross1);
        addId[1] = (ImageView) view.findViewById(R.id.iv_cross2);
        addId[2] = (ImageView) view.findViewById(R.id.iv_cross3);
        addId[3] = (ImageView) view.findViewById(R.id.iv_cross4);
        addId[4] = (ImageView) view.findViewById(R.id.iv_cross5);
        addId[5] = (ImageView) view.findViewById(R.id.iv_cross6);
        addId[6] = (ImageView) view.findViewById(R.id.iv_cross7);
        addId[7] = (ImageView) view.findViewById(R.id.iv_cross8);
        addId[8] = (ImageView) view.findViewById(R.id.iv_cross9);
        callApiGetData();
    }

    /**
     * Must run after initialize, or every array element is still null.
     */
    private void setListener() {
        btn_playlikes.setOnClickListener(this);
        imageId[0].setOnClickListener(this);
        imageId[1].setOnClickListener(this);
        imageId[2].setOnClickListener(this);
        imageId[3].setOnClickListener(this);
        imageId[4].setOnClickListener(this);
        imageId[5].setOnClickListener(this);
        imageId[6].setOnClickListener(this);
        imageId[7].setOnClickListener(this);
        imageId[8].setOnClickListener(this);

        addId[0].setOnClickListener(this);
        addId[1].setOnClickListener(this);
        addId[2].setOnClickListener(this);
        addId[3].setOnClickListener(this);
        addId[4].setOnClickListener(this);
        addId[5].setOnClickListener(this);
        addId[6].setOnClickListener(this);
        addId[7].setOnClickListener(this);
        addId[8].setOnClickListener(this);

    }

    private void callApiGetData() {
        pDialog = new ProgressDialog(mActivity);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading Likes...");
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                // Posted through runOnUiThread, which runs at once when already on the UI thread,
                // as onCreateView is.
                mActivity.runOnUiThread(() -> pDialog.show());
            }
            NetworkClient networkClient = ServiceGenerator.createService(NetworkClient.class);
            Disposable result = networkClient.getLikes(Prefs.getInstance().getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // Disposed while pending when the fragment is destroyed; the dialog goes with it.
                    .doOnDispose(() -> pDialog.dismiss())
                    .subscribe(response -> {
                        try {
                            // errorCode 100 is the only success path. Other codes show the server
                            // message and leave the nine slots unchanged.
                            if (response.errorCode == 100) {
                                // Same getLikes response as ILikeFragment, reading likeMe instead
                                // of iLike. A list that is not an ArrayList throws here and is
                                // caught below.
                                likeMeBean = (ArrayList<LikeMeBean>) response.likeData.likeMe;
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
                        throwable.printStackTrace();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                pDialog.dismiss();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                        }
                    });
            // Disposed by BaseFragment.onDestroy together with any other pending request.
            compositeDisposable.add(result);
        }
    }

    private void setData() {
        // Only the first nine entries fit the nine slots. For example, 12 likes fill slots 0 to 8
        // and the other 3 are not shown. With 4 likes, slots 0 to 3 get photos and slots 4 to 8
        // keep their cross icon.
        for (int i = 0; i < likeMeBean.size(); i++) {
            if (i < 9) {
                addId[i].setVisibility(View.GONE);
                // Layout padding is cleared so the circle-cropped photo uses the whole view.
                imageId[i].setPadding(0, 0, 0, 0);
                // The placeholder is shown until the image has loaded.
                Glide.with(mActivity)
                        .load(likeMeBean.get(i).image)
                        .apply(RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.placeholder))
                        .into(imageId[i]);
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_playlikes:
                i = new Intent(mActivity, MeetNewPeople.class);
                startActivity(i);
                // Finishing the host activity removes it from the back stack, so back from
                // MeetNewPeople does not return here.
                mActivity.finish();
                break;
        }
    }
}
