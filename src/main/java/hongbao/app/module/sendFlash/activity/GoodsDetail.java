/*
 * Shows a searchable, sortable, paged product list whose data source is chosen by the launching
 * intent's "type" extra: 2 queries ShopModule.productsSearch, 3 queries productsSearchZy, and any
 * other value sends no request. Each query sends the intent's "id" extra, the trimmed search text,
 * the current page and a page size of 10. Sort clicks, the search button and pull-down all restart
 * at page 1 and are tagged GET_LIST, while pull-up advances the page and is tagged GET_LIST_MORE.
 * successHandle uses that tag to either replace or append productsList, which backs the adapter.
 * Tapping a row opens a detail screen matching the same type.
 */
package hongbao.app.module.sendFlash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase.Mode;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.common.widgets.textcontext.TextViewContent;
import hongbao.app.module.sendFlash.adapter.GoodsDetailListAdapter;
import hongbao.app.module.sendFlash.bean.ProductsBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GoodsDetail extends BaseActivity implements OnClickListener {
	private String favorites_id = "";
	private TextView tv_sales;
	private TextView tv_choice;
	private TextView tv_price;
	private ImageView iv_search;
	private ImageView iv_choice;
	private ImageView iv_price;
	private ImageView iv_sales;
	private ImageView backButton;
	private LinearLayout ll_choice;
	private LinearLayout ll_sales;
	private LinearLayout ll_price;
	private ListView listView;
	private TextViewContent et_search;
	private PullToRefreshListView ptr;
	private GoodsDetailListAdapter<ProductsBean> adapter;
	/**
	 * Last chosen sort code, reused by onFresh and onLoad so refreshing or paging keeps the active
	 * sort; the click handlers store the same literal they send.
	 */
	private String sortType = "";
	/**
	 * Price-sort toggle: 0 means the next price tap sends sort "3" and sets 1, and 1 means it
	 * sends "2" and sets 0. Every other tab and the search button reset it to 0, so a price tap
	 * after another tab always starts with "3".
	 */
	private int select = 0;
	public static final int GET_LIST = 0;
	public static final int GET_LIST_MORE = 1;
	/**
	 * Page to request; set to 1 for every fresh query and incremented before each load-more
	 * request.
	 */
	int pageNum = 1;
	int pageCount = 10;
	/**
	 * Rows shown by the adapter; cleared and refilled on GET_LIST, appended to on GET_LIST_MORE.
	 */
	private List<ProductsBean> productsList = new ArrayList<ProductsBean>();
	private List<ProductsBean> listBean;
	private List<ProductsBean> listBeanmore;

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_flash_goods_detail);
		// initView must run before initData, because initData reads et_search, which is only
		// looked up in initView.
		initView();
		initData();
	}

	private void initView() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		et_search = (TextViewContent) findViewById(R.id.et_search);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(this);
		tv_choice = (TextView) findViewById(R.id.tv_choice);
		tv_choice.setOnClickListener(this);
		tv_sales = (TextView) findViewById(R.id.tv_sales);
		tv_sales.setOnClickListener(this);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_price.setOnClickListener(this);
		iv_price = (ImageView) findViewById(R.id.iv_price);
		iv_price.setOnClickListener(this);
		iv_choice = (ImageView) findViewById(R.id.iv_choice);
		iv_sales = (ImageView) findViewById(R.id.iv_sales);
		ll_choice = (LinearLayout) findViewById(R.id.ll_choice);
		ll_choice.setOnClickListener(this);
		ll_sales = (LinearLayout) findViewById(R.id.ll_sales);
		ll_sales.setOnClickListener(this);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		ll_price.setOnClickListener(this);
		// The choice tab starts highlighted to match the empty sort code used by the first load.
		tv_choice.setTextColor(0xFF00AAF7);
		tv_price.setTextColor(0xFF353535);
		tv_sales.setTextColor(0xFF353535);
		ptr = (PullToRefreshListView) findViewById(R.id.ptr);
		listView = ptr.getRefreshableView();
		listView.setDivider(null);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// BOTH enables pull-down (onFresh) and pull-up (onLoad) through the listener set below.
		ptr.setMode(Mode.BOTH);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The list position indexes productsList directly; any exception, such as an
					// out-of-range index, is printed and the tap is ignored. Type values other
					// than 2 or 3 open nothing.
					if (getIntent().getIntExtra("type", -1) == 2) {
						Intent intent = new Intent(GoodsDetail.this, PresellDetails.class);
						intent.putExtra("id", productsList.get(position).getId());
						startActivity(intent);
					} else if (getIntent().getIntExtra("type", -1) == 3) {
						Intent intent = new Intent(GoodsDetail.this, SendFlashZyDetail.class);
						intent.putExtra("id", productsList.get(position).getId());
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		ptr.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshList) {
				onFresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoad();
			}

		});
	}

	/**
	 * The first load uses page 1 and an empty sort code, matching the highlighted choice tab.
	 */
	private void initData() {
		pageNum = 1;
		if (getIntent().getIntExtra("type", -1) == 2) {
			ShopModule.getInstance().productsSearch(new ResultHandler(GET_LIST), pageNum, pageCount, "2", "", getIntent().getStringExtra("id"),
					et_search.getText().toString().trim());
		} else if (getIntent().getIntExtra("type", -1) == 3) {
			ShopModule.getInstance().productsSearchZy(new ResultHandler(GET_LIST), pageNum, pageCount, "", getIntent().getStringExtra("id"), et_search.getText().toString().trim());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Search resets the sort, the toggle and the tab styling to the default choice tab, then
		// requests page 1 for the current text.
		case R.id.iv_search:
			pageNum = 1;
			setSortType("");
			select = 0;
			tv_choice.setTextColor(0xFF00AAF7);
			tv_price.setTextColor(0xFF353535);
			tv_sales.setTextColor(0xFF353535);
			iv_choice.setImageResource(R.drawable.goods_blue);
			iv_sales.setImageResource(R.drawable.goods_black);
			iv_price.setImageResource(R.drawable.choices_normal);
			if (getIntent().getIntExtra("type", -1) == 2) {
				ShopModule.getInstance().productsSearch(new ResultHandler(GET_LIST), pageNum, pageCount, "2", "", getIntent().getStringExtra("id"),
						et_search.getText().toString().trim());
			} else if (getIntent().getIntExtra("type", -1) == 3) {
				ShopModule.getInstance().productsSearchZy(new ResultHandler(GET_LIST), pageNum, pageCount, "", getIntent().getStringExtra("id"),
						et_search.getText().toString().trim());
			}
			break;
		// The choice tab and its container share one branch, doing the same reset and page-1
		// request as the search button.
		case R.id.ll_choice:
		case R.id.tv_choice:
			tv_choice.setTextColor(0xFF00AAF7);
			tv_price.setTextColor(0xFF353535);
			tv_sales.setTextColor(0xFF353535);
			iv_choice.setImageResource(R.drawable.goods_blue);
			iv_sales.setImageResource(R.drawable.goods_black);
			iv_price.setImageResource(R.drawable.choices_normal);
			setSortType("");
			select = 0;
			pageNum = 1;
			if (getIntent().getIntExtra("type", -1) == 2) {
				ShopModule.getInstance().productsSearch(new ResultHandler(GET_LIST), pageNum, pageCount, "2", "", getIntent().getStringExtra("id"),
						et_search.getText().toString().trim());
			} else if (getIntent().getIntExtra("type", -1) == 3) {
				ShopModule.getInstance().productsSearchZy(new ResultHandler(GET_LIST), pageNum, pageCount, "", getIntent().getStringExtra("id"),
						et_search.getText().toString().trim());
			}
			break;
		// Sales sort sends code "1" for both types and stores it so paging keeps it; select is
		// cleared so a later price tap starts with "3".
		case R.id.ll_sales:
		case R.id.tv_sales:
			tv_choice.setTextColor(0xFF353535);
			tv_sales.setTextColor(0xFF00AAF7);
			tv_price.setTextColor(0xFF353535);
			setSortType("1");
			iv_choice.setImageResource(R.drawable.goods_black);
			iv_sales.setImageResource(R.drawable.goods_blue);
			iv_price.setImageResource(R.drawable.choices_normal);
			select = 0;
			pageNum = 1;
			if (getIntent().getIntExtra("type", -1) == 2) {
				ShopModule.getInstance().productsSearch(new ResultHandler(GET_LIST), pageNum, pageCount, "2", "1", getIntent().getStringExtra("id"),
						et_search.getText().toString().trim());
			} else if (getIntent().getIntExtra("type", -1) == 3) {
				ShopModule.getInstance().productsSearchZy(new ResultHandler(GET_LIST), pageNum, pageCount, "1", getIntent().getStringExtra("id"),
						et_search.getText().toString().trim());
			}
			break;
		// Three views share the price branch. For example, tapping price three times sends "3",
		// "2", "3", and the arrow image switches between top and bottom on each tap.
		case R.id.ll_price:
		case R.id.tv_price:
		case R.id.iv_price:
			tv_choice.setTextColor(0xFF353535);
			tv_price.setTextColor(0xFF00AAF7);
			tv_sales.setTextColor(0xFF353535);
			iv_choice.setImageResource(R.drawable.goods_black);
			iv_sales.setImageResource(R.drawable.goods_black);
			if (select == 0) {
				setSortType("3");
				iv_price.setImageResource(R.drawable.choices_top);
				pageNum = 1;
				select = 1;
				if (getIntent().getIntExtra("type", -1) == 2) {
					ShopModule.getInstance().productsSearch(new ResultHandler(GET_LIST), pageNum, pageCount, "2", "3", getIntent().getStringExtra("id"),
							et_search.getText().toString().trim());
				} else if (getIntent().getIntExtra("type", -1) == 3) {
					ShopModule.getInstance().productsSearchZy(new ResultHandler(GET_LIST), pageNum, pageCount, "3", getIntent().getStringExtra("id"),
							et_search.getText().toString().trim());
				}
			} else {
				setSortType("2");
				iv_price.setImageResource(R.drawable.choices_bottom);
				pageNum = 1;
				select = 0;
				if (getIntent().getIntExtra("type", -1) == 2) {
					ShopModule.getInstance().productsSearch(new ResultHandler(GET_LIST), pageNum, pageCount, "2", "2", getIntent().getStringExtra("id"),
							et_search.getText().toString().trim());
				} else if (getIntent().getIntExtra("type", -1) == 3) {
					ShopModule.getInstance().productsSearchZy(new ResultHandler(GET_LIST), pageNum, pageCount, "2", getIntent().getStringExtra("id"),
							et_search.getText().toString().trim());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-down reload keeps the stored sort and current search text but restarts at page 1, so
	 * the GET_LIST response replaces the list.
	 */
	private void onFresh() {
		pageNum = 1;
		if (getIntent().getIntExtra("type", -1) == 2) {
			ShopModule.getInstance().productsSearch(new ResultHandler(GET_LIST), pageNum, pageCount, "2", getSortType(), getIntent().getStringExtra("id"),
					et_search.getText().toString().trim());
		} else if (getIntent().getIntExtra("type", -1) == 3) {
			ShopModule.getInstance().productsSearchZy(new ResultHandler(GET_LIST), pageNum, pageCount, getSortType(), getIntent().getStringExtra("id"),
					et_search.getText().toString().trim());
		}
	}

	/**
	 * The page is advanced before the request, for example from 1 to 2 after the first page, and
	 * the GET_LIST_MORE tag makes the response append.
	 */
	private void onLoad() {
		pageNum++;
		if (getIntent().getIntExtra("type", -1) == 2) {
			ShopModule.getInstance().productsSearch(new ResultHandler(GET_LIST_MORE), pageNum, pageCount, "2", getSortType(), getIntent().getStringExtra("id"),
					et_search.getText().toString().trim());
		} else if (getIntent().getIntExtra("type", -1) == 3) {
			ShopModule.getInstance().productsSearchZy(new ResultHandler(GET_LIST_MORE), pageNum, pageCount, getSortType(), getIntent().getStringExtra("id"),
					et_search.getText().toString().trim());
		}
	}

	/**
	 * netNum is the tag passed to ResultHandler, and obj is cast unchecked to a product list.
	 */
	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		super.successHandle(obj, netNum);
		switch (netNum) {
		case GET_LIST:
			// Stops the pull spinner before the rows change.
			ptr.onRefreshComplete();
			productsList.clear();
			listBean = (List<ProductsBean>) obj;
			productsList.addAll(listBean);
			// the shown adapter holds productsList, so an empty result leaves it with no rows
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// A new adapter is created and bound only when rows arrived, and it is given
			// productsList itself, so later appends show after notifyDataSetChanged.
			if (productsList.size() != 0) {
				adapter = new GoodsDetailListAdapter<>(GoodsDetail.this);
				listView.setAdapter(adapter);
				adapter.setList(productsList);
			}
			break;
		case GET_LIST_MORE:
			ptr.onRefreshComplete();
			listBeanmore = (List<ProductsBean>) obj;
			// An empty page adds nothing, but the spinner has already been stopped above.
			if (listBeanmore.size() != 0) {
				productsList.addAll((Collection<? extends ProductsBean>) obj);
			}
			// the adapter only exists once a non-empty first page has arrived
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// Scrolls the list by one pixel over 10 ms after the append.
			listView.smoothScrollBy(1, 10);
			break;
		default:
			break;
		}
	}
	
	/**
	 * There is no per-request handling here; failures go only to the base class.
	 */
	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
	}
}
