/*
 * Shows each image URL of a list as a center-cropped thumbnail. A tap on any thumbnail opens
 * ImagesOnly with the whole list under "images".
 */
package com.synelix.lovestar.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelix.lovestar.R;
import com.synelix.lovestar.activities.ImagesOnly;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ItemViewHolder> {

    Context context;
    /**
     * The list is kept by reference and is sent in full on every tap.
     */
    ArrayList<String> userProfileImagesLists;

    public ImageAdapter(Context context, ArrayList<String> userProfileImagesLists) {
        this.context = context;
        this.userProfileImagesLists = userProfileImagesLists;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_single, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        // Each entry is loaded as given, and the placeholder covers loading and failed loads.
        Glide.with(context).load(userProfileImagesLists.get(position)).apply(RequestOptions.centerCropTransform().placeholder(R.drawable.placeholder)).into(holder.iv_single_image);
        holder.iv_single_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ImagesOnly.class);
                // Only the list is sent, not the tapped position, so every thumbnail sends the
                // same extras.
                i.putStringArrayListExtra("images", userProfileImagesLists);

                context.startActivity(i);
            }
        });
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {

    }


    @Override
    public int getItemCount() {

        // The count equals the number of URLs, and an empty list shows no thumbnails.
        return userProfileImagesLists.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iv_single_image;


        public ItemViewHolder(View itemView) {
            super(itemView);

            // The thumbnail is the only view in image_single that the adapter uses.
            iv_single_image = (ImageView) itemView.findViewById(R.id.iv_single_image);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
