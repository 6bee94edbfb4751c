/*
 * Shows a pull-to-refresh list of technology category articles in an activity with a title bar and
 * back button. onCreate binds the views in initView, then initData requests the first page. All
 * requests go through HomeModule with a GET_LIST or GET_LIST_MORE tag. successHandle either
 * replaces homeMallList with a new adapter or appends to it in place. Tapping a topic type "2"
 * article opens WebView and stores its row in the static oprate_position; onResume uses that row
 * together with read_num to update the article's read count.
 */
package hongbao.app.module.lifeInformation.newsList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.utils.ProgressHomeDialogUtil;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.login.WebView;
import hongbao.app.module.readNewspaper.adapter.ReadNewspaperAdapter;
import hongbao.app.module.readNewspaper.bean.ReadNewspaperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面   科技
 */
public class KJ extends BaseActivity {
    /**
     * Tag for a first-page load; successHandle replaces the whole list when netNum matches it.
     */
    public static final int GET_LIST = 0;
    /**
     * Tag for a next-page load; its rows are appended in place.
     */
    public static final int GET_LIST_MORE = 1;

    //标题
    private TextView tv_title;
    //列表数据
    private List<ReadNewspaperBean> homeMallList = new ArrayList<ReadNewspaperBean>();
    private PullToRefreshListView ptr;
    private ListView listView;

    //悬浮点击图片
    private ImageView iv_to_top;
    /**
     * Null until a non-empty first page arrives; rebuilt on each later one.
     */
    private ReadNewspaperAdapter<ReadNewspaperBean> adapter;
    //第一条数据的发布时间
    private String publishDate;
    /**
     * Static and separate from the other screens' copies; -1 means no tapped row is waiting for a
     * read count.
     */
    public static int oprate_position = -1;
    /**
     * Read count to write into the tapped row on the next onResume; 0 means none. It is public and
     * static, so it can be set from outside this class.
     */
    public static int read_num = 0;
    /**
     * Sent as uid in article links; "0" for a logged-out user.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_newspaper_list);
        // initView must run first, because results arriving from initData use ptr and listView.
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        LinearLayout ll_title_left1 = (LinearLayout) findViewById(R.id.tv_title_left);
        ll_title_left1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        //科技
        tv_title.setText("科技");
        // With no saved token the user counts as logged out and uid becomes "0"; otherwise the id
        // is loaded from the stored user privacy record.
        if (App.getInstance().getToken().isEmpty() || App.getInstance().getToken().length() == 0) {
            userId = "0";
        } else {
            UserPrivacyModule modle = new UserPrivacyModule(new Handler());
            UserPrivacy user = modle.Load();
            userId = user.getId();
        }
        ptr = (PullToRefreshListView) findViewById(R.id.list_view);
        listView = ptr.getRefreshableView();
        //去掉分割线
        listView.setDivider(null);
        //去掉上拉、下拉效果
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // BOTH enables pull-down, which calls onFresh for page one, and pull-up, which calls
        // onLoad for more.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes homeMallList directly, so it must stay the list the adapter
                // shows.
                ReadNewspaperBean bean = homeMallList.get(position);
                // Stored for every tap, even taps that open nothing.
                oprate_position = position;
                //2为h5地址，跳转到webview
                if ("2".equals(bean.getTopicType())) {
                    Intent intent = new Intent(KJ.this, WebView.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("title", "");
                    intent.putExtra("webUrl", 3);
                    // Example: article id 15 for a logged-out user gives API_URL_COMMUNITY +
                    // "public/topicDetail?id=15&uid=0&deviceId=" plus the device id.
                    intent.putExtra("url", NetworkConstants.API_URL_COMMUNITY + "public/topicDetail?id=" + bean.getId() + "&uid=" + userId + "&deviceId=" + App.getInstance().getNewDeciceId());
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }

            }

        });
        //添加下拉刷新、上拉加载事件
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
        iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
        iv_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating button reloads the first page rather than scrolling the list.
                onFresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //第一项可见时隐藏悬浮图片
                if (firstVisibleItem == 0) {
                    iv_to_top.setVisibility(View.GONE);
                } else {
                    iv_to_top.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        ProgressHomeDialogUtil.showLoading(this);
        // The first load sends page "1" and an empty date; publishDate has no value yet.
        pageNum = 1;
        //70007为科技
        HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1", "", "70007");
    }

    @Override
    protected void nullClick() {
        super.nullClick();
        // Repeats the initData request without showing the loading dialog.
        pageNum = 1;
        //70007为科技
        HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1", "", "70007");
    }

    /**
     * Advanced by onLoad and reset to 1 by every first-page request; the page sent with a
     * load-more comes from App.
     */
    int pageNum = 1;
    int pageCount = 10;

    /**
     * 刷新
     */
    private void onFresh() {
        // Sends publishDate, which stays null until a first page arrives while the App's current
        // page is "2".
        pageNum = 1;
        //70007为科技
        HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1", publishDate, "70007");
    }

    /**
     * 加载更多
     */
    private void onLoad() {
        // pageNum counts only locally; the request takes its page from
        // App.getInstance().getPageNumber().
        ++pageNum;
        //70007为科技
        HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST_MORE), App.getInstance().getPageNumber(), publishDate, "70007");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes the pending read count into the recorded row, then clears both statics so the
        // write happens once.
        if (oprate_position != -1 && read_num != 0) {
            adapter.list.get(oprate_position).setReadnum(read_num);
            adapter.notifyDataSetChanged();
            oprate_position = -1;
            read_num = 0;
        }

    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum) {
            case GET_LIST:
                ProgressHomeDialogUtil.dismiss(this);
                ptr.onRefreshComplete();
                // The old list is dropped without notifying the adapter; an empty new result is
                // handled by the else branch below.
                homeMallList.clear();
                homeMallList = (List<ReadNewspaperBean>) obj;
                //列表有数据
                if (homeMallList.size() != 0) {
                    // Each non-empty first page gets a new adapter, set on the list view before it
                    // receives the rows.
                    adapter = new ReadNewspaperAdapter<ReadNewspaperBean>(this, 1);
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                    // publishDate is taken from the first row only while the App's current page is
                    // "2".
                    if ("2".equals(App.getInstance().getPageNow())) {
                        //获取第一个对象
                        ReadNewspaperBean firstBean = homeMallList.get(0);
                        //存储第一个时间
                        publishDate = firstBean.getPublishDate();
                    }
                } else if (adapter != null) {
                    // An empty first page with an existing adapter hands it the empty list, so the
                    // old rows disappear.
                    adapter.setList(homeMallList);
                    adapter.notifyDataSetChanged();
                }
                break;

            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                // An empty next page leaves the list unchanged; other rows are added to
                // homeMallList in place and the adapter is only notified.
                List<ReadNewspaperBean> bean = (List<ReadNewspaperBean>) obj;
                if (bean.size() > 0) {
                    homeMallList.addAll((List<ReadNewspaperBean>) obj);
                }
                //首次加载为空时还没有适配器
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;

        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // On failure only the loading dialog is dismissed; the pull-to-refresh animation is not
        // ended here.
        ProgressHomeDialogUtil.dismiss(this);
    }
}
