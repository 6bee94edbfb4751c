/*
 * Lets the user choose how many times to join one draw in the current period, paying in points,
 * and shows the point total for that count. onCreate reads the price, the points balance and the
 * product details from the launching intent, and sets the plus and minus buttons to step the count
 * in sum_shop. Each onResume asks UnitaryModule for fresh details. successHandle then replaces the
 * balance and per-period limit with the server's numbers, resets the count to 1 and limits the
 * 5/10/20 shortcuts. Confirm passes the chosen count and product data on to UnitaryStatements.
 */
package hongbao.app.module.manager.unitary;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.UnitaryModule;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.view.AvatarView;
import hongbao.app.module.manager.bean.UnitaryDetailsBean;

import java.text.DecimalFormat;

public class UnitaryShop extends BaseActivity implements
		View.OnClickListener {
	private Button button_close;
	private TextView tv_five,tv_ten,tv_twenty;
	private TextView button_in, button_out, sum_shop, confirm, save_shop;
	private TextView out_sum;
	private AvatarView iv_shop;
	/**
	 * sum is the per-period limit as a string from the intent; the first plus handler parses it
	 * with Integer.valueOf, so a missing or non-numeric extra fails on that path.
	 */
	private String pic, title, percent, sum, surplus_num, productUrl, productId,storeName,storePic;
	private TextView tv_total, tv_price, tv_percent, tv_total_sum,tv_oldPrice;
	private String price, oldPrice, sinaContent;
	/**
	 * Last server reply; the plus handler installed in successHandle reads it live to compute the
	 * remaining count as getJoinNum() minus getYetBuyNum().
	 */
	private UnitaryDetailsBean yetNum;
	/**
	 * Tags the detail request made in onResume so successHandle can recognise its reply.
	 */
	private static final int GETYETNUM = 9;
    private DecimalFormat df;
    private DecimalFormat df1;
    private ImageLoader imageLoader;
	/**
	 * Points balance: the intent's "money" extra at first, then overwritten by getPeachNum() on
	 * each server reply; the plus and confirm checks compare against it.
	 */
	private int money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        df=new DecimalFormat("0.00");
        df1=new DecimalFormat("0");
		setContentView(R.layout.unitary_shop);
		// Read before initView and initContext because the plus handler built there compares
		// against this value.
		money = getIntent().getIntExtra("money", 0);
		initView();
		initContext();
		
	}

	private void initView() {
		tv_total_sum = (TextView) findViewById(R.id.tv_total_sum);
		tv_oldPrice= (TextView) findViewById(R.id.tv_oldPrice);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_percent = (TextView) findViewById(R.id.tv_percent);
		out_sum = (TextView) findViewById(R.id.out_sum);
		sum_shop = (TextView) findViewById(R.id.sum_shop);
		button_out = (TextView) findViewById(R.id.button_out);
		button_in = (TextView) findViewById(R.id.button_in);
		iv_shop = (AvatarView) findViewById(R.id.iv_shop);
		iv_shop.setIsCircle(false);
		iv_shop.setRoundRect(5f);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_five= (TextView) findViewById(R.id.tv_five);
		tv_ten= (TextView) findViewById(R.id.tv_ten);
		tv_twenty= (TextView) findViewById(R.id.tv_twenty);
		tv_five.setOnClickListener(this);
		tv_ten.setOnClickListener(this);
		tv_twenty.setOnClickListener(this);

		String string_sum = sum_shop.getText().toString();
		// Plus button: adds one to the count unless one more would cost more than money or the
		// count has reached sum. Example: price 10, money 35, count 3 gives (3+1)*10=40>35, so it
		// shows "can only join 3 times" and the count stays 3.
		button_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clear all shortcut highlights first; the branch below re-selects one only when
				// the new count is exactly 5, 10 or 20.
				tv_five.setSelected(false);
				tv_ten.setSelected(false);
				tv_twenty.setSelected(false);
				String trim = sum_shop.getText().toString().trim();
				int num = Integer.parseInt(trim);
				if ((num + 1) * getIntent().getIntExtra("price", 0) > money) {
					// Separates having too few points for even one entry from having enough for
					// some but not one more.
					if(getIntent().getIntExtra("price", 0) > money){
						showText("您的积分不够了哦");
					}else {
						showText("您的积分只能抢宝" + num + "次");
					}
					button_in.setTextColor(getResources().getColor(R.color.gray));
				} else if (num >= Integer.valueOf(sum)) {
					button_in.setTextColor(getResources().getColor(R.color.gray));
				} else {
					button_out.setTextColor(getResources().getColor(
							R.color.black));
					button_in.setTextColor(getResources().getColor(
							R.color.black));
					num = num + 1;
				}
				if(num ==5){
                    tv_five.setSelected(true);
                }else if(num==10){
                    tv_ten.setSelected(true);
                }else if(num ==20){
                    tv_twenty.setSelected(true);
                }
				sum_shop.setText(num + "");
				// Total is count times price. Example: count 4, price 10 gives "合计积分:40". The span
				// covers index 3, the character 分, at scale 1f, so it leaves the size as it is.
				SpannableString builder=new SpannableString("合计积分:"+num*getIntent().getIntExtra("price", 0));
				builder.setSpan(new RelativeSizeSpan(1f), 3, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_total.setText(builder);
			}
		});
		// Minus button: the count never goes below 1; at 1 it only greys the button.
		button_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_five.setSelected(false);
				tv_ten.setSelected(false);
				tv_twenty.setSelected(false);
				String trim = sum_shop.getText().toString().trim();
				int num = Integer.parseInt(trim);
				if (num == 1) {
					button_out.setTextColor(getResources().getColor(
							R.color.gray));
				} else {
					button_in.setTextColor(getResources().getColor(
							R.color.black));
					button_out.setTextColor(getResources().getColor(
							R.color.black));
					num = num - 1;
				}
				if(num ==5){
                    tv_five.setSelected(true);
                }else if(num==10){
                    tv_ten.setSelected(true);
                }else if(num ==20){
                    tv_twenty.setSelected(true);
                }
				sum_shop.setText(num + "");
				SpannableString builder=new SpannableString("合计积分:"+num*getIntent().getIntExtra("price", 0));
				builder.setSpan(new RelativeSizeSpan(1f), 3, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_total.setText(builder);
			}
		});
		imageLoader=ImageLoader.getInstance();
	}

	/**
	 * Fills the labels from intent extras and wires close and confirm; it runs after initView
	 * because it needs imageLoader and the views found there.
	 */
	private void initContext() {
		df=new DecimalFormat("0.00");
		Intent skip = getIntent();
		title = skip.getStringExtra("title");
		percent = skip.getStringExtra("percent");
		pic = skip.getStringExtra("pic");
		sum = skip.getStringExtra("sum");
        surplus_num = skip.getStringExtra("surplus_num");
		productId = skip.getStringExtra("productId");
		productUrl = skip.getStringExtra("productUrl");
		storeName = skip.getStringExtra("storeName");
		storePic = skip.getStringExtra("storePic");
		tv_price.setText(title);
		tv_percent.setText("第" + percent + "期");
		// "(本期您可以参与" is 8 characters, so the red span from index 8 colours the number and the
		// closing "次)". Example: sum "3" colours "3次)".
		SpannableStringBuilder builder =new SpannableStringBuilder("(本期您可以参与"+sum+"次)");
		ForegroundColorSpan redSpan=new ForegroundColorSpan(getResources().getColor(R.color.red));
		builder.setSpan(redSpan, 8, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		out_sum.setText(builder);
		tv_total_sum.setText("该抢宝商品每人每期最多参与" + sum + "次");
		imageLoader.displayImage(NetworkConstants.IMG_SERVE + pic,iv_shop, ImageLoaderUtils.createOptions(R.drawable.default_img));
		button_close = (Button) findViewById(R.id.button_close);
		button_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Parses the starting text of sum_shop from the layout, so that text must be a plain
		// integer or this throws.
		SpannableString builder_total=new SpannableString("合计积分:"+String.valueOf(Integer.parseInt(sum_shop.getText().toString().trim())*getIntent().getIntExtra("price", 0)));
		builder_total.setSpan(new RelativeSizeSpan(1f), 3, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_total.setText(builder_total);
		confirm = (TextView) findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks only that one entry's price fits the balance, not the chosen count times
				// the price.
				if(getIntent().getIntExtra("price", 0) > money){
					showText("您的积分不够了哦");
				}else{
					Intent intent = new Intent(UnitaryShop.this,UnitaryStatements.class);
					intent.putExtra("oneYuanId", productId);
					intent.putExtra("mid", getIntent().getStringExtra("mid"));
					intent.putExtra("img", pic);
					intent.putExtra("title", title);
					intent.putExtra("time", percent);
					// The chosen count travels as the "people" extra, taken as the trimmed text of
					// sum_shop.
					intent.putExtra("people", sum_shop.getText().toString().trim());
					intent.putExtra("bankMobile", getIntent().getStringExtra("bankMobile"));
					intent.putExtra("price", getIntent().getIntExtra("price", 0));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void successHandle(Object object, int whatType) {
		switch (whatType) {
		case GETYETNUM:
			yetNum = ((UnitaryDetailsBean) object);
			money = yetNum.getPeachNum();
			// No entries left: confirm is greyed and made non-clickable, the total is hidden and
			// both limit labels show 0.
			if(yetNum.getJoinNum()-yetNum.getYetBuyNum() == 0){
				confirm.setText("活动结束");
				confirm.setBackgroundResource(R.color.gray);
				confirm.setClickable(false);
				confirm.setFocusable(false);
				tv_total.setVisibility(View.GONE);
				tv_total_sum.setText("该抢宝商品每人每期最多参与"+String.valueOf(yetNum.getJoinNum()-yetNum.getYetBuyNum())+"次");
				SpannableStringBuilder builder =new SpannableStringBuilder("(本期您可以参与"+String.valueOf(yetNum.getJoinNum()-yetNum.getYetBuyNum())+"次)");
				ForegroundColorSpan redSpan=new ForegroundColorSpan(getResources().getColor(R.color.red));
				builder.setSpan(redSpan, 8, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				out_sum.setText(builder);
			}else {
			tv_five.setSelected(false);
			tv_ten.setSelected(false);
			tv_twenty.setSelected(false);
			// A reply resets the choice to one entry, so coming back from UnitaryStatements starts
			// at 1 with the total equal to one price.
			sum_shop.setText("1");
			SpannableString builder_total=new SpannableString("合计积分:"+String.valueOf(getIntent().getIntExtra("price", 0)));
			builder_total.setSpan(new RelativeSizeSpan(1f), 3, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_total.setText(builder_total);
			tv_total_sum.setText("该抢宝商品每人每期最多参与"+String.valueOf(yetNum.getJoinNum()-yetNum.getYetBuyNum())+"次");
			SpannableStringBuilder builder =new SpannableStringBuilder("(本期您可以参与"+String.valueOf(yetNum.getJoinNum()-yetNum.getYetBuyNum())+"次)");
			ForegroundColorSpan redSpan=new ForegroundColorSpan(getResources().getColor(R.color.red));
			builder.setSpan(redSpan, 8, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			out_sum.setText(builder);

				// Replaces the plus listener from initView so that the cap is the server's
				// remaining count instead of the intent's sum; the balance check now uses the
				// refreshed money.
				button_in.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tv_five.setSelected(false);
					tv_ten.setSelected(false);
					tv_twenty.setSelected(false);
					String trim = sum_shop.getText().toString().trim();
					int num = Integer.parseInt(trim);
					if ((num + 1) * getIntent().getIntExtra("price", 0) > money) {
						if(getIntent().getIntExtra("price", 0) > money){
							showText("您的积分不够了哦");
						}else {
							showText("您的积分只能抢宝" + num + "次");
						}
						button_in.setTextColor(getResources().getColor(R.color.gray));
					} else if (num >= Integer.valueOf(yetNum.getJoinNum()-yetNum.getYetBuyNum())) {
						button_in.setTextColor(getResources().getColor(R.color.gray));
					} else {
						button_out.setTextColor(getResources().getColor(
								R.color.black));
						button_in.setTextColor(getResources().getColor(
								R.color.black));
						num = num + 1;
					}
					if(num ==5){
                        tv_five.setSelected(true);
                    }else if(num==10){
                        tv_ten.setSelected(true);
                    }else if(num ==20){
                        tv_twenty.setSelected(true);
                    }
					sum_shop.setText(num + "");
					SpannableString builder=new SpannableString("合计积分:"+String.valueOf(num*getIntent().getIntExtra("price", 0)));
					builder.setSpan(new RelativeSizeSpan(1f), 3, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_total.setText(builder);
				}
			});
				// Disables the shortcuts that would exceed what is left. Example: remaining 7
				// turns off ten and twenty but keeps five. These calls only turn shortcuts off, so
				// one disabled by an earlier reply stays disabled if a later reply reports more
				// entries left.
				if (yetNum.getJoinNum()-yetNum.getYetBuyNum() < 5) {
					tv_twenty.setFocusable(false);
					tv_twenty.setClickable(false);
					tv_ten.setFocusable(false);
					tv_ten.setClickable(false);
					tv_five.setFocusable(false);
					tv_five.setClickable(false);
				}else if(yetNum.getJoinNum()-yetNum.getYetBuyNum() < 10){
					tv_twenty.setFocusable(false);
					tv_twenty.setClickable(false);
					tv_ten.setFocusable(false);
					tv_ten.setClickable(false);
				}else if(yetNum.getJoinNum()-yetNum.getYetBuyNum() < 20){
					tv_twenty.setFocusable(false);
					tv_twenty.setClickable(false);
				}
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_five:
				if(getIntent().getIntExtra("money", 0)>=getIntent().getIntExtra("price", 0)*5){
					tv_five.setSelected(true);
					tv_ten.setSelected(false);
					tv_twenty.setSelected(false);
					sum_shop.setText("5");
					// Total for the shortcut is price times its count. Example: price 10 with
					// tv_five gives "合计积分:50".
					SpannableString builder=new SpannableString("合计积分:"+String.valueOf(getIntent().getIntExtra("price", 0)*5));
					builder.setSpan(new RelativeSizeSpan(1f), 3, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_total.setText(builder);
				}else{
					showText("您的积分不够抢宝5次");
				}
			break;
			case R.id.tv_ten:
				if(getIntent().getIntExtra("money", 0)>=getIntent().getIntExtra("price", 0)*10){
					tv_five.setSelected(false);
					tv_ten.setSelected(true);
					tv_twenty.setSelected(false);
					sum_shop.setText("10");
					SpannableString builder=new SpannableString("合计积分:"+String.valueOf(getIntent().getIntExtra("price", 0)*10));
					builder.setSpan(new RelativeSizeSpan(1f), 3, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_total.setText(builder);
				}else{
					showText("您的积分不够抢宝10次");
				}
				break;
			case R.id.tv_twenty:
				if(getIntent().getIntExtra("money", 0)>=getIntent().getIntExtra("price", 0)*20){
					tv_five.setSelected(false);
					tv_ten.setSelected(false);
					tv_twenty.setSelected(true);
					sum_shop.setText("20");
					SpannableString builder=new SpannableString("合计积分:"+String.valueOf(getIntent().getIntExtra("price", 0)*20));
					builder.setSpan(new RelativeSizeSpan(1f), 3, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_total
                            .setText(builder);
				}else{
					showText("您的积分不够抢宝20次");
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so balance and limit are re-fetched after
		// returning from another screen. The request uses the intent's "id" extra, and the reply
		// comes back to successHandle as GETYETNUM.
		UnitaryModule.getInstance().oneActionDetail(new ResultHandler(GETYETNUM), getIntent().getStringExtra("id"));
	}
}
