/*
 * Lists users by name and center-cropped photo, taken from either an ILikeBean or a MatchesBean
 * list chosen at construction. Tapping a row opens LikedViewedUser with the whole chosen list plus
 * the tapped index, under a key that shows which list it is.
 */
package com.synelix.lovestar.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelix.lovestar.R;
import com.synelix.lovestar.activities.LikedViewedUser;
import com.synelix.lovestar.pojo.ILikeBean;
import com.synelix.lovestar.pojo.MatchesBean;

import java.util.ArrayList;

/**
 * One layout serves two lists. iLikeMode == 1 shows iLikeBean, and any other value shows matchesBean.
 */
public class ILikeAdapter extends RecyclerView.Adapter<ILikeAdapter.ItemViewHolder> {

    /**
     * Used for Glide loads and for starting LikedViewedUser.
     */
    Context context;
    int iLikeMode = 0;
    /**
     * Only the list for the chosen mode is set, and the other stays null.
     */
    ArrayList<MatchesBean> matchesBean;
    ArrayList<ILikeBean> iLikeBean;

    /**
     * Selects the matches list.
     */
    public ILikeAdapter(Context context, ArrayList<MatchesBean> matchesBean) {
        this.context = context;
        this.matchesBean = matchesBean;
        iLikeMode = 0;
    }

    /**
     * Pass iLikeMode = 1 for the ILikeBean list. The first constructor always sets iLikeMode to 0.
     */
    public ILikeAdapter(Context context, ArrayList<ILikeBean> iLikeBean, int iLikeMode) {
        this.context = context;
        this.iLikeBean = iLikeBean;
        this.iLikeMode = iLikeMode;
    }

    /**
     * Both lists share the list_chat_dialog row layout.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_chat_dialog, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        if (iLikeMode == 1) {
            holder.list_chat_dialog_title.setText(iLikeBean.get(position).fullName);
            // The placeholder shows while the image loads or if it cannot load.
            Glide.with(context).load(iLikeBean.get(position).image).apply(RequestOptions.centerCropTransform().placeholder(R.drawable.placeholder)).into(holder.img_user);
        } else {
            holder.list_chat_dialog_title.setText(matchesBean.get(position).fullName);
            Glide.with(context).load(matchesBean.get(position).image).apply(RequestOptions.centerCropTransform().placeholder(R.drawable.placeholder)).into(holder.img_user);
        }

        // The tap target is the lin_views row container, not the whole item view.
        holder.lin_views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iLikeMode == 1) {
                    Intent intent = new Intent(context, LikedViewedUser.class);
                    // The extra key tells the receiving screen which list it got: "i_like" here
                    // and "matches" in the other branch, each with the same "position" key.
                    intent.putExtra("i_like", iLikeBean);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LikedViewedUser.class);
                    intent.putExtra("matches", matchesBean);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }


            }
        });
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {

    }

    /**
     * For example, iLikeMode 1 counts iLikeBean, and 0 or any other value counts matchesBean.
     */
    @Override
    public int getItemCount() {
        // This must read the same list that onBindViewHolder picks for the same iLikeMode.
        if (iLikeMode == 1) {

            return iLikeBean.size();
        } else {
            return matchesBean.size();
        }
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView list_chat_dialog_title;
        private final ImageView img_user;
        private final LinearLayout lin_views;


        /**
         * Looks up the title, the photo and the tap target in list_chat_dialog.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            list_chat_dialog_title = (TextView) itemView.findViewById(R.id.list_chat_dialog_title);
            img_user = (ImageView) itemView.findViewById(R.id.img_user);
            lin_views = (LinearLayout) itemView.findViewById(R.id.lin_views);

        }
    }
}
