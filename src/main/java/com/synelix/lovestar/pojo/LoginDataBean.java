/*
 * Minimal user identity from a login reply: id, name, image and mobile, all strings.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class LoginDataBean {
    @SerializedName("id")
    public String id;
    @SerializedName("full_name")
    public String fullName;
    @SerializedName("image")
    public String image;
    @SerializedName("mobile")
    public String mobile;


}
