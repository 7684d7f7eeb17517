/*
 * Loads the signed-in user's profile and notification settings from the server, shows them in
 * editable views, and sends edits back. onCreate binds views and calls getSettings, whose success
 * fills settingDataBean and runs updateViews to set the views and the notification_click and
 * chat_click state arrays. Taps on the icon rows cycle those arrays and swap drawables; Save
 * checks the name and location, then callUpdateApi posts every field, stores some values in Prefs,
 * and renames the QuickBlox user before reopening HomeActivity. Delete and logout each confirm in
 * a dialog, then call their own request, which clears stored login data and opens WelcomeActivity.
 * Every request reassigns the shared progressDialog field and registers its subscription in
 * compositeDisposable.
 */
package com.synelix.lovestar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.synelix.lovestar.activities.BaseActivity;
import com.synelix.lovestar.activities.WelcomeActivity;
import com.synelix.lovestar.adapter.PlacesAutoCompleteAdapter;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.SettingDataBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Handles clicks for its own views and item events for the location field, so setListener and
 * initialize can pass this as the listener.
 */
public class Settings extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener {

    AppCompatTextView btnLogout;
    /**
     * Icons whose drawable shows the current notification or chat state of one row; each one's
     * index in the two state arrays is fixed in onClick.
     */
    ImageView msg_notify,msg_chat,like_notify,like_chat,view_notify,view_chat;
    ImageView newchat_notify,chatmsg_notify,newface_chat,news_chat;
    EditText et_name;
    RadioButton rb_male,rb_female;
    TextView tv_dob;
    ImageView iv_back;
    /**
     * Hour pickers: from_num and to_num give the start and end hour of the receive window, and
     * num_online the number of hours to stay visible online.
     */
    NumberPicker from_num,to_num,num_online;
    View view_online,view_num;
    TextView tv_time_receive,tv_visible_time;
    LinearLayout lin_num_pick;
    ImageView iv_num_down,iv_time_down;
    AppCompatTextView btnSave;
    TextView del_profile;
    Activity mActivity;
    ProgressDialog progressDialog;
    /**
     * Last settings loaded from the server; callUpdateApi sends its dob, age and stayOnline back
     * unchanged, so these come from getSettings or stay at the bean's defaults.
     */
    SettingDataBean settingDataBean;
    /**
     * Shared by the delete and logout dialogs; it holds whichever was created last, and that
     * dialog's No button dismisses it.
     */
    AlertDialog alertDialog = null;

     /**
      * Notification drawables indexed by row state 0, 1 or 2.
      */
     int[] notification = new int[]{R.drawable.notification_zero,R.drawable.notification_one,R.drawable.notification_two};
     /**
      * Chat drawables indexed by row state 0 or 1.
      */
     int[] chat = new int[]{R.drawable.chat_zero,R.drawable.chat_one};
     /**
      * Notification state per row: 0 message, 1 likes, 2 views, 3 new chats, 4 chat messages. Each
      * starts at 2 until updateViews loads the server values.
      */
     int[] notification_click = new int[]{2,2,2,2,2};
     /**
      * Chat state per row: 0 message, 1 likes, 2 views, 3 new faces, 4 news. Each starts at 1
      * until updateViews loads the server values.
      */
     int[] chat_click = new int[]{1,1,1,1,1};
     /**
      * State returned by the latest tap, used only to pick the drawable right after it.
      */
     int click = 0;
    int fromMin = 0;
    int fromMax = 23;
    int toMin = 0;
    int toMax = 23;

    /**
     * Supplies location suggestions to autocompleteView; the field's text is what gets saved.
     */
    PlacesAutoCompleteAdapter adapter;

