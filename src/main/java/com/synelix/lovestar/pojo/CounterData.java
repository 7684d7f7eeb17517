/*
 * Like and view counts for the home payload, kept as strings exactly as sent.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class CounterData {
    @SerializedName("likeCount")
    public String likeCount;
    @SerializedName("viewCount")
    public String viewCount;
}
