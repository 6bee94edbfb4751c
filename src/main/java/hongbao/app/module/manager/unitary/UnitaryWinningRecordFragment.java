/*
 * Lists the user's join records from UnitaryModule.myJoinRecord with filter "0", ten per page, in
 * a pull-to-refresh list that works in both directions. initData and a pull-down both reset to
 * page 1 and come back as GET_LIST, which replaces the list. A pull-up advances the page and comes
 * back as GET_LIST_MORE, which appends. homeMallList and adapter are shared by both reply branches
 * and by item taps, which open UnitaryDetails. An empty first page swaps the list for a background
 * view whose link closes UnitaryRecord.
 */
package hongbao.app.module.manager.unitary;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.data.mode.UnitaryModule;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UnitaryWinningRecordFragment extends BaseFragment {


	/**
	 * Tags for ResultHandler: successHandle replaces the list and adapter on GET_LIST and appends
	 * on GET_LIST_MORE.
	 */
	public static final int GET_LIST = 0; //下拉刷新
	public static final int GET_LIST_MORE = 1; //上拉加载
	private PullToRefreshListView ptr;
	private ListView listView;
	private List<UnitaryLoveAndWinningBean> homeMallList = new ArrayList<UnitaryLoveAndWinningBean>();
	private UnitaryLoveAndWinningAdapter<UnitaryLoveAndWinningBean> adapter;
	
	private LinearLayout ll_record;
	private RelativeLayout rl_background;
	private TextView tv_click_unitary;
	/**
	 * Page index sent to myJoinRecord, starting at 1. pageCount is the page size, 10.
	 */
	int pageNum = 1;
	int pageCount = 10;
	
	
	@Override
	public int getLayoutId() {
		return R.layout.unitary_winning_record;
	}
	@Override
	protected void initView(View rootView) {
		ptr = (PullToRefreshListView)findViewById(R.id.list_view);
		listView = ptr.getRefreshableView();
		listView.setDivider(null);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		ptr.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes homeMallList directly, and that list holds every page
				// loaded so far. The chosen record's id is passed to UnitaryDetails.
				UnitaryLoveAndWinningBean bean = homeMallList.get(position);
				Intent intent = new Intent(getActivity(), UnitaryDetails.class);
				intent.putExtra("id", bean.getId());
				getActivity().startActivity(intent);
			}
		});
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				UnitaryWinningRecordFragment.this.onFresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				UnitaryWinningRecordFragment.this.onLoad();
			}
		});
		
		ll_record = (LinearLayout) findViewById(R.id.ll_record);
		rl_background = (RelativeLayout) findViewById(R.id.rl_background);
		tv_click_unitary = (TextView) findViewById(R.id.tv_click_unitary);
		tv_click_unitary.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//关闭记录页，回到一元积分夺宝
				UnitaryRecord.instance.finish();
			}
		});
		
	}
	@Override
	protected void initData() {
		pageNum = 1;
		// The first load starts at page 1 with filter "0", the same request a pull-down sends.
		UnitaryModule.getInstance().myJoinRecord(new ResultHandler(GET_LIST),pageNum,pageCount, "0");
	}
	/**
	 * 下拉刷新
	 */
	private void onFresh(){
		pageNum = 1;
		UnitaryModule.getInstance().myJoinRecord(new ResultHandler(GET_LIST),pageNum,pageCount, "0");
	}
	
	/**
	 * 上拉加载
	 */
	private void onLoad(){
		// The page advances before the request, so each pull-up asks for the next 10 records.
		pageNum ++;
		UnitaryModule.getInstance().myJoinRecord(new ResultHandler(GET_LIST_MORE),pageNum,pageCount, "0");
	}

	@Override
	protected void successHandle(Object obj, int netNum) throws Exception {
		switch (netNum) {
		case GET_LIST:
				ptr.onRefreshComplete();
				// The reply replaces the whole list. A null or empty result hides ll_record and
				// shows rl_background, while a non-empty one gets a fresh adapter holding it.
				homeMallList = (List<UnitaryLoveAndWinningBean>) obj;
			if(homeMallList != null && homeMallList.size() > 0){
				ll_record.setVisibility(View.VISIBLE);
				rl_background.setVisibility(View.GONE);
			}else{
				ll_record.setVisibility(View.GONE);
				rl_background.setVisibility(View.VISIBLE);
			}
			if(homeMallList.size() != 0){
				adapter = new UnitaryLoveAndWinningAdapter<UnitaryLoveAndWinningBean>(getActivity());
				listView.setAdapter(adapter);
				adapter.setList(homeMallList);
			}
			break;
		case GET_LIST_MORE:
				ptr.onRefreshComplete();
				List<UnitaryLoveAndWinningBean> bean = (List<UnitaryLoveAndWinningBean>) obj;
				if(bean.size()>0){
					// The new page is appended to the shown list, and the adapter is refreshed.
					// This branch uses the adapter created under GET_LIST, so a load-more needs a
					// non-empty first page before it.
					homeMallList.addAll((Collection<? extends UnitaryLoveAndWinningBean>) obj);
				}
				adapter.setList(homeMallList);
			break;
		default:
			break;
		}
	}
}
