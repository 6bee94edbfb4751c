/*
 * Shows a swipeable card carousel of items fetched through UnitaryModule, with top and bottom bars
 * sized by screen size. initView sets margins, bar heights and the help, record and back buttons,
 * and initData then asks for the list. onResume sends a second request with the same arguments.
 * Both responses arrive in successHandle and are told apart by the request code passed to each
 * ResultHandler. The first builds the adapter. The second rewrites the need count of the single
 * card chosen by the static oprate_position. onActivityResult takes a picked region, shows its
 * name and opens Transfer.
 */
package hongbao.app.module.manager.unitary;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.base.Constants;
import hongbao.app.common.data.mode.UnitaryModule;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.module.login.WebView;
import hongbao.app.module.main.bean.RegionBean;
import hongbao.app.module.manager.bean.UnitaryListBean;
import hongbao.app.module.sendFlash.ShadowTransformer;
import hongbao.app.module.splash.Transfer;

import java.util.ArrayList;
import java.util.List;

/**
 * 一元专区
 */
public class Unitary extends BaseActivity{

    /**
     * Carousel pager: its margins are set in initView, but it gets an adapter only after the first
     * non-empty list response.
     */
    private ViewPager mViewPager;

    private CardPagerAdapter mCardAdapter;

    private ShadowTransformer mCardShadowTransformer;

    /**
     * Adapter backing list: the fetched list repeated 1000 times, cleared on every list response.
     */
    private List<UnitaryListBean> treasureBeanList = new ArrayList<>();

    /**
     * listBean holds the list response, and listBeanResresh holds the resume response, which is
     * read only at oprate_position.
     */
    private List<UnitaryListBean> listBean;
    private List<UnitaryListBean> listBeanResresh;

