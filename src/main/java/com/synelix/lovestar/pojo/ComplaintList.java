/*
 * Reply listing complaint choices; complaint_data is null rather than empty when the key is
 * missing, so check it before iterating.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ComplaintList {

    @SerializedName("error") public boolean error;
    @SerializedName("error_code") public int errorCode;
    @SerializedName("message") public String message;
    @SerializedName("complaint_data") public ArrayList<ComplaintDataBean> complaintData;

}
