/*
 * Group lists of a groups reply; nearby and my-chat entries share NearbyDataBean, which adds
 * distance, while popular entries use PopularDataBean.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupDataBean {
    @SerializedName("nearbyData")
    public List<NearbyDataBean> nearbyData;
    @SerializedName("popularData")
    public List<PopularDataBean> popularData;
    @SerializedName("myChatData")
    public List<NearbyDataBean> myChatData;

}
