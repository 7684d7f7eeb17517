/*
 * Callback that receives either a SignUpBean after social login or an error string.
 */
package com.synelix.lovestar.socaillogin;

import com.synelix.lovestar.pojo.SignUpBean;

public interface OnSocialLoginListener {


    public void onSocialLogin(SignUpBean userBean);
    public void onSocialError(String error);

}
