/*
 * Shows a fixed add tile at position 0, followed by one circle-cropped image per BoostUser, and
 * reports taps on user tiles to an optional OnItemClick. Each adapter position is one higher than
 * its list index, and the tag set in onBind carries the adapter position into onClick.
 */
package com.synelix.lovestar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelix.lovestar.R;
import com.synelix.lovestar.pojo.BoostUser;

import java.util.ArrayList;

public class SidebarAdapter extends RecyclerView.Adapter<SidebarAdapter.CategoryViewHolder> {

    /**
     * The list is kept by reference and read live by the count, the bind and the click.
     */
    private ArrayList<BoostUser> list;
    public OnItemClick listener;
    private Context mContext;

    public SidebarAdapter(Context mContext, ArrayList<BoostUser> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.side_boost_users, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // The extra one is the add tile. An empty list still shows that single tile.
        return list.size() + 1;
    }

    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    protected class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_boost_image, iv_add;

        CategoryViewHolder(View itemView) {
            super(itemView);
            iv_boost_image = itemView.findViewById(R.id.iv_boost_image);
            iv_add = itemView.findViewById(R.id.iv_add);
            itemView.setOnClickListener(this);
        }

        void onBind(int position) {
            itemView.setTag(position);
            // Position p maps to list index p - 1, so position 3 binds list.get(2).
            if (position != 0) {
                // Visibility is set in both branches because a recycled holder can move between
                // the add tile and a user tile.
                iv_add.setVisibility(View.GONE);
                final BoostUser bean = list.get(position - 1);
                Glide.with(mContext).load(bean.image).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder)).into(iv_boost_image);
            } else {
                iv_add.setVisibility(View.VISIBLE);
                // The add tile always loads the local love drawable instead of a user image.
                Glide.with(mContext).load(R.drawable.love).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.placeholder)).into(iv_boost_image);
            }
        }

        @Override
        public void onClick(View v) {
            // A tap on tag 0, the add tile, is not reported. Tag 3 reports list.get(2).
            if (listener != null && (Integer) v.getTag() != 0)
                listener.onItemClick(list.get((Integer) v.getTag() - 1));
        }
    }

    public interface OnItemClick {
        void onItemClick(BoostUser bean);
    }
}
