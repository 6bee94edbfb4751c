/*
 * Shows the paged video list as a standalone activity, with a title bar and a back button that
 * finishes it. Page 1 is requested in onCreate and on each pull-down under MYLIVINGLIST, which
 * replaces the list. Each pull-up advances pageNum and requests under MYLIVINGLIST_MORE, which
 * appends; pageNum is stepped back on an empty or failed append. The adapter is created lazily,
 * only for a nonempty first page or on the first append. An item tap opens a WebView for its
 * detail and stores the position in oprate_position, and onResume copies read_num into that item's
 * play count.
 */
package hongbao.app.module.funnyVideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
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

public class FunnyVideo extends BaseActivity {
    private ListView listView;
    private VideoListItemAdapter<Object> adapter;
    private PullToRefreshListView ptr;
    /**
     * Static index of the tapped item, or -1 when there is none; kept separately from
     * FragmentFunnyVideo.oprate_position.
     */
    public static int oprate_position = -1;
    /**
     * Applied to the tapped item's play count in onResume when nonzero, then reset to 0.
     */
    public static int read_num = 0;
    private String userId;
    private TextView titleNameTop;
    private ImageView back;
    private VideoListBean bean;
    int pageNum = 1, pageCount = 10;
    private static final int MYLIVINGLIST = 0, MYLIVINGLIST_MORE = 1;
    private List<VideoListBean> videoListBeans = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funny_video);
        // initView runs first so that ptr and listView are set before the first request is sent,
        // since successHandle uses both.
        initView();
        initData();
    }

    private void initView() {
        titleNameTop = (TextView) findViewById(R.id.tv_title_top_name);
        titleNameTop.setText("产地代购");
        back = (ImageView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunnyVideo.this.finish();
            }
        });
        // An empty token gives userId "0"; otherwise the id is read from the stored UserPrivacy
        // record.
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
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // BOTH enables pull-down and pull-up, which the listener below routes to onFresh and
        // onLoad.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bean = videoListBeans.get(position);
                oprate_position = position;

                Intent intent = new Intent(FunnyVideo.this, WebView.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("title", "");
                intent.putExtra("webUrl", 2);
                // The detail URL is Constants.QBB_DETAIL followed by the tapped item's tvPlanId.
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
        // pageNum is advanced before the request is sent and is rolled back in successHandle or
        // faieldHandle if the page brings nothing.
        pageNum++;
        HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST_MORE), pageNum, pageCount);
    }

    private void initData() {
        pageNum = 1;
        HomeModule.getInstance().myLivingList(new ResultHandler(MYLIVINGLIST), pageNum, pageCount);
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case MYLIVINGLIST:
                ptr.onRefreshComplete();
                // Empties the previous list object, then the field takes the response list itself;
                // that list is the one handed to the adapter through setList.
                videoListBeans.clear();
                videoListBeans = (List<VideoListBean>) obj;
                // An empty reload builds no adapter; an earlier adapter is handed the empty list.
                if (videoListBeans.size() > 0) {
                    adapter = new VideoListItemAdapter<>(this);
                    listView.setAdapter(adapter);
                    adapter.setList(videoListBeans);
                } else if (adapter != null) {
                    adapter.setList(videoListBeans);
                    adapter.notifyDataSetChanged();
                }
                break;
            case MYLIVINGLIST_MORE:
                ptr.onRefreshComplete();
                List<VideoListBean> bean = (List<VideoListBean>) obj;
                if (bean.size() > 0) {
                    // Appends to the list the adapter shows.
                    videoListBeans.addAll((Collection<? extends VideoListBean>) obj);
                } else {
                    // An empty page undoes the increment, so pageNum 2 goes back to 1 and the next
                    // pull-up requests page 2 again.
                    pageNum--;
                }
                // Reached when an earlier first page was empty; it builds the adapter over
                // videoListBeans, which may itself still be empty.
                if (adapter == null) {
                    adapter = new VideoListItemAdapter<>(this);
                    listView.setAdapter(adapter);
                    adapter.setList(videoListBeans);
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
        // adapter.list is indexed by the stored tap position, so this relies on the list keeping
        // the order it had when the item was tapped.
        if (oprate_position != -1 && read_num != 0) {
            adapter.list.get(oprate_position).setPlayCount(read_num);
            adapter.notifyDataSetChanged();
            oprate_position = -1;
            read_num = 0;
        }
    }

}
