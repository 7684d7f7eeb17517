/*
 * Full profile payload that combines user info, self-portrait answers, personal info, dating
 * profile and image list; any section missing from the JSON stays null.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileDataBean {
    @SerializedName("user_info")
    public UserInfoBean userInfo;
    @SerializedName("self_portrait")
    public SelfPortraitBean selfPortrait;
    @SerializedName("personal_info")
    public PersonalInfoBean personalInfo;
    @SerializedName("dating_profile")
    public DatingProfileBean datingProfile;
    /**
     * Image references as plain strings, in the order the JSON array gives them.
     */
    @SerializedName("user_images")
    public List<String> userImages;

}
