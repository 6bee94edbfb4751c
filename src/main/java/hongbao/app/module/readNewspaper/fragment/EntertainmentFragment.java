/*
 * Shows one channel of community posts in a pull-to-refresh list, fetching pages through
 * HomeModule and drawing them with ReadNewspaperAdapter. initView wires the list, the refresh
 * listeners and a back-to-top button. initData, nullClick and onFresh ask for the first page with
 * tag GET_LIST, and onLoad asks for more with GET_LIST_MORE. successHandle either replaces the
 * list and builds a new adapter or appends to the list, while faieldHandle only ends the refresh
 * spinner. Tapping a post of topic type "2" opens it in WebView, and onResume later writes a read
 * count into the tapped row.
 */
package hongbao.app.module.readNewspaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.login.WebView;
import hongbao.app.module.readNewspaper.adapter.ReadNewspaperAdapter;
import hongbao.app.module.readNewspaper.bean.ReadNewspaperBean;

import java.util.ArrayList;
import java.util.List;

public class EntertainmentFragment extends BaseFragment {

	private ImageView iv_to_top;
	/**
	 * Backing list for the rows: each non-empty or empty GET_LIST result replaces it,
	 * GET_LIST_MORE appends to it, and item clicks index into it.
	 */
	private List<ReadNewspaperBean> homeMallList = new ArrayList<ReadNewspaperBean>();
	private ReadNewspaperAdapter<ReadNewspaperBean> adapter;
	private ListView listView;
	private PullToRefreshListView ptr;
	private String userId;
	/**
	 * Static, so every instance of this class shares it; it holds the last tapped row, or -1 when
	 * none, until onResume applies read_num.
	 */
	public static int oprate_position = -1;
	/**
	 * This class only resets it to 0, so any non-zero value must be written from outside the
	 * class.
	 */
	public static int read_num = 0;
	/**
	 * Taken from the first item of a non-empty GET_LIST result when App's page state is "2"; it
	 * stays null until then, so early refreshes send null.
	 */
	private String publishDate ;
	/**
	 * Request tags handed to ResultHandler and switched on in successHandle.
	 */
	public static final int GET_LIST = 0;
	public static final int GET_LIST_MORE = 1;
	/**
	 * Reset to 1 on first-page loads and raised on each load-more, but the page actually sent
	 * comes from App.getPageNumber().
	 */
	int pageNum = 1;
	int pageCount = 10;


	@Override
	public int getLayoutId() {
		return R.layout.read_newspaper_list;
	}

	@Override
	protected void initView(View rootView) {
		((RelativeLayout)findViewById(R.id.rl_title)).setVisibility(View.GONE);
		// A guest with an empty token is sent as uid "0" in the post URL; otherwise the id comes
		// from the stored UserPrivacy record.
		if (App.getInstance().getToken().isEmpty() || App.getInstance().getToken().length() == 0) {
			userId ="0";
		} else {
			UserPrivacyModule modle = new UserPrivacyModule(new Handler());
			UserPrivacy user = modle.Load();
			userId = user.getId();
		}
		
		//下拉刷新上拉刷新
		ptr = (PullToRefreshListView) findViewById(R.id.list_view);
		listView = ptr.getRefreshableView();
		
		listView.setDivider(null);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// BOTH enables pull-down, which calls onFresh, and pull-up, which calls onLoad.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ReadNewspaperBean bean = homeMallList.get(position);
				// Recorded on every tap, even for rows that do not open, so onResume updates
				// whichever row was tapped last.
				oprate_position = position;
				if("2".equals(bean.getTopicType())){ //只有帖子类型 topicType=2 才跳转
						Intent intent = new Intent(getActivity(), WebView.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean",bean);
						intent.putExtras(bundle);
						intent.putExtra("title", "");
						intent.putExtra("webUrl", 3);
						// The detail URL carries the post id, the user id chosen in initView and
						// the device id.
						intent.putExtra("url", NetworkConstants.API_URL_COMMUNITY+"public/topicDetail?id="+ bean.getId()+"&uid="+
								userId+"&deviceId="+App.getInstance().getNewDeciceId());
						intent.putExtra("type", 3);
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
		
		iv_to_top = (ImageView) findViewById(R.id.iv_to_top);
		// Clicking reloads the first page rather than scrolling the list.
		iv_to_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFresh();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem == 0){
					iv_to_top.setVisibility(View.GONE);
				}else{
					iv_to_top.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void initData() {
		pageNum =1;
		// Asks for the first page with an empty publishDate; the last argument is the same fixed
		// value this class sends on every request.
		HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1",
				App.getInstance().getNewDeciceId(),"","70005");
	}
	
	@Override
	protected void nullClick() {
		super.nullClick();
		pageNum =1;
		HomeModule.getInstance().getCommunityIndexNewList(new ResultHandler(GET_LIST), "1",
				App.getInstance().getNewDeciceId(),"","70005");
	}
	
	private void onFresh() {
		pageNum =1;
		// Unlike initData, this passes publishDate, which may still be null if no first page has
		// set it.
		HomeModule.getInstance().getCommunityIndexNewList(
				new ResultHandler(GET_LIST), "1", App.getInstance().getNewDeciceId(),publishDate,"70005");
	}

	private void onLoad() {
		pageNum++;
		HomeModule.getInstance().getCommunityIndexNewList(
				new ResultHandler(GET_LIST_MORE),
				App.getInstance().getPageNumber(), App.getInstance().getNewDeciceId(),publishDate,"70005");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Writes the returned read count into the tapped row once, then clears both statics so a
		// later resume does not apply it again.
		if(adapter != null && oprate_position != -1 && read_num != 0 ){ 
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
			ptr.onRefreshComplete();
			homeMallList.clear();
			// clear() empties the old list before the reference is swapped, so the new result
			// itself is not emptied.
			homeMallList = (List<ReadNewspaperBean>) obj;
			// An empty result is handed to the current adapter. A non-empty one gets a new adapter
			// bound to the new list.
			if (this.homeMallList.size() != 0) {
				// Each non-empty first page gets its own adapter; for example a refresh returning
				// 10 posts drops the old adapter and shows exactly those 10.
				adapter = new ReadNewspaperAdapter<>(getActivity(), 2);
				listView.setAdapter(adapter);
				adapter.setList(homeMallList);
				if ("2".equals(App.getInstance().getPageNow())) { //pageNow 为 "2" 时记录第一条的发布时间
					ReadNewspaperBean firstBean = homeMallList.get(0);
					publishDate = firstBean.getPublishDate();
				}
			} else if (adapter != null) {
				adapter.setList(homeMallList);
			}
			break;
		case GET_LIST_MORE:
			ptr.onRefreshComplete();
			// For example 10 shown rows plus 10 returned give 20 in homeMallList, the list last
			// passed to setList; an empty page leaves it unchanged.
			List<ReadNewspaperBean> bean = (List<ReadNewspaperBean>) obj;
			if (bean.size() > 0) {
				homeMallList.addAll((List<ReadNewspaperBean>) obj);
			} 
			// Only GET_LIST creates the adapter, so it may still be missing after an empty first
			// page.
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
		// A failure in either request only stops the spinner, and the shown list stays as it was.
		ptr.onRefreshComplete();
	}
}
