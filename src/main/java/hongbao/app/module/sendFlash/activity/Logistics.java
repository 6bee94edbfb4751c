/*
 * Shows tracking for one shipment using the intent extras "expressNumber", "expressId",
 * "expressCompany" and "time". When the number or id is null or empty, only the tv_no placeholder
 * is shown and no request is sent. Otherwise lookWuLiu is called, and its LogisticsBean fills the
 * state text, the header and the event list; a null result switches back to the placeholder.
 */
package hongbao.app.module.sendFlash.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.module.sendFlash.adapter.LogisticsAdapter;
import hongbao.app.module.sendFlash.bean.LogisticsBean;

public class Logistics extends BaseActivity {
	private ScrollView sv_wuliu;
	private TextView tv_wuliu_state;
	private TextView tv_wuliu_company;
	private TextView tv_wuliu_num;
	private TextView tv_no;
	private ListView wulius;
	private LogisticsAdapter adapter;
	/**
	 * Request tag passed to ResultHandler and matched in both result handlers.
	 */
	private static final int WULIU = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_flash_logistics);
		setTitleImg(0, "快件追踪", 0);
		// initViews must come before initData, which writes to the views and the adapter created
		// there.
		initViews();
		initData();
	}

	private void initData() {
		String expressNumber = getIntent().getStringExtra("expressNumber");
		String expressId = getIntent().getStringExtra("expressId");
		// The header is first filled from the extras, and a missing extra shows as "null" through
		// string concatenation. setWuLiuContent later overwrites both lines with server data.
		tv_wuliu_company.setText(getIntent().getStringExtra("expressCompany")+"  运单号:"+expressNumber);
		tv_wuliu_num.setText("发件时间："+getIntent().getStringExtra("time"));
		// TextUtils.isEmpty already returns true for null, so each pair acts as one empty check.
		if (expressNumber == null || TextUtils.isEmpty(expressNumber) || expressId == null || TextUtils.isEmpty(expressId)) {
			sv_wuliu.setVisibility(View.GONE);
			tv_no.setVisibility(View.VISIBLE);
		} else {
			if (expressNumber == null) {
				sv_wuliu.setVisibility(View.GONE);
				tv_no.setVisibility(View.VISIBLE);
			} else {
				sv_wuliu.setVisibility(View.VISIBLE);
				tv_no.setVisibility(View.GONE);
				ShopModule.getInstance().lookWuLiu(new ResultHandler(WULIU), expressNumber, expressId);
			}
		}
	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
		case WULIU:
			if (((LogisticsBean) obj) == null) {
				sv_wuliu.setVisibility(View.GONE);
				tv_no.setVisibility(View.VISIBLE);
			} else {
				sv_wuliu.setVisibility(View.VISIBLE);
				tv_no.setVisibility(View.GONE);
				setWuLiuContent(((LogisticsBean) obj));
				// Returns the scroll view to the top after the new content is set.
				sv_wuliu.smoothScrollTo(0, 0);	
			}
			break;
		default:
			break;
		}
	}

	private void setWuLiuContent(LogisticsBean m) {
		if (m != null) {
			setWuLiuState(m.getState());
			tv_wuliu_company.setText(m.getExpressName()+"  运单号:"+m.getExpressId());
			tv_wuliu_num.setText("发件时间："+getIntent().getStringExtra("time"));
			// The adapter built in initViews receives the event list.
			adapter.setList(m.getData());
		}
	}

	// 物流状态
	private void setWuLiuState(String state) {
		if (state != null) {
			// Codes "0" and "1", and any unlisted code, leave the state text as it was set in the
			// layout.
			if (TextUtils.equals(state, "0") || TextUtils.equals(state, "1")) {
			} else if (TextUtils.equals(state, "2")) {
				stateStyle("在途中");
			} else if (TextUtils.equals(state, "3")) {
				stateStyle("已签收");
			} else if (TextUtils.equals(state, "4")) {
				stateStyle("疑难件");
			}
		}
	}

	// 物流状态UI
	private void stateStyle(String str) {
		String s = "物流状态：" + str;
		tv_wuliu_state.setText(str);
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		switch (netNum) {
		case WULIU:
			// obj is assumed to be a VolleyError; checkError runs first, its message is then shown
			// with showText, and the base class runs last.
			VolleyError error = ((VolleyError) obj);
			checkError(error);
			showText(error.getMessage());
			break;
		}
		super.faieldHandle(obj, netNum);
	}

	private void initViews() {
		sv_wuliu = (ScrollView) findViewById(R.id.sv_wuliu);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_wuliu_state = (TextView) findViewById(R.id.tv_state);
		tv_wuliu_company = (TextView) findViewById(R.id.tv_company);
		tv_wuliu_num = (TextView) findViewById(R.id.tv_num);
		wulius = (ListView) findViewById(R.id.lv_wuliu);
		adapter = new LogisticsAdapter();
		wulius.setAdapter(adapter);
	}
}
