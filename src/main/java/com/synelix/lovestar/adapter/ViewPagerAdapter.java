/*
 * Supplies a ViewPager with one page per image path in the given list, loaded through Glide with
 * center crop and a placeholder. Each page inflates meet_people_single. A mode of 0 hides the page
 * toolbar, and any other mode shows it with a position counter. The page view itself is the key
 * object the pager tracks: instantiateItem adds it to the container and destroyItem removes it.
 */
package com.synelix.lovestar.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.synelix.lovestar.R;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    // Declare Variables
    Context context;
    private LayoutInflater inflater;
    private List<String> _imagePaths;
    int mode=0;

    public ViewPagerAdapter(Context context, List<String> imagePaths, int mode) {

        this._imagePaths = imagePaths;
        this.context = context;
        this.mode=mode;
    }

    @Override
    public int getCount() {
        // The page count is the list size, so the list must be non-null.
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity against the root view that instantiateItem returned.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The inflater is fetched again from the constructor's context each time a page is
        // created.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.meet_people_single, container,
                false);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.iv_img);
        TextView tv_count = (TextView) viewLayout.findViewById(R.id.tv_count);

        RelativeLayout rel_toolbar=(RelativeLayout)viewLayout.findViewById(R.id.rel_toolbar);

        if(mode==0){
            rel_toolbar.setVisibility(View.GONE);
        }
        else{
            rel_toolbar.setVisibility(View.VISIBLE);
            // The counter is one-based, so position 0 of a five-image list shows 1/5.
            tv_count.setText((position+1)+"/"+_imagePaths.size());
        }

        Glide.with(context).load(_imagePaths.get(position)).apply(RequestOptions
                .centerCropTransform()
                .placeholder(R.drawable.placeholder))
                .into(imgDisplay);




        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the root of meet_people_single to be a RelativeLayout; removing it
        // drops the page the pager no longer keeps.
        container.removeView((RelativeLayout) object);

    }
}
