/*
 * A popular chat group with the same fields as NearbyDataBean except distance, so these entries
 * give no distance from the user.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class PopularDataBean {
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
     * Int flag, as in NearbyDataBean's is_exist; it reads as 0 when the key is missing.
     */
    @SerializedName("is_exist")
    public int isExist;

}
