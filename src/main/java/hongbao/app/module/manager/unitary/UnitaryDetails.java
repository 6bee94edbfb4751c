/*
 * Shows the detail page of one draw, identified by the "id" intent extra. A list header holds a
 * square picture pager with a moving dot, the total and remaining entry counts, a progress bar,
 * the points price and the user's own entry count; once the draw is full and has a winner it also
 * shows the winner's name, number and avatar. Below the header sits a paged list of entry records.
 * Every server call goes through UnitaryModule with a ResultHandler tagged by one of the request
 * codes, and the answer returns to successHandle or faieldHandle, which switch on that code. The
 * first detail answer is kept in temp, which the pay, share, picture-text, past-draws and show-off
 * handlers read and skip while it is null; onCreate must build the views before loadData sends its
 * request.
 */
package hongbao.app.module.manager.unitary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.UnitaryModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.common.widgets.view.CircleImageView;
import hongbao.app.common.widgets.view.SpringProgressView;
import hongbao.app.module.login.LoginAndRegister;
import hongbao.app.module.manager.adapter.UnitaryDetailsAdapter;
import hongbao.app.module.manager.bean.UnitaryDetailsBean;
import hongbao.app.module.manager.bean.YetJoinListBean;
import hongbao.app.module.sendFlash.bean.SendFlashDetailTopPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the back-to-top button, the pay bar and the three header
 * rows, all dispatched by view id in onClick.
 */
