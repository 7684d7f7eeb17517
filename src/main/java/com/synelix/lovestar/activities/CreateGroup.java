/*
 * Creates a public group by first creating a chat dialog on the QuickBlox service, then sending
 * createGroup to the app backend with the dialog id, name, location and a header image. onCreate
 * asks for location permission, and once it is granted, high-accuracy updates are geocoded into
 * the location field; Create is refused while that field is null. The header is either one of
 * twenty built-in backgrounds cycled by the custom button (from = 0), saved as a PNG named after
 * the dialog id just before upload, or a camera or gallery picture passed through CropperActivity
 * (from = 1). Both paths write the shared image part and temp_file that callApi sends.
 */
package com.synelix.lovestar.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.LocationRequest;
import com.synelix.lovestar.AnonymousChatActivity;
import com.synelix.lovestar.R;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.utils.AppConstants;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.ImageIntent;
import com.synelix.lovestar.utils.Prefs;
import com.patloew.rxlocation.RxLocation;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class CreateGroup extends BaseActivity implements View.OnClickListener, ImageIntent.OnImageChosenListener {

    ImageView gallery, camera, custom, iv_back, iv_image;
    AppCompatTextView btnCreate;
    /**
     * Null until the first geocoded location update arrives; btnCreate checks it, and callApi
     * reads it without checking.
     */
    private Location location;
    Activity mActivity;
    private ImageIntent mImageIntent;
    String mImageFilePath;
    /**
     * Multipart image sent by callApi. It is set either by saveBitmapToFile or by the cropper
     * result in onActivityResult, and whichever ran last wins.
     */
    MultipartBody.Part image;
    RequestBody reqId, reqLat, reqLng, reqName, reqStatus;
    EditText et_name;
    ProgressDialog pDialog;
    Bitmap bm;
    InputStream is;
    TextView tv_limit;


    private File temp_file;


    /**
     * Twenty background drawables cycled by the custom button; click indexes into this array.
     */
    int[] imageHeader = {R.drawable.bg_one, R.drawable.bg_two, R.drawable.bg_three, R.drawable.bg_four,R.drawable.bg_five,
            R.drawable.bg_six,R.drawable.bg_seven,R.drawable.bg_eight,R.drawable.bg_nine,R.drawable.bg_ten,
            R.drawable.bg_eleven,R.drawable.bg_twelve,R.drawable.bg_thirteen,R.drawable.bg_fourteen,R.drawable.bg_fifteen,
            R.drawable.bg_sixteen,R.drawable.bg_seventeen,R.drawable.bg_eighteen,R.drawable.bg_ninteen,R.drawable.bg_twenty};

    /**
     * Index of the next background to show, so the one on screen is click - 1, or index 19 when
     * click has wrapped to 0.
     */
    int click = 0;
    /**
     * 0 selects a built-in background and 1 a cropped picture. Only the cropper result sets 1, and
     * a custom tap sets it back to 0.
     */
    int from = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        initialize();
        methodRequiresPermission();
        setListener();
    }

    private void initialize() {
        mActivity = CreateGroup.this;

        temp_file = new File(getExternalCacheDir(), "temp_file.png");
        mImageIntent = new ImageIntent(CreateGroup.this, this);
        iv_image = findViewById(R.id.iv_image);


        gallery = findViewById(R.id.gallery);
        camera = findViewById(R.id.camera);
        custom = findViewById(R.id.custom);

        tv_limit = findViewById(R.id.tv_limit);
        btnCreate = findViewById(R.id.btnCreate);
        iv_back = findViewById(R.id.iv_back);
        et_name = findViewById(R.id.et_name);


        et_name.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many of 128 characters remain, e.g. typing 5 characters shows
                // "123/128"; the counter only displays, it does not trim the text.
                tv_limit.setText((128 - s.length()) + "/128");
            }
        });
    }

    private void setListener() {
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        custom.setOnClickListener(this);
        btnCreate.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom:
                from = 0;
                // Trace: the first tap shows index 0 and leaves click at 1; the twentieth tap
                // shows index 19, and click goes to 20 and wraps to 0, so the next tap starts over
                // at 0.
                iv_image.setImageResource(imageHeader[click]);
                click++;
                if (click == 20)
                    click = 0;
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.gallery:
                selectImage();
                break;
            case R.id.camera:
                selectImage();
                break;
            case R.id.btnCreate:
                // The location only becomes non-null after permission, location settings and
                // geocoding have all succeeded.
                if (location == null)
                    AppUtility.showMessage(mActivity, R.string.message_location_not_found);
                else {
                    createGroupOnQb();
                }
                break;
        }
    }

    /**
     * EasyPermissions calls this method again when request code 205 is granted, so location
     * tracking starts right after the user allows it.
     */
    @AfterPermissionGranted(205)
    private void methodRequiresPermission() {
        String[] perms = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startLocationRequest();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.location_rationale), 205, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers the
        // @AfterPermissionGranted(205) callback.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void startLocationRequest() {
        RxLocation rxLocation = new RxLocation(mActivity);

        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // The settings check emits true once the device settings satisfy the request, possibly
            // after a resolution prompt. Only then are updates subscribed, every 5000 ms.
            compositeDisposable.add(rxLocation.settings().checkAndHandleResolution(locationRequest)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            compositeDisposable.add(rxLocation.location()
                                    .updates(locationRequest)
                                    .flatMap(location -> rxLocation.geocoding().fromLocation(location).toObservable())
                                    .subscribe(address -> {
                                        location = new Location("");
                                        location.setLatitude(address.getLatitude());
                                        location.setLongitude(address.getLongitude());
                                    }));
                        }
                    }));
            // This installs a process-wide RxJava error handler, so undeliverable errors from any
            // stream are printed instead of crashing.
            RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        }
    }

    /**
     * The blocking dialog shown here is dismissed only in callApi's handlers, after the backend
     * replies.
     */
    private void createGroupOnQb() {

        pDialog = new ProgressDialog(CreateGroup.this);
        pDialog.setMessage("Please Wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        final QBChatDialog dialog = new QBChatDialog();

        dialog.setName(et_name.getText().toString());
        dialog.setType(QBDialogType.PUBLIC_GROUP);


        QBRestChatService.createChatDialog(dialog).performAsync(new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog qbChatDialog, Bundle args) {
                // The new chat dialog's id is used as the backend status id and, for built-in
                // backgrounds, as the image file name.
                callApi(qbChatDialog.getDialogId());
            }

            @Override
            public void onError(QBResponseException errors) {
            }
        });
    }

    private void callApi(String statusId) {
        // For a cropped picture (from = 1), image was already built in onActivityResult, so only
        // the built-in background needs a file here.
        if (from == 0)
            createFileFromDrawable(statusId);

        // Every text field is sent as a text/plain part alongside the image part.
        reqLat = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(location.getLatitude()));
        reqLng = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(location.getLongitude()));
        reqId = RequestBody.create(MediaType.parse("text/plain"), Prefs.getInstance().getUserId());
        reqStatus = RequestBody.create(MediaType.parse("text/plain"), statusId);
        reqName = RequestBody.create(MediaType.parse("text/plain"), et_name.getText().toString());

        NetworkClient client = ServiceGenerator.createService(NetworkClient.class);

        Disposable disposable = client.createGroup(reqId, reqStatus, reqName, reqLat, reqLng, image)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    try {
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                pDialog.dismiss();
                                // Success leaves through onBackPressed, which opens
                                // AnonymousChatActivity and finishes this screen; any other code
                                // keeps the user here with the server's message.
                                if (response.errorCode == 100) {
                                    onBackPressed();
                                } else
                                    AppUtility.showMessage(mActivity, response.message);
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> pDialog.dismiss());
                        }
                    }

                }, throwable -> {
                    throwable.printStackTrace();

                    if (mActivity != null) {
                        mActivity.runOnUiThread(() -> {
                            pDialog.dismiss();

                            AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                        });
                    }
                });
        compositeDisposable.add(disposable);

    }

    private void createFileFromDrawable(String fileName) {

        // Chooses the background on screen: with click at 3 it decodes imageHeader[2]. With click
        // at 0, including when custom was never tapped, it decodes imageHeader[19].
        if (click != 0)
            bm = BitmapFactory.decodeResource(getResources(), imageHeader[click - 1]);
        else
            bm = BitmapFactory.decodeResource(getResources(), imageHeader[19]);


        // The file goes into a "drawable" folder on external storage. If that folder cannot be
        // created, nothing is saved and image is not set here.
        final File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "drawable");
        boolean doSave = true;
        if (!dir.exists()) {
            doSave = dir.mkdirs();
        }

        if (doSave) {
            saveBitmapToFile(dir, fileName, bm, Bitmap.CompressFormat.PNG, 100);

        } else {
            Log.e("app", "Couldn't create target directory.");
        }
    }

    /**
     * The part is built from temp_file before the bitmap is written. OkHttp reads a file-backed
     * body only when sending, so the request picks up the compressed PNG written below. The
     * returned flag is not used by createFileFromDrawable.
     */
    boolean saveBitmapToFile(File dir, String fileName, Bitmap bm, Bitmap.CompressFormat format, int quality) {
        temp_file = new File(dir, fileName);

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), temp_file);
        image =
                MultipartBody.Part.createFormData("image", temp_file.getName(), requestFile);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(temp_file);
            bm.compress(format, quality, fos);
            fos.close();
            return true;
        } catch (IOException e) {
            Log.e("app", e.getMessage());
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        }
    }

    private void selectImage() {
        try {
            // Camera and gallery both open the same chooser, and the user's choice decides whether
            // request code 5 or 6 comes back.
            mImageIntent.showImageChooser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageFileCreated(String imagePath) {
        // Keeps the camera file path so that a request-5 result can crop it; a null or empty path
        // is ignored.
        if (AppUtility.isNotNullOrEmpty(imagePath)) {
            mImageFilePath = imagePath;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5: camera capture, 6: gallery pick, 204: cropper result
        if (resultCode == RESULT_OK && requestCode == 5) {
            cropImage(mImageFilePath);
        } else if (resultCode == RESULT_OK && requestCode == 6) {

            Uri selectedImageUri = data.getData();
            // A gallery pick arrives as a content Uri and is turned into a file path before
            // cropping.
            mImageFilePath = AppUtility.getRealPathFromURI(mActivity, selectedImageUri);
            cropImage(mImageFilePath);
        } else if (resultCode == RESULT_OK && requestCode == 204) {

            if (data != null)
                if (data.hasExtra("path")) {
                    // The cropper returns the cropped file's path, which becomes the image part.
                    // The preview is taken from the shared AppConstants.bitmap, not read from that
                    // file.
                    mImageFilePath = data.getStringExtra("path");
                    temp_file = new File(mImageFilePath);

                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("image/*"), temp_file);
                    image =
                            MultipartBody.Part.createFormData("image", temp_file.getName(), requestFile);

                    from = 1;
                    iv_image.setImageBitmap(AppConstants.bitmap);
                }
        }
    }

    private void cropImage(String mImageFilePath) {
        // An empty path starts no cropper, so the image stays as it was.
        if (!mImageFilePath.equalsIgnoreCase("")) {
            Intent i = new Intent(mActivity, CropperActivity.class);
            i.putExtra("image", mImageFilePath);
            startActivityForResult(i, 204);
        }
    }

    @Override
    public void onBackPressed() {
        // Used both for the back key and after a successful create, so either way the user lands
        // on AnonymousChatActivity and this screen closes.
        super.onBackPressed();
        Intent i = new Intent(this, AnonymousChatActivity.class);
        startActivity(i);
        finish();
    }
}
