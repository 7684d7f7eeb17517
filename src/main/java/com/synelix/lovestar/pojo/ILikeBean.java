/*
 * Holds one user entry as Gson fills it from the JSON keys in the annotations, and carries it
 * through an Intent as a Parcelable. writeToParcel writes the twelve fields in a fixed order, and
 * the Parcel constructor reads them back in that same order. The subclasses reuse both methods, so
 * adding or reordering a field means changing both in step.
 */
package com.synelix.lovestar.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A user the signed-in user likes (like_data.iLike). Parcelable, so a list of them can go to
 * LikedViewedUser in an Intent.
 */
public class ILikeBean implements Parcelable {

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
    /**
     * The JSON key is user_status, while the Java field is named status.
     */
    @SerializedName("user_status")
    public String status;
    /**
     * An absent key leaves the default 0.
     */
    @SerializedName("distance")
    public int distance;
    @SerializedName("imagesAlbum")
    public ArrayList<String> imagesAlbum;
    @SerializedName("imageCount")
    public int imageCount;
    @SerializedName("is_like")
    public String isLike;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ILikeBean(Parcel in) {
        id = in.readString();
        fullName = in.readString();
        gender = in.readString();
        dob = in.readString();
        email = in.readString();
        myLocation = in.readString();
        image = in.readString();
        status = in.readString();
        distance = in.readInt();
        // Mirrors writeStringList, so a null album comes back as null rather than as an empty
        // list.
        imagesAlbum = in.createStringArrayList();
        imageCount = in.readInt();
        isLike = in.readString();
    }

    /**
     * Android finds this static field by reflection to rebuild instances. Each subclass declares
     * its own CREATOR so that it comes back as its own type.
     */
    public static final Creator<ILikeBean> CREATOR = new Creator<ILikeBean>() {
        @Override
        public ILikeBean createFromParcel(Parcel in) {
            return new ILikeBean(in);
        }

        @Override
        public ILikeBean[] newArray(int size) {
            return new ILikeBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fullName);
        dest.writeString(gender);
        dest.writeString(dob);
        dest.writeString(email);
        dest.writeString(myLocation);
        dest.writeString(image);
        dest.writeString(status);
        dest.writeInt(distance);
        // Must stay between distance and imageCount, the same position the constructor reads it
        // from.
        dest.writeStringList(imagesAlbum);
        dest.writeInt(imageCount);
        dest.writeString(isLike);
    }
}
