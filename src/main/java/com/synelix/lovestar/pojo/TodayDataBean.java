package com.synelix.lovestar.pojo;

import android.os.Parcel;

/**
 * A user who viewed the signed-in user today (view_data.todayData). The same fields as ILikeBean; Parcelable, so a list of them can go to
 * LikedViewedUser in an Intent.
 */
public class TodayDataBean extends ILikeBean {

    protected TodayDataBean(Parcel in) {
        super(in);
    }

    public static final Creator<TodayDataBean> CREATOR = new Creator<TodayDataBean>() {
        @Override
        public TodayDataBean createFromParcel(Parcel in) {
            return new TodayDataBean(in);
        }

        @Override
        public TodayDataBean[] newArray(int size) {
            return new TodayDataBean[size];
        }
    };
}
