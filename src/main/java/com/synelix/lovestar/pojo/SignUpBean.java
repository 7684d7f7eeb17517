/*
 * Registration result that implements Serializable, so it can be stored in a Bundle through
 * java.io serialization.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field changes it.
 */
public class SignUpBean implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("full_name")
    public String fullName;
    @SerializedName("image")
    public String image;
    @SerializedName("login_type")
    public String loginType;
    @SerializedName("password")
    public String password;
    @SerializedName("uid")
    public String uid;
    @SerializedName("device_token")
    public String deviceToken;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("email")
    public String email;
    /**
     * mail_sent and status are primitives: a missing key reads as false and 0, which cannot be
     * told apart from those values sent explicitly.
     */
    @SerializedName("mail_sent")
    public boolean mailSent;
    @SerializedName("status")
    public int status;


}
