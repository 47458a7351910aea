/*
 * Build-time flags for MainActivity: whether an OBB package is needed, and a package name.
 */
package com.tencent.tmgp.ttzg;

public class Config {

	// 游戏目前是否是需要下载obb包，通过IsNeedLoadObbFile接口告知客户端
	public static final boolean isNeedObb = true;

	public static final String pkgName = "com.wondergame.tssyand";
}
