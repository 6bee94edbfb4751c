/*
 * Shows one authorization record passed in the intent as a serializable "bean", in one of two
 * layouts chosen by the "type" extra. Type "0" shows the service-street fields with a time row;
 * any other value reuses the same views with merchant labels and values and hides the time row.
 * Tapping the phone row offers to call the number that matches the same type.
 */
package hongbao.app.module.manager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.view.CircleImageView;
import hongbao.app.module.manager.bean.MemberFwyxListBean;

/**
 * 授权详情
 */

public class MongerSettingDetail extends BaseActivity {

    private TextView tv_title;
    private CircleImageView iv_LOGO;
    private TextView iv_sl_account;
    private TextView tv_name;
    private TextView tv_name_show;
    private TextView tv_phone_classify;
    private TextView tv_phone_classify_show;
    private TextView tv_sl_money_phone;
    private TextView tv_sl_money_phone_show;
    private TextView tv_time;
    private RelativeLayout rl_time;
    private LinearLayout ll_phone;
    private MemberFwyxListBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monger_setting_detail);
        setTitleImg(R.drawable.back_button, "详情", 0);
        findViewById(R.id.rl_title).setBackgroundResource(R.color.white);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.black));
        bean=(MemberFwyxListBean) getIntent().getSerializableExtra("bean");
        initView();
        initData();
    }

    /**
     * The same label and value views are reused for both layouts, with labels set in code, so each
     * branch must set every one of them.
     */
    private void initData() {
        if("0".equals(getIntent().getStringExtra("type"))){
            rl_time.setVisibility(View.VISIBLE);
            iv_sl_account.setText(bean.getMobile());
            tv_name.setText("服务街名称");
            tv_name_show.setText(bean.getAdTitle());
            tv_phone_classify.setText("服务分类");
            tv_phone_classify_show.setText(bean.getAdTypeName());
            tv_sl_money_phone.setText("服务电话");
            tv_sl_money_phone_show.setText(bean.getAdPhone());
            tv_time.setText(bean.getAdTime());
            // Picture paths without "http" are treated as relative and prefixed with the image
            // server base; a value containing "http" is loaded as given.
            if (!bean.getAdPic().contains("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+bean.getAdPic(), iv_LOGO, ImageLoaderUtils.createOptions(R.drawable.default_img));
            } else {
                ImageLoader.getInstance().displayImage(bean.getAdPic(), iv_LOGO, ImageLoaderUtils.createOptions(R.drawable.default_img));
            }

        }else{
            // Any "type" other than "0", including a missing extra, takes the merchant layout.
            rl_time.setVisibility(View.GONE);
            iv_sl_account.setText(bean.getMobile());
            tv_name.setText("商家名称");
            tv_name_show.setText(bean.getImName());
            tv_phone_classify.setText("商家电话");
            tv_phone_classify_show.setText(bean.getImPhone());
            tv_sl_money_phone.setText("甩啦币");
            tv_sl_money_phone_show.setText(bean.getImBiNum());
            tv_time.setText(bean.getAdTime());
            // Merchant pictures follow the same rule as above, using the merchant picture field.
            if (!bean.getImPic().contains("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+bean.getImPic(), iv_LOGO, ImageLoaderUtils.createOptions(R.drawable.default_img));
            } else {
                ImageLoader.getInstance().displayImage(bean.getImPic(), iv_LOGO, ImageLoaderUtils.createOptions(R.drawable.default_img));
            }
        }
    }

    /**
     * Binds the views and the phone row's click handler; the logo is drawn as a rounded rectangle
     * with radius 5 instead of a circle.
     */
    private void initView() {
        iv_LOGO=(CircleImageView)findViewById(R.id.iv_LOGO);
        iv_LOGO.setIsCircle(false);
        iv_LOGO.setRoundRect(5.0f);
        iv_sl_account=(TextView)findViewById(R.id.iv_sl_account);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_name_show=(TextView)findViewById(R.id.tv_name_show);
        tv_phone_classify=(TextView)findViewById(R.id.tv_phone_classify);
        tv_phone_classify_show=(TextView)findViewById(R.id.tv_phone_classify_show);
        tv_sl_money_phone=(TextView)findViewById(R.id.tv_sl_money_phone);
        tv_sl_money_phone_show=(TextView)findViewById(R.id.tv_sl_money_phone_show);
        tv_time=(TextView)findViewById(R.id.tv_time);
        rl_time=(RelativeLayout)findViewById(R.id.rl_time);
        ll_phone=(LinearLayout)findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read again here, so the number dialled always matches the layout
                // shown.
                if("0".equals(getIntent().getStringExtra("type"))){
                    callPhone(bean.getAdPhone());
                }else{
                    callPhone(bean.getImPhone());
                }
            }
        });
    }



    /**
     * Null or empty numbers are ignored; otherwise a confirmation dialog shows the number before
     * anything is dialled.
     */
    private void callPhone(final String tel) {
        if (tel != null && !TextUtils.isEmpty(tel)) {
            DialogCommon dialog = new DialogCommon(this);
            dialog.setMessage(tel)
                    .setTitle("拨打电话")
                    .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                        @Override
                        public void okClick(DialogCommon dialog) {
                            if (tel != null) {
                                // ACTION_CALL is used only when CALL_PHONE is granted; otherwise
                                // the intent falls back to ACTION_DIAL, which opens the dialer
                                // with the number and does not need that permission.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                //权限检测
                                if (ActivityCompat.checkSelfPermission(MongerSettingDetail.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                }
                                startActivity(intent);
                            }
                            // Both buttons dismiss the dialog; the confirm button does so after
                            // starting the call or dialer.
                            dialog.dismiss();
                        }

                        @Override
                        public void calcelClick(DialogCommon dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }
}
