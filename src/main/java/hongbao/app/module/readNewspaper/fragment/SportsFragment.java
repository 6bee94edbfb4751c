/*
 * Shows a pull-to-refresh list of newspaper items fetched from HomeModule.getCommunityIndexNewList
 * with the fixed last argument "70006". Items whose topic type is "2" open a web view. initView
 * wires pull-down to onFresh, pull-up to onLoad and the to-top button to onFresh, and initData and
 * nullClick fetch the first page. successHandle replaces the list on GET_LIST, handing even an
 * empty reply to an existing adapter, and appends on GET_LIST_MORE. The static oprate_position and
 * read_num are shared by all instances: item clicks set the position, and onResume writes read_num
 * into that row once.
 */
package hongbao.app.module.readNewspaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.login.WebView;
import hongbao.app.module.readNewspaper.adapter.ReadNewspaperAdapter;
import hongbao.app.module.readNewspaper.bean.ReadNewspaperBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SportsFragment extends BaseFragment{

    /**
     * Backing list that item clicks index by row position. Each GET_LIST reply replaces it, and
     * each load-more reply appends to it.
     */
    private List<ReadNewspaperBean> homeMallList = new ArrayList<>();
    private PullToRefreshListView ptr;

    private ReadNewspaperAdapter<ReadNewspaperBean> adapter;

    private ListView listView;
    private String userId;
    private ImageView iv_to_top;

    /**
     * Request codes given to ResultHandler and switched on as netNum in successHandle: 0 replaces
     * the list and 1 appends to it.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    /**
     * First item's publish date from the latest non-empty first page, recorded only when
     * App.getPageNow() is "2". It is null until then, and it is sent by onFresh and onLoad.
     */
    private String publishDate;

    /**
     * Raised by onLoad and never lowered here, not even on failure. The requests carry "1" or
     * App.getPageNumber() as the page instead.
     */
    int pageNum = 1;
    int pageCount = 10;
    /**
     * Static and shared across instances. A value of -1 means no click is pending, and read_num 0
     * means there is nothing to apply.
     */
    public static int oprate_position = -1;
    public static int read_num = 0;
    /**
     * The layout must provide rl_title, list_view and iv_to_top, which initView dereferences
     * without checks.
     */
    @Override

    public int getLayoutId() {
        return R.layout.read_newspaper_list;
    }


    @Override
    protected void initView(View rootView) {
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setVisibility(View.GONE);

        // A logged-out user gets uid "0" in detail URLs; otherwise the stored user record's id is
        // used.
        if (!App.getInstance().getToken().isEmpty() && App.getInstance().getToken().length() != 0) {
            UserPrivacyModule modle = new UserPrivacyModule(new Handler());
            UserPrivacy user = modle.Load();
            userId = user.getId();
        }else{
            userId="0";
        }
        ptr = (PullToRefreshListView) findViewById(R.id.list_view);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // BOTH enables both gestures: pulling down calls onFresh and pulling up calls onLoad.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is also the index into homeMallList. It is recorded even when
                // the topic type is not "2" and nothing opens.
                ReadNewspaperBean bean = homeMallList.get(position);
                oprate_position = position;
                if("2".equals(bean.getTopicType())){
                    Intent intent = new Intent(getActivity(), WebView.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    intent.putExtra("title",  "");
                    intent.putExtra("webUrl", 3);
                    // For item id 7 and a logged-out user, the URL ends in
                    // "public/topicDetail?id=7&uid=0&deviceId=" plus the device id.
                    intent.putExtra("url", NetworkConstants.API_URL_COMMUNITY+"public/topicDetail?id="+bean.getId()+"&uid="+userId+"&deviceId="+ App.getInstance().getNewDeciceId());
                    intent.putExtra("type", 3);
                    getActivity().startActivity(intent);
                }
            }
        });

        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onFresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoad();
            }
        });

        iv_to_top=(ImageView) findViewById(R.id.iv_to_top);

        // Tapping the button reloads the first page rather than scrolling back.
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
                // Visible only after the first row has scrolled off the top.
                if(firstVisibleItem==0){
                    iv_to_top.setVisibility(View.GONE);
                }else{
                    iv_to_top.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    @Override
    protected void initData() {
        // Initial load: page "1" with an empty date, so any stored publishDate is ignored.
        pageNum = 1;
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", App.getInstance()
                .getNewDeciceId(),"","70006");
    }
    @Override
    protected void nullClick() {
        super.nullClick();
        pageNum = 1;
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", App.getInstance()
                .getNewDeciceId(),"","70006");
    }
    private void onFresh() {
        pageNum = 1;
        // Refresh sends the stored publishDate, which is null until a qualifying reply sets it.
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", App.getInstance()
                .getNewDeciceId(),publishDate,"70006");
    }

    private void onLoad() {
        pageNum++;
        // Uses App.getPageNumber() as the page argument, not the local pageNum.
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST_MORE), App.getInstance().getPageNumber(), App.getInstance()
                .getNewDeciceId(),publishDate,"70006");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes the pending read count into the clicked row, then resets both statics so it
        // applies only once. An adapter must exist by now.
        if(oprate_position!=-1&&read_num!=0){
            adapter.list.get(oprate_position).setReadnum(read_num);
            adapter.notifyDataSetChanged();
            oprate_position=-1;
            read_num=0;
        }
    }
    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum) {
            case GET_LIST:
                ptr.onRefreshComplete();
                // Clearing empties the list the current adapter still holds. The field then points
                // at the reply list, which the adapter is given, so appends in GET_LIST_MORE
                // reach the adapter through notifyDataSetChanged.
                homeMallList.clear();
                homeMallList = (List<ReadNewspaperBean>) obj;
                // An empty reply goes to the adapter already shown; publishDate stays unchanged.
                if (homeMallList.size() != 0) {
                    adapter = new ReadNewspaperAdapter<ReadNewspaperBean>(getActivity(),2);
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                    // For a reply [A, B] in page mode "2", A's publish date becomes the date sent
                    // by later refreshes and loads.
                    if("2".equals(App.getInstance().getPageNow())){//请求最新
                        ReadNewspaperBean firstBean=homeMallList.get(0);
                        publishDate=firstBean.getPublishDate();
                    }
                } else if (adapter != null) {
                    adapter.setList(homeMallList);
                }
                break;
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                List<ReadNewspaperBean> bean= (List<ReadNewspaperBean>) obj;
                if (bean.size()>0) {
                    // Adds the reply items to the shared list; empty replies add nothing.
                    homeMallList.addAll((Collection<? extends ReadNewspaperBean>) obj);
                }
                // Builds the adapter here when no earlier non-empty first page has built it.
                if (adapter == null) {
                    adapter = new ReadNewspaperAdapter<ReadNewspaperBean>(getActivity(),2);
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // Only stops the refresh indicator. pageNum keeps the increment from the failed load.
        ptr.onRefreshComplete();
    }

}
