/*
 * Reply with the standard status fields and a like_data object that holds the three like lists.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class LikesResponse {

    @SerializedName("error") public boolean error;
    @SerializedName("error_code") public int errorCode;
    @SerializedName("message") public String message;
    @SerializedName("like_data") public LikeDataBean likeData;

}
