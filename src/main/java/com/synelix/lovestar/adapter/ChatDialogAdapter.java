/*
 * Shows a list of chat dialogs in a ListView, one row per dialog. The list is handed in by the
 * caller and kept by reference. Each row is either recycled or inflated from list_chat_dialog, and
 * its title shows the dialog's name.
 */
package com.synelix.lovestar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synelix.lovestar.R;
import com.quickblox.chat.model.QBChatDialog;

import java.util.ArrayList;

/**
 * Rows of chat dialogs for a ListView, one per dialog with its name. getItem gives the dialog.
 */
public class ChatDialogAdapter extends BaseAdapter {
    Context context;
    ArrayList<QBChatDialog> qbChatDialogs;

    public ChatDialogAdapter(Context context, ArrayList<QBChatDialog> qbChatDialogs) {
        this.context = context;
        this.qbChatDialogs = qbChatDialogs;
    }

    @Override
    public int getCount() {
        return qbChatDialogs.size();
    }

    @Override
    public Object getItem(int position) {
        return qbChatDialogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A non-null convertView is a recycled row of this layout, so only a missing one is
        // inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_chat_dialog, parent, false);
        }
        TextView title = (TextView) view.findViewById(R.id.list_chat_dialog_title);
        title.setText(qbChatDialogs.get(position).getName());
        return view;
    }
}
