/*
 * Shows one life-information entry. The id from the launching intent goes to
 * HomeModule.lifeDetail, and the reply arrives in successHandle, which stores the bean and fills a
 * header (title, description and a square image) plus a ListView adapter of its detail rows. The
 * stored bean is then read by the share action, which hands it to LifeInformationShare, and by the
 * phone row, which asks for confirmation in a dialog before dialing. A scroll listener shows the
 * back-to-top button unless the list sits exactly at its top, and the call permission request is
 * tied to its result by REQUEST_CODE.
 */
package hongbao.app.module.lifeInformation.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.module.lifeInformation.adapter.LifeInformationDetailAdapter;
import hongbao.app.module.lifeInformation.bean.AdLifeDetailBean;
import hongbao.app.module.lifeInformation.bean.AdLifeDetailTopPicsBean;

import java.util.ArrayList;
import java.util.List;

public class LifeInformationDetail extends BaseActivity implements View.OnClickListener {

    private LinearLayout phone;
    private ListView listView;
    /**
     * Inflated once in initHeaderView and added to the list before any adapter is set; it holds
     * the views that initDetailData fills.
     */
    private View header;

    private RelativeLayout rl_title;                            //头部标题
    private TextView title;                                     //名称
    private TextView address;                                   //地址
    private TextView serviceDescription;                        //服务说明
    private ImageView toTop;

    /**
     * Square params whose sides both equal the display width, applied to the header image so it is
     * as tall as the screen is wide, e.g. 1080 by 1080 on a display 1080 pixels wide.
     */
    private RelativeLayout.LayoutParams params;
    private List<AdLifeDetailTopPicsBean> topPics;
    /**
     * Image loading caches in memory and on disk, honours EXIF orientation and shows bitmaps
     * without animation.
     */
    private DisplayImageOptions options;
    private int width;
    /**
     * Pages for MyAdapter; its count and page views come straight from this list, so the list must
     * be filled before that adapter is used.
     */
    private ArrayList<ImageView> images;
    private List<AdLifeDetailTopPicsBean> topPicList;
    /**
     * Index of the page that MyPageChangeListener last reported as selected.
     */
    private int currentItem = 0;
    private LifeInformationDetailAdapter adapter;
    /**
     * Last loaded detail; it stays null until the DETAIL reply arrives, and both the share and the
     * phone actions read it.
     */
    private  AdLifeDetailBean adLifeDetailBean;
    /**
     * First visible position from the previous onScroll call; the new position is compared with it
     * to tell whether the list moved back up.
     */
    private int oldfirstVisibleItem;


    /**
     * Code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Tag given to the detail request's ResultHandler and matched as netNum in successHandle.
     */
    public static final int DETAIL = 0;                         //详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_information_detail);

