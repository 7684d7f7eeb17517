package com.synelix.lovestar.pojo;

import android.os.Parcel;

/**
 * A user who likes the signed-in user and is liked back (like_data.matches). The same fields as ILikeBean; Parcelable, so a list of them can go to
 * LikedViewedUser in an Intent.
 */
public class MatchesBean extends ILikeBean {

    protected MatchesBean(Parcel in) {
        super(in);
    }

    public static final Creator<MatchesBean> CREATOR = new Creator<MatchesBean>() {
        @Override
        public MatchesBean createFromParcel(Parcel in) {
            return new MatchesBean(in);
        }

        @Override
        public MatchesBean[] newArray(int size) {
            return new MatchesBean[size];
        }
    };
}
