/*
 * Reply to an image upload: the standard status fields plus image_data, which holds the stored
 * image reference.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class UploadImageResponse {

    @SerializedName("error_code") public int errorCode;
    @SerializedName("error") public boolean error;
    @SerializedName("message") public String message;
    @SerializedName("image_data") public ImageDataBean imageData;

}