    AutoCompleteTextView autocompleteView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initialize, because initialize looks up every view with
        // findViewById; setListener in turn needs those views bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initialize();
        setListener();
    }

    private void initialize() {

        // The location field and its adapter are wired first, because getSettings may later write
        // the saved location into this field.
        autocompleteView = (AutoCompleteTextView) findViewById(R.id.autocomplete);
        adapter = new PlacesAutoCompleteAdapter(this, R.layout.place_background);
        autocompleteView.setAdapter(adapter);
        settingDataBean = new SettingDataBean();
        del_profile = (TextView)findViewById(R.id.del_profile);
        lin_num_pick = (LinearLayout) findViewById(R.id.lin_num_pick);
        iv_num_down = (ImageView) findViewById(R.id.iv_num_down);
        btnLogout = (AppCompatTextView) findViewById(R.id.btnLogout);
        msg_notify = (ImageView) findViewById(R.id.msg_notify);
        msg_chat = (ImageView) findViewById(R.id.msg_chat);
        like_notify = (ImageView) findViewById(R.id.like_notify);
        like_chat = (ImageView) findViewById(R.id.like_chat);
        view_notify = (ImageView) findViewById(R.id.view_notify);
        view_chat = (ImageView) findViewById(R.id.view_chat);
        newchat_notify = (ImageView) findViewById(R.id.newchat_notify);
        chatmsg_notify = (ImageView) findViewById(R.id.chatmsg_notify);
        newface_chat = (ImageView) findViewById(R.id.newface_chat);
        news_chat = (ImageView) findViewById(R.id.news_chat);
        et_name = (EditText) findViewById(R.id.et_name);
        rb_male = (RadioButton) findViewById(R.id.rb_male);
        rb_female = (RadioButton) findViewById(R.id.rb_female);
        tv_dob = (TextView) findViewById(R.id.tv_dob);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        from_num = (NumberPicker) findViewById(R.id.from_num);
        to_num = (NumberPicker) findViewById(R.id.to_num);
        num_online = (NumberPicker) findViewById(R.id.num_online);
        view_online = (View) findViewById(R.id.view_online);
        view_num = (View) findViewById(R.id.view_num);
        tv_time_receive = (TextView) findViewById(R.id.tv_time_receive);
        tv_visible_time = (TextView) findViewById(R.id.tv_visible_time);
        iv_time_down = (ImageView) findViewById(R.id.iv_time_down);
        btnSave = (AppCompatTextView) findViewById(R.id.btnSave);
        // Online time runs from 1 to 24 hours and the receive window from hour 0 to 23. The ranges
        // are set before getSettings so the values that updateViews writes fall inside them.
        num_online.setMinValue(1);
        num_online.setMaxValue(24);
        from_num.setMinValue(0);
        from_num.setMaxValue(23);
        to_num.setMinValue(0);
        to_num.setMaxValue(23);
        // Must be assigned before getSettings, because the network check and the dialog calls in
        // the request code use mActivity.
        mActivity = this;
        getSettings();

        autocompleteView.setOnItemSelectedListener(this);
        autocompleteView.setOnItemClickListener(this);
        // Raising the start hour raises to_num's minimum, so the window cannot end before it
        // begins. NumberPicker lifts a smaller current value to the new minimum: with start 9 and
        // end 7, the end becomes 9 and the label reads "9:00 - 9:00". Hours are not zero-padded
        // here.
        from_num.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                to_num.setMinValue(newVal);
                tv_time_receive.setText(newVal + ":" + "00" + " - " + to_num.getValue() + ":" + "00");

            }
        });
        // The mirror rule: lowering the end hour caps from_num at that value, and the label is
        // rebuilt from both pickers.
        to_num.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                from_num.setMaxValue(newVal);
                tv_time_receive.setText(from_num.getValue() + ":" + "00" + " - " + newVal + ":" + "00");

            }
        });
        // The label reads, for example, "6 hours". callUpdateApi sends this label text, not the
        // picker value, as the visible time.
        num_online.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                tv_visible_time.setText(newVal+ " hours");

            }
        });

        // Keeps the keyboard closed when the screen opens, even though the name and location
        // fields can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Sends every clickable view to onClick, which dispatches on the view id.
     */
    private void setListener() {
        btnLogout.setOnClickListener(this);
        msg_notify.setOnClickListener(this);
        msg_chat.setOnClickListener(this);
        like_notify.setOnClickListener(this);
        like_chat.setOnClickListener(this);
        view_notify.setOnClickListener(this);
        view_chat.setOnClickListener(this);
        newchat_notify.setOnClickListener(this);
        chatmsg_notify.setOnClickListener(this);
        newface_chat.setOnClickListener(this);
        news_chat.setOnClickListener(this);
        iv_num_down.setOnClickListener(this);
        iv_time_down.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        del_profile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btnSave:
                // Nothing is sent unless validate passes; validate shows its own toast on failure.
                if(validate()){
                    callUpdateApi();
                }

                break;
            // Each icon case advances its row's state with a fixed index and shows the matching
            // drawable. The index must match the row order that callUpdateApi and updateViews use
            // for the same array.
            case R.id.msg_notify:
                click = notifyClicked(0);
                msg_notify.setImageResource(notification[click]);
                break;
            case R.id.msg_chat:
                click = chatClicked(0);
                msg_chat.setImageResource(chat[click]);
                break;
            case R.id.like_notify:
                click = notifyClicked(1);
                like_notify.setImageResource(notification[click]);
                break;
            case R.id.like_chat:
                click = chatClicked(1);
                like_chat.setImageResource(chat[click]);
                break;
            case R.id.view_notify:
                click = notifyClicked(2);
                view_notify.setImageResource(notification[click]);
                break;
            case R.id.view_chat:
                click = chatClicked(2);
                view_chat.setImageResource(chat[click]);
                break;
            case R.id.newchat_notify:
                click = notifyClicked(3);
                newchat_notify.setImageResource(notification[click]);
                break;
            case R.id.chatmsg_notify:
                click = notifyClicked(4);
                chatmsg_notify.setImageResource(notification[click]);
                break;
            case R.id.newface_chat:
                click = chatClicked(3);
                newface_chat.setImageResource(chat[click]);
                break;
            case R.id.news_chat:
                click = chatClicked(4);
                news_chat.setImageResource(chat[click]);
                break;
            case R.id.iv_num_down:
                // The range pickers and their divider are shown and hidden together, so only
                // lin_num_pick's visibility is checked.
                if(lin_num_pick.getVisibility() == View.VISIBLE){
                    lin_num_pick.setVisibility(View.GONE);
                    view_num.setVisibility(View.GONE);
                }else {
                    lin_num_pick.setVisibility(View.VISIBLE);
                    view_num.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.iv_time_down:
                // Same toggle for the online-hours picker and its divider.
                if(num_online.getVisibility() == View.VISIBLE){
                    num_online.setVisibility(View.GONE);
                    view_online.setVisibility(View.GONE);
                }else {
                    num_online.setVisibility(View.VISIBLE);
                    view_online.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.del_profile:
                deleteProfile();
                break;
            case R.id.btnLogout:
                logoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a confirmation dialog from a custom layout. Yes starts deleteApi and leaves the
     * dialog open behind the progress dialog; No only closes it.
     */
    private void deleteProfile() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.deleate_profile, null);
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();

        // The window can be null before showing. A transparent background lets the layout's own
        // shape show, and the style sets the enter and exit animation.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        }

        AppCompatTextView btnYes = (AppCompatTextView) dialogView.findViewById(R.id.btnYes);
        AppCompatTextView btnNo = (AppCompatTextView) dialogView.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteApi();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Same confirmation dialog as deleteProfile, using the logout layout, with Yes leading to
     * logoutApi.
     */
    private void logoutDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.logout_layout, null);
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();

        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        }

        AppCompatTextView btnYes = (AppCompatTextView) dialogView.findViewById(R.id.btnYes);
        AppCompatTextView btnNo = (AppCompatTextView) dialogView.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutApi();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void callUpdateApi() {
        // Any state other than male checked is sent as female, including neither radio being
        // checked.
        String gender = "";
        if(rb_male.isChecked()){
            gender = "male";
        }else {
            gender = "female";
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Updating Settings...");


        // With no network nothing is sent and the progress dialog is never shown.
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> progressDialog.show());
            }
            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            // The arguments are positional and must match addSettings. Rows 0 to 2 alternate
            // notification and chat states, but rows 3 and 4 send both notification states and
            // then both chat states. Times go out as whole hours, for example "9:00:00".
            Disposable disposable = client.addSettings(Prefs.getInstance().getUserId(),
                    et_name.getText().toString(),gender,autocompleteView.getText().toString(),
                    settingDataBean.dob,settingDataBean.age,Prefs.getInstance().getMyLat(),
                    Prefs.getInstance().getMyLong(),notification_click[0]+"",chat_click[0]+"",
                    notification_click[1]+"",chat_click[1]+"",notification_click[2]+"",
                    chat_click[2]+"",notification_click[3]+"",notification_click[4]+"",chat_click[3]+"",
                    chat_click[4]+"",from_num.getValue()+":00:00",to_num.getValue()+":00:00",
                    tv_visible_time.getText().toString(),settingDataBean.stayOnline)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                        try {
                            if (mActivity != null)
                                mActivity.runOnUiThread(() -> {
                                    // Error code 100 means success in every response handled here.
                                    // Any other code shows the server's message and leaves the
                                    // screen open.
                                    if(response.errorCode == 100){
                                        // Only rows 0 to 2 are stored locally: each chat state
                                        // goes to the set…Notify setter and each notification
                                        // state to the matching …Type setter.
                                        Prefs.getInstance().setMessageNotify(chat_click[0]+"");
                                        Prefs.getInstance().setMessageNotifyType(notification_click[0]+"");
                                        Prefs.getInstance().setLikeNotify(chat_click[1]+"");
                                        Prefs.getInstance().setLikeNotifyType(notification_click[1]+"");
                                        Prefs.getInstance().setViewNotify(chat_click[2]+"");
                                        Prefs.getInstance().setViewNotifyType(notification_click[2]+"");
                                        Prefs.getInstance().setName(et_name.getText().toString());
                                        // The chat-side user with the stored QuickBlox id is
                                        // renamed to match, and the progress dialog stays up until
                                        // that call answers.
                                        QBUser user = new QBUser();
                                        user.setFullName(et_name.getText().toString());
                                        user.setId(Prefs.getInstance().getQBUserId());
                                        QBUsers.updateUser(user).performAsync(new QBEntityCallback<QBUser>() {
                                            @Override
                                            public void onSuccess(QBUser qbUser, Bundle bundle) {
                                                progressDialog.dismiss();
                                                qbUser.setFullName(et_name.getText().toString());
                                               startActivity(new Intent(mActivity, HomeActivity.class));
                                               // finishAffinity clears this task's activities, so
                                               // HomeActivity starts fresh with the new settings.
                                               finishAffinity();

                                            }

                                            @Override
                                            public void onError(QBResponseException e) {
                                                progressDialog.dismiss();
                                                // The server has already saved the settings at this
                                                // point; only the chat rename failed, so the user
                                                // stays on this screen.
                                                Toast.makeText(mActivity,"Some Internal Error, try again",Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }else{
                                        progressDialog.dismiss();
                                        AppUtility.showMessage(mActivity, response.message);
                                    }
                                });
                        } catch (Exception e) {
                            // An exception while handling the response only dismisses the dialog,
                            // without a message.
                            e.printStackTrace();
                            if (mActivity != null)
                                mActivity.runOnUiThread(() -> progressDialog.dismiss());
                        }
                    }, throwable -> {
                        // A failed request or connection dismisses the dialog and shows the
                        // generic connection error.
                        throwable.printStackTrace();
                        if (mActivity != null)
                            mActivity.runOnUiThread(() -> {
                                progressDialog.dismiss();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                    });
            // Registered so BaseActivity can dispose of the subscription.
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Name is checked before location, so at most one toast shows. Text made only of spaces counts
     * as filled in.
     */
    private boolean validate() {
        boolean isValid= false;
        if(et_name.getText().toString().equals("")){
            Toast.makeText(mActivity,"Kindly enter the name",Toast.LENGTH_SHORT).show();
        }else if(autocompleteView.getText().toString().equals("")){
            Toast.makeText(mActivity,"Kindly enter the location",Toast.LENGTH_SHORT).show();
        }else{
            isValid=true;
        }
        return isValid;
    }

    /**
     * Moves notification row one step through 0, 1, 2 and back to 0, e.g. 1 becomes 2 and 2
     * becomes 0. Returns the new state for picking the drawable. row must be 0 to 4.
     */
    public int notifyClicked(int row) {

        if (notification_click[row] != 2) {
            notification_click[row]++;
        } else {
            notification_click[row] = 0;
        }

        return notification_click[row];
    }

    /**
     * Flips chat row between 0 and 1 and returns the new state. row must be 0 to 4.
     */
    public int chatClicked(int row){

        if(chat_click[row] != 1){
            chat_click[row]++;
        }else{
            chat_click[row]=0;
        }

        return chat_click[row];

    }

    /**
     * Runs once from initialize. On success the server bean replaces the local one and updateViews
     * copies it into the views and the state arrays.
     */
    private void getSettings(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading Settings...");


        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> progressDialog.show());
            }
            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = client.getSettings(Prefs.getInstance().getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                        try {
                            if (response.errorCode == 100) {
                                settingDataBean = response.settingDataBean;
                                updateViews();
                            }else{
                                AppUtility.showMessage(mActivity, response.message);
                            }

                            // The dialog is dismissed after both success and error codes. If
                            // updateViews throws, for example on a state string that is not a
                            // number, the catch below dismisses it instead.
                            if (mActivity != null)
                                mActivity.runOnUiThread(() -> progressDialog.dismiss());
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null)
                                mActivity.runOnUiThread(() -> progressDialog.dismiss());
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (mActivity != null)
                            mActivity.runOnUiThread(() -> {
                                progressDialog.dismiss();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                    });
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Deletes the account on the server first and the QuickBlox user only after error code 100.
     * Both chat callbacks clear the same stored fields and open WelcomeActivity, so the local
     * sign-out happens whether or not the chat deletion succeeds.
     */
    private void deleteApi() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Deleting Account...");


        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> progressDialog.show());
            }
            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = client.deleteProfile(Prefs.getInstance().getUserId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                        try {
                            if (mActivity != null)
                                mActivity.runOnUiThread(() -> {
                                    if(response.errorCode==100){
                                        QBUsers.deleteUser(Prefs.getInstance().getQBUserId()).performAsync(new QBEntityCallback<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid, Bundle bundle) {
                                                progressDialog.dismiss();
                                                Prefs.getInstance().setLogin(false);
                                                Prefs.getInstance().setUserId("");
                                                Prefs.getInstance().setEmail("");
                                                Prefs.getInstance().setImage("");
                                                Prefs.getInstance().setName("");
                                                startActivity(new Intent(Settings.this, WelcomeActivity.class));
                                                finishAffinity();
                                            }

                                            @Override
                                            public void onError(QBResponseException e) {
                                                progressDialog.dismiss();
                                                Prefs.getInstance().setLogin(false);
                                                Prefs.getInstance().setUserId("");
                                                Prefs.getInstance().setEmail("");
                                                Prefs.getInstance().setImage("");
                                                Prefs.getInstance().setName("");
                                                startActivity(new Intent(Settings.this, WelcomeActivity.class));
                                                finishAffinity();
                                            }
                                        });
                                    }else{
                                        progressDialog.dismiss();
                                        AppUtility.showMessage(mActivity, response.message);
                                    }
                                });
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null)
                                mActivity.runOnUiThread(() -> progressDialog.dismiss());
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (mActivity != null)
                            mActivity.runOnUiThread(() -> {
                                progressDialog.dismiss();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                    });
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Logs out on the server. The progress dialog closes as soon as any response arrives, and
     * stored login data is cleared only on error code 100.
     */
    private void logoutApi() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Logging Out...");


        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> progressDialog.show());
            }
            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = client.logoutProfile(Prefs.getInstance().getUserId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                        try {
                            if (mActivity != null)
                                mActivity.runOnUiThread(() -> {
                                    progressDialog.dismiss();
                                    if(response.errorCode==100){
                                        Prefs.getInstance().setLogin(false);
                                        Prefs.getInstance().setUserId("");
                                        Prefs.getInstance().setEmail("");
                                        Prefs.getInstance().setImage("");
                                        Prefs.getInstance().setName("");
                                        // Inside the lambda, this is still the Settings activity,
                                        // so the Intent needs no qualified this.
                                        startActivity(new Intent(this,WelcomeActivity.class));
                                        finishAffinity();
                                    }else{
                                        AppUtility.showMessage(mActivity, response.message);
                                    }
                                });
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null)
                                mActivity.runOnUiThread(() -> progressDialog.dismiss());
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (mActivity != null)
                            mActivity.runOnUiThread(() -> {
                                progressDialog.dismiss();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                    });
            compositeDisposable.add(disposable);
        }


    }

    /**
     * Copies settingDataBean into the views. It is called only after a successful getSettings, and
     * any exception it throws goes to that method's catch.
     */
    private void updateViews() {
        et_name.setText(settingDataBean.fullName);
        // An empty gender shows female. Any other unlisted value leaves both radios as they were.
        switch (settingDataBean.gender){
            case "male":
                rb_male.setChecked(true);
                rb_female.setChecked(false);
                break;
            case "female":
            case "":
                rb_male.setChecked(false);
                rb_female.setChecked(true);
                break;
        }
        tv_dob.setText(settingDataBean.dob);
        autocompleteView.setText(settingDataBean.myLocation);
        // Each row's state goes into its click array, so later taps continue from the server
        // value, and it also picks the drawable. Notification values must parse to 0 to 2 and chat
        // values to 0 to 1, or the array lookup throws.
        notification_click[0] = Integer.parseInt(settingDataBean.messageNotification);
        msg_notify.setImageResource(notification[Integer.parseInt(settingDataBean.messageNotification)]);
        notification_click[1] = Integer.parseInt(settingDataBean.likesNotification);
        like_notify.setImageResource(notification[Integer.parseInt(settingDataBean.likesNotification)]);
        notification_click[2] = Integer.parseInt(settingDataBean.viewsNotification);
        view_notify.setImageResource(notification[Integer.parseInt(settingDataBean.viewsNotification)]);
        notification_click[3] = Integer.parseInt(settingDataBean.newChatsNotification);
        newchat_notify.setImageResource(notification[Integer.parseInt(settingDataBean.newChatsNotification)]);
        notification_click[4] = Integer.parseInt(settingDataBean.chatMsgNotification);
        chatmsg_notify.setImageResource(notification[Integer.parseInt(settingDataBean.chatMsgNotification)]);
        chat_click[0] = Integer.parseInt(settingDataBean.messageChat);
        msg_chat.setImageResource(chat[Integer.parseInt(settingDataBean.messageChat)]);
        chat_click[1] = Integer.parseInt(settingDataBean.likesChat);
        like_chat.setImageResource(chat[Integer.parseInt(settingDataBean.likesChat)]);
        chat_click[2] = Integer.parseInt(settingDataBean.viewsChat);
        view_chat.setImageResource(chat[Integer.parseInt(settingDataBean.viewsChat)]);
        chat_click[3] = Integer.parseInt(settingDataBean.newFacesChat);
        newface_chat.setImageResource(chat[Integer.parseInt(settingDataBean.newFacesChat)]);
        chat_click[4] = Integer.parseInt(settingDataBean.newsChat);
        news_chat.setImageResource(chat[Integer.parseInt(settingDataBean.newsChat)]);
        // The saved times are read as "HH:MM…": for example "09:00:00" gives hour 9 and the label
        // part "09:00". The first two characters must be digits. Setting the value from code does
        // not fire the change listeners, so to_num's minimum and from_num's maximum are not
        // adjusted here.
        from_num.setValue(Integer.parseInt(settingDataBean.receviedTime1.substring(0,2)));
        to_num.setValue(Integer.parseInt(settingDataBean.receviedTime2.substring(0,2)));
        tv_time_receive.setText(settingDataBean.receviedTime1.substring(0,5)+" - "+settingDataBean.receviedTime2.substring(0,5));
        // The server's text is shown as it is, and callUpdateApi later sends this label back.
        tv_visible_time.setText(settingDataBean.onlineStatus);
        // If no digit is found, dig stays 0, which lies below num_online's minimum of 1.
        int dig = 0;
        String tempDig= "";
        // collect the digits of the online status text, e.g. "5 hours" -> 5
        for(int i=0;i<settingDataBean.onlineStatus.length();i++){
            if(Character.isDigit(settingDataBean.onlineStatus.charAt(i))) {
                tempDig = tempDig + settingDataBean.onlineStatus.charAt(i);
            }
        }

        if(!tempDig.equals("")){
            dig = Integer.parseInt(tempDig);
        }
        num_online.setValue(dig);
    }

    /**
     * Nothing extra is needed when a suggestion is picked: the field's text then holds it, and
     * callUpdateApi reads that text.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Hides the keyboard from the focused view when the location list loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

    }


}
