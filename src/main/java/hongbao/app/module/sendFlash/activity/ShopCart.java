/*
 * Shows the stock-purchase cart: it loads cart entries from ShopModule, lists them through
 * ShopCartListAdapter, and keeps a running total for whatever the adapter has selected. Network
 * results come back through successHandle under the SHOP_CART_LIST or SHOP_CART_DELETE codes. The
 * adapter's selectMap holds the selection, and freshBottomData turns it into the total and the
 * comma-joined id, quantity, category and cart-id strings. The bottom button either starts
 * PayOrder with those strings or deletes those cart ids. The title button switches between the two
 * modes, and a successful delete reloads the whole list.
 */
package hongbao.app.module.sendFlash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.sendFlash.adapter.ShopCartListAdapter;
import hongbao.app.module.sendFlash.bean.ShopCartListBean;
import hongbao.app.module.sendFlash.bean.ShopCartParentListBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 进货购物车
 *
 */
public class ShopCart extends BaseActivity implements View.OnClickListener {


    /**
     * False means the bottom button checks out and true means it deletes; only rightClick changes
     * it.
     */
    private boolean isEdit = false;// 是否是编辑状态
    /**
     * Reset to false on each list load so it matches the freshly built adapter, which starts with
     * nothing selected.
     */
    public boolean isAll = false;// 是否全选 默认为false，全部未选择
    ShopCartListAdapter cartAdapter;
    LinearLayout ll_order_null;
    RelativeLayout rl_order_content;
    private ListView address_manage_listView;
    List<ShopCartListBean> cart_list = new ArrayList<>();
    /**
     * Server result for the list request; only the product list of its first element is shown.
     */
    List<ShopCartParentListBean> cartListParent = new ArrayList<>();
    private PullToRefreshListView ptr;
    private TextView tv_total_price;
    private ImageView iv_isChoosedAll;
    private TextView tv_btn_pay;
    public static final int SHOP_CART_LIST = 1;// 购物车列表
    public static final int SHOP_CART_DELETE = 2;// 删除购物车

    /**
     * Static, so it is not tied to one activity instance; it is cleared and refilled with the
     * current selection on each bottom-button click.
     */
    public static List<ShopCartListBean> selectedItems = new ArrayList<ShopCartListBean>();

