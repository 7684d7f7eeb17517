/*
 * One favourite entry with id, name, age and image, all read by Gson as strings.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class FavouriteDataBean {

    @SerializedName("id")
    public String id;
    @SerializedName("full_name")
    public String fullName;
    @SerializedName("age")
    public String age;
    @SerializedName("image")
    public String image;

}
