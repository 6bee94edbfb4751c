/*
 * Drives a product-listing screen: a banner pager at the top, a grid of products with
 * pull-to-refresh and load-more paging, and a sort/category bar that appears twice, inline and as
 * a sticky copy (views with the "1" suffix). initData requests page 1 of products and the banner
 * data. Replies come back through successHandle, and the request code given to each ResultHandler
 * selects the branch: TAOBAOLIST replaces taobaoList, TAOBAOLISTMORE appends to it, GET_KU fills
 * the category list, and CDG_PIC_LIST builds the pager. Sort and category clicks change the shared
 * query state (sortType, favorites_id, pageNumber) and re-request page 1, so later refresh and
 * load-more calls keep the chosen filter and order. The scroll listener shows or hides the title
 * bar, and the lifecycle methods start and stop the pager's auto-scroll.
 */
package hongbao.app.module.huiminSend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.base.Constants;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.widgets.pullable.PullToRefreshLayout;
import hongbao.app.common.widgets.pullable.PullableScrollView;
import hongbao.app.common.widgets.view.AllListView;
import hongbao.app.common.widgets.view.GridViewExtend;
import hongbao.app.common.widgets.viewpager.AutoScrollViewPager;
import hongbao.app.module.funnyVideo.FunnyVideo;
import hongbao.app.module.huiminSend.adapter.ChoicesKuAdapter;
import hongbao.app.module.huiminSend.bean.NTbkItem;
import hongbao.app.module.main.bean.RegionBean;
import hongbao.app.module.sendFlash.activity.PresellDetails;
import hongbao.app.module.sendFlash.activity.SLLove;
import hongbao.app.module.sendFlash.adapter.PresellAdapter;
import hongbao.app.module.sendFlash.bean.PresellBannerAndVideoBean;
import hongbao.app.module.sendFlash.bean.ProductsBean;
import hongbao.app.module.splash.Transfer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces so the fragment itself receives the sort-bar clicks and the
 * pull-to-refresh and load-more callbacks.
 */
public class FragmentHuiMinSend extends BaseFragment implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener{
	/**
	 * Static, so it is shared by every instance of this fragment; each lifecycle method checks it
	 * for null before use.
	 */
	public static AutoScrollViewPager myPager = null;
	/**
	 * Backing list for the product grid; grid item clicks index into it by position, so it must
	 * hold the same items, in the same order, as the adapter.
	 */
	private List<ProductsBean> taobaoList = new ArrayList<ProductsBean>();
	private List<ProductsBean> listBean;
	private List<ProductsBean> listBeanmore;
	private PullableScrollView scrollview;
	private GridViewExtend gridView_extend;
	private PullToRefreshLayout pullToRefreshLayout;
	private static final int TAOBAOLIST = 0x0;
	private static final int TAOBAOLISTMORE = 0x1;
	/**
	 * One-based page number. Every new query resets it to 1 and onLoad advances it before
	 * requesting.
	 */
	private int pageNumber = 1;//页数设置
	/**
	 * Read and written only by the page listener that setOvalLayout installs, to move the
	 * highlighted dot.
	 */
	int oldIndex = 0, curIndex = 0;// 动态引导点标识滑动页标
	/**
	 * Passed unchanged as the type argument of every products request.
	 */
	private String type="1";
	private String favorites_id = "";
	/**
	 * Values used here: "1" from the sales tabs, "2" from the category tabs (also the initial
	 * value), and "3"/"4" alternating from the price tabs.
	 */
	private String sortType = "2";
    private ImageView iv_chat_left;//ImageView图像控件,聊天-左边
    private ImageView iv_chat_right;//ImageView图像控件,聊天-右边
    private LinearLayout rl_title;
    private RelativeLayout rl_root;
    /**
     * Price-order toggle: 0 means the next price click sends "3" and sets 1; 1 means it sends "4"
     * and sets 0. Category and sales clicks reset it to 0.
     */
    private int select = 0;
    /**
     * 1 after a category click has requested the list, 0 once the list is hidden; a category click
     * fetches when 0 and hides when 1.
     */
    private int choices = 0;
    private LinearLayout ll_bottom;
    private ImageView huiminSLLove;
    private ImageView huiminWater;
    private ImageView huiminExpress;
    