        topPicList = new ArrayList<>();
        // initView must run first, because initData attaches its scroll listener to listView,
        // which initView looks up.
        initView();
        initData();
    }


    private void initView() {
        setTitleImg(R.drawable.back_button, "", R.drawable.project_title_enjoy);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setBackgroundResource(R.color.white);
        width = App.getInstance().getDisplayWidth();

        params = new RelativeLayout.LayoutParams(App.getInstance().getDisplayWidth(),
                App.getInstance().getDisplayWidth());

        // 图片异步加载配置
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();



        listView = (ListView) findViewById(R.id.listView);

        toTop = (ImageView) findViewById(R.id.iv_to_top);

        phone = (LinearLayout) findViewById(R.id.ll_phone);       //拨打发传真号码

        // Only the phone row and the to-top button are wired here, and both clicks land in
        // onClick.
        phone.setOnClickListener(this);
        toTop.setOnClickListener(this);


        // The header goes in here, before initDetailData sets the adapter.
        initHeaderView();

    }

    /**
     * 点击分享按钮
     */
    @Override
    protected void rightClick() {
        super.rightClick();

        // Any exception while building or starting the share screen is only logged. Before the
        // detail loads, adLifeDetailBean is still null, and that null is what goes into the
        // bundle.
        try {
            Intent intent = new Intent(LifeInformationDetail.this, LifeInformationShare.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", adLifeDetailBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    private void initData() {
        // The id extra of the launching intent selects the entry; the reply comes back through
        // successHandle with netNum DETAIL.
        HomeModule.getInstance().lifeDetail(new ResultHandler(DETAIL), getIntent().getStringExtra("id"));

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button hides only when the scroll did not move forward, position 0 is first
                // and its top child sits at y 0. E.g. scrolling back to position 0 with the header
                // still 40 px above the top gives y -40, so the button stays; it hides once y
                // reaches 0, and any later position shows it.
                if (firstVisibleItem <= oldfirstVisibleItem && firstVisibleItem == 0 && getHeaderY() == 0) {
                    //header可见时为0，不可见时为负数
                    toTop.setVisibility(View.GONE);
                } else {
                    toTop.setVisibility(View.VISIBLE);
                }

                // Stored after the check so the next call compares against this scroll.
                oldfirstVisibleItem = firstVisibleItem;
            }
        });


    }

    //获取header的跳转距离
    private float getHeaderY() {
        // getChildAt counts only attached children, so index 0 is the topmost visible row, which
        // is the header only while position 0 is on screen.
        View headerView = listView.getChildAt(0);
        if (null != headerView) {
            return headerView.getY();
        } else {
            // With no children, e.g. before the adapter is set, -1 is returned, and that keeps the
            // to-top button visible.
            return -1;
        }
    }

    private void initHeaderView() {
        // Inflated with no parent; the ListView gives it header layout params when it is added.
        header = getLayoutInflater().inflate(R.layout.life_information_detail_head, null);

        iv_header_img = (ImageView)header.findViewById(R.id.iv_header_img);
        title = (TextView) header.findViewById(R.id.tv_title);
        address = (TextView) header.findViewById(R.id.tv_address);
        serviceDescription = (TextView) header.findViewById(R.id.tv_service_description);

        listView.addHeaderView(header);

    }

    private ImageView iv_header_img;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_to_top:
                // Position 0 is the header, so this scrolls back to the very top.
                listView.smoothScrollToPosition(0);
                break;

            case R.id.back_btn:
              finish();
                break;

            case R.id.ll_phone:
                // Before the detail loads there is no bean, so null is passed and callPhone
                // returns without showing a dialog.
                callPhone(adLifeDetailBean == null ? null : adLifeDetailBean.getPhone());
                break;

            default:
                break;

        }
    }


    /**
     * 数据解析
     *
     * @param obj
     * @param netNum
     * @throws Exception
     */
    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case DETAIL:
                topPicList.clear();
                // The bean is kept for rightClick and the phone row before the views are filled
                // from it.
                adLifeDetailBean = (AdLifeDetailBean) obj;
                initDetailData(adLifeDetailBean);

                break;

        }

    }


    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
    }


    private void initDetailData(AdLifeDetailBean detailBean) {
        title.setText(detailBean.getTitle());
        serviceDescription.setText(detailBean.getContent());
        iv_header_img.setLayoutParams(params);
        // ImageLoader loads the picture asynchronously with the cached options, so the header
        // shows without it until it arrives.
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + detailBean.getPic(), iv_header_img, options);
        // a ListView draws its header and rows only once it has an adapter
        adapter = new LifeInformationDetailAdapter(detailBean.getDetailList(), this);
        listView.setAdapter(adapter);
    }



    private void callPhone(final String tel) {

        // A null or empty number ends here, so no dialog opens.
        if(tel == null || TextUtils.isEmpty(tel)){
            return;
        }
        DialogCommon dialog = new DialogCommon(this);

        // The number is the dialog's message; OK tries to place the call and Cancel only closes
        // the dialog.
        dialog.setMessage(tel).setTitle("拨打电话").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommen) {
                if(tel != null){
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    // Without the permission, the dialog closes, the request is made and the
                    // method returns. No call is placed, so the call must be asked for again after
                    // granting.
                    if (ActivityCompat.checkSelfPermission(LifeInformationDetail.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        dialogCommen.dismiss();

                        if (ActivityCompat.shouldShowRequestPermissionRationale(LifeInformationDetail.this, Manifest.permission.CALL_PHONE))
                        {
                            ActivityCompat.requestPermissions(LifeInformationDetail.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                            return;
                        }
                        // 申请权限
                       ActivityCompat.requestPermissions(LifeInformationDetail.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                        return;
                    }

                    // With the permission held, ACTION_CALL dials at once, without opening the
                    // dialer first.
                    startActivity(callIntent);
                }

                // Reached only after the call has started; the permission branches dismiss the
                // dialog themselves and return earlier.
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommon dialogCommen) {

                dialogCommen.dismiss();
            }
        }).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;

            default:
                break;
        }
    }



    /**
     * banner滑动监听
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Moves the header image sideways with the pager. Position plus offset gives the pages
         * scrolled, and each page shifts the left margin by dip2px of 10 dp; e.g. position 1 with
         * offset 0.5 gives 1.5 times that value, cut to an int. If dip2px throws, the margin falls
         * back to 0. The image's params must be RelativeLayout params for the cast to work.
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            int width = 0;
            float move = arg0 + arg1;
            try {
                width = (int) (move * DipToPx.dip2px(LifeInformationDetail.this,10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) iv_header_img
                    .getLayoutParams();
            lp.leftMargin = width;
            iv_header_img.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int pos) {
            currentItem = pos;

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Pages are the ready-made ImageViews in images. instantiateItem attaches the view itself and
     * returns it as the key, so isViewFromObject is an identity check, and destroyItem must detach
     * the view because a view that still has a parent cannot be added again.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = images.get(position);
            // Center crop fills the page and cuts off whatever overflows.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }

    }


}
