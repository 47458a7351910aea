/*
 * Change-password dialog kept as one shared instance, created from mCtx on the first getInstance
 * call and cleared by DestoryInstance. findViewById looks up the account, old-password and
 * new-password fields. processLogic adds a clear icon to the account field and show/hide icons to
 * both password fields, and swaps the hints when getChangeTexthint() is true. The reset button
 * trims all three inputs and passes them to userNameChangePassword. That method validates them and
 * only then calls AKHttpUtil.ChangePassword.
 */
package com.fennerix.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.sdk.util.AUtils;
import com.fennerix.util.base.ResourcesUtil;

public class ResetPasswordActivity_v2 extends WDBaseDialogAct {

    private static ResetPasswordActivity_v2 instance = null;
    /**
     * Same lazy double-checked pattern as the login dialog: the first call fixes the instance to
     * the current mCtx, and it is reused until DestoryInstance sets it back to null.
     */
    public static ResetPasswordActivity_v2 getInstance() {
        if(instance == null) {
            synchronized (ResetPasswordActivity_v2.class) {
                if(instance == null) {
                    instance = new ResetPasswordActivity_v2(mCtx);
                }
            }
        }
        return instance;
    }
    private EditText wd_et_account;
    private EditText wd_et_old_password;
    private EditText wd_et_new_password;
    private ImageView wd_iv_account_delete;
    private ImageView wd_iv_old_password_hide;
    private ImageView wd_iv_new_password_hide;
    public ResetPasswordActivity_v2(Context context) {
        super(context);
    }

    public ResetPasswordActivity_v2(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(ResourcesUtil.getLayoutId(mCtx,"wd_activity_reset_password_v2"));
    }

    @Override
    protected void findViewById() {
        // The title is written straight into the wd_tv_top view of this layout, so the lookup
        // depends on loadViewLayout having set the content view.
        TextView wd_tv_top=(TextView)findViewById(ResourcesUtil.getViewID(mCtx,"wd_tv_top"));
        wd_tv_top.setText(ResourcesUtil.getStringId(mCtx, "wd_chage_password"));
        wd_et_account = (EditText)findViewById(ResourcesUtil.getViewID(mCtx,"wd_et_account"));
        wd_et_old_password = (EditText)findViewById(ResourcesUtil.getViewID(mCtx,"wd_et_old_password"));
        wd_et_new_password = (EditText)findViewById(ResourcesUtil.getViewID(mCtx,"wd_et_new_password"));
        wd_iv_account_delete = (ImageView)findViewById(ResourcesUtil.getViewID(mCtx,"wd_iv_account_delete"));
        wd_iv_old_password_hide = (ImageView)findViewById(ResourcesUtil.getViewID(mCtx,"wd_iv_old_password_hide"));
        wd_iv_new_password_hide=(ImageView)findViewById(ResourcesUtil.getViewID(mCtx,"wd_iv_new_password_hide"));

        // The hint swap runs here and again in processLogic whenever getChangeTexthint() is true.
        // The value 11 is passed unchanged to setEditTextHint.
        if(getChangeTexthint()){
            setEditTextHint(wd_et_account, 11);
            setEditTextHint(wd_et_old_password, 11);
            setEditTextHint(wd_et_new_password, 11);
        }
    }

    @Override
    public void processLogic() {
        if(getChangeTexthint()){
            setEditTextHint(wd_et_account, 11);
            setEditTextHint(wd_et_old_password, 11);
            setEditTextHint(wd_et_new_password, 11);
        }
        // Pairs each field with its icon view: the account field with its delete icon, and each
        // password field with a toggle that switches between the two named drawables.
        setEditTextWithDelete(wd_et_account, wd_iv_account_delete);
        setPasswordTransformat(wd_et_old_password, wd_iv_old_password_hide,"wd_ico_show_v2","wd_ico_hide_v2");
        setPasswordTransformat(wd_et_new_password, wd_iv_new_password_hide,"wd_ico_show_v2", "wd_ico_hide_v2");

    }

    @Override
    public void setListener() {
        SafeSetListener("wd_btn_reset", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inputs are trimmed before validation, so leading and trailing spaces neither
                // count toward the length limits nor reach ChangePassword.
                if (AUtils.isFastClick()) {
                    String userName = wd_et_account.getText().toString().trim();
                    String oldpwd = wd_et_old_password.getText().toString().trim();
                    String newpwd = wd_et_new_password.getText().toString().trim();
                    userNameChangePassword(userName, oldpwd, newpwd);
                }
            }
        });
    }

    public void onClick(View view) {

    }

    /**
     * Validates in a fixed order and stops at the first failure. The order is: empty account,
     * empty old password, empty new password, account length, new-password length, then old equal
     * to new. Each failure shows its message as a tip; all but the same-password case also show it
     * through showLoginMessage.
     */
    private void userNameChangePassword(String userName,String pwd,String newPwd) {
        if(TextUtils.isEmpty(userName)) {
            String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx,"wd_inputaccout");
            AKHttpUtil.showTipsforString(ErrCodeMsg);
            showLoginMessage(ErrCodeMsg);
            return ;
        }
        if(TextUtils.isEmpty(pwd)) {
            String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx,"wd_inputpw");
            AKHttpUtil.showTipsforString(ErrCodeMsg);
            showLoginMessage(ErrCodeMsg);
            return ;
        }
        if(TextUtils.isEmpty(newPwd)) {
            String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx,"wd_inputnewpw");
            AKHttpUtil.showTipsforString(ErrCodeMsg);
            showLoginMessage(ErrCodeMsg);
            return ;
        }

        // The account must be 6 to 18 characters inclusive: "abc" (3) fails with wd_accferror,
        // while "player01" (8) passes. The old password's length is not checked.
        if (userName.length()<6||userName.length()>18){
            String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx,"wd_accferror");
            AKHttpUtil.showTipsforString(ErrCodeMsg);
            showLoginMessage(ErrCodeMsg);
            return ;
        }

        // The new password must be 6 to 16 characters: a 17-character value fails with
        // wd_pwferror, and a 6-character one passes.
        if (newPwd.length()<6||newPwd.length()>16){
            String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx,"wd_pwferror");
            AKHttpUtil.showTipsforString(ErrCodeMsg);
            showLoginMessage(ErrCodeMsg);
            return ;
        }

        // Exact, case-sensitive comparison of the trimmed strings, so "Abc123" and "abc123" count
        // as different and the request goes ahead.
        if (pwd.equals(newPwd)){
            String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx,"wd_oldandnewpwsame");
            AKHttpUtil.showTipsforString(ErrCodeMsg);
            return ;
        }

        // Reached only when every earlier check has passed.
        AKHttpUtil.ChangePassword((AppCompatActivity) mCtx,userName, pwd, newPwd);
    }

    /**
     * Dismisses and releases the shared dialog, and does nothing if none was created.
     */
    public static void DestoryInstance(){
        if(instance != null){
            instance.dismiss();
            instance = null;
        }
    }
}