    private LinearLayout ll_choice;
    private LinearLayout ll_sales;
    private LinearLayout ll_price;
    private TextView tv_choice;
    private TextView tv_sales;
    private TextView tv_price;
    private ImageView iv_price;
    private ImageView iv_sales;
    
    //  悬停开始
    private ImageView iv_sales1;
    private TextView tv_sales1;
    private TextView tv_choice1;
    private LinearLayout ll_choice1;
    private LinearLayout ll_sales1;
    private LinearLayout ll_price1;
    private TextView tv_price1;
    private ImageView iv_price1;
    
    private AllListView lv_choices_list;
    private ChoicesKuAdapter<Object> kuAdapter;
    private Button button;

    private int progress;
    private TextView tv_title_top;
    public final static int CDG_PIC_LIST = 0x3;
    private PresellAdapter presellAdapter;
    private PresellBannerAndVideoBean cdgPicList;
    private List<PresellBannerAndVideoBean.VideoListBean> videoList;
    private LinearLayout ll_height;
    private SharedPreferences sp;
    public String getFavorites_id() {
		return favorites_id;
	}

	public void setFavorites_id(String favorites_id) {
		this.favorites_id = favorites_id;
	}
	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
    /**
     * Request code matched in onActivityResult.
     */
    public final static int SELECTCITY = 0x4;
    @Override
	public int getLayoutId() {
    	// Reset to 0 here, set to 1 in onDestroyView; initData only issues its requests while it
    	// is 0.
    	first = 0;
		return R.layout.presell;
	}

	@Override
	protected void initView(View view) {
		//当前城市
		tv_title_top = (TextView) view.findViewById(R.id.tv_title_top);
    	// Constants.COUNTY is also rewritten by onActivityResult after a city change.
    	tv_title_top.setText(Constants.COUNTY);
	    rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);	
	    
