/*
 * Activity that shows a titled, pull-to-refresh list of ReadNewspaperBean items loaded through
 * HomeModule.getCommunityIndexNewListNew, always with "70004" as the last argument. onCreate sets
 * the layout, binds views and listeners in initView, then starts the first request in initData.
 * That order matters because successHandle and faieldHandle use ptr and listView when a response
 * returns. Pull-down, the to-top button and nullClick reload page "1" under GET_LIST, which
 * rebuilds the adapter, while pull-up sends GET_LIST_MORE, which appends. A row tap records the
 * static oprate_position, which onResume pairs with the static read_num to update that row.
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
 * 新闻列表
 */
public class News extends BaseActivity {
    /**
     * Rows backing the list; every GET_LIST points the field at the response list object, and
     * GET_LIST_MORE appends to that object.
     */
    private List<ReadNewspaperBean> homeMallList = new ArrayList<>();
    /**
     * Null until a non-empty GET_LIST or any GET_LIST_MORE arrives; each non-empty GET_LIST makes
     * a new one.
     */
    private ReadNewspaperAdapter<ReadNewspaperBean> adapter;
    /**
     * Tags passed to ResultHandler and switched on in successHandle: GET_LIST replaces the rows,
     * GET_LIST_MORE appends.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    private PullToRefreshListView ptr;
    private ListView listView;
    private ImageView iv_to_top;
    private String userId;
    /**
     * Static and shared by all instances; -1 means no row is pending, and any row tap sets it,
     * whatever the topic type.
     */
    public static int oprate_position = -1;
    /**
     * Static count written into the oprate_position row on resume; 0 means nothing to apply.
     */
    public static int read_num = 0;
    int pageNum = 1;
    int pageCount = 10;
    /**
     * Null until a non-empty GET_LIST comes back while App.getPageNow() is "2"; until then onFresh
     * and onLoad send null.
     */
    private String publishDate;
    private TextView tv_title;//标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_newspaper_list);
        // Views and listeners are bound before initData sends the first request.
        initView();
        initData();
    }

    private void initView() {
        // Tapping the left title area closes this activity.
        LinearLayout left = (LinearLayout) findViewById(R.id.tv_title_left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新闻");
        // An empty token gives uid "0" in detail URLs; otherwise the id comes from the stored
        // UserPrivacy record, loaded once here.
        if (App.getInstance().getToken().isEmpty() || App.getInstance().getToken().length() == 0) {
            userId = "0";
        } else {
            UserPrivacyModule modle = new UserPrivacyModule(new Handler());
            UserPrivacy user = modle.Load();
            userId = user.getId();
        }
        ptr = (PullToRefreshListView) findViewById(R.id.list_view);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // BOTH enables pull-down, which calls onFresh, and pull-up, which calls onLoad, through
        // the listener set below.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReadNewspaperBean bean = homeMallList.get(position);
                // Recorded before the type check, so a tap on a row that opens nothing still marks
                // that row for onResume.
                oprate_position = position;
                // Only topic type "2" starts the WebView screen; the URL joins the item id, userId
                // and device id, and the bean travels as a serializable extra.
                if ("2".equals(bean.getTopicType())) {
                    Intent intent = new Intent(News.this, WebView.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("title", "");
                    intent.putExtra("webUrl", 3);
                    intent.putExtra("url", NetworkConstants.API_URL_COMMUNITY + "public/topicDetail?id=" + bean.getId() + "&uid=" + userId + "&deviceId=" + App.getInstance().getNewDeciceId());
                    intent.putExtra("type", 3);
                    News.this.startActivity(intent);
                }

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
        iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
        iv_to_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onFresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Hidden while the first row is at the top and shown once it scrolls off; the
                // click reloads page "1" via onFresh and does not scroll.
                if (firstVisibleItem == 0)
                    iv_to_top.setVisibility(View.GONE);
                else {
                    iv_to_top.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initData() {
        ProgressHomeDialogUtil.showLoading(this);
        // pageNum is reset, but the request sends page "1" literally.
        pageNum = 1;
        // The first load passes an empty publish date.
        HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1", "", "70004");
    }

    @Override
    protected void nullClick() {
        super.nullClick();
        // Repeats the initData request after the base handler, but without the loading dialog.
        pageNum = 1;
        HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1", "", "70004");
    }

    private void onFresh() {
        pageNum = 1;
        // Reloads page "1" and passes the publishDate remembered from an earlier first page.
        HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1", publishDate, "70004");
    }

    private void onLoad() {
        // pageNum is incremented, but the page sent is App.getPageNumber().
        pageNum++;
        HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST_MORE), App.getInstance().getPageNumber(), publishDate, "70004");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: with oprate_position 5 and read_num 30, row 5 gets readnum 30, the list
        // redraws, and both fields reset to -1 and 0.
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
                // Closes the dialog that initData opened; the pull indicator is closed in both
                // cases.
                ProgressHomeDialogUtil.dismiss(this);
                ptr.onRefreshComplete();
                homeMallList.clear();
                // The response list replaces the field outright. An empty response is handed to
                // the adapter already shown.
                homeMallList = (List<ReadNewspaperBean>) obj;
                if (homeMallList.size() != 0) {
                    // A new adapter is attached for each non-empty first page and replaces the one
                    // shown before.
                    adapter = new ReadNewspaperAdapter<ReadNewspaperBean>(this, 1);
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                    // The first row's publish date is stored only when App.getPageNow() is "2";
                    // otherwise publishDate is left as it was.
                    if ("2".equals(App.getInstance().getPageNow())) {
                        ReadNewspaperBean firstBean = homeMallList.get(0);
                        publishDate = firstBean.getPublishDate();
                    }
                } else if (adapter != null) {
                    adapter.setList(homeMallList);
                }
                break;

            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                List<ReadNewspaperBean> bean = (List<ReadNewspaperBean>) obj;
                // The adapter is normally created in GET_LIST; if the first page was empty it is
                // created here.
                if (bean.size() > 0) {
                    // Appends to the list object that the last GET_LIST set; an empty page adds
                    // nothing.
                    homeMallList.addAll((List<ReadNewspaperBean>) obj);
                }
                if (adapter == null) {
                    adapter = new ReadNewspaperAdapter<ReadNewspaperBean>(this, 1);
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                }
                // Redraws whether or not the page added rows.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Runs for failures of both tags; rows, adapter, publishDate and the already incremented
     * pageNum stay as they were.
     */
    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // The loading dialog is dismissed and the pull indicator is completed here.
        ProgressHomeDialogUtil.dismiss(this);
        ptr.onRefreshComplete();
    }
}
