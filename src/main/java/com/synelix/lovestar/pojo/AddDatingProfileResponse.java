/*
 * Gson target for a reply that carries the shared error flag, error code and message, plus a
 * dating_data block of option lists.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class AddDatingProfileResponse {

    @SerializedName("error") public boolean error;
    @SerializedName("error_code") public int errorCode;
    @SerializedName("message") public String message;
    @SerializedName("dating_data") public DatingDataBean datingData;

}
