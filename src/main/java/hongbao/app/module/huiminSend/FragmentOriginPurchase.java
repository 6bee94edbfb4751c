/*
 * Shows a list of product type entries under a header that holds an auto-scrolling banner carousel
 * and a video button, with a cart badge and a region selector above. initView builds the views and
 * header, initData requests banner and type data tagged CDG_PIC_LIST, and successHandle routes
 * each network result by its tag, filling the list adapter and starting the carousel. onResume
 * requests the cart count tagged SHOP_CART_NUM, which setRedNum turns into the badge. The static
 * first flag is shared by every instance: getLayoutId resets it to 0, onDestroyView sets it to 1,
 * and initView and initData read it, so its effect depends on the order in which the base class
 * calls these. Picking a region in Address comes back through onActivityResult and opens
 * TransferChange with the chosen city and county names.
 */
package hongbao.app.module.huiminSend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.base.Constants;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.utils.ProgressHomeDialogUtil;
import hongbao.app.common.widgets.autofitTextView.AutofitTextView;
import hongbao.app.common.widgets.viewpager.AutoScrollViewPager;
import hongbao.app.module.funnyVideo.FunnyVideo;
import hongbao.app.module.huiminSend.adapter.OriginPurchaseListAdapter;
import hongbao.app.module.main.Address;
import hongbao.app.module.main.bean.RegionBean;
import hongbao.app.module.sendFlash.activity.SLLove;
import hongbao.app.module.sendFlash.activity.ShopCartZy;
import hongbao.app.module.sendFlash.bean.PresellBannerAndVideoBean;
import hongbao.app.module.splash.TransferChange;

import java.util.ArrayList;
import java.util.List;

/**
 * Network results arrive in successHandle or faieldHandle with the integer tag given to each
 * ResultHandler, so CDG_PIC_LIST and SHOP_CART_NUM must stay distinct.
 */
public class FragmentOriginPurchase extends BaseFragment{
    /**
     * Tag for the banner and type-list request, matched in successHandle.
     */
    public static final int CDG_PIC_LIST = 0;
    /**
     * Request code for the Address activity, matched in onActivityResult.
     */
    public static final int SELECTCITY = 1;
    private ListView list_view;
    private RelativeLayout rl_shop_cart;
    private AutoScrollViewPager myPager;
    private AutofitTextView shopCartNum;
    private PresellBannerAndVideoBean cdgPicList;
    private DisplayImageOptions options;
    private ImageView iv_loading;
    private int width;
    private ViewGroup.LayoutParams intoPare;
    private ViewGroup.LayoutParams para;
    private TextView select_address;
    private RegionBean nation = new RegionBean();
    private RegionBean cityNation = new RegionBean();
    private RegionBean countryNation = new RegionBean();
    private RelativeLayout rl_video;
    private View header;
    /**
     * Replaced in full on each successful load and handed to the list adapter.
     */
    private List<PresellBannerAndVideoBean.ZyTypeListBean> zyBmsPiclist = new ArrayList<>();
    /**
     * Appended to on each successful load; the pager adapter and MyItemListener index it modulo
     * its size.
     */
    private List<PresellBannerAndVideoBean.ZyBannerPic> zyBannerPic = new ArrayList<>();
    private Button button;
    /**
     * Set to 1 after the video screen is launched and reset to 0 in onResume, so repeated taps
     * before returning start only one FunnyVideo activity.
     */
    private int ifClick = 0;
    private int screenWidth;
    private int screenHeight;
    private long mDownTime;
    private long mUpTime;
    @Override
    public int getLayoutId() {
        first = 0;
        return R.layout.origin_purchase;
    }

