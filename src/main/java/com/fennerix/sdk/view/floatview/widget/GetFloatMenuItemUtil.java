/*
 * Builds the floating menu's entries from the codes in ProxyConfig.floatMenuArray, in that list's
 * order, then appends a hide entry when ProxyConfig.OPEN_Shake is set. Each recognized code "1" to
 * "5" maps to fixed image resource names and a label, with isTag always "false". Unrecognized
 * codes add nothing, and a repeated code adds a repeated entry. Codes "2" and "3" also depend on
 * the current user data, and codes "2" and "4" are dropped when the host equals one fixed string.
 */
package com.fennerix.sdk.view.floatview.widget;

import com.fennerix.proxy.framework.ProxyConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 获取浮标的小图标
 */

public class GetFloatMenuItemUtil {
	public static List<DcFloatMenu> obtainMenuList() {
		List<DcFloatMenu> MenuList = new ArrayList<DcFloatMenu>();
		// With a null code list, only the optional hide entry can be returned. The result itself
		// is never null, and may be empty.
		if (ProxyConfig.floatMenuArray!=null){
			for (int i=0;i<ProxyConfig.floatMenuArray.size();i++) {
				if (ProxyConfig.floatMenuArray.get(i).equals("1")){

					DcFloatMenu data = new DcFloatMenu();
					data.normal_image = "wd_btn_menu_center_personal_normal_v2";
					data.push_image = "wd_btn_menu_center_personal_push_v2";
					data.name = "个人中心";
					data.isTag = "false";
					MenuList.add(data);
				}else if (ProxyConfig.floatMenuArray.get(i).equals("2")){

					// The announcement entry is skipped when there is no user data or the host
					// matches the fixed string. Otherwise it appears only when getFbBut() is
					// non-zero.
					if (ProxyConfig.getInstance().getUserData() == null){
						continue;
					}
					if (ProxyConfig.getHost().equals("http://api.sample.example")){
						continue;
					}

					if(ProxyConfig.getInstance().getUserData().getFbBut() != 0){

						DcFloatMenu data = new DcFloatMenu();
						data.normal_image = "wd_btn_menu_center_homeurl_normal_v2";
						data.push_image = "wd_btn_menu_center_homeurl_push_v2";
						data.name = "公告";
						data.isTag = "false";
						MenuList.add(data);
					}
				}else if (ProxyConfig.floatMenuArray.get(i).equals("3")){

					if (ProxyConfig.getInstance().getUserData() == null){
						continue;
					}
					// Web top-up appears when getReview() is 0, or when it is 2 and
					// getWapPayRoleLevel() is above 0. For example, review 2 with level 0, or
					// review 1, adds nothing.
					if(ProxyConfig.getInstance().getUserData().getReview()==0) {

						DcFloatMenu data = new DcFloatMenu();
						data.normal_image = "wd_btn_menu_center_money_normal_v2";
						data.push_image = "wd_btn_menu_center_money_push_v2";
						data.name = "网页充值";
						data.isTag = "false";
						MenuList.add(data);
					} else if((ProxyConfig.getInstance().getUserData().getReview()==2)&&(ProxyConfig.getInstance().getUserData().getWapPayRoleLevel()>0)) {

						DcFloatMenu data = new DcFloatMenu();
						data.normal_image = "wd_btn_menu_center_money_normal_v2";
						data.push_image = "wd_btn_menu_center_money_push_v2";
						data.name = "网页充值";
						data.isTag = "false";
						MenuList.add(data);
					}
				}else if (ProxyConfig.floatMenuArray.get(i).equals("4")){

					// Only the host check applies to this entry; it does not need user data.
					if (ProxyConfig.getHost().equals("http://api.sample.example")){
						continue;
					}

					DcFloatMenu data = new DcFloatMenu();
					data.normal_image = "wd_btn_menu_center_customer_normal_v2";
					data.push_image = "wd_btn_menu_center_customer_push_v2";
					data.name = "客服";
					data.isTag = "false";
					MenuList.add(data);
				}else if (ProxyConfig.floatMenuArray.get(i).equals("5")){
					/**
					 * 礼包
					 */
					DcFloatMenu data = new DcFloatMenu();
					data.normal_image = "wd_btn_menu_center_gift_normal_v2";
					data.push_image = "wd_btn_menu_center_gift_push_v2";
					data.name = "礼包";
					data.isTag = "false";
					MenuList.add(data);
				}
			}
		}

		// Added after the loop, so the hide entry, when present, is always the last item.
		if (ProxyConfig.OPEN_Shake){
			DcFloatMenu hidedata = new DcFloatMenu();
			hidedata.normal_image = "wd_btn_menu_center_hide_normal_v2";
			hidedata.push_image = "wd_btn_menu_center_hide_push_v2";
			hidedata.name = "隐藏";
			hidedata.isTag = "false";
			MenuList.add(hidedata);
		}

		return MenuList;
	}

}
