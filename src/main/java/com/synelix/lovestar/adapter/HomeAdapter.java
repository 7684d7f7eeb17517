/*
 * Shows BoostUser tiles from item_grid with a distance, a name and an image, and reports taps to
 * an optional OnItemClick. Each bind stores the position as the item view's tag, and onClick reads
 * it back to find the bean, so the click handler needs no other reference to the row.
 */
package com.synelix.lovestar.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelix.lovestar.R;
import com.synelix.lovestar.pojo.BoostUser;
import com.synelix.lovestar.utils.AppUtility;

import java.util.ArrayList;

/**
 * Grid of BoostUser items. strokeMode controls whether each tile's stroke is shown.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.CategoryViewHolder> {

    /**
     * The list is kept by reference, so getItemCount and onBind see any later changes the caller
     * makes to it.
     */
    private ArrayList<BoostUser> list;
    /**
     * May be null, in which case taps are ignored.
     */
    public OnItemClick listener;
    private Context mContext;
    /**
     * 0 hides each tile's stroke, and any other value leaves it as the layout defines it.
     */
    int strokeMode;

    public HomeAdapter(Context mContext, ArrayList<BoostUser> list, int strokeMode) {
        this.list = list;
        this.mContext = mContext;
        this.strokeMode = strokeMode;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The listener is read when a tap happens, so it can be set after the adapter is attached.
     */
    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    protected class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView ivImage;
        private AppCompatTextView tvDistance, tvName;
        private RelativeLayout stroke;

        CategoryViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            tvName = itemView.findViewById(R.id.tvName);
            stroke = itemView.findViewById(R.id.stroke);
            // The click target is itemView, which is the same view that carries the position tag.
            itemView.setOnClickListener(this);
        }

        void onBind(int position) {
            // onClick reads this tag back as an Integer.
            itemView.setTag(position);

            // strokeMode is fixed per adapter, so a holder that hides the stroke here is never asked
            // to show it later.
            if (strokeMode==0){
                stroke.setVisibility(View.GONE);
            }
            final BoostUser bean = list.get(position);

            // %s prints the raw value, for example a distance of 3.5 gives "3.5 km", and null
            // gives "null km".
            tvDistance.setText(String.format("%s km", bean.distance));
            tvName.setText(String.format("%s", bean.fullName));

            // A null or empty image skips Glide and sets the placeholder directly.
            if (AppUtility.isNotNullOrEmpty(bean.image)) {
                Glide.with(mContext).load(bean.image).apply(RequestOptions.centerCropTransform().placeholder(R.drawable.placeholder)).into(ivImage);
            } else {
                ivImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.placeholder));
            }
        }

        @Override
        public void onClick(View v) {
            // Both the bean and the position come from the tag set in onBind.
            if (listener != null)
                listener.onClick(list.get((Integer) v.getTag()), (Integer) v.getTag());
        }
    }

    public interface OnItemClick {
        void onClick(BoostUser bean, int position);
    }
}
