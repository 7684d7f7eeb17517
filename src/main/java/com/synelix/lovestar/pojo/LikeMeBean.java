/*
 * One user who liked the current user, with profile fields, an image album and its count.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikeMeBean {

    @SerializedName("id")
    public String id;
    @SerializedName("full_name")
    public String fullName;
    @SerializedName("gender")
    public String gender;
    @SerializedName("dob")
    public String dob;
    @SerializedName("email")
    public String email;
    @SerializedName("my_location")
    public String myLocation;
    @SerializedName("image")
    public String image;
    @SerializedName("user_status")
    public String status;
    /**
     * distance is an int here, so Gson needs a JSON number or a numeric string; a value like "2.5"
     * makes the parse fail instead of rounding.
     */
    @SerializedName("distance")
    public int distance;
    @SerializedName("imagesAlbum")
    public List<String> imagesAlbum;
    @SerializedName("imageCount")
    public int imageCount;

    /**
     * is_like is a String here, while MeetDataBean reads the same key as an int.
     */
    @SerializedName("is_like")
    public String isLike;
}
