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
import hongbao.app.module.sendFlash.adapter.ShopCartListZyAdapter;
import hongbao.app.module.sendFlash.bean.ShopCartListZyBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 购物车（ifzy 为 1）
 *
 */
public class ShopCartZy extends BaseActivity implements View.OnClickListener {


    /**
     * Chooses what the bottom button does: false checks out, true deletes; rightClick is the only
     * place it flips.
     */
    private boolean isEdit = false;// 是否是编辑状态
    public boolean isAll = false;// 是否全选 默认为false，全部未选择
    ShopCartListZyAdapter cartAdapter;
    LinearLayout ll_order_null;
    RelativeLayout rl_order_content;
    private ListView address_manage_listView;
    List<ShopCartListZyBean> cart_list = new ArrayList<>();
    /**
     * Holds the raw list result; its items are copied into cart_list, so clearing cart_list leaves
     * this list intact.
     */
    List<ShopCartListZyBean> cartListParent = new ArrayList<>();
    private PullToRefreshListView ptr;
    private TextView tv_total_price;
    private ImageView iv_isChoosedAll;
    private TextView tv_btn_pay;
    public static final int SHOP_CART_LIST = 1;// 购物车列表
    public static final int SHOP_CART_DELETE = 2;// 删除购物车

    /**
     * Static list, cleared and refilled from selectMap whenever the bottom button is pressed.
     */
    public static List<ShopCartListZyBean> selectedItems = new ArrayList<ShopCartListZyBean>();

    /**
     * Each value is followed by ",", so the last character is cut off before use.
     */
    private String idConform = "", numConform = "", cateConform = "", cartId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_flash_presell_shop_cart);
        setTitleContent(0, "购物车", "编辑");

        // initView runs first because successHandle touches the views it binds.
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
        // The adapter goes on the ListView inside the pull-to-refresh widget.
        address_manage_listView = ptr.getRefreshableView();
        findViewById(R.id.bt_pintuan).setOnClickListener(this);

    }

    @Override
    protected void rightClick() {//编辑按钮点击事件
        super.rightClick();
        // After switching back, the count in the button text returns only when freshBottomData
        // next runs.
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

        // The response reaches successHandle with netNum SHOP_CART_LIST.
        ShopModule.getInstance().catListZy(new ResultHandler(SHOP_CART_LIST));


    }

    @Override
    public void onClick(View v) {
        // Before the first list arrives there is no adapter or selection, so clicks do nothing.
        if (cartAdapter == null) return;
        switch (v.getId()) {
            case R.id.ll_choosedAll://全选
                isAll = isAll ? false : true;
                freshChooseAll(isAll);
                // chooseAll changes selectMap before freshBottomData reads it.
                cartAdapter.chooseAll(isAll);//循环选定所有条目
                freshBottomData();
                break;
            case R.id.bt_pay:
                selectedItems.clear();
                for (ShopCartListZyBean bean : cartAdapter.selectMap.values()) {//收集所有已选条目
                    selectedItems.add(bean);
                }
                // With at least one item selected, each joined string ends in ",", so the
                // substring calls below remove only that comma.
                if (selectedItems.size()==0){
                    showText("请选择商品");
                }else {

                    if (!isEdit) {//如果是结算状态则跳转到商品支付页面
                        // Example: products 5 and 8 with quantities 3 and 1 send id "5,8" and edit
                        // "3,1".
                        startActivity(new Intent(this, PayOrder.class)
                                .putExtra("id", idConform.substring(0, idConform.length() - 1))
                                .putExtra("edit", numConform.substring(0, numConform.length() - 1))
                                .putExtra("cate", cateConform.substring(0, cateConform.length() - 1))
                                .putExtra("type", 1)
                                .putExtra("status", 3)
                                .putExtra("ifzy", 1));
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

        // Example: num "3" at pref_price "2.5" plus num "1" at "4" gives 11.5 and 4 items, shown
        // as "¥11.50" and "结算(4)".
        double total_price = 0;
        int num_sum = 0;
        idConform = "";//存放已选的商品的id
        numConform = "";//存放对应的商品的数量
        cateConform = ""; //存放对应的商品的类别
        cartId = "";
        // Walks the adapter's own selectMap, so the totals follow whatever the adapter has
        // selected.
        Iterator<Map.Entry<Integer, ShopCartListZyBean>> iter = cartAdapter.selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, ShopCartListZyBean> entry = iter.next();
            ShopCartListZyBean bean = entry.getValue();
            int num = Integer.parseInt(bean.getNum());
            // Prices come from getPref_price; unparsable strings throw NumberFormatException.
            double price = Double.parseDouble(bean.getPref_price());

            total_price += num * price;
            num_sum += num;
            idConform = idConform + bean.getProductId() + ",";
            numConform = numConform + bean.getNum() + ",";
            cateConform = cateConform + bean.getCate() + ",";
            cartId = cartId + bean.getId() + ",";
        }
        // Half-up rounding to two decimals hides double error, e.g. 0.1 × 3 shows as 0.30.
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
            // Base-class failures are only printed, so the list update below still runs.
            super.successHandle(obj, netNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (netNum) {
            case SHOP_CART_LIST://购物车列表
                cart_list.clear();
                cartListParent = (List<ShopCartListZyBean>) obj;
                //如果请求不为空
                if (cartListParent.size() > 0) {
                    // Copies items in instead of keeping the server list, so cart_list stays this
                    // activity's own list.
                    cart_list.addAll(cartListParent);
                }

                //判断是否有数据
                if (cart_list.size() == 0) {
                    // An empty result shows the empty layout instead of the list.
                    ll_order_null.setVisibility(View.VISIBLE);
                    rl_order_content.setVisibility(View.GONE);

                } else {
                    rl_order_content.setVisibility(View.VISIBLE);
                    ll_order_null.setVisibility(View.GONE);

                }
                //初始化购物车适配器
                cartAdapter = new ShopCartListZyAdapter(this,address_manage_listView);
                // Each load makes a new adapter, so the previous selection is lost.
                address_manage_listView.setAdapter(cartAdapter);
                cartAdapter.setDataList(cart_list, handler);
                cartAdapter.setIsEdit(true);
                // Puts select-all and the bottom totals back in step with the new, unselected
                // adapter.
                isAll = false;
                freshChooseAll(false);
                freshBottomData();
                break;
            case SHOP_CART_DELETE://删除购物车
                //调用购物车列表接口 更新购物车数据
                ShopModule.getInstance().catListZy(new ResultHandler(SHOP_CART_LIST));
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
    }

    /**
     * Given to the adapter through setDataList; what 1 shows a message and refreshes the adapter's
     * list, and what 2 forwards a VolleyError to checkError.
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
