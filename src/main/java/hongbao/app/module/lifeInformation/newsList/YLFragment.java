/*
 * Shows a pull-to-refresh list of news items fetched through HomeModule, with a back-to-top button
 * and web detail pages for some items. A first-page load is tagged GET_LIST and replaces the list;
 * it comes from initData, nullClick, pulling down or the to-top button. Pulling up is tagged
 * GET_LIST_MORE and appends to the list. successHandle switches on that tag. publishDate, taken
 * from the first loaded item, feeds later refresh requests, and the static oprate_position and
 * read_num carry an updated read count back into the list in onResume.
 */
package hongbao.app.module.lifeInformation.newsList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragment;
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
import java.util.List;

public class YLFragment extends BaseFragment {

	// 用户Id
	private String userId;

	// 发布日期（二次刷新的时候拼装请求参数用）
	private String publishDate;

	public static final int GET_LIST = 0;// 首次加载

	public static final int GET_LIST_MORE = 1;// 加载更多

	// 从第二个页面返回进行阅读数+1
	public static int oprate_position = -1;
	
	/**
	 * Paired with oprate_position: onResume applies it only when both are set (position not -1,
	 * count not 0) and then resets both; being public and static, code outside this fragment can
	 * write it.
	 */
	public static int read_num = 0;

	// 下拉刷新
	private PullToRefreshListView ptr;

	private ListView listView;

	// 适配器
	private ReadNewspaperAdapter<ReadNewspaperBean> adapter;

	// 回到顶部
	private ImageView iv_to_top;

	// 定义变量用于接收数据
	private List<ReadNewspaperBean> homeMallList = new ArrayList<ReadNewspaperBean>();

	int pageNum = 1;

	int pageCount = 10;

	@Override
	public int getLayoutId() {
		return R.layout.read_newspaper_list;
	}

	@Override
	protected void initView(View rootView) {

		if (App.getInstance().getToken().isEmpty() || (App.getInstance().getToken().length() == 0)) {
			userId = "0";
		} else {
			UserPrivacyModule modle = new UserPrivacyModule(new Handler());
			UserPrivacy user = modle.Load();
			userId = user.getId();
		}
		
		ptr = (PullToRefreshListView) findViewById(R.id.list_view);
		listView = ptr.getRefreshableView();
		listView.setDivider(null);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		// BOTH enables pull-down, which calls onFresh, and pull-up, which calls onLoad, through
		// the listener set below.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ReadNewspaperBean bean = homeMallList.get(position);
				oprate_position = position;
				//判断广告的位置
				if ("2".equals(bean.getTopicType())) {
					Intent intent = new Intent(getActivity(), WebView.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);  
					intent.putExtras(bundle);  
					intent.putExtra("title", "");
					intent.putExtra("webUrl", 3);
					intent.putExtra("url", NetworkConstants.API_URL_COMMUNITY + 
							"public/topicDetail?id=" + bean.getId() + "&uid=" + userId+"&deviceId="+App.getInstance().getNewDeciceId());
					intent.putExtra("type", 3);
					getActivity().startActivity(intent);
				} 
			}
		});
		
		
		// 设置下拉刷新listener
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
		iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
		iv_to_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFresh();
			}
		});

		// 列表监听
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Index 0 means the top row is at least partly on screen.
				if (firstVisibleItem == 0) {
					// 在最顶部,则隐藏
					iv_to_top.setVisibility(View.GONE);
				} else {
					// 否则显示回到顶部栏
					iv_to_top.setVisibility(View.VISIBLE);
				}

			}
		});

	}
	
	@Override
	protected void initData() {
		
		ProgressHomeDialogUtil.showLoading(this);
		pageNum = 1;
		
		// A first load sends page "1" with an empty date, unlike onFresh, which sends publishDate.
		HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1", "", "70005");
		
	}
	
	@Override
	protected void nullClick() {
		super.nullClick();
		pageNum = 1;
		HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1", "", "70005");
	}

	// 刷新
	private void onFresh() {

		pageNum = 1;
		// Same first-page request as initData, but publishDate may by now hold the first item's
		// date as the reference for this refresh; the GET_LIST result replaces the list.
		HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1", publishDate, "70005");
		
		
	}

	// 上拉加载更多
	private void onLoad() {

		pageNum++;
		
		// The page number is read from App, and the GET_LIST_MORE tag makes the result be appended
		// rather than replace the list.
		HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST_MORE),
				App.getInstance().getPageNumber(), publishDate, "70005");
		
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Example: clicking row 3 sets oprate_position to 3; if read_num is then set to 12,
		// returning here sets row 3's read count to 12, redraws, and resets both so it is not
		// applied twice. adapter must be non-null by then, which holds once a non-empty first page
		// has loaded.
		if(oprate_position != -1 && read_num != 0){
			adapter.list.get(oprate_position).setReadnum(read_num);
			adapter.notifyDataSetChanged();
			oprate_position = -1;
			read_num = 0;
		}
	}

	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		
		switch (netNum) {
		case GET_LIST:
			ProgressHomeDialogUtil.dismiss(this);
			ptr.onRefreshComplete();
			homeMallList.clear();
			// The cast assumes a GET_LIST result is a List<ReadNewspaperBean>; clear() empties the
			// old list object before the field moves to the new one.
			homeMallList = (List<ReadNewspaperBean>)obj;
			// An empty first page is handed to the current adapter. Each non-empty result gets a
			// new adapter.
			if (homeMallList.size() != 0) {
				adapter = new ReadNewspaperAdapter<ReadNewspaperBean>(getActivity(),1);
				
				listView.setAdapter(adapter);
				adapter.setList(homeMallList);
				//获取到首次加载的数据，然后取第一条数据作为二次刷新的基准请求参数
				if ("2".equals(App.getInstance().getPageNow())) {
					ReadNewspaperBean firstBean = homeMallList.get(0);
					publishDate = firstBean.getPublishDate();
					
				}
				
			} else if (adapter != null) {
				adapter.setList(homeMallList);
			}
			break;
		case GET_LIST_MORE:
			ptr.onRefreshComplete();
			List<ReadNewspaperBean> bean = (List<ReadNewspaperBean>) obj;
			// An empty page adds nothing but still ends the pull-up and redraws the adapter.
			if (bean.size() > 0) {
				homeMallList.addAll((List<ReadNewspaperBean>) obj);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {

		// On failure the loading dialog is dismissed and the pull refresh is marked complete.
		ProgressHomeDialogUtil.dismiss(this);
		ptr.onRefreshComplete();
	}

}
