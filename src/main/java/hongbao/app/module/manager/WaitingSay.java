/*
 * Lists the items waiting to be evaluated, using a pull-to-refresh list with an empty-state view.
 * Each onResume checks for a login token: with one it reloads page 1, without one it opens the
 * login screen and finishes. Pulling down reloads page 1 under EVALUATELIST, which replaces the
 * list. Pulling up moves to the next page under EVALUATELIST_LOAD, which appends, and a failed
 * load steps the page back. cancelOrder remembers a row position, asks for confirmation and sends
 * a delete tagged CANCEL, and on success that row is removed.
 */
package hongbao.app.module.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.login.LoginAndRegister;
import hongbao.app.module.manager.adapter.WaitingSayAdapter;
import hongbao.app.module.manager.bean.WaitEvaluateListBean;
import hongbao.app.module.sendFlash.order.MyOrderDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价界面
 */
public class WaitingSay extends BaseActivity implements View.OnClickListener {

    /**
     * CANCEL tags the delete request; W_STATE shares its value.
     */
    public static final int W_PAY = 0;
    public static final int W_STATE = 1;
    public static final int TO_PAY = 2;
    public static final int CANCEL = 1;
    /**
     * EVALUATELIST replaces the whole list, and EVALUATELIST_LOAD appends to it.
     */
    public static final int EVALUATELIST = 3;
    public static final int EVALUATELIST_LOAD = 4;
    private ListView lv_orders;
    private PullToRefreshListView ptr;
    private WaitingSayAdapter adapter;
    private View v_null;
    /**
     * Page numbers start at 1, and each request asks for up to 1000 items.
     */
    private int pageNumber = 1;
    private int pageSize = 1000;
    /**
     * A value of -1 means no delete is pending. cancelOrder sets the position, and a successful
     * CANCEL resets it.
     */
    private int cancelItem = -1;
    /**
     * This is the one list handed to the adapter. Both load results write into it.
     */
    private List<WaitEvaluateListBean> allListBeans = new ArrayList<WaitEvaluateListBean>();
    private List<WaitEvaluateListBean> evaluateListBeans;
    private List<WaitEvaluateListBean> evaluateMoreListBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_waiting_pay);
        setTitleImg(0, "待评价", 0);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null or empty token sends the user to log in instead of loading.
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0)
            initData();
        else {
            startActivity(new Intent(this, LoginAndRegister.class));
            finish();
        }
    }

    private void initData() {
        // Starts again from page 1, because the EVALUATELIST result replaces the whole list.
        pageNumber = 1;
        HomeModule.getInstance().getEvaluateList(new ResultHandler(EVALUATELIST), pageSize, pageNumber);
    }

    private void initViews() {
        v_null = findViewById(R.id.ll_order_null);
        ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
        lv_orders = ptr.getRefreshableView();
        adapter = new WaitingSayAdapter(this);
        lv_orders.setAdapter(adapter);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case W_PAY:
                if (pageNumber == 1) {
                }
                setViewNull();
                dismissRefresh();
                break;
            case CANCEL:
                makeText("删除订单成功");
                // The bounds check means a -1 or stale position removes nothing. Example: with 3
                // rows and cancelItem 2, the third row is removed and the adapter is reset.
                if (cancelItem >= 0 && cancelItem < allListBeans.size()) {
                    allListBeans.remove(cancelItem);
                    adapter.setList(allListBeans);
                }
                cancelItem = -1;
                setViewNull();
                break;
            case TO_PAY:
                break;
            case EVALUATELIST:
                ptr.onRefreshComplete();
                // Clearing first keeps a refresh from duplicating rows that were already shown.
                allListBeans.clear();
                evaluateListBeans = (List<WaitEvaluateListBean>) obj;
                allListBeans.addAll(evaluateListBeans);
                adapter.setList(allListBeans);
                setViewNull();
                break;
            case EVALUATELIST_LOAD:
                ptr.onRefreshComplete();
                evaluateMoreListBeans = (List<WaitEvaluateListBean>) obj;
                allListBeans.addAll(evaluateMoreListBeans);
                adapter.setList(allListBeans);
                setViewNull();
                break;
        }
    }

    /**
     * Shows the list when the adapter holds rows, and the empty view otherwise.
     */
    private void setViewNull() {
        if (adapter.getCount() > 0) {
            showNullViews(true);
        } else {
            showNullViews(false);
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        switch (netNum) {
            case W_PAY:
                VolleyError error = (VolleyError) obj;
                int errorCode = error.getCode();
                // For W_PAY, error code 70000 skips the base failure handling, and 30000 also
                // switches to the empty view.
                if (errorCode == 70000) {
                } else {
                    super.faieldHandle(obj, netNum);
                    if (30000 == errorCode) {//无订单类型
                        showNullViews(false);
                    }
                }
                if (pageNumber > 1) {
                    pageNumber--;
                }
                dismissRefresh();
                break;
            case CANCEL:
                super.faieldHandle(obj, netNum);
                break;
            case EVALUATELIST:
                super.faieldHandle(obj, netNum);
                dismissRefresh();
                break;
            case EVALUATELIST_LOAD:
                super.faieldHandle(obj, netNum);
                // Undoes the increment from onLoad so the next pull-up asks for the same page
                // again. Example: page 2 fails, pageNumber goes back to 1, and the next pull-up
                // requests 2 again.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                dismissRefresh();
                break;
        }
    }

    /**
     * 上拉加载
     */
    public void onLoad() {
        // The page is increased before the request and only rolled back if the request fails.
        pageNumber++;
        HomeModule.getInstance().getEvaluateList(new ResultHandler(EVALUATELIST_LOAD), pageSize, pageNumber);
    }

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        pageNumber = 1;
        HomeModule.getInstance().getEvaluateList(new ResultHandler(EVALUATELIST), pageSize, pageNumber);
    }


    /**
     * true shows the list and hides the empty view; false does the reverse.
     */
    private void showNullViews(boolean b) {
        ptr.setVisibility(b ? View.VISIBLE : View.GONE);
        v_null.setVisibility(!b ? View.VISIBLE : View.GONE);
    }

    public void cancelOrder(String id, int position) {
        // The position is stored before the confirm dialog, because the CANCEL result uses it to
        // remove the row.
        cancelItem = position;
        cancelDialog(id);
    }

    /**
     * Opens MyOrderDetail with the order id, an empty "cod", a fixed "type" of "2" and the given
     * payType.
     */
    public void detailOrder(String id, int type) {
        Intent intent = new Intent(this, MyOrderDetail.class);
        intent.putExtra("orderId", id);
        intent.putExtra("cod", "");
        intent.putExtra("type", "2");
        intent.putExtra("payType", type);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void dismissRefresh() {
        ptr.onRefreshComplete();
    }

    private void cancelDialog(final String orderId) {
        // Confirming sends the delete request tagged CANCEL. Either button dismisses the dialog.
        new DialogCommon(this).setMessage("您确定要删除订单吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommen) {
                //删除订单
                HomeModule.getInstance().delOrder(new ResultHandler(CANCEL), orderId);
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommon dialogCommen) {
                dialogCommen.dismiss();
            }
        }).show();
    }

}
