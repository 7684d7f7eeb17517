/*
 * Shows a caller-supplied list of self-portrait entries in a RecyclerView. onCreateViewHolder
 * inflates item_self_portrait and caches its two text views in an ItemViewHolder. onBindViewHolder
 * fills them with the question and answer at that position.
 */
package com.synelix.lovestar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synelix.lovestar.R;
import com.synelix.lovestar.SelfPortraitList;

import java.util.ArrayList;

/**
 * Lists the answered self-portrait questions, each question above its answer.
 */
public class SelfPortraitAdapter extends RecyclerView.Adapter<SelfPortraitAdapter.ItemViewHolder> {
    Context context;
    ArrayList<SelfPortraitList> selfPortraitList;

    public SelfPortraitAdapter(Context context, ArrayList<SelfPortraitList> selfPortraitList) {
        this.context = context;
        this.selfPortraitList = selfPortraitList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params while leaving it to the RecyclerView to add.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_self_portrait, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.tv_question.setText(selfPortraitList.get(position).question);
        holder.tv_answer.setText(selfPortraitList.get(position).answer);
    }

    @Override
    public int getItemCount() {
        // The count reads the held list directly, so the adapter must be notified after the list
        // changes.
        return selfPortraitList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_question;
        private final TextView tv_answer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so rebinding a recycled row needs no further
            // searches.
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
        }
    }
}