public class UnitaryDetails extends BaseActivity implements View.OnClickListener {
    private CircleImageView userAvatar;
    private TextView win_name, win_num;  //得宝用户：  揭晓号码：
    private TextView tv_surplus_people, tv_publishtime, tv_phase;  // 还需人次\开始时间\期号
    private TextView tv_pay;
    private TextView tv_count;
    private TextView tv_title_left, tv_title_right; // 标题左右
    private RelativeLayout rl_viewpage, rl_time, rl_win;  // viewpage的父类\倒计时布局\揭晓布局
    private TextView tv_express, tv_price;   //总需\单价
    private ImageView iv_to_top, iv_attend;  //回到首行\参与标记
    private TextView tv_attend;  //我参与的次数
    private TextView title;
    private List<ImageView> images;
    private LinearLayout ll_detail_points;
    private View detail_redPoint;
    private RelativeLayout ll_past, ll_the_sun, ll_list_sea;
    private SpringProgressView spring_progress_view;
    public static final int BTNOK = 0;
    private DisplayImageOptions options;
    private View header;
    private UnitaryDetailsAdapter adapter;
    private ListView listView;
    private List<SendFlashDetailTopPicBean> titleTop;
    /**
     * Detail from the ONEGRAD answer; it is null until that answer arrives, so each click handler
     * that reads it checks for null first and does nothing until then.
     */
    private UnitaryDetailsBean temp;
    /**
     * Latest GETYETNUM answer, used only to refresh the counts, the progress bar and the pay bar
     * state.
     */
    private UnitaryDetailsBean yetNum;
    /**
     * Latest YETJIONNUM answer; the entry-count click listener reads it at click time, so it
     * passes the most recently fetched prize numbers.
     */
    private UnitaryDetailsBean yetJoinNum;
    private PullToRefreshListView ptr;
    RelativeLayout.LayoutParams params;
    private TextView commodityBuyView;
    private MyCountDownTimer mc;
    /**
     * These codes tag each ResultHandler and come back as netNum, choosing the branch in
     * successHandle and faieldHandle; ONEGRAD, GETYETNUM and YETJIONNUM all call oneActionDetail
     * and differ only in which views their branch updates.
     */
    private static final int ONEGRAD = 1;//请求一元购详细数据
    private static final int YETJION = 2;//请求已参与揭晓第一页
    private static final int YETJION_MORE = 3;//请求下页已参与揭晓数据
    private static final int GETYETNUM = 9;//获取参与人次
    private static final int YETJIONNUM = 10;//重新获取参与及揭晓数据
    private int pageSize = 10;//每页长度
    /**
     * Page last requested from yetJoinList: onFresh and onResume reset it to 1, onLoad increments
     * it before sending, and faieldHandle decrements it when a next-page request fails, so the
     * same page is asked for on the next pull-up.
     */
    private int pageNum = 1;//当前页数
    private int from = -1;
    /**
     * Compared in onScroll with the new first visible position to tell scrolling down from
     * scrolling up.
     */
    private int oldfirstVisibleItem;//上次首个可见项的位置
    /**
     * Side length in pixels of the square picture area and of each loaded picture; set from the
     * display width in initView.
     */
    private int width = 0;
    private int currentItem = 0;//当前图片的索引号
    /**
     * Result of addAll in the ONEGRAD branch, true when the answer brought at least one picture.
     */
    private boolean imageviewSize;
    /**
     * Collects the picture lists of ONEGRAD answers; this list, not the answer's own list, is what
     * setViewpageShow receives.
     */
    private List<SendFlashDetailTopPicBean> topPicList = new ArrayList<SendFlashDetailTopPicBean>();
    /**
     * Records shown in the list: replaced by each first-page answer and extended by each next-page
     * answer.
     */
    private List<YetJoinListBean> listBean = new ArrayList<>();
    private ViewPager viewPager;
    private List<YetJoinListBean> yetJoinBean;
    private List<YetJoinListBean> yetJoinBeanMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unitary_detail);
        // The views must exist before loadData, because the answer branch writes straight into the
        // header views.
        initView();
        loadData();
    }

    private void initView() {
        iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
        iv_to_top.setOnClickListener(this);
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        tv_title_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a loaded detail with a non-empty id; before that a tap does
                // nothing. Only the first main picture is passed, and only when the list has one.
                if (temp!=null&&temp.getId().length()>0){
                Intent intentTurn=new Intent(UnitaryDetails.this,UnitaryDetailShare.class);
                if (temp.getPicMainList().size() > 0) {
                    intentTurn.putExtra("pic",temp.getPicMainList().get(0).getPic());
                }
                intentTurn.putExtra("title",temp.getTitle());
                intentTurn.putExtra("content","吃喝玩乐找甩啦");
                intentTurn.putExtra("id",temp.getOneyuanId());
                startActivity(intentTurn);
                }
            }
        });
        width = App.getInstance().getDisplayWidth();
        // Makes the picture area a square as wide as the screen, e.g. a 1080 px display gives 1080
        // x 1080; the same params object is reused for every pager ImageView.
        params = new RelativeLayout.LayoutParams(width, width);

        // Options for pager pictures: cached in memory and on disk, with EXIF orientation
        // honoured.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        width = App.getInstance().getDisplayWidth() - DipToPx.dip2px(App.getInstance().getApplicationContext(), 0);
        // Inflated without a parent and later added with addHeaderView, so the header scrolls with
        // the records and is list position 0.
        header = getLayoutInflater().inflate(R.layout.unitary_details_header, null);
        title = (TextView) header.findViewById(R.id.tv_title);
        tv_phase = (TextView) header.findViewById(R.id.tv_phase);
        tv_express = (TextView) header.findViewById(R.id.tv_express);  //总需
        tv_price = (TextView) header.findViewById(R.id.tv_price);  //单价
        tv_surplus_people = (TextView) header.findViewById(R.id.tv_surplus_people);  //还需
        tv_publishtime = (TextView) header.findViewById(R.id.tv_publishtime);  //开始时间
        tv_attend = (TextView) header.findViewById(R.id.tv_attend); //你参与的总次数
        iv_attend = (ImageView) header.findViewById(R.id.iv_attend);
        rl_win = (RelativeLayout) header.findViewById(R.id.rl_win);
        userAvatar = (CircleImageView) header.findViewById(R.id.iv_avatar);
        userAvatar.setIsCircle(true);
        userAvatar.setRoundRect(5);
        win_num = (TextView) header.findViewById(R.id.win_num);  //揭晓号码：
        win_name = (TextView) header.findViewById(R.id.win_name);  //得宝用户：
        spring_progress_view = (SpringProgressView) header.findViewById(R.id.spring_progress_view);
        viewPager = (ViewPager) header.findViewById(R.id.vp_detail_top_pic);
        rl_viewpage = (RelativeLayout) header.findViewById(R.id.rl_viewpager);
        rl_viewpage.setVisibility(View.VISIBLE);
        ll_detail_points = (LinearLayout) header.findViewById(R.id.ll_detail_points);
        detail_redPoint = (View) header.findViewById(R.id.detail_redPoint);
        rl_viewpage.setLayoutParams(params);
        viewPager.setLayoutParams(params);
        commodityBuyView = (TextView) header.findViewById(R.id.commodityBuyView);
        rl_time = (RelativeLayout) header.findViewById(R.id.rl_time);
        tv_count = (TextView) header.findViewById(R.id.tv_count);
        tv_count.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // The pay bar lives in the activity layout, outside the header, so it stays fixed while
        // the list scrolls.
        findViewById(R.id.ll_pay).setOnClickListener(this);


        ptr = (PullToRefreshListView) findViewById(R.id.list_view);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // BOTH enables both gestures: pulling down reloads page 1 through onFresh, pulling up asks
        // for the next page through onLoad.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        // Added here, before the first YETJION answer sets an adapter, because ListView on older
        // Android versions only accepts header views before setAdapter.
        listView.addHeaderView(header);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A higher first visible position means scrolling down, so the back-to-top button
                // appears. Scrolling back or staying also shows it, unless the header is first and
                // sits exactly at y 0, i.e. the list is fully at the top; getHeaderY gives -1 when
                // there is no child, which keeps the button visible.
                if (firstVisibleItem > oldfirstVisibleItem) {
                    iv_to_top.setVisibility(View.VISIBLE);
                } else if (firstVisibleItem <= oldfirstVisibleItem) {
                    if (firstVisibleItem == 0) {
                        if (getHeaderY() == 0) {
                            iv_to_top.setVisibility(View.GONE);
                        } else {
                            iv_to_top.setVisibility(View.VISIBLE);
                        }

                    } else {
                        iv_to_top.setVisibility(View.VISIBLE);
                    }
                }
                // Saved after every callback so the next call compares against this position.
                oldfirstVisibleItem = firstVisibleItem;
            }
        });
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onFresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                onLoad();
            }

        });
        ll_list_sea = (RelativeLayout) header.findViewById(R.id.ll_list_sea);//图文详情
        ll_list_sea.setOnClickListener(this);
        ll_past = (RelativeLayout) header.findViewById(R.id.ll_past);//往期揭晓
        ll_past.setOnClickListener(this);
        ll_the_sun = (RelativeLayout) header.findViewById(R.id.ll_the_sun);//所有晒单
        ll_the_sun.setOnClickListener(this);
        tv_pay = (TextView) findViewById(R.id.tv_pay);//活动结束，马上夺宝
    }


    /**
     * Y of the first visible child inside the list, 0 when the list is scrolled fully up; -1
     * signals that the list has no children yet.
     */
    private float getHeaderY() {
        View v = listView.getChildAt(0);
        if (v != null) {
            return v.getY();
        } else {
            return -1;
        }
    }

    private void onLoad() {
        // Pre-increments pageNum so the request asks for the page after the last one shown, e.g. 1
        // becomes 2; the answer is appended in the YETJION_MORE branch, and a failure rolls the
        // number back in faieldHandle.
        UnitaryModule.getInstance().yetJoinList(new ResultHandler(YETJION_MORE), ++pageNum, pageSize, getIntent().getStringExtra("id"));
    }

    private void onFresh() {
        // Paging restarts at 1, and the YETJION branch replaces the whole list with the answer.
        pageNum = 1;
        UnitaryModule.getInstance().yetJoinList(new ResultHandler(YETJION), pageNum, pageSize, getIntent().getStringExtra("id"));
    }

    /**
     * 返回本页时刷新数据。
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate too, so on first display the detail is requested three times:
        // once as ONEGRAD from loadData and twice here. The requests are skipped when the id extra
        // is null or empty, and any exception is only printed, leaving the page as it was.
        try {
            if (getIntent().getStringExtra("id") != null && getIntent().getStringExtra("id").length() > 0) {
                // Two requests to the same endpoint: GETYETNUM refreshes counts, progress and pay
                // bar, YETJIONNUM refreshes the user's entries and the winner panel.
                UnitaryModule.getInstance().oneActionDetail(new ResultHandler(GETYETNUM), getIntent().getStringExtra("id"));
                UnitaryModule.getInstance().oneActionDetail(new ResultHandler(YETJIONNUM), getIntent().getStringExtra("id"));
                pageNum = 1;
                UnitaryModule.getInstance().yetJoinList(new ResultHandler(YETJION), pageNum, pageSize, getIntent().getStringExtra("id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        // The only request that fills temp and the picture pager; it runs once per activity
        // creation, unlike the refreshes in onResume.
        UnitaryModule.getInstance().oneActionDetail(new ResultHandler(ONEGRAD), getIntent().getStringExtra("id"));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_top:
                // Position 0 is the header, so this scrolls back to the very top.
                listView.smoothScrollToPosition(0);
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.ll_pay:             //去支付
                // A non-empty token counts as logged in; without one the login screen opens
                // instead of the shop.
                if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
                    if (temp == null) {
                        break;
                    }
                    // The shop opens only when getFbNum, the per-entry points price shown in
                    // tv_price, is at most getPeachNum, e.g. 5 against 12 opens it, 5 against 3
                    // shows the not-enough-points message.
                    if (temp.getFbNum() <= temp.getPeachNum()) {
                        Intent intent = new Intent(this, UnitaryShop.class);
                        intent.putExtra("title", temp.getTitle());
                        intent.putExtra("percent", temp.getPeriod());
                        if (temp.getPicMainList().size() > 0) {
                            intent.putExtra("pic", temp.getPicMainList().get(0).getPic());
                        }
                        // sum is the remaining entry count, getJoinNum minus getYetBuyNum, e.g.
                        // 100 - 63 = 37, sent as a String.
                        intent.putExtra("sum", String.valueOf(Integer.valueOf(temp.getJoinNum()) - Integer.valueOf(temp.getYetBuyNum())));
                        intent.putExtra("surplus_num", temp.getSurplus_num());
                        intent.putExtra("productId", temp.getOneyuanId());
                        intent.putExtra("mid", temp.getMid());
                        intent.putExtra("storeName", temp.getStoreName());
                        intent.putExtra("storePic", temp.getPic());
                        intent.putExtra("type", "2");
                        intent.putExtra("bankMobile",temp.getBankMobile());
                        intent.putExtra("id",temp.getOneyuanId());
                        intent.putExtra("money", temp.getPeachNum());
                        intent.putExtra("price", temp.getFbNum());
                        startActivity(intent);
                    }else{
                        showText("积分不够了哦");
                    }
                } else {
                    startActivity(new Intent(UnitaryDetails.this, LoginAndRegister.class));
                }


                break;
            case R.id.ll_list_sea:
                if (temp == null) {
                    break;
                }
                Intent intentTurn=new Intent(this, UnitaryPicTextDetails.class);
                // Hands the picture-text list of the loaded detail to the picture-text screen.
                intentTurn.putExtra("comments", temp.getPicList());
                startActivity(intentTurn);
                break;
            case R.id.ll_past:
                if (temp == null) {
                    break;
                }
                // Past draws are looked up by product id together with the current period.
                startActivity(new Intent(UnitaryDetails.this, AgoTheLottery.class).putExtra("id", temp.getProductId()).putExtra("ago", temp.getPeriod()));
                break;
            case R.id.ll_the_sun:
                if (temp == null) {
                    break;
                }
                // Show-off records are keyed by the draw's own id, not by oneyuanId or productId.
                startActivity(new Intent(UnitaryDetails.this, TheSunRecord.class).putExtra("oneyuanid", temp.getId()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        // The base class sees the answer first; each case then casts obj to the type its request
        // returns.
        super.successHandle(obj, netNum);
        switch (netNum) {
            case ONEGRAD:
                temp = (UnitaryDetailsBean) obj;
                titleTop = temp.getPicMainList();
                // New pictures are appended to topPicList rather than replacing them. Only one
                // ONEGRAD request is made, from onCreate.
                imageviewSize = topPicList.addAll(titleTop);
                int images = topPicList.size();
                setViewpageShow(topPicList);
                // A draw with no remaining entries turns the pay bar gray, relabels it as ended
                // and stops it taking clicks, so onClick never receives ll_pay for a full draw.
                if (Integer.valueOf(temp.getJoinNum()) - Integer.valueOf(temp.getYetBuyNum()) == 0) {
                    tv_pay.setText("活动结束");
                    findViewById(R.id.ll_pay).setBackgroundResource(R.color.gray);
                    findViewById(R.id.ll_pay).setClickable(false);
                    findViewById(R.id.ll_pay).setFocusable(false);
                }
                //设置本期总人次
                Spannable span = new SpannableString("总需:" + temp.getJoinNum() + "人次");
                // The enlarged span skips the three-char prefix and the two-char suffix, e.g. for
                // 120 the text has length 8 and span 3 to 6 covers exactly "120".
                span.setSpan(new RelativeSizeSpan(1.5f), 3, span.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_express.setText(span);

                Spannable span2 = new SpannableString(temp.getFbNum() + "积分/次");
                // Only the number is enlarged: for 5 the text has length 5, and span 0 to 1 covers
                // "5" while the four-char suffix stays normal.
                span2.setSpan(new RelativeSizeSpan(1.5f), 0, span2.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_price.setText(span2);

                // The winner panel appears only when the draw is full and a winner nickname is
                // present; rl_time is hidden in every branch.
                if (temp.getJoinNum() - temp.getYetBuyNum() == 0) {
                    tv_surplus_people.setText("已满");
                    if (temp.getNickNum().length() > 0) {
                        rl_win.setVisibility(View.VISIBLE);
                        rl_time.setVisibility(View.GONE);
                        win_name.setText("得宝用户：" + temp.getNickNum());
                        win_num.setText("揭晓号码：" + temp.getPrizeNo());
                        if (temp.getUserPic().length() > 0) {
                            // Avatar paths without an http prefix get IMG_SERVE prepended,
                            // absolute URLs are used as they are, and an empty path falls back to
                            // the loading drawable.
                            if (!temp.getUserPic().startsWith("http")) {
                                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + temp.getUserPic(), userAvatar,
                                        ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                            } else {
                                ImageLoader.getInstance().displayImage(temp.getUserPic(), userAvatar,
                                        ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                            }
                        } else {
                            userAvatar.setImageResource(R.drawable.onloading_img);
                        }
                    } else {
                        rl_win.setVisibility(View.GONE);
                        rl_time.setVisibility(View.GONE);
                    }

                } else {
                    rl_time.setVisibility(View.GONE);
                    rl_win.setVisibility(View.GONE);
                    // Only the number is red: for 37 left the text has length 6, and span 2 to 4
                    // covers exactly "37".
                    SpannableStringBuilder builder1 = new SpannableStringBuilder("剩余" + String.valueOf(temp.getJoinNum() - temp.getYetBuyNum()) + "人次");
                    ForegroundColorSpan redSpan1 = new ForegroundColorSpan(UnitaryDetails.this.getResources().getColor(R.color.red));
                    builder1.setSpan(redSpan1, 2, builder1.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_surplus_people.setText(builder1);
                }
                //设置期号
                tv_phase.setText("第" + temp.getPeriod() + "期");
                tv_publishtime.setText("本期于" + temp.getPublishTime() + "开始");
                // The user's entry count arrives as a String; only the exact string 0 means no
                // entries, and any other value shows the count and makes the text open the user's
                // prize numbers.
                if ("0".equals(temp.getMyYetBuyNum())) {
                    tv_attend.setText("您未参与本期抢宝活动");
                    iv_attend.setVisibility(View.GONE);
                } else {
                    tv_attend.setText("您参与" + temp.getMyYetBuyNum() + "次抢宝活动");
                    iv_attend.setVisibility(View.VISIBLE);
                    tv_attend.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intentTurn = new Intent(UnitaryDetails.this, UnitaryWinning.class);
                            intentTurn.putExtra("myYetBuyNum", temp.getMyYetBuyNum());
                            intentTurn.putExtra("comments", temp.getPrizeNumList());
                            startActivity(intentTurn);

                        }
                    });
                }

                //设置进度条
                spring_progress_view.setMaxCount(Integer.valueOf(temp.getJoinNum()));
                // The bar's maximum is the total entries and its current value the bought entries,
                // e.g. 63 of 100.
                spring_progress_view.setCurrentCount(Integer.valueOf(temp.getYetBuyNum()));

                //设置标题
                title.setText(temp.getOngyuanTitle());


                break;
            case YETJION:
                // Ends the pull-down spinner, then swaps in the answer list under a new adapter,
                // so earlier pages disappear.
                ptr.onRefreshComplete();
                listBean.clear();
                listBean = (List<YetJoinListBean>) obj;
                adapter = new UnitaryDetailsAdapter(UnitaryDetails.this);
                listView.setAdapter(adapter);
                adapter.setList(listBean);
                break;
            case YETJION_MORE:
                ptr.onRefreshComplete();
                // Next-page answer: an empty page adds nothing but still ends the pull-up spinner;
                // records are appended to listBean, the list last handed to adapter.setList.
                List<YetJoinListBean> yetJoinBeanMore = (List<YetJoinListBean>) obj;
                if (yetJoinBeanMore.size() != 0) {
                    listBean.addAll(yetJoinBeanMore);
                }

                adapter.notifyDataSetChanged();

                break;
            case GETYETNUM:
                // Refreshes the figures ONEGRAD set, from a fresh answer: a full draw disables the
                // pay bar, otherwise the remaining count is redrawn in red with the same span
                // rule.
                yetNum = (UnitaryDetailsBean) obj;
                if (yetNum.getJoinNum() - yetNum.getYetBuyNum() == 0) {
                    tv_pay.setText("活动结束");
                    findViewById(R.id.ll_pay).setBackgroundResource(R.color.gray);
                    findViewById(R.id.ll_pay).setClickable(false);
                    findViewById(R.id.ll_pay).setFocusable(false);
                    tv_surplus_people.setText("已满");
                    //设置进度条
                    spring_progress_view.setMaxCount(Integer.valueOf(yetNum.getJoinNum()));
                    spring_progress_view.setCurrentCount(Integer.valueOf(yetNum.getYetBuyNum()));
                } else {

                    //设置进度条
                    spring_progress_view.setMaxCount(Integer.valueOf(yetNum.getJoinNum()));
                    spring_progress_view.setCurrentCount(Integer.valueOf(yetNum.getYetBuyNum()));

                    SpannableStringBuilder builder = new SpannableStringBuilder("剩余" + Integer.valueOf(yetNum.getJoinNum() - yetNum.getYetBuyNum()) + "人次");
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(UnitaryDetails.this.getResources().getColor(R.color.red));
                    builder.setSpan(redSpan, 2, builder.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_surplus_people.setText(builder);
                }
                break;
            case YETJIONNUM:
                // Same entry-count and winner logic as the ONEGRAD branch, read from a fresh
                // answer; this branch also runs when the countdown finishes.
                yetJoinNum = (UnitaryDetailsBean) obj;
                if ("0".equals(yetJoinNum.getMyYetBuyNum())) {
                    tv_attend.setText("您未参与本期抢宝活动");
                    iv_attend.setVisibility(View.GONE);
                } else {
                    tv_attend.setText("您参与" + yetJoinNum.getMyYetBuyNum() + "次抢宝活动");
                    iv_attend.setVisibility(View.VISIBLE);
                    tv_attend.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intentTurn = new Intent(UnitaryDetails.this, UnitaryWinning.class);
                            intentTurn.putExtra("myYetBuyNum", yetJoinNum.getMyYetBuyNum());
                            intentTurn.putExtra("comments", yetJoinNum.getPrizeNumList());
                            startActivity(intentTurn);

                        }
                    });
                }
                if (yetJoinNum.getNickNum().length() > 0) {
                    rl_win.setVisibility(View.VISIBLE);
                    rl_time.setVisibility(View.GONE);
                    win_name.setText("得宝用户：" + yetJoinNum.getNickNum());
                    win_num.setText("揭晓号码：" + yetJoinNum.getPrizeNo());
                    if (yetJoinNum.getUserPic().length() > 0) {
                        if (!yetJoinNum.getUserPic().startsWith("http")) {
                            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + yetJoinNum.getUserPic(), userAvatar,
                                    ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                        } else {
                            ImageLoader.getInstance().displayImage(yetJoinNum.getUserPic(), userAvatar,
                                    ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                        }
                    } else {
                        userAvatar.setImageResource(R.drawable.onloading_img);
                    }
                } else {
                    rl_win.setVisibility(View.GONE);
                    rl_time.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the runtime for a garbage collection after teardown; the runtime may ignore
        // the request.
        System.gc();
    }

    private void setViewpageShow(List<SendFlashDetailTopPicBean> titleTops) {

        // An empty or missing list hides the whole picture area; otherwise pages and dots are
        // rebuilt and a new adapter is set, so each call replaces what the pager shows.
        if (titleTops == null || titleTops.size() == 0) {
            rl_viewpage.setVisibility(View.GONE);
        } else {
            rl_viewpage.setVisibility(View.VISIBLE);
            if (titleTops.size() > 0) {
                detail_redPoint.setVisibility(View.VISIBLE);
            }
            initImgData(titleTops);
            viewPager.setAdapter(new MyAdapter());
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
        }
    }

    private void initImgData(List<SendFlashDetailTopPicBean> titleTops) {
        // Old dots are removed and images is replaced, keeping pages and dots one-to-one with
        // titleTops.
        ll_detail_points.removeAllViews();
        images = new ArrayList<ImageView>();
        for (int j = 0; j < titleTops.size(); j++) {
            String picPath = titleTops.get(j).getPic();
            final ImageView imageView = new ImageView(UnitaryDetails.this);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //gif动图
            if (picPath.endsWith(".gif") || picPath.endsWith(".GIF")) {
                Glide.with(this).load(NetworkConstants.IMG_SERVE + picPath)
                        .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            } else {

                ImageLoader.getInstance().displayImage(
                        NetworkConstants.IMG_SERVE + picPath,
                        imageView, options, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                // After a load the view is forced back to width x width and
                                // centre-cropped before the bitmap is set.
                                ViewGroup.LayoutParams param = imageView.getLayoutParams();
                                param.width = width;
                                param.height = width;
                                imageView.setLayoutParams(param);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {
                            }
                        });
            }
            images.add(imageView);
            View pointView = new View(UnitaryDetails.this);
            //底部的点
            pointView.setBackgroundResource(R.drawable.detail_uncheck_point);
            // Dots are 5 dp squares with a 5 dp left margin from the second dot on, so their left
            // edges lie 10 dp apart, the step the red dot moves per page in onPageScrolled.
            int pointParam = DipToPx.dip2px(UnitaryDetails.this, 5);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(pointParam, pointParam);
            if (j != 0) {
                param.leftMargin = pointParam;
            }
            pointView.setLayoutParams(param);
            ll_detail_points.addView(pointView);
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        if (netNum == YETJION || netNum == YETJION_MORE) {
            ptr.onRefreshComplete();
        }
        if (netNum == YETJION_MORE) {
            pageNum--;
        }
        checkError((VolleyError) obj);
    }

    /**
     * Shows the time left in commodityBuyView as minutes, seconds and hundredths, and requests
     * fresh winner data when it ends.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * At the end the detail is requested as YETJIONNUM, whose branch fills in the winner
         * panel.
         */
        @Override
        public void onFinish() {
            //倒计时结束后重新获取揭晓数据
            UnitaryModule.getInstance().oneActionDetail(new ResultHandler(YETJIONNUM), getIntent().getStringExtra("id"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String strMilliSecond, strSecond, strMinute;
            long milliSecond;
            long second;
            long minute;
            // Splits the remaining time, e.g. 125678 ms gives 2 min, 5 s and 678 ms. Parts below
            // 10 get a leading zero, and a millisecond part above 100 loses its last digit, so 678
            // becomes 67 and the text reads 02:05:67.
            minute = millisUntilFinished / (1000*60);
            second = (millisUntilFinished - (1000*60) * minute) / 1000;
            milliSecond = millisUntilFinished - (1000*60) * minute - (1000) * second;
            if (minute < 10) {
                strMinute = "0" + minute;
            } else {
                strMinute = "" + minute;
            }
            if (second < 10) {
                strSecond = "0" + second;
            } else {
                strSecond = "" + second;
            }
            if (milliSecond < 10) {
                strMilliSecond = "0" + milliSecond;
            } else {
                strMilliSecond = "" + milliSecond;
            }
            if(milliSecond > 100){
                strMilliSecond = strMilliSecond.substring(0,strMilliSecond.length()-1);
            }else{
                strMilliSecond = strMilliSecond +"";
            }
            commodityBuyView.setText(strMinute + ":" + strSecond + ":" + strMilliSecond);

        }
    }

    /**
     * Serves the prebuilt ImageViews from images; each page object is the view itself, so
     * isViewFromObject compares identity and destroyItem removes the same view it added.
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reusing a prebuilt view is possible because destroyItem removes it from the
            // container before it can be instantiated again.
            ImageView imageView = images.get(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Keeps the red dot in step with swipes and records the settled page in currentItem.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int number = 0;
            // The dot's left margin is position plus offset times 10 dp, e.g. halfway from page 1
            // to 2 at 2x density gives 1.5 * 20 = 30 px.
            float result = position + positionOffset;//浮点型的
            try {
                number = (int) (result * DipToPx.dip2px(UnitaryDetails.this, 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) detail_redPoint.getLayoutParams();
            fl.leftMargin = number;
            detail_redPoint.setLayoutParams(fl);
        }

        @Override
        public void onPageSelected(int position) {
            currentItem = position;
        }


    }

}
