/*
 * One candidate in the meet_data list; it has the same fields as BoostUser but no Parcelable
 * support.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MeetDataBean {
    @SerializedName("email")
    public String email;
    @SerializedName("full_name")
    public String fullName;

    @SerializedName("image")
    public String image;
    @SerializedName("id")
    public String id;
    /**
     * Parsed as an int; a fractional JSON distance such as 3.7 makes Gson throw rather than round.
     */
    @SerializedName("distance")
    public int distance;
    @SerializedName("gender")
    public String gender;
    @SerializedName("dob")
    public String dob;
    @SerializedName("my_location")
    public String myLocation;
    @SerializedName("user_status")
    public String status;
    @SerializedName("imageCount")
    public int imageCount;
    @SerializedName("imagesAlbum")
    public ArrayList<String> imagesAlbum;
    /**
     * is_like is an int here but a String in BoostUser and LikeMeBean, so code that compares
     * across these types must convert.
     */
    @SerializedName("is_like")
    public int isLike;

}
