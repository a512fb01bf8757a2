/*
 * Runs the phone-and-password sign-in screen. It checks the typed values and sends them to the
 * remote login call on a background task. On success it stores the returned profile in shared
 * preferences and in FlyApplication's static fields. It then signs the same user into the chat
 * service bound from TalkService, using the returned user id as the account suffix and as the
 * password, and moves on to SecondMainActivity once connectionStatusChanged reports success. The
 * service is bound in onResume and unbound in onPause, and if it is already authenticated when the
 * binding completes, the screen goes straight to the main page.
 */
package com.pridenix.lntv.activity.vip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.dumping.DumplingInterface;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.NetWorkUtil;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.widget.GuideActivity;
import com.pridenix.xmpp.api.IConnectionStatusCallback;
import com.pridenix.xmpp.core.SmackImpl;
import com.pridenix.xmpp.service.XXService;
import com.pridenix.xmpp.utils.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.SmackAndroid;

/**
 * Acts as its own click listener for the tappable views and as the status callback handed to
 * TalkService. userId and addScroce carry values from the remote login into those later service
 * callbacks.
 */
public class LoginActivity extends AbstractActivity implements View.OnClickListener, IConnectionStatusCallback {


    /**
     * “注册”控件
     */
    private TextView register;
    /**
     * “登录”控件
     */
    private Button login;
    /**
     * 忘记密码
     */
    private TextView missPwd;
    /**
     * 手机号码输入框
     */
    private EditText edtPhone;
    /**
     * 密码输入框
     */
    private EditText edtPwd;

    private Intent intent;

    /**
     * Set from the trimmed inputs on each login tap and read later by the background task and the
     * success branch, so the stored phone number is the one checked at tap time.
     */
    private String phoneNum; // 手机号码
    private String password; // 密码
    private TextView tvPrompt;
    /**
     * Account id for the chat service. It is filled from saved preferences when the service binds
     * or from the remote login result, then reused as the login password and as the registration
     * name in connectionStatusChanged.
     */
    private String userId;
    /**
     * Points awarded by the last remote login. It starts at "0", so the success toast shows no
     * points unless a remote result set a value.
     */
    private String addScroce = "0";

    /**
     * Null until onServiceConnected runs. Unbinding in onPause does not clear it, because Android
     * calls onServiceDisconnected only when the connection to a running service is lost, not on
     * unbindService.
     */
    private TalkService mXxService;

    private RelativeLayout delePhone,    // 删除手机号的控件
            delePwd;                    // 删除密码的控件

