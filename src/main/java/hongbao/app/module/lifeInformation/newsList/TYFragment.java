/*
 * Shows the same kind of channel list as a fragment. It reuses the read_newspaper_list layout but
 * has no title or back button. initView wires the list, the refresh gestures and the to-top
 * button, and initData asks for page one of channel code "70006". In successHandle, a non-empty
 * GET_LIST swaps in a new list and adapter, while GET_LIST_MORE appends to the current list. A row
 * click records its position in the static oprate_position so onResume can write a read_num count
 * into that row.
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
import java.util.Collection;
import java.util.List;

public class TYFragment extends BaseFragment {

	public final static int GET_LIST = 0;//加载
	public final static int GET_LIST_MORE = 1;//加载更多

	private PullToRefreshListView ptr;
	private ListView listView;
	private ReadNewspaperAdapter<ReadNewspaperBean> adapter;
	private String userId;
	private ImageView iv_to_top;
	/**
	 * Only a non-empty GET_LIST replaces this reference. GET_LIST_MORE pages are appended to
	 * whichever list it holds at the time.
	 */
	private List<ReadNewspaperBean> homeMallList = new ArrayList<>();//列表数据

	int pageNum = 1;
	int pageCount = 10;
	/**
	 * Set only from the first row of a non-empty GET_LIST when App.getPageNow() is "2". It is then
	 * sent by onFresh and onLoad.
	 */
	private String publishDate;//分页加载时请求所传的publishDate

	/**
	 * These statics belong to this class alone and are separate from TY's fields of the same
	 * names. A value of -1 or 0 means nothing is pending.
	 */
	public static int read_num = 0;//进入WebView中返回的阅读数
	public static int oprate_position = -1;//进入WebView中返回的阅读位置

	@Override
	public int getLayoutId() {
		return R.layout.read_newspaper_list;
	}

	@Override
	protected void initView(View rootView) {
		//获取当前登录用户的userid
		if (!App.getInstance().getToken().isEmpty() && App.getInstance().getToken().length() != 0) {
			UserPrivacyModule modle = new UserPrivacyModule(new Handler());
			UserPrivacy user = modle.Load();
			// When the token is empty, userId stays "0", and that is the uid sent in the detail
			// URL.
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
				//点击item跳转h5
				ReadNewspaperBean bean = homeMallList.get(position);
				// The clicked position is kept for every row, but only rows of topic type "2" open
				// WebView.
				oprate_position = position;
				if("2".equals(bean.getTopicType())){//链接
					Intent intent = new Intent(getActivity(),WebView.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					intent.putExtras(bundle);
					intent.putExtra("title", "");
					intent.putExtra("webUrl", 3);
					intent.putExtra("url",NetworkConstants.API_URL_COMMUNITY+"public/topicDetail?id="+bean.getId()+
							"&uid="+userId+"&deviceId="+App.getInstance().getNewDeciceId());
					intent.putExtra("type", 3);
					// The activity is started through the host activity, so getActivity() must be
					// non-null when a row is clicked.
					getActivity().startActivity(intent);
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
				onFresh();
			}
		});
		//滚动监听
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

	@Override
	protected void initData() {
		// The fragment itself is passed to the dialog helper, and successHandle and faieldHandle
		// dismiss it with the same argument.
		ProgressHomeDialogUtil.showLoading(this);
		pageNum = 1;
		HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1","","70006");
	}

	@Override
	protected void nullClick() {
		super.nullClick();
		pageNum = 1;
		// Repeats initData's request, with an empty publish date, but shows no loading dialog.
		HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1","","70006");
	}
	//刷新
	private void onFresh() {
		pageNum = 1;
		// Passes the stored publishDate, which is null until a qualifying first page has arrived.
		HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST), "1",publishDate,"70006");
	}

	//加载
	private void onLoad() {
		pageNum = pageNum + 1;
		// The page sent comes from App.getPageNumber(), not from pageNum.
		HomeModule.getInstance().getCommunityIndexNewListNew(new ResultHandler(GET_LIST_MORE), App.getInstance().getPageNumber(), publishDate,"70006");
	}
	@Override
	public void onResume() {
		super.onResume();
		//从WebView中带回来的阅读数进行展示
		if(oprate_position!=-1&&read_num!=0){
			// Writes the count into the clicked row of the adapter's list and redraws. Both
			// statics are then reset so the next resume applies nothing.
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
				ProgressHomeDialogUtil.dismiss(this);
				ptr.onRefreshComplete();
				// The response replaces homeMallList, so earlier pages are dropped.
				// An empty first page keeps the previous adapter and rows.
				if (((List<ReadNewspaperBean>) obj).size() != 0) {
					homeMallList.clear();
					homeMallList = (List<ReadNewspaperBean>) obj;
					adapter = new ReadNewspaperAdapter<>(getActivity(),1);
					listView.setAdapter(adapter);
					adapter.setList(homeMallList);
					// publishDate changes only when App reports page "2". Otherwise the earlier
					// value is kept for later requests.
					if("2".equals(App.getInstance().getPageNow())) {
						ReadNewspaperBean firstBean = homeMallList.get(0);
						publishDate = firstBean.getPublishDate();
					}
				}
				break;
			case GET_LIST_MORE://更多
				ptr.onRefreshComplete();
				List<ReadNewspaperBean> bean = (List<ReadNewspaperBean>) obj;
				if(bean.size()>0) {
					homeMallList.addAll((Collection<? extends ReadNewspaperBean>) obj);
				}
				// With no adapter yet, appended rows stay in homeMallList and are only shown once
				// a non-empty GET_LIST builds one.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		// Runs for both tags: it closes the dialog and the refresh indicator and leaves the list
		// unchanged.
		ProgressHomeDialogUtil.dismiss(this);
		ptr.onRefreshComplete();
	}

}
