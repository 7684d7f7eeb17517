package com.synelix.lovestar.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.io.IOException;

/**
 * Asks whether a picture comes from the camera or the gallery and starts that intent on the
 * activity. The camera writes into a new file whose path is first given to the listener; it
 * reaches the file through the manifest's FileProvider (authority "<package>.fileprovider",
 * paths xml/image_paths). The activity gets request code 5 for the camera and 6 for the gallery.
 */
public class ImageIntent {

    private Activity activity;
    private OnImageChosenListener listener;

    public ImageIntent(Activity activity, OnImageChosenListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showImageChooser() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"Camera", "Gallery"}, (dialog, which) -> {
                    if (which == 0) {
                        openCamera();
                    } else {
                        openGallery();
                    }
                })
                .show();
    }

    private void openCamera() {
        try {
            File file = File.createTempFile("IMG_", ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            listener.onImageFileCreated(file.getAbsolutePath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
            activity.startActivityForResult(intent, 5);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 6);
    }

    public interface OnImageChosenListener {
        void onImageFileCreated(String imagePath);
    }
}
