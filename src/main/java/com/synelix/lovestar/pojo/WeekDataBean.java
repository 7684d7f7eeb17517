package com.synelix.lovestar.pojo;

import android.os.Parcel;

/**
 * A user who viewed the signed-in user this week (view_data.weekData). The same fields as ILikeBean; Parcelable, so a list of them can go to
 * LikedViewedUser in an Intent.
 */
public class WeekDataBean extends ILikeBean {

    protected WeekDataBean(Parcel in) {
        super(in);
    }

    public static final Creator<WeekDataBean> CREATOR = new Creator<WeekDataBean>() {
        @Override
        public WeekDataBean createFromParcel(Parcel in) {
            return new WeekDataBean(in);
        }

        @Override
        public WeekDataBean[] newArray(int size) {
            return new WeekDataBean[size];
        }
    };
}
