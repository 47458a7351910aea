package com.fennerix.proxy.framework.recharge.wap;

/**
 * The JavaScript bridge of the web pay page, under the name androidPayJSPlug.
 */
public class PayJsplugin {
}
