/*
 * Shows a paged list of video items with pull-to-refresh in both directions, loading pages of
 * pageCount items from HomeModule.myLivingList. The first initData load and each pull-down request
 * page 1 under MYLIVINGLIST, which replaces the list and builds a new adapter. Each pull-up
 * advances pageNum and requests under MYLIVINGLIST_MORE, which appends. Tapping an item opens a
 * WebView with its detail URL and records its position in the static oprate_position; onResume
 * later writes the static read_num into that item's play count and resets both.
 */
package hongbao.app.module.funnyVideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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

public class FragmentFunnyVideo extends BaseFragment {
    private ListView listView;
    private VideoListItemAdapter<Object> adapter;
    private PullToRefreshListView ptr;
    /**
     * Index of the last tapped item, or -1 when there is none; static, so it is shared by every
     * instance of this class.
     */
    public static int oprate_position = -1;
    /**
     * A nonzero value is applied by onResume to the tapped item's play count and then reset to 0.
     */
    public static int read_num = 0;
    private String userId;
    private VideoListBean bean;
    /**
     * pageNum is the last page requested; pageCount is the page size sent with every request.
     */
    int pageNum = 1, pageCount = 10;
    private static final int MYLIVINGLIST = 0, MYLIVINGLIST_MORE = 1;
    private List<VideoListBean> videoListBeans = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.funny_video;
    }

    @Override
    protected void initView(View rootView) {
        // An empty token gives userId "0"; otherwise the id comes from the stored UserPrivacy
        // record.
        if (App.getInstance().getToken().isEmpty() || App.getInstance().getToken().length() == 0) {
            userId = "0";
        } else {
            UserPrivacyModule modle = new UserPrivacyModule(new Handler());
            UserPrivacy user = modle.Load();
            userId = user.getId();
        }
        ptr = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // BOTH enables pull-down and pull-up, which the listener below routes to onFresh and
        // onLoad.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bean = videoListBeans.get(position);
                oprate_position = position;

                Intent intent = new Intent(getActivity(), WebView.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("title", "");
                intent.putExtra("webUrl", 2);
                // The detail URL is Constants.QBB_DETAIL followed by the item's tvPlanId.
                intent.putExtra("url", Constants.QBB_DETAIL + videoListBeans.get(position).getTvPlanId());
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
    }

    private void onFresh() {
        pageNum = 1;
        HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST), pageNum, pageCount);
    }

    private void onLoad() {
        // pageNum is advanced before the response arrives; successHandle or faieldHandle step it
        // back if the page brings nothing.
        pageNum++;
        HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST_MORE), pageNum, pageCount);
    }

    @Override
    protected void initData() {
        pageNum = 1;
        HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST), pageNum, pageCount);
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case MYLIVINGLIST:
                ptr.onRefreshComplete();
                // Clears the previous list object before the field is pointed at the response
                // list, which later appends then modify in place.
                videoListBeans.clear();
                videoListBeans = (List<VideoListBean>) obj;
                // Every first-page response, including an empty one, gets a new adapter.
                adapter = new VideoListItemAdapter<>(getActivity());
                listView.setAdapter(adapter);
                adapter.setList(videoListBeans);
                break;
            case MYLIVINGLIST_MORE:
                ptr.onRefreshComplete();
                List<VideoListBean> bean = (List<VideoListBean>) obj;
                if (bean.size() > 0) {
                    // Relies on an adapter built by an earlier MYLIVINGLIST response.
                    videoListBeans.addAll((Collection<? extends VideoListBean>) obj);
                } else {
                    // An empty page undoes the increment, so pageNum 3 goes back to 2 and the next
                    // pull-up asks for page 3 again.
                    pageNum--;
                }
                adapter.notifyDataSetChanged();
                listView.smoothScrollBy(1, 10);
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Only a failed append rolls pageNum back; a failed first-page load leaves it at 1.
        if (netNum == MYLIVINGLIST_MORE) {
            pageNum--;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter.list is indexed by the stored position, so this relies on the list order being
        // the one shown when the item was tapped.
        if (oprate_position != -1 && read_num != 0) {
            adapter.list.get(oprate_position).setPlayCount(read_num);
            adapter.notifyDataSetChanged();
            oprate_position = -1;
            read_num = 0;
        }
    }

}
