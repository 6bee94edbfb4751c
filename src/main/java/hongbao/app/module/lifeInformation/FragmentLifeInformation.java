/*
 * Shows a paged, pull-to-refresh list of life-information entries with a search link and the
 * current date. Pulling down reloads page 1 and pulling up asks for the next page. successHandle
 * replaces the list for GET_LIST replies and appends to it for GET_LIST_MORE replies. pageNum is
 * shared by onFresh, onLoad and faieldHandle, which rolls it back when a load-more fails. Tapping
 * a row sends that entry and its id to the detail screen.
 */
package hongbao.app.module.lifeInformation;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.base.Constants;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.utils.DateString;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.lifeInformation.activity.LifeInformationDetail;
import hongbao.app.module.lifeInformation.activity.LifeInformationSearch;
import hongbao.app.module.lifeInformation.adapter.AdLifeListAdapter;
import hongbao.app.module.lifeInformation.bean.AdLifeListBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FragmentLifeInformation extends BaseFragment implements
View.OnClickListener{

	private PullToRefreshListView ptr;
	private RelativeLayout rl_search;
	private TextView tv_time;
	private AdLifeListAdapter<AdLifeListBean> adapter;
	private ListView listView;
	/**
	 * Request codes given to ResultHandler; successHandle and faieldHandle branch on them.
	 */
	public static final int GET_LIST = 0;
	public static final int GET_LIST_MORE = 1;
	/**
	 * The last page requested; each page holds 10 entries.
	 */
	int pageNum = 1;
	int pageCount = 10;
	private List<AdLifeListBean> adLifeList = new ArrayList<AdLifeListBean>();

	@Override
	public int getLayoutId() {
		return R.layout.life_information;
	}

	@Override
	protected void initView(View rootView) {
		tv_time=(TextView) rootView.findViewById(R.id.tv_time);
		rl_search=(RelativeLayout) rootView.findViewById(R.id.rl_search);
		ptr = (PullToRefreshListView) rootView.findViewById(R.id.ptr);
		listView = ptr.getRefreshableView();
		listView.setDivider(null);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// BOTH enables pull-down and pull-up; the listener set in initData routes them to onFresh
		// and onLoad.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	protected void initData() {
		tv_time.setText(DateString.StringData()+" "+Constants.COUNTY);
	    rl_search.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes adLifeList directly. Any exception while building or
				// starting the intent is printed and the tap is dropped.
				try {
					Intent intent = new Intent(getActivity(),
							LifeInformationDetail.class);
					Bundle bundle = new Bundle();
					bundle
							.putSerializable("bean",
									adLifeList.get(position));
					intent.putExtras(bundle);
					intent.putExtra("id", adLifeList.get(position).getId());
					getActivity().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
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
		// The first load always starts at page 1 with no keyword.
		pageNum = 1;
		HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST),"", pageNum, pageCount, "");
	}
	
	@Override
	protected void nullClick() {
		super.nullClick();
		// Retries the first page with the fixed values 1 and 10 and leaves pageNum unchanged.
		HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST),"", 1, 10, "");
	}
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search:
			Intent intent=new Intent(getActivity(),LifeInformationSearch.class);
			startActivity(intent);
			break;
        // Scrolls the list back to its first row.
        case R.id.iv_to_top:
           listView.smoothScrollToPosition(0);
           break;
		 default: 
		          break;
	}
    }

	private void onFresh() {
		pageNum = 1;
		HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST),
				"", pageNum, pageCount, "");
	}

	private void onLoad() {
		// pageNum advances before the request, and faieldHandle steps it back if the request
		// fails. For example, 2 becomes 3 here and returns to 2 on failure, so the next pull-up
		// asks for page 3 again.
		pageNum = pageNum + 1;
		HomeModule.getInstance().adlifeList(
				new ResultHandler(GET_LIST_MORE), "", pageNum, pageCount, "");
	}

	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		super.successHandle(obj, netNum);
		switch (netNum) {
		case GET_LIST:
			// Each branch ends the refresh animation first, so the pull indicator is cleared
			// whatever the reply holds.
			ptr.onRefreshComplete();
			adLifeList.clear();
			adLifeList =  (List<AdLifeListBean>) obj;
			// An empty first page is handed to the previous adapter. Otherwise a fresh adapter is
			// created for each full reload.
			if(adLifeList.size()!=0){
				adapter = new AdLifeListAdapter<AdLifeListBean>(getActivity());
				listView.setAdapter(adapter);
				adapter.setList(adLifeList);
			} else if (adapter != null) {
				adapter.setList(adLifeList);
			}
			break;
			case GET_LIST_MORE:
				ptr.onRefreshComplete();
				List<AdLifeListBean> bean = (List<AdLifeListBean>) obj;
				if (bean.size() > 0) {
					// An empty page appends nothing but still updates the adapter. If no adapter
					// exists yet, one is created over adLifeList.
					adLifeList.addAll((Collection<? extends AdLifeListBean>) obj);
				}
				if (adapter == null) {
					adapter = new AdLifeListAdapter<AdLifeListBean>(getActivity());
					listView.setAdapter(adapter);
					adapter.setList(adLifeList);
				} else {
					adapter.notifyDataSetChanged();
				}

				// After the append, the list is scrolled by one pixel over 10 ms.
				listView.smoothScrollBy(1, 10);
				break;
		default:
			break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		ptr.onRefreshComplete();
		// Only a failed load-more rolls back, and never below 1; a failed reload leaves pageNum at
		// 1.
		if (netNum == GET_LIST_MORE && pageNum > 1) {
			pageNum = pageNum - 1;
		}
	}
}
