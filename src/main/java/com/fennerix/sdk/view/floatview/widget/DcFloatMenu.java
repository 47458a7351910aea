/*
 * Holds one floating-menu entry as strings: two image resource names, a label and isTag.
 */
package com.fennerix.sdk.view.floatview.widget;

/**
 * @Description: floatMenu 类
 */

public class DcFloatMenu {
    public String normal_image = "";
    public String push_image = "";
    public String name = "";//名称
    public String isTag = "";
}
