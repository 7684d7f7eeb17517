/*
 * A user's saved personal details: one string per attribute, plus the record id and user id.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class PersonalInfoBean {
    @SerializedName("id")
    public String id;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("relationship")
    public String relationship;
    /**
     * height and weight arrive as text, so their units and number format are whatever the server
     * sends.
     */
    @SerializedName("height")
    public String height;
    @SerializedName("weight")
    public String weight;
    @SerializedName("body_type")
    public String bodyType;
    @SerializedName("hair_color")
    public String hairColor;
    @SerializedName("eyes")
    public String eyes;
    @SerializedName("smoking")
    public String smoking;
    @SerializedName("alcohol")
    public String alcohol;
    @SerializedName("language")
    public String language;
    @SerializedName("car")
    public String car;
    @SerializedName("body_has")
    public String bodyHas;
    @SerializedName("kids")
    public String kids;
    @SerializedName("education")
    public String education;
    /**
     * occupation has no matching option list in PersonalDataBean.
     */
    @SerializedName("occupation")
    public String occupation;
    /**
     * The key is living_family, while PersonalDataBean's list uses live_in_family.
     */
    @SerializedName("living_family")
    public String livingFamily;
    @SerializedName("income")
    public String income;
    @SerializedName("living_arrangement")
    public String livingArrangement;

}
