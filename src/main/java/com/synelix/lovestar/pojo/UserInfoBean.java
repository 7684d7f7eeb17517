/*
 * Header details of a profile: name, location, coordinates, account, wallet and status fields,
 * each kept as a string.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean {
    @SerializedName("full_name")
    public String fullName;
    @SerializedName("location")
    public String location;
    @SerializedName("dob")
    public String dob;
    @SerializedName("image")
    public String image;
    /**
     * The key premimum_account is matched exactly as spelled; its value is a string, so compare it
     * as text.
     */
    @SerializedName("premimum_account")
    public String premimumAccount;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("wallet")
    public String wallet;
    @SerializedName("status_color")
    public String statusColor;
    @SerializedName("user_status")
    public String userStatus;
    @SerializedName("seen_status")
    public String seenStatus;
    /**
     * latitude is declared after longitude, but Gson matches by key, so field order has no effect.
     */
    @SerializedName("latitude")
    public String latitude;
}
