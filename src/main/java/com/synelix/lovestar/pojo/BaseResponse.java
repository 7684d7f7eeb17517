/*
 * General Gson reply envelope that holds error status and message next to optional home,
 * registration and login payloads; any payload whose key the reply omits stays null.
 */
package com.synelix.lovestar.pojo;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("error")
    public boolean error;
    @SerializedName("message")
    public String message;

    @SerializedName("home_data")
    public HomeData homeData;
    @SerializedName("register_data")
    public SignUpBean signUpData;

    @SerializedName("login_data")
    public LoginDataBean loginData;
    /**
     * Separate key from login_data but the same LoginDataBean shape; either one is null when its
     * key is absent.
     */
    @SerializedName("data")
    public LoginDataBean data;
}
