/*
 * Reply with the standard status fields and personal_data option lists, the same shape as
 * AddPersonalProfileResponse.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class PersonalProfileDataValues {

    @SerializedName("error") public boolean error;
    @SerializedName("error_code") public int errorCode;
    @SerializedName("message") public String message;
    @SerializedName("personal_data") public PersonalDataBean personalData;

}
