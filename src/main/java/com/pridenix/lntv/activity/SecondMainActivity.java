/*
 * Hosts the app's main screen: four bottom tabs that swap cached fragments into one content frame,
 * a plus button that opens another activity, and red badge icons on the tabs. Clicks, a static
 * Handler that other classes can post to, and a broadcast receiver all change which tab is shown
 * and which badges are visible, with changeState keeping the tab highlight in step. onCreate
 * builds the views, may start a server version check, shows the first tab, and sets up the badges
 * from stored messages and a saved flag. While the activity is in the foreground it is bound to
 * TalkService, which it logs in when needed; it unbinds on pause and rebinds on resume.
 */
package com.pridenix.lntv.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.date.OrganizeFirstActivity;
import com.pridenix.lntv.activity.newversion.VersionUitls;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.beans.VersionVo;
import com.pridenix.lntv.dialog.UpdateDialog;
import com.pridenix.lntv.fragment.DateFragment;
import com.pridenix.lntv.fragment.FriendsFragment;
import com.pridenix.lntv.fragment.MessageFragment;
import com.pridenix.lntv.fragment.MyFragment;
import com.pridenix.lntv.fragment.SquareFragment;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.util.calendar.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.pridenix.xmpp.api.BackPressHandler;
import com.pridenix.xmpp.api.IConnectionStatusCallback;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Msg;
import com.pridenix.xmpp.utils.Constants;

import java.util.ArrayList;

