/*
 * Shows the top-news pull-to-refresh list of ReadNewspaperBean rows fetched through
 * HomeModule.getCommunityIndexNewList with the fixed argument "70003", and opens a web page for
 * rows of topic type "2". initView resolves the user id and wires the refresh, item-click, scroll
 * and back-to-top handlers. initData, nullClick, onFresh and onLoad send requests tagged GET_LIST
 * or GET_LIST_MORE, and successHandle uses the tag to replace or extend the rows. After a
 * first-page reply, homeMallList refers to the reply list object, and later page loads append to
 * it. The static oprate_position and read_num pair lets onResume patch one row's read count.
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
import java.util.List;

/**
 *    最顶部新闻列表页面
 *  子页面
 */
public class TopLineFragment extends BaseFragment{

    private PullToRefreshListView ptr;
    private ListView listView;
    private List<ReadNewspaperBean> homeMallList = new ArrayList<>();
    private ReadNewspaperAdapter<ReadNewspaperBean> adapter;
    /**
     * pageNum is only reset and incremented here; the requests send "1" or App's page number
     * instead.
     */
    int pageNum = 1;
    int pageCount = 10;
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    private ImageView iv_to_top;
    private String publishDate;
    /**
     * Static and shared by every instance of this class; -1 marks that no tapped row is waiting
     * for a read-count update.
     */
    public static int oprate_position = -1;//记录操作位置
    public static int read_num = 0;//记录阅读次数
    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.read_newspaper_list;
    }

    @Override
    protected void initView(View view) {

        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setVisibility(View.GONE);

        // A non-empty token means a logged-in user, whose stored id goes into the detail URL;
        // guests send "0".
        if(!App.getInstance().getToken().isEmpty() && App.getInstance().getToken().length() != 0){
            UserPrivacyModule modle = new UserPrivacyModule(new Handler());
            UserPrivacy user = modle.Load();

            userId = user.getId();
        }else{
            userId = "0";
        }
        ptr = (PullToRefreshListView) findViewById(R.id.list_view);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ptr.setMode(PullToRefreshBase.Mode.BOTH);

        //listview 的item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes homeMallList, which is the list handed to the adapter
                // in successHandle.
                ReadNewspaperBean bean = homeMallList.get(position);

                //记录操作位置  ， 为了回来后刷新列表
                oprate_position = position;

                // Other topic types only record the position.
                if("2".equals(bean.getTopicType())){
                    //二级跳转
                    Intent intent = new Intent(getActivity(), WebView.class);
                    Bundle bundle = new Bundle();//创建Bundle对象
                    bundle.putSerializable("bean", bean);//装入我们创建的对象
                    intent.putExtras(bundle);//用intent发送该数据
                    intent.putExtra("title", "");
                    intent.putExtra("webUrl", 3);
                    // The detail URL joins the row id, the user id and the device id as query
                    // parameters, for example id=15&uid=0 for a guest.
                    intent.putExtra("url",  NetworkConstants.API_URL_COMMUNITY +
                            "public/topicDetail?id="+bean.getId()+"&uid="+userId+"&deviceId="+ App.getInstance().getNewDeciceId());
                    intent.putExtra("type", 3);
                    getActivity().startActivity(intent);
                }

            }
        });

        //双向加载和刷新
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

        //回到顶部
        iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
        // Reloads the first page through onFresh rather than scrolling to the top.
        iv_to_top.setOnClickListener( new View.OnClickListener() {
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
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index 0 as the first visible row hides the button; any later row shows it.
                if(firstVisibleItem == 0) {
                    //已经滚动到最上面
                    iv_to_top.setVisibility(View.GONE); // 隐藏顶部按钮
                }else {
                    iv_to_top.setVisibility(View.VISIBLE); // 显示顶部按钮
                }
            }
        });

    }


    @Override
    protected void initData() {
        pageNum = 1;
        // The initial load and nullClick send an empty publish date; only onFresh and onLoad pass
        // the stored one.
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", App.getInstance().getNewDeciceId(), "", "70003");
    }

    @Override
    protected void nullClick() {
        super.nullClick();
        pageNum = 1;
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", App.getInstance().getNewDeciceId(), "", "70003");
    }


    private void onFresh() {
        pageNum = 1;
        // The GET_LIST tag makes successHandle replace the list with the reply.
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", App.getInstance().getNewDeciceId(), publishDate, "70003");
    }

    private void onLoad() {
        pageNum++;
        // The page number comes from App, not pageNum; the GET_LIST_MORE tag makes successHandle
        // append the rows to homeMallList.
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST_MORE), App.getInstance().getPageNumber(), App.getInstance().getNewDeciceId(), publishDate, "70003");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume but acts only when a row was tapped and a nonzero read count was
        // set; for example, row 2 with 40 shows 40, then both fields reset so the update happens
        // once.
        if(oprate_position != -1 && read_num != 0) {
            //修改某个信息后，刷新某个条目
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
                ptr.onRefreshComplete();
                // The clear acts on the previous list object before homeMallList is pointed at the
                // reply.
                homeMallList.clear();
                // From here on, homeMallList is the reply list object itself, so GET_LIST_MORE
                // appends into it.
                homeMallList= (List<ReadNewspaperBean>) obj;
                // On an empty reply no adapter is created; the previous one is given the empty list.
                if (homeMallList.size() != 0) {
                    adapter = new ReadNewspaperAdapter(getActivity(), 2);

                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                    // Only when App reports page "2" is the first row's publish date kept for
                    // later refreshes and page loads.
                    if("2".equals( App.getInstance().getPageNow())){
                        ReadNewspaperBean firstBean = homeMallList.get(0);
                        publishDate = firstBean.getPublishDate();
                    }
                } else if (adapter != null) {
                    adapter.setList(homeMallList);
                }
                break;
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                // An empty page leaves homeMallList as it was; for example, 10 shown rows plus a
                // reply of 0 stay 10, while a reply of 10 gives 20.
                List<ReadNewspaperBean> bean= (List<ReadNewspaperBean>) obj;
                if (bean.size() > 0) {
                    homeMallList.addAll((List<ReadNewspaperBean>) obj);
                }
                // The adapter is created here when no earlier first page was non-empty.
                if (adapter == null) {
                    adapter = new ReadNewspaperAdapter(getActivity(), 2);
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                }
                // The adapter is notified even when nothing was appended.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // Only the refresh indicator is stopped; the base class's faieldHandle is not called here.
        ptr.onRefreshComplete();
    }
}