	    button = (Button) view.findViewById(R.id.button);
	    button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(),FunnyVideo.class);
				startActivity(intent);
			}
		});
		pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(this);
		
		rl_title = (LinearLayout) view.findViewById(R.id.rl_huaguoshan_title);
		
		myPager = (AutoScrollViewPager) view.findViewById(R.id.myPager);
		scrollview = (PullableScrollView) view.findViewById(R.id.listview_placemore);

		ll_height = (LinearLayout) view.findViewById(R.id.ll_height);
		
		// Starts hidden; the scroll listener shows it once the content has scrolled past
		// ll_height.
		rl_title.setVisibility(View.GONE);

		pullToRefreshLayout.setOnReflushListener(new PullToRefreshLayout.OnReflushListener() {
			
			@Override
			public void isShow(boolean isDone) {
			}
			
		});
		
		scrollview.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
			 
			@Override
			public void onScrollChanged(ScrollView who, int l, int t, int oldl,
					int oldt) {
				if(myPager != null){
					// The measured height is 0 until layout has run, and the ratio below divides
					// by it, so scroll events before that are ignored.
					if(ll_height.getMeasuredHeight()>0){
						int lHeight = ll_height.getMeasuredHeight();
						// The sticky title bar stays hidden while the scroll offset is inside the
						// ll_height block and appears once it is scrolled past. titleShown records
						// the state so onResume can restore it.
						if (t < lHeight) {
							// Maps the offset to 0..200 and adds 55 when the result is non-zero.
							// With lHeight 400: t=1 gives 0.5, truncated to 0, so progress is 0;
							// t=100 gives 50+55=105; t=399 gives 199+55=254.
							if(((int) (new Float(t).floatValue() / new Float(lHeight).floatValue() * 200))==0){
								progress = (int) (new Float(t)
										/ new Float(lHeight) * 200);
							}else{
								progress = (int) (new Float(t)
										/ new Float(lHeight) * 200) +55;
							}
							
							rl_title.setVisibility(View.GONE);
							titleShown = 0;
						}else{
							// Past ll_height the bar is drawn fully opaque.
							rl_title.getBackground().setAlpha(255);
							rl_title.setVisibility(View.VISIBLE);
							titleShown = 1;
						}
					}
				
				}
				
			}

		});
		
		gridView_extend = (GridViewExtend) view.findViewById(R.id.gridView_extend);
		presellAdapter = new PresellAdapter(getActivity(),1);
		gridView_extend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//隐藏分类列表
				lv_choices_list.setVisibility(View.GONE);
				choices = 0;
				Intent intent = new Intent(getActivity(), PresellDetails.class);
				// The position indexes taobaoList directly, which matches the adapter because
				// successHandle passes the same list to it.
				intent.putExtra("id", taobaoList.get(position).getId());
				intent.putExtra("from", 1);
				startActivity(intent);
			}
			
		});
		iv_chat_left = (ImageView) view.findViewById(R.id.iv_chat_left);
		
		iv_chat_right = (ImageView) view.findViewById(R.id.iv_chat_right);  
		iv_chat_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
		huiminSLLove = (ImageView) view.findViewById(R.id.iv_huimin_sllove);
		huiminWater = (ImageView) view.findViewById(R.id.iv_huimin_water);
		huiminExpress = (ImageView) view.findViewById(R.id.iv_huimin_express);
		huiminSLLove.setOnClickListener(this);
		huiminWater.setOnClickListener(this);
		huiminExpress.setOnClickListener(this);
		tv_choice = (TextView) findViewById(R.id.tv_choice);
		tv_choice.setOnClickListener(this);
		tv_sales = (TextView) findViewById(R.id.tv_sales);
		tv_sales.setOnClickListener(this);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_price.setOnClickListener(this);
		iv_price = (ImageView) findViewById(R.id.iv_price);
		iv_price.setOnClickListener(this);
		ll_choice = (LinearLayout) findViewById(R.id.ll_choice);
		ll_choice.setOnClickListener(this);
		ll_sales = (LinearLayout) findViewById(R.id.ll_sales);
		ll_sales.setOnClickListener(this);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		ll_price.setOnClickListener(this);
		
		// 悬停
		tv_choice1 = (TextView) findViewById(R.id.tv_choice1);
		tv_choice1.setOnClickListener(this);
		tv_sales1 = (TextView) findViewById(R.id.tv_sales1);
		tv_sales1.setOnClickListener(this);
		tv_price1 = (TextView) findViewById(R.id.tv_price1);
		tv_price1.setOnClickListener(this);
		iv_price1 = (ImageView) findViewById(R.id.iv_price1);
		iv_price1.setOnClickListener(this);
		ll_choice1 = (LinearLayout) findViewById(R.id.ll_choice1);
		ll_choice1.setOnClickListener(this);
		ll_sales1 = (LinearLayout) findViewById(R.id.ll_sales1);
		ll_sales1.setOnClickListener(this);
		ll_price1 = (LinearLayout) findViewById(R.id.ll_price1);
		ll_price1.setOnClickListener(this);
		
		
		//分类集合
		lv_choices_list = (AllListView) findViewById(R.id.lv_choices_list);
		lv_choices_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lv_choices_list.setVisibility(View.GONE);
				choices = 0;
				// Stored as favorites_id so later refreshes and load-mores keep this category
				// filter. The literal "2" sort matches sortType, which the category tab click has
				// already set to "2".
				setFavorites_id(kuList.get(position).getId());
				tv_choice.setText(kuList.get(position).getTypeName());
                tv_choice1.setText(kuList.get(position).getTypeName());
                pageNumber = 1;
                ShopModule.getInstance().products(
						new ResultHandler(TAOBAOLIST),
						pageNumber, 10, type,"2",kuList.get(position).getId());
			}
		});
	}


	/**
	 * Load-more: advances the page and requests it with the current sort and filter; the
	 * TAOBAOLISTMORE reply appends.
	 */
	private void onLoad() {
		pageNumber += 1;
		ShopModule.getInstance().products(new ResultHandler(TAOBAOLISTMORE), pageNumber, 10, type, getSortType(),getFavorites_id());
	}


	/**
	 * Refresh: goes back to page 1; the TAOBAOLIST reply replaces the grid contents.
	 */
	private void onRefresh() {
		pageNumber = 1;
		ShopModule.getInstance().products(new ResultHandler(TAOBAOLIST), pageNumber, 10, type, getSortType(),getFavorites_id());
	}

	 /**
	  * Request code for the category list; the sort-bar category tabs send it through getKu.
	  */
	 public final static int GET_KU = 0x2;
	 private List<NTbkItem> ku;
	 /**
	  * Items shown in the category list; its click handler reads them by position.
	  */
	 private List<NTbkItem> kuList = new ArrayList<NTbkItem>();
	@Override
	public void initData() {
		if (first == 0) {
			pageNumber = 1;
			ShopModule.getInstance().products(new ResultHandler(TAOBAOLIST), pageNumber, 10, type, getSortType(),getFavorites_id());
			ShopModule.getInstance().cdgPicList(new ResultHandler(CDG_PIC_LIST), "0");
		}
		
		
	}
	
	@Override
	protected void successHandle(Object object, int request) throws Exception {
		super.successHandle(object, request);

		switch (request) {
		case TAOBAOLIST:
			// Both the refresh and the load-more indicators are finished, whichever gesture
			// started the request.
			pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			// A first-page reply replaces everything in the grid.
			taobaoList.clear();
			listBean = (List<ProductsBean>) object;
			taobaoList.addAll(listBean);
			presellAdapter.setList(taobaoList);
			// The adapter is re-set after every reply instead of relying on a change notification.
			gridView_extend.setAdapter(presellAdapter);
			break;
		case TAOBAOLISTMORE:
			pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			listBeanmore = (List<ProductsBean>) object;
			// An empty page leaves the grid unchanged and shows ll_bottom; pageNumber keeps its
			// advanced value.
			if (listBeanmore.size() != 0) {
				taobaoList.addAll(listBeanmore);
				presellAdapter.setList(taobaoList);
				gridView_extend.setAdapter(presellAdapter);
			} else {
				ll_bottom.setVisibility(View.VISIBLE);
			}
		break;
		case GET_KU://分类列表
			kuList.clear();
			ku = (List<NTbkItem>) object;
			kuList.addAll(ku);
			// With an empty reply the list stays hidden, while choices is already 1, so the next
			// category tap hides instead of fetching.
			if(kuList.size()>0){
				lv_choices_list.setVisibility(View.VISIBLE);
				// A new adapter is created on every category reply.
				kuAdapter = new ChoicesKuAdapter<Object>(getActivity());
				lv_choices_list.setAdapter(kuAdapter);
				kuAdapter.setList(kuList);
			}
		break;
		case CDG_PIC_LIST:
			cdgPicList = (PresellBannerAndVideoBean) object;
			// The pager is built only once the banner reply arrives.
			initViewPager();
			break;

		default:
			break;
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Auto-scroll is stopped in onPause, onStop and onDestroy, and restarted only in onResume.
		if (myPager != null) {
			myPager.stopAutoScroll();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Marks that the view was torn down; see getLayoutId and initData for how first is used.
		first = 1;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myPager != null) {
			myPager.stopAutoScroll();
		}
	}

	/**
	 * 1 while the title bar is shown by the scroll listener, 0 while it is hidden; onResume
	 * restores the bar from it.
	 */
	private int titleShown  = 0;
	
	@Override
	public void onResume() {
		super.onResume();
		if(titleShown == 1){
			rl_title.setVisibility(View.VISIBLE);
		}else{
			rl_title.setVisibility(View.GONE);
		}
		if(myPager != null) {
			myPager.startAutoScroll();
		}
		
		// The category list is always closed when the fragment resumes.
		lv_choices_list.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		if(myPager != null) {
			myPager.stopAutoScroll();
		}
		super.onPause();
	}
	
	private int first = 0;
	
	/**
	 * Starts SLLove with type 0 and an empty id; the stored position does not affect what is
	 * opened.
	 */
	private class MyItemListener implements View.OnClickListener {
		private int position;

		public MyItemListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(), SLLove.class).putExtra("type", 0).putExtra("id",""));
		}

	}
	
	/**
	 * 将底部装载点的LinearLayout添加到界面上
	 */
	private void setOvalLayout(final LinearLayout ovalLayout, int id, int drawableId, int focused, int normal,final List<String> list) {
		// Adds one dot per list entry, lights the first and moves the highlight on page changes.
		// The list must be non-empty, since child 0 is used directly.
		if (ovalLayout != null) {
			ovalLayout.removeAllViews();
			// 引导点是用一个View对象完成的，所以使用layoutInflater.inflate()方法创建此View对象。
			LayoutInflater layoutInflater = LayoutInflater
					.from(getActivity());
			for (int i = 0; i < list.size(); i++) {
				ovalLayout.addView(layoutInflater.inflate(id, null));
			}
			// 默认显示第一页，因此将第一个点置亮
			ovalLayout.getChildAt(0).findViewById(drawableId)
					.setBackgroundResource(focused);
			// 添加页面监听事件
			myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}
				@Override
				public void onPageScrollStateChanged(int state) {
				}
				@Override
				public void onPageSelected(int position) {
					// Page positions grow without bound because the adapter reports
					// Integer.MAX_VALUE pages, so they are folded onto the dots. Example: position
					// 7 with 3 entries gives dot 1.
					curIndex = position % list.size();
					ovalLayout.getChildAt(oldIndex).findViewById(drawableId)
							.setBackgroundResource(normal);
					ovalLayout.getChildAt(curIndex).findViewById(drawableId)
							.setBackgroundResource(focused);
					oldIndex = curIndex;
				}
			});
		}
	}
	/**
	 * Installs the banner adapter at page 0, then configures auto-scroll: 2000 ms interval,
	 * rightward, cycling, scroll duration factor 3, pausing on touch, border animation on.
	 */
	private void initViewPager() {
		ImageBunnerAdapter imageAdapter = new ImageBunnerAdapter(LayoutInflater.from(getActivity()),getActivity());
		myPager.setAdapter(imageAdapter);
		myPager.setCurrentItem(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 开始自动翻页
				myPager.setInterval(2000);
				myPager.setDirection(AutoScrollViewPager.RIGHT);
				myPager.setCycle(true);
				myPager.setAutoScrollDurationFactor(3);
				myPager.setStopScrollWhenTouch(true);
				myPager.setBorderAnimation(true);
				myPager.startAutoScroll();	
			}
		}).start();
	}

	class ImageBunnerAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		private Context context;
		public ImageBunnerAdapter(LayoutInflater inflater,Context context) {
			this.inflater = inflater;
			this.context = context;
		}

		@Override
		public int getCount() {
			// A huge count lets the pager keep paging forward without reaching an end.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without attaching, then added to the container only if it has no parent
			// yet, because instantiateItem must add the page itself.
			View imageLayout = inflater.inflate(R.layout.presell_banner_item,
					container, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			try {
				if (imageLayout.getParent() == null) {
					container.addView(imageLayout);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageLayout;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
	
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		this.onRefresh();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Keeps the layout instance the callback supplies so successHandle finishes that one.
		this.pullToRefreshLayout = pullToRefreshLayout;
		this.onLoad();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_choice1:
		case R.id.tv_choice1:
			// From the sticky bar, scrolls so the inline bar sits at the top before opening the
			// category list.
			scrollview.scrollTo(0, ll_height.getMeasuredHeight()); 
			
			setSortType("2");
			// 0xff353535 is the opaque grey for inactive tabs; 0xffff8300 is the opaque orange for
			// the active one.
			tv_price.setTextColor(0xff353535);
            tv_sales.setTextColor(0xff353535);
			
			// The first tap requests the category list (shown when GET_KU returns); the next tap
			// hides it.
			if(choices == 0){
				ShopModule.getInstance().getKu(new ResultHandler(GET_KU));
				choices = 1;
			}else{
				lv_choices_list.setVisibility(View.GONE);
				choices = 0;
			}

			select = 0;
			
			break;
		//选择分类
		case R.id.ll_choice:
		case R.id.tv_choice:
			
			/*要按照2排序*/
			setSortType("2");
			
			tv_price.setTextColor(0xff353535);
			tv_sales.setTextColor(0xff353535);

			if(choices == 0){
				ShopModule.getInstance().getKu(new ResultHandler(GET_KU));
				choices = 1;
			}else{
				lv_choices_list.setVisibility(View.GONE);
				choices = 0;
			}

			select = 0;
			break;
		case R.id.ll_sales1:
		case R.id.tv_sales1:
			
            // Both tabs are reset to grey first, then sales is set orange.
            tv_price.setTextColor(0xff353535);
            tv_sales.setTextColor(0xff353535);
            
            tv_sales.setTextColor(0xffff8300);
            lv_choices_list.setVisibility(View.GONE);
           
            /*要按照1排序*/
            setSortType("1");
            
            select = 0;
            choices = 0;
    		// A new sort order always restarts paging from page 1.
    		pageNumber = 1;
            ShopModule.getInstance().products(
            		new ResultHandler(TAOBAOLIST),
            		pageNumber, 10, type,getSortType(),getFavorites_id());
			
			break;
		case R.id.ll_sales:
		case R.id.tv_sales:
			tv_sales.setTextColor(0xffff8300);
			tv_price.setTextColor(0xff353535);
			lv_choices_list.setVisibility(View.GONE);
			/*要按照1排序*/
			setSortType("1");
			select = 0;
			choices = 0;
    		pageNumber = 1;
            ShopModule.getInstance().products(
            		new ResultHandler(TAOBAOLIST),
            		pageNumber, 10, type,getSortType(),getFavorites_id());
			
			break;
		case R.id.ll_price1:
		case R.id.tv_price1:
			tv_price.setTextColor(0xffff8300);
		    tv_price1.setTextColor(0xffff8300);
			tv_sales.setTextColor(0xff353535);
			choices = 0;
			lv_choices_list.setVisibility(View.GONE);
		    // Alternates the price order: a first click requests "3" and sets select to 1; a
		    // second click requests "4" and sets it back to 0.
		    if(select == 0){
		    	/*要按照3排序*/
		    	setSortType("3");
		    	pageNumber = 1;
		    	select = 1;
		    	 ShopModule.getInstance().products(
		            		new ResultHandler(TAOBAOLIST),
		            		pageNumber, 10, type,getSortType(),getFavorites_id());
		    	
		    	
		    }else{
		    	/*要按照4排序*/
		    	setSortType("4");
		    	  pageNumber = 1;
		    	  select=0;
		            ShopModule.getInstance().products(
		            		new ResultHandler(TAOBAOLIST),
		            		pageNumber, 10, type,getSortType(),getFavorites_id());
		    }
			
			break;
		case R.id.ll_price:
		case R.id.tv_price:
			tv_price.setTextColor(0xffff8300);
		    tv_price1.setTextColor(0xffff8300);
			tv_sales.setTextColor(0xff353535);
			choices = 0;
			lv_choices_list.setVisibility(View.GONE);
		    if(select == 0){
		    	/*要按照3排序*/
		    	setSortType("3");
		    	pageNumber = 1;
		    	select = 1;
		    	 ShopModule.getInstance().products(
		            		new ResultHandler(TAOBAOLIST),
		            		pageNumber, 10, type,getSortType(),getFavorites_id());
		    	
		    	
		    }else{
		    	/*要按照4排序*/
		    	setSortType("4");
		    	  pageNumber = 1;
		    	  select=0;
		            ShopModule.getInstance().products(
		            		new ResultHandler(TAOBAOLIST),
		            		pageNumber, 10, type,getSortType(),getFavorites_id());
		    }
			
			break;
		default:
			break;
		}
	}
	
	private RegionBean nation = new RegionBean();
    private RegionBean cityNation = new RegionBean();
    private RegionBean countryNation = new RegionBean();
   
   /**
    * 切换城市后更新当前区县和城市, 并跳转到中转页
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode,Intent imageReturnIntent) {
       // Only successful results are handled; any other result leaves the stored regions
       // unchanged.
       if (resultCode == Activity.RESULT_OK) {
           switch (requestCode) {
           //跳转到地址城市
               case SELECTCITY:
            	   // Each extra replaces the stored region only when present, so an extra that is
            	   // absent keeps the previous value.
            	   if(imageReturnIntent.getSerializableExtra("nation")!=null){
            		   nation = (RegionBean) imageReturnIntent.getSerializableExtra("nation"); 
            	   }
            	   if(imageReturnIntent.getSerializableExtra("city")!=null){
            		   cityNation = (RegionBean) imageReturnIntent.getSerializableExtra("city"); 
            	   }
            	   if(imageReturnIntent.getSerializableExtra("country")!=null){
            		   countryNation = (RegionBean) imageReturnIntent.getSerializableExtra("country"); 
            	   } 
            	   if(countryNation != null || !countryNation.toString().equals(Constants.COUNTY.trim())){
            		   // Writes the chosen county and city into the shared Constants fields,
            		   // updates the title, then opens Transfer.
            		   Constants.COUNTY = countryNation.getRegionName();
            		   Constants.CITY = cityNation.getRegionName();
                       tv_title_top.setText(countryNation.getRegionName());
                       Intent intent = new Intent();
                       // Transfer is started without a transition animation.
                       intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                       intent.setClass(getActivity(), Transfer.class);  
                       startActivity(intent);
                       
            	   } 
            	   break;
           }
       }
   }
}
