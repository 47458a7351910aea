/*
 * Lets a new user choose an account and password. The dialog sets its layout and title, finds its
 * fields, and wires the delete and show-password icons and the register button. The button checks
 * the input and sends it to AKHttpUtil.login as a registration. The answer ends in
 * WDSdk.onLoginResult, which closes this dialog on success. mCtx must already hold an
 * AppCompatActivity, as WDSdk.init sets it, before the first getInstance.
 */
package com.fennerix.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.sdk.util.AUtils;
import com.fennerix.util.base.ResourcesUtil;

/**
 * Register dialog, shared the same way as the login dialog: built from mCtx on the first
 * getInstance and dropped by DestoryInstance. A registered account is logged in at once.
 */
public class AccountRegisterActivity_v2 extends WDBaseDialogAct {

    private static AccountRegisterActivity_v2 instance = null;
    public static AccountRegisterActivity_v2 getInstance() {
        // Built once from mCtx; later calls return the same dialog until DestoryInstance clears
        // it.
        if(instance == null) {
            synchronized (AccountRegisterActivity_v2.class) {
                if(instance == null) {
                    instance = new AccountRegisterActivity_v2(mCtx);
                }
            }
        }
        return instance;
    }
    private EditText wd_et_account;
    private EditText wd_et_password;
    private ImageView wd_iv_account_delete;
    private ImageView wd_iv_password_hide;
    public AccountRegisterActivity_v2(Context context) {
        super(context);
    }

    public AccountRegisterActivity_v2(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(ResourcesUtil.getLayoutId(mCtx,"wd_activity_account_register_v2"));
        setTitleMessage(ResourcesUtil.getStringId(mCtx,"wd_account_register"));
    }

    @Override
    protected void findViewById() {
        wd_et_account = (EditText)findViewById(ResourcesUtil.getViewID(mCtx,"wd_et_account"));
        wd_et_password = (EditText)findViewById(ResourcesUtil.getViewID(mCtx,"wd_et_password"));
        wd_iv_account_delete = (ImageView)findViewById(ResourcesUtil.getViewID(mCtx,"wd_iv_account_delete"));
        wd_iv_password_hide = (ImageView)findViewById(ResourcesUtil.getViewID(mCtx,"wd_iv_password_hide"));
        // Only when getChangeTexthint is true do both fields get setEditTextHint's hint.
        if(getChangeTexthint()){
            setEditTextHint(wd_et_account, 11);
            setEditTextHint(wd_et_password, 11);
        }
    }

    @Override
    public void processLogic() {
        setEditTextWithDelete(wd_et_account, wd_iv_account_delete);
        setPasswordTransformat(wd_et_password, wd_iv_password_hide,"wd_ico_show_v2","wd_ico_hide_v2");
    }

    @Override
    public void setListener() {
        SafeSetListener("wd_btn_register", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // register runs only when isFastClick returns true.
                if (AUtils.isFastClick()) {
                    // Both values are trimmed, so surrounding spaces never count toward the length
                    // limits.
                    String userName = wd_et_account.getText().toString().trim();
                    String pwd = wd_et_password.getText().toString().trim();
                    register(userName, pwd);
                }
            }
        });
    }

    /**
     * The same checks as the change-password dialog's, in the same order: empty account, empty
     * password, account length (6 to 18), password length (6 to 16).
     */
    private void register(String userName, String pwd) {
        // The first failing check wins: account "ab" with password "secret1" passes both empty
        // checks, then fails the account length check with wd_accferror. An 18-character account
        // passes and a 19-character one fails.
        String errName = null;
        if(TextUtils.isEmpty(userName)) {
            errName = "wd_inputaccout";
        } else if(TextUtils.isEmpty(pwd)) {
            errName = "wd_inputpw";
        } else if (userName.length()<6||userName.length()>18){
            errName = "wd_accferror";
        } else if (pwd.length()<6||pwd.length()>16){
            errName = "wd_pwferror";
        }
        if (errName != null) {
            // The same message shows as a toast and through showLoginMessage.
            String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, errName);
            AKHttpUtil.showTipsforString(ErrCodeMsg);
            showLoginMessage(ErrCodeMsg);
            return;
        }
        // Set before the request is sent, because its answer may arrive at any time afterwards.
        AutoLoginLogic.setFirstRegister(true);
        // The true flag sends the register action instead of login; on success the password is
        // saved with the account that the server returns.
        AKHttpUtil.login((AppCompatActivity) mCtx, userName, pwd, true);
    }

    public static void DestoryInstance(){
        if(instance != null){
            // Dismissed before the reference is dropped, so a showing dialog leaves the screen;
            // with no instance the call does nothing, so repeated calls are harmless.
            instance.dismiss();
            instance = null;
        }
    }
}
