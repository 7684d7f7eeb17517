/*
 * Reply to a profile request: the standard status fields plus profile_data, which bundles the
 * profile sections.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class UserProfileResponse {
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("error")
    public boolean error;
    @SerializedName("message")
    public String message;
    @SerializedName("profile_data")
    public ProfileDataBean profileData;

}
