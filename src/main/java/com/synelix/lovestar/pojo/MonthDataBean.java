package com.synelix.lovestar.pojo;

import android.os.Parcel;

/**
 * A user who viewed the signed-in user this month (view_data.monthData). The same fields as ILikeBean; Parcelable, so a list of them can go to
 * LikedViewedUser in an Intent.
 */
public class MonthDataBean extends ILikeBean {

    protected MonthDataBean(Parcel in) {
        super(in);
    }

    public static final Creator<MonthDataBean> CREATOR = new Creator<MonthDataBean>() {
        @Override
        public MonthDataBean createFromParcel(Parcel in) {
            return new MonthDataBean(in);
        }

        @Override
        public MonthDataBean[] newArray(int size) {
            return new MonthDataBean[size];
        }
    };
}
