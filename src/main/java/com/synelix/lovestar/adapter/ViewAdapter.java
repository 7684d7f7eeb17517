/*
 * Feeds a RecyclerView with rows of user names and photos drawn from one of three lists: today,
 * week or month data. The constructor that was called fixes which list is used. onBindViewHolder,
 * the row click handler and getItemCount each pick that list with the same order of tests: a
 * non-zero todayType first, then a non-empty monthType, then the week list. Each row inflates
 * list_chat_dialog, and tapping a row opens LikedViewedUser with the chosen list and the tapped
 * position.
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
import com.synelix.lovestar.pojo.MonthDataBean;
import com.synelix.lovestar.pojo.TodayDataBean;
import com.synelix.lovestar.pojo.WeekDataBean;

import java.util.ArrayList;

/**
 * Here we create the  Custom adapter for the display the images to the user
 */
public class ViewAdapter extends RecyclerView.Adapter<ViewAdapter.ItemViewHolder> {
    /**
     * Only one of the three lists is set by each constructor and the others stay null, so every
     * read of a list must sit behind the same mode tests that guard it.
     */
    ArrayList<WeekDataBean> weekDataBean;
    double weekType=0;
    int todayType=0;
    ArrayList<TodayDataBean> todayDataBean;
    ArrayList<MonthDataBean> monthDataBean;
    String monthType="";
    Context context;
    /**
     * Week mode stores the week list and resets the today and month markers so neither of those
     * tests can match; rows get text and images only when week equals 1.
     */
    public ViewAdapter(Context context,ArrayList<WeekDataBean> weekDataBean, double week) {
        this.context = context;
        this.weekDataBean = weekDataBean;
        this.weekType=week;
        todayType=0;
        monthType="";
    }

    /**
     * Today mode is selected by a non-zero dayType, which onBindViewHolder, the click handler and
     * getItemCount all test before the month and week cases.
     */
    public ViewAdapter(Context context, ArrayList<TodayDataBean> todayDataBean, int dayType) {
        this.context = context;
        this.todayDataBean = todayDataBean;
        this.todayType=dayType;
        monthType="";
        weekType=0;
    }

    /**
     * Month mode is selected by any non-empty monthtype string; monthType is read with equals, so
     * it must not be null.
     */
    public ViewAdapter(Context context, ArrayList<MonthDataBean> monthDataBean, String monthtype) {
        this.context=context;
        this.monthDataBean=monthDataBean;
        this.monthType=monthtype;
        todayType=0;
        weekType=0;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_chat_dialog, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

      if(todayType!=0){
          holder.list_chat_dialog_title.setText(todayDataBean.get(position).fullName);
          // Glide center-crops the photo into the row's image view and shows the placeholder
          // drawable until the load finishes.
          Glide.with(context).load(todayDataBean.get(position).image).apply(RequestOptions
                  .centerCropTransform()
                  .placeholder(R.drawable.placeholder))
                  .into(holder.img_user);
      }
      else if(!monthType.equals("")){
          holder.list_chat_dialog_title.setText(monthDataBean.get(position).fullName);
          Glide.with(context).load(monthDataBean.get(position).image).apply(RequestOptions
                  .centerCropTransform()
                  .placeholder(R.drawable.placeholder))
                  .into(holder.img_user);
      }
      else if(weekType==1){
          holder.list_chat_dialog_title.setText(weekDataBean.get(position).fullName);
          Glide.with(context).load(weekDataBean.get(position).image).apply(RequestOptions
                  .centerCropTransform()
                  .placeholder(R.drawable.placeholder))
                  .into(holder.img_user);

      }



        // A new listener is set on every bind and replaces the one left from the row's previous
        // item; it uses the position captured when this bind ran.
        holder.lin_views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(todayType!=0){
                    Intent intent=new Intent(context, LikedViewedUser.class);
                    // The whole list travels as a Serializable extra together with the tapped
                    // index, so tapping the third row sends position 2 alongside all entries.
                    intent.putExtra("today_view",todayDataBean);
                     intent.putExtra("position",position);
                    context.startActivity(intent);
                }
                else if(!monthType.equals("")){
                    Intent intent=new Intent(context, LikedViewedUser.class);
                    intent.putExtra("month_view",monthDataBean);
                    intent.putExtra("position",position);
                    context.startActivity(intent);
                }
                else{
                    Intent intent=new Intent(context, LikedViewedUser.class);
                    intent.putExtra("week_view",weekDataBean);
                    intent.putExtra("position",position);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        // Uses the same priority as binding: today size if todayType is non-zero, else month size
        // if monthType is non-empty, else week size.
        return(todayType!=0 ? todayDataBean.size() :(!monthType.equals("") ? monthDataBean.size() :  weekDataBean.size()));
    }

    /**
     * Caches the title, photo and clickable container found once per inflated row, so rebinding a
     * recycled row skips the lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView list_chat_dialog_title;
        private final ImageView img_user;
        private final LinearLayout lin_views;

        public ItemViewHolder(View itemView) {
            super(itemView);
            list_chat_dialog_title = (TextView) itemView.findViewById(R.id.list_chat_dialog_title);
            img_user = (ImageView) itemView.findViewById(R.id.img_user);
            lin_views=(LinearLayout)itemView.findViewById(R.id.lin_views);
        }
    }




}
