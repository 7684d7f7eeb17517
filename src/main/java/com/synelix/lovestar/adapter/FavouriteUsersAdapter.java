/*
 * Lists favourite users by full name and a circle-cropped photo that Glide loads, showing a
 * placeholder drawable while it loads. Tapping a row opens OtherUserProfile with that user's id
 * passed in the "id" extra.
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
import com.synelix.lovestar.activities.OtherUserProfile;
import com.synelix.lovestar.pojo.FavouriteDataBean;

import java.util.ArrayList;

public class FavouriteUsersAdapter extends RecyclerView.Adapter<FavouriteUsersAdapter.ItemViewHolder> {
    Context context;

    ArrayList<FavouriteDataBean> favouriteDataBeans;
    public FavouriteUsersAdapter(Context context, ArrayList<FavouriteDataBean> favouriteDataBeans) {
        this.context=context;
        this.favouriteDataBeans=favouriteDataBeans;

    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_chat_dialog, parent, false);
        return new ItemViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        holder.list_chat_dialog_title.setText(favouriteDataBeans.get(position).fullName);
        // Binding the image on every call replaces whatever a recycled row showed before, because
        // Glide's into() starts a new load for the view.
        Glide.with(context).load(favouriteDataBeans.get(position).image).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder)).into(holder.img_user);
        holder.lin_views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No FLAG_ACTIVITY_NEW_TASK is added, so this relies on the constructor's context
                // being an Activity; an application context would make startActivity throw.
                Intent intent=new Intent(context, OtherUserProfile.class);
                // The id comes from the position captured at bind time, so it belongs to the bean
                // that was at that index when the row was last bound.
                intent.putExtra("id",favouriteDataBeans.get(position).id);
                context.startActivity(intent);

            }
        });

    }
    @Override
    public void onViewRecycled(ItemViewHolder holder) {
    }
    @Override
    public int getItemCount() {
        return favouriteDataBeans.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView list_chat_dialog_title;
        private final ImageView img_user;
        private final LinearLayout lin_views;

        public ItemViewHolder(View itemView) {
            super(itemView);
            list_chat_dialog_title=(TextView)itemView.findViewById(R.id.list_chat_dialog_title);
            img_user=(ImageView)itemView.findViewById(R.id.img_user);
            lin_views=(LinearLayout) itemView.findViewById(R.id.lin_views);
        }
    }
}
