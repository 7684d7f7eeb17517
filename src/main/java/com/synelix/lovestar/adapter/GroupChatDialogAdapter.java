/*
 * Binds group chat entries from one of three lists into tiles that show a name, a cover image and
 * a member count, and turns a tap into a join sequence. A tap shows the shared progress dialog and
 * fetches the QuickBlox dialog by the row's groupId. It then joins that dialog with no past
 * messages replayed and calls callApi, which reports the join to the app's server through
 * NetworkClient on RxJava and opens ChatActivity when the response code is accepted. pDialog and
 * compositeDisposable are shared by every row, and each failure path dismisses the dialog.
 */
package com.synelix.lovestar.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synelix.lovestar.R;
import com.synelix.lovestar.activities.ChatActivity;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.NearbyDataBean;
import com.synelix.lovestar.pojo.PopularDataBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jivesoftware.smackx.muc.DiscussionHistory;

/**
 * One adapter serves three group lists. nearbyMode != 0 selects nearbyDataBean. Otherwise a
 * non-empty myChatsMode selects myChatsBean, and anything else selects popularDataBean. Binding,
 * clicking and counting all test in that same order.
 */
public class GroupChatDialogAdapter extends RecyclerView.Adapter<GroupChatDialogAdapter.ItemViewHolder> {

    /**
     * Used for Glide loads, messages and starting ChatActivity, and handed to the ProgressDialog
     * at construction.
     */
    Context context;
    /**
     * Non-zero selects the nearby list. Only the second constructor sets it, always to 1.
     */
    int nearbyMode = 0;
    /**
     * Each constructor fills only its own list and leaves the other two null, so the mode fields
     * must point at the list that was actually given.
     */
    ArrayList<PopularDataBean> popularDataBean;
    ArrayList<NearbyDataBean> nearbyDataBean;
    ArrayList<NearbyDataBean> myChatsBean;
    /**
     * Collects every joinGroup subscription made by callApi. It is public, so it can be cleared
     * from outside the adapter.
     */
    public CompositeDisposable compositeDisposable;
    /**
     * Only the third constructor sets myChatsMode to a caller value, which must be non-null because
     * it is compared with equals(""). The other two constructors leave it empty.
     */
    String myChatsMode = "";
    /**
     * One dialog for the whole adapter, shown by any row's tap. Because touching outside does not
     * close it, the user waits until a callback dismisses it.
     */
    ProgressDialog pDialog;

    /**
     * Selects the popular list: nearbyMode stays 0 and myChatsMode stays empty.
     */
    public GroupChatDialogAdapter(Context context, ArrayList<PopularDataBean> popularDataBean) {
        pDialog = new ProgressDialog(context);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setMessage("Please Wait...");
        this.context = context;
        this.popularDataBean = popularDataBean;
        compositeDisposable = new CompositeDisposable();
        nearbyMode = 0;
        myChatsMode = "";

    }

    /**
     * Selects the nearby list. nearbyMode becomes 1 whatever value is passed.
     */
    public GroupChatDialogAdapter(Context context, ArrayList<NearbyDataBean> nearbyDataBean, int nearbyMode) {
        pDialog = new ProgressDialog(context);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setMessage("Please Wait...");
        this.context = context;
        this.nearbyDataBean = nearbyDataBean;
        compositeDisposable = new CompositeDisposable();
        this.nearbyMode = 1;
        myChatsMode = "";

    }

    /**
     * Selects the my-chats list only when myChatsMode is non-empty. Passing "" makes getItemCount
     * read popularDataBean, which this constructor leaves null.
     */
    public GroupChatDialogAdapter(Context context, ArrayList<NearbyDataBean> myChatsBean, String myChatsMode) {
        pDialog = new ProgressDialog(context);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setMessage("Please Wait...");
        this.context = context;
        this.myChatsBean = myChatsBean;
        compositeDisposable = new CompositeDisposable();
        this.myChatsMode = myChatsMode;
        nearbyMode = 0;

    }

