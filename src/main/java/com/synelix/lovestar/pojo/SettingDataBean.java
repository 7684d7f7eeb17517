/*
 * User settings row: notification and chat toggles, online status, coordinates and basic profile
 * fields, all kept as strings.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class SettingDataBean {

    @SerializedName("user_id") public String userId;
    /**
     * The toggles are strings, not booleans, so code must compare them as text against whatever
     * values the server sends.
     */
    @SerializedName("stay_online") public String stayOnline;
    @SerializedName("message_notification") public String messageNotification;
    @SerializedName("views_notification") public String viewsNotification;
    @SerializedName("likes_notification") public String likesNotification;
    @SerializedName("new_chats_notification") public String newChatsNotification;
    @SerializedName("message_chat") public String messageChat;
    @SerializedName("views_chat") public String viewsChat;
    @SerializedName("likes_chat") public String likesChat;
    @SerializedName("chat_msg_notification") public String chatMsgNotification;
    @SerializedName("new_faces_chat") public String newFacesChat;
    @SerializedName("news_chat") public String newsChat;
    @SerializedName("online_status") public String onlineStatus;
    /**
     * Coordinates arrive as strings; parse them, for example with Double.parseDouble, before any
     * arithmetic.
     */
    @SerializedName("geo_lat") public String geoLat;
    @SerializedName("geo_long") public String geoLong;
    @SerializedName("full_name") public String fullName;
    @SerializedName("age") public String age;
    @SerializedName("my_location") public String myLocation;
    @SerializedName("gender") public String gender;
    @SerializedName("dob") public String dob;
    /**
     * The keys recevied_time2 and recevied_time1 keep the spelling that comes from the server.
     * Gson reads by annotation, not by field name, and their declaration order has no effect.
     */
    @SerializedName("recevied_time2") public String receviedTime2;
    @SerializedName("recevied_time1") public String receviedTime1;
}
