/*
 * Shows one person's profile, taken from a list handed over in the launching Intent under one of
 * six extras, and lets the viewer like or unlike, favourite, block or report them, or start a
 * private chat with them. initialise() copies the chosen entry into plain fields, fills the views
 * and the pager, and then logs the viewer into the chat service. Every later action reads those
 * fields, above all id. The server calls run on the io scheduler, deliver their results on the
 * main thread and are added to the inherited compositeDisposable. Blocking first asks the server,
 * then rewrites the chat privacy list named "public" according to the code it returns.
 */
package com.synelix.lovestar.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synelix.lovestar.Common.Common;
import com.synelix.lovestar.MessagesActivity;
import com.synelix.lovestar.R;
import com.synelix.lovestar.adapter.ViewPagerAdapter;
import com.synelix.lovestar.network.NetworkClient;
import com.synelix.lovestar.network.ServiceGenerator;
import com.synelix.lovestar.pojo.BoostUser;
import com.synelix.lovestar.pojo.ILikeBean;
import com.synelix.lovestar.pojo.MatchesBean;
import com.synelix.lovestar.pojo.MonthDataBean;
import com.synelix.lovestar.pojo.TodayDataBean;
import com.synelix.lovestar.pojo.WeekDataBean;
import com.synelix.lovestar.utils.AppUtility;
import com.synelix.lovestar.utils.Prefs;
import com.quickblox.auth.QBAuth;
import com.quickblox.auth.session.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivacyListsManager;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.listeners.QBPrivacyListListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.model.QBPrivacyList;
import com.quickblox.chat.model.QBPrivacyListItem;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * Acts as the single click listener for the six views wired in setListener(), telling them apart
 * by view id in onClick().
 */
public class LikedViewedUser extends BaseActivity implements View.OnClickListener {

    ImageView iv_profile, iv_back;

    RelativeLayout iv_albums;
    TextView tv_images_count;
    TextView tv_kms, tv_name_age, tv_status, tv_name;
    LinearLayout lin_img;
    /**
     * Both are clickable layouts rather than images; iv_like's background shows whether the person
     * is liked.
     */
    RelativeLayout iv_message, iv_like;
    Activity mActivity;
    Intent intent;
    /**
     * One list per possible source extra; initialise() replaces at most one of them with the list
     * from the Intent, and the rest stay empty.
     */
    ArrayList<ILikeBean> iLikeBean;
    ArrayList<MatchesBean> matchesBean;
    ArrayList<TodayDataBean> todayDataBean;
    ArrayList<MonthDataBean> monthDataBean;
    ArrayList<WeekDataBean> weekDataBean;
    ArrayList<BoostUser> normalUserList;
    /**
     * Album image URLs of the shown person. It starts empty and, when an extra matches, is
     * replaced by that entry's imagesAlbum list, which the pager, ImagesOnly and Albums all
     * receive.
     */
    ArrayList<String> urls;
    /**
     * Which extra supplied the profile: 1 for i_like, 2 for matches, 3 for today_view, 4 for
     * month_view, 5 for week_view, 6 for near_by, and 0 when none matched.
     */
    int sourceType = 0;
    /**
     * Index into the supplied list, read from the "position" extra with 0 as the default; an index
     * past the end of the list throws in initialise().
     */
    int pos = 0;
    Toolbar toolbar;


