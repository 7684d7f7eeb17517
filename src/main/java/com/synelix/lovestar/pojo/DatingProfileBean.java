/*
 * A user's saved dating profile, parsed by Gson with every value, ids and age bounds included,
 * kept as a String.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class DatingProfileBean {
    @SerializedName("id")
    public String id;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("looking_for")
    public String lookingFor;
    @SerializedName("what_for")
    public String whatFor;
    @SerializedName("search_for")
    public String searchFor;
    @SerializedName("about_me")
    public String aboutMe;
    /**
     * age_from and age_to arrive as strings, so parse them before comparing; as text "9" sorts
     * after "18".
     */
    @SerializedName("age_from")
    public String ageFrom;
    @SerializedName("age_to")
    public String ageTo;
}
