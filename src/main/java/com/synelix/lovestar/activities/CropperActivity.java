/*
 * Cuts the crop once in onCreate and keeps it in the cropped field until Done calls saveCrop. The
 * caller gets a result only if the JPEG is written; any other exit leaves the default cancelled
 * result.
 */
package com.synelix.lovestar.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.synelix.lovestar.R;
import com.synelix.lovestar.utils.AppConstants;
import com.synelix.lovestar.utils.AppUtility;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the picture at the "image" path to its centred square. Done saves the crop to a file,
 * keeps it in AppConstants.bitmap for the caller's preview and returns its path as "path".
 */
public class CropperActivity extends BaseActivity {
    /**
     * Set only after a successful decode. saveCrop can rely on it being non-null because the Done
     * listener is attached after it is set.
     */
    private Bitmap cropped;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropper);
        setUpToolbar(R.string.title_crop_image);

        // decodeFile returns null when the path is missing, unreadable or not an image. The screen
        // then closes before any view is wired.
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("image"));
        if (source == null) {
            AppUtility.showMessage(this, R.string.message_image_not_found);
            finish();
            return;
        }
        // The side of the square is the shorter dimension, for example 3000 for a 4000×3000
        // picture.
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square. For 4000×3000, x = (4000 − 3000) / 2 = 500 and y = 0, so
        // columns 500 to 3499 are kept. On an odd difference, integer division drops the half
        // pixel.
        cropped = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(cropped);
        findViewById(R.id.btn_crop_done).setOnClickListener(v -> saveCrop());
    }

    private void saveCrop() {
        // The timestamp gives each save its own file in the cache directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed write the screen stays open with no result set, so Done can be
            // pressed again.
            AppUtility.showMessage(this, R.string.message_image_not_found);
            return;
        }
        // Set only after the file exists, so the preview bitmap and the returned path always
        // match.
        AppConstants.bitmap = cropped;
        Intent data = new Intent();
        data.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
