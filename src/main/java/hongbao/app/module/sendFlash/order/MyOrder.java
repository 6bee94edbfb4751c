/*
 * Shows the signed-in user's orders, filtered by the "orderStatus" intent extra, in a
 * pull-to-refresh list that loads pages of 20. Every server call goes through HomeModule with a
 * ResultHandler tagged by a request code, and replies come back to successHandle or faieldHandle
 * keyed by that code. The shared pageNumber field decides whether a reply replaces the list or is
 * appended to it. Cancel, confirm and delete actions first ask in a dialog, then call the server
 * and reload page 1. Pay and detail screens are opened for a result and refresh the list when they
 * return RESULT_OK.
 */
package hongbao.app.module.sendFlash.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import hongbao.app.module.sendFlash.activity.Logistics;
import hongbao.app.module.sendFlash.activity.PayPlatForm;

import java.util.List;

public class MyOrder extends BaseActivity {
    private static final int ORDER_LIST = 0;// 获取列表
    public static final String ALL_ORDER = "";
    @SuppressWarnings("unused")
    public static final int ORDER_LIST_MORE = 1;// 获取列表更多
    public static final int CANCEL = 2;// 撤销订单
    public static final int CONFORM = 3;// 确认收货
    private static final int REMOVE = 4;// 删除订单
    public static final int T0_ORDER = 6;// 订单详情
    public static final int TO_PAY = 7;// 订单支付

