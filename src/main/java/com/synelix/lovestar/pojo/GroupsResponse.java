/*
 * Reply with the standard status fields and a group_data object that bundles the nearby, popular
 * and my-chat group lists.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class GroupsResponse {

    @SerializedName("error") public boolean error;
    @SerializedName("error_code") public int errorCode;
    @SerializedName("message") public String message;
    @SerializedName("group_data") public GroupDataBean groupData;

}
