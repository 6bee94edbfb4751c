package hongbao.app.module.sendFlash.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.utils.ProgressDialogUtil;
import hongbao.app.module.sendFlash.bean.OrderDetailBean;
import hongbao.app.wxapi.WXPayInfoBean;
import hongbao.app.wxapi.WXPayUtils;

import java.text.DecimalFormat;

/**
 * 支付订单 (WeChat pay). Extras: "orderId", "total_price" (a double, or the price text from
 * PayOrder), "type" (int or String), "help", and from MyOrderDetail "cod". 确认支付 asks the server
 * for the WeChat prepay data (trade/pay) and hands it to WXPayUtils; whether the order is paid is
 * then read back from the order itself (order/detail). Only a paid order (status 2, 3 or 4) sets
 * RESULT_OK; an unpaid one stays "待付款".
 */
public class PayPlatForm extends BaseActivity implements View.OnClickListener {
    /**
     * Request tags for ResultHandler.
     */
    public static final int PAY = 1;
    public static final int CHECK = 2;
    /**
     * payType sent to trade/pay: 1 = 微信支付, the only method offered.
     */
    private static final String PAY_TYPE_WX = "1";

    private String orderId;
    private TextView tv_order_id, tv_total_price, tv_pay_status, tv_pay;
    /**
     * True between a pay attempt and the order check that follows it.
     */
    private boolean paying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_plat_form);
        setTitleImg(0, "支付订单", 0);
        orderId = getIntent().getStringExtra("orderId");
        initView();
    }

    /**
     * The order's status is read on every return, e.g. from WeChat's pay screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkOrder();
    }

    private void initView() {
        tv_order_id = (TextView) findViewById(R.id.tv_order_id);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_pay_status = (TextView) findViewById(R.id.tv_pay_status);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
        tv_order_id.setText("订单号：" + orderId);
        tv_total_price.setText("￥" + formatPrice(getIntent().getExtras() == null ? null : getIntent().getExtras().get("total_price")));
    }

    /**
     * The callers pass the total either as a double or as text; both are shown with two decimals.
     */
    private String formatPrice(Object price) {
        if (price == null) {
            return "0.00";
        }
        try {
            return new DecimalFormat("0.00").format(Double.parseDouble(String.valueOf(price)));
        } catch (NumberFormatException e) {
            return String.valueOf(price);
        }
    }

    private void checkOrder() {
        HomeModule.getInstance().getOrderDetails(new ResultHandler(CHECK), orderId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay) {
            if (TextUtils.isEmpty(orderId)) {
                showText("订单不存在");
                return;
            }
            tv_pay.setClickable(false);
            ProgressDialogUtil.showLoading(this);
            ShopModule.getInstance().pay(new ResultHandler(PAY), PAY_TYPE_WX, orderId);
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case PAY:
                WXPayInfoBean info = null;
                try {
                    info = new Gson().fromJson((String) obj, WXPayInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info == null) {
                    ProgressDialogUtil.dismiss(this);
                    tv_pay.setClickable(true);
                    showText("支付失败");
                    return;
                }
                // WeChat answers through its own screen; the order's status, checked on return, tells
                // the outcome. A request WeChat did not take is checked at once.
                paying = true;
                if (!new WXPayUtils(info, this).wxPay()) {
                    checkOrder();
                }
                break;
            case CHECK:
                ProgressDialogUtil.dismiss(this);
                showStatus((OrderDetailBean) obj);
                break;
        }
    }

    /**
     * Status texts as MyOrderDetail shows them.
     */
    private void showStatus(OrderDetailBean bean) {
        String status = bean == null ? null : bean.getStatus();
        boolean wasPaying = paying;
        paying = false;
        if ("2".equals(status) || "3".equals(status) || "4".equals(status)) {
            tv_pay_status.setText("2".equals(status) ? "待发货" : "3".equals(status) ? "待收货" : "已完成");
            tv_pay.setText("已支付");
            tv_pay.setClickable(false);
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else if ("5".equals(status) || "6".equals(status) || "7".equals(status)) {
            tv_pay_status.setText("5".equals(status) ? "已取消" : "6".equals(status) ? "取消订单审核中" : "申请退款审核中");
            tv_pay.setClickable(false);
        } else {
            tv_pay_status.setText("待付款");
            tv_pay.setClickable(true);
            if (wasPaying) {
                showText("支付未完成");
            }
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(this);
        paying = false;
        tv_pay.setClickable(true);
        super.faieldHandle(obj, netNum);
        if (obj != null && netNum == PAY) {
            showText(((VolleyError) obj).getMessage());
        }
    }
}
