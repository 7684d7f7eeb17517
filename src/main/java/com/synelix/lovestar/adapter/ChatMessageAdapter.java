/*
 * Binds a list of QuickBlox chat messages to rows that each hold a sent section and a received
 * section. Only one section shows per message, chosen by whether the sender is the logged-in chat
 * user. A body of "neelesh" marks a message whose content is its image attachments, which Glide
 * loads by URL; any other body is shown as text. For received images, a local SQLite media table
 * records which attachment ids were downloaded. The bind asks verification whether to show the
 * download icon, and tapping that icon hands the URL to file_download and inserts the id into the
 * table.
 */
package com.synelix.lovestar.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.library.bubbleview.BubbleImageView;
import com.github.library.bubbleview.BubbleTextView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.synelix.lovestar.R;
import com.synelix.lovestar.utils.MediaDataBase;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ItemViewHolder> {

   private Context context;
    /**
     * Held by reference, not copied, so getItemCount and every bind read whatever the caller has
     * put in the list; the caller must notify the adapter after changing it.
     */
    private ArrayList<QBChatMessage> qbChatMessages;
    /**
     * Scratch slot for the URL of the image attachment being bound; each use writes it right
     * before reading it, so it carries nothing from one bind to the next.
     */
    String imageData;
    /**
     * Opened once for the adapter. The binds and the download click listener read and write the
     * media table through it.
     */
    private final SQLiteDatabase db;


    public ChatMessageAdapter(Context context,ArrayList<QBChatMessage> qbChatMessages) {
       this.context=context;
       this.qbChatMessages=qbChatMessages;
       db = new MediaDataBase(context).getWritableDatabase();

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Every row inflates the same layout holding both sections; viewType is ignored, so each
        // bind decides which section shows.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_send_rcv_msg, parent, false);

        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // A message whose id equals the one before it in the list is a repeat of it, and both
        // its sections are hidden instead of filled.
        if(position==0||!qbChatMessages.get(position-1).getId().equals(qbChatMessages.get(position).getId())){
            // getSenderId and the chat user's id are both Integers, so equals compares their
            // values; a match puts the message in the sent section.
            if (qbChatMessages.get(position).getSenderId().equals(QBChatService.getInstance().getUser().getId())) {

                holder.rel_rcv.setVisibility(View.GONE);
                holder.rel_send.setVisibility(View.VISIBLE);
                // The comparison is exact and case-sensitive, so any other body, including an
                // empty one, is drawn as text.
                if(qbChatMessages.get(position).getBody().equals("neelesh")){
                    // The text and the image are hidden first, so a row recycled from another
                    // message shows none of its content.
                    holder.bubbleTextView.setVisibility(View.GONE);
                    holder.rel_image.setVisibility(View.GONE);
                    for (QBAttachment attachment : qbChatMessages.get(position).getAttachments()){
                        // Attachments whose data is null, empty or the literal text "null" are
                        // skipped; if no attachment is a usable image, the sent section shows
                        // neither text nor image.
                        if(attachment.getData()!=null&&!attachment.getData().equals("")&&!attachment.getData().equals("null")) {
                            // Only attachments of type "image" show anything.
                            if(attachment.getType().equals("image")) {
                                imageData = attachment.getData();
                               // Each image attachment loads into the same view, so with two image
                               // attachments the second one listed is the one left showing.
                               if(!imageData.equals("")&&!imageData.equals(null)&&!imageData.equals("null")&&!imageData.isEmpty()) {
                                   {
                                       holder.bubbleImageView.setVisibility(View.VISIBLE);
                                       Glide.with(context).load(imageData).into(holder.bubbleImageView);
                                       holder.bubbleTextView.setVisibility(View.GONE);
                                       holder.iv_file.setVisibility(View.GONE);
                                       holder.iv_audio.setVisibility(View.GONE);
                                       holder.iv_video_send.setVisibility(View.GONE);
                                       holder.rel_image.setVisibility(View.VISIBLE);
                                   }
                               }

                            }

                        }
                    }
                }else {
                    // The image, audio and file views are hidden so that a row recycled from an
                    // image message shows only this text.
                    holder.bubbleImageView.setVisibility(View.GONE);
                    holder.iv_audio.setVisibility(View.GONE);
                    holder.iv_file.setVisibility(View.GONE);
                    holder.bubbleTextView.setVisibility(View.VISIBLE);
                    holder.bubbleTextView.setText(qbChatMessages.get(position).getBody());
                    holder.rel_image.setVisibility(View.GONE);
                }

            } else {

                holder.rel_rcv.setVisibility(View.VISIBLE);
                holder.rel_send.setVisibility(View.GONE);
                int senderId = qbChatMessages.get(position).getSenderId();
                // The sender's name is fetched asynchronously. Until it comes, and when the
                // lookup fails, the name is empty; it is written only if the row still shows a
                // message of that sender.
                holder.message_user.setText("");
                holder.message_user.setTag(senderId);
                QBUsers.getUser(senderId).performAsync(new QBEntityCallback<QBUser>() {
                @Override
                public void onSuccess(QBUser qbUser, Bundle bundle) {

                        if (qbUser.getId().equals(holder.message_user.getTag()))
                            holder.message_user.setText(qbUser.getFullName());

                }

                @Override
                public void onError(QBResponseException e) {

                }
            });
                if(qbChatMessages.get(position).getBody().equals("neelesh")){
                    holder.bubbleTextView_rcv.setVisibility(View.GONE);
                    holder.rel_image_rcv.setVisibility(View.GONE);
                    for (QBAttachment attachment : qbChatMessages.get(position).getAttachments()){
                        if(attachment.getData()!=null&&!attachment.getData().equals("")&&!attachment.getData().equals("null")) {{
                            if(attachment.getType().equals("image")) {
                                imageData = attachment.getData();
                                if(!imageData.equals("")&&!imageData.equals(null)&&!imageData.equals("null")&&!imageData.isEmpty()) {
                                    // The video icon and the audio/file group are hidden as well,
                                    // leaving only the image and possibly the download icon
                                    // visible in the received section.
                                    holder.iv_video.setVisibility(View.GONE);
                                    holder.rel_aud_file_rcv.setVisibility(View.GONE);
                                    holder.bubbleImageView_rcv.setVisibility(View.VISIBLE);
                                    holder.rel_image_rcv.setVisibility(View.VISIBLE);
                                    Glide.with(context).load(imageData).into(holder.bubbleImageView_rcv);
                                    holder.bubbleTextView_rcv.setVisibility(View.GONE);
                                    holder.iv_file_rcv.setVisibility(View.GONE);
                                    holder.iv_audio_rcv.setVisibility(View.GONE);
                                    holder.download_image_rcv.setVisibility(View.GONE);
                                    try {
                                        // A row in media with this attachment id means the image
                                        // was already downloaded on this device, so the download
                                        // icon shows only when verification finds no row.
                                        if(!verification(attachment.getId().toString(),db)){
                                            holder.download_image_rcv.setVisibility(View.VISIBLE);
                                        }else{
                                            holder.download_image_rcv.setVisibility(View.GONE);
                                        }
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        }
                        }
                    }

                }else {
                    // Every received media view is hidden before the text is shown, so a recycled
                    // row keeps no image, audio or file view from an earlier message.
                    holder.rel_image_rcv.setVisibility(View.GONE);
                    holder.rel_aud_file_rcv.setVisibility(View.GONE);
                    holder.bubbleImageView_rcv.setVisibility(View.GONE);
                    holder.iv_file_rcv.setVisibility(View.GONE);
                    holder.iv_audio_rcv.setVisibility(View.GONE);
                    holder.bubbleTextView_rcv.setVisibility(View.VISIBLE);
                    holder.bubbleTextView_rcv.setText(qbChatMessages.get(position).getBody());
                }


            }
        }else {
            holder.rel_rcv.setVisibility(View.GONE);
            holder.rel_send.setVisibility(View.GONE);
        }

        // Attached on every bind, even when both sections are hidden. It reads the message that
        // the row shows when it is tapped.
        holder.download_image_rcv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only image attachments with usable data are downloaded, and each file is named
                // after its attachment id.
                for (QBAttachment attachment : qbChatMessages.get(holder.getAdapterPosition()).getAttachments()){
                    if(attachment.getData()==null||attachment.getData().equals("")||attachment.getData().equals("null")) {
                    }else {
                        if(attachment.getType().equals("image")) {
                            file_download(attachment.getData(),attachment.getId().toString());
                            holder.download_image_rcv.setVisibility(View.GONE);
                            // This status-0 row is what verification finds later, so the download
                            // icon stays hidden when the row is bound again. The download is
                            // already enqueued at this point, and the id must parse as an int, or
                            // Integer.parseInt throws NumberFormatException before the row is
                            // written.
                            String insertSQL = "insert into media (id, status)values("+Integer.parseInt(attachment.getId())+", 0)";

                        // executing the query
                        db.execSQL(insertSQL);

                        }}}
            }
        });
    }


    /**
     * Returns true when the media table holds at least one row with this id. The id is passed as a
     * bound argument. If the cursor has no row, count stays -1 and the result is false, and the
     * finally block closes the cursor on every path.
     */
    public boolean verification(String id,SQLiteDatabase dataBase) throws SQLException {

        boolean isExist = false;
        String query = "SELECT COUNT(*) FROM media WHERE id = ?";
        Cursor c = null;

        try {

            c = dataBase.rawQuery(query, new String[] { id });
            int count = -1;

            if (c.moveToFirst()) {

                count = c.getInt(0);}

            if (count > 0) {isExist = true;}

        } finally {

            if (c != null) {
                c.close();}
        }
        return isExist;
    }

    /**
     * Creates the lovechain folder on external storage if it is missing. Then hands the URL to the
     * system DownloadManager, allowing Wi-Fi, mobile data and roaming, to save it there under the
     * given name.
     */
    public void file_download(String url,String name) {
        File direct = new File(Environment.getExternalStorageDirectory()
                + "/lovechain");

        if (!direct.exists()) {
            direct.mkdirs();
        }

        DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(
                downloadUri);

        // The destination is lovechain/<name> on external storage, so two downloads of the same
        // attachment id aim at the same path.
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(true).setTitle("Love Chain")
                .setDestinationUri(Uri.fromFile(new File(direct, name)));

        mgr.enqueue(request);

    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so a message's id shifts whenever messages are inserted or
        // removed above it.
        return position;
    }

    @Override
    public int getItemCount() {
        return qbChatMessages.size();
    }

    /**
     * Looks up the views of both sections once per row; binds then only toggle visibility and
     * content instead of inflating different layouts.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private final BubbleTextView bubbleTextView;
        private final BubbleImageView bubbleImageView;
        private final ImageView iv_audio;
        private final RelativeLayout rel_send;
        private final RelativeLayout rel_rcv;
        private final TextView message_user;
        private final ImageView iv_file;
        private final DonutProgress donutProgress;
        private final BubbleTextView bubbleTextView_rcv;
        private final BubbleImageView bubbleImageView_rcv;
        private final ImageView iv_audio_rcv;
        private final RelativeLayout rel_image_rcv;
        private final RelativeLayout rel_aud_file_rcv;
        private final ImageView download_image_rcv;
        private final ImageView download_aud_file_rcv;
        private final ImageView iv_video;
        private final ImageView iv_video_send;
        private final RelativeLayout rel_image;
        private final ImageView iv_file_rcv;
        private final DonutProgress donutProgress_rcv;

        public ItemViewHolder(View itemView) {
            super(itemView);

            bubbleTextView = (BubbleTextView) itemView.findViewById(R.id.message_content);
            bubbleImageView = (BubbleImageView) itemView.findViewById(R.id.message_image);
            iv_audio = (ImageView) itemView.findViewById(R.id.iv_audio);
            iv_file = (ImageView) itemView.findViewById(R.id.iv_file);
            donutProgress=(DonutProgress)itemView.findViewById(R.id.donut_progress);
            rel_send = (RelativeLayout) itemView.findViewById(R.id.rel_send);
            bubbleTextView_rcv = (BubbleTextView) itemView.findViewById(R.id.message_content_rcv);
            bubbleImageView_rcv = (BubbleImageView) itemView.findViewById(R.id.message_image_rcv);
            iv_audio_rcv = (ImageView) itemView.findViewById(R.id.iv_audio_rcv);
            iv_file_rcv = (ImageView) itemView.findViewById(R.id.iv_file_rcv);
            donutProgress_rcv=(DonutProgress)itemView.findViewById(R.id.donut_progress_rcv);
            rel_rcv = (RelativeLayout) itemView.findViewById(R.id.rel_rcv);
            message_user = (TextView) itemView.findViewById(R.id.message_user);
            rel_image_rcv = (RelativeLayout) itemView.findViewById(R.id.rel_image_rcv);
            rel_aud_file_rcv = (RelativeLayout) itemView.findViewById(R.id.rel_aud_file_rcv);
            download_image_rcv = (ImageView) itemView.findViewById(R.id.download_image_rcv);
            download_aud_file_rcv = (ImageView) itemView.findViewById(R.id.download_aud_file_rcv);
            iv_video = (ImageView) itemView.findViewById(R.id.iv_video);
            iv_video_send = (ImageView) itemView.findViewById(R.id.iv_video_send);
            rel_image = (RelativeLayout) itemView.findViewById(R.id.rel_image);

        }
    }

    /**
     * Decodes a Base64 string into a Bitmap. Any exception, such as one from malformed Base64, is
     * swallowed and null is returned. BitmapFactory also returns null when the bytes are not an
     * image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap =null;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
        }
        return bitmap;
    }

}
