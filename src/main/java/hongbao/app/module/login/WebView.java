/*
 * Hosts a WebView screen whose title bar, share target and page source are all chosen by integer
 * extras from the launching Intent. onCreate reads the "type" extra first, then initView uses it
 * to set the title and optional detail button, store the Serializable "bean" extra and push
 * incremented read counts into static fields of list screens. initWebView configures the WebView
 * for that type, and initData then loads a page picked by the separate "webUrl" extra. rightClick
 * sends the stored bean to a share screen, and MyWebViewClient hands links to outside apps and
 * hides the loading dialog.
 */
package hongbao.app.module.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.base.Constants;
import hongbao.app.common.utils.ProgressDialogUtil;
import hongbao.app.module.funnyVideo.FunnyVideo;
import hongbao.app.module.funnyVideo.activity.FunnyVideoShare;
import hongbao.app.module.funnyVideo.bean.VideoListBean;
import hongbao.app.module.lifeInformation.newsList.CJ;
import hongbao.app.module.lifeInformation.newsList.KJ;
import hongbao.app.module.lifeInformation.newsList.News;
import hongbao.app.module.lifeInformation.newsList.TY;
import hongbao.app.module.lifeInformation.newsList.YL;
import hongbao.app.module.readNewspaper.activity.ReadNewspaperShare;
import hongbao.app.module.readNewspaper.bean.ReadNewspaperBean;
import hongbao.app.module.readNewspaper.fragment.EntertainmentFragment;
import hongbao.app.module.readNewspaper.fragment.FashionFragment;
import hongbao.app.module.readNewspaper.fragment.FinanceFragment;
import hongbao.app.module.readNewspaper.fragment.MilitaryFragment;
import hongbao.app.module.readNewspaper.fragment.SportsFragment;
import hongbao.app.module.readNewspaper.fragment.TVListFragment;
import hongbao.app.module.readNewspaper.fragment.TechnologyFragment;
import hongbao.app.module.readNewspaper.fragment.TopLineFragment;
import hongbao.app.module.sendFlash.activity.PublicNumberShare;
import hongbao.app.module.sendFlash.activity.SendFlashZyDetail;
import hongbao.app.module.sendFlash.bean.SendFlashTopicBean;

/**
 * 页面url加载
 */
public class WebView extends BaseActivity {

    /**
     * Set only for type 3; passed to ReadNewspaperShare when the title's right button is tapped.
     */
    private ReadNewspaperBean readNewspaper;

    private android.webkit.WebView mWebView;
    private CookieManager cookie;

