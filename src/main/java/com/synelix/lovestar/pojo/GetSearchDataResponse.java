/*
 * Reply for search data: the standard status fields plus a search_data object that holds user data
 * and option lists.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class GetSearchDataResponse {


    @SerializedName("error") public boolean error;
    @SerializedName("error_code") public int errorCode;
    @SerializedName("message") public String message;
    @SerializedName("search_data") public SearchDataBean searchData;

}
