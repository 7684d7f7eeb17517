/*
 * Option lists for the dating profile form: what_for, search and age each arrive as a list of
 * strings.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DatingDataBean {
    @SerializedName("what_for")
    public ArrayList<String> whatFor;
    @SerializedName("search")
    public ArrayList<String>  search;
    @SerializedName("age")
    public List<String>  age;

}
