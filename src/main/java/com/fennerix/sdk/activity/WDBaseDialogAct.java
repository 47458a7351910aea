package com.fennerix.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.LanguageUtil;
import com.fennerix.stubs.SignInService;
import com.fennerix.util.base.ResourcesUtil;

/**
 * Base of the SDK's dialogs. onCreate runs loadViewLayout, findViewById(), setBaseListener,
 * setListener and processLogic in that order. mCtx is the game's activity, set by WDSdk.init.
 */
public abstract class WDBaseDialogAct extends Dialog {
	public static Context mCtx;

	public WDBaseDialogAct(Context context) {
		super(context);
	}

	public WDBaseDialogAct(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadViewLayout();
		findViewById();
		setBaseListener();
		setListener();
		processLogic();
	}

	protected abstract void loadViewLayout();

	protected abstract void findViewById();

	public abstract void setListener();

	public abstract void processLogic();

	/** A back view, where the layout has one, closes the dialog. */
	protected void setBaseListener() {
		SafeSetListener("wd_tv_back", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** type names the page that asked for the dialog; every dialog shows the same way. */
	public void show(int type) {
		show();
	}

	public void setTitleMessage(int resId) {
		((TextView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_tv_top"))).setText(resId);
	}

	/** Sets the listener of the named view; a layout without that view is left as it is. */
	public void SafeSetListener(String viewName, View.OnClickListener listener) {
		View view = findViewById(ResourcesUtil.getViewID(mCtx, viewName));
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	public void showLoginMessage(String msg) {
		TextView message = (TextView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_tv_login_message"));
		message.setText(msg);
		message.setVisibility(View.VISIBLE);
	}

	/** Hints are made smaller in languages other than Chinese, whose hints run longer. */
	public boolean getChangeTexthint() {
		return !"zh".equals(LanguageUtil.getSdkLanguage());
	}

	public void setEditTextHint(EditText editText, int sizeSp) {
		SpannableString hint = new SpannableString(editText.getHint());
		hint.setSpan(new AbsoluteSizeSpan(sizeSp, true), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.setHint(new SpannedString(hint));
	}

	/** The delete icon shows while the field has text, and clears it. */
	public void setEditTextWithDelete(final EditText editText, final ImageView delete) {
		delete.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
	}

	/** The icon toggles the password between hidden (hideIcon) and shown (showIcon). */
	public void setPasswordTransformat(final EditText editText, final ImageView icon, final String showIcon, final String hideIcon) {
		icon.setImageResource(ResourcesUtil.getDrawableId(mCtx, hideIcon));
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean hidden = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
				editText.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
				icon.setImageResource(ResourcesUtil.getDrawableId(mCtx, hidden ? showIcon : hideIcon));
				editText.setSelection(editText.length());
			}
		});
	}

	/** Signs in with Facebook, then logs in the account tied to that Facebook id. */
	public void facebookLogin(AppCompatActivity activity) {
		AKHttpUtil.thirdLogin(activity, "facebook", SignInService.FACEBOOK);
	}
}
