package com.fennerix.util.base;

import android.content.Context;

/**
 * Looks the app's resources up by name, so the SDK's code names no R field. An unknown name gives
 * the id 0.
 */
public class ResourcesUtil {

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getViewID(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getColorId(Context context, String name) {
		return getId(context, name, "color");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static String getStringFormResouse(Context context, String name) {
		return context.getString(getStringId(context, name));
	}

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
