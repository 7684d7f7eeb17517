/*
 * Home payload: two BoostUser lists, the user's rank as a string and the counters.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeData {
    /**
     * The explicit null matches Gson's default, so a missing key leaves the list null rather than
     * empty.
     */
    @SerializedName("boostUsers")
    public ArrayList<BoostUser> boostUsers = null;
    @SerializedName("nearByUsers")
    public ArrayList<BoostUser> nearByUsers = null;
    @SerializedName("user_rank")
    public String userRank;
    @SerializedName("counterData")
    public CounterData counterData;
}
