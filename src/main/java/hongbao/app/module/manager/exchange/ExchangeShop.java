/*
 * Shows one product's purchase sheet from intent extras and lets the user pick a quantity before
 * opening PayOrder. The "from" extra selects the mode: 2 prices the item in points checked against
 * the "money" extra, and other values show a cash price. The plus and minus buttons read and
 * rewrite the counter text in sum_shop, bounded below by 1 and above by stock and, in points mode,
 * by affordable points. Confirm passes that text as the quantity, with a type and status chosen by
 * the mode.
 */
package hongbao.app.module.manager.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.view.AvatarView;
import hongbao.app.module.sendFlash.activity.PayOrder;

import java.text.DecimalFormat;

public class ExchangeShop extends BaseActivity {

	/**
	 * Points at the most recently created activity; onDestroy clears it only if it still refers to
	 * the activity being destroyed, so a newer instance keeps its reference.
	 */
	public static ExchangeShop instance = null;

	private String title;
	private String oldPrice;
	private Double price;
	private String percent;
	private String pic;
	private String sum;
	private int surplus_num;
	private String storeName;
	private String storePic;
	
	private TextView tv_oldPrice;
	private TextView tv_price;
	private TextView save_shop;
	private TextView tv_percent;
	private TextView out_sum;
	private TextView sum_shop;
	private TextView confirm;
	private String productId;
	private ImageButton button_out;
	private ImageButton button_in;
	
