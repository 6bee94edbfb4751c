/*
 * Shows a paged, pull-to-refresh list of evaluations for the user whose id arrives in the "key"
 * argument, and deletes an entry after the user confirms. initData and a pull-down both load page
 * 1, and a pull-up fetches the next page. Each request carries a ResultHandler tagged GET_LIST,
 * GET_LIST_MORE or DELETE, and successHandle branches on that tag. The live fragment is also
 * exposed through the public static instance field, which initView sets.
 */
package hongbao.app.module.lifeInformation.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.lifeInformation.adapter.AdLifeEvaluateItemAdapter;
import hongbao.app.module.lifeInformation.adapter.AdLifeEvaluateListBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FragmentServiceEvaluate extends BaseFragment {
    private ListView listView;
    private PullToRefreshListView ptr;
    /**
     * Pages start at 1 and hold pageCount rows, so the second request asks for page 2, rows 11 to
     * 20.
     */
    int pageNum = 1;
    int pageCount = 10;
    /**
     * Holds every row loaded so far; the adapter is given this same list, so appending to it and
     * notifying the adapter updates the view.
     */
    private List<AdLifeEvaluateListBean> adLifeList = new ArrayList<>();
    public static FragmentServiceEvaluate instance;
    private List<AdLifeEvaluateListBean> adl;
    private AdLifeEvaluateItemAdapter<AdLifeEvaluateListBean> adapter;

    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    public static final int DELETE = 2;

    private UserPrivacy userPrivacy;
    private TextView tv_say;

    @Override
    public int getLayoutId() {
        return R.layout.service_evaluate;
    }

    @Override
    protected void initView(View parentView) {
        instance = this;
        UserPrivacyModule um = new UserPrivacyModule(new Handler());
        userPrivacy = um.Load();
        tv_say = (TextView) parentView.findViewById(R.id.tv_say);
        ptr = (PullToRefreshListView) parentView
                .findViewById(R.id.pull_refresh);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // BOTH turns on pull-down (refresh) and pull-up (load more) together.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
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

    private void onLoad() {
        // The page number is raised before the request, so after page 1 the next call asks for
        // page 2.
        pageNum++;
        HomeModule.getInstance().evalList(new ResultHandler(GET_LIST_MORE), getArguments().getString("key"), pageNum, pageCount);
    }

    public void onFresh() {
        pageNum = 1;
        HomeModule.getInstance().evalList(new ResultHandler(GET_LIST), getArguments().getString("key"), pageNum, pageCount);
    }

    @Override
    protected void initData() {
        pageNum = 1;
        HomeModule.getInstance().evalList(new ResultHandler(GET_LIST), getArguments().getString("key"), pageNum, pageCount);
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case GET_LIST:
                // The pull indicator is stopped before the rows are replaced, so it does not stay
                // spinning.
                ptr.onRefreshComplete();
                adLifeList.clear();
                adl = (List<AdLifeEvaluateListBean>) obj;
                adLifeList.addAll(adl);
                // The adapter is rebuilt on each full load; its flag is true only when the stored
                // user's id equals the "key" argument.
                adapter = new AdLifeEvaluateItemAdapter<>(getActivity(), userPrivacy.getId().equals(getArguments().getString("key")));
                listView.setAdapter(adapter);
                adapter.setList(adLifeList);
                // An empty first page hides the list and shows the tv_say text instead.
                if (adLifeList.size() > 0) {
                    ptr.setVisibility(View.VISIBLE);
                    tv_say.setVisibility(View.GONE);
                } else {
                    ptr.setVisibility(View.GONE);
                    tv_say.setVisibility(View.VISIBLE);
                }
                break;
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                // This branch relies on the adapter built by an earlier GET_LIST result.
                List<AdLifeEvaluateListBean> bean = (List<AdLifeEvaluateListBean>) obj;
                // An empty page adds nothing, but the adapter is still notified and the list still
                // scrolls.
                if (bean.size() > 0) {
                    adLifeList.addAll((Collection<? extends AdLifeEvaluateListBean>) obj);
                }
                adapter.notifyDataSetChanged();
                // Scrolls the list by 1 pixel over 10 ms.
                listView.smoothScrollBy(1, 10);
                break;
            case DELETE:
                showText("删除成功");
                // The list reloads from page 1 instead of removing the row in place, so pageNum
                // returns to 1 and earlier pages are dropped.
                initData();
                break;
        }
    }

    /**
     * Only opens the confirmation dialog; nothing is deleted unless OK is pressed.
     */
    public void deleteEvaluate(final String evaluateId, int position, String message) {
        deleteDialog(evaluateId, message);
    }

    private void deleteDialog(final String evaluateId, String message) {
        new DialogCommon(getActivity())
                .setMessage(message)
                .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                    @Override
                    public void okClick(DialogCommon dialogCommen) {
                        // The result comes back to successHandle under the DELETE tag, which shows
                        // a notice and reloads the list.
                        HomeModule.getInstance().evalDel(new ResultHandler(FragmentServiceEvaluate.DELETE), evaluateId);
                        dialogCommen.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommon dialogCommen) {
                        dialogCommen.dismiss();
                    }
                })
                .show();
    }
}
