/*
 * Search payload that pairs one user data object with a list of what-for entries.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchDataBean {

    @SerializedName("userData")
    public UserDataBean userData;
    @SerializedName("whatForData")
    public ArrayList<WhatForDataBean> whatForData;
}
