/*
 * Reply listing candidate users under meet_data; the list is null rather than empty when the key
 * is missing.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeetNewPeopleResponse {


    @SerializedName("error") public boolean error;
    @SerializedName("error_code") public int errorCode;
    @SerializedName("message") public String message;
    @SerializedName("meet_data") public List<MeetDataBean> meetData;

}
