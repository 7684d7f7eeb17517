/*
 * View lists split into todayData, weekData and monthData keys, each parsed into its own element
 * type.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ViewDataBean {
    @SerializedName("todayData")
    public ArrayList<TodayDataBean> todayData;
    @SerializedName("weekData")
    public ArrayList<WeekDataBean> weekData;
    @SerializedName("monthData")
    public ArrayList<MonthDataBean> monthData;

}
