/*
 * Reply with the standard status fields and one setting_data object, which Gson stores in the
 * field settingDataBean.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class UserSettingsData {

    @SerializedName("error") public boolean error;
    @SerializedName("error_code") public int errorCode;
    @SerializedName("message") public String message;
    @SerializedName("setting_data") public SettingDataBean settingDataBean;

}
