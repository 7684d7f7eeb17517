/*
 * Shows a swipeable ViewPager of images whose URLs come from the launching intent's "images"
 * string list, handing them to ViewPagerAdapter.
 */
package com.synelix.lovestar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.synelix.lovestar.R;
import com.synelix.lovestar.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class ImagesOnly extends AppCompatActivity {

    ArrayList<String> urls;
    private ViewPager pager = null;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_only);
        urls=new ArrayList<>();
        pager = (ViewPager) findViewById(R.id.view_pager);
        intent=getIntent();
        // The launching intent must carry the "images" extra, because addAll on a missing (null)
        // list throws a NullPointerException.
        urls.addAll(intent.getStringArrayListExtra("images"));
        addImagesToDisplay();

    }


    private void addImagesToDisplay() {
        pager.setAdapter(new ViewPagerAdapter(getApplicationContext(), urls, 1));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