	private AvatarView iv_shop;
	private Button button_close;
	private String sinaContent;
	/**
	 * For a price of 12.5, df gives "12.50" for cash and df1 gives "12" for points, since
	 * DecimalFormat rounds half-even by default.
	 */
	private  DecimalFormat df ; //设置保留位数
	private  DecimalFormat df1 ;
	private ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		df = new DecimalFormat("0.00");
		df1= new DecimalFormat("0");
		setContentView(R.layout.exchange_shop);
		initView();
		initContext();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void initView() {

		tv_oldPrice = (TextView) findViewById(R.id.tv_oldPrice);
		tv_price = (TextView) findViewById(R.id.tv_price);
		save_shop = (TextView) findViewById(R.id.save_shop);
		tv_percent = (TextView) findViewById(R.id.tv_percent);
		out_sum = (TextView) findViewById(R.id.out_sum);
		sum_shop = (TextView) findViewById(R.id.sum_shop);
		button_out = (ImageButton) findViewById(R.id.button_out);
		button_in = (ImageButton) findViewById(R.id.button_in);
		iv_shop = (AvatarView) findViewById(R.id.iv_shop);
		iv_shop.setIsCircle(false);
		iv_shop.setRoundRect(5);
		
		final String sum_shops=sum_shop.getText().toString();
		button_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String sum = sum_shop.getText().toString().trim();
				// The counter text must parse as an integer; its starting value comes from the
				// layout.
				int sum_s = Integer.parseInt(sum);
				if (getIntent().getIntExtra("from", -1) == 2) {
					// Points mode blocks the increment when the next unit would cost more than
					// "money". With price 30, money 100 and counter 3, 4*30 = 120 > 100, and 30
					// alone is not above 100, so the message says only 3 can be redeemed. With
					// price 150 the rounded price alone exceeds money, and the not-enough-points
					// message shows instead.
					if ((sum_s + 1) * price > getIntent().getIntExtra("money", 0)) {
						if (Integer.parseInt(df1.format(price)) > getIntent().getIntExtra("money", 0)) {
							showText("您的积分不够了哦");
						} else {
							showText("您的积分只能兑换" + sum_s + "件了哦");
						}
					} else if (sum_s == surplus_num) {
						showText("就剩" + surplus_num + "件了哦");
					} else {
						int next = sum_s + 1;
						sum_s = next;
					}
				} else {
					if (sum_s == surplus_num) {
						showText("就剩" + surplus_num + "件了哦");
					} else {
						int next = sum_s + 1;
						sum_s = next;
					}
				}
				sum_shop.setText(sum_s + "");
			}
		});
		
		button_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String sum = sum_shop.getText().toString().trim();
				int sum_s = Integer.parseInt(sum);
				// The counter never goes below 1; the minus button shows a message instead.
				if(sum_s == 1){
					showText("数量不能小于1");
				}else{
					int next = sum_s - 1;
					sum_s = next;
				}
				sum_shop.setText(sum_s+"");
			}
		});
		imageLoader = ImageLoader.getInstance();

	}
	
	private void initContext() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		oldPrice = intent.getStringExtra("oldPrice");
		price = intent.getDoubleExtra("price", 0);
		percent = intent.getStringExtra("percent");
		pic = intent.getStringExtra("pic");
		sum = intent.getStringExtra("sum");
		// Stock shown as 库存 and used as the increment's upper bound; -1 when the extra is missing.
		surplus_num = intent.getIntExtra("surplus_num", -1);
		productId = intent.getStringExtra("productId");
		storeName=intent.getStringExtra("storeName");
		storePic=intent.getStringExtra("storePic");
		
		if (getIntent().getIntExtra("from", -1) == 2) {
			tv_price.setText("积分:"+df1.format(price));
		} else {
			// The span covers only the first character, the currency sign, at relative size 1.
			Spannable span = new SpannableString("￥"+df.format(price));
			span.setSpan(new RelativeSizeSpan((float) 1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_price.setText(span);
		}
		tv_percent.setText("已售"+percent+"笔");
		save_shop.setText("库存："+surplus_num);
		// sum only fills the purchase-limit label; the quantity buttons do not read it.
		out_sum.setText("(限购 ≥"+sum+")");
		imageLoader.displayImage(NetworkConstants.IMG_SERVE + pic, iv_shop, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
		button_close = (Button) findViewById(R.id.button_close);
		button_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (getIntent().getIntExtra("from", -1) == 2) {
					// Rechecks that one unit, at the price rounded by df1, fits within "money"
					// before leaving for the order screen.
					if (Integer.parseInt(df1.format(price)) > getIntent().getIntExtra("money", 0)) {
						showText("您的积分不够了哦");
					} else {
						// Points mode sends type 2 and status 2; "edit" carries the counter text
						// as the quantity, and ifzy defaults to -1 when absent.
						startActivity(new Intent(ExchangeShop.this, PayOrder.class).putExtra("id", productId)
								.putExtra("edit", sum_shop.getText().toString().trim()).putExtra("type", 2).putExtra("status", 2)
								.putExtra("cate", getIntent().getStringExtra("cate"))
								.putExtra("ifzy", getIntent().getIntExtra("ifzy", -1)));
						finish();
					}

				} else if (getIntent().getIntExtra("from", -1) == 3) {
					// from 3 uses type 2 with status 1.
					startActivity(new Intent(ExchangeShop.this, PayOrder.class).putExtra("id", productId)
							.putExtra("edit", sum_shop.getText().toString().trim()).putExtra("type", 2).putExtra("status", 1)
							.putExtra("cate", getIntent().getStringExtra("cate"))
							.putExtra("ifzy", getIntent().getIntExtra("ifzy", -1)));
					finish();
				} else if (getIntent().getIntExtra("from", -1) == 4) {
					// from 4 sends the same extras as the default branch but does not finish, so
					// this sheet stays open under the order screen.
					startActivity(new Intent(ExchangeShop.this, PayOrder.class).putExtra("id", productId)
							.putExtra("edit", sum_shop.getText().toString().trim()).putExtra("type", 1).putExtra("status", 1)
							.putExtra("cate", getIntent().getStringExtra("cate"))
							.putExtra("ifzy", getIntent().getIntExtra("ifzy", -1)));
				} else {
					startActivity(new Intent(ExchangeShop.this, PayOrder.class).putExtra("id", productId)
							.putExtra("edit", sum_shop.getText().toString().trim()).putExtra("type", 1).putExtra("status", 1)
							.putExtra("cate", getIntent().getStringExtra("cate"))
							.putExtra("ifzy", getIntent().getIntExtra("ifzy", -1)));
					finish();
				}
			}
		});
	}
}
