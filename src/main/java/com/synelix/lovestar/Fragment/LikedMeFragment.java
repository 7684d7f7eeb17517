/*
 * Shows profile pictures of up to nine users who liked the current user, each in a fixed numbered
 * slot. onCreateView inflates the layout, and initialize fills the two parallel ImageView arrays
 * from their layout ids, then starts callApiGetData. That method fetches the likes reply for the
 * stored user id and, on success, passes the likeMe list to setData. setData loads each photo into
 * its slot with Glide and hides that slot's cross image; setListener wires every slot and the
 * button to onClick, which acts only on the button.
 */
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
     * Every entry starts null because the iv_ fields hold no views when the array is built;
     * initialize assigns the nine views directly into the array slots.
     */
    ImageView[] profileImages = {iv_profile1, iv_profile2, iv_profile3, iv_profile4, iv_profile5, iv_profile6, iv_profile7, iv_profile8, iv_profile9};
    /**
     * crossImages[i] pairs with profileImages[i]: the same index always means the same numbered slot.
     */
    ImageView[] crossImages = {iv_cross1, iv_cross2, iv_cross3, iv_cross4, iv_cross5, iv_cross6, iv_cross7, iv_cross8, iv_cross9};
    /**
     * This fragment's own activity reference, set in initialize; it hides the BaseFragment field
     * of the same name, which is only set later in onActivityCreated.
     */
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
        // Index k holds the view with id iv_profile(k+1); setData relies on this order to map list
        // positions to slots.
        profileImages[0] = (ImageView) view.findViewById(R.id.iv_profile1);
        profileImages[1] = (ImageView) view.findViewById(R.id.iv_profile2);
        profileImages[2] = (ImageView) view.findViewById(R.id.iv_profile3);
        profileImages[3] = (ImageView) view.findViewById(R.id.iv_profile4);
        profileImages[4] = (ImageView) view.findViewById(R.id.iv_profile5);
        profileImages[5] = (ImageView) view.findViewById(R.id.iv_profile6);
        profileImages[6] = (ImageView) view.findViewById(R.id.iv_profile7);
        profileImages[7] = (ImageView) view.findViewById(R.id.iv_profile8);
        profileImages[8] = (ImageView) view.findViewById(R.id.iv_profile9);
        // Filled in the same order as profileImages; setListener runs right after and would hit a
        // null entry if any slot were skipped.
        crossImages[0] = (ImageView) view.findViewById(R.id.iv_cross1);
        crossImages[1] = (ImageView) view.findViewById(R.id.iv_cross2);
        crossImages[2] = (ImageView) view.findViewById(R.id.iv_cross3);
        crossImages[3] = (ImageView) view.findViewById(R.id.iv_cross4);
        crossImages[4] = (ImageView) view.findViewById(R.id.iv_cross5);
        crossImages[5] = (ImageView) view.findViewById(R.id.iv_cross6);
        crossImages[6] = (ImageView) view.findViewById(R.id.iv_cross7);
        crossImages[7] = (ImageView) view.findViewById(R.id.iv_cross8);
        crossImages[8] = (ImageView) view.findViewById(R.id.iv_cross9);
        // Runs after both arrays are filled, since the reply handler writes into them through
        // setData.
        callApiGetData();
    }

    private void setListener() {
        btn_playlikes.setOnClickListener(this);
        // Every slot view gets this fragment as its click listener, but onClick handles only
        // btn_playlikes, so a tap on a slot does nothing.
        profileImages[0].setOnClickListener(this);
        profileImages[1].setOnClickListener(this);
        profileImages[2].setOnClickListener(this);
        profileImages[3].setOnClickListener(this);
        profileImages[4].setOnClickListener(this);
        profileImages[5].setOnClickListener(this);
        profileImages[6].setOnClickListener(this);
        profileImages[7].setOnClickListener(this);
        profileImages[8].setOnClickListener(this);

        crossImages[0].setOnClickListener(this);
        crossImages[1].setOnClickListener(this);
        crossImages[2].setOnClickListener(this);
        crossImages[3].setOnClickListener(this);
        crossImages[4].setOnClickListener(this);
        crossImages[5].setOnClickListener(this);
        crossImages[6].setOnClickListener(this);
        crossImages[7].setOnClickListener(this);
        crossImages[8].setOnClickListener(this);

    }

    private void callApiGetData() {
        pDialog = new ProgressDialog(mActivity);
        pDialog.setCancelable(false);
        pDialog.setMessage("Loading Likes...");
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            // runOnUiThread runs the show at once when already on the main thread; the null check
            // only matters if getActivity returned null in initialize.
            if (mActivity != null) {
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
                            // Only errorCode 100 fills the slots; any other value shows the
                            // server's message and leaves the slots as inflated.
                            if (response.errorCode == 100) {
                                // An exception from the cast, a null list or setData lands in the
                                // catch below, which only dismisses the dialog.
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
                        // Failures of the request itself end here and show the generic connection
                        // error string instead of a server message.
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
        // Walks the whole list, but only the first nine entries have a slot. For example, with 12
        // likes, indices 0 to 8 are drawn and 9 to 11 are skipped; with 4 likes, slots 4 to 8 keep
        // their cross image and padding.
        for (int i = 0; i < likeMeBean.size(); i++) {
            if (i < 9) {
                // Hiding the cross and clearing the padding lets the loaded photo fill the whole
                // slot.
                crossImages[i].setVisibility(View.GONE);
                profileImages[i].setPadding(0, 0, 0, 0);
                // Glide loads the entry's image with a circular crop and shows the placeholder
                // drawable while it loads.
                Glide.with(mActivity)
                        .load(likeMeBean.get(i).image)
                        .apply(RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.placeholder))
                        .into(profileImages[i]);
            }
        }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_playlikes:
                // Opens MeetNewPeople and finishes the host activity, so Back does not return
                // here.
                i = new Intent(mActivity, MeetNewPeople.class);
                startActivity(i);
                mActivity.finish();
                break;
        }
    }
}
