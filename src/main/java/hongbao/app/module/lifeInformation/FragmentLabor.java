/*
 * Shows a grid of life-information categories with a search box, five category rows that open
 * their own list activities, and a draggable publish button that is visible only to ad admins.
 * Requests go through HomeModule with a ResultHandler that carries one of the request codes below,
 * and successHandle branches on that code. The static first flag is reset to 0 in getLayoutId and
 * set to 1 in onDestroyView. onResume fetches the category list only while the flag is 0. The
 * category grid indexes into adLifeList on tap, so that field must be the list last given to
 * typeAdapter.
 */
package hongbao.app.module.lifeInformation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.utils.DateString;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.widgets.textcontext.TextViewContent;
import hongbao.app.common.widgets.view.GridViewExtend;
import hongbao.app.module.lifeInformation.activity.LifeInformationList;
import hongbao.app.module.lifeInformation.activity.LifeInformationSearch;
import hongbao.app.module.lifeInformation.activity.SendNewLifeMessage;
import hongbao.app.module.lifeInformation.adapter.AdLifeListAdapter;
import hongbao.app.module.lifeInformation.adapter.AdLifeTypeAdapter;
import hongbao.app.module.lifeInformation.bean.AdLifeListBean;
import hongbao.app.module.lifeInformation.bean.AdLifeTypeBean;
import hongbao.app.module.lifeInformation.bean.SendLifeBean;
import hongbao.app.module.lifeInformation.newsList.CJ;
import hongbao.app.module.lifeInformation.newsList.KJ;
import hongbao.app.module.lifeInformation.newsList.News;
import hongbao.app.module.lifeInformation.newsList.TY;
import hongbao.app.module.lifeInformation.newsList.YL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implements ScrollableContainer so the HeaderViewPager in its layout can ask for the inner
 * scrolling view, and OnClickListener for the search button, the search field and the category
 * rows.
 */
