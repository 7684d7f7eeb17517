package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Each list is null, not empty, when its key is missing from the reply.
 */
public class LikeDataBean {


    @SerializedName("iLike")
    public List<ILikeBean> iLike;
    @SerializedName("likeMe")
    public List<LikeMeBean> likeMe;
    @SerializedName("matches")
    public List<MatchesBean> matches;

}