    private ListView lv_orders;
    private MyOrderAdapter adapter;
    private LinearLayout rl_parent;
    private PullToRefreshListView ptr;
    /**
     * Page to request next; reset to 1 for a full reload, raised by onLoad and lowered again when
     * a load fails.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    private LinearLayout v_null;
    /**
     * Adapter position of the order chosen by a cancel or delete call, kept so the REMOVE reply
     * can drop that row; -1 until one is chosen.
     */
    private int cancelItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_my);
        // Status codes "1" to "5" each get a fixed title with no right icon; any other value,
        // including a missing extra, shows all orders with a right icon that opens the operations
        // popup.
        if ("1".equals(getIntent().getStringExtra("orderStatus"))) {
            setTitleImg(0, "待付款", 0);
        } else if ("2".equals(getIntent().getStringExtra("orderStatus"))) {
            setTitleImg(0, "待发货", 0);
        } else if ("3".equals(getIntent().getStringExtra("orderStatus"))) {
            setTitleImg(0, "待收货", 0);
        } else if ("4".equals(getIntent().getStringExtra("orderStatus"))) {
            setTitleImg(0, "已完成", 0);
        } else if ("5".equals(getIntent().getStringExtra("orderStatus"))) {
            setTitleImg(0, "已取消", 0);
        } else {
            setTitleImg(0, "全部订单", R.drawable.project_title_enjoy);
        }

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list reloads from page 1 after each return to this screen;
        // with no token, or an empty one, the user is sent to login and this activity closes.
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            pageNumber = 1;
            HomeModule.getInstance().myOrderList(new ResultHandler(ORDER_LIST), pageSize, pageNumber, getIntent().getStringExtra("orderStatus"));
        } else {
            startActivity(new Intent(this, LoginAndRegister.class));
            finish();
        }
    }

    private void initData() {
        pageNumber = 1;
        HomeModule.getInstance().myOrderList(new ResultHandler(ORDER_LIST), pageSize, pageNumber, getIntent().getStringExtra("orderStatus"));
    }

    private void initViews() {
        rl_parent = (LinearLayout) findViewById(R.id.rl_parent);
        v_null = (LinearLayout) findViewById(R.id.ll_order_null);
        ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
        lv_orders = ptr.getRefreshableView();
        adapter = new MyOrderAdapter(this, getIntent().getStringExtra("orderStatus"));
        lv_orders.setAdapter(adapter);
        lv_orders.setOverScrollMode(View.OVER_SCROLL_NEVER);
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

    protected void leftClick() {
        super.leftClick();
        finish();
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        OrderOpratePop oPop = new OrderOpratePop(this, rl_parent);
        oPop.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case ORDER_LIST:
                // Page 1 replaces the adapter contents and later pages are appended, so a full
                // reload never duplicates rows.
                if (pageNumber == 1)
                    adapter.setList((List<MyOrderBean>) obj);
                else {
                    adapter.addList((List<MyOrderBean>) obj);
                }

                // After the update, an empty adapter hides the list and shows the empty layout;
                // otherwise the list is shown.
                if (adapter.getCount() <= 0) {
                    showNullViews(false);
                } else {
                    showNullViews(true);
                }
                dismissRefresh();
                break;
            case ORDER_LIST_MORE:
                adapter.addList((List<MyOrderBean>) obj);
                // Scrolls the list by one pixel over 10 ms after the appended rows arrive.
                lv_orders.smoothScrollBy(1, 10);
                setViewNull();
                ptr.onRefreshComplete();
                break;
            case CANCEL:
                makeText("操作成功");
                setViewNull();
                initData();
                break;

            case CONFORM:
                showText("确认收货成功！");
                initData();
                break;
            case REMOVE:
                makeText("删除订单成功");
                // Drops the row saved by cancelOrder first, then reloads page 1 from the server.
                adapter.removeItem(cancelItem);
                setViewNull();
                initData();
                break;
        }

    }

    private void dismissRefresh() {
        ptr.onRefreshComplete();
    }

    private void setViewNull() {
        if (adapter.getCount() > 0)
            showNullViews(true);
        else
            showNullViews(false);
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        switch (netNum) {
            case ORDER_LIST:
                // Error code 30000 switches to the empty layout; other errors leave the current
                // rows visible.
                if (((VolleyError) obj).getCode() == 30000) {
                    showNullViews(false);
                }
                // Undoes the increment made before the request. For example, if loading page 3
                // fails, pageNumber goes back to 2, so the next pull-up asks for page 3 again; it
                // never drops below 1.
                if (pageNumber > 1)
                    pageNumber--;
                ptr.onRefreshComplete();
                break;
            case ORDER_LIST_MORE:
                if (pageNumber > 1)
                    pageNumber--;
                ptr.onRefreshComplete();
                break;
            case CANCEL:
                VolleyError error = (VolleyError) obj;
                checkError(error);
                showText(error.getMessage());
                break;
        }
        // The base class handles every failure after the cases above, including codes not listed
        // here.
        super.faieldHandle(obj, netNum);
    }

    public void onLoad() {
        // Raised before the request, so a successful reply for page n leaves pageNumber at n;
        // faieldHandle rolls it back on failure.
        pageNumber++;
        HomeModule.getInstance().myOrderList(new ResultHandler(ORDER_LIST_MORE), pageSize, pageNumber, getIntent().getStringExtra("orderStatus"));
    }

    public void onRefresh() {
        pageNumber = 1;
        HomeModule.getInstance().myOrderList(new ResultHandler(ORDER_LIST), pageSize, pageNumber, getIntent().getStringExtra("orderStatus"));
    }

    /**
     * 控制列表与空视图是否可见
     *
     * @param isShow
     */
    private void showNullViews(boolean isShow) {
        ptr.setVisibility(isShow ? View.VISIBLE : View.GONE);
        v_null.setVisibility(!isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 撤销订单
     * @param orderId
     * @param status
     * @param position
     */
    public void cancelOrder(String orderId, String status, int position, String message) {
        // Saves the position before the dialog opens, because the server reply arrives later
        // without it.
        cancelItem = position;
        cancelDialog(orderId, status,message);
    }

    /***
     * 订单支付
     *
     * @param total_price_
     * @param orderId
     */
    public void payOrder(String total_price_, String orderId, int type) {

        Intent intents = new Intent(this, PayPlatForm.class);
        intents.putExtra("orderId", orderId);
        // The price text must parse as a double; a non-numeric value throws NumberFormatException
        // before the pay screen opens.
        intents.putExtra("total_price", Double.parseDouble(total_price_));
        // Only type 2 is passed on as "2"; every other value becomes "1".
        if (type == 2) {
            intents.putExtra("type", "2");
        } else {
            intents.putExtra("type", "1");
        }
        intents.putExtra("help", "1");
        startActivityForResult(intents, TO_PAY);
    }

    /**
     * 确认收货
     *
     * @param orderId
     * @param status
     */
    public void comfirmDialog(final String orderId, final String status) {
        DialogCommon dialog = new DialogCommon(this);
        dialog.setMessage("您确定要确认收货吗?");
        dialog.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommen) {
                // Sends the given status for this order; the CONFORM reply shows a message and
                // reloads page 1.
                HomeModule.getInstance().updatePersonOrder(new ResultHandler(CONFORM), orderId, status);
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommon dialogCommen) {
                dialogCommen.dismiss();
            }
        }).show();
    }

    /**
     * 订单详情
     *
     * @param orderId
     * @param type
     * @param orderBean
     */
    public void detailOrder(String orderId, int type, MyOrderBean orderBean) {
        Intent intent = new Intent(this, MyOrderDetail.class);
        intent.putExtra("orderId", orderId);
        // The "type" extra is always "2"; the caller's type goes in "payType" instead, and the
        // whole order bean is passed as a Serializable extra.
        intent.putExtra("type", "2");
        intent.putExtra("payType", type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", orderBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, T0_ORDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the detail and pay screens trigger a page-1 refresh only when they finish with
        // RESULT_OK; a cancelled or unrecognized result changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == T0_ORDER) {
                this.onRefresh();
            } else if (requestCode == TO_PAY) {
                this.onRefresh();
            }
        }

    }

    /**
     * 取消订单
     *
     * @param orderId
     * @param status
     * @param message
     */
    private void cancelDialog(final String orderId, final String status, String message) {
        DialogCommon dialog = new DialogCommon(this);
        dialog.setMessage(message);
        dialog.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommen) {
                // The CANCEL reply reloads page 1; a failed reply shows the server's error
                // message.
                HomeModule.getInstance().updatePersonOrder(new ResultHandler(CANCEL), orderId, status);
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommon dialogCommen) {
                dialogCommen.dismiss();
            }
        }).show();
    }

    /**
     * 删除订单
     *
     * @param orderId
     * @param position
     */
    public void cancelOrder(String orderId, int position) {
        cancelItem = position;
        cancelDialog(orderId);
    }

    /**
     * 删除订单
     *
     * @param orderId
     */
    private void cancelDialog(final String orderId) {
        DialogCommon dialog = new DialogCommon(this);
        dialog.setMessage("您确定要删除订单吗?");
        dialog.setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommen) {
                // Deletes on the server; the REMOVE reply removes the row at cancelItem before
                // reloading.
                HomeModule.getInstance().delOrder(new ResultHandler(REMOVE), orderId);
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommon dialogCommen) {
                dialogCommen.dismiss();
            }
        }).show();
    }

    /**
     * Opens the logistics screen with the express number, express id and time passed through as
     * extras.
     */
    public void checkWuliu(String expressNumber, String expressId, String time) {
        startActivity(new Intent(this, Logistics.class).putExtra("expressNumber", expressNumber).putExtra("expressId", expressId).putExtra("time", time));
    }
}
