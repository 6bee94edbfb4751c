/*
 * Searches life entries by title text. The screen may open with results already passed in the bean
 * extra and a query in the name extra. The search button, pull-down and pull-up all call
 * HomeModule.adlifeList with the current query and an empty category id. SEARCH_LIST replies
 * replace searchList and rebuild the adapter, SEARCH_LIST_MORE replies append to it, and a tapped
 * row opens ServiceDetail with its uid, pic and title.
 */
package hongbao.app.module.lifeInformation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class LifeInformationSearch extends BaseActivity implements View.OnClickListener {


    public static final int SEARCH_LIST = 0;
    public static final int SEARCH_LIST_MORE = 1;
    private AdLifeListAdapter<AdLifeListBean> adapter;
    private LinearLayout back;
    private EditText search;
    private TextView searchButton;
    private PullToRefreshListView ptr;
    private ListView listView;
    private List<AdLifeListBean> lstBean;
    /**
     * Query used by every request: it starts as the name extra and is replaced only when the
     * search button runs with non-empty text.
     */
    private String inputSearch;

    /**
     * Page numbers start at 1; the search button and pull-down reset it to 1, and each pull-up
     * raises it first.
     */
    int pageNum = 1;
    int pageCount = 10;
    /**
     * Rows behind the adapter: filled from the bean extra at start, then replaced or extended by
     * replies.
     */
    private List<AdLifeListBean> searchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.life_information_search);

        // FragmentLabor passes a "bean" list; the life tab's search opens with none.
        lstBean = (List<AdLifeListBean>) getIntent().getSerializableExtra("bean");
        searchList.clear();
        if (lstBean != null) {
            searchList.addAll(lstBean);
        }
        initView();
        initData();
    }

    private void initView() {

        back = (LinearLayout)findViewById(R.id.ll_back);
        search = (EditText) findViewById(R.id.et_search);
        search.setText(getIntent().getStringExtra("name"));
        // Set here so that pulling to refresh can use the incoming query before the button is ever
        // pressed.
        inputSearch = getIntent().getStringExtra("name");
        // Puts the cursor after the prefilled text.
        search.setSelection(search.getText().length());

        searchButton = (TextView) findViewById(R.id.tv_search_btn);

        ptr = (PullToRefreshListView) findViewById(R.id.ptr);
    }

    private void initData() {
        back.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Both pull directions are enabled.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);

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

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    Intent intent = new Intent(LifeInformationSearch.this,ServiceDetail.class);
                    // A position past the end of searchList throws inside the try and is only
                    // logged.
                    intent.putExtra("uid",searchList.get(i).getUid());
                    intent.putExtra("pic",searchList.get(i).getPic());
                    intent.putExtra("title",searchList.get(i).getTitle());

                    startActivity(intent);

                }catch (Exception e){
                    e.printStackTrace();
                }




            }
        });

        // An adapter exists from the start only when the intent brought a non-empty list;
        // otherwise the ListView has none until the first reply.
        if(searchList!=null&&searchList.size()>0){
            if(searchList.size()!=0){
                adapter = new AdLifeListAdapter<>(LifeInformationSearch.this);
                listView.setAdapter(adapter);
                adapter.setList(searchList);
            }else {
                showText("没有搜索结果");
            }

        }


    }



    /**
     * 刷新
     */
    private void onFresh() {
        pageNum = 1;
     // Reloads page 1 of inputSearch, which may differ from what is now typed in the box if the
     // button was not pressed.
     HomeModule.getInstance().adlifeList(new ResultHandler(SEARCH_LIST), inputSearch, pageNum, pageCount, "");

    }




    /**
     * 加载更多
     */
    private void onLoad() {
        pageNum++;
        HomeModule.getInstance().adlifeList(new ResultHandler(SEARCH_LIST_MORE), inputSearch, pageNum, pageCount, "");

    }



    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.ll_back:
               finish();
                break;


            case R.id.tv_search_btn:
                // The text is trimmed, so a query of only spaces counts as empty and gets the
                // prompt.
                inputSearch = search.getText().toString().trim();
                if(!TextUtils.isEmpty(inputSearch)){
                    // Hides the keyboard before the request goes out.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(),0);
                    pageNum = 1;
                    HomeModule.getInstance().adlifeList(new ResultHandler(SEARCH_LIST), inputSearch, pageNum, pageCount, "");

                }else {
                    showText("请输入搜索标题");
                }


                break;

        }

    }


    @Override
    protected void successHandle(Object obj, int netNum) {


        switch (netNum) {

            case SEARCH_LIST:


                ptr.onRefreshComplete();
                searchList.clear();
                // the shown adapter holds the list just cleared
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // The response replaces searchList. With no hits, the message shows over the
                // emptied list.
                searchList  =   (List<AdLifeListBean>)obj;
                if(searchList.size()!=0){
                    // A new adapter is made and set for each non-empty result.
                    adapter = new AdLifeListAdapter<>(LifeInformationSearch.this);
                    listView.setAdapter(adapter);
                    adapter.setList(searchList);
                }else
                {
                    showText("没有搜索结果");
                }
                break;

            case SEARCH_LIST_MORE:
                ptr.onRefreshComplete();
                List<AdLifeListBean> bean = (List<AdLifeListBean>) obj;
                if (bean.size() > 0) {
                    // An empty page adds nothing to searchList but still refreshes the view below.
                    searchList.addAll((Collection<? extends AdLifeListBean>) obj);
                }
                // Created here when neither the intent list nor an earlier reply built one, e.g. a
                // pull-up before any search.
                if (adapter == null) {
                    adapter = new AdLifeListAdapter<>(LifeInformationSearch.this);
                    listView.setAdapter(adapter);
                }
                adapter.setList(searchList);
                adapter.notifyDataSetChanged();
                // Scrolls the list one pixel over 10 ms after the page is appended.
                listView.smoothScrollBy(1, 10);
                break;

        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);

    }
}
