/*
 * Gson reply shape that pairs the common error, error_code and message fields with a personal_data
 * object parsed into PersonalDataBean.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class AddPersonalProfileResponse {

    @SerializedName("error") public boolean error;
    @SerializedName("error_code") public int errorCode;
    @SerializedName("message") public String message;
    @SerializedName("personal_data") public PersonalDataBean personalData;

}
