/*
 * Maps layout resource ids and root-view tag strings to the generated binding classes for nine
 * layouts. getLayoutId turns a tag such as "layout/appbar_0" into its layout id, and getDataBinder
 * then picks the binding class for that id and binds the view with the supplied component. The
 * view-array variant of getDataBinder always returns null, and convertBrIdToString reads a key
 * table holding only "_all".
 */
package android.databinding;

import android.view.View;

import com.synelix.lovestar.R;
import com.synelix.lovestar.databinding.ActivityHomeBinding;
import com.synelix.lovestar.databinding.ActivityLoginBinding;
import com.synelix.lovestar.databinding.ActivityMyProfileBinding;
import com.synelix.lovestar.databinding.ActivityOtpBinding;
import com.synelix.lovestar.databinding.ActivitySignUpBinding;
import com.synelix.lovestar.databinding.AppBarHomeBinding;
import com.synelix.lovestar.databinding.AppBarMyprofileBinding;
import com.synelix.lovestar.databinding.AppbarBinding;
import com.synelix.lovestar.databinding.ContentHomeBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 17;

  public DataBinderMapper() {
  }

  /**
   * Chooses the binding class with a switch over the R.layout constants, so each listed layout has
   * exactly one binding type. Any id not listed falls out of the switch and yields null, so
   * callers must handle a null binding for layouts that have no generated binding here.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
        case  R.layout.activity_home :
          return ActivityHomeBinding.bind(view, bindingComponent);
        case  R.layout.activity_login :
          return ActivityLoginBinding.bind(view, bindingComponent);
        case  R.layout.activity_my_profile :
          return ActivityMyProfileBinding.bind(view, bindingComponent);
        case  R.layout.activity_otp :
          return ActivityOtpBinding.bind(view, bindingComponent);
        case  R.layout.activity_sign_up :
          return ActivitySignUpBinding.bind(view, bindingComponent);
        case  R.layout.app_bar_home :
          return AppBarHomeBinding.bind(view, bindingComponent);
        case  R.layout.app_bar_myprofile :
          return AppBarMyprofileBinding.bind(view, bindingComponent);
        case  R.layout.appbar :
          return AppbarBinding.bind(view, bindingComponent);
        case  R.layout.content_home :
          return ContentHomeBinding.bind(view, bindingComponent);
    }
    return null;
  }

  /**
   * Always returns null, whatever views or layout id are passed, so no layout here is bound
   * through the multi-view path.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /**
   * The switch runs on tag.hashCode() to jump straight to one candidate, and the equals check
   * inside each case rejects any other string that happens to share that hash. A null tag, an
   * unknown tag, or a hash match with different text all end at 0, which is not a valid resource
   * id.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case 1990804543: {
        if(tag.equals("layout/app_bar_myprofile_0")) {
          return R.layout.app_bar_myprofile;
        }
        break;
      }
      case -1851018589: {
        if(tag.equals("layout/activity_sign_up_0")) {
          return R.layout.activity_sign_up;
        }
        break;
      }
      case 293647131: {
        if(tag.equals("layout/activity_home_0")) {
          return R.layout.activity_home;
        }
        break;
      }
      case -878061880: {
        if(tag.equals("layout/appbar_0")) {
          return R.layout.appbar;
        }
        break;
      }
      case 600985819: {
        if(tag.equals("layout/content_home_0")) {
          return R.layout.content_home;
        }
        break;
      }
      case -237232145: {
        if(tag.equals("layout/activity_login_0")) {
          return R.layout.activity_login;
        }
        break;
      }
      case -215870241: {
        if(tag.equals("layout/app_bar_home_0")) {
          return R.layout.app_bar_home;
        }
        break;
      }
      case -370017710: {
        if(tag.equals("layout/activity_my_profile_0")) {
          return R.layout.activity_my_profile;
        }
        break;
      }
      case -1646479247: {
        if(tag.equals("layout/activity_otp_0")) {
          return R.layout.activity_otp;
        }
        break;
      }
    }
    return 0;
  }

  /**
   * Bounds-checks id against the key table before indexing it. With only "_all" at index 0, id 0
   * gives "_all" and any other id, negatives included, gives null instead of throwing.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Keys are indexed by BR id, so index 0 lines up with BR._all.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"};
  }
}