    /**
     * Set only for type 2; read by both the detail button and the type 2 share action.
     */
    private VideoListBean videoListBean;
    private SendFlashTopicBean sendFlashTopicBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_web_view);
        // Must be read before initView and initWebView, because both branch on it; a missing extra
        // gives 0, which matches no branch in either method.
        type = getIntent().getIntExtra("type",0);
        initView();
        initData();
    }
    private TextView tv_detail;
    int type;
    RelativeLayout rl_layout;

    private void initView(){
        rl_layout = (RelativeLayout) findViewById(R.id.rl_title);
        mWebView = (android.webkit.WebView) findViewById(R.id.web_view);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        // The listener is attached for every type, but only the type 2 branch can make the button
        // visible, and only when the bean's product ID is non-empty.
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(WebView.this,SendFlashZyDetail.class);
                intent.putExtra("id",videoListBean.getProductId());
                startActivity(intent);
            }
        });
        // Each branch sets the title from the "title" extra; types 2, 3 and 4 also show the share
        // icon on the right and keep the bean that rightClick will forward.
        if (type == 1){
            tv_detail.setVisibility(View.GONE);
            setTitleImg(0, getIntent().getStringExtra("title"), 0);

        }else if (type == 2){
            setTitleImg(0, getIntent().getStringExtra("title"), R.drawable.project_title_enjoy);
            videoListBean = (VideoListBean) getIntent().getSerializableExtra("bean");
            if (videoListBean.getProductId().length() > 0){
                tv_detail.setVisibility(View.VISIBLE);
            }else{
                tv_detail.setVisibility(View.GONE);
            }
            // Writes play count plus one into static fields of two list screens; a play count of
            // 41 stores 42 in both. The try/catch keeps a failure here from skipping initWebView.
            try{
                FunnyVideo.read_num = videoListBean.getPlayCount() + 1;
                TVListFragment.read_num = videoListBean.getPlayCount() + 1;
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if (type == 3){
            tv_detail.setVisibility(View.GONE);
            setTitleImg(0, getIntent().getStringExtra("title"), R.drawable.project_title_enjoy);
            readNewspaper = (ReadNewspaperBean) getIntent().getSerializableExtra("bean");
            // Same pattern as type 2, copying read count plus one into the static read_num of all
            // twelve news list classes; any exception is logged and setup continues.
            try{
                TopLineFragment.read_num = readNewspaper.getReadnum() + 1;
                MilitaryFragment.read_num = readNewspaper.getReadnum() + 1;
                EntertainmentFragment.read_num = readNewspaper.getReadnum() + 1;
                SportsFragment.read_num = readNewspaper.getReadnum() + 1;
                TechnologyFragment.read_num = readNewspaper.getReadnum() + 1;
                FashionFragment.read_num = readNewspaper.getReadnum() + 1;
                FinanceFragment.read_num = readNewspaper.getReadnum() + 1;
                News.read_num = readNewspaper.getReadnum() + 1;
                YL.read_num = readNewspaper.getReadnum() + 1;
                TY.read_num = readNewspaper.getReadnum() + 1;
                KJ.read_num = readNewspaper.getReadnum() + 1;
                CJ.read_num = readNewspaper.getReadnum() + 1;
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if (type == 4){
            tv_detail.setVisibility(View.GONE);
            setTitleImg(0, getIntent().getStringExtra("title"), R.drawable.project_title_enjoy);
            sendFlashTopicBean = (SendFlashTopicBean) getIntent().getSerializableExtra("bean");
        }else if (type == 5){
            tv_detail.setVisibility(View.GONE);
            setTitleImg(0, getIntent().getStringExtra("title"), 0);
        }else if (type == 6){
            tv_detail.setVisibility(View.GONE);
            setTitleImg(0, getIntent().getStringExtra("title"), 0);
        }else if (type == 7){
            tv_detail.setVisibility(View.GONE);
            setTitleImg(0, getIntent().getStringExtra("title"), 0);
        }

        // Runs after the type branches because the cache mode depends on type, and before initData
        // so the client and settings are in place before any page loads.
        initWebView();
    }

    @Override
    protected void rightClick() {
        super.rightClick();
       // 2分享有奖视频  3读报有奖分享 4 公众号分享
        if (type == 2){
            Intent intentTurn = new Intent(WebView.this, FunnyVideoShare.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", videoListBean);
            intentTurn.putExtras(bundle);
            startActivity(intentTurn);
        }else if (type == 3){
            Intent intentTurn = new Intent(WebView.this, ReadNewspaperShare.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", readNewspaper);
            intentTurn.putExtras(bundle);
            startActivity(intentTurn);
        }else if (type == 4){

            Intent intentTurn = new Intent(WebView.this, PublicNumberShare.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", sendFlashTopicBean);
            intentTurn.putExtras(bundle);
            startActivity(intentTurn);
    }}

    private void initWebView(){
        //设置webView的一些属性
        cookie = CookieManager.getInstance();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用js
        // Only type 1 prefers cached content, serving a cached copy even when stale and using the
        // network only when nothing is cached.
        if(type == 1){
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置缓存(适用于离线浏览,离线缓存机制)
        }
        webSettings.setAllowFileAccess(false);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 不保存密码
        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDisplayZoomControls(false);
        }
        // Without this client the WebView would hand link clicks to the system by default;
        // MyWebViewClient decides routing and manages the loading dialog.
        mWebView.setWebViewClient(new MyWebViewClient());
    }

    private void initData() {
        // A different extra from "type"; values outside 1 to 7, including the default 0, leave the
        // WebView empty.
        int webType = getIntent().getIntExtra("webUrl",0);
        switch (webType){
            case 1:
                mWebView.loadUrl("file:///android_asset/zhuce.html");
                break;
            case 2:
                loadIntentUrl(getIntent().getStringExtra("url"));
                break;
            case 3:
                loadIntentUrl(getIntent().getStringExtra("url"));
                break;
            case 4:
                loadIntentUrl(getIntent().getStringExtra("url"));
                break;
            case 5:
                mWebView.loadUrl(Constants.ONEACTION_USER);
                break;
            case 6:
                mWebView.loadUrl(Constants.ONEACTION_HELP);
                break;
            case 7:
                mWebView.loadUrl(Constants.PRODUCT_FB);
                break;
        }
    }

    /**
     * Trims the value and loads it only when the trimmed string has an http or https scheme; null,
     * a file: URL or a custom scheme is ignored and nothing loads.
     */
    private void loadIntentUrl(String url) {
        if (url != null && URLUtil.isNetworkUrl(url.trim())) {
            mWebView.loadUrl(url.trim());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The superclass teardown runs first, then the WebView's resources are released; the view
        // must not be used after this.
        mWebView.destroy();
    }
    /**
     * 处理页面加载与链接跳转
     *
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // Returning true tells the WebView the URL was dealt with here and must not be loaded
            // in this view.
            boolean handled = true;
            ProgressDialogUtil.showLoading(WebView.this);
            // Mail, map and phone links go to whichever app handles them; a failure to start one
            // is only logged, so the result stays true.
            if ((url != null && url.startsWith("mailto:")) || url.startsWith("geo:") || url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url != null) {
                // Any other link is also offered to an outside app through ACTION_VIEW, so in-page
                // navigation normally leaves this screen.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url.trim());
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                    // With no activity to take the link, returning false lets the WebView load it
                    // itself; the loading dialog then stays up until onPageFinished dismisses it.
                    handled = false;
                }
            } else {
                view.loadUrl(url);
            }
            if (handled) {
                ProgressDialogUtil.dismiss(WebView.this);
            }
            return handled;
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            // Closes the dialog opened in shouldOverrideUrlLoading when the page finishes loading
            // in this view.
            ProgressDialogUtil.dismiss(WebView.this);
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            // Turns JavaScript on again at every page start, in addition to the setting applied in
            // initWebView.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


}
