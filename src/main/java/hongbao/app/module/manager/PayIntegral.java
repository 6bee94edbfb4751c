/*
 * Shows one number field whose title, label and hint depend on isDay, which onCreate sets once
 * from the type extra. Submit trims the text, rejects an empty value, disables itself, shows a
 * loading dialog and then sends the id extra and the number through HomeModule with request code
 * PAY. The success callback dismisses the dialog, shows and toasts the result and finishes. The
 * failure callback re-enables submit and shows the error message.
 */
package hongbao.app.module.manager;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.utils.ProgressDialogUtil;
import hongbao.app.common.utils.StringUtils;

/**
 * 充值: for one merchant authorisation row of MongerSettingList ("id" extra). "type" "0" (服务号)
 * adds days to its term through addAdDay; any other type (碰碰球) adds 甩啦币 through addPeachNum.
 * On success the screen closes with RESULT_OK.
 */
public class PayIntegral extends BaseActivity implements View.OnClickListener {
    public static final int PAY = 1;
    private EditText et_number;
    private TextView tv_result;
    private TextView tv_submit;
    private boolean isDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_integral);
        // Must be set before setTitleImg and initView, which both read it; a missing extra gives
        // null, which is not equal to "0", so the screen falls back to the coin top-up.
        isDay = "0".equals(getIntent().getStringExtra("type"));
        setTitleImg(0, isDay ? "增加时限" : "充甩啦币", 0);
        initView();
    }

    private void initView() {
        TextView label = (TextView) findViewById(R.id.tv_label);
        label.setText(isDay ? "授权时效（天）" : "充值积分");
        et_number = (EditText) findViewById(R.id.et_number);
        // Limits typing to digits, so the text sent is a whole number of days or coins.
        et_number.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_number.setHint(isDay ? "请填写增加的天数" : "请填写充值积分");
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            String num = et_number.getText().toString().trim();
            if (StringUtils.isEmpty(num)) {
                showText(isDay ? "授权时效不能为空" : "请填写充值积分");
                return;
            }
            // Blocks a second tap while the request is running; only faieldHandle turns it back
            // on, because success closes the screen.
            tv_submit.setClickable(false);
            ProgressDialogUtil.showLoading(this);
            if (isDay) {
                HomeModule.getInstance().addAdDay(new ResultHandler(PAY), getIntent().getStringExtra("id"), num);
            } else {
                HomeModule.getInstance().addPeachNum(new ResultHandler(PAY), getIntent().getStringExtra("id"), num);
            }
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        // Only the PAY request is handled; the dialog is dismissed before the screen finishes.
        if (netNum == PAY) {
            ProgressDialogUtil.dismiss(this);
            String result = isDay ? "增加时限成功" : "充值成功";
            tv_result.setText(result);
            tv_result.setVisibility(View.VISIBLE);
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            // RESULT_OK tells the calling screen that the top-up went through.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // The dialog is dismissed and submit re-enabled before the base handler runs, so the user
        // can always retry.
        ProgressDialogUtil.dismiss(this);
        tv_submit.setClickable(true);
        super.faieldHandle(obj, netNum);
        // A non-null error is cast to VolleyError for its message; a null one leaves the result
        // text unchanged.
        if (obj != null) {
            String message = ((VolleyError) obj).getMessage();
            tv_result.setText(message);
            tv_result.setVisibility(View.VISIBLE);
            showText(message);
        }
    }
}
