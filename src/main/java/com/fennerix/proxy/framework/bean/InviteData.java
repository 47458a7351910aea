/*
 * Holds one invitation campaign's display and reward data as plain strings, filled and read
 * through paired getters and setters with no validation or conversion. The constructor gives nine
 * fields an empty-string default, while the email, code, count and gift fields start as null, so
 * callers see either "" or null for an unset value depending on the field.
 */
package com.fennerix.proxy.framework.bean;

public class InviteData {
	private static final String TAG = "InviteData";
	private static final long serialVersionUID = 1L;
	private String img_thumb;
	private String invite_title;
	private String invite_description;
	private String gift_desc_one;
	private String gift_desc_two;
	/**
	 * Numeric-looking values such as this and the invite counts are kept as text, so callers must
	 * parse them, and the "" default makes Integer.parseInt throw NumberFormatException.
	 */
	private String max_invite;
	private String start_time;
	private String end_time;
	private String newcomerPackage;

	/**
	 * This field and those after it get no constructor default, so their getters return null until
	 * a setter runs.
	 */
	private String email_title;
	/**
	 * Being public, this field can also be read or replaced directly, bypassing getEmail_describe
	 * and setEmail_describe.
	 */
	public String email_describe;
	private String invitation_code;
	private String invite_count;
	private String invite_countAll;

	private String gift_content;
	private String gift_id;

	
	/**
	 * Only the fields declared before email_title are set to "" here, so a fresh instance can be
	 * shown without null checks on those.
	 */
	public InviteData() {

		img_thumb = "";
		invite_title = "";
		invite_description = "";
		gift_desc_one = "";
		gift_desc_two = "";
		max_invite = "";
		start_time = "";
		end_time = "";
		newcomerPackage = "";
	}

	public String getInvitation_code() {
		return invitation_code;
	}

	public void setInvitation_code(String invitation_code) {
		this.invitation_code = invitation_code;
	}

	public String getInvite_countAll() {
		return invite_countAll;
	}

	public void setInvite_countAll(String invite_countAll) {
		this.invite_countAll = invite_countAll;
	}

	public String getInvite_count() {
		return invite_count;
	}

	public void setInvite_count(String invite_count) {
		this.invite_count = invite_count;
	}

	public String getGift_content() {
		return gift_content;
	}

	public void setGift_content(String gift_content) {
		this.gift_content = gift_content;
	}

	public String getEmail_title() {
		return email_title;
	}

	public void setEmail_title(String email_title) {
		this.email_title = email_title;
	}

	public String getEmail_describe() {
		return email_describe;
	}

	public void setEmail_describe(String email_describe) {
		this.email_describe = email_describe;
	}

	public String getGift_id() {
		return gift_id;
	}

	public void setGift_id(String gift_id) {
		this.gift_id = gift_id;
	}

	public String getImg_thumb() {
		return img_thumb;
	}

	public void setImg_thumb(String img_thumb) {
		this.img_thumb = img_thumb;
	}

	public String getInvite_title() {
		return invite_title;
	}

	public void setInvite_title(String invite_title) {
		this.invite_title = invite_title;
	}

	public String getInvite_description() {
		return invite_description;
	}

	public void setInvite_description(String invite_description) {
		this.invite_description = invite_description;
	}

	public String getGift_desc_one() {
		return gift_desc_one;
	}

	public void setGift_desc_one(String gift_desc_one) {
		this.gift_desc_one = gift_desc_one;
	}

	public String getGift_desc_two() {
		return gift_desc_two;
	}

	public void setGift_desc_two(String gift_desc_two) {
		this.gift_desc_two = gift_desc_two;
	}

	public String getMax_invite() {
		return max_invite;
	}

	public void setMax_invite(String max_invite) {
		this.max_invite = max_invite;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getNewcomerPackage() {
		return newcomerPackage;
	}

	/**
	 * Setters store whatever they receive, so passing null here replaces the "" default and
	 * getNewcomerPackage then returns null.
	 */
	public void setNewcomerPackage(String newcomerPackage) {
		this.newcomerPackage = newcomerPackage;
	}
}
