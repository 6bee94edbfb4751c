/*
 * Shows products as a horizontally paged card carousel under the county name as title. onCreate
 * runs initView, which sets pager margins and title height from the screen's pixel width, height
 * and device model, then initDate, which shows a loading dialog and requests products from
 * ShopModule. successHandle receives the result under the PRODUCTS code, repeats the list 1000
 * times and starts the pager in the middle so the user can swipe far in either direction.
 * onActivityResult takes a region-picker result, stores the chosen regions, retitles the screen
 * and opens Transfer.
 */
package hongbao.app.module.sendFlash.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.base.Constants;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ProgressHomeDialogUtil;
import hongbao.app.module.main.bean.RegionBean;
import hongbao.app.module.sendFlash.ShadowTransformer;
import hongbao.app.module.sendFlash.adapter.CardPagerLoveAdapter;
import hongbao.app.module.sendFlash.bean.ProductsBean;
import hongbao.app.module.splash.Transfer;

import java.util.ArrayList;
import java.util.List;

public class SLLove extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView tv_title_top;
    private ViewPager mViewPager;
    private RelativeLayout title;

    private String type = "0";
    /**
     * Request code handed to ResultHandler and matched in successHandle to route the product
     * response.
     */
    private static final int PRODUCTS = 0;
    private CardPagerLoveAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private List<ProductsBean> productsBeanList;
    /**
     * Backing list for the adapter; cleared and refilled on every product response.
     */
    private List<ProductsBean> list = new ArrayList<ProductsBean>();
    /**
     * Request code matched in onActivityResult for the region-picker result.
     */
    public static final int SELECTCITY = 1;
    /**
     * The three regions start as empty beans and are replaced only by non-null extras from the
     * picker.
     */
    private RegionBean nation = new RegionBean();
    private RegionBean cityNation = new RegionBean();
    private RegionBean countryNation = new RegionBean();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_flash_sllove);
        initView();
        initDate();
    }

    private void initDate() {
        ProgressHomeDialogUtil.showLoading(this);
        // A type extra of 1 queries by the intent's id; any other value, including the -1 default
        // when the extra is absent, sends "0" and an empty id.
        if (getIntent().getIntExtra("type", -1) == 1) {
            ShopModule.getInstance()
                    .products(new ResultHandler(PRODUCTS), 1, 100, "", "", getIntent().getStringExtra("id"));
        } else {
            ShopModule.getInstance()
                    .products(new ResultHandler(PRODUCTS), 1, 100, "0", "", "");
        }
    }

    private void initView() {
        tv_title_top = (TextView) findViewById(R.id.tv_title_top);
        tv_title_top.setText(Constants.COUNTY);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Margins depend on exact pixel sizes, converted from dp by dip2px. Example: 1080x1920
        // gives top 80dp and bottom 55dp; 1080 wide with another height gives 75/50 for the
        // "MHA-AL00" model and 65/35 for others; any width not listed falls to the last branch,
        // 80/65.
        if (App.getInstance().getDisplayWidth() == 1080) {
            if (App.getInstance().getDisplayHeight() != 1920) {
                if ("MHA-AL00".equals(Build.MODEL)) {
                    ViewGroup.MarginLayoutParams menuViewLP = (ViewGroup.MarginLayoutParams)
                            mViewPager.getLayoutParams();
                    menuViewLP.setMargins(0, DipToPx.dip2px(this, 75), 0, DipToPx.dip2px(this, 50));
                    mViewPager.setLayoutParams(menuViewLP);
                } else {
                    ViewGroup.MarginLayoutParams menuViewLP = (ViewGroup.MarginLayoutParams)
                            mViewPager.getLayoutParams();
                    menuViewLP.setMargins(0, DipToPx.dip2px(this, 65), 0, DipToPx.dip2px(this, 35));
                    mViewPager.setLayoutParams(menuViewLP);
                }
            } else {
                ViewGroup.MarginLayoutParams menuViewLP = (ViewGroup.MarginLayoutParams)
                        mViewPager.getLayoutParams();
                menuViewLP.setMargins(0, DipToPx.dip2px(this, 80), 0, DipToPx.dip2px(this, 55));
                mViewPager.setLayoutParams(menuViewLP);
            }

        } else if (App.getInstance().getDisplayWidth() == 720) {
            // 720 wide but not 1280 high gives 65/35; exactly 720x1280 gives 65/35 only for models
            // whose name contains "OPPO", and 80/55 for the rest.
            if (App.getInstance().getDisplayHeight() != 1280) {
                ViewGroup.MarginLayoutParams menuViewLP = (ViewGroup.MarginLayoutParams)
                        mViewPager.getLayoutParams();
                menuViewLP.setMargins(0, DipToPx.dip2px(this, 65), 0, DipToPx.dip2px(this, 35));
                mViewPager.setLayoutParams(menuViewLP);
            } else {
                if (Build.MODEL.contains("OPPO")) {
                    ViewGroup.MarginLayoutParams menuViewLP = (ViewGroup.MarginLayoutParams)
                            mViewPager.getLayoutParams();
                    menuViewLP.setMargins(0, DipToPx.dip2px(this, 65), 0, DipToPx.dip2px(this, 35));
                    mViewPager.setLayoutParams(menuViewLP);
                } else {
                    ViewGroup.MarginLayoutParams menuViewLP = (ViewGroup.MarginLayoutParams)
                            mViewPager.getLayoutParams();
                    menuViewLP.setMargins(0, DipToPx.dip2px(this, 80), 0, DipToPx.dip2px(this, 55));
                    mViewPager.setLayoutParams(menuViewLP);
                }
            }
        } else if (App.getInstance().getDisplayWidth() == 768) {
            // Every 768-wide screen gets 65/35 regardless of height.
            ViewGroup.MarginLayoutParams menuViewLP = (ViewGroup.MarginLayoutParams)
                    mViewPager.getLayoutParams();
            menuViewLP.setMargins(0, DipToPx.dip2px(this, 65), 0, DipToPx.dip2px(this, 35));
            mViewPager.setLayoutParams(menuViewLP);
        } else if (App.getInstance().getDisplayWidth() == 1440) {
            // 1440x2560 gives 80/45; 1440 wide with any other height gives 65/35.
            if (App.getInstance().getDisplayHeight() != 2560) {
                ViewGroup.MarginLayoutParams menuViewLP = (ViewGroup.MarginLayoutParams)
                        mViewPager.getLayoutParams();
                menuViewLP.setMargins(0, DipToPx.dip2px(this, 65), 0, DipToPx.dip2px(this, 35));
                mViewPager.setLayoutParams(menuViewLP);
            } else {
                ViewGroup.MarginLayoutParams menuViewLP = (ViewGroup.MarginLayoutParams)
                        mViewPager.getLayoutParams();
                menuViewLP.setMargins(0, DipToPx.dip2px(this, 80), 0, DipToPx.dip2px(this, 45));
                mViewPager.setLayoutParams(menuViewLP);
            }
        } else {
            ViewGroup.MarginLayoutParams menuViewLP = (ViewGroup.MarginLayoutParams)
                    mViewPager.getLayoutParams();
            menuViewLP.setMargins(0, DipToPx.dip2px(this, 80), 0, DipToPx.dip2px(this, 65));
            mViewPager.setLayoutParams(menuViewLP);
        }


        title = (RelativeLayout) findViewById(R.id.rl_title);
        // Title height follows the same buckets, for example 80dp at 1080x1920 and 55dp at 768
        // wide; the params object is changed in place.
        RelativeLayout.LayoutParams menuViewLP = (RelativeLayout.LayoutParams) title.getLayoutParams();
        if (App.getInstance().getDisplayWidth() == 1080) {
            if (App.getInstance().getDisplayHeight() != 1920) {
                if ("MHA-AL00".equals(Build.MODEL)) {
                    menuViewLP.height = DipToPx.dip2px(this, 75);
                } else {
                    menuViewLP.height = DipToPx.dip2px(this, 55);
                }
            } else {
                menuViewLP.height = DipToPx.dip2px(this, 80);
            }
        } else if (App.getInstance().getDisplayWidth() == 720) {
            if (App.getInstance().getDisplayHeight() != 1280) {
                menuViewLP.height = DipToPx.dip2px(this, 55);

            } else {
                menuViewLP.height = DipToPx.dip2px(this, 80);
            }
        } else if (App.getInstance().getDisplayWidth() == 768) {
            menuViewLP.height = DipToPx.dip2px(this, 55);
        } else if (App.getInstance().getDisplayWidth() == 1440) {
            if (App.getInstance().getDisplayHeight() != 2560) {
                menuViewLP.height = DipToPx.dip2px(this, 55);
            } else {
                menuViewLP.height = DipToPx.dip2px(this, 80);
            }
        } else {
            menuViewLP.height = DipToPx.dip2px(this, 80);
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case PRODUCTS:
                // Dismissed before inspecting the result, so the dialog also goes away when the
                // list is empty.
                ProgressHomeDialogUtil.dismiss(this);
                list.clear();
                productsBeanList = (List<ProductsBean>) obj;
                // An empty response leaves the pager without an adapter and the screen blank.
                if (productsBeanList.size() != 0) {
                    // repeat the items so the pager can scroll as if endless
                    for (int i = 0; i < 1000; i++) {
                        // With 3 products the adapter list holds 3000 entries.
                        list.addAll(productsBeanList);
                    }
                    // The type extra is passed on so the adapter can use the same mode as the
                    // request.
                    mCardAdapter = new CardPagerLoveAdapter(this, list, getIntent().getIntExtra("type", -1));
                    mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                    mCardShadowTransformer.enableScaling(true);
                    mViewPager.setAdapter(mCardAdapter);
                    mViewPager.setPageTransformer(false, mCardShadowTransformer);
                    // Keeps one page alive on each side of the current card, which the shadow
                    // transformer scales as neighbours.
                    mViewPager.setOffscreenPageLimit(1);
                    if (list.size() > 1) {
                        // size*500 is exactly halfway through the 1000 copies and a multiple of
                        // the size, so the first product is shown with room to swipe both ways;
                        // with 3 products, item 1500 of 3000 is product 0.
                        mViewPager.setCurrentItem(productsBeanList.size() * 500, false);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ProgressHomeDialogUtil.dismiss(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Only a RESULT_OK result for SELECTCITY is handled; cancelled picks change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECTCITY:
                    // Each region is replaced only when its extra is present, so a missing one
                    // keeps its previous value.
                    if (imageReturnIntent.getSerializableExtra("nation") != null) {
                        nation = (RegionBean) imageReturnIntent.getSerializableExtra("nation");
                    }
                    if (imageReturnIntent.getSerializableExtra("city") != null) {
                        cityNation = (RegionBean) imageReturnIntent.getSerializableExtra("city");
                    }
                    if (imageReturnIntent.getSerializableExtra("country") != null) {
                        countryNation = (RegionBean) imageReturnIntent.getSerializableExtra("country");
                    }
                    // The title switches to the picked country region's name before Transfer is
                    // started.
                    tv_title_top.setText(countryNation.getRegionName());
                    if (countryNation != null) {
                        Intent intent = new Intent();
                        // Transfer is started without a transition animation.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setClass(SLLove.this, Transfer.class);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow simply closes this screen.
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
