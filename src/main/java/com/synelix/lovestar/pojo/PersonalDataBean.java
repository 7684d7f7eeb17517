/*
 * Option lists for the personal profile form, one list of strings per attribute. Each key here has
 * a matching String key in PersonalInfoBean, except live_in_family, which PersonalInfoBean reads
 * as living_family; occupation exists only in PersonalInfoBean.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PersonalDataBean {
    @SerializedName("relationship")
    public ArrayList<String> relationship;
    @SerializedName("height")
    public ArrayList<String> height;
    @SerializedName("weight")
    public ArrayList<String>  weight;
    @SerializedName("body_type")
    public ArrayList<String>  bodyType;
    @SerializedName("hair_color")
    public ArrayList<String>  hairColor;
    @SerializedName("eyes")
    public ArrayList<String>   eyes;
    @SerializedName("smoking")
    public ArrayList<String>   smoking;
    @SerializedName("alcohol")
    public ArrayList<String>   alcohol;
    @SerializedName("language")
    public ArrayList<String>   language;
    @SerializedName("car")
    public ArrayList<String>   car;
    @SerializedName("body_has")
    public ArrayList<String>   bodyHas;
    @SerializedName("kids")
    public ArrayList<String>  kids;
    @SerializedName("education")
    public ArrayList<String>  education;
    /**
     * The key here is live_in_family, not the living_family that PersonalInfoBean uses, so code
     * linking the two must map this field by hand.
     */
    @SerializedName("live_in_family")
    public ArrayList<String>  liveInFamily;
    @SerializedName("income")
    public ArrayList<String>  income;
    @SerializedName("living_arrangement")
    public ArrayList<String>  livingArrangement;

}
