/*
 * Shows the image paths passed in the intent's "images" extra as a horizontal scrolling strip
 * under a "Photos(n)" count. initialize copies the extra into a new list, writes the count, and
 * then attaches an ImageAdapter over that list.
 */
package com.synelix.lovestar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.synelix.lovestar.R;
import com.synelix.lovestar.adapter.ImageAdapter;

import java.util.ArrayList;

public class Albums extends AppCompatActivity {

    RecyclerView rv_images;
    Intent i;
    ImageAdapter imageAdapter = null;
    TextView img_count;
    //Image Array
    ArrayList<String> userProfileImagesLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        initialize();
    }

    private void initialize() {

        rv_images = (RecyclerView) findViewById(R.id.rv_images);
        i = getIntent();
        img_count = (TextView) findViewById(R.id.img_count);
        userProfileImagesLists = new ArrayList<>();
        // ArrayList.addAll throws a NullPointerException for a null argument, so the starting
        // intent must supply a string ArrayList under "images".
        userProfileImagesLists.addAll(i.getStringArrayListExtra("images"));
        // For example, four paths give "Photos(4)"; an empty list gives "Photos(0)" and an empty
        // strip.
        img_count.setText("Photos(" + userProfileImagesLists.size() + ")");


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_images.setLayoutManager(layoutManager);
        imageAdapter = new ImageAdapter(this, userProfileImagesLists);
        rv_images.setAdapter(imageAdapter);

    }
}
