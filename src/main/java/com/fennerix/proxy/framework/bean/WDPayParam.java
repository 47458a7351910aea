/*
 * Carries one purchase from the game into the SDK. WDSdk.pay hands it to AKHttpUtil.createOrder,
 * which sends each field as a form value under its own key (cpBill as cp_bill, roleLevel as
 * role_level, and so on), with null fields sent as empty values. The web pay address reads only
 * its server and role name and id fields, and takes the role level from the separate role instead.
 */
package com.fennerix.proxy.framework.bean;

/**
 * One purchase as the game asks for it. Every value is a String, the price and level included.
 */
public class WDPayParam {
	/**
	 * Sent as uid with the order; WDSdk.pay passes the object on unchanged and does not fill this
	 * from the logged-in user.
	 */
	private String uid;
	private String cpBill;
	private String productId;
	/**
	 * Also the product that WDSdk.pay asks Play billing to buy, together with the order_id from
	 * the server's answer.
	 */
	private String productName;
	private String productDesc;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	/**
	 * Kept and sent as text without parsing, so its format is whatever the caller and server agree
	 * on.
	 */
	private String price;
	private String extension;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCpBill() {
		return cpBill;
	}

	public void setCpBill(String cpBill) {
		this.cpBill = cpBill;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