    private ViewPager pager = null;
    /**
     * Server id of the shown person. It is sent with the like, favourite and block calls, passed
     * to the complaint and profile screens, and used as the chat login when looking up their chat
     * account.
     */
    public String id = "";
    public String fullName = "";
    public String email = "";
    public String gender = "";
    public String dob = "";
    public String myLocation = "";
    public String image = "";
    /**
     * "0" means not liked; setData() treats any other value as liked, and callApiLike() writes "1"
     * or "0" from the server's answer.
     */
    public String isLike = "0";
    /**
     * The action word sent with the like call, either "like" or "unlike", chosen in onClick() from
     * isLike just before the request.
     */
    public String like = "like";
    public String status = "";
    public int distance = 0;
    /** The chat user id of the person shown, looked up when blocking. */
    String chatUserId;
    public int imageCount = 0;
    /**
     * Used only by the no-argument createSessionForChat(); the overload that takes an id makes its
     * own local dialog.
     */
    ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initialise() so that findViewById can find the views.
        // setSupportActionBar makes the toolbar host the menu built in onCreateOptionsMenu().
        // setListener() comes last because it needs the views that initialise() looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liked_viewed_user);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.showOverflowMenu();
        setSupportActionBar(toolbar);
        initialise();
        setListener();
    }

    private void initialise() {
        // Each list starts empty, so the branches not taken still leave non-null lists behind.
        iLikeBean = new ArrayList<>();
        matchesBean = new ArrayList<>();
        monthDataBean = new ArrayList<>();
        weekDataBean = new ArrayList<>();
        todayDataBean = new ArrayList<>();
        normalUserList = new ArrayList<>();
        mActivity = this;
        iv_profile = (ImageView) findViewById(R.id.iv_profile);
        tv_images_count = (TextView) findViewById(R.id.tv_images_count);
        tv_kms = (TextView) findViewById(R.id.tv_kms);
        tv_name_age = (TextView) findViewById(R.id.tv_name_age);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_albums = (RelativeLayout) findViewById(R.id.iv_albums);
        iv_message = (RelativeLayout) findViewById(R.id.iv_message);
        iv_like = (RelativeLayout) findViewById(R.id.iv_like);
        urls = new ArrayList<>();
        pager = (ViewPager) findViewById(R.id.view_pager);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lin_img = (LinearLayout) findViewById(R.id.lin_img);
        // Extras are checked in a fixed order and only the first one present is used, so an Intent
        // carrying two of them shows the earlier one in this chain.
        intent = getIntent();
        if (intent.hasExtra("i_like")) {
            sourceType = 1;
            iLikeBean = intent.getParcelableArrayListExtra("i_like");
            pos = intent.getIntExtra("position", 0);
            urls = iLikeBean.get(pos).imagesAlbum;
            // dob is cut by position: characters 0 to 3 are the year, 5 to 6 the month, and 8
            // onward the day, so a value shaped "YYYY-MM-DD" yields year, month and day. A shorter
            // string throws StringIndexOutOfBoundsException and non-digits throw
            // NumberFormatException, either of which ends the activity's creation. Every branch
            // below parses dob the same way.
            String age = getAge(Integer.parseInt(iLikeBean.get(pos).dob.substring(0, 4)),
                    Integer.parseInt(iLikeBean.get(pos).dob.substring(5, 7)),
                    Integer.parseInt(iLikeBean.get(pos).dob.substring(8)));
            // The line reads, for example, "name, 29"; tv_name later copies this same text.
            tv_name_age.setText(iLikeBean.get(pos).fullName + ", " + age);
            tv_images_count.setText(String.valueOf(iLikeBean.get(pos).imageCount));
            tv_kms.setText(String.valueOf(iLikeBean.get(pos).distance));
            id = iLikeBean.get(pos).id;
            fullName = iLikeBean.get(pos).fullName;
            email = iLikeBean.get(pos).email;
            gender = iLikeBean.get(pos).gender;
            dob = iLikeBean.get(pos).dob;
            myLocation = iLikeBean.get(pos).myLocation;
            image = iLikeBean.get(pos).image;
            distance = iLikeBean.get(pos).distance;
            imageCount = iLikeBean.get(pos).imageCount;
            isLike = iLikeBean.get(pos).isLike;
            status = iLikeBean.get(pos).status;
        } else if (intent.hasExtra("matches")) {
            sourceType = 2;
            matchesBean = intent.getParcelableArrayListExtra("matches");
            pos = intent.getIntExtra("position", 0);
            urls = matchesBean.get(pos).imagesAlbum;
            String age = getAge(Integer.parseInt(matchesBean.get(pos).dob.substring(0, 4)),
                    Integer.parseInt(matchesBean.get(pos).dob.substring(5, 7)),
                    Integer.parseInt(matchesBean.get(pos).dob.substring(8)));
            tv_name_age.setText(matchesBean.get(pos).fullName + ", " + age);
            tv_images_count.setText(String.valueOf(matchesBean.get(pos).imageCount));
            tv_kms.setText(String.valueOf(matchesBean.get(pos).distance));
            id = matchesBean.get(pos).id;
            fullName = matchesBean.get(pos).fullName;
            email = matchesBean.get(pos).email;
            gender = matchesBean.get(pos).gender;
            dob = matchesBean.get(pos).dob;
            myLocation = matchesBean.get(pos).myLocation;
            image = matchesBean.get(pos).image;
            distance = matchesBean.get(pos).distance;
            imageCount = matchesBean.get(pos).imageCount;
            isLike = matchesBean.get(pos).isLike;
            status = matchesBean.get(pos).status;
        } else if (intent.hasExtra("today_view")) {
            sourceType = 3;
            todayDataBean = intent.getParcelableArrayListExtra("today_view");
            pos = intent.getIntExtra("position", 0);
            urls = todayDataBean.get(pos).imagesAlbum;
            String age = getAge(Integer.parseInt(todayDataBean.get(pos).dob.substring(0, 4)),
                    Integer.parseInt(todayDataBean.get(pos).dob.substring(5, 7)),
                    Integer.parseInt(todayDataBean.get(pos).dob.substring(8)));
            tv_name_age.setText(todayDataBean.get(pos).fullName + ", " + age);
            tv_images_count.setText(String.valueOf(todayDataBean.get(pos).imageCount));
            tv_kms.setText(String.valueOf(todayDataBean.get(pos).distance));
            id = todayDataBean.get(pos).id;
            fullName = todayDataBean.get(pos).fullName;
            email = todayDataBean.get(pos).email;
            gender = todayDataBean.get(pos).gender;
            dob = todayDataBean.get(pos).dob;
            myLocation = todayDataBean.get(pos).myLocation;
            image = todayDataBean.get(pos).image;
            distance = todayDataBean.get(pos).distance;
            imageCount = todayDataBean.get(pos).imageCount;
            isLike = todayDataBean.get(pos).isLike;
            status = todayDataBean.get(pos).status;
        } else if (intent.hasExtra("month_view")) {
            sourceType = 4;
            monthDataBean = intent.getParcelableArrayListExtra("month_view");
            pos = intent.getIntExtra("position", 0);
            urls = monthDataBean.get(pos).imagesAlbum;
            String age = getAge(Integer.parseInt(monthDataBean.get(pos).dob.substring(0, 4)),
                    Integer.parseInt(monthDataBean.get(pos).dob.substring(5, 7)),
                    Integer.parseInt(monthDataBean.get(pos).dob.substring(8)));
            tv_name_age.setText(monthDataBean.get(pos).fullName + ", " + age);
            tv_images_count.setText(String.valueOf(monthDataBean.get(pos).imageCount));
            tv_kms.setText(String.valueOf(monthDataBean.get(pos).distance));
            id = monthDataBean.get(pos).id;
            fullName = monthDataBean.get(pos).fullName;
            email = monthDataBean.get(pos).email;
            gender = monthDataBean.get(pos).gender;
            dob = monthDataBean.get(pos).dob;
            myLocation = monthDataBean.get(pos).myLocation;
            image = monthDataBean.get(pos).image;
            distance = monthDataBean.get(pos).distance;
            imageCount = monthDataBean.get(pos).imageCount;
            isLike = monthDataBean.get(pos).isLike;
            status = monthDataBean.get(pos).status;
        } else if (intent.hasExtra("week_view")) {
            sourceType = 5;
            weekDataBean = intent.getParcelableArrayListExtra("week_view");
            pos = intent.getIntExtra("position", 0);
            urls = weekDataBean.get(pos).imagesAlbum;
            String age = getAge(Integer.parseInt(weekDataBean.get(pos).dob.substring(0, 4)),
                    Integer.parseInt(weekDataBean.get(pos).dob.substring(5, 7)),
                    Integer.parseInt(weekDataBean.get(pos).dob.substring(8)));
            tv_name_age.setText(weekDataBean.get(pos).fullName + ", " + age);
            tv_images_count.setText(String.valueOf(weekDataBean.get(pos).imageCount));
            tv_kms.setText(String.valueOf(weekDataBean.get(pos).distance));
            id = weekDataBean.get(pos).id;
            fullName = weekDataBean.get(pos).fullName;
            email = weekDataBean.get(pos).email;
            gender = weekDataBean.get(pos).gender;
            dob = weekDataBean.get(pos).dob;
            myLocation = weekDataBean.get(pos).myLocation;
            image = weekDataBean.get(pos).image;
            distance = weekDataBean.get(pos).distance;
            imageCount = weekDataBean.get(pos).imageCount;
            isLike = weekDataBean.get(pos).isLike;
            status = weekDataBean.get(pos).status;
        } else if (intent.hasExtra("near_by")) {
            sourceType = 6;
            normalUserList = intent.getParcelableArrayListExtra("near_by");
            pos = intent.getIntExtra("position", 0);
            urls = normalUserList.get(pos).imagesAlbum;
            String age = getAge(Integer.parseInt(normalUserList.get(pos).dob.substring(0, 4)),
                    Integer.parseInt(normalUserList.get(pos).dob.substring(5, 7)),
                    Integer.parseInt(normalUserList.get(pos).dob.substring(8)));
            tv_name_age.setText(normalUserList.get(pos).fullName + ", " + age);
            tv_images_count.setText(String.valueOf(normalUserList.get(pos).imageCount));
            tv_kms.setText(String.valueOf(normalUserList.get(pos).distance));
            id = normalUserList.get(pos).id;
            fullName = normalUserList.get(pos).fullName;
            email = normalUserList.get(pos).email;
            gender = normalUserList.get(pos).gender;
            dob = normalUserList.get(pos).dob;
            myLocation = normalUserList.get(pos).myLocation;
            image = normalUserList.get(pos).image;
            // Unlike the other sources, this entry keeps distance as text. Empty text becomes 0
            // instead of being parsed, and any other non-numeric text throws
            // NumberFormatException.
            if (!normalUserList.get(pos).distance.equals(""))
                distance = Integer.parseInt(normalUserList.get(pos).distance);
            else
                distance = 0;
            imageCount = normalUserList.get(pos).imageCount;
            isLike = normalUserList.get(pos).isLike;
            status = normalUserList.get(pos).status;
        }
        // When no extra matched, status stays "" and tv_name copies whatever tv_name_age holds
        // from the layout.
        tv_status.setText(status);
        tv_name.setText(tv_name_age.getText().toString());

        // All three depend on the branch above: the pager needs urls, setData() needs isLike, and
        // the chat login runs last, so its progress dialog opens over the filled screen.
        addImagesToDisplay();
        setData();
        createSessionForChat();
    }

    /**
     * Returns whole years from the given birth date to today: the difference in years, less one
     * when today's month and day come before the birthday's. Example: born in month 7 on day 15,
     * with today in month 3 of a year 30 later. The difference is 30; month index 2 is before 6,
     * so the result is 29. On the birthday itself nothing is subtracted.
     */
    public String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        // Both start at the current instant; only the year, month and day fields are compared, so
        // the time of day left in dob has no effect.
        Calendar today = Calendar.getInstance();

        // month is 1-based, Calendar months are 0-based
        dob.set(year, month - 1, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        return new Integer(age).toString();
    }

    /**
     * Shows a dialog, opens a chat-service session for the viewer (whose login is the stored user
     * id) and then logs into chat as the same user. The dialog closes on success and on either
     * error. Errors are otherwise dropped, so the screen stays usable without chat.
     */
    private void createSessionForChat() {
        pDialog = new ProgressDialog(mActivity);
        pDialog.setMessage("Please Wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        final QBUser qbUser = new QBUser(Prefs.getInstance().getUserId(), "<chat-password>");
        QBAuth.createSession(qbUser).performAsync(new QBEntityCallback<QBSession>() {
            @Override
            public void onSuccess(QBSession qbSession, Bundle bundle) {
                // Runs only after the session exists, which the nested callback ensures.
                QBChatService.getInstance().login(qbUser, new QBEntityCallback() {
                    @Override
                    public void onSuccess(Object o, Bundle bundle) {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        pDialog.dismiss();
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                pDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.block_list, menu);
        return true;
    }

    /**
     * The local id holds the menu item id and hides the field, so the complaint branch must use
     * this.id to pass the person's id.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.block) {
            callApiBlock();
        } else if (id == R.id.favorites) {
            callApiFavourite();
        } else if (id == R.id.complaint) {
            Intent i = new Intent(mActivity, SubmitComplaint.class);
            i.putExtra("id", this.id);
            startActivity(i);
        }

        // Every item, handled here or not, returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the block request for the shown person, then updates the chat privacy list on the main
     * thread. Code 100 stores a deny entry with mutual block for them, 102 stores an allow entry
     * without mutual block, and any other code shows the server's message. Example: a list denying
     * A and B, then code 100 for C, gives A, B and a deny for C. Code 102 for A then gives B and
     * an allow for A.
     */
    private void callApiBlock() {
        // When the network check fails, nothing happens, not even a dialog.
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage("Please Wait...");
            if (mActivity != null) {
                // runOnUiThread runs the show at once when already on the main thread and posts it
                // otherwise; the dismiss calls below work the same way.
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            }

            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = client.blockUser(Prefs.getInstance().getUserId(), id)
                    .subscribeOn(Schedulers.io())
                    // The privacy list names the chat user, found by its login, which is the
                    // app's id; the lookup runs here, on the io thread, for the two codes that
                    // change the list.
                    .doOnNext(response -> {
                        // A failing lookup throws inside doOnNext, which sends the chain to the
                        // error handler below: the dialog closes and the connection message is
                        // shown.
                        if (response.errorCode == 100 || response.errorCode == 102)
                            chatUserId = String.valueOf(QBUsers.getUserByLogin(id).perform().getId());
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        try {
                            // The 100 and 102 branches run the same steps and differ only in the
                            // entry's allow and mutual-block flags, plus the listener added here.
                            if (response.errorCode == 100) {
                                QBPrivacyListsManager privacyListsManager = QBChatService.getInstance().getPrivacyListsManager();
                                privacyListsManager.addPrivacyListListener(new QBPrivacyListListener() {
                                    @Override
                                    public void setPrivacyList(String listName, List<QBPrivacyListItem> items) {
                                    }

                                    @Override
                                    public void updatedPrivacyList(String listName) {
                                    }
                                });

                                // Removing current active and default lists
                                try {
                                    // Failures while declining are ignored, so the new list is
                                    // still stored.
                                    privacyListsManager.declineActiveList();
                                    privacyListsManager.declineDefaultList();
                                } catch (SmackException ignored) {
                                } catch (XMPPException.XMPPErrorException ignored) {
                                }

                                //Privacy list, made default once it is stored, since a list
                                //that does not exist yet cannot be made default
                                QBPrivacyList list = new QBPrivacyList();
                                list.setName("public");

                                // Starts from the stored entries minus any for this chat user, so
                                // the single entry added below replaces the person's old one
                                // instead of adding a second.
                                ArrayList<QBPrivacyListItem> items = otherItems(privacyListsManager, chatUserId);
                                QBPrivacyListItem item = new QBPrivacyListItem();
                                item.setAllow(false);
                                item.setType(QBPrivacyListItem.Type.USER_ID);
                                item.setValueForType(chatUserId);
                                item.setMutualBlock(true);
                                items.add(item);

                                list.setItems(items);

                                try {
                                    // If storing fails, the exception is printed and the default
                                    // switch below is still attempted.
                                    privacyListsManager.setPrivacyList(list);
                                } catch (SmackException.NotConnectedException e) {
                                    e.printStackTrace();
                                } catch (XMPPException.XMPPErrorException e) {
                                    e.printStackTrace();
                                } catch (SmackException.NoResponseException e) {
                                    e.printStackTrace();
                                }

                                //Changing default list
                                try {
                                    privacyListsManager.setPrivacyListAsDefault("public");
                                } catch (SmackException.NotConnectedException e) {
                                    e.printStackTrace();
                                } catch (XMPPException.XMPPErrorException e) {
                                    e.printStackTrace();
                                } catch (SmackException.NoResponseException e) {
                                    e.printStackTrace();
                                }
                            } else if (response.errorCode == 102) {
                                QBPrivacyListsManager privacyListsManager = QBChatService.getInstance().getPrivacyListsManager();
                                // Removing current active and default lists
                                try {
                                    privacyListsManager.declineActiveList();
                                    privacyListsManager.declineDefaultList();
                                } catch (SmackException ignored) {
                                } catch (XMPPException.XMPPErrorException ignored) {
                                }

                                //Privacy list, made default once it is stored, since a list
                                //that does not exist yet cannot be made default
                                QBPrivacyList list = new QBPrivacyList();
                                list.setName("public");

                                ArrayList<QBPrivacyListItem> items = otherItems(privacyListsManager, chatUserId);
                                QBPrivacyListItem item = new QBPrivacyListItem();
                                item.setAllow(true);
                                item.setType(QBPrivacyListItem.Type.USER_ID);
                                item.setValueForType(chatUserId);
                                item.setMutualBlock(false);
                                items.add(item);

                                list.setItems(items);

                                try {
                                    privacyListsManager.setPrivacyList(list);
                                } catch (SmackException.NotConnectedException e) {
                                    e.printStackTrace();
                                } catch (XMPPException.XMPPErrorException e) {
                                    e.printStackTrace();
                                } catch (SmackException.NoResponseException e) {
                                    e.printStackTrace();
                                }

                                //Changing default list
                                try {
                                    privacyListsManager.setPrivacyListAsDefault("public");
                                } catch (SmackException.NotConnectedException e) {
                                    e.printStackTrace();
                                } catch (XMPPException.XMPPErrorException e) {
                                    e.printStackTrace();
                                } catch (SmackException.NoResponseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Codes other than 100 and 102 leave the privacy list untouched;
                                // chatUserId was not looked up for them.
                                AppUtility.showMessage(mActivity, response.message);
                            }
                            // Closes the dialog after either privacy-list branch or the message.
                            // The catch below covers runtime failures from the privacy-list calls,
                            // so the dialog still closes.
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.dismiss());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.dismiss());
                            }
                        }
                    }, throwable -> {
                        // Reached when the request fails or the lookup in doOnNext throws. The
                        // dialog closes and a generic connection error is shown instead of any
                        // server message.
                        throwable.printStackTrace();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                mProgressDialog.dismiss();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                        }
                    });
            // Kept in the inherited compositeDisposable, which disposes the chain when it is
            // cleared.
            compositeDisposable.add(disposable);
        }
    }

    /**
     * The items of the stored "public" list but this chat user's, so that a new entry replaces
     * only that user's and earlier blocks stay. Empty while no list is stored.
     */
    private ArrayList<QBPrivacyListItem> otherItems(QBPrivacyListsManager privacyListsManager, String chatUserId) {
        ArrayList<QBPrivacyListItem> items = new ArrayList<>();
        try {
            for (QBPrivacyListItem item : privacyListsManager.getPrivacyList("public").getItems()) {
                // Calling equals on chatUserId rather than on the entry's value means entries with
                // no value do not throw; they are kept.
                if (!chatUserId.equals(item.getValueForType())) {
                    items.add(item);
                }
            }
        } catch (SmackException | XMPPException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Marks the shown person as a favourite through the server. Code 100 passes silently, any
     * other code shows the server's message, and the dialog closes in every case.
     */
    private void callApiFavourite() {
        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage("Please Wait...");
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            }

            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = client.favPeople(Prefs.getInstance().getUserId(), id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        try {
                            if (response.errorCode != 100)
                                AppUtility.showMessage(mActivity, response.message);

                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.dismiss());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.dismiss());
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                mProgressDialog.dismiss();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                        }
                    });
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Chooses the like button background from isLike alone, so isLike must be set first;
     * initialise() does this from the Intent before calling here.
     */
    private void setData() {
        if (isLike.equals("0")) {
            iv_like.setBackground(getResources().getDrawable(R.drawable.circle_like_unselected));
        } else {
            iv_like.setBackground(getResources().getDrawable(R.drawable.circle_like_selected));
        }
    }

    /**
     * All six views share this activity as their listener; onClick() tells them apart by id.
     */
    private void setListener() {
        iv_like.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        iv_albums.setOnClickListener(this);
        iv_profile.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        lin_img.setOnClickListener(this);
    }

    /**
     * Loads the pager with the album URLs; urls must be set first, which initialise() ensures by
     * calling this after the source branch.
     */
    private void addImagesToDisplay() {
        pager.setAdapter(new ViewPagerAdapter(getApplicationContext(), urls, 0));
    }

    @Override
    public void onClick(View v) {
        // Each of the six views wired in setListener() has a case; any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_profile:
                Intent profileIntent = new Intent(mActivity, OtherUserProfile.class);
                profileIntent.putExtra("id", id);
                startActivity(profileIntent);
                break;

            case R.id.lin_img:
                Intent imagesIntent = new Intent(mActivity, ImagesOnly.class);
                imagesIntent.putStringArrayListExtra("images", urls);
                startActivity(imagesIntent);
                break;

            case R.id.iv_like:
                // The word sent is the opposite of the current state, and isLike changes only once
                // the server answers, in callApiLike().
                if (isLike.equals("0")) {
                    like = "like";
                } else {
                    like = "unlike";
                }
                callApiLike();
                break;

            case R.id.iv_message:
                // Calls the overload with the person's id, not the no-argument login that
                // initialise() runs.
                createSessionForChat(id);
                break;

            case R.id.iv_albums:
                Intent albumsIntent = new Intent(mActivity, Albums.class);
                albumsIntent.putStringArrayListExtra("images", urls);
                startActivity(albumsIntent);
                break;
        }
    }

    /**
     * Sends like or unlike for the shown person and updates the button from the answer. Code 100
     * after "like" selects it and sets isLike to "1". Code 101 unselects it and sets "0", whatever
     * word was sent. Any other code, and 100 after "unlike", leaves both unchanged. Example:
     * isLike is "0", a tap sends "like", 100 comes back, the button turns selected, and the next
     * tap sends "unlike".
     */
    private void callApiLike() {

        if (AppUtility.isNetworkAvailable(mActivity, true)) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage("Please Wait...");
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> mProgressDialog.show());
            }

            NetworkClient client = ServiceGenerator.createService(NetworkClient.class);
            Disposable disposable = client.likeUnlikePeople(Prefs.getInstance().getUserId(), id, like)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        try {
                            if (response.errorCode == 100) {
                                if (like.equals("like")) {
                                    iv_like.setBackground(getResources().getDrawable(R.drawable.circle_like_selected));
                                    isLike = "1";
                                }
                            } else if (response.errorCode == 101) {
                                iv_like.setBackground(getResources().getDrawable(R.drawable.circle_like_unselected));
                                isLike = "0";
                            }
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.dismiss());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mActivity != null) {
                                mActivity.runOnUiThread(() -> mProgressDialog.dismiss());
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(() -> {
                                mProgressDialog.dismiss();
                                AppUtility.showMessage(mActivity, getString(R.string.message_error_connection));
                            });
                        }
                    });
            compositeDisposable.add(disposable);
        }
    }

    /**
     * The parameter id and the local pDialog hide the fields of the same names. Looks up the chat
     * account whose login is id, then creates a private dialog with that account as the only
     * listed occupant. On success it opens MessagesActivity and finishes this screen; each failure
     * closes the dialog and shows the exception text.
     */
    private void createSessionForChat(String id) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        // setCancelable(false) also stops the back key from closing the dialog, unlike the session
        // dialog, which only ignores outside touches.
        pDialog.setCancelable(false);
        pDialog.show();

        QBUsers.getUserByLogin(id).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser qbUser, Bundle bundle) {
                ArrayList<Integer> occupantId = new ArrayList<Integer>();
                occupantId.add(qbUser.getId());
                QBChatDialog dialog = new QBChatDialog();
                dialog.setName(Common.createChatDialogName(occupantId));
                dialog.setType(QBDialogType.PRIVATE);
                dialog.setOccupantsIds(occupantId);

                QBRestChatService.createChatDialog(dialog).performAsync(new QBEntityCallback<QBChatDialog>() {
                    @Override
                    public void onSuccess(QBChatDialog qbChatDialog, Bundle bundle) {
                        pDialog.dismiss();
                        Toast.makeText(mActivity, "You can now chat with the user", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(mActivity, MessagesActivity.class);
                        startActivity(i);
                        // finish() removes this profile from the back stack, so leaving the
                        // messages screen does not return here.
                        finish();
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        pDialog.dismiss();
                        Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                pDialog.dismiss();
                Toast.makeText(mActivity, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
