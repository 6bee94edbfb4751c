/*
 * Shows one news channel as a pull-to-refresh list on its own screen. onCreate builds the views,
 * then initData asks HomeModule for page one of channel code "70006". Pulling down, tapping the
 * to-top button or tapping the empty view asks for page one again as GET_LIST, and pulling up asks
 * for more as GET_LIST_MORE. successHandle then replaces or appends to homeMallList and rebinds or
 * refreshes the adapter. A row click stores its position in a static field, so onResume can write
 * a read_num count back into that row.
 */
package hongbao.app.module.lifeInformation.newsList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.utils.ProgressHomeDialogUtil;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.login.WebView;
import hongbao.app.module.readNewspaper.adapter.ReadNewspaperAdapter;
import hongbao.app.module.readNewspaper.bean.ReadNewspaperBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TY extends BaseActivity {
	/**
	 * successHandle switches on netNum against these tags handed to ResultHandler: GET_LIST
	 * replaces the rows and GET_LIST_MORE appends to them.
	 */
	public final static int GET_LIST = 0;//加载
	public final static int GET_LIST_MORE = 1;//加载更多

	private PullToRefreshListView ptr;
	private ListView listView;
	private ReadNewspaperAdapter<ReadNewspaperBean> adapter;
	private String userId;
	private ImageView iv_to_top;
	private List<ReadNewspaperBean> homeMallList = new ArrayList<>();//列表数据

	int pageNum = 1;//分页加载的页数
	int pageCount = 10;
	/**
	 * Stays null until a non-empty GET_LIST arrives while App.getPageNow() is "2". It then holds
	 * the first row's publish date and is sent by onFresh and onLoad, while initData and nullClick
	 * send "" instead.
	 */
	private String publishDate;//分页加载时请求所传的publishDate
	private TextView tv_title;
	/**
	 * Both statics are shared by every TY instance. oprate_position is -1 when nothing is pending,
	 * and onResume uses the pair only when both are set, then resets them.
	 */
	public static int read_num = 0;//进入WebView中返回的阅读数
	public static int oprate_position = -1;//进入WebView中返回的阅读位置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_newspaper_list);
		// initView runs first so ptr and listView exist before any response reaches successHandle.
		initView();
		initData();
	}

	private void initView() {

		LinearLayout back = (LinearLayout) findViewById(R.id.tv_title_left);//返回键
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});

		tv_title = (TextView) findViewById(R.id.tv_title);//标题
		tv_title.setText("体育");

		//获取当前登录用户的userid
		if (!App.getInstance().getToken().isEmpty() && App.getInstance().getToken().length() != 0) {
			// A non-empty token loads the user id through UserPrivacyModule. Otherwise "0" is
			// used, and either value becomes the uid parameter of the detail URL.
			UserPrivacyModule modle = new UserPrivacyModule(new Handler());
			UserPrivacy user = modle.Load();
			userId = user.getId();
		} else {
			userId = "0";
		}
		ptr = (PullToRefreshListView) findViewById(R.id.list_view);
		listView = (ListView) ptr.getRefreshableView();
		listView.setDivider(null);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		ptr.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position indexes homeMallList directly, so the list must match the adapter's
				// rows. oprate_position is set before the topic type check, so any row click sets
				// it, even on rows that do not open WebView.
				ReadNewspaperBean bean = homeMallList.get(position);
				oprate_position = position;
				if("2".equals(bean.getTopicType())){//链接
					Intent intent = new Intent(TY.this,WebView.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					intent.putExtras(bundle);
					intent.putExtra("title", "");
					intent.putExtra("webUrl", 3);
					// For a row with id 42 and no login, this builds API_URL_COMMUNITY +
					// "public/topicDetail?id=42&uid=0&deviceId=" followed by App's device id.
					intent.putExtra("url",NetworkConstants.API_URL_COMMUNITY+"public/topicDetail?id="+bean.getId()+
							"&uid="+userId+"&deviceId="+App.getInstance().getNewDeciceId());
					intent.putExtra("type", 3);
					startActivity(intent);
				}
			}
		});
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onFresh();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoad();
			}
		});
		iv_to_top = (ImageView) findViewById(R.id.iv_to_top);//返回顶部
		iv_to_top.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Reloads page one through onFresh instead of scrolling the list.
				onFresh();
			}
		});
		//滑动监听
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem == 0){
					iv_to_top.setVisibility(View.GONE);
				}else {
					iv_to_top.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	private void initData() {
		// The dialog opened here is closed by successHandle on GET_LIST or by faieldHandle. The
		// arguments are page "1", an empty publish date and the channel code.
		ProgressHomeDialogUtil.showLoading(TY.this);
		pageNum = 1;
		HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1","","70006");
	}

	@Override
	protected void nullClick() {
		super.nullClick();
		pageNum = 1;
		HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1","","70006");
	}
	//刷新
	private void onFresh() {
		pageNum = 1;
		// Differs from initData only in passing the stored publishDate, which may still be null.
		HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1",publishDate,"70006");
	}

	//加载
	private void onLoad() {
		pageNum = pageNum + 1;
		HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST_MORE), App.getInstance().getPageNumber(), publishDate,"70006");
	}

	@Override
	public void onResume() {
		super.onResume();
		if(oprate_position!=-1&&read_num!=0){
			adapter.list.get(oprate_position).setReadnum(read_num);
			adapter.notifyDataSetChanged();
			oprate_position=-1;
			read_num=0;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void successHandle(Object obj, int netNum) throws Exception {
		switch (netNum) {
			case GET_LIST://请求列表
				ProgressHomeDialogUtil.dismiss(TY.this);
				ptr.onRefreshComplete();
				// Clearing empties the old list object before the field is pointed at the response
				// list, so earlier pages are dropped from it.
				homeMallList.clear();
				homeMallList = (List<ReadNewspaperBean>) obj;
				// An empty page is handed to the adapter already shown.
				if (homeMallList.size() != 0) {
				 	adapter = new ReadNewspaperAdapter<>(TY.this,1);
				 	listView.setAdapter(adapter);
				 	adapter.setList(homeMallList);
					if("2".equals(App.getInstance().getPageNow())) {
						ReadNewspaperBean firstBean = homeMallList.get(0);
						publishDate = firstBean.getPublishDate();
					}
				} else if (adapter != null) {
					adapter.setList(homeMallList);
				}
				break;
			case GET_LIST_MORE://更多
				ptr.onRefreshComplete();
				List<ReadNewspaperBean> bean = (List<ReadNewspaperBean>) obj;
				if(bean.size()>0) {
					homeMallList.addAll((Collection<? extends ReadNewspaperBean>) obj);
				}
				// Builds the adapter here when no earlier non-empty first page has built it.
				if (adapter == null) {
					adapter = new ReadNewspaperAdapter<>(TY.this,1);
					listView.setAdapter(adapter);
					adapter.setList(homeMallList);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		// Any failed request, whatever its tag, ends here: the dialog and the refresh indicator
		// are closed and the rows stay as they were.
		ProgressHomeDialogUtil.dismiss(TY.this);
		ptr.onRefreshComplete();
	}

}
