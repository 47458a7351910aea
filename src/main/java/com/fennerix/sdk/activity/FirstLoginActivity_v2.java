/*
 * Login dialog kept as one shared instance: getInstance builds it lazily from the static mCtx, and
 * DestoryInstance dismisses it and clears the slot so the next call builds a fresh one. The
 * account and password fields are pre-filled from the values stored in ProxyConfig. Each button is
 * wired by resource name through SafeSetListener. Account, guest, Facebook and Google login hand
 * off to AKHttpUtil, facebookLogin or GooglePlusHelper, while the password-lock and register
 * buttons open the other singleton dialogs.
 */
package com.fennerix.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.helper.GooglePlusHelper;
import com.fennerix.sdk.util.AUtils;
import com.fennerix.util.base.ResourcesUtil;

public class FirstLoginActivity_v2 extends WDBaseDialogAct {
    private static FirstLoginActivity_v2 instance = null;
    private EditText wd_et_account;
    private EditText wd_et_pwd;

    /**
     * Double-checked lazy creation: the instance is bound to whatever mCtx holds on the first
     * call, and later calls return that same object until DestoryInstance clears it.
     */
    public static FirstLoginActivity_v2 getInstance() {
        if(instance == null) {
            synchronized (FirstLoginActivity_v2.class) {
                if(instance == null) {
                    instance = new FirstLoginActivity_v2(mCtx);
                }
            }
        }
        return instance;
    }

    public FirstLoginActivity_v2(Context context) {
        super(context);
    }

    public FirstLoginActivity_v2(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(ResourcesUtil.getLayoutId(mCtx,"wd_activity_first_login_v2"));
        setTitleMessage(ResourcesUtil.getStringId(mCtx,"wd_member_login"));
    }

    @Override
    protected void findViewById() {
        // The IDs are resolved inside the content view set by loadViewLayout, so that layout must
        // already be in place. An empty stored account or password leaves its field untouched.
        wd_et_account = (EditText) findViewById(ResourcesUtil.getViewID(mCtx,"wd_et_account"));
        wd_et_pwd = (EditText) findViewById(ResourcesUtil.getViewID(mCtx,"wd_et_password"));
        if(!TextUtils.isEmpty(ProxyConfig.getWonder_Account())){
            wd_et_account.setText(ProxyConfig.getWonder_Account());
            // Puts the cursor after the pre-filled account, using the trimmed length: a stored
            // value of "user1 " gives setSelection(5), which leaves the cursor before the trailing
            // space.
            wd_et_account.setSelection(wd_et_account.getText().toString().trim().length());
        }
        if(!TextUtils.isEmpty(ProxyConfig.getWonder_Password())){
            wd_et_pwd.setText(ProxyConfig.getWonder_Password());
        }

    }

    @Override
    public void processLogic() {

    }

    @Override
    public void setListener() {

        SafeSetListener("wd_tv_bottom_login_guest", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guest, Facebook and Google actions run only when AUtils.isFastClick() returns
                // true, and each first clears the first-register flag on AutoLoginLogic before
                // starting its login.
                if (AUtils.isFastClick()) {
                    AutoLoginLogic.setFirstRegister(false);
                    AKHttpUtil.GuestLogin((AppCompatActivity) mCtx);
                }
            }
        });
        SafeSetListener("wd_tv_bottom_facebook", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AUtils.isFastClick()) {
                    AutoLoginLogic.setFirstRegister(false);
                    facebookLogin((AppCompatActivity) mCtx);
                }
            }
        });

        SafeSetListener("wd_iv_password_lock", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ResetPasswordActivity_v2.getInstance().show(6);
            }
        });
        SafeSetListener("wd_first_login_loginbtn", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks stop at the first empty field. An empty trimmed account shows the
                // wd_inputaccout text both as a tip and in the dialog, and the password is not
                // read. Both values are trimmed, so a password made only of spaces counts as
                // empty.
                if(AUtils.isFastClick()) {
                    String userName = wd_et_account.getText().toString().trim();
                    if(TextUtils.isEmpty(userName)) {
                        String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_inputaccout");
                        AKHttpUtil.showTipsforString(ErrCodeMsg);
                        showLoginMessage(ErrCodeMsg);
                        return;
                    }

                    String pwd = wd_et_pwd.getText().toString().trim();
                    if(TextUtils.isEmpty(pwd)) {
                        String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_inputpw");
                        AKHttpUtil.showTipsforString(ErrCodeMsg);
                        showLoginMessage(ErrCodeMsg);
                        return;
                    }
                    AKHttpUtil.login((AppCompatActivity) mCtx, userName, pwd, false);
                }
            }
        });

        SafeSetListener("wd_first_login_regbtn", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AccountRegisterActivity_v2.getInstance().show(2);
            }
        });
    }

    @Override
    protected void setBaseListener() {
        super.setBaseListener();
        // Registered after the base class's own listeners. This sign-in uses the activity held by
        // WDSdk rather than mCtx.
        SafeSetListener("wd_tv_bottom_google", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AUtils.isFastClick()) {
                    AutoLoginLogic.setFirstRegister(false);
                    GooglePlusHelper.initGooglePlus(WDSdk.getInstance().getActivity());
                }
            }
        });
    }



    /**
     * Dismisses and drops the shared instance, and does nothing when none exists.
     */
    public static void DestoryInstance(){
        if(instance != null){
            instance.dismiss();
            instance = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as not handled and never reaches the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
