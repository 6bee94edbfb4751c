/*
 * Shows the detail screen for one service: a header with the service image and title taken from
 * the launching Intent, an unread-message badge, and a two-page ViewPager. The two pages are the
 * service's dynamics and evaluations fragments, and both receive the Intent's "uid" extra as their
 * "key" argument. onCreate inflates the layout and leaves all wiring to initView. A second
 * instance of the inner pager adapter serves only as the page-change listener that swaps the two
 * tab indicator images. setRedNum turns the unread count into the badge's visibility and text.
 */
package hongbao.app.module.lifeInformation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragmentActivity;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.autofitTextView.AutofitTextView;
import hongbao.app.common.widgets.view.AlphaTabsIndicator;
import hongbao.app.common.widgets.view.CircleImageView;
import hongbao.app.module.chickenFeatherMessage.GetMessage;

/**
 * 服务详情
 */
public class ServiceDetail extends BaseFragmentActivity {


    private RelativeLayout rl_back;
    /**
     * 图片头像
     */
    private CircleImageView iv_top_img;
    /**
     * 主题
     */
    private TextView tv_top_title;
    private RelativeLayout rl_right;
    private AlphaTabsIndicator alphaTabsIndicator;
    public static ServiceDetail instance;
    private ImageView iv_all;
    private ImageView iv_pay;
    private AutofitTextView messageNum;
    //未读消息数量
    private int num;
    private static final int NONUM = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_detail);
        initView();
    }

    private void initView() {
        UserPrivacyModule mUserPrivacyModule = new UserPrivacyModule(new Handler());
        UserPrivacy userPrivacy = mUserPrivacyModule.Load();
        messageNum = (AutofitTextView) findViewById(R.id.aftv_get_message_num);
        // The unread count is read only when the IM kit exists; otherwise num keeps its default 0
        // and setRedNum hides the badge.
        if (App.getInstance().mIMKit != null) {
            num = App.getInstance().mIMKit.getConversationService().getAllUnreadCount();
        }
        setRedNum(messageNum, String.valueOf(num));
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        iv_top_img = (CircleImageView) findViewById(R.id.iv_top_img);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        // The inbox button appears only when the stored user's id equals the "uid" extra, that is,
        // when the viewer owns this service; any other uid, or a missing extra, hides it.
        if (userPrivacy.getId().equals(this.getIntent().getStringExtra("uid"))) {
            rl_right.setVisibility(View.VISIBLE);
        } else {
            rl_right.setVisibility(View.GONE);
        }

        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看自己信箱里面的消息
                Intent i = new Intent(ServiceDetail.this, GetMessage.class);
                startActivity(i);
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceDetail.this.finish();
            }
        });


        // The "pic" extra must be present. A value with no "http" anywhere in it is treated as a
        // server-relative path and prefixed with IMG_SERVE, so "a.jpg" becomes IMG_SERVE +
        // "a.jpg"; a full URL is loaded unchanged, with default_img as placeholder.
        if (!this.getIntent().getStringExtra("pic").contains("http")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + this.getIntent().getStringExtra("pic"), iv_top_img, ImageLoaderUtils.createOptions(R.drawable.default_img));
        } else {
            ImageLoader.getInstance().displayImage(this.getIntent().getStringExtra("pic"), iv_top_img, ImageLoaderUtils.createOptions(R.drawable.default_img));

        }
        tv_top_title.setText(this.getIntent().getStringExtra("title"));
        ViewPager mViewPger = (ViewPager) findViewById(R.id.mViewPager);

        // Two separate adapter instances are used: adapter supplies the pages, while adapter1 only
        // receives page-change callbacks that recolor iv_all and iv_pay. Its fragment methods are
        // not used by the pager.
        final TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        final TabPageIndicatorAdapter adapter1 = new TabPageIndicatorAdapter(getSupportFragmentManager());
        mViewPger.setAdapter(adapter);
        mViewPger.addOnPageChangeListener(adapter1);


        alphaTabsIndicator = (AlphaTabsIndicator) findViewById(R.id.alphaIndicator);
        alphaTabsIndicator.setViewPager(mViewPger);
        iv_all = ((ImageView) findViewById(R.id.iv_all));
        iv_pay = ((ImageView) findViewById(R.id.iv_pay));
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /****************
     *******消息回调*
     ****************/

    @Override
    protected void successHandle(Object data, int whatAction) {
        switch (whatAction) {

        }
    }


    /**
     * Acts as both pager adapter and page listener; TITLE fixes the pages, so getCount is 2 and
     * only positions 0 and 1 exist.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private String[] TITLE = {"服务动态", "服务评价"};

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds a new fragment for position 0 (dynamics) or 1 (evaluations), each given the
         * Intent's "uid" as its "key" argument; any other position yields null.
         * FragmentPagerAdapter calls this only when no fragment is already attached for that
         * position.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = new FragmentServiceDynamic();
                Bundle bundle = new Bundle();
                bundle.putString("key", ServiceDetail.this.getIntent().getStringExtra("uid"));
                fragment.setArguments(bundle);
            } else if (position == 1) {
                fragment = new FragmentServiceEvaluate();
                Bundle bundle = new Bundle();
                bundle.putString("key", ServiceDetail.this.getIntent().getStringExtra("uid"));
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range for any non-negative position, so 3 would map to
            // the second title.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Gives the selected page's indicator order_button and the other one order_button_tran.
         */
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                iv_all.setImageResource(R.drawable.order_button);
                iv_pay.setImageResource(R.drawable.order_button_tran);
            } else if (position == 1) {
                iv_all.setImageResource(R.drawable.order_button_tran);
                iv_pay.setImageResource(R.drawable.order_button);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Turns a count string into badge state. Unparsable text counts as 0, and 0 or less hides the
     * badge. Values from 1 to 99 are shown as digits and anything above as an ellipsis: "7" shows
     * 7, "150" shows the ellipsis and "abc" hides the badge. A null view is ignored.
     */
    public void setRedNum(AutofitTextView aftv, String redNumStr) {

        int redNum = 0;
        try {
            redNum = Integer.parseInt(redNumStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (redNum <= 0) {
            /* 不显示红点*/
            if (aftv != null) {
                aftv.setVisibility(View.GONE);
            }
        } else {
            if (aftv != null) {
                aftv.setVisibility(View.VISIBLE);
                if (redNum > 99) {
                    aftv.setText("···");
                } else {
                    aftv.setText(redNum + "");
                }
            }
        }
    }

}