    @Override
    protected void initView(View rootView) {
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        width = App.getInstance().getDisplayWidth();
        list_view = (ListView) rootView.findViewById(R.id.list_view);
        iv_loading = (ImageView) rootView.findViewById(R.id.iv_loading);
        // Inflated with no parent so the ListView supplies its own layout params when the view is
        // added as a header.
        header = getActivity().getLayoutInflater().inflate(R.layout.home_home_header, null);
        rl_video = (RelativeLayout) header.findViewById(R.id.rl_video);
        rl_video.setVisibility(View.VISIBLE);
        button = (Button)header.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ifClick == 0){
                    startActivity(new Intent(getActivity(), FunnyVideo.class));
                    ifClick = 1;
                }
            }
        });
        // addHeaderView runs only while first is 0, so a view built with first at 1 gets no header
        // or carousel row.
        if(first == 0){
            list_view.addHeaderView(header);
        }
        select_address = (TextView) rootView.findViewById(R.id.select_address);
        select_address.setText(Constants.COUNTY);
        select_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), Address.class), SELECTCITY);
            }
        });
        rl_shop_cart = (RelativeLayout) rootView.findViewById(R.id.rl_shop_cart);
        rl_shop_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ShopCartZy.class));
            }
        });
        shopCartNum = (AutofitTextView) rootView.findViewById(R.id.aftv_shop_cart_num);
        myPager = (AutoScrollViewPager) header.findViewById(R.id.myPager);
        para = myPager.getLayoutParams();
        para.width = App.getInstance().getDisplayWidth();
        // Integer division runs before the multiply, so the height is rounded down in steps of 8:
        // a width of 1080 gives 1080/15 = 72, times 8 = 576, while 1000 gives 66 * 8 = 528 rather
        // than 533.
        para.height = App.getInstance().getDisplayWidth() / 15 * 8;
        myPager.setLayoutParams(para);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Auto-scroll is stopped in onPause, onStop, onDestroyView and onDestroy and restarted
        // only in onResume, so the carousel moves only while the fragment is in the foreground.
        if (myPager != null)
            myPager.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myPager != null)
            myPager.stopAutoScroll();
    }

    @Override
    public void initData() {
        // Skipped when first is 1; otherwise the loading image shows until successHandle hides it.
        if (first != 1) {
            iv_loading.setVisibility(View.VISIBLE);
            ShopModule.getInstance().cdgPicListNewZy(new ResultHandler(CDG_PIC_LIST));
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case CDG_PIC_LIST:
                    // A new adapter is built on every load and given the list after being
                    // attached, then the carousel is rebuilt from the banners just added.
                    iv_loading.setVisibility(View.GONE);
                    cdgPicList = (PresellBannerAndVideoBean) obj;
                    zyBmsPiclist.clear();
                    zyBmsPiclist.addAll(cdgPicList.getZyTypeList());
                    zyBannerPic.addAll(cdgPicList.getZyBannerPic());
                    OriginPurchaseListAdapter<PresellBannerAndVideoBean.ZyTypeListBean> adapter = new OriginPurchaseListAdapter<PresellBannerAndVideoBean.ZyTypeListBean>(
                            getActivity());
                    list_view.setAdapter(adapter);
                    adapter.setList(zyBmsPiclist);
                    initViewPager();
                break;
            case SHOP_CART_NUM:
                    // The cart count comes back as a String and setRedNum parses it.
                    setRedNum(shopCartNum, (String) obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Failures of either request only dismiss the progress dialog; the loading image stays as
        // it was.
        ProgressHomeDialogUtil.dismiss(this);
    }

    // Set to 1 once the view is destroyed, so a recreated view skips the header and reload
    public static int first = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the view as torn down so that a later initView or initData reading first skips the
        // header and the reload.
        first = 1;
        if (myPager != null)
            myPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (myPager != null)
            myPager.startAutoScroll();
        // Re-enables the video button after returning from FunnyVideo.
        ifClick = 0;
        // The cart count is fetched again on every resume, so changes made in ShopCartZy show on
        // return.
        ShopModule.getInstance().getCartNum(new ResultHandler(SHOP_CART_NUM),"1");
    }

    @Override
    public void onPause() {
        if (myPager != null)
            myPager.stopAutoScroll();
        super.onPause();
    }

    private void initViewPager() {
        ImageBunnerAdapter imageAdapter = new ImageBunnerAdapter(LayoutInflater.from(getActivity()), getActivity());
        myPager.setAdapter(imageAdapter);
        // Starts at index 0 of an adapter whose count is Integer.MAX_VALUE, so the carousel can
        // move right for a very long run before reaching the end.
        myPager.setCurrentItem(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Pages change every 2500 ms; the duration factor of 3 stretches each slide
                // animation, and touching the pager pauses scrolling.
                myPager.setInterval(2500);
                myPager.setDirection(AutoScrollViewPager.RIGHT);
                myPager.setCycle(true);
                myPager.setAutoScrollDurationFactor(3);
                myPager.setStopScrollWhenTouch(true);

                myPager.setBorderAnimation(true);
                myPager.startAutoScroll();
            }
        }).start();
    }

    public static final int SHOP_CART_NUM = 5;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECTCITY:

                    // Each region replaces its field only when the extra is present; otherwise the
                    // previous value, first an empty RegionBean, is kept.
                    if (imageReturnIntent.getSerializableExtra("nation") != null)
                        nation = (RegionBean) imageReturnIntent.getSerializableExtra("nation");
                    if (imageReturnIntent.getSerializableExtra("city") != null)
                        cityNation = (RegionBean) imageReturnIntent.getSerializableExtra("city");
                    if (imageReturnIntent.getSerializableExtra("country") != null)
                        countryNation = (RegionBean) imageReturnIntent.getSerializableExtra("country");
                    select_address.setText(countryNation.getRegionName());
                    if (countryNation != null) {
                        // TransferChange gets the city and county names as strings, with the
                        // transition animation turned off.
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setClass(getActivity(), TransferChange.class);
                        intent.putExtra("city", cityNation.getRegionName());
                        intent.putExtra("county", countryNation.getRegionName());
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Builds each carousel page from zyBannerPic, mapping the adapter position onto the banner
     * list.
     */
    class ImageBunnerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private Context context;

        public ImageBunnerAdapter(LayoutInflater inflater, Context ct) {
            this.inflater = inflater;
            this.context = ct;
        }

        // Effectively endless; positions wrap around the banner list
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated layout itself as the page key, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without attaching, so the layout can be added to the pager explicitly
            // below.
            View imageLayout = inflater.inflate(R.layout.presell_banner_item, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            ViewGroup.LayoutParams para = imageView.getLayoutParams();
            para.width = App.getInstance().getDisplayWidth();
            para.height = App.getInstance().getDisplayWidth() / 15 * 8;
            imageView.setLayoutParams(para);
            try {
                // Position maps to a banner by modulo: with 3 banners, position 7 gives 7 % 3 = 1.
                // With no banners the modulo throws ArithmeticException, the catch swallows it,
                // and the layout is returned without being added.
                imageView.setOnClickListener(new MyItemListener(position % zyBannerPic.size()));
                // Banner paths starting with "http" load as given, and any other path is appended
                // to NetworkConstants.IMG_SERVE.
                if(zyBannerPic.get(position % zyBannerPic.size()).getTypePic().startsWith("http")){
                    ImageLoader.getInstance().displayImage(zyBannerPic.get(position % zyBannerPic.size()).getTypePic(), imageView,
                            ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                }else{
                    ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+zyBannerPic.get(position % zyBannerPic.size()).getTypePic(), imageView,
                            ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                }
                if (imageLayout.getParent() == null)
                    view.addView(imageLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }

    /**
     * A string that isn't a number leaves num at 0 and hides the badge. For example "0" hides it,
     * "5" shows 5, and "150", being over 99, shows a fixed placeholder instead of the number.
     */
    public void setRedNum(AutofitTextView textView, String numStr) {
        int num = 0;
        try {
            num = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (textView != null) {
            if (num <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                if (num > 99) {
                    textView.setText("···");
                } else {
                    textView.setText("" + num);
                }
            }
        }
    }


    /**
     * Holds a banner index already reduced modulo the banner count, not the raw pager position.
     */
    private class MyItemListener implements View.OnClickListener {
        private int position;

        public MyItemListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only banners whose getNum() is positive open SLLove, passing the banner id and a
            // type of 1; other taps do nothing.
            if (zyBannerPic.get(position).getNum() > 0) {
                startActivity(new Intent(getActivity(), SLLove.class).putExtra("id", zyBannerPic.get(position).getId()).putExtra("type", 1));
            }
        }
    }
}