    /**
     * Comma-terminated lists rebuilt by freshBottomData; every value is followed by ",", so
     * callers strip the last character.
     */
    private String idConform = "", numConform = "", cateConform = "", cartId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_flash_presell_shop_cart);
        setTitleContent(0, "购物车", "编辑");

        // Views must be bound before the list request, because successHandle writes to them when
        // the result arrives.
        initView();
        initContext();
    }

    private void initView() {

        //获取需要设置的控件
        iv_isChoosedAll = (ImageView) findViewById(R.id.is_chooseAll);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_btn_pay = (TextView) findViewById(R.id.bt_pay);

        // 为控件绑定监听器
        findViewById(R.id.ll_choosedAll).setOnClickListener(this);
        tv_btn_pay.setOnClickListener(this);

        ll_order_null = (LinearLayout) findViewById(R.id.ll_order_null);
        rl_order_content = (RelativeLayout) findViewById(R.id.rl_order_content);
        ptr = (PullToRefreshListView) findViewById(R.id.address_manage_listView);
        // The adapter is attached to this inner ListView, not to the pull-to-refresh wrapper.
        address_manage_listView = ptr.getRefreshableView();
        findViewById(R.id.bt_pintuan).setOnClickListener(this);

    }

    @Override
    protected void rightClick() {//编辑按钮点击事件
        super.rightClick();
        // In checkout mode the button text has no count until the next freshBottomData call.
        if (isEdit) {//如果当前是编辑状态 点击完成则变为结算状态
            setTitleContent(0, "购物车", "编辑");
            tv_btn_pay.setText("结算");
            isEdit = false;
        } else {
            setTitleContent(0, "购物车", "完成");
            tv_btn_pay.setText("删除");
            isEdit = true;
        }
    }

    /**
     * 初始化购物车列表数据
     */
    private void initContext() {

        // The list arrives in successHandle with netNum SHOP_CART_LIST.
        ShopModule.getInstance().catList(new ResultHandler(SHOP_CART_LIST));
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first list load are ignored, since selectMap does not exist yet.
        if (cartAdapter == null) return;
        switch (v.getId()) {
            case R.id.ll_choosedAll://全选
                isAll = isAll ? false : true;
                freshChooseAll(isAll);
                // The adapter updates selectMap first, so freshBottomData below sums the new
                // selection.
                cartAdapter.chooseAll(isAll);//循环选定所有条目
                freshBottomData();
                break;
            case R.id.bt_pay:
                selectedItems.clear();
                for (ShopCartListBean bean : cartAdapter.selectMap.values()) {//收集所有已选条目
                    selectedItems.add(bean);
                }
                // A non-empty selection means the strings from the last freshBottomData call end
                // in ",", so the substring calls below only drop that comma.
                if (selectedItems.size()==0){
                    showText("请选择商品");
                }else {
                    if (!isEdit) {//如果是结算状态则跳转到进货的商品支付页面
                        // Example: products 11 and 12 with quantities 2 and 1 give id "11,12" and
                        // edit "2,1".
                        startActivity(new Intent(this, PayOrder.class)
                                .putExtra("id", idConform.substring(0, idConform.length() - 1))
                                .putExtra("edit", numConform.substring(0, numConform.length() - 1))
                                .putExtra("cate", cateConform.substring(0, cateConform.length() - 1))
                                .putExtra("type", 1)
                                .putExtra("status", 3)
                                .putExtra("ifzy", 0));
                        finish();
                    }else {//如果是编辑状态则执行删除操作
                        //先从服务器删除所选数据 然后刷新列表
                        ShopModule.getInstance().deleteCart(new ResultHandler(SHOP_CART_DELETE), cartId.substring(0, cartId.length() - 1));
                    }
                }
                break;
        }
    }

    /**
     * 刷新全选按钮状态
     */
    public void freshChooseAll(boolean isAll) {

        if (isAll)
            iv_isChoosedAll.setBackgroundResource(R.drawable.project_right_check);
        else
            iv_isChoosedAll.setBackgroundResource(R.drawable.project_right_uncheck);

    }

    /**
     * 刷新底部总金额
     */
    public void freshBottomData() {

        // Example: items with num "2", price "3.5" and num "1", price "10" give total 17.0 and
        // num_sum 3, shown as "¥17.00" and "结算(3)".
        double total_price = 0;
        int num_sum = 0;
        idConform = "";//存放已选的商品的id
        numConform = "";//存放对应的商品的数量
        cateConform = ""; //存放对应的商品的类别
        cartId = "";
        // Reads the adapter's selectMap directly, so the totals always match the adapter's current
        // selection.
        Iterator<Map.Entry<Integer, ShopCartListBean>> iter = cartAdapter.selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, ShopCartListBean> entry = iter.next();
            ShopCartListBean bean = entry.getValue();
            // Quantity and price come back as strings; a non-numeric value throws
            // NumberFormatException here.
            int num = Integer.parseInt(bean.getNum());
            double price = Double.parseDouble(bean.getPrice());

            total_price += num * price;
            num_sum += num;
            idConform = idConform + bean.getProductId() + ",";
            numConform = numConform + bean.getNum() + ",";
            cateConform = cateConform + bean.getCate() + ",";
            cartId = cartId + bean.getId() + ",";
        }
        // Rounds the double sum half-up to two places, e.g. 0.1 × 3 = 0.30000000000000004 shows as
        // 0.30.
        BigDecimal bd = new BigDecimal(total_price).setScale(2, BigDecimal.ROUND_HALF_UP);
        tv_total_price.setText("¥" + bd);//设置合计
        if (!isEdit) {
            tv_btn_pay.setText("结算(" + num_sum + ")");
        } else {
            tv_btn_pay.setText("删除");
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        try {
            // An exception in the base handling is printed and does not stop the list update
            // below.
            super.successHandle(obj, netNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (netNum) {
            case SHOP_CART_LIST://进货的购物车列表
                cart_list.clear();
                cartListParent = (List<ShopCartParentListBean>) obj;
                //如果请求不为空
                if (cartListParent.size() > 0) {
                    // When the result is empty, cart_list stays the cleared list, so the empty
                    // view is shown.
                    cart_list = cartListParent.get(0).getProductList();
                }

                //判断是否有数据
                if (cart_list.size() == 0) {
                    ll_order_null.setVisibility(View.VISIBLE);
                    rl_order_content.setVisibility(View.GONE);

                } else {
                    rl_order_content.setVisibility(View.VISIBLE);
                    ll_order_null.setVisibility(View.GONE);

                }
                //初始化进货购物车适配器
                cartAdapter = new ShopCartListAdapter(this,address_manage_listView);
                // A new adapter is built on each load, so any earlier selection is dropped with
                // the old one.
                address_manage_listView.setAdapter(cartAdapter);
                cartAdapter.setDataList(cart_list, handler);
                cartAdapter.setIsEdit(true);
                // Brings the select-all icon and the bottom totals in line with the fresh adapter.
                isAll = false;
                freshChooseAll(false);
                freshBottomData();
                break;
            case SHOP_CART_DELETE://删除购物车
                //调用购物车列表接口 更新购物车数据
                ShopModule.getInstance().catList(new ResultHandler(SHOP_CART_LIST));
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
    }

    /**
     * Handed to the adapter in setDataList; what 1 refreshes the adapter's list and what 2 passes
     * a VolleyError to checkError.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://购物车列表删除点击事件回调
                    try {
                        showText("删除成功");
                        //调用适配器的刷新方法 刷新列表
                        cartAdapter.freshList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        makeText("数据格式错误");
                    }
                    break;
                case 2:
                    checkError((VolleyError) msg.obj);
                    break;
            }
        }
    };
}
