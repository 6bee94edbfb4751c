/*
 * Shows a paged, pull-to-refresh list of service showcase authorizations of the type given in the
 * launching intent. Page 1 loads on every resume and on pull-down, replacing the rows; pull-up
 * asks for the next page and appends it, and a failed page rolls the counter back. Tapping a row
 * opens MongerSettingDetail with that row and the type, the title-bar button opens MongerSettingPP
 * for type "1" or MongerSetting otherwise, and cancelOrder asks for confirmation before deleting
 * an authorization and removing its row.
 */
package hongbao.app.module.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.manager.adapter.MongerSettingListAdapter;
import hongbao.app.module.manager.bean.MemberFwyxListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商户服务授权（橱窗）
 */
public class MongerSettingList extends BaseActivity {
    /**
     * Tags passed to ResultHandler so successHandle and faieldHandle know which request replied.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    public static final int DELETE = 2;

    private PullToRefreshListView ptr;
    private MongerSettingListAdapter<MemberFwyxListBean> adapter;
    private ListView listView;
    private List<MemberFwyxListBean> listBean;
    private List<MemberFwyxListBean> listBeanmore;
    private TextView tv_tip;
    /**
     * Pages of pageCount rows, counted from 1; pageNum is the page last requested.
     */
    int pageNum = 1;
    int pageCount = 10;
    /**
     * Rows loaded so far; it feeds the adapter and item clicks and is refilled on page 1.
     */
    private List<MemberFwyxListBean> productsList = new ArrayList<MemberFwyxListBean>();
    /**
     * Row position saved by cancelOrder and removed when the DELETE reply succeeds; a second
     * cancelOrder before that reply replaces it.
     */
    private int cancelItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monger_setting_list);

        initView();
        initData();
    }

    private void initView() {
        setTitleContent(R.drawable.back_button, getIntent().getStringExtra("title"), "新增");
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        ptr = (PullToRefreshListView) findViewById(R.id.ptr);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // BOTH enables pull-down to reload and pull-up to load more.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any error while building or starting the detail screen is printed and the tap is
                // ignored.
                try {
                    Intent intent = new Intent(MongerSettingList.this, MongerSettingDetail.class);
                    Bundle b = new Bundle();
                    b.putSerializable("bean", (Serializable) productsList.get(position));
                    intent.putExtras(b);
                    intent.putExtra("type", getIntent().getStringExtra("type"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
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
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        // type为1时进入MongerSettingPP，否则进入MongerSetting
        if ("1".equals(getIntent().getStringExtra("type"))) {
            startActivity(new Intent(MongerSettingList.this,MongerSettingPP.class));
        } else {
            startActivity(new Intent(MongerSettingList.this,MongerSetting.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading page 1 on every resume refreshes the list after returning from detail, add or
        // delete screens.
        pageNum = 1;
        ShopModule.getInstance().fwyxList(new ResultHandler(GET_LIST), pageNum, pageCount, getIntent().getStringExtra("type"));

    }

    private void initData() {

    }

    private void onFresh() {
        pageNum = 1;
        ShopModule.getInstance().fwyxList(new ResultHandler(GET_LIST), pageNum, pageCount, getIntent().getStringExtra("type"));
    }

    private void onLoad() {
        pageNum++;
        ShopModule.getInstance().fwyxList(new ResultHandler(GET_LIST_MORE), pageNum, pageCount, getIntent().getStringExtra("type"));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case GET_LIST:
                ptr.onRefreshComplete();
                // The reply replaces the rows rather than appending; an empty reply hides the list
                // and shows the tip text.
                productsList.clear();
                listBean = (List<MemberFwyxListBean>) obj;
                productsList.addAll(listBean);
                if (productsList.size() != 0) {
                    ptr.setVisibility(View.VISIBLE);
                    tv_tip.setVisibility(View.GONE);
                    // A new adapter is set on each first-page load so it starts from the refreshed
                    // rows.
                    adapter = new MongerSettingListAdapter<>(this, getIntent().getStringExtra("type"));
                    listView.setAdapter(adapter);
                    adapter.setList(productsList);
                } else {
                    ptr.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.VISIBLE);
                }
                break;
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                listBeanmore = (List<MemberFwyxListBean>) obj;
                // Non-empty pages are appended to the rows the adapter already shows, so only a
                // refresh is needed.
                if (listBeanmore.size() != 0) {
                    productsList.addAll((List<MemberFwyxListBean>) obj);
                }
                // The adapter is null when the first-page load returned nothing.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Nudges the list by 1 pixel over 10 ms after the new rows are added.
                listView.smoothScrollBy(1, 10);
                break;
            case DELETE://删除
                showText("注销成功");
                adapter.removeItem(cancelItem);
                break;

            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // A failed next-page load undoes the increment so the same page is asked for again, for
        // example page 3 failing sets pageNum back to 2 and the next pull requests 3.
        if (netNum == GET_LIST_MORE) {
            pageNum--;
            ptr.onRefreshComplete();
        }
    }

    //注销授权
    public void cancelOrder(String orderId, int position) {
        // Keeps the position so the row can be removed once the delete succeeds.
        cancelItem = position;
        cancelDialog(orderId);
    }

    //注销授权确认
    private void cancelDialog(final String orderId) {
        new DialogCommon(this).setMessage("确定注销吗？").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommen) {
                // Deletes by id for the current type; the reply arrives as DELETE.
                HomeModule.getInstance().delAdIm(new ResultHandler(DELETE), orderId, getIntent().getStringExtra("type"));
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommon dialogCommen) {
                dialogCommen.dismiss();
            }
        }).show();

    }
}
