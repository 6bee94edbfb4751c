/*
 * Shows a pull-to-refresh list of ReadNewspaperBean rows fetched through
 * HomeModule.getCommunityIndexNewList with the fixed argument "70007", and opens a web page for
 * rows whose topic type is "2". initView wires the views and resolves the user id. initData,
 * nullClick, onFresh and onLoad each send a request whose ResultHandler tag (GET_LIST or
 * GET_LIST_MORE) tells successHandle whether to replace or extend homeMallList. The item-click
 * handler indexes homeMallList by click position, and homeMallList is also the list given to the
 * adapter. The static oprate_position and read_num pair carries a tapped row index and a new read
 * count into onResume, which patches that row and resets both.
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

public class TechnologyFragment extends BaseFragment{

    private PullToRefreshListView ptr;
    private ListView listView;
    private List<ReadNewspaperBean> homeMallList = new ArrayList<>();
    private ReadNewspaperAdapter<ReadNewspaperBean> adapter;
    /**
     * pageNum is reset to 1 and incremented here, but the requests send "1" or App's page number
     * rather than this field.
     */
    int pageNum = 1;
    int pageCount = 10;
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    private ImageView iv_to_top;
    /**
     * Set from the first row of a non-empty first page when App's current page is "2", and sent
     * with later refreshes and page loads; it is null until then.
     */
    private String publishDate;
    /**
     * Static, so the value outlives this screen and is shared by every instance of this class; -1
     * means no row is waiting for an update.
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
        // guests get uid "0".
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is used directly as an index into homeMallList.
                ReadNewspaperBean bean = homeMallList.get(position);

                //记录操作位置  ， 为了回来后刷新列表
                oprate_position = position;

                // Rows of any other topic type only record their position and open nothing.
                if("2".equals(bean.getTopicType())){
                    //二级跳转
                    Intent intent = new Intent(getActivity(), WebView.class);
                    Bundle bundle = new Bundle();//创建Bundle对象
                    bundle.putSerializable("bean", bean);//装入我们创建的对象
                    intent.putExtras(bundle);//用intent发送该数据
                    intent.putExtra("title", "");
                    intent.putExtra("webUrl", 3);
                    // For example, a guest tapping a row with id 15 opens API_URL_COMMUNITY +
                    // "public/topicDetail?id=15&uid=0&deviceId=" followed by the device id.
                    intent.putExtra("url",  NetworkConstants.API_URL_COMMUNITY +
                            "public/topicDetail?id="+bean.getId()+"&uid="+userId+"&deviceId="+ App.getInstance().getNewDeciceId());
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

        //回到顶部
        iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
        // Tapping this button reloads the first page through onFresh; it does not scroll the list.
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
                // The button is hidden while the row at index 0 is the first visible one, and
                // shown once any later row is first.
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
        // The first load sends an empty publish date, unlike onFresh, which sends the stored one.
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", App.getInstance().getNewDeciceId(), "", "70007");
    }

    @Override
    protected void nullClick() {
        super.nullClick();
        pageNum = 1;
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", App.getInstance().getNewDeciceId(), "", "70007");
    }
    /**
     * Pull-down and the top button both come here, and the GET_LIST tag makes successHandle
     * replace the whole list.
     */
    private void onFresh() {
        pageNum = 1;
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1", App.getInstance().getNewDeciceId(), publishDate, "70007");
    }
    private void onLoad() {
        pageNum++;
        // The page number sent comes from App, not from pageNum, and the GET_LIST_MORE tag makes
        // successHandle append the rows.
        HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST_MORE), App.getInstance().getPageNumber(), App.getInstance().getNewDeciceId(), publishDate, "70007");
    }





    @Override
    public void onResume() {
        super.onResume();
        // adapter is created by a non-empty first page or a pull-up page. oprate_position indexes adapter.list,
        // so it must still match the list shown when the item was tapped.
        if(oprate_position != -1 && read_num != 0) {
            //修改某个信息后，刷新某个条目
            adapter.list.get(oprate_position).setReadnum(read_num);
            adapter.notifyDataSetChanged();
            // Resetting both fields makes the update happen once; for example, tapping row 3 and
            // returning with read_num 57 shows 57 on row 3, then the fields go back to -1 and 0.
            oprate_position = -1;
            read_num = 0;
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        switch (netNum) {
            case GET_LIST:
                ptr.onRefreshComplete();
                // The reply rows replace the contents of homeMallList. Item clicks read from
                // homeMallList, so it must stay the list given to the adapter.
                homeMallList.clear();
                homeMallList.addAll((List<ReadNewspaperBean>) obj);
                if (homeMallList.size() != 0) {
                    // A new adapter is built for each non-empty first page and given homeMallList.
                    adapter = new ReadNewspaperAdapter(getActivity(),2);

                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);

                    // Only when App reports page "2" is the newest row's publish date kept;
                    // otherwise publishDate keeps its earlier value.
                    if("2".equals( App.getInstance().getPageNow())){
                        ReadNewspaperBean firstBean = homeMallList.get(0);
                        publishDate = firstBean.getPublishDate();
                    }
                } else if (adapter != null) {
                    // On an empty reply the existing adapter is only notified; it is not given a
                    // new list.
                    adapter.notifyDataSetChanged();
                }
                break;
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                // An empty page leaves the list unchanged, but the adapter is still notified
                // below; for example, 10 shown rows plus a reply of 0 stay 10, while a reply of 10
                // gives 20.
                List<ReadNewspaperBean> bean= (List<ReadNewspaperBean>) obj;
                if (bean.size() > 0) {
                    homeMallList.addAll((List<ReadNewspaperBean>) obj);
                }
                // The adapter is created here if no non-empty first page has set it.
                if (adapter == null) {
                    adapter = new ReadNewspaperAdapter(getActivity(),2);
                    listView.setAdapter(adapter);
                    adapter.setList(homeMallList);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // The refresh indicator is stopped before the base class handles the failure, so a failed
        // pull does not leave it spinning.
        ptr.onRefreshComplete();
        super.faieldHandle(obj, netNum);
    }
}
