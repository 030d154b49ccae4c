/*
 * Activity that shows one news story, identified by the extra string, in a WebView loaded from the
 * first stored server base URL, and lets the user toggle between the summary and full pages. The
 * share button opens a bottom popup grid whose first three items either save a capture of the page
 * to the gallery or send the current page URL to WeChat as a chat or timeline message. The hidden
 * button dismisses that popup. sWebUrl is shared state: initWebView sets it on every load, and
 * sendWechat shares whatever it holds. The popup dims the window to 0.4 alpha, and its dismiss
 * listener restores full opacity.
 */
package com.example.lxp.news.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.example.lxp.news.R;
import com.example.lxp.news.adapter.ShareViewAdapter_160419_Destin;
import com.example.lxp.news.model.sUrl_allLanguage_serverNews_cn;
import com.example.lxp.news.utils.Share;
import com.example.lxp.news.utils.WXUtil;
import com.example.lxp.news.utils.WebViewOverScrollDecorAdapter;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;

public class NewsContentActivity extends SwipeBackActivity {

    String id;
    PopupWindow window;
    private GridView gvSuperNewsShareView;
    private WebView wvWebview;
    String sWebUrl;
    @Bind(R.id.sildingFinishLayout)
    LinearLayout sildingFinishLayout;

    private LinearLayout layout;

    GestureDetector gd;
    /**
     * When true, the next initWebView call loads the full page. Starting false makes the first
     * load in onCreate the summary page.
     */
    boolean bIsfull = false;
    /**
     * Drives only the toggle icon: while true, the next cutover tap sets the stack icon and flips
     * this to false. It flips on each tap alongside bIsfull.
     */
    boolean bCutover = true;
    @Bind(R.id.cutover_view)
    ImageView cutover_view;
    public IWXAPI api;

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Grid icons in display order. Positions match the share item click handler: 0 saves to the
     * gallery, 1 sends to a chat and 2 sends to the timeline.
     */
    private int[] iShareImages = {R.drawable.photo, R.drawable.weixin, R.drawable.friend, R.drawable.weibo};

