/*
 * Shows a home list of type entries under an optional banner header, plus a county selector and a
 * draggable shopping-cart button with a count badge. initView builds the views and listeners.
 * initData requests the list while first is 0, and successHandle's CDG_PIC_LIST branch fills the
 * adapter and loads the banner. onResume refreshes the badge through the SHOP_CART_NUM branch. A
 * chosen address returns through onActivityResult, which opens TransferChange with the chosen city
 * and county names.
 */
package hongbao.app.module.huiminSend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.base.Constants;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.widgets.autofitTextView.AutofitTextView;
import hongbao.app.module.huiminSend.adapter.HomeTypeListAdapter;
import hongbao.app.module.main.Address;
import hongbao.app.module.main.bean.RegionBean;
import hongbao.app.module.sendFlash.activity.SLLove;
import hongbao.app.module.sendFlash.activity.ShopCart;
import hongbao.app.module.sendFlash.bean.PresellBannerAndVideoBean;
import hongbao.app.module.splash.TransferChange;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends BaseFragment {
    /**
     * CDG_PIC_LIST and SHOP_CART_NUM tag requests through ResultHandler and come back as netNum in
     * successHandle; SELECTCITY is the request code for the address picker.
     */
    public static final int CDG_PIC_LIST = 0, SELECTCITY = 1, SHOP_CART_NUM = 5;
    private ListView list_view;
    private ImageView into, iv_loading;
    private HomeTypeListAdapter<PresellBannerAndVideoBean.TypeListBean> adapter;
    private TextView select_address;
    private RelativeLayout rl_shop_cart;
    private AutofitTextView shopCartNum;
    private ViewGroup.LayoutParams intoPare;
    private PresellBannerAndVideoBean cdgPicList;
    /**
     * Zero until onDestroyView sets it to 1; getLayoutId sets it back to 0. initView uses it to
     * decide on adding the header, and initData uses it to decide on fetching the list.
     */
    private int first = 0;
    private DisplayImageOptions options;
    private int width;
    /**
     * Backing list handed to the adapter; each list response replaces its whole contents.
     */
    private List<PresellBannerAndVideoBean.TypeListBean> bmsPiclist = new ArrayList<PresellBannerAndVideoBean.TypeListBean>();
    private View header;
    private int ifClick = 0;
    /**
     * These region beans start empty and are replaced one by one by whatever the address picker
     * returns.
     */
    private RegionBean nation = new RegionBean();//位置
    private RegionBean cityNation = new RegionBean();
    private RegionBean countryNation = new RegionBean();
    private RelativeLayout top_address;
    // 用来记录拖动时手指点下去的时间
    private long mDownTime;
    // 用来记录手指拖动后抬起时的时间
    private long mUpTime;
    // 屏幕的宽度
    private int screenWidth;
    // 屏幕的高度
    private int screenHeight;

    @Override
    public int getLayoutId() {
        // Resets the flag, so the next initView and initData see it as 0 if they run after this.
        first = 0;
        return R.layout.home;
    }

    @Override
    protected void initView(View rootView) {
        // Memory and disk caching let the banner show again without a new download.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        // The banner is scaled to this display width once its bitmap loads.
        width = App.getInstance().getDisplayWidth();
        list_view = (ListView) rootView.findViewById(R.id.list_view);
        adapter = new HomeTypeListAdapter<>(getActivity());
        iv_loading = (ImageView) rootView.findViewById(R.id.iv_loading);
        header = getActivity().getLayoutInflater().inflate(R.layout.home_purchase_head, null);
        into = (ImageView) header.findViewById(R.id.into);
        // The header goes in only while first is 0, so the header view is not added a second time
        // once onDestroyView has set the flag.
        if (first == 0)
            list_view.addHeaderView(header);
        into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cdgPicList is assigned only by the CDG_PIC_LIST success branch. SLLove opens
                // only when its num is positive, with an empty id and type 0.
                if (cdgPicList.getNum() > 0)
                    startActivity(new Intent(getActivity(), SLLove.class).putExtra("id", "").putExtra("type", 0));
            }
        });

        select_address = (TextView) rootView.findViewById(R.id.select_address);
        // The label starts from Constants.COUNTY and changes only after a successful pick.
        select_address.setText(Constants.COUNTY);
        select_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives in onActivityResult under SELECTCITY.
                startActivityForResult(new Intent(getActivity(), Address.class), SELECTCITY);
            }
        });
        rl_shop_cart = (RelativeLayout) rootView.findViewById(R.id.rl_shop_cart);
        rl_shop_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ShopCart.class));
            }
        });
        shopCartNum = (AutofitTextView) rootView.findViewById(R.id.aftv_shop_cart_num);

        // Lets the cart button be dragged. Down and move return false, so the view still handles
        // them and its click listener can fire on release.
        rl_shop_cart.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates from the previous event, so each move applies only the
            // distance covered since then.
            int lastX, lastY;
            private int btnHeight;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Down records the start time, the start point and the screen size used
                        // for clamping during the drag.
                        mDownTime = System.currentTimeMillis();
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        screenWidth = App.getInstance().getDisplayWidth();
                        screenHeight = App.getInstance().getDisplayHeight();
                        btnHeight = rl_shop_cart.getHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 获得手指在移动时横坐标于上一次记录的横坐标的差值
                        int dx = (int) event.getRawX() - lastX;
                        // 获得手指在移动时纵坐标于上一次记录的纵坐标的差值
                        int dy = (int) event.getRawY() - lastY;
                        // 获得当前View的左上角坐标
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        // 获得当前View的右下角坐标
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        // Each edge is clamped while keeping the view's size. For example, with
                        // screenWidth 1080, a 100-wide view and right at 1100, right becomes 1080
                        // and left becomes 980.
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        // Moves the view directly with layout() instead of changing its layout
                        // params, so the position holds only until the parent lays it out again.
                        v.layout(left, top, right, bottom);
                        // Resets the reference point so the next move is measured from here.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int upDx = (int) event.getRawX() - lastX;
                        int upDy = (int) event.getRawY() - lastY;
                        mUpTime = System.currentTimeMillis();
                        // 按下超过200毫秒视为拖动，消费事件以免触发点击
                        return mUpTime - mDownTime > 200L;
                }
                // Events other than up fall through here, leaving the view's own handling and
                // click detection in place.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Runs only while first is 0. The loading image stays visible until the list response
        // hides it.
        if (first == 0) {
            iv_loading.setVisibility(View.VISIBLE);
            ShopModule.getInstance().cdgPicListNew(new ResultHandler(CDG_PIC_LIST));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge picks up cart changes made in other screens such as
        // ShopCart.
        ShopModule.getInstance().getCartNum(new ResultHandler(SHOP_CART_NUM), "0");//商品数量
    }

    @Override
    protected void nullClick() {
        super.nullClick();
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        // netNum is the tag given to ResultHandler, which selects how obj is cast.
        switch (netNum) {
            case CDG_PIC_LIST:
                iv_loading.setVisibility(View.GONE);
                cdgPicList = (PresellBannerAndVideoBean) obj;
                // Clearing before adding keeps a repeated response from appending duplicate
                // entries.
                bmsPiclist.clear();
                bmsPiclist.addAll(cdgPicList.getTypeList());
                // The adapter is attached here, after initView has already added the header.
                list_view.setAdapter(adapter);
                adapter.setList(bmsPiclist);
                // The banner is shown only for a non-empty pic path; otherwise it is hidden below.
                if (cdgPicList.getPic() != null && cdgPicList.getPic().length() > 0) {
                    into.setVisibility(View.VISIBLE);
                    // A value starting with "http" is loaded as a full URL; anything else is
                    // treated as a path and prefixed with NetworkConstants.IMG_SERVE.
                    if (cdgPicList.getPic().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(cdgPicList.getPic(), into, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                                // Scales the view to full display width while keeping the bitmap's
                                // aspect ratio. For example, width 1080 and a 540x300 bitmap give
                                // s1 = 2 and a height of 600.
                                float bw = bitmap.getWidth();
                                float bh = bitmap.getHeight();
                                float s1 = width / bw;
                                float vH = s1 * bh;
                                ViewGroup.LayoutParams lp = into.getLayoutParams();
                                lp.width = width;
                                lp.height = (int) vH;
                                into.setLayoutParams(lp);
                                // The view now matches the bitmap's aspect ratio, so CENTER_CROP
                                // fills it with almost no cropping.
                                into.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                into.setImageBitmap(bitmap);

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    } else {
                        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + cdgPicList.getPic(), into, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // Same full-width scaling as for full URLs: height = width /
                                // bitmap width × bitmap height, truncated to int.
                                float bw = bitmap.getWidth();
                                float bh = bitmap.getHeight();
                                float s1 = width / bw;
                                float vH = s1 * bh;
                                ViewGroup.LayoutParams lp = into.getLayoutParams();
                                lp.width = width;
                                lp.height = (int) vH;
                                into.setLayoutParams(lp);
                                into.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                into.setImageBitmap(bitmap);

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }
                } else {
                    // No picture means no banner, so the header leaves no empty image area.
                    into.setVisibility(View.GONE);
                }
                break;
            case SHOP_CART_NUM:
                // The cart count arrives as a String and is parsed in setRedNum.
                setRedNum(shopCartNum, (String) obj);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnIntent) {
        // a cancelled picker changes nothing
        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK return gets this far; a cancelled picker leaves the address
            // unchanged.
            switch (requestCode) {
                case SELECTCITY:
                    // Each extra is optional; an absent one keeps the region from an earlier pick,
                    // or the empty starting bean.
                    if (imageReturnIntent.getSerializableExtra("nation") != null) {
                        nation = (RegionBean) imageReturnIntent.getSerializableExtra("nation");
                    }
                    if (imageReturnIntent.getSerializableExtra("city") != null) {
                        cityNation = (RegionBean) imageReturnIntent.getSerializableExtra("city");
                    }
                    if (imageReturnIntent.getSerializableExtra("country") != null) {
                        countryNation = (RegionBean) imageReturnIntent.getSerializableExtra("country");
                    }
                    select_address.setText(countryNation.getRegionName());
                    if (countryNation != null) {
                        // Opens TransferChange with the city and county names so the new region
                        // takes effect there.
                        Intent intent = new Intent();
                        // Suppresses the transition animation for this hand-off.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks that the view has been torn down; initView and initData check this flag.
        first = 1;
    }

    public void setRedNum(AutofitTextView textView, String num) {
        // Stays 0 when parsing fails, so a non-numeric count hides the badge.
        int numInt = 0;
        try {
            numInt = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (textView != null) {
            // Zero or negative hides the badge. For example, "5" shows "5", "150" shows "···" and
            // "abc" is hidden.
            if (numInt <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                // Counts above 99 become a short marker so the text fits the small badge.
                if (numInt > 99) {
                    textView.setText("···");
                } else {
                    textView.setText(numInt + "");
                }
            }
        }
    }

}