    /**
     * Binding repeats on every onResume, so onServiceConnected can run several times in the
     * activity's life, and each time it registers this activity as the status callback again.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            mXxService = ((TalkService.XXBinder) service).getService();
            // 注册一个状态变化回调函数
            mXxService.registerConnectionStatusCallback(LoginActivity.this);

            // 未认证时用已保存的账号登录XMPP，已认证则直接进入主页
            if (!mXxService.isAuthenticated()) {
                String usr = SharedPreferenceUtil.getString(
                        LoginActivity.this, Constants.XMPP_USER_ID);
                String psw = SharedPreferenceUtil.getString(
                        LoginActivity.this, Constants.XMPP_PASSWORD);
                // Both saved values must be non-empty. On a first launch nothing is stored, so no
                // chat login starts here and the screen waits for the login tap.
                if (!TextUtils.isEmpty(usr)
                        && !TextUtils.isEmpty(psw)) {
                    userId = usr;
                    // The saved user and password are both the user id, so prefixing the user with
                    // Constants.PROJECTNAME repeats the same call made after a remote login.
                    if (mXxService != null)
                        mXxService.login(Constants.PROJECTNAME
                                + SharedPreferenceUtil.getString(
                                LoginActivity.this, Constants.XMPP_USER_ID)
                                , SharedPreferenceUtil.getString(
                                LoginActivity.this, Constants.XMPP_PASSWORD));
                }
            } else {
                // Already authenticated, so no chat login is needed and the screen goes to the
                // main page at once. addScroce is still "0" here unless a remote login set it
                // earlier.
                if (TextUtil.stringIsNotNull(addScroce) && !addScroce.equals("0")) {
                    showShortToastMessage("登录成功!,获得" + addScroce + "积分");
                } else {
                    showShortToastMessage("登录成功！");
                }
                dismissWaitingDialog();
                startActivity(new Intent(LoginActivity.this, SecondMainActivity.class));
                // The callback is dropped before finish so the service no longer holds this
                // finishing activity as its listener.
                mXxService.unRegisterConnectionStatusCallback();
                finish();
            }
        }

        // Drops the status callback before clearing the reference. Per the Android contract, this
        // runs only when the service's connection is lost.
        public void onServiceDisconnected(ComponentName name) {
            mXxService.unRegisterConnectionStatusCallback();
            mXxService = null;
        }
    };

    /*
     * @see
     * com.pridenix.lntv.activity.AbstractActivity#onCreate(android.os.Bundle
     * )
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The two base-class flags are set before super.onCreate. The no-title feature is
        // requested before setContentView, because Android requires window features to be
        // requested before content is added.
        isCloud = false;
        isTemplate = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // 初始化SMACK的引用对象。
        SmackAndroid.init(getApplication());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在启动的时候绑定service
        bindXMPPService();

    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindXMPPService();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        register = (TextView) findViewById(R.id.resgit_btn);
        login = (Button) findViewById(R.id.btn_login_login);
        edtPhone = (EditText) findViewById(R.id.edittext_login_phone);
        edtPwd = (EditText) findViewById(R.id.edittext_login_pwd);
        missPwd = (TextView) findViewById(R.id.textview_login_missPwd);
        tvPrompt = (TextView) findViewById(R.id.tv_prompt);

        delePhone = (RelativeLayout) findViewById(R.id.login_dele_phone);
        delePwd = (RelativeLayout) findViewById(R.id.login_dele_pwd);

        // Only shows a toast when there is no connection at start-up. The form stays usable.
        showNetDialog();

        register.setOnClickListener(this);
        delePhone.setOnClickListener(this);
        delePwd.setOnClickListener(this);
        missPwd.setOnClickListener(this);
        login.setOnClickListener(this);

        // 监听输入事件，显示删除按钮
        edtPhone.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit shows the clear button, including the programmatic clear in onClick.
                // onClick hides the button after calling setText, so that order must be kept or
                // the button would reappear.
                delePhone.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        edtPwd.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the password field's clear button.
                delePwd.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void bindXMPPService() {
        // BIND_AUTO_CREATE + BIND_DEBUG_UNBIND adds two distinct bit flags, which equals OR-ing
        // them. The service is created if it is not running, and debug information is kept for
        // mismatched unbind calls.
        Intent mServiceIntent = new Intent(this, TalkService.class);
        // 绑定Activity和Service;
        bindService(mServiceIntent, mServiceConnection,
                Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
    }

    /**
     * Unregisters the status callback before unbinding. unbindService throws
     * IllegalArgumentException for a connection that is not registered, and the catch below
     * swallows that case.
     */
    private void unbindXMPPService() {
        if (mXxService != null) {
            mXxService.unRegisterConnectionStatusCallback();
        }
        try {
            unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            // 服务未绑定时忽略
        }
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.login_dele_phone:
                edtPhone.setText("");
                // Hidden after setText, because setText fires the watcher that shows the button.
                delePhone.setVisibility(View.INVISIBLE);
                break;

            case R.id.login_dele_pwd:
                edtPwd.setText("");
                delePwd.setVisibility(View.INVISIBLE);
                break;

            case R.id.textview_login_missPwd: // 忘记密码

                intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                // onActivityResult checks only the result code, so a result code of 2 from this or
                // any other started screen finishes the login page.
                startActivityForResult(intent, 2);
                break;

            case R.id.btn_login_login: // 登陆

                // Validation runs only with a network. The checks stop at the first failure and
                // show its message in tvPrompt, in this order: empty phone, phone format, empty
                // password, password length.
                if (NetWorkUtil.isNetworkConnected(this)) {
                    tvPrompt.setVisibility(View.INVISIBLE);
                    // 获得手机号，密码
                    phoneNum = edtPhone.getText().toString().trim();
                    // Both inputs are trimmed, so a field holding only spaces counts as empty.
                    password = edtPwd.getText().toString().trim();
                    if (phoneNum.equals("")) {
                        tvPrompt.setVisibility(View.VISIBLE);
                        tvPrompt.setText("手机号不能为空哦！");
                        break;
                    }
                    if (!isMobileNO(phoneNum)) {
                        tvPrompt.setVisibility(View.VISIBLE);
                        tvPrompt.setText("请输入正确手机号码");
                        break;
                    }
                    if (password.equals("")) {
                        tvPrompt.setVisibility(View.VISIBLE);
                        tvPrompt.setText("密码不能为空哦！");
                        break;
                    }
                    // Accepted lengths are 6 through 21 characters after trimming. For example,
                    // "abc12" (5 characters) stops here, while both a 6-character and a
                    // 21-character password pass.
                    if (password.length() < 6 || password.length() > 21) {
                        tvPrompt.setVisibility(View.VISIBLE);
                        tvPrompt.setText("密码应为6-18位数字或英文字母");
                        break;
                    }
                    tvPrompt.setVisibility(View.INVISIBLE);
                    // The waiting dialog stays up until a rescode branch, exception(), or the chat
                    // login outcome in connectionStatusChanged dismisses it.
                    showWaitingDialog("", true);
                    MyAsyncTask<Void, Void, LoginInforVo> myAsyncTask =
                            new MyAsyncTask<Void, Void, LoginInforVo>(this, "", false, false) {

                                @Override
                                public LoginInforVo before(Void... params) throws Exception {

                                    // Runs off the main thread. The saved "cityProvince" value is
                                    // sent along with the phone number and password.
                                    return RemoteImpl.getInstance().login(phoneNum,
                                            password,
                                            SharedPreferenceUtil.getString(LoginActivity.this, "cityProvince"));
                                }

                                @Override
                                public void after(LoginInforVo result) {
                                    // Branches on the server's rescode. "0100" and any unlisted
                                    // code show the busy message, and "0601", "0602" and "0606"
                                    // show the wrong account or password message. Only "0000" goes
                                    // on to save the profile and start the chat login.
                                    if (result.getRescode().equals("0100")) {
                                        LoginActivity.this.dismissWaitingDialog();
                                        tvPrompt.setVisibility(View.VISIBLE);
                                        tvPrompt.setText("亲，服务器繁忙，请稍后再试！");
                                        // 用户名或密码错误"0601"
                                    } else if (result.getRescode().equals("0601")
                                            || result.getRescode().equals("0602")) {
                                        LoginActivity.this.dismissWaitingDialog();
                                        tvPrompt.setVisibility(View.VISIBLE);
                                        tvPrompt.setText("账号或密码错误");
                                    } else if (result.getRescode().equals("0606")) {
                                        LoginActivity.this.dismissWaitingDialog();
                                        tvPrompt.setVisibility(View.VISIBLE);
                                        tvPrompt.setText("账号或密码错误");
                                        // 登陆成功
                                    } else if (result.getRescode().equals("0000")) {

                                        // Sends message 1 to GuideActivity's static handler, but
                                        // only when that handler is set.
                                        if (GuideActivity.handler != null) {
                                            GuideActivity.handler.sendEmptyMessage(1);
                                        }

                                        // 接受预约推送数据
                                        if ((!"0".equals(result.getAddScore()))
                                                && (result.getAppointListDTO() != null)
                                                && (!"".equals(result.getAppointListDTO()
                                                .getAppointId()))
                                                && (result.getAppointListDTO().getAppointId() != null)) {
                                            // Stored only when addScore is not "0" and the
                                            // appointment id is neither empty nor null.
                                            // "".equals(null) is false, so checking empty before
                                            // null cannot throw.
                                            FlyApplication.PUSH_DATE_VO = result
                                                    .getAppointListDTO();
                                            FlyApplication.IS_SHOW_PUSH_DATE = true;
                                        }

                                        tvPrompt.setVisibility(View.INVISIBLE);
                                        // 保存用户信息
                                        SharedPreferenceUtil.saveString(LoginActivity.this,
                                                "user_id", result.getUserId());
                                        // Each profile value returned by the server is saved under
                                        // a fixed preference key, with the phone taken from the
                                        // checked input rather than the result.
                                        SharedPreferenceUtil.saveString(LoginActivity.this,
                                                "user_phone", phoneNum);
                                        SharedPreferenceUtil.saveString(LoginActivity.this,
                                                "user_name", result.getNickName());
                                        SharedPreferenceUtil.saveString(LoginActivity.this,
                                                "user_url", result.getImgurl());
                                        SharedPreferenceUtil.saveString(LoginActivity.this,
                                                "user_code", result.getUserCode());
                                        SharedPreferenceUtil.saveString(LoginActivity.this,
                                                "user_sex", result.getSex());
                                        SharedPreferenceUtil.saveString(LoginActivity.this,
                                                "user_age", result.getAge());
                                        SharedPreferenceUtil.saveString(LoginActivity.this,
                                                "user_seq_id", result.getSeq());
                                        // The password is not kept; an empty value clears one kept before.
                                        SharedPreferenceUtil.saveString(LoginActivity.this,
                                                "user_pwd", "");

                                        // Hands the phone number and the returned user code to
                                        // DumplingInterface.login.
                                        DumplingInterface.login(LoginActivity.this, phoneNum,
                                                result.getUserCode());

                                        // Mirrors the saved profile into FlyApplication's static
                                        // fields and also records the total and newly added
                                        // points. The password stays empty here as well.
                                        FlyApplication.USER_PWD = "";
                                        FlyApplication.USER_ID = result.getUserId();
                                        FlyApplication.USER_URL = result.getImgurl();
                                        FlyApplication.USER_NAME = result.getNickName();
                                        FlyApplication.USER_PHONE = phoneNum;
                                        FlyApplication.USER_CODE = result.getUserCode();
                                        FlyApplication.USER_SEX = result.getSex();
                                        FlyApplication.USER_AGE = result.getAge();
                                        FlyApplication.USER_SEQ_ID = result.getSeq();
                                        FlyApplication.SCORE = result.getScore();// 积分
                                        FlyApplication.ADDSCORE = result.getAddScore();
                                        // Logs the profile values just set, including the avatar
                                        // URL read back from preferences to show what was saved.
                                        LogUtil.i("---------------FlyApplication.USER_ID-----------------"
                                                + FlyApplication.USER_ID);
                                        LogUtil.i("---------------FlyApplication.USER_PHONE-----------------"
                                                + FlyApplication.USER_PHONE);
                                        LogUtil.i("---------------FlyApplication.USER_NAME-----------------"
                                                + FlyApplication.USER_NAME);
                                        LogUtil.i("---------------FlyApplication.USER_URL-----------------"
                                                + FlyApplication.USER_URL);
                                        LogUtil.i("---------------保存的头像url-----------------"
                                                + SharedPreferenceUtil
                                                .getString(LoginActivity.this, "user_url"));
                                        LogUtil.i("---------------FlyApplication.USER_SEX-----------------"
                                                + FlyApplication.USER_SEX);
                                        LogUtil.i("---------------FlyApplication.USER_AGE-----------------"
                                                + FlyApplication.USER_AGE);
                                        LogUtil.i("---------------FlyApplication.USER_CODE-----------------"
                                                + FlyApplication.USER_CODE);

                                        // Set here because connectionStatusChanged reads both
                                        // values when the chat service answers later.
                                        userId = result.getUserId();
                                        addScroce = result.getAddScore();
                                        // 登录XMPP，结果在connectionStatusChanged中处理
                                        // 先存XMPP账号：登录时送达的离线消息存入以它命名的库
                                        savePreferences();
                                        // The chat account is Constants.PROJECTNAME plus the user
                                        // id, with the user id as the password. If the service is
                                        // not bound at this moment, no chat login starts.
                                        if (mXxService != null)
                                            mXxService.login(Constants.PROJECTNAME
                                                    + result.getUserId(), result.getUserId());

                                    } else {
                                        LoginActivity.this.dismissWaitingDialog();
                                        tvPrompt.setVisibility(View.VISIBLE);
                                        tvPrompt.setText("亲，服务器繁忙，请稍后再试！");
                                    }
                                }

                                @Override
                                public void exception() {
                                    // On a failed background call the dialog is closed and
                                    // tvPrompt shows no message.
                                    LoginActivity.this.dismissWaitingDialog();
                                }
                            };
                    myAsyncTask.execute();
                } else {
                    // Without a network no validation runs, and only this toast appears.
                    showShortToastMessage("T_T网络不给力吖，稍后再试~");
                }
                break;

            case R.id.resgit_btn: // 注册
                if (NetWorkUtil.isNetworkConnected(this)) {
                    // Registration also requires a network. The form is opened through
                    // FlyUtil.intentForward.
                    intent = new Intent(LoginActivity.this, RegisterInforActivity.class);
                    FlyUtil.intentForward(LoginActivity.this, intent);
                } else {
                    showShortToastMessage("T_T网络不给力吖，稍后再试~");
                }
                break;
        }

    }

    public void XMPPLogin(String phoneNum, String psw) {
    }


    /**
     * 验证手机格式
     */
    public boolean isMobileNO(String mobiles) {
        // Matches 11-character numbers that start with 13x, 15x where x is not 4, or 18x, followed
        // by eight digits. For example, 13812345678 matches, while 15412345678 and 1381234567 do
        // not.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drives the chat-login chain. LOGIN_FAILED while disconnected registers the user id,
     * REGIST_SUCCEED while connected logs in with the prefixed id, and LOGIN_SUCCEED while
     * connected opens the main page. For a new chat user this runs as: login fails, then
     * register(userId, userId), then registration succeeds, then the second login reports
     * LOGIN_SUCCEED.
     */
    @Override
    public void connectionStatusChanged(int connectedState, int code) {

        if (connectedState == XXService.CONNECTED) {
            // 登录成功
            if (code == SmackImpl.LOGIN_SUCCEED) {
                // 开启定位
                FlyApplication.getGeoLocation();
                // 保存当前登录用户名和密码等信息
                savePreferences();
                if (TextUtil.stringIsNotNull(addScroce) && !addScroce.equals("0")) {
                    showShortToastMessage("登录成功!,获得" + addScroce + "积分");
                } else {
                    showShortToastMessage("登录成功！");
                }
                // 跳转主页
                dismissWaitingDialog();
                Intent intent = new Intent(LoginActivity.this, SecondMainActivity.class);
                startActivity(intent);
                mXxService.unRegisterConnectionStatusCallback();
                finish();
            } else if (code == SmackImpl.REGIST_SUCCEED) {
                // Runs only as a callback from the service registered in onServiceConnected, so
                // mXxService is set when it is reached.
                mXxService.login(Constants.PROJECTNAME + userId, userId);
            }

        } else if (connectedState == XXService.DISCONNECTED) {
            // 用户不存在时进行注册
            if (code == SmackImpl.LOGIN_FAILED) {
                // Passes the user id without the Constants.PROJECTNAME prefix that the login calls
                // add.
                mXxService.register(userId, userId);
            }
        }
    }

    /**
     * 保存用户登录信息 1、保存用的id 2、保存用户的密码
     */
    private void savePreferences() {
        // Saves the user id as both the chat user and the chat password. onServiceConnected reads
        // these back to log in again on a later visit.
        SharedPreferenceUtil.saveString(LoginActivity.this,
                Constants.XMPP_USER_ID, userId);
        SharedPreferenceUtil.saveString(LoginActivity.this,
                Constants.XMPP_PASSWORD, userId);
    }

    /**
     * 网络弹框
     */
    private void showNetDialog() {
        // The return value is unused. NetWorkUtil.NO_NETWORK is read right after this call.
        NetWorkUtil.getNetWorkInfoType(LoginActivity.this);
        if (NetWorkUtil.NO_NETWORK) {
            showShortToastMessage("T_T网络不给力吖，稍后再试~");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 结果码为2时关闭当前页面
        if (resultCode == 2) {
            finish();
        }
    }
}
