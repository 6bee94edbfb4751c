/*
 * Shows a pull-to-refresh list of video entries fetched page by page from HomeModule.myLivingList,
 * using pageNum and a page size of 10. Each clicked entry opens in a web view whose URL is
 * Constants.QBB_DETAIL followed by the entry's tvPlanId. initView wires pull-down to onFresh and
 * pull-up to onLoad, and initData and nullClick load page 1. successHandle replaces the list on
 * MYLIVINGLIST and appends on MYLIVINGLIST_MORE. The static oprate_position and read_num, shared
 * by all instances, carry the clicked row to onResume, which writes read_num as that row's play
 * count.
 */
package hongbao.app.module.readNewspaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.base.Constants;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.funnyVideo.adapter.VideoListItemAdapter;
import hongbao.app.module.funnyVideo.bean.VideoListBean;
import hongbao.app.module.login.WebView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Function:  视频列表
 *
 */
public class TVListFragment extends BaseFragment {
    /**
     * Request codes passed to ResultHandler and switched on as netNum in successHandle: 0 replaces
     * the list and 1 appends to it.
     */
    private static final int MYLIVINGLIST = 0;
    private static final int MYLIVINGLIST_MORE = 1;
    public static int oprate_position=-1;
    public static int read_num=0;
    private RelativeLayout rl_title;
    private PullToRefreshListView ptr;
    private VideoListItemAdapter<Object> adapter;
    private ListView listView;
    /**
     * Last clicked entry, which is also put into the web view intent as "bean".
     */
    private VideoListBean bean;

    private String userId;
    /**
     * Page number sent with each request; pageCount fixes the page size at 10.
     */
    int pageNum = 1;
    int pageCount = 10;

    /**
     * Backing list that item clicks index by row position; it is replaced on refresh and appended
     * to on load-more.
     */
    private List<VideoListBean> videoListBeans = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.funny_video;
    }

    @Override
    protected void initView(View rootView) {
        // Without a token, userId is "0"; otherwise it is the stored user record's id.
        if(!App.getInstance().getToken().isEmpty()&&App.getInstance().getToken().length()!=0){
            UserPrivacyModule modle = new UserPrivacyModule(new Handler());
            UserPrivacy user = modle.Load();
            userId=user.getId();
        }else{
            userId="0";
        }
        ptr = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ptr.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the web view, and the position indexes videoListBeans directly.
                bean=videoListBeans.get(position);
                oprate_position=position;
                Intent intent = new Intent(getActivity(), WebView.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("title",  "");
                intent.putExtra("webUrl", 2);
                // For example, a tvPlanId of 42 gives QBB_DETAIL followed by "42".
                intent.putExtra("url", Constants.QBB_DETAIL+videoListBeans.get(position).getTvPlanId());
                intent.putExtra("type", 2);
                startActivity(intent);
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
         rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setVisibility(View.GONE);
    }


    private void onFresh() {
        // Refresh always restarts at page 1 with 10 entries.
        pageNum = 1;
        HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST), pageNum,pageCount);
    }

    private void onLoad() {
        // After page 1, the first pull-up requests page 2 and the next requests page 3, each with
        // 10 entries.
        pageNum++;
        HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST_MORE), pageNum,pageCount);
    }

    @Override
    protected void initData() {
        pageNum = 1;
        HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST), pageNum,pageCount);
    }

    @Override
    protected void nullClick() {
        super.nullClick();
        pageNum = 1;
        HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST), pageNum,pageCount);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        // BaseFragment's handling runs before the list update.
        super.successHandle(obj, netNum);
        switch (netNum) {
            case MYLIVINGLIST:
                ptr.onRefreshComplete();
                // Empties the previous list, which an existing adapter may still show, then
                // rebinds the field to the reply list.
                videoListBeans.clear();
                videoListBeans = (List<VideoListBean>) obj;
                // An empty reply creates no adapter when none exists yet.
                if (videoListBeans.size()>0 || adapter != null){
                    // A new adapter is built each time, so an empty refresh after earlier data
                    // shows an empty list.
                    adapter = new VideoListItemAdapter<Object>(getActivity());
                    listView.setAdapter(adapter);
                    adapter.setList(videoListBeans);
                }

                break;
            case MYLIVINGLIST_MORE:
                ptr.onRefreshComplete();
                List<VideoListBean> bean= (List<VideoListBean>) obj;
                // Appends reply entries to the list handed to the adapter.
                if (bean.size()>0) {
                    videoListBeans.addAll((Collection<? extends VideoListBean>) obj);
                }
                // No adapter exists until a first page has produced one. In that case, a new
                // adapter is built around the appended list.
                if (adapter == null) {
                    adapter = new VideoListItemAdapter<Object>(getActivity());
                    listView.setAdapter(adapter);
                    adapter.setList(videoListBeans);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // Only delegates to BaseFragment's failure handling.
        super.faieldHandle(obj, netNum);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes read_num as the clicked row's play count once, then resets both statics. An
        // adapter must already exist.
        if(oprate_position!=-1&&read_num!=0){
            adapter.list.get(oprate_position).setPlayCount(read_num);
            adapter.notifyDataSetChanged();
            oprate_position=-1;
            read_num=0;
        }
    }
}
