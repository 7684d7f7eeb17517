/*
 * Reply wrapping the favourites list; favourite_data is null when the key is absent, so an empty
 * result can arrive as either null or an empty list.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FavouriteListResponse {

    @SerializedName("error")
    public boolean error;
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("message")
    public String message;
    @SerializedName("favourite_data")
    public ArrayList<FavouriteDataBean> favouriteData;

}
