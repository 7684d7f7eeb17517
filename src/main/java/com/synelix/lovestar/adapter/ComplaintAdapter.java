/*
 * Shows complaint reasons as a single-choice checklist. Each row's checkbox mirrors its bean's
 * isSelected flag. Tapping a row clears every other flag, sets its own, records its text in
 * selectedComplaint and redraws the list.
 */
package com.synelix.lovestar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelix.lovestar.R;
import com.synelix.lovestar.pojo.ComplaintDataBean;

import java.util.ArrayList;

/**
 * Single-choice list of complaint reasons. selectedComplaint is static, so the last choice
 * outlives this adapter and can be read from any class; it stays empty until a row is tapped.
 */
public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ItemViewHolder> {
    Context context;
    public static String selectedComplaint="";

    ArrayList<ComplaintDataBean> complaintList;
    public ComplaintAdapter(Context context, ArrayList<ComplaintDataBean> complaintList) {
        this.context=context;
        this.complaintList=complaintList;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.complaint_list, parent, false);

        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

      holder.tv_text.setText(complaintList.get(position).complaint);
        // The checkbox is set both ways on every bind, because a recycled row would otherwise keep
        // the previous row's checked state.
        if(complaintList.get(position).isSelected){
            holder.cb_checked.setChecked(true);
        }else {
            holder.cb_checked.setChecked(false);
        }
        holder.lin_views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setSelected runs first and redraws all rows, then the chosen text is stored, so
                // the checkbox and selectedComplaint end up naming the same reason.
                setSelected(complaintList.get(position));
                selectedComplaint=complaintList.get(position).complaint;
            }
        });


    }
    @Override
    public void onViewRecycled(ItemViewHolder holder) {
    }
    @Override
    public int getItemCount() {
        return complaintList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox cb_checked;
        private final TextView tv_text;
        private final LinearLayout lin_views;

        public ItemViewHolder(View itemView) {
            super(itemView);
            lin_views=(LinearLayout) itemView.findViewById(R.id.lin_views);
            tv_text=(TextView)itemView.findViewById(R.id.tv_text);
            cb_checked=(CheckBox)itemView.findViewById(R.id.cb_checked);

        }
    }

    /**
     * Clearing every flag before setting one keeps at most one bean selected, and a null argument
     * leaves none selected. notifyDataSetChanged rebinds all rows so that each checkbox matches
     * its flag.
     */
    private void setSelected(ComplaintDataBean listItem) {
        for (ComplaintDataBean other : complaintList) {
            other.isSelected = false;
        }
        if (listItem != null) {
            listItem.isSelected = true;
        }
        notifyDataSetChanged();
    }
}