    /**
     * There is a single view type, so every row uses group_layout.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        if (nearbyMode != 0) {
            holder.name.setText(nearbyDataBean.get(position).groupName);
            Glide.with(context).load(nearbyDataBean.get(position).image).into(holder.iv_background);
            // The count is joined with "" so that setText receives a String. An int argument would
            // be taken as a resource id.
            holder.member.setText("" + nearbyDataBean.get(position).totalUser);
        } else {
            if (!myChatsMode.equals("")) {
                holder.name.setText(myChatsBean.get(position).groupName);
                Glide.with(context).load(myChatsBean.get(position).image).into(holder.iv_background);
                holder.member.setText("" + myChatsBean.get(position).totalUser);
            } else {
                holder.name.setText(popularDataBean.get(position).groupName);
                Glide.with(context).load(popularDataBean.get(position).image).into(holder.iv_background);
                holder.member.setText("" + popularDataBean.get(position).totalUser);
            }
        }

        // A new listener is set on every bind and captures the position of that bind.
        holder.iv_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before any async work starts. Every QuickBlox error callback below
                // dismisses it and shows the error.
                pDialog.show();
                if (nearbyMode != 0) {
                    // The dialog is fetched first because join needs the full QBChatDialog, not
                    // just its id.
                    QBRestChatService.getChatDialogById(nearbyDataBean.get(position).groupId).performAsync(new QBEntityCallback<QBChatDialog>() {
                        @Override
                        public void onSuccess(final QBChatDialog qbChatDialog, Bundle bundle) {
                            DiscussionHistory discussionHistory = new DiscussionHistory();
                            // A maximum of 0 stanzas asks the room to send no history on join, so
                            // joining does not replay old messages.
                            discussionHistory.setMaxStanzas(0);
                            qbChatDialog.join(discussionHistory, new QBEntityCallback() {
                                @Override
                                public void onSuccess(Object o, Bundle bundle) {
                                    // callApi runs only after the join succeeds, and pDialog stays
                                    // visible until callApi's result dismisses it.
                                    callApi(qbChatDialog);

                                }

                                @Override
                                public void onError(QBResponseException e) {
                                    pDialog.dismiss();
                                    AppUtility.showMessage(context, e.getMessage());
                                }
                            });
                        }

                        @Override
                        public void onError(QBResponseException e) {
                            pDialog.dismiss();
                            AppUtility.showMessage(context, e.getMessage());
                        }
                    });
                } else {
                    if (!myChatsMode.equals("")) {
                        // This is the same fetch, join and callApi chain as the nearby branch,
                        // keyed by the my-chats row's groupId.
                        QBRestChatService.getChatDialogById(myChatsBean.get(position).groupId).performAsync(new QBEntityCallback<QBChatDialog>() {
                            @Override
                            public void onSuccess(final QBChatDialog qbChatDialog, Bundle bundle) {
                                DiscussionHistory discussionHistory = new DiscussionHistory();
                                discussionHistory.setMaxStanzas(0);
                                qbChatDialog.join(discussionHistory, new QBEntityCallback() {
                                    @Override
                                    public void onSuccess(Object o, Bundle bundle) {
                                        callApi(qbChatDialog);

                                    }

                                    @Override
                                    public void onError(QBResponseException e) {
                                        pDialog.dismiss();
                                        AppUtility.showMessage(context, e.getMessage());
                                    }
                                });
                            }

                            @Override
                            public void onError(QBResponseException e) {
                                pDialog.dismiss();
                                AppUtility.showMessage(context, e.getMessage());
                            }
                        });
                    } else {
                        // This is the same chain again, for the popular list's groupId.
                        QBRestChatService.getChatDialogById(popularDataBean.get(position).groupId).performAsync(new QBEntityCallback<QBChatDialog>() {
                            @Override
                            public void onSuccess(final QBChatDialog qbChatDialog, Bundle bundle) {
                                DiscussionHistory discussionHistory = new DiscussionHistory();
                                discussionHistory.setMaxStanzas(0);
                                qbChatDialog.join(discussionHistory, new QBEntityCallback() {
                                    @Override
                                    public void onSuccess(Object o, Bundle bundle) {
                                        callApi(qbChatDialog);

                                    }

                                    @Override
                                    public void onError(QBResponseException e) {
                                        pDialog.dismiss();
                                        AppUtility.showMessage(context, e.getMessage());
                                    }
                                });
                            }

                            @Override
                            public void onError(QBResponseException e) {
                                pDialog.dismiss();
                                AppUtility.showMessage(context, e.getMessage());
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Reports the user's join of the already-joined dialog to the app server and opens the chat on
     * an accepted code. It is reached only from the join success callbacks, while pDialog is
     * showing, and each path dismisses pDialog.
     */
    private void callApi(QBChatDialog qbChatDialog) {
        // Nothing is sent when AppUtility reports no network, and the dialog is dismissed.
        if (AppUtility.isNetworkAvailable(context, true)) {
            if (context != null)
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            // A service instance is created on each call.
            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            // The request pairs the stored user id with the dialog's id. It runs on the io
            // scheduler and delivers on the main thread, so the UI calls in both consumers are
            // made on the main thread.
            Disposable disposable = client.joinGroup(Prefs.getInstance().getUserId(), qbChatDialog.getDialogId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                        try {

                            // Codes 100 and 102 are handled identically. For example, errorCode
                            // 102 dismisses the dialog and starts ChatActivity with the dialog
                            // under "Dialogs" and "from" set to "group", while 101 would show
                            // response.message instead.
                            if (response.errorCode == 100) {
                                pDialog.dismiss();
                                Intent intent = new Intent(context, ChatActivity.class);
                                // These extra keys are the data handed to ChatActivity, so
                                // renaming them changes what that screen receives.
                                intent.putExtra("Dialogs", qbChatDialog);
                                intent.putExtra("from", "group");
                                context.startActivity(intent);
                            } else if (response.errorCode == 102) {
                                pDialog.dismiss();
                                Intent intent = new Intent(context, ChatActivity.class);
                                intent.putExtra("Dialogs", qbChatDialog);
                                intent.putExtra("from", "group");
                                context.startActivity(intent);
                            } else {
                                // Any other code leaves the chat closed and shows the server's message.
                                pDialog.dismiss();
                                AppUtility.showMessage(context, response.message);
                            }
                            if (context != null)
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                        } catch (Exception e) {
                            // Anything thrown while handling the response, such as from
                            // startActivity, is logged, and the dialog is dismissed so that it
                            // does not stay on screen.
                            e.printStackTrace();
                            // already on the main thread here
                            if (context != null)
                                pDialog.dismiss();
                        }

                    }, throwable -> {
                        // A transport or parsing failure ends here and shows the generic
                        // connection message rather than a server message.
                        throwable.printStackTrace();
                        if (context != null) {
                            pDialog.dismiss();
                            AppUtility.showMessage(context, context.getString(R.string.message_error_connection));
                        }

                    });
            // Adding the subscription lets it be disposed together with the others.
            compositeDisposable.add(disposable);

        } else {
            // When no network is reported nothing is sent, so only the dialog needs closing.
            pDialog.dismiss();
        }
    }


    @Override
    public int getItemCount() {
        // Tests the modes in the same order as onBindViewHolder, so the count always matches the
        // list being bound.
        if (nearbyMode != 0) {

            return nearbyDataBean.size();
        } else {
            if (!myChatsMode.equals("")) {

                return myChatsBean.size();
            } else {

                return popularDataBean.size();
            }
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_background;
        private final TextView name;
        private final TextView member;


        /**
         * All three views come from group_layout and are looked up once per holder.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_background = (ImageView) itemView.findViewById(R.id.iv_background);
            name = (TextView) itemView.findViewById(R.id.name);
            member = (TextView) itemView.findViewById(R.id.member);

        }
    }
}
