/*
 * Reply with the standard status fields plus view_data, the three period lists; view_data is null
 * when absent.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class ViewsResponse {
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("error")
    public boolean error;
    @SerializedName("message")
    public String message;
    @SerializedName("view_data")
    public ViewDataBean viewData;

}
