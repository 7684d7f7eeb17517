/*
 * A chat group entry, used for both nearby groups and the user's own chats, with its coordinates
 * kept as strings.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class NearbyDataBean {
    @SerializedName("id")
    public String id;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("group_name")
    public String groupName;
    @SerializedName("create_user_id")
    public String createUserId;
    @SerializedName("image")
    public String image;
    @SerializedName("total_user")
    public String totalUser;
    @SerializedName("group_id")
    public String groupId;
    /**
     * Integer distance: numeric text parses, but fractional values fail.
     */
    @SerializedName("distance")
    public int distance;
    /**
     * is_exist is an int flag, unlike the string fields around it; a missing key reads as 0.
     */
    @SerializedName("is_exist")
    public int isExist;

}
