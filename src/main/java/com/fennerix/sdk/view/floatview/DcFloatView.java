package com.fennerix.sdk.view.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennerix.proxy.framework.util.CommonUtils;
import com.fennerix.sdk.view.slideview.DcSlideView;
import com.fennerix.util.base.ResourcesUtil;

/**
 * The float button over the game, shown while a user is logged in; a click opens the float menu.
 */
public class DcFloatView extends ImageView {
	private static final String MENU_LAYOUT = "wdproxy_float_menu_v2";
	private static DcFloatView instance;

	private DcFloatView(final Activity activity) {
		super(activity);
		setImageResource(ResourcesUtil.getDrawableId(activity, "wd_float_icon"));
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DcSlideView menu = DcSlideView.getInstance(activity);
				if (!menu.isCreate()) {
					menu.setMenuView(MENU_LAYOUT);
				}
				menu.show();
			}
		});
	}

	/** Adds the button over the activity's content, once; a button on an earlier activity is removed. */
	public static void show(Activity activity) {
		if (instance != null && instance.getContext() == activity) {
			return;
		}
		remove();
		instance = new DcFloatView(activity);
		int size = CommonUtils.dip2px(activity, 48);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(instance, new FrameLayout.LayoutParams(size, size, Gravity.LEFT | Gravity.CENTER_VERTICAL));
	}

	public static void remove() {
		if (instance != null) {
			((ViewGroup) instance.getParent()).removeView(instance);
			instance = null;
		}
	}
}
