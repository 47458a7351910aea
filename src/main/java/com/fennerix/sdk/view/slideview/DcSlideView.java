/*
 * A sliding side panel that sits over the host Activity's content and holds an icon menu list next
 * to a swappable page area. The page area shows a user center, a gift-code page, web notices, web
 * recharge and customer-service pages. getInstance or create builds the view, and its constructor
 * adds a hidden dimming mask. setMenuView must then be called once: it inflates the panel layout,
 * adds the panel to android.R.id.content and parks it off-screen. After that, show and dismiss
 * slide the panel with a Scroller that computeScroll drives frame by frame. A menu tap goes
 * through changeui, which swaps the page layout with changeView and then re-finds and wires that
 * page's views. Server results come back through listeners registered on ProxyConfig, and web
 * pages load into the WebView found in whichever page is current.
 */
package com.fennerix.sdk.view.slideview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.InviteData;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.recharge.DkmpsdkAlertDailog;
import com.fennerix.proxy.framework.recharge.DkmpsdkGameDialogHelper;
import com.fennerix.proxy.framework.recharge.wap.PayJsplugin;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.CommonUtils;
import com.fennerix.proxy.framework.util.LanguageUtil;
import com.fennerix.proxy.framework.util.SharePreferencesHelper;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.utils.ScreenUtils;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.DKMPlatform;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmBaseResult;
import com.fennerix.sdk.util.AUtils;
import com.fennerix.sdk.view.DcListView;
import com.fennerix.sdk.view.floatview.widget.DcFloatMenu;
import com.fennerix.sdk.view.floatview.widget.GetFloatMenuItemUtil;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DcSlideView extends RelativeLayout {

    private Activity mActivity;
    /**
     * The single shared panel handed out by getInstance. It is rebuilt whenever getInstance is
     * called with a different Context, so each Activity gets its own panel. The old panel is only
     * dropped from this field; this class does not detach it from its Activity.
     */
    private static DcSlideView instance = null;
    /**
     * Set in init to the constructing Context. The code casts it to Activity in several places, so
     * it must be an Activity.
     */
    private Context mContext;
    private Scroller mScroller = null;
    /**
     * Distance the panel scrolls between hidden and shown. It starts at 8/9 of the screen width,
     * so 1080 px gives 960. After setMenuView's first layout it is overwritten with the measured
     * width of the inflated menu view, and setMenuWidth can also replace it.
     */
    private int mMenuWidth = 0;
    private int mScreenWidth = 0;
    /**
     * True while a Scroller animation runs. startScroll sets it and computeScroll clears it once
     * the Scroller reports it has finished. show and dismiss also act while it is true, so a tap
     * that reverses direction mid-slide still starts a new scroll.
     */
    private boolean mIsMoving = false;
    /**
     * Logical open state. show and dismiss flip it at the start of the animation, not at its end.
     * The mask click, onTouchEvent and the "隐藏" menu item all read it.
     */
    private boolean mShow = false;
    private View mMenuView;
    /**
     * Length in milliseconds of both the slide and the mask fade-in.
     */
    private int mDuration = 600;
    /**
     * Side the panel slides from. init runs inside the constructor, before create(activity,
     * position) assigns this field, so attachToContentView sees the initial LEFT. setMenuView,
     * show and dismiss use whatever value create set.
     */
    private Positon mPositon = Positon.LEFT;
    /**
     * Becomes true only at the end of setMenuView, once the panel has been added to the content
     * view.
     */
    private boolean mIsCreate = false;
    /**
     * Holds 1 while the customer center or one of its sub-pages is showing, and 0 for every other
     * page. With 1, the title-bar back button returns to the customer center. onReceivedTitle only
     * manages the back button's visibility while it is 0.
     */
    private int higherMenu = 0;
    /**
     * WebView of the current web page, re-fetched by webpageInit on every web load. After
     * changeView swaps pages it still points at the old, detached WebView until the next web page
     * opens.
     */
    private WebView mWebView;
    private floatMenuCloseClick floaCloseClick = null;
    private DcListView wdproxy_menu_center_list = null;
    private LinearLayout wdproxy_title_bar_button_left = null;
    private TextView wdproxy_title_bar_title = null;
    private RelativeLayout wdproxy_menu_frame_relative = null;
    private floatMenuItemClick floatMenuItemClick = null;
    RelativeLayout wd_customer_btn_online;
    RelativeLayout wd_customer_btn_faq;
    RelativeLayout wd_customer_btn_facbook_fans;
    private TextView wd_usercenter_getgift_tv;
    private TextView wd_usercenter_invitecode_tv;
    private TextView wd_usercenter_invitecontent_tv;
    private TextView wd_usercenter_havegift_num_tv;
    private TextView wd_usercenter_maxgift_num_tv;
    private TextView wd_usercenter_gift_content_tv;
    private Button wd_usercenter_copy_btn;
    EditText wd_giftcenter_invitecode_edt;
    TextView wd_giftcenter_giftcode_tv;
    Button wd_giftcenter_createcode_btn;
    Button wd_giftcenter_copycode_btn;
    TextView wd_giftcenter_gift_content_tv;
    private LinearLayout wd_usercenter_getgift_btn_ll;
    private LinearLayout wd_usercenter_getgift_btn_left;
    private RelativeLayout wd_usercenter_getgift_btn_right;
    private RelativeLayout wd_usercenter_btn_logout;
    private TextView wd_tv_account;
    private TextView wd_tv_uid;

    /**
     * Overlay added to the Activity's own root layout. It is visible only while the panel is open,
     * so a tap outside the panel closes it.
     */
    private View mMaskView;
    /**
     * Menu entries whose isTag string, "true" or "false", marks the selected icon. The adapter,
     * the item-click handler and show all read and rewrite these flags.
     */
    private List<DcFloatMenu> menuList = GetFloatMenuItemUtil.obtainMenuList();
    //礼包礼包喜欢，新手礼包等内容
    private String mNewsPlayerGiftContent = "";

    public enum Positon {
        LEFT, RIGHT
    }

    /**
     * Called with 1 when the panel closes because the mask was tapped.
     */
    public interface floatMenuCloseClick {
        public void OnClick(int index);
    }

    /**
     * Receives the tapped menu entry's name, after the page switch or dismiss for that entry has
     * already run.
     */
    public interface floatMenuItemClick {
        public void OnItemClick(String menuTitle);
    }

    public DcSlideView(Context context) {
        this(context, null);
    }

    public DcSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. init attaches the mask to the Activity, so the Context must be an
     * Activity whose content frame already holds its root layout.
     */
    public DcSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public static DcSlideView getInstance(Context context) {

        // Double-checked locking: the unlocked test skips the lock in the common case, and the
        // locked re-test stops two threads from both building a panel. Identity (!=) rather than
        // equals decides whether the Context changed. The returned panel still needs setMenuView
        // before show.
        if (instance == null || instance.mContext != context) {
            synchronized (DcSlideView.class) {
                if (instance == null || instance.mContext != context) {
                    instance = create((Activity)context, Positon.LEFT);
                }
            }
        }

        return instance;
    }

    /**
     * Keeps the default LEFT position.
     */
    public static DcSlideView create(Activity activity) {
        DcSlideView slideView = new DcSlideView(activity);
        return slideView;
    }

    public static DcSlideView create(Activity activity, Positon position) {
        DcSlideView slideView = new DcSlideView(activity);
        // Assigned after the constructor has already run attachToContentView. This value therefore
        // only affects setMenuView's layout gravity and the scroll directions.
        slideView.mPositon = position;
        return slideView;
    }

    private void init(Context context) {
        this.mContext = context;
        // 子View不需要焦点时,才由当前View自身获取焦点
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // 可获取焦点
        setFocusable(true);
        // The Scroller does no drawing on its own; computeScroll reads its positions and applies
        // them with scrollTo.
        mScroller = new Scroller(context);
        // Index 0 of ScreenUtils' width-and-height pair is the width, which later serves as the
        // off-screen parking distance.
        mScreenWidth = ScreenUtils.getScreenWidthAndHeight(context)[0];
        mMenuWidth = mScreenWidth * 8 / 9;

        // Runs during construction, so even a panel that never gets setMenuView already has its
        // mask inserted into the Activity.
        attachToContentView((Activity)context, mPositon);
    }

    private void attachToContentView(Activity activity, Positon position) {
        mPositon = position;
        // The system content frame; child 0 is the Activity's own layout, which must be a
        // ViewGroup for the cast to hold.
        ViewGroup content = (ViewGroup)activity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup)content.getChildAt(0);

        mMaskView = new View(activity);
        mMaskView.setBackgroundColor(mContext.getResources().getColor(ResourcesUtil.getColorId(activity,"wd_transparent")));
        // Passing the parent's own layout params makes the mask take the parent's size inside it.
        // The object is shared between the two views, so a later change to it affects both.
        parent.addView(mMaskView, parent.getLayoutParams());

        // Starts hidden; switchMaskView shows it when the panel opens.
        mMaskView.setVisibility(GONE);

        mMaskView.setClickable(true);
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShow check keeps a tap during or after a close from firing the close
                // callback a second time.
                if (isShow()) {
                    if (floaCloseClick != null) {
                        floaCloseClick.OnClick(1);
                    }
                    DcSlideView.this.dismiss();
                }
            }
        });
    }

    /**
     * 设置slideview宽度
     */
    public DcSlideView setMenuWidth(int menuWidth) {
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.width = menuWidth;
        this.mMenuWidth = menuWidth;
        this.setLayoutParams(lp);
        return this;
    }

    /**
     * 设置slideview视图
     */

    public DcSlideView setMenuView(String menuViewLayout) {

        // From here on the code assumes mContext is an Activity; the cast throws
        // ClassCastException otherwise.
        mActivity = (Activity)mContext;
        mMenuView = LayoutInflater.from(mContext)
                .inflate(ResourcesUtil.getLayoutId(mActivity,menuViewLayout), null);
        wdproxy_menu_center_list = (DcListView)mMenuView.findViewById(ResourcesUtil.getViewID(mActivity,"wdproxy_menu_center_list"));
        wdproxy_title_bar_button_left = (LinearLayout)mMenuView.findViewById(ResourcesUtil.getViewID(mActivity,"wdproxy_title_bar_button_left"));
        wdproxy_title_bar_title = (TextView)mMenuView.findViewById(ResourcesUtil.getViewID(mActivity,"wdproxy_title_bar_title"));
        wdproxy_menu_frame_relative = (RelativeLayout)mMenuView.findViewById(ResourcesUtil.getViewID(mActivity,"wdproxy_menu_frame_relative"));
        // The adapter reads menuList directly, so any change to the isTag flags needs
        // notifyDataSetChanged to show up.
        wdproxy_menu_center_list.setAdapter(MenulistAdapter);
        wdproxy_menu_center_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Tapping the entry that is already selected leaves every flag as it is. Tapping
                // another entry clears all flags and then marks that entry. Example: with entry 0
                // selected, tapping entry 2 leaves only entry 2 as "true". In both cases the
                // entry's page is reloaded below.
                if (menuList.get(position).isTag.equals("true")) {
                    menuList.get(position).isTag = "true";
                } else {
                    for (int i = 0; i < menuList.size(); i++) {
                        if (menuList.get(i).isTag.equals("true")) {
                            if (menuList.get(i).name.equals("个人中心")) {

                            } else if (menuList.get(i).name.equals("网页充值")) {

                            } else if (menuList.get(i).name.equals("礼包")) {

                            } else if (menuList.get(i).name.equals("公告")) {

                            } else if (menuList.get(i).name.equals("客服")) {

                            } else if (menuList.get(i).name.equals("隐藏")) {

                            }
                        }
                        menuList.get(i).isTag = "false";
                    }
                    menuList.get(position).isTag = "true";
                }
                MenulistAdapter.notifyDataSetChanged();

                // Dispatch on the entry's name. "公告" and "网页充值" share the web layout and differ
                // only by the second argument, which changeui uses to choose between notice and
                // recharge. "隐藏" closes the panel without changing the page.
                if (menuList.get(position).name.equals("个人中心")) {
                    changeui("wdproxy_float_menu_center_usercenter_v2", "");
                } else if (menuList.get(position).name.equals("礼包")) {
                    changeui("wdproxy_float_menu_center_giftcenter_v2", "");

                } else if (menuList.get(position).name.equals("公告")) {
                    changeui("wdproxy_float_menu_center_web_v2", "");
                } else if (menuList.get(position).name.equals("客服")) {
                    changeui("wdproxy_float_menu_center_customercenter_v2", "");
                } else if (menuList.get(position).name.equals("网页充值")) {
                    changeui("wdproxy_float_menu_center_web_v2", "网页充值");
                } else if (menuList.get(position).name.equals("隐藏")) {
                    if (isShow()) {
                        DcSlideView.this.dismiss();
                    }
                }
                // Runs for every tap, after the page change, so a listener sees the new page
                // already in place.
                if (floatMenuItemClick != null) {
                    floatMenuItemClick.OnItemClick(menuList.get(position).name);
                }
            }
        });

        LayoutParams mlp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.addView(mMenuView, mlp);
        // Posting delays this until after the first layout pass, so getWidth returns the real
        // measured width instead of 0. The panel is then parked one full screen width away.
        // Example for LEFT on a 1080 px screen: scrollX 1080 moves the content 1080 px left, fully
        // off-screen.
        mMenuView.post(new Runnable() {
            @Override
            public void run() {
                mMenuWidth = mMenuView.getWidth();
                switch (mPositon) {
                    case LEFT:
                        scrollTo(mScreenWidth, 0);
                        break;
                    case RIGHT:
                        scrollTo(-mScreenWidth, 0);
                        break;
                    default:
                        break;
                }
            }
        });

        wdproxy_title_bar_button_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Web history takes priority. When the page cannot go back, the button returns
                    // to the customer center only while higherMenu is 1.
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else if (higherMenu == 0) {

                    } else {
                        changeui("wdproxy_float_menu_center_customercenter_v2", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ViewGroup decorView;
        decorView = (ViewGroup)mActivity.findViewById(android.R.id.content);
        // The panel goes on top of the Activity's content frame. It has to be added before
        // getLayoutParams below, because addView is what assigns those params; the cast to
        // FrameLayout.LayoutParams relies on that frame being a FrameLayout.
        decorView.addView(this);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.getLayoutParams();
        switch (mPositon) {
            case LEFT:
                lp.gravity = Gravity.LEFT;
                lp.leftMargin = 0;
                break;
            case RIGHT:
                lp.gravity = Gravity.RIGHT;
                lp.rightMargin = 0;
                break;
            default:
                break;
        }

        // When the window has a classic title bar, the panel is pushed down by the status-bar
        // height.
        TextView title = (TextView)mActivity.findViewById(android.R.id.title);
        if (title != null) {
            lp.topMargin = ScreenUtils.getStatusBarHeight(mContext);
        }

        int flag = mActivity.getWindow().getAttributes().flags;
        // Masks out the translucent-status bit. With a translucent status bar the content can draw
        // beneath it, so the same top margin keeps the panel's title bar visible.
        int realFlag = flag & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (realFlag == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
            lp.topMargin = ScreenUtils.getStatusBarHeight(mContext);
        }
        this.setLayoutParams(lp);
        // Marks setup as complete; isCreate lets callers avoid running setMenuView twice.
        mIsCreate = true;
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While the panel is open, ACTION_DOWN is consumed so touches that land on the
                // panel do not fall through to the game view underneath.
                if (isShow()) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    public void show() {
        // Example for LEFT with mMenuWidth 960: the scroll runs from scrollX 960 to 0 in 600 ms.
        // For RIGHT it runs from -960 to 0. The start value is fixed, not taken from getScrollX.
        if (!isShow() || mIsMoving) {
            switch (mPositon) {
                case LEFT:
                    startScroll(mMenuWidth, -mMenuWidth, mDuration);
                    break;
                case RIGHT:
                    startScroll(-mMenuWidth, mMenuWidth, mDuration);
                    break;
                default:
                    break;
            }
            // The mask fades in over the same duration as the slide.
            switchMaskView(true);
            mShow = true;
            // Every opening resets the selection to entry 0 and loads the user center page, so the
            // panel always opens on that page. menuList must not be empty, or get(0) throws.
            for (int i = 0; i < menuList.size(); i++) {
                menuList.get(i).isTag = "false";
            }
            menuList.get(0).isTag = "true";
            MenulistAdapter.notifyDataSetChanged();
            changeui("wdproxy_float_menu_center_usercenter_v2", "");
        }
    }

    /**
     * Hiding is immediate with no fade, while showing starts a 0-to-1 alpha animation of
     * mDuration.
     */
    private void switchMaskView(boolean isShow) {
        if (isShow) {
            mMaskView.setVisibility(VISIBLE);
            AlphaAnimation alphaAnim = new AlphaAnimation(0.f, 1.f);
            alphaAnim.setDuration(mDuration);
            mMaskView.startAnimation(alphaAnim);
        } else {
            mMaskView.setVisibility(GONE);

        }
    }

    public void dismiss() {
        // The panel moves mMenuWidth further from where it currently is. Example for LEFT when
        // fully open: scrollX goes from 0 to 960. RIGHT goes from 0 to -960.
        if (isShow() || mIsMoving) {
            switch (mPositon) {
                case LEFT:
                    startScroll(getScrollX(), mMenuWidth, mDuration);
                    break;
                case RIGHT:
                    startScroll(getScrollX(), -mMenuWidth, mDuration);
                    break;
                default:
                    break;
            }
            // The mask vanishes at once, so the game is touchable again while the panel is still
            // sliding out.
            switchMaskView(false);
            mShow = false;
        }
    }

    public boolean isCreate() {
        return mIsCreate;
    }

    public boolean isShow() {
        return mShow;
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing. Each frame moves to the Scroller's current X and
        // Y, and postInvalidate asks for another frame until computeScrollOffset returns false,
        // which clears mIsMoving.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            mIsMoving = true;
        } else {
            mIsMoving = false;
        }
        super.computeScroll();
    }

    public void startScroll(int startX, int dx, int duration) {
        // invalidate triggers the first computeScroll. Calling this again replaces any scroll
        // still in progress on the same Scroller.
        mIsMoving = true;
        mScroller.startScroll(startX, 0, dx, 0, duration);
        invalidate();
    }

    /**
     * Renders each menu entry as an icon cell 50 dp wide and 68 dp tall. A selected entry gets the
     * highlight background and its push_image; the rest get a transparent background and their
     * normal_image.
     */
    private BaseAdapter MenulistAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rootView;
            // Rows are recycled: the inflated row is reused when the list passes one back.
            if (convertView == null) {
                rootView = View
                        .inflate(mContext,
                                ResourcesUtil.getLayoutId(mContext,
                                        "wdproxy_float_menu_list_item_v2"), null);
            } else {
                rootView = convertView;
            }
            LinearLayout ll_item = (LinearLayout)rootView.findViewById(ResourcesUtil.getViewID(mContext, "ll_item"));
            ViewGroup.LayoutParams lp = ll_item.getLayoutParams();
            lp.width = CommonUtils.dip2px(mContext, 50);
            lp.height = CommonUtils.dip2px(mContext, 68);
            ll_item.setLayoutParams(lp);

            ImageView wd_menu_title_iv = (ImageView)rootView.findViewById(ResourcesUtil.getViewID(mContext, "wd_menu_title_iv"));
            if (menuList.get(position).isTag.equals("true")) {
                ll_item.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "wd_menu_item_choose_icon_v2"));
                wd_menu_title_iv.setImageResource(ResourcesUtil.getDrawableId(mContext, menuList.get(position).push_image));
            } else {
                ll_item.setBackgroundResource(ResourcesUtil.getColorId(mContext, "wd_transparent"));
                wd_menu_title_iv.setImageResource(ResourcesUtil.getDrawableId(mContext, menuList.get(position).normal_image));
            }
            // While DcListView reports that it is measuring, the convertView that was passed in is
            // returned instead of the freshly bound row.
            if (parent instanceof DcListView) {
                if (((DcListView)parent).isOnMeasure) {
                    return convertView;
                }
            }
            return rootView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return menuList.size();
        }

        @Override
        public int getCount() {
            return menuList.size();
        }
    };

    /**
     * v names the page layout and viewName is read only for the web layout, where "网页充值" selects
     * recharge and anything else the notice page. Each branch runs the same steps in order: set
     * the title, swap the page, hide the back button, then fill the page. The fill must come after
     * changeView because it finds views in the newly added page. Unknown names take the user
     * center branch.
     */
    private void changeui(String v, String viewName) {

        switch (v) {

            case "wdproxy_float_menu_center_customercenter_v2":
                // Only the customer center sets 1, so its sub-pages (online chat, FAQ, fans) keep
                // 1 and the back button returns here.
                higherMenu = 1;
                wdproxy_title_bar_title.setText(ResourcesUtil.getStringId(mActivity, "wd_float_customercenter_title"));
                changeView(v);
                viewBackKey(false);
                customerCenter();
                break;
            case "wdproxy_float_menu_center_giftcenter_v2":
                higherMenu = 0;
                wdproxy_title_bar_title.setText(ResourcesUtil.getStringId(mActivity, "wd_float_giftcenter_title"));
                changeView(v);
                viewBackKey(false);
                giftCenter();
                break;
            case "wdproxy_float_menu_center_web_v2":
                higherMenu = 0;
                if (viewName.equals("网页充值")) {
                    wdproxy_title_bar_title.setText(ResourcesUtil.getStringId(mActivity, "wd_float_view_title"));
                    changeView(v);
                    viewBackKey(false);
                    openMoney();
                } else {
                    wdproxy_title_bar_title.setText(ResourcesUtil.getStringId(mActivity, "wd_float_website_title"));
                    changeView(v);
                    viewBackKey(false);
                    HomeUrl();
                }
                break;
            case "wdproxy_float_menu_center_usercenter_v2":
            default:
                higherMenu = 0;
                wdproxy_title_bar_title.setText(ResourcesUtil.getStringId(mActivity, "wd_float_usercenter_title"));
                changeView(v);
                viewBackKey(false);
                usercenter();
                break;
        }


    }

    /**
     * Uses INVISIBLE rather than GONE, so the button keeps its space in the title bar.
     */
    private void viewBackKey(boolean flag) {
        if (flag) {
            wdproxy_title_bar_button_left.setVisibility(View.VISIBLE);
        } else {
            wdproxy_title_bar_button_left.setVisibility(View.INVISIBLE);
        }
    }

    private void changeView(String v) {
        // A fresh page is inflated every time, without a root, so none of its state survives a
        // switch. Views found from the previous page are removed below and stop showing anything.
        View usercentView = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayoutId(mContext, v), null, false);
        if (wdproxy_menu_frame_relative.getChildCount() > 0) {
            wdproxy_menu_frame_relative.removeAllViews();
        }
        wdproxy_menu_frame_relative.addView(usercentView);
    }

    /**
     * Looks up the user center views through this panel's whole tree, fills them with
     * placeholders, wires them, and then requests invite data, which setInviteData later applies.
     */
    private void usercenter() {
        wd_usercenter_invitecode_tv = (TextView)findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_invitecode_tv"));
        wd_usercenter_invitecontent_tv = (TextView)findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_invitecontent_tv"));
        wd_usercenter_havegift_num_tv = (TextView)findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_havegift_num_tv"));
        wd_usercenter_maxgift_num_tv = (TextView)findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_maxgift_num_tv"));
        wd_usercenter_gift_content_tv = (TextView)findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_gift_content_tv"));
        wd_usercenter_getgift_tv = (TextView)findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_getgift_tv"));
        wd_usercenter_getgift_btn_ll = (LinearLayout)findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_getgift_btn_ll"));
        wd_usercenter_btn_logout = (RelativeLayout)findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_btn_logout"));
        wd_usercenter_copy_btn = (Button)findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_copy_btn"));
        wd_tv_account = (TextView)findViewById(ResourcesUtil.getViewID(mContext, "wd_tv_account"));
        wd_tv_uid = (TextView)findViewById(ResourcesUtil.getViewID(mContext, "wd_tv_uid"));
        wd_usercenter_getgift_btn_left = (LinearLayout)findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_getgift_btn_left"));
        wd_usercenter_getgift_btn_right = (RelativeLayout)findViewById(ResourcesUtil.getViewID(mContext, "wd_usercenter_getgift_btn_right"));


        UserData userData = ProxyConfig.getInstance().getUserData();
        if (userData != null) {
            // String concatenation turns a null passport or uid into the text "null".
            wd_tv_account.setText("" + userData.getPassport());
            wd_tv_uid.setText("" + userData.getUid());
        } else {
            wd_tv_account.setText("");
            wd_tv_uid.setText("");
        }

        wd_usercenter_invitecode_tv.setText("");
        wd_usercenter_invitecontent_tv.setText("");
        // The counts start at "0" and "0", so setInviteData and the gift button can always parse
        // numbers before the server responds.
        wd_usercenter_havegift_num_tv.setText("0");
        wd_usercenter_maxgift_num_tv.setText("0");
        wd_usercenter_gift_content_tv.setText("");
        wd_usercenter_getgift_tv.setText(ResourcesUtil.getStringId(mContext, "wd_float_usercenter_InviteGift"));
        // Listeners must be attached before getInviteCode, so the gift button is already disabled
        // when the asynchronous result arrives.
        usercenterListener();
        getInviteCode();
    }

    private void setInviteData(InviteData data, String inviteCode, String maxNum, String gift_context) {

        // A non-null data object fills every field from it and then picks the gift button state. A
        // null one shows the bare invite code, maximum count and gift text with a disabled gray
        // button.
        if (data != null) {
            wd_usercenter_invitecode_tv.setText("" + data.getInvitation_code());
            wd_usercenter_invitecontent_tv.setText("" + data.getGift_desc_one());
            wd_usercenter_havegift_num_tv.setText("" + data.getInvite_countAll());
            wd_usercenter_maxgift_num_tv.setText("" + data.getInvite_count());
            wd_usercenter_gift_content_tv.setText("" + data.getGift_content());

            mNewsPlayerGiftContent = data.getGift_desc_two();

            // The gift code that getInviteGift stored under the key "InviteGift"; an empty string
            // means none is stored.
            String haveGiftCode = SharePreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(), Context.MODE_PRIVATE, ProxyConfig.PREFERENCES, "InviteGift", "");
            WDLogUtil.d("保存到缓存的邀请礼包码：" + haveGiftCode);
            String haveNum = wd_usercenter_havegift_num_tv.getText().toString().trim();
            String maxGitNum = wd_usercenter_maxgift_num_tv.getText().toString().trim();
            // Both counts are parsed back from the text just set, so the server values must be
            // integer strings. Integer.valueOf throws NumberFormatException on anything else,
            // including an empty string.
            int gift_have_num = Integer.valueOf(haveNum);
            int gift_max_num = Integer.valueOf(maxGitNum);
            // Example: invited 3 of 3 gives a clickable "can receive" button with the default
            // round background. Invited 1 of 3 with no stored code gives a gray button that cannot
            // be clicked. Invited 1 of 3 with a stored code gives a clickable orange button that
            // copies that code.
            if (gift_have_num >= gift_max_num) {
                wd_usercenter_getgift_btn_ll.setClickable(true);
                wd_usercenter_getgift_tv.setText(ResourcesUtil.getStringId(mContext, "wd_float_usercenter_CanReceiveGift"));
                wd_usercenter_getgift_btn_left.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "wd_round_btn_left_bg_v2"));
                wd_usercenter_getgift_btn_right.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "wd_round_btn_right_bg_v2"));
            } else if (haveGiftCode.equals("")) {
                wd_usercenter_getgift_btn_ll.setClickable(false);
                wd_usercenter_getgift_tv.setText(ResourcesUtil.getStringId(mContext, "wd_float_usercenter_InviteGift"));
                wd_usercenter_getgift_btn_left.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "wd_round_btn_gray_left_bg_v2"));
                wd_usercenter_getgift_btn_right.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "wd_round_btn_gray_right_bg_v2"));
            } else {
                wd_usercenter_getgift_btn_ll.setClickable(true);
                wd_usercenter_getgift_tv.setText(ResourcesUtil.getStringId(mContext, "wd_float_usercenter_CanReceiveGift"));
                wd_usercenter_getgift_btn_left.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "wd_round_btn_orange_left_bg_v2"));
                wd_usercenter_getgift_btn_right.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "wd_round_btn_orange_right_bg_v2"));
            }
        } else {
            wd_usercenter_invitecode_tv.setText(inviteCode);
            wd_usercenter_invitecontent_tv.setText("");
            wd_usercenter_havegift_num_tv.setText("0");
            wd_usercenter_maxgift_num_tv.setText(maxNum);

            wd_usercenter_gift_content_tv.setText(gift_context);
            mNewsPlayerGiftContent = "";
            wd_usercenter_getgift_btn_ll.setClickable(false);
            wd_usercenter_getgift_tv.setText(ResourcesUtil.getStringId(mContext, "wd_float_usercenter_InviteGift"));
            wd_usercenter_getgift_btn_left.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "wd_round_btn_gray_left_bg_v2"));
            wd_usercenter_getgift_btn_right.setBackgroundResource(ResourcesUtil.getDrawableId(mContext, "wd_round_btn_gray_right_bg_v2"));
        }
    }

    private void usercenterListener() {
        // Long-press copies the visible account text and returns false, so the long press is not
        // reported as consumed.
        wd_tv_account.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String account = wd_tv_account.getText().toString().trim();
                copyContent(account);

                ToastUtil.showToast(mContext, ResourcesUtil.getStringFormResouse(mContext, "wd_float_toast_copy_account"));
                return false;
            }
        });

        wd_tv_uid.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String uid = wd_tv_uid.getText().toString().trim();
                copyContent(uid);
                ToastUtil.showToast(mContext, ResourcesUtil.getStringFormResouse(mContext, "wd_float_toast_copy_uid"));
                return false;
            }
        });
        wd_usercenter_copy_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String invitedCode = wd_usercenter_invitecode_tv.getText().toString().trim();
                // An empty invite code, as before data loads, shows a "no code" toast and copies
                // nothing.
                if (!TextUtils.isEmpty(invitedCode)) {
                    copyContent(invitedCode);
                    ToastUtil.showToast(mContext, ResourcesUtil.getStringFormResouse(mContext, "wd_float_toast_copy_code"));
                } else {
                    ToastUtil.showToast(mContext, ResourcesUtil.getStringFormResouse(mContext, "wd_float_toast_copy_nocode"));
                }

            }
        });
        wd_usercenter_getgift_btn_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler only proceeds when AUtils.isFastClick() returns true.
                if (AUtils.isFastClick()) {
                    String haveGiftCode = SharePreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(), Context.MODE_PRIVATE, ProxyConfig.PREFERENCES, "InviteGift", "");

                    // Applies the same count rule as setInviteData, read back from the displayed
                    // text. Reached counts open a confirmation dialog that claims the gift.
                    // Otherwise a stored code opens a dialog that copies it. With neither, the tap
                    // does nothing.
                    String haveNum = wd_usercenter_havegift_num_tv.getText().toString().trim();
                    String maxGitNum = wd_usercenter_maxgift_num_tv.getText().toString().trim();
                    int gift_have_num = Integer.valueOf(haveNum);
                    int gift_max_num = Integer.valueOf(maxGitNum);

                    if (gift_have_num >= gift_max_num) {//立即领取

                        DkmpsdkGameDialogHelper.createGameDialog(mContext, ResourcesUtil.getStringFormResouse(mContext, "wd_get_code_dialog_tips"), false, new DkmpsdkAlertDailog.GameDialogListener() {
                            @Override
                            public void onclick() {

                                getInviteGift();
                            }
                        });
                    } else if (!haveGiftCode.equals("")) {//复制 ------点击后复制礼包码
                        //弹出提示框Dialog（您已拥有的礼包码为 xxxx ）  已存在弹框
                        String giftString = "[" + haveGiftCode + "]";
                        //Spannable对象（富文本对象，通过Spannable对象使部分单词或数字标红）
                        String sourceStr = mContext.getString(ResourcesUtil.getStringId(mContext, "wd_get_gift_dialog_tips"), giftString);
                        // The bracketed code is located in the formatted message so only that part
                        // turns red. Example: code AB12 gives "[AB12]", 6 chars; found at index
                        // 10, the span covers 10 to 16. The message resource must take the code as
                        // its format argument for indexOf to find it.
                        int start = sourceStr.indexOf(giftString);
                        int end = giftString.length() + start;
                        Spannable msp = new SpannableString(sourceStr);
                        msp.setSpan(new ForegroundColorSpan((WDSdk.getInstance().getActivity().getResources().getColor(ResourcesUtil.getColorId(WDSdk.getInstance().getActivity(), "wd_red_FF4444")))), start, end
                                , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                        DkmpsdkGameDialogHelper.createGameDialog(mContext, msp, false, new DkmpsdkAlertDailog.GameDialogListener() {
                            @Override
                            public void onclick() {
                                copyContent(haveGiftCode);
                                ToastUtil.showMessage(mContext, ResourcesUtil.getStringFormResouse(mContext, "wd_float_toast_copy_giftcode_success"));

                            }
                        });
                    }
                }
            }
        });

        // setOnClickListener makes a view clickable, so this resets the button to disabled.
        // setInviteData enables it again when the data allows.
        wd_usercenter_getgift_btn_ll.setClickable(false);

        wd_usercenter_btn_logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //注销
                dismiss();
                DKMPlatform.getInstance().logout(mActivity, new DkmCallBack<DkmBaseResult>() {
                    @Override
                    public void onCallback(DkmBaseResult result) {
                        // Result code 1 marks the session as logged out and reports event 7 to the
                        // game with empty uid and account. Code -1 reports event 8 with a failure
                        // message. Any other code is ignored.
                        int code = result.getCode();
                        switch (code) {
                            case 1:

                                //SDK业务逻辑
                                ProxyConfig.setLoginState(false);
                                ProxyConfig.setLogoutMode(true);

                                JSONObject js = new JSONObject();
                                try {
                                    js.put("uid", "");
                                    js.put("account", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                WDSdk.getInstance().getResultCallback().onResult(7, js);
                                break;
                            case -1:
                                WDSdk.getInstance().getResultCallback().onResult(8, StringUtil.toJSON("{msg:'注销失败'}"));
                                break;

                        }
                    }
                });

            }
        });
    }

    private void getInviteCode() {
        // The role comes from the last non-null of create, enter and level-up info, so level-up
        // wins over enter, which wins over create. Example: with enter and level-up info both set,
        // the level-up info is sent.
        WDRoleParam param = null;
        UserData mUserData = ProxyConfig.getInstance().getUserData();

        // With no logged-in user or no role info, a toast asks the player to enter the game and no
        // request is sent.
        if (mUserData == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));

        } else {//你已登录

            if (WDSdk.getInstance().getOnCreateRoleInfo() != null) {
                param = WDSdk.getInstance().getOnCreateRoleInfo();
            }
            if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
                param = WDSdk.getInstance().getOnEnterRoleInfo();
            }
            if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
                param = WDSdk.getInstance().getOnLevelUpRoleInfo();
            }
            if (param == null) {

                ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));

            } else {
                String uid = ProxyConfig.getInstance().getUserData().getUid();

                //获取邀请码
                AKHttpUtil.getInviteCode((AppCompatActivity)mActivity, uid, param);

                // The result arrives through this listener on ProxyConfig, which each call
                // replaces; the callback fills the user center views found by the latest
                // usercenter call.
                ProxyConfig.setInviteCodeListener(new AkListener.onInviteCodeListener() {
                    @Override
                    public void onFinished(int errCode, InviteData data, String inviteCode, String maxNum, String gift_context) {
                        setInviteData(data, inviteCode, maxNum, gift_context);
                    }
                });
            }
        }
    }

    /**
     * Claims the invite gift with the same user and role checks as getInviteCode, then handles the
     * server's JSON through the listener on ProxyConfig.
     */
    private void getInviteGift() {
        WDRoleParam param = null;
        UserData mUserData = ProxyConfig.getInstance().getUserData();

        if (mUserData == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
        } else {//你已登录

            if (WDSdk.getInstance().getOnCreateRoleInfo() != null) {
                param = WDSdk.getInstance().getOnCreateRoleInfo();
            }
            if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
                param = WDSdk.getInstance().getOnEnterRoleInfo();
            }
            if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
                param = WDSdk.getInstance().getOnLevelUpRoleInfo();
            }
            if (param == null) {

                ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
            } else {
                String uid = ProxyConfig.getInstance().getUserData().getUid();
                //领取邀请礼包
                AKHttpUtil.getInviteGift((AppCompatActivity)mActivity, uid, param);
                ProxyConfig.setInviteGiftListener(new AkListener.onInviteGiftListener() {
                    @Override
                    public void onFinished(int returnCode, JSONObject data) {
                        // Each field stays an empty string when its key is absent, so the branch
                        // tests below never see null.
                        JSONObject js = data.optJSONObject("data");
                        String gift_type = "";
                        String gift_code = "";
                        String error_msg = "";
                        if (js.has("gift_type")) {
                            gift_type = js.optString("gift_type");
                        }
                        if (js.has("gift_code")) {
                            gift_code = js.optString("gift_code");
                        }
                        if (js.has("error_msg")) {
                            error_msg = js.optString("error_msg");
                        }
                        // "autoSend" means the gift went straight to the game. The stored code is
                        // then cleared, so the gift button goes gray again unless the counts are
                        // reached.
                        if (gift_type.equals("autoSend")) {//自动发送
                            //统计日志
                            AKHttpUtil.getEventLog("invitecode_successs_event", ProxyConfig.getInstance().getUserData().getUid(), getRoleInfo());
                            SharePreferencesHelper.getInstance().setCommonPreferences(mContext, Context.MODE_PRIVATE, ProxyConfig.PREFERENCES, "InviteGift", "");
                            ToastUtil.showMessage(mContext, ResourcesUtil.getStringFormResouse(mContext, "wd_get_gift_auto_send_package"));
                        } else if (!gift_code.equals("")) {//复制到粘贴板：），已存在，做缓存，其它地方从缓存取
                            //统计日志
                            AKHttpUtil.getEventLog("invitecode_successs_event", ProxyConfig.getInstance().getUserData().getUid(), getRoleInfo());

                            // A returned code is stored, copied and announced. getInviteCode then
                            // reloads the invite data, and setInviteData uses the stored code to
                            // show the orange copy button.
                            SharePreferencesHelper.getInstance().setCommonPreferences(mContext, Context.MODE_PRIVATE, ProxyConfig.PREFERENCES, "InviteGift", gift_code);
                            copyContent(gift_code);
                            ToastUtil.showMessage(mContext, ResourcesUtil.getStringFormResouse(mContext, "wd_float_toast_copy_giftcode_success"));
                            getInviteCode();
                        } else {
                            WDLogUtil.d("error_msg：" + error_msg);
                            //后台返回错误提示语
                            if (!error_msg.equals("")) {
                                ToastUtil.showMessage(mContext, error_msg);

                            } else {
                                ToastUtil.showMessage(mContext, ResourcesUtil.getStringFormResouse(mContext, "wd_get_gift_auto_send_package"));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 客服中心
     */
    private void customerCenter() {
        // These buttons belong to the customer center page just inflated, and each one swaps in a
        // web page of its own.
        wd_customer_btn_online = (RelativeLayout)findViewById(ResourcesUtil.getViewID(mContext, "wd_customer_btn_online"));
        wd_customer_btn_faq = (RelativeLayout)findViewById(ResourcesUtil.getViewID(mContext, "wd_customer_btn_faq"));
        wd_customer_btn_facbook_fans = (RelativeLayout)findViewById(ResourcesUtil.getViewID(mContext, "wd_customer_btn_facbook_fans"));

        wd_customer_btn_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myCustomer();

            }
        });
        wd_customer_btn_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faqArea();
            }
        });
        wd_customer_btn_facbook_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFB();
            }
        });
    }

    private void giftCenter() {
        wd_giftcenter_invitecode_edt = (EditText)findViewById(ResourcesUtil.getViewID(mContext, "wd_giftcenter_invitecode_edt"));
        // The cursor stays hidden until the field is tapped.
        wd_giftcenter_invitecode_edt.setCursorVisible(false);

        wd_giftcenter_giftcode_tv = (TextView)findViewById(ResourcesUtil.getViewID(mContext, "wd_giftcenter_giftcode_tv"));
        wd_giftcenter_createcode_btn = (Button)findViewById(ResourcesUtil.getViewID(mContext, "wd_giftcenter_createcode_btn"));
        wd_giftcenter_copycode_btn = (Button)findViewById(ResourcesUtil.getViewID(mContext, "wd_giftcenter_copycode_btn"));
        wd_giftcenter_gift_content_tv = (TextView)findViewById(ResourcesUtil.getViewID(mContext, "wd_giftcenter_gift_content_tv"));

        wd_giftcenter_gift_content_tv.setText("");
        wd_giftcenter_giftcode_tv.setText("");

        // The invite code typed in the box is sent to getGiftCode; an empty box gives a toast
        // instead.
        wd_giftcenter_createcode_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AUtils.isFastClick()) {
                    //生成礼包码
                    String inviteCode = wd_giftcenter_invitecode_edt.getText().toString().trim();
                    if (!TextUtils.isEmpty(inviteCode)) {
                        getGiftCode(inviteCode);
                    } else {
                        ToastUtil.showMessage(mContext, ResourcesUtil.getStringFormResouse(mContext, "wd_float_toast_enter_code"));
                    }
                }
            }
        });

        wd_giftcenter_copycode_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String giftCode = wd_giftcenter_giftcode_tv.getText().toString().trim();
                // Copying does nothing while no gift code has been shown yet.
                if (!TextUtils.isEmpty(giftCode)) {
                    copyContent(giftCode);
                    ToastUtil.showMessage(mContext, ResourcesUtil.getStringFormResouse(mContext, "wd_float_toast_copy_giftcode_success"));
                }
            }
        });

        wd_giftcenter_invitecode_edt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                wd_giftcenter_invitecode_edt.setCursorVisible(true);
            }
        });

        //初始化界面
        wd_giftcenter_gift_content_tv.setText(mNewsPlayerGiftContent);
    }


    /**
     * Shows the server's gift code and message in the gift center fields found by the latest
     * giftCenter call.
     */
    private void setGiftDataUI(String code, String gift_content) {
        wd_giftcenter_giftcode_tv.setText(code);
        wd_giftcenter_gift_content_tv.setText(gift_content);
    }

    /**
     * Exchanges an invite code for a gift code, with the same user and role checks and role
     * precedence as getInviteCode. The result comes through the listener on ProxyConfig.
     */
    private void getGiftCode(String code) {
        WDRoleParam param = null;
        UserData mUserData = ProxyConfig.getInstance().getUserData();
        if (mUserData == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
        } else {

            if (WDSdk.getInstance().getOnCreateRoleInfo() != null) {
                param = WDSdk.getInstance().getOnCreateRoleInfo();
            }
            if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
                param = WDSdk.getInstance().getOnEnterRoleInfo();
            }
            if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
                param = WDSdk.getInstance().getOnLevelUpRoleInfo();
            }
            if (param == null) {
                ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));

            } else {
                String uid = ProxyConfig.getInstance().getUserData().getUid();
                //领取礼包码
                AKHttpUtil.getGiftCode((AppCompatActivity)mActivity, uid, code, param);
                ProxyConfig.setGiftCodeListener(new AkListener.onGiftCodeListener() {
                    @Override
                    public void onFinished(int returnCode, JSONObject jsObj) {
                        try {
                            JSONObject data = jsObj.optJSONObject("data");
                            // Missing keys keep these defaults. has_get therefore starts at 0,
                            // which counts as success, and giftcode stays empty when response_data
                            // is absent.
                            int has_get = 0;
                            String code_msg = "";
                            String msg = "";
                            String gift_content = "";
                            String giftcode = "";

                            if (data.has("has_get")) {
                                has_get = data.optInt("has_get");
                            }
                            if (data.has("code_msg")) {
                                code_msg = data.optString("code_msg");
                            }
                            if (data.has("msg")) {
                                msg = data.optString("msg");
                            }
                            if (data.has("response_msg")) {
                                gift_content = data.optString("response_msg");
                            }
                            JSONObject js_response_data = data.optJSONObject("response_data");
                            if (js_response_data != null) {
                                if (js_response_data.has("gift_code")) {
                                    giftcode = js_response_data.optString("gift_code");
                                }
                            }
                            // has_get 0 means the code was created: it is logged and shown with
                            // response_msg. Any other value shows code_msg as a toast.
                            if (has_get == 0) {
                                //统计日志
                                AKHttpUtil.getEventLog("giftcode_create_successs_event", ProxyConfig.getInstance().getUserData().getUid(), getRoleInfo());

                                setGiftDataUI(giftcode, gift_content);
                            } else {
                                ToastUtil.showMessage(mContext, code_msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /******************************************************************************************************************/
    /**
     * 公告
     */
    public void HomeUrl() {
        // Without a logged-in user a toast is shown and no page loads. Otherwise the URL from the
        // user data is loaded with the generic JS plugin.
        if (ProxyConfig.getInstance().getUserData() == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
            return;
        }
        String result = ProxyConfig.getInstance().getUserData().getFbHomeUrl();
        WDLogUtil.d("公告: " + result);
        openWebPage(result);
    }


    /**
     * 网页充值
     */
    private void openMoney()
    {
        // Builds the recharge URL from the uid and the chosen role and opens it with the payment
        // JS bridge. This method checks login through WDSdk's user data, while the uid itself is
        // read from ProxyConfig's.
        WDRoleParam param = null;
        WDPayParam payParam = null;

        if (WDSdk.getInstance().getUserData() == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));

        }  else {

            if (WDSdk.getInstance().getOnCreateRoleInfo() != null) {
                param = WDSdk.getInstance().getOnCreateRoleInfo();
            }
            if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
                param = WDSdk.getInstance().getOnEnterRoleInfo();
            }
            if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
                param = WDSdk.getInstance().getOnLevelUpRoleInfo();
            }
            if (param == null) {

                ToastUtil.showToast(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
            } else {

                if (payParam == null) {
                    payParam = new WDPayParam();
                }
                // The pay parameters carry only the server and role fields copied from the chosen
                // role.
                payParam.setServerId(param.getServerId());
                payParam.setServerName(param.getServerName());
                payParam.setRoleId(param.getRoleId());
                payParam.setRoleName(param.getRoleName());

                String uid = ProxyConfig.getInstance().getUserData().getUid();

                String strUrl = AKHttpUtil.getWebPay(uid, param, payParam);
                openWebPayPage(strUrl);
            }
        }

    }

    /**
     * 我的客服（在线客服）
     */
    public void myCustomer() {
        // The title, back button and web page are swapped in before the login check, so without a
        // user the empty web page stays on screen next to the toast.
        wdproxy_title_bar_title.setText(ResourcesUtil.getStringId(mActivity, "wd_float_customercenter_online"));
        viewBackKey(true);
        changeView("wdproxy_float_menu_center_web_v2");



        if ( WDSdk.getInstance().getUserData() == null ) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(),
                    ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_pleaseentergameuse"));
        } else if ( WDSdk.getInstance().getUserData() !=null) {

            WDRoleParam param = null;

            if (WDSdk.getInstance().getOnCreateRoleInfo() != null) {
                param = WDSdk.getInstance().getOnCreateRoleInfo();
            }
            if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
                param = WDSdk.getInstance().getOnEnterRoleInfo();
            }
            if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
                param = WDSdk.getInstance().getOnLevelUpRoleInfo();
            }

            // With no role reported yet, a role with empty fields is used, so the chat still opens
            // with blank server and role values.
            if (param == null) {
                param = new WDRoleParam();
                param.setRoleId("");
                param.setRoleName("");
                param.setServerId("");
                param.setServerName("");
            }

            String channel ;

            // The channel is "2" only when the configured host exactly equals the release host
            // string, and "1" for any other host.
            if (ProxyConfig.getHost().equals("http://sdk-release.example")) {
                //外网
                channel = "2";
            } else {
                //内网
                channel = "1";
            }

            // Every user-supplied value is passed through Uri.encode, so a nickname like "A B" is
            // sent as A%20B and a stray & cannot split the query.
            String strUrl = "http://support.example/home/customer/normalChat" + "?" +
                    "fromId=" + Uri.encode(WDSdk.getInstance().getUserData().getUid()) + "&" +
                    "fromName=" + Uri.encode(WDSdk.getInstance().getUserData().getNickname()) + "&" +
                    "server_id=" + Uri.encode(param.getServerId()) + "&" +
                    "server_name=" + Uri.encode(param.getServerName()) + "&" +
                    "role_id=" + Uri.encode(param.getRoleId()) + "&" +
                    "role_name=" + Uri.encode(param.getRoleName()) + "&" +
                    "channel=" + channel;
            WDLogUtil.d( "客服url = " + strUrl);
            openWebPage(strUrl);
        }
    }

    /**
     * openFB
     */
    private void openFB() {
        // The title and back button are set up like the other customer sub-pages, then the fans
        // URL held in ProxyConfig is loaded.
        wdproxy_title_bar_title.setText(ResourcesUtil.getStringId(mActivity, "wd_float_customercenter_fans"));
        viewBackKey(true);
        changeView("wdproxy_float_menu_center_web_v2");

        String result = ProxyConfig.sFacebook_Fans_Url;

        WDLogUtil.d("Facebook粉丝团: " + result);
        openWebPage(result);
    }

    /**
     * faQ专区
     **/
    public void faqArea() {
        // The FAQ page is requested for the SDK's current language as mapped by getLanguage, with
        // channel fixed at 2 and the game id.
        wdproxy_title_bar_title.setText(ResourcesUtil.getStringId(mActivity, "wd_float_customercenter_faq"));
        viewBackKey(true);
        changeView("wdproxy_float_menu_center_web_v2");

        String language = getLanguage(LanguageUtil.getSdkLanguage());

        String strUrl = "http://support.example/admin/question/faqNormal" + "?language=" + language + "&channel=2" + "&gameId=" + ProxyConfig.getGameId();
        WDLogUtil.d( "FAQ专区: " + strUrl);
        openWebPage(strUrl);
    }

    /**
     * 获取语言
     */
    private String getLanguage(String language) {
        // Maps an SDK language code to one of four FAQ languages. "th" and "vi" keep their codes,
        // "zh"/"cn" in either case become "cn", "hk"/"tw" in either case become "tw", and every
        // other code, listed or not, becomes "en". Matching is case-sensitive, so "Th" gives "en".
        // A null argument throws NullPointerException from the switch.
        String strLanguage = "en";
        switch (language) {
            case "af":
                strLanguage = "en";
                break;
            case "ar":
                strLanguage = "en";
                break;
            case "bn":
                strLanguage = "en";
                break;
            case "cs":
                strLanguage = "en";
                break;
            case "da":
                strLanguage = "en";
                break;
            case "de":
                strLanguage = "en";
                break;
            case "el":
                strLanguage = "en";
                break;
            case "en":
                strLanguage = "en";
                break;
            case "es-rES":
                strLanguage = "en";
                break;
            case "fi":
                strLanguage = "en";
                break;
            case "fr":
                strLanguage = "en";
                break;
            case "gu":
                strLanguage = "en";
                break;
            case "hi":
                strLanguage = "en";
                break;
            case "hr":
                strLanguage = "en";
                break;
            case "hu":
                strLanguage = "en";
                break;
            case "id":
                strLanguage = "en";
                break;
            case "in":
                strLanguage = "en";
                break;
            case "it":
                strLanguage = "en";
                break;
            case "ja":
                strLanguage = "en";
                break;
            case "kn":
                strLanguage = "en";
                break;
            case "ko":
                strLanguage = "en";
                break;
            case "ml":
                strLanguage = "en";
                break;
            case "mr":
                strLanguage = "en";
                break;
            case "ms":
                strLanguage = "en";
                break;
            case "nb":
                strLanguage = "en";
                break;
            case "nl":
                strLanguage = "en";
                break;
            case "pa":
                strLanguage = "en";
                break;
            case "pl":
                strLanguage = "en";
                break;
            case "pt":
                strLanguage = "en";
                break;
            case "pt-rPT":
                strLanguage = "en";
                break;
            case "ru":
                strLanguage = "en";
                break;
            case "sk":
                strLanguage = "en";
                break;
            case "sv":
                strLanguage = "en";
                break;
            case "ta":
                strLanguage = "en";
                break;
            case "te":
                strLanguage = "en";
                break;
            case "th":
                strLanguage = "th";
                break;
            case "tl":
                strLanguage = "en";
                break;
            case "tr":
                strLanguage = "en";
                break;
            case "vi":
                strLanguage = "vi";
                break;
            case "zh":
                strLanguage = "cn";
                break;
            case "cn":
                strLanguage = "cn";
                break;
            case "CN":
                strLanguage = "cn";
                break;
            case "ZH":
                strLanguage = "cn";
                break;
            case "hk":
                strLanguage = "tw";
                break;
            case "HK":
                strLanguage = "tw";
                break;
            case "tw":
                strLanguage = "tw";
                break;
            case "TW":
                strLanguage = "tw";
                break;
            default:
                strLanguage = "en";
        }
        return strLanguage;
    }

    private void openWebPage(String strUrl) {
        // The interface is added before loadUrl because a WebView only exposes JS interfaces on
        // pages loaded after they are added. The page can then call window.webplugin's back and
        // refresh.
        webpageInit();
        mWebView.addJavascriptInterface(new webplugin(), webplugin.ANDROIDJSPLUG);
        mWebView.loadUrl(strUrl);
    }

    /**
     * openWebPayPage（支付专用）
     *
     * @param strUrl
     */
    private void openWebPayPage(String strUrl) {
        webpageInit();
        // Used only for recharge, which exposes the payment plugin under "androidPayJSPlug"
        // instead of webplugin.
        mWebView.addJavascriptInterface(new PayJsplugin(), "androidPayJSPlug");
        mWebView.loadUrl(strUrl);
    }

    private void webpageInit() {
        // The WebView is looked up in the page currently in the frame, so changeView must have
        // added a web layout first; otherwise findViewById returns null.
        mWebView = (WebView)findViewById(ResourcesUtil.getViewID(mContext, "openwebview"));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Scripts, DOM storage and databases are on so the hosted pages and their JS bridges work;
        // local file access is off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Images load automatically from API 19 (KitKat) up; older versions start with automatic
        // image loading off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);

        } else {
            webSettings.setLoadsImagesAutomatically(false);

        }

        // New client objects are set on each load; they carry link handling and back-button
        // updates.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());

    }


    /**
     * Passes dialogs and progress to the default handling and only adds back-button updates when a
     * page title arrives.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, final JsResult result) {

            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {


            return super.onJsConfirm(view, url, message, result);

        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Only on pages outside the customer center does the back button follow web history.
            // Customer sub-pages set it visible themselves, because it also leads back to the
            // customer center.
            if (higherMenu == 0) {
                if (view.canGoBack()) {
                    viewBackKey(true);
                } else {
                    viewBackKey(false);
                }
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    /**********************
     * 主要功能是与Js交互，并回调
     ********************/
    public class webplugin {

        /**
         * 定义ANDROID的JS插件对像的名称
         */
        public static final String ANDROIDJSPLUG = "webplugin";

        /**
         * JavaScript calls arrive on a WebView background thread, and WebView must be used on the
         * UI thread, so the work is posted to this view's message queue.
         */
        @JavascriptInterface
        public void back() {
            post(new Runnable() {
                @Override
                public void run() {
                    // Going back is guarded because the page may call back when there is no
                    // history or after the WebView reference is gone.
                    try {
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void refresh() {
            // The reload runs on the UI thread through post, for the same reason as back.
            post(new Runnable() {
                @Override
                public void run() {
                    mWebView.reload();
                }
            });
        }

        @JavascriptInterface
        public void closeweb() {

        }
    }

    /**
     * webview辅助类
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 如果检测到是一个URI,适应URI的规范
            if (url.indexOf(":") == -1) {
                url = "http://" + url;
            }
            // 处理application能打开的Url
            if (url.startsWith("http:") || url.startsWith("https:")) {
                // An http or https link ending in .apk is handed to the system as an ACTION_VIEW
                // intent and returns true, so the WebView does not load it.
                if (url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ((Activity)mContext).startActivity(intent);
                    return true;
                } else {
                    // Other web links get the default result, which lets the WebView load them
                    // itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else {
                // Any other scheme, such as tel:123, goes to an external app. When no app handles
                // it, the error is logged and the link is still consumed by returning true.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    ((Activity)mContext).startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    WDLogUtil.d("Error opening external app " + url + ": " + ex.toString());
                }
                return true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Only one close listener is kept; a second call replaces the first. Returns this so calls can
     * be chained.
     */
    public DcSlideView addFloatMenuCloseClick(floatMenuCloseClick floatMenuCloseClick) {
        this.floaCloseClick = floatMenuCloseClick;
        return this;
    }

    /**
     * Replaces any earlier item listener and returns this for chaining.
     */
    public DcSlideView addFloatMenuItemClick(floatMenuItemClick floatMenuItemClick) {
        this.floatMenuItemClick = floatMenuItemClick;
        return this;
    }

    /**
     * Once cleared, menu taps still switch pages but nobody is told about them.
     */
    public DcSlideView removeFloatMenuItemClick() {
        this.floatMenuItemClick = null;
        return this;
    }

    /**
     * Same precedence as the request methods: level-up, then enter, then create info. The result
     * is null when none has been reported, and it is passed as-is to the event logs.
     */
    private WDRoleParam getRoleInfo() {
        WDRoleParam param = null;
        if (WDSdk.getInstance().getOnCreateRoleInfo() != null) {
            param = WDSdk.getInstance().getOnCreateRoleInfo();
        }
        if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
            param = WDSdk.getInstance().getOnEnterRoleInfo();
        }
        if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
            param = WDSdk.getInstance().getOnLevelUpRoleInfo();
        }

        return param;
    }

    /**
     * 复制内容到粘贴板
     */
    private void copyContent(String copy) {
        // Replaces the system clipboard with the text under the fixed label "Label". This must run
        // with a Context that can reach the clipboard service.
        ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", copy);
        cm.setPrimaryClip(mClipData);
    }
}