    /**
     * Queried from the ActiveAndroid table when the activity object is constructed, before
     * onCreate. initWebView reads element 0 as the server base URL, so the table needs at least
     * one row.
     */
    List url = new Select().from(sUrl_allLanguage_serverNews_cn.class).execute();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        ButterKnife.bind(this);
        sildingFinishLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);// hide status bar
        // This string serves as both the folder and the file prefix in the page URL.
        id = getIntent().getStringExtra("extra");
        wvWebview = findViewById(R.id.webview);
        initWebView();

        // Registration happens in onCreate, before any share tap can reach sendWechat through api.
        Register();

        new VerticalOverScrollBounceEffectDecorator(
                new WebViewOverScrollDecorAdapter(wvWebview),
                1.5f,
                0.5f,
                1f);
        //设置webview的滑动为弹性滑动
        layout = findViewById(R.id.web_layout);

        wvWebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not start.
                return true;
            }
        });
    }
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @OnClick({R.id.share, R.id.cutover, R.id.hidden})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hidden:
                // There is no popup to dismiss until share has been tapped once.
                if (window != null) {
                    window.dismiss();
                }

                break;
            case R.id.share:
                vShare();
                break;
            case R.id.cutover:
                // Each tap reloads the page in the other mode, because initWebView flips bIsfull
                // itself.
                initWebView();
                if (bCutover) {
                    cutover_view.setImageResource(R.drawable.stack);
                    bCutover = false;
                }else {
                    cutover_view.setImageResource(R.drawable.stack1);
                    bCutover = true;
                }
                break;
        }
    }

    /**
     * Example: with base URL B and id 42, the first call loads B/42/42_app_summary_upyun.html and
     * the next loads B/42/42_app_full_upyun.html, alternating after that. The client is set after
     * loadUrl on each call.
     */
    public void initWebView() {
        if (bIsfull) {
            bIsfull = false;
            sWebUrl = ((sUrl_allLanguage_serverNews_cn) url.get(0)).getsUrl_allLanguage_serverNews_cn()
                    + "/" + id + "/" + id + "_app_full_upyun.html";
            wvWebview.getSettings().setJavaScriptEnabled(true);
            wvWebview.loadUrl(sWebUrl);
            wvWebview.setWebViewClient(new NewsWebViewClient());
        } else {
            bIsfull = true;
            sWebUrl = ((sUrl_allLanguage_serverNews_cn) url.get(0)).getsUrl_allLanguage_serverNews_cn()
                    + "/" + id + "/" + id + "_app_summary_upyun.html";
            wvWebview.getSettings().setJavaScriptEnabled(true);
            wvWebview.loadUrl(sWebUrl);
            wvWebview.setWebViewClient(new NewsWebViewClient());
        }

    }

    private class NewsWebViewClient extends WebViewClient {
        /**
         * Loads every link in this same WebView instead of handing it elsewhere, and returns true
         * because the load is handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private void sendWechat(int TARGET_SCENE) {

        WXWebpageObject webpage = new WXWebpageObject();
        // Shares whichever page, summary or full, was loaded last.
        webpage.webpageUrl = sWebUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "超级新闻";
        msg.description = "超级新闻";
        Bitmap thump = BitmapFactory.decodeResource(getResources(), R.drawable.weixin);
        msg.thumbData = WXUtil.bmpToByteArray(thump, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // Scene 1 posts to a chat and scene 2 to the timeline; any other value leaves scene unset.
        switch (TARGET_SCENE) {
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        api.sendReq(req);
    }

    private void Register() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Shows the save-success dialog. Both its ok and black text views only dismiss it, and a touch
     * outside cancels it too.
     */
    private void Xiangce() {
        View viewDialogShareToCameraSuccess = View.inflate(
                NewsContentActivity.this, R.layout.dialog_share_to_picture_success, null);
        final Dialog dialogShareToCameraSuccess = new Dialog(NewsContentActivity.this,
                R.style.shareToCameraSuccessDialog);
        dialogShareToCameraSuccess.setContentView(viewDialogShareToCameraSuccess);
        dialogShareToCameraSuccess.setCanceledOnTouchOutside(true);
        TextView tvOk = viewDialogShareToCameraSuccess.findViewById(
                R.id.tv_dialog_share_to_camera_success_ok);
        TextView black= viewDialogShareToCameraSuccess.findViewById(R.id.black);

        black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShareToCameraSuccess.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShareToCameraSuccess.dismiss();
            }
        });
        dialogShareToCameraSuccess.show();
     }


    private void vShare() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A new popup is built on each share tap and stored in window, which is the popup the
        // hidden click dismisses.
        View shareView = LayoutInflater.from(NewsContentActivity.this).inflate(R.layout.share, null);
        //新建一个popupwindow,将PopupWindow设置成自定义View
        window = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        gvSuperNewsShareView = shareView.findViewById(R.id.sharetable);

        ShareViewAdapter_160419_Destin adapter_sharePopupWindow = new ShareViewAdapter_160419_Destin(iShareImages, NewsContentActivity.this);

        gvSuperNewsShareView.setAdapter(adapter_sharePopupWindow);

        gvSuperNewsShareView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Captures the current WebView and saves it to the gallery; the success
                        // dialog appears only when saving returns true.
                        Bitmap bm3 = Share.captureWebView(wvWebview, NewsContentActivity.this);
                        boolean bReturn = Share.saveBitmapToCamera(NewsContentActivity.this, bm3, null);
                        if (bReturn) {
                            Xiangce();
                        } else {
                            Toast.makeText(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        sendWechat(1);
                        break;
                    case 2:
                        sendWechat(2);
                        break;
                }
            }
        });

        // Restores the full window opacity that the dimming at the end of this method lowers.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // A background drawable is set so that outside touches and back can dismiss the focusable
        // popup.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.update();

        window.setAnimationStyle(R.style.PopupAnimation);
        window.setSoftInputMode(512);

        // Anchored through the bottom view's window at the bottom edge, with no offset.
        window.showAtLocation((View) findViewById(R.id.bottom), Gravity.BOTTOM, 0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置透明度为0.4
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

    }

}
