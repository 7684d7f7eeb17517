package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The saved search settings, under the same names that searchPeople takes. age reads
 * "<from> to <to>", e.g. "25 to 40"; searchWhatFor is the id of a purpose, "0" when none is set.
 */
public class UserDataBean {

    @SerializedName("search_age")
    public String age;
    @SerializedName("search_gender")
    public String gender;
    @SerializedName("search_city")
    public String city;
    @SerializedName("search_state")
    public String state;
    @SerializedName("search_country")
    public String country;
    @SerializedName("search_what_for")
    public String searchWhatFor;
}
