/*
 * Reply that carries dating_data option lists, the same shape as AddDatingProfileResponse, with
 * the usual error flag, code and message.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class DatingProfileDataValues {

    @SerializedName("error") public boolean error;
    @SerializedName("error_code") public int errorCode;
    @SerializedName("message") public String message;
    @SerializedName("dating_data") public DatingDataBean datingData;

}
