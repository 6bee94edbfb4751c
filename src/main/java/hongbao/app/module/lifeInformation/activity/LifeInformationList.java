/*
 * Shows a paged, pull-to-refresh list of life entries for the category id in the launching intent,
 * titled with its name extra. The first load and pull-down request page 1 tagged GET_LIST, whose
 * reply replaces adLifeList, while pull-up requests the next page tagged GET_LIST_MORE, whose
 * reply is appended to it. Both replies come back through successHandle, and a failure only ends
 * the refresh animation. Tapping a row opens ServiceDetail with that row's uid, pic and title.
 */
package hongbao.app.module.lifeInformation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.lifeInformation.adapter.AdLifeListAdapter;
import hongbao.app.module.lifeInformation.bean.AdLifeListBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LifeInformationList extends BaseActivity {


    private AdLifeListAdapter<AdLifeListBean> adapter;
    private List<AdLifeListBean> adLifeList;

    private ListView listView;
    private PullToRefreshListView ptr;

    public static final int GET_LIST = 0;                     //获取列表数据
    public static final int GET_LIST_MORE = 1; //获取列表更多信息

    public static final int TO_EDIT = 2;
    /**
     * Page numbers start at 1. It is reset to 1 on the first load and on pull-down and raised
     * before each pull-up, e.g. 1 at first, then 2 and 3 after two pull-ups.
     */
    int  pageNum = 1;
    /**
     * Page size sent with every request.
     */
    int pageCount = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_information_list);
        adLifeList = new ArrayList<>();
        initView();
        initData();
    }

    private void initData() {
        pageNum = 1;
        // An empty keyword plus the intent's id limits the list to one category; the search screen
        // sends a keyword and an empty id instead.
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST),"",pageNum,pageCount,getIntent().getStringExtra("id"));
    }

    private void initView() {
        setTitleContent(R.drawable.back_button, getIntent().getStringExtra("name"), "");
        ptr = (PullToRefreshListView) findViewById(R.id.ptr);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // BOTH enables pulling down and pulling up, so both refresh callbacks can fire.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    Intent intent = new Intent(LifeInformationList.this,ServiceDetail.class);
                    // The list has no header row, so i is the tapped item. A row without a
                    // matching item throws, and the catch ignores it.
                    intent.putExtra("uid",adLifeList.get(i).getUid());
                    intent.putExtra("pic",adLifeList.get(i).getPic());
                    intent.putExtra("title",adLifeList.get(i).getTitle());

                    startActivity(intent);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                onFresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                onLoad();
            }
        });

    }



    private void onFresh() {
        pageNum = 1;
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST), "", pageNum, pageCount, getIntent().getStringExtra("id"));
    }

    private void onLoad() {
        // Raised before the request, so the first pull-up asks for page 2.
        pageNum++;
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST_MORE), "", pageNum, pageCount, getIntent().getStringExtra("id"));
    }


    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case TO_EDIT:
                Intent intent = new Intent(LifeInformationList.this,SendNewLifeMessage.class);
                startActivity(intent);
            case GET_LIST:                                  //获取生活列表
                // Ends the refresh animation before the data is swapped.
                ptr.onRefreshComplete();
                adLifeList.clear();
                // The response list replaces adLifeList. An empty page is handed to the adapter
                // already shown.
                adLifeList  =   (List<AdLifeListBean>)obj;
                if(adLifeList.size()!=0){
                    // A fresh adapter is made and set for each non-empty first page.
                    adapter = new AdLifeListAdapter<>(LifeInformationList.this);
                    listView.setAdapter(adapter);
                    adapter.setList(adLifeList);
                } else if (adapter != null) {
                    adapter.setList(adLifeList);
                }
                break;

            case GET_LIST_MORE:



                ptr.onRefreshComplete();
                List<AdLifeListBean> bean = (List<AdLifeListBean>) obj;
                // An empty page leaves the list as it was but still refreshes the adapter below.
                if (bean.size() > 0) {
                    adLifeList.addAll((Collection<? extends AdLifeListBean>) obj);
                }
                // Builds the adapter here when no earlier non-empty first page has built it.
                if (adapter == null) {
                    adapter = new AdLifeListAdapter<>(LifeInformationList.this);
                    listView.setAdapter(adapter);
                    adapter.setList(adLifeList);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Scrolls the list one pixel over 10 ms after the page is appended.
                listView.smoothScrollBy(1, 10);
                break;

        }

    }



    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Ends the pull indicator on failure as well, so it does not stay in its refreshing state.
        ptr.onRefreshComplete();
    }

}