public class SecondMainActivity extends AbstractActivity implements
        View.OnClickListener, IConnectionStatusCallback {

    /**
     * Set only when the version check shows the update dialog; onDestroy uses it to unregister the
     * dialog's download receiver.
     */
    private UpdateDialog updateDialog;

    private FrameLayout dateFragment, messageFragment, friendsFragment,
            squareFragment;
    private ImageView dateImage, messageImage, friendsImage, squareImage,
            plusImageView;

    /**
     * Red badge icons drawn over the message, friends and square tabs; their visibility is toggled
     * by clicks, the handler, the receiver and isReadMsg.
     */
    private ImageView messageImageRed, friendsImageRed, squareImageRed;

    /**
     * Each tab fragment is created on first use and then reused, so switching back to a tab shows
     * the same fragment instance again.
     */
    private DateFragment fragmentPage1;

    private MessageFragment fragmentPage2;

    private FriendsFragment fragmentPage3;

    private SquareFragment fragmentPage4;

    private MyFragment fragmentPage5;

    /**
     * Only set when the bound service also implements BackPressHandler; it is then told about
     * resume on connect and about pause in onPause.
     */
    private BackPressHandler mBackPressHandler = null;

    /**
     * Read in onCreate: while it is 0 the version check runs.
     */
    private int notificationTab = 0;

    private RedIconReceiver redIconReceiver;

    /**
     * Static so other classes can post badge and tab messages without a reference to this
     * activity; it points to the handler of the most recently created instance.
     */
    public static Handler handler;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that any use of it in the base class's onCreate
        // already sees false.
        isTemplate = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_main_activity);
        initView();
        if (notificationTab == 0) {
            getVersiont();
        }
        initData();
        // The date tab is the tab shown at start.
        clickDateBtn();

        // Must run after initView, because it may make messageImageRed visible.
        isReadMsg();

        redIconReceiver = new RedIconReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pridenix.lntv.redicon");
        registerReceiver(redIconReceiver, filter);

        // The square badge is not shown straight from the broadcast; send_type 3 only saves this
        // flag, so the badge appears here on the next onCreate.
        if (SharedPreferenceUtil.getBoolean(SecondMainActivity.this,
                "isShowRed")) {
            squareImageRed.setVisibility(View.VISIBLE);
        }

        // Message codes: 1 shows and 2 hides the square badge, 4 hides the message badge, and 3
        // shows MyFragment, which has no bottom tab, so every tab is drawn as unselected.
        handler = mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    squareImageRed.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    squareImageRed.setVisibility(View.GONE);
                    break;
                case 3:
                    isNetConnected();
                    if (fragmentPage5 == null) {
                        fragmentPage5 = new MyFragment();
                    }
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.replace(R.id.frame_content,
                            fragmentPage5);
                    fragmentTransaction.commit();
                    // All four flags false takes the branch in changeState that clears every tab's
                    // highlight.
                    changeState(false, false, false, false);
                    break;
                case 4:
                    messageImageRed.setVisibility(View.GONE);
                    break;

                default:
                    break;
                }
            }
        };
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return super.onCreatePanelMenu(featureId, menu);
    }

    private void initView() {
        dateFragment = (FrameLayout) findViewById(R.id.layout_date);
        messageFragment = (FrameLayout) findViewById(R.id.layout_message);
        friendsFragment = (FrameLayout) findViewById(R.id.layout_friends);
        squareFragment = (FrameLayout) findViewById(R.id.layout_square);

        dateImage = (ImageView) findViewById(R.id.second_main_date);
        messageImage = (ImageView) findViewById(R.id.second_main_message);
        friendsImage = (ImageView) findViewById(R.id.second_main_friends);
        squareImage = (ImageView) findViewById(R.id.second_main_square);

        plusImageView = (ImageView) findViewById(R.id.second_send_btn);
        messageImageRed = (ImageView) findViewById(R.id.second_main_message_redicon);
        friendsImageRed = (ImageView) findViewById(R.id.second_main_friends_redicon);
        squareImageRed = (ImageView) findViewById(R.id.second_main_square_redicon);
    }

    private void initData() {
        // One listener serves all tabs and the plus button; onClick tells them apart by view id.
        dateFragment.setOnClickListener(this);
        messageFragment.setOnClickListener(this);
        friendsFragment.setOnClickListener(this);
        squareFragment.setOnClickListener(this);

        plusImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_date:
            clickDateBtn();
            break;
        case R.id.layout_message:
            // Opening the message or friends tab hides its badge before the fragment is swapped
            // in.
            messageImageRed.setVisibility(View.GONE);
            clickMyfeedBtn();
            break;
        case R.id.second_send_btn:
            Intent intent = new Intent(this, OrganizeFirstActivity.class);
            startActivity(intent);
            break;
        case R.id.layout_friends:
            friendsImageRed.setVisibility(View.GONE);
            clickHomeBtn();
            break;
        case R.id.layout_square:
            clickMoreBtn();
            break;
        default:
            break;
        }
    }

    /**
     * Asks the server about the installed version and then handles the returned VersionVo: it
     * stores the share path and may show the update dialog.
     */
    private void getVersiont() {
        MyAsyncTask<Void, Void, VersionVo> myAsyncTask = new MyAsyncTask<Void, Void, VersionVo>(
                SecondMainActivity.this, "", true, false) {
            @Override
            public VersionVo before(Void... params) throws Exception {
                // Sends the installed version name; the reply is compared below with the version
                // code, a different value.
                return RemoteImpl.getInstance().getVersion(
                        VersionUitls.getVersionName(SecondMainActivity.this));
            }

            @Override
            public void after(VersionVo result) {
                // A null result, or a failure that reaches the empty exception(), leaves the share
                // path and dialog untouched.
                if (result != null) {
                    // The rescode decides the branch: only when it equals "0000" is the update
                    // check made; in both branches a non-null url replaces
                    // FlyApplication.SHAREPATH.
                    if (!"0000".equals(result.getRescode())) {
                        if (result.getUrl() != null) {
                            FlyApplication.SHAREPATH = result.getUrl();
                            LogUtil.i("-----------FlyApplication.SHAREPATH----------"
                                    + FlyApplication.SHAREPATH);
                        }

                    } else {
                        // Any difference shows the dialog, not only a higher version: with local
                        // code 11, a server version "12" shows it, and so would "10"; an empty or
                        // null version shows nothing.
                        if (!StringUtil.isNullOrEmpty(result.getVersion())
                                && !StringUtil.equals(result.getVersion(),
                                        String.valueOf(VersionUitls
                                                .getVersionCode(SecondMainActivity.this)))) {
                            FlyApplication.VERSION_NAME = result.getVersion();
                            // Passed to UpdateDialog as the app name it displays.
                            String appName = "微约新版本";
                            updateDialog = new UpdateDialog(
                                    SecondMainActivity.this, appName);
                            updateDialog.showDialog(result);
                        }

                        if (result.getUrl() != null) {
                            FlyApplication.SHAREPATH = result.getUrl();
                            LogUtil.i("-----------FlyApplication.SHAREPATH----------"
                                    + FlyApplication.SHAREPATH);
                        }
                    }
                }
            }

            @Override
            public void exception() {

            }
        };
        myAsyncTask.execute();
    }

    /**
     * Shows the message badge when at least one stored Msg has an isReaded value other than 1; the
     * loop stops at the first such message. With no stored messages the badge keeps the visibility
     * set in the layout.
     */
    private void isReadMsg() {
        ArrayList<Msg> msgs = XXDB.getInstance().findAll(
                SecondMainActivity.this, Msg.class);
        if (msgs == null || msgs.size() == 0) {
            return;
        }
        for (int i = 0; i < msgs.size(); i++) {
            if (msgs.get(i).getIsReaded() != 1) {
                messageImageRed.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    /**
     * Runs each time the bind started in onResume completes, so the callback registration and
     * login check repeat after every pause and resume.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            mXxService = ((TalkService.XXBinder) service).getService();

            mXxService.registerConnectionStatusCallback(SecondMainActivity.this);

            String usr = SharedPreferenceUtil.getString(
                    SecondMainActivity.this, Constants.XMPP_USER_ID);
            String password = SharedPreferenceUtil.getString(
                    SecondMainActivity.this, Constants.XMPP_PASSWORD);

            // Logs in only when the service is not yet signed in and both the stored user id and
            // password are non-empty; the user name sent is Constants.PROJECTNAME followed by the
            // stored user id.
            if (!mXxService.isAuthenticated() && !TextUtils.isEmpty(usr)
                    && !TextUtils.isEmpty(password) && mXxService != null) {
                mXxService.login(Constants.PROJECTNAME
                        + SharedPreferenceUtil.getString(
                                SecondMainActivity.this, Constants.XMPP_USER_ID),
                        SharedPreferenceUtil.getString(SecondMainActivity.this,
                                Constants.XMPP_PASSWORD));
            }

            if (mXxService instanceof BackPressHandler) {
                mBackPressHandler = (BackPressHandler) mXxService;

                mBackPressHandler.activityOnResume();
            }

        }

        public void onServiceDisconnected(ComponentName name) {
            // Clears the reference so unbindXMPPService skips unregistering the callback.
            mXxService.unRegisterConnectionStatusCallback();
            mXxService = null;
        }
    };

    private TalkService mXxService;

    private void bindXMPPService() {
        Intent mServiceIntent = new Intent(this, TalkService.class);
        // The two flags are separate bits, so adding them gives the same value as combining them
        // with |.
        bindService(mServiceIntent, mServiceConnection,
                Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
    }

    private void unbindXMPPService() {
        if (mXxService != null) {
            mXxService.unRegisterConnectionStatusCallback();
        }
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound; that
            // exception is caught here and ignored.
            unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding in onResume and unbinding in onPause keeps the service bound only while this
        // screen is in the foreground.
        bindXMPPService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The service is told about the pause before the unbind, while the reference is still set.
        if (mBackPressHandler != null) {
            mBackPressHandler.activityOnPause();
        }
        unbindXMPPService();
    }

    @Override
    public void connectionStatusChanged(int connectedState, int reason) {
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the screen; it asks for confirmation first, and cancelling
        // only dismisses the dialog.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.exit_app))
                .setCancelText(getString(R.string.btn_cancle))
                .setConfirmText(getString(R.string.btn_sure_text))
                .showCancelButton(true)
                .setCancelClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Before exiting, message 1 goes to MessageFragment's static
                                // handler if one exists; then the user id and push flag are
                                // cleared and the app exit helper runs before this activity
                                // finishes.
                                if (MessageFragment.handler != null) {
                                    MessageFragment.handler.sendEmptyMessage(1);
                                }
                                FlyApplication.USER_ID = "";
                                FlyApplication.IS_SHOW_PUSH_DATE = false;
                                sDialog.dismiss();
                                FlyUtil.exitApp();
                                SecondMainActivity.this.finish();
                            }
                        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops pending messages so none reach this destroyed instance's views.
            mHandler.removeCallbacksAndMessages(null);
            // The static field is cleared only if it still holds this instance's handler, so a
            // handler set by a newer instance is kept.
            if (handler == mHandler) {
                handler = null;
            }
        }
        if (redIconReceiver != null) {
            unregisterReceiver(redIconReceiver);
        }
        if (updateDialog != null
                && updateDialog.getDownloadReceiver() != null) {
            // The update dialog's download receiver is unregistered here because it is registered
            // with this activity's context.
            unregisterReceiver(updateDialog.getDownloadReceiver());
        }
    }

    private void isNetConnected() {
    }

    // 点击约会
    private void clickDateBtn() {
        isNetConnected();
        // Logs whether the date fragment is about to be created for the first time.
        LogUtil.e("首页为空======" + (fragmentPage1 == null));
        if (fragmentPage1 == null) {
            fragmentPage1 = new DateFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // replace swaps out whatever fragment is in frame_content, including MyFragment shown by
        // handler message 3.
        fragmentTransaction.replace(R.id.frame_content, fragmentPage1);
        fragmentTransaction.commit();
        changeState(true, false, false, false);
    }

    // 点击消息
    private void clickMyfeedBtn() {
        isNetConnected();
        if (fragmentPage2 == null) {
            fragmentPage2 = new MessageFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, fragmentPage2);
        fragmentTransaction.commit();
        changeState(false, true, false, false);
    }

    // 点击朋友
    private void clickHomeBtn() {
        isNetConnected();
        if (fragmentPage3 == null) {
            fragmentPage3 = new FriendsFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, fragmentPage3);
        fragmentTransaction.commit();
        changeState(false, false, true, false);
    }

    // 点击广场
    private void clickMoreBtn() {
        isNetConnected();
        if (fragmentPage4 == null) {
            fragmentPage4 = new SquareFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, fragmentPage4);
        fragmentTransaction.commit();
        changeState(false, false, false, true);
    }

    /**
     * Sets one tab as selected with its pressed icon and resets the other three to unselected
     * icons. Each true flag's block resets the others, so if several are true the last matching
     * block wins: (true, true, false, false) ends with the message tab selected.
     */
    private void changeState(boolean isDate, boolean isMessage,
            boolean isFriends, boolean isSquare) {
        if (isDate) {
            dateFragment.setSelected(true);
            dateImage.setImageResource(R.drawable.home_bottom_date_p);
            messageFragment.setSelected(false);
            friendsFragment.setSelected(false);
            squareFragment.setSelected(false);
            messageImage.setImageResource(R.drawable.main_bottom_msg_unp);
            friendsImage.setImageResource(R.drawable.main_bottom_friends_unp);
            squareImage.setImageResource(R.drawable.main_bottom_square_unp);
        }
        if (isMessage) {
            messageFragment.setSelected(true);
            messageImage.setImageResource(R.drawable.main_bottom_meg_p);
            dateFragment.setSelected(false);
            friendsFragment.setSelected(false);
            squareFragment.setSelected(false);
            dateImage.setImageResource(R.drawable.main_bottom_date_unp);
            friendsImage.setImageResource(R.drawable.main_bottom_friends_unp);
            squareImage.setImageResource(R.drawable.main_bottom_square_unp);
        }
        if (isFriends) {
            friendsFragment.setSelected(true);
            friendsImage.setImageResource(R.drawable.main_bottom_friends_p);
            messageFragment.setSelected(false);
            dateFragment.setSelected(false);
            squareFragment.setSelected(false);
            dateImage.setImageResource(R.drawable.main_bottom_date_unp);
            messageImage.setImageResource(R.drawable.main_bottom_msg_unp);
            squareImage.setImageResource(R.drawable.main_bottom_square_unp);
        }
        if (isSquare) {
            squareFragment.setSelected(true);
            squareImage.setImageResource(R.drawable.main_bottom_square_p);
            messageFragment.setSelected(false);
            friendsFragment.setSelected(false);
            dateFragment.setSelected(false);
            dateImage.setImageResource(R.drawable.main_bottom_date_unp);
            messageImage.setImageResource(R.drawable.main_bottom_msg_unp);
            friendsImage.setImageResource(R.drawable.main_bottom_friends_unp);
        }
        // Used by handler message 3: every tab is unselected and shows its unpressed icon.
        if (!isDate && !isMessage && !isFriends && !isSquare) {
            squareFragment.setSelected(false);
            squareImage.setImageResource(R.drawable.main_bottom_square_unp);
            messageFragment.setSelected(false);
            friendsFragment.setSelected(false);
            dateFragment.setSelected(false);
            dateImage.setImageResource(R.drawable.main_bottom_date_unp);
            messageImage.setImageResource(R.drawable.main_bottom_msg_unp);
            friendsImage.setImageResource(R.drawable.main_bottom_friends_unp);
        }
    }

    /**
     * Listens for the redicon action registered in onCreate and turns on badges by the int extra
     * send_type.
     */
    class RedIconReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pridenix.lntv.redicon")) {
                // A missing extra reads as 0, which matches no case and changes nothing.
                int index = intent.getIntExtra("send_type", 0);
                // 1 shows the message badge and 2 shows the friends badge at once; 3 only stores
                // the isShowRed flag, which onCreate reads to show the square badge.
                if (1 == index) {
                    messageImageRed.setVisibility(View.VISIBLE);
                }
                if (2 == index) {
                    friendsImageRed.setVisibility(View.VISIBLE);
                }
                if (3 == index) {
                    SharedPreferenceUtil.saveBoolean(SecondMainActivity.this,
                            "isShowRed", true);
                }
            }
        }

    }

}
