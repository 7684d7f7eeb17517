/*
 * Status-only reply: an error flag, a numeric code and a message, with no payload.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class DeleteProfileUser {
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("error")
    public boolean error;
    @SerializedName("message")
    public String message;

}
