/*
 * One complaint choice parsed by Gson, plus isSelected, a client-side flag that starts false.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class ComplaintDataBean {
    public boolean isSelected = false;

    @SerializedName("id") public String id;
    @SerializedName("complaint") public String complaint;

}