    /**
     * Request codes wrapped in each ResultHandler and handed back as netNum to successHandle.
     */
    private static final int ONEGRADTREASURELIST = 0;
    private static final int GETYETNUM = 1;
    private TextView tv_title_top;
    private ImageView iv_unitary_help;
    private ImageView iv_unitary_record;
    private RelativeLayout rl_huaguoshan_title;
    private LinearLayout ll_bottom;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.unitary);
        initView();
        initData();
    }

    /**
     * Index of the card whose need count the next resume response should rewrite, or -1 for none;
     * the GETYETNUM branch resets it after use.
     */
    public static int oprate_position = -1;

    private void initView() {

        // 适配 ViewPager
        mViewPager = (ViewPager)findViewById(R.id.viewPager);
        // The margins depend only on an exact width match, then on height. For example, 1080x1920
        // gets 60 top and 95 bottom, 1080x2160 gets 35 and 75, and a width not listed here gets 60
        // and 95.
        if (App.getInstance().getDisplayWidth() == 1080){
            if (App.getInstance().getDisplayHeight() != 1920){

                // Only the exact model string "MHA-AL00" among 1080-wide screens without height
                // 1920 gets the widest margins, 75 top and 110 bottom.
                if ("MHA-AL00".equals(android.os.Build.MODEL)) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                    margin.setMargins(0, DipToPx.dip2px(this, 75),0, DipToPx.dip2px(this, 110));
                    mViewPager.setLayoutParams(margin);
                } else {

                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                    margin.setMargins(0, DipToPx.dip2px(this, 35),0, DipToPx.dip2px(this, 75));
                    mViewPager.setLayoutParams(margin);
                }
            }else {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                margin.setMargins(0, DipToPx.dip2px(this, 60),0, DipToPx.dip2px(this, 95));
                mViewPager.setLayoutParams(margin);
            }
        }else if (App.getInstance().getDisplayWidth() == 720){
            if (App.getInstance().getDisplayHeight() != 1280){
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                margin.setMargins(0, DipToPx.dip2px(this, 35),0, DipToPx.dip2px(this, 75));
                mViewPager.setLayoutParams(margin);
            }else {
                // On 720x1280 screens, a model string containing "OPPO" gets the tighter 35/75
                // margins instead of 60/95.
                if (Build.MODEL.contains("OPPO")) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                    margin.setMargins(0, DipToPx.dip2px(this, 35),0, DipToPx.dip2px(this, 75));
                    mViewPager.setLayoutParams(margin);
                } else {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                    margin.setMargins(0, DipToPx.dip2px(this, 60),0, DipToPx.dip2px(this, 95));
                    mViewPager.setLayoutParams(margin);
                }
            }
        }else if (App.getInstance().getDisplayWidth() == 768){
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            margin.setMargins(0, DipToPx.dip2px(this, 35),0, DipToPx.dip2px(this, 75));
            mViewPager.setLayoutParams(margin);
        }else if (App.getInstance().getDisplayWidth() == 1440){
            if (App.getInstance().getDisplayHeight() != 2560){
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                margin.setMargins(0, DipToPx.dip2px(this, 35),0, DipToPx.dip2px(this, 75));
                mViewPager.setLayoutParams(margin);
            }else {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
                margin.setMargins(0, DipToPx.dip2px(this, 60),0, DipToPx.dip2px(this, 85));
                mViewPager.setLayoutParams(margin);
            }
        }else {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
            margin.setMargins(0, DipToPx.dip2px(this, 60),0, DipToPx.dip2px(this, 95));
            mViewPager.setLayoutParams(margin);
        }

        // 适配title
        rl_huaguoshan_title = (RelativeLayout) findViewById(R.id.rl_huaguoshan_title);
        // The title height follows the same width and height branches as the pager margins. The
        // params object is edited in place during onCreate, before the first layout pass reads it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_huaguoshan_title.getLayoutParams();
        if (App.getInstance().getDisplayWidth() == 1080){
            if (App.getInstance().getDisplayHeight() != 1920){

                if ("MHA-AL00".equals(android.os.Build.MODEL)) {
                    params.height = DipToPx.dip2px(this,75);
                } else {
                    params.height = DipToPx.dip2px(this,25);
                }
            }else {
                params.height = DipToPx.dip2px(this,70);
            }
        }else if (App.getInstance().getDisplayWidth() == 720){
            if (App.getInstance().getDisplayHeight() != 1280){
                params.height = DipToPx.dip2px(this,45);
            }else {
                params.height = DipToPx.dip2px(this,70);
            }
        }else if (App.getInstance().getDisplayWidth() == 768){
            params.height = DipToPx.dip2px(this,45);
        }else if (App.getInstance().getDisplayWidth() == 1440){
            if (App.getInstance().getDisplayHeight() != 2560){
                params.height = DipToPx.dip2px(this,25);
            }else {
                params.height = DipToPx.dip2px(this,70);
            }
        }else {
            params.height = DipToPx.dip2px(this,70);
        }

        // 适配 ll_bottom
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // The bottom bar is 95 tall on the exact heights 1920, 1280 and 2560 and on widths not
        // listed here, and 75 otherwise, including every 768-wide screen.
        RelativeLayout.LayoutParams paramsBottom = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
        if (App.getInstance().getDisplayWidth() == 1080){
            if (App.getInstance().getDisplayHeight() != 1920){
                paramsBottom.height = DipToPx.dip2px(this,75);
            }else {
                paramsBottom.height = DipToPx.dip2px(this,95);
            }
        }else if (App.getInstance().getDisplayWidth() == 720){
            if (App.getInstance().getDisplayHeight() != 1280){
                paramsBottom.height = DipToPx.dip2px(this,75);
            }else {
                paramsBottom.height = DipToPx.dip2px(this,95);
            }
        }else if (App.getInstance().getDisplayWidth() == 768){
            paramsBottom.height = DipToPx.dip2px(this,75);
        }else if (App.getInstance().getDisplayWidth() == 1440){
            if (App.getInstance().getDisplayHeight() != 2560){
                paramsBottom.height = DipToPx.dip2px(this,75);
            }else {
                paramsBottom.height = DipToPx.dip2px(this,95);
            }
        }else {
            paramsBottom.height = DipToPx.dip2px(this,95);
        }


        // 设置地区
        tv_title_top = (TextView) findViewById(R.id.tv_title_top);
        // The title shows Constants.COUNTY until onActivityResult replaces it with a picked region
        // name.
        tv_title_top.setText(Constants.COUNTY);

        // 帮助
        iv_unitary_help = (ImageView) findViewById(R.id.iv_unitary_help);
        iv_unitary_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebView with a title and the numeric extras webUrl and type, which WebView
                // reads.
                startActivity(new Intent(Unitary.this, WebView.class)
                        .putExtra("title", "帮助")
                        .putExtra("webUrl", 6)
                        .putExtra("type", 6)
                );
            }
        });

        // 记录
        iv_unitary_record = (ImageView) findViewById(R.id.iv_unitary_record);
        iv_unitary_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Unitary.this, UnitaryRecord.class));
            }
        });

        // 返回
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // This runs on every resume, including the first one right after onCreate's initData, so
        // two requests can be in flight together and their responses can come back in either
        // order.
        UnitaryModule.getInstance().oneActionList(new ResultHandler(GETYETNUM), 1, 100);
    }

    private void initData() {
        UnitaryModule.getInstance().oneActionList(new ResultHandler(ONEGRADTREASURELIST), 1, 100);
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        // netNum is the code given to the ResultHandler that made the request, so each response
        // reaches only its own branch.
        switch (netNum) {
            case ONEGRADTREASURELIST:
                treasureBeanList.clear();
                listBean = (List<UnitaryListBean>)obj;
                if (listBean.size() > 0) {
                    // Repeating the list makes a long strip for near-endless swiping; for example,
                    // 3 items give 3000 pages.
                    for (int i = 0; i < 1000; i++) {
                        treasureBeanList.addAll(listBean);
                    }
                    mCardAdapter = new CardPagerAdapter(this);
                    mCardAdapter.setList(treasureBeanList);

                    // The transformer is built from the pager and the finished adapter before both
                    // are attached, and enableScaling(true) turns on its scaling option.
                    mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                    mCardShadowTransformer.enableScaling(true);

                    // 设置 mViewPager 的 adapter 和 Transformer
                    mViewPager.setAdapter(mCardAdapter);
                    mViewPager.setPageTransformer(false, mCardShadowTransformer);
                    // Keeps one page on each side of the current one alive, so neighbouring cards
                    // stay built for the transformer.
                    mViewPager.setOffscreenPageLimit(1);

                    if (treasureBeanList.size() > 1) {
                        // Starting at page 500 leaves room to swipe both ways; with 3 items, page
                        // 500 shows item 500 % 3 = 2.
                        mViewPager.setCurrentItem(500, false);
                    }
                }
                break;
            case GETYETNUM:
                // no card operated on yet, or cards not loaded
                if (oprate_position < 0 || mCardAdapter == null) {
                    break;
                }
                // The response list is indexed with the same position as the adapter list.
                listBeanResresh = (List<UnitaryListBean>)obj;
                // The need count is joinNum minus yetNum, parsed as ints: joinNum "100" and yetNum
                // "37" give "63". Non-numeric strings make parseInt throw, and successHandle
                // passes that on since it declares throws Exception.
                mCardAdapter.list.get(oprate_position).setNeedNum(String.valueOf(Integer.parseInt(listBeanResresh.get(oprate_position).getJoinNum()) - Integer.parseInt(listBeanResresh.get(oprate_position).getYetNum())));
                mCardAdapter.notifyDataSetChanged();
                // Clearing the index stops later resumes from rewriting the same card again.
                oprate_position = -1;
                break;
        }
    }

    /**
     * Empty beans serve as fallbacks when a result leaves out an extra.
     */
    private RegionBean nation = new RegionBean();
    private RegionBean cityNation = new RegionBean();
    private RegionBean countryNation = new RegionBean();
    /**
     * Request code matched in onActivityResult for region picking.
     */
    public static final int SELECTCITY = 2;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECTCITY:
                    // Each extra is optional; an absent one keeps the earlier bean.
                    if (imageReturnIntent.getSerializableExtra("nation") != null) {
                        nation = (RegionBean)imageReturnIntent.getSerializableExtra("nation");
                    }
                    if (imageReturnIntent.getSerializableExtra("city") != null) {
                        cityNation = (RegionBean)imageReturnIntent.getSerializableExtra("city");
                    }
                    if (imageReturnIntent.getSerializableExtra("country") != null) {
                        countryNation = (RegionBean)imageReturnIntent.getSerializableExtra("country");
                    }
                    tv_title_top.setText(countryNation.getRegionName());
                    if (countryNation != null){
                        // Opens Transfer with FLAG_ACTIVITY_NO_ANIMATION, so no transition plays.
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setClass(Unitary.this, Transfer.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

}
