/*
 * User card that Gson parses from JSON and that Android components pass along as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The two methods must always be changed together.
 */
package com.synelix.lovestar.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BoostUser implements Parcelable {
    @Expose
    @SerializedName("full_name")
    public String fullName;
    @Expose
    @SerializedName("gender")
    public String gender;
    @Expose
    @SerializedName("dob")
    public String dob;
    @Expose
    @SerializedName("my_location")
    public String myLocation;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("user_status")
    public String status;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("distance")
    public String distance;
    @Expose
    @SerializedName("is_like")
    public String isLike;
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("imageCount")
    public int imageCount;
    @Expose
    @SerializedName("imagesAlbum")
    public ArrayList<String> imagesAlbum;

    /**
     * Reads must follow writeToParcel exactly: id, then nine strings, then imageCount and the
     * album. Swapping two string reads silently puts each value in the other's field, and a
     * misplaced int shifts every later value.
     */
    protected BoostUser(Parcel in) {
        id = in.readString();
        fullName = in.readString();
        email = in.readString();
        gender = in.readString();
        dob = in.readString();
        myLocation = in.readString();
        image = in.readString();
        status = in.readString();
        distance = in.readString();
        isLike = in.readString();
        imageCount = in.readInt();
        imagesAlbum = in.createStringArrayList();
    }

    public static final Creator<BoostUser> CREATOR = new Creator<BoostUser>() {
        @Override
        public BoostUser createFromParcel(Parcel in) {
            return new BoostUser(in);
        }

        @Override
        public BoostUser[] newArray(int size) {
            return new BoostUser[size];
        }
    };

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fullName);
        dest.writeString(email);
        dest.writeString(gender);
        dest.writeString(dob);
        dest.writeString(myLocation);
        dest.writeString(image);
        dest.writeString(status);
        dest.writeString(distance);
        dest.writeString(isLike);
        dest.writeInt(imageCount);
        // writeStringList accepts a null list and writes a marker that createStringArrayList turns
        // back into null, so a missing album survives the round trip as null.
        dest.writeStringList(imagesAlbum);
    }
}