public class FragmentLabor extends BaseFragment implements
		HeaderScrollHelper.ScrollableContainer, View.OnClickListener {
	/**
	 * Static, so every instance shares it. A value of 0 lets onResume load categories, and it
	 * becomes 1 once the view is destroyed.
	 */
	public static int first = 0;
	private GridViewExtend gridView_extend;
	private AdLifeTypeAdapter typeAdapter;
	private HeaderViewPager scrollableLayout;
	private ScrollView scrll_view;
	private TextViewContent et_search;
	private ImageView iv_send;// 发布
	private ImageView searchButton;
	private LinearLayout ll_two;
	private LinearLayout ll_three;
	private LinearLayout ll_four;
	private LinearLayout ll_five;
	private LinearLayout ll_six;
	private LinearLayout ll_height_item;
	private TextView one;
	private ImageView iv_one;
	private TextView tv_time;
	/**
	 * Request codes passed to ResultHandler and matched in successHandle.
	 */
	public static final int GET_LIST = 0;
	public static final int GET_LIST_MORE = 1;//加载更多
	public static final int TO_EDIT = 2;
	public static final int GET_LIST_SEARCH = 3;//搜索
	private AdLifeListAdapter<AdLifeTypeBean> adapter;
	/**
	 * Page index and page size sent with a search; a search always sends page 1 with 10 items.
	 */
	int pageNum = 1;
	int pageCount = 10;
	private List<AdLifeTypeBean> adLifeList = new ArrayList<AdLifeTypeBean>();

	@Override
	public int getLayoutId() {
		// Resetting the flag here makes the next onResume after the view is created fetch the
		// categories again.
		first = 0;
		return R.layout.labor;
	}

	@Override
	protected void initView(View rootView) {
		scrollableLayout = (HeaderViewPager) rootView
				.findViewById(R.id.scrollableLayout);
		ll_height_item = (LinearLayout) findViewById(R.id.ll_height_item);
		LinearLayout layout = (LinearLayout) findViewById(R.id.tabs);
		// Registers this fragment so that getScrollableView supplies the ScrollView the pager
		// coordinates its header with.
		scrollableLayout.setCurrentScrollableContainer(this);
		scrollableLayout
				.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
					@Override
					public void onScroll(int currentY, int maxY) {
					}
				});
		tv_time=(TextView) rootView.findViewById(R.id.tv_time);
		et_search = (TextViewContent) rootView.findViewById(R.id.et_search);
		et_search.setOnClickListener(this);
		searchButton = (ImageView) rootView.findViewById(R.id.iv_search);
		searchButton.setOnClickListener(this);
		scrll_view = (ScrollView) rootView.findViewById(R.id.scrll_view);
		ll_two = (LinearLayout) rootView.findViewById(R.id.ll_two);
		one = (TextView) rootView.findViewById(R.id.one);
		iv_one = (ImageView) rootView.findViewById(R.id.iv_one);
		ll_three = (LinearLayout) rootView.findViewById(R.id.ll_three);
		ll_four = (LinearLayout) rootView.findViewById(R.id.ll_four);
		ll_five= (LinearLayout) rootView.findViewById(R.id.ll_five);
		ll_six = (LinearLayout) rootView.findViewById(R.id.ll_six);
		ll_two.setOnClickListener(this);
		ll_three.setOnClickListener(this);
		ll_four.setOnClickListener(this);
		ll_five.setOnClickListener(this);
		ll_six.setOnClickListener(this);
		// The first tab's label and icon start in the selected state.
		one.setSelected(true);
		iv_one.setSelected(true);
		iv_send = (ImageView) rootView.findViewById(R.id.iv_send);
		iv_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),SendNewLifeMessage.class));
			}
		});

		// Lets the publish button be dragged within the screen. The listener's own fields keep the
		// last raw touch point between events.
		iv_send.setOnTouchListener(new View.OnTouchListener() {
			int lastX, lastY; // 记录移动的最后的位置
			private int btnHeight;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取Action
				int ea = event.getAction();
				switch (ea) {
				// On press, records the time and raw position and reads the screen bounds used for
				// clamping. The bottom bound is the display height minus 70dp, so the button stays
				// above the lowest 70dp of the screen.
				case MotionEvent.ACTION_DOWN:
					// 按下时
					mDownTime = System.currentTimeMillis();
					// 获取触摸事件触摸位置的原始X坐标
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					// 获取屏幕分辨率
					screenWidth = App.getInstance().getDisplayWidth();
					screenHeight = App.getInstance().getDisplayHeight()-DipToPx.dip2px(getActivity(), 70);
					btnHeight = iv_send.getHeight();
					break;

				case MotionEvent.ACTION_MOVE:
					// 获取滑动时触摸位置距离原来位置的偏移量
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;

					// 获取当前所处位置距离边界的位置
					int left = v.getLeft() + dx;
					int top = v.getTop() + dy;
					int right = v.getRight() + dx;
					int bottom = v.getBottom() + dy;
					
					// Each clamp pins one edge and recomputes the opposite edge from the view
					// size, so the button keeps its size. For example, a 100px-wide button whose
					// left would be -15 ends with left 0 and right 100.
					if (left < 0) {
						left = 0;
						right = left + v.getWidth();
					}
					if (right > screenWidth) {
						right = screenWidth;
						left = right - v.getWidth();
					}
					if (top < 0) {
						top = 0;
						bottom = top + v.getHeight();
					}
					// screenHeight already excludes the 70dp margin. A 150px-tall button whose
					// bottom would be screenHeight+20 ends with top at screenHeight-150.
					if (bottom > screenHeight) {
						bottom = screenHeight;
						top = bottom - v.getHeight();
					}
					
					// 对其进行重新布局
					v.layout(left, top, right, bottom);
					// 记录新的触摸事件触摸位置的原始X坐标
					lastX = (int) event.getRawX();
					// Storing the position after every move makes each step relative to the
					// previous one, so the button tracks the finger instead of building up
					// offsets.
					lastY = (int) event.getRawY();
					break;
					

				// The release time is compared with the press time stored on ACTION_DOWN. A quick
				// tap returns false, so the click listener still opens the publish screen.
				case MotionEvent.ACTION_UP:
					int ex = (int) event.getRawX() - lastX;
					int ey = (int) event.getRawY() - lastY;
					mUpTime = System.currentTimeMillis();
					// 按住超过200毫秒视为拖动，拦截点击事件
					if (mUpTime - mDownTime > 200)
						return true;
					else
						return false;
				}

				return false;// 此处返回false监听事件，才能继续执行控件的setOnClickListener()监听事件
			}
		});

		gridView_extend = (GridViewExtend) rootView
				.findViewById(R.id.gridView_extend);
		// The adapter gets its list, and is attached to the grid, only when a non-empty category
		// reply arrives in successHandle.
		typeAdapter = new AdLifeTypeAdapter(getActivity(), 1);
		gridView_extend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A category whose num is 0 shows a "not open yet" notice instead of opening its
				// list. Any other category passes its id and name to LifeInformationList.
				if(adLifeList.get(position).getNum()==0){
					showText("暂未开通");
				}else{
					startActivity(new Intent(getActivity(),LifeInformationList.class)
					.putExtra("id", adLifeList.get(position).getId())
					.putExtra("name", adLifeList.get(position).getName()));
				}
				
			}
		});
	}

	@Override
	protected void initData() {
		UserPrivacyModule module = new UserPrivacyModule(new Handler());
		// The stored privacy record's ad admin value "2" shows the publish button; any other value
		// hides it.
		if ("2".equals(module.Load().getAdAdmin())) {// 广告管理员
			iv_send.setVisibility(View.VISIBLE);
		}else{
			iv_send.setVisibility(View.GONE);
		}
		tv_time.setText(DateString.StringData());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches categories with type "0"; the reply comes back under GET_LIST.
		if (first == 0) {
			HomeModule.getInstance().getAdlifeType(new ResultHandler(GET_LIST),"0");
		}
	}

	/**
	 * Exposes the header pager to callers outside this fragment.
	 */
	public HeaderViewPager getScrollableLayout() {
		return scrollableLayout;
	}

	@Override
	public View getScrollableView() {
		return scrll_view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			// A blank or whitespace-only query shows a prompt and sends no request.
			if("".equals(et_search.getText().toString().trim())){
				showText("请输入搜索内容");
			}else{
				// Hides the keyboard before searching and restarts at page 1. The reply is handled
				// as GET_LIST_SEARCH, which reads the same trimmed text again.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				pageNum = 1;
				HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST_SEARCH),et_search.getText().toString().trim(), pageNum, pageCount, "");
			}
			break;
		case R.id.ll_two:
			Intent two = new Intent(getActivity(), News.class);
			startActivity(two);
			break;
		case R.id.ll_three:
			Intent three = new Intent(getActivity(), YL.class);
			startActivity(three);
			break;
		case R.id.ll_four:
			Intent four = new Intent(getActivity(), TY.class);
			startActivity(four);
			break;
		case R.id.ll_five:
		case R.id.ll_five1:
			Intent five = new Intent(getActivity(), KJ.class);
			startActivity(five);
			break;
		case R.id.ll_six:
			Intent six = new Intent(getActivity(), CJ.class);
			startActivity(six);
			break;
		}
	}

	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		super.successHandle(obj, netNum);
		switch (netNum) {
		case GET_LIST://获取文章类别
				// The old list is cleared and the grid is refreshed before the field is replaced
				// by the reply list. Only a non-empty reply is handed to typeAdapter and set on
				// the grid, so grid taps index the list being shown.
				adLifeList.clear();
				typeAdapter.notifyDataSetChanged();
				adLifeList = (List<AdLifeTypeBean>) obj;
				if(adLifeList.size()!=0){
				typeAdapter.setList(adLifeList);
				gridView_extend.setAdapter(typeAdapter);
				}
			break;
			case GET_LIST_MORE:
				List<AdLifeTypeBean> bean = (List<AdLifeTypeBean>) obj;
				if (bean.size() > 0) {
					adLifeList.addAll((Collection<? extends AdLifeTypeBean>) obj);
				}
				adapter.notifyDataSetChanged();
				break;
			case TO_EDIT:
				SendLifeBean b=(SendLifeBean) obj;
				startActivity(new Intent(getActivity(),SendNewLifeMessage.class));
				break;
			case GET_LIST_SEARCH:
				// A non-empty result list goes to the search screen as the extra "bean", with the
				// trimmed query as "name". An empty one shows a "no results" notice.
				ArrayList<AdLifeListBean> searchBean=(ArrayList<AdLifeListBean>) obj;
				if(searchBean.size() > 0){
					Intent intent=new Intent(getActivity(),LifeInformationSearch.class);
					intent.putExtra("bean",searchBean);
					intent.putExtra("name", et_search.getText().toString().trim());
					startActivity(intent);
				}else{
					showText("没有搜索结果");
				}
				break;
		default:
			break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
	}

	/**
	 * State for the publish button's drag listener: press and release times plus the clamping
	 * bounds, all refreshed on every press.
	 */
	private long mDownTime;
	private long mUpTime;
	private int screenWidth;
	private int screenHeight;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Makes the next onResume skip the category fetch until getLayoutId resets the flag.
		first = 1;
	}
}
