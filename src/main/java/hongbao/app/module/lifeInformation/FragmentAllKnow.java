/*
 * Shows a pull-to-refresh list of life-information items, fetched page by page through
 * HomeModule.adlifeList, along with two search bars and two rows of category tiles. Every request
 * carries a ResultHandler tagged GET_LIST, GET_LIST_MORE or GET_LIST_FIRST. successHandle uses
 * that tag to replace adLifeList, append to it, or fill it on the first load. pageNum and keyword
 * hold the paging and search state between calls: a search or a pull-down refresh restarts at page
 * 1, and load-more reuses the current keyword with the next page. Tapping an item opens
 * LifeInformationDetail with the chosen bean and its id.
 */
package hongbao.app.module.lifeInformation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.widgets.pullable.PullToRefreshLayout;
import hongbao.app.common.widgets.pullable.PullableListView;
import hongbao.app.common.widgets.textcontext.TextViewContent;
import hongbao.app.module.lifeInformation.activity.LifeInformationDetail;
import hongbao.app.module.lifeInformation.adapter.AdLifeListAdapter;
import hongbao.app.module.lifeInformation.bean.AdLifeListBean;
import hongbao.app.module.lifeInformation.newsList.CJ;
import hongbao.app.module.lifeInformation.newsList.KJ;
import hongbao.app.module.lifeInformation.newsList.News;
import hongbao.app.module.lifeInformation.newsList.TY;
import hongbao.app.module.lifeInformation.newsList.YL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 全方位知晓
 */
public class FragmentAllKnow extends BaseFragment implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener {
    /**
     * lv gets two header views in initView, so its adapter positions run two ahead of the
     * adLifeList indexes.
     */
    private PullableListView lv;
    private TextViewContent et_search;
    private ImageView searchButton;
    private TextViewContent et_search1;
    private ImageView searchButton1;
    /**
     * invis is shown only while the first header is no longer the first visible row, that is, once
     * the user has scrolled down.
     */
    private LinearLayout invis;
    private ImageView iv_one;
    private ImageView iv_one1;
    private TextView one;
    private TextView one1;
    private LinearLayout ll_two;
    private LinearLayout ll_three;
    private LinearLayout ll_four;
    private LinearLayout ll_five;
    private LinearLayout ll_six;
    private LinearLayout ll_two1;
    private LinearLayout ll_three1;
    private LinearLayout ll_four1;
    private LinearLayout ll_five1;
    private LinearLayout ll_six1;
    private PullToRefreshLayout pullToRefreshLayout;
    //列表
    private AdLifeListAdapter<AdLifeListBean> adapter;
    /**
     * Request tags are passed to ResultHandler and come back as netNum in successHandle and
     * faieldHandle, where each value picks how the result changes adLifeList.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    public static final int GET_LIST_FIRST = 2;
    //分页
    int pageNum = 1;
    int pageCount = 10;
    /**
     * A full load points this field at the response list, so the item click handler and the
     * adapter must always read the current field rather than an older reference.
     */
    private List<AdLifeListBean> adLifeList = new ArrayList<AdLifeListBean>();
    /**
     * keyword is the trimmed text of the last search, reset to "" by a refresh or the first load;
     * load-more sends it so that extra pages come from the same search.
     */
    private String keyword = "";
    /**
     * first is 0 while the view is built fresh and 1 after onDestroyView; initView reads it to
     * decide whether to rebuild the list, adapter and headers.
     */
    private int first = 0;

    @Override
    public int getLayoutId() {
        first = 0;
        return R.layout.all_know;
    }

    @Override
    protected void initView(View rootView) {
        // The list, adapter, headers and scroll listener are set up only when first is 0, while
        // the code after this block runs on every call and relies on lv already being set.
        if (first == 0) {
            invis = (LinearLayout) rootView.findViewById(R.id.invis);
            lv = (PullableListView) rootView.findViewById(R.id.lv);
            adapter = new AdLifeListAdapter<>(getActivity());
            // The header goes in first and the action row second; the item click handler subtracts
            // getHeaderViewsCount to step past both.
            View header = View.inflate(getActivity(), R.layout.all_know_header, null);
            lv.addHeaderView(header);
            lv.addHeaderView(View.inflate(getActivity(), R.layout.all_know_action, null));
            lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {

                    // Position 0 is the first header, so invis turns visible as soon as that
                    // header leaves the top row and hides again when it returns.
                    if (firstVisibleItem >= 1) {
                        invis.setVisibility(View.VISIBLE);
                    } else {
                        invis.setVisibility(View.GONE);
                    }

                }
            });
        }

        // The refresh listener and the item click listener are attached on every initView call,
        // not only on the first build.
        pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with two headers, tapping position 2 reads adLifeList index 0. A tap on
                // a header gives a negative index, get throws, the catch prints the trace, and no
                // detail screen opens.
                try {
                    // position counts the header views added above the list items
                    int index = position - lv.getHeaderViewsCount();
                    Intent intent = new Intent(getActivity(),
                            LifeInformationDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", adLifeList
                            .get(index));
                    intent.putExtras(bundle);
                    // The id travels twice, inside the serialized bean and again as a separate
                    // "id" extra.
                    intent.putExtra("id", adLifeList.get(index).getId());
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //搜索
        et_search = (TextViewContent) rootView.findViewById(R.id.et_search);
        searchButton = (ImageView) rootView.findViewById(R.id.iv_search);
        // Both search buttons share this fragment as their click listener, and onClick tells them
        // apart by view id.
        searchButton.setOnClickListener(this);
        et_search1 = (TextViewContent) rootView.findViewById(R.id.et_search1);
        searchButton1 = (ImageView) rootView.findViewById(R.id.iv_search1);
        searchButton1.setOnClickListener(this);
        //第一个模块
        one = (TextView) rootView.findViewById(R.id.one);
        one1 = (TextView) rootView.findViewById(R.id.one1);
        iv_one = (ImageView) rootView.findViewById(R.id.iv_one);
        iv_one1 = (ImageView) rootView.findViewById(R.id.iv_one1);
        ll_two = (LinearLayout) rootView.findViewById(R.id.ll_two);
        ll_three = (LinearLayout) rootView.findViewById(R.id.ll_three);
        ll_four = (LinearLayout) rootView.findViewById(R.id.ll_four);
        ll_five = (LinearLayout) rootView.findViewById(R.id.ll_five);
        ll_six = (LinearLayout) rootView.findViewById(R.id.ll_six);
        ll_two1 = (LinearLayout) rootView.findViewById(R.id.ll_two1);
        ll_three1 = (LinearLayout) rootView.findViewById(R.id.ll_three1);
        ll_four1 = (LinearLayout) rootView.findViewById(R.id.ll_four1);
        ll_five1 = (LinearLayout) rootView.findViewById(R.id.ll_five1);
        ll_six1 = (LinearLayout) rootView.findViewById(R.id.ll_six1);

        // Each tile and its twin ending in 1 fall into the same onClick branch and open the same
        // activity.
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        ll_four.setOnClickListener(this);
        ll_five.setOnClickListener(this);
        ll_six.setOnClickListener(this);
        ll_two1.setOnClickListener(this);
        ll_three1.setOnClickListener(this);
        ll_four1.setOnClickListener(this);
        ll_five1.setOnClickListener(this);
        ll_six1.setOnClickListener(this);

        // The first tile's text and icon in both rows start out selected.
        one.setSelected(true);
        one1.setSelected(true);
        iv_one.setSelected(true);
        iv_one1.setSelected(true);

    }

    @Override
    protected void initData() {
        // The first load resets paging and search and tags the request GET_LIST_FIRST, which fills
        // the list without finishing any pull gesture.
        pageNum = 1;
        keyword = "";
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST_FIRST), "",
                pageNum, pageCount, "");
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            // This tag is used for searches and refreshes: it ends the refresh spinner, then swaps
            // in the response list as the new adLifeList.
            case GET_LIST:
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                adLifeList.clear();
                adLifeList = (List<AdLifeListBean>) obj;
                // An empty result hands the empty list to the adapter and shows a message.
                if (adLifeList.size() != 0) {
                    // When there are items, the adapter is attached to lv again before setList
                    // hands it the new list.
                    lv.setAdapter(adapter);
                    adapter.setList(adLifeList);
                } else {
                    adapter.setList(adLifeList);
                    adapter.notifyDataSetChanged();
                    showText("暂无搜索内容");
                }
                break;
            case GET_LIST_MORE:
                // Only the load-more spinner is finished here. Example: with pageNum 2 and a
                // returned page of 10 items, the list grows by 10 and pageNum becomes 3.
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                List<AdLifeListBean> bean = (List<AdLifeListBean>) obj;
                // An empty page adds nothing, and pageNum stays at the last page loaded.
                if (bean.size() > 0) {
                    adLifeList.addAll((Collection<? extends AdLifeListBean>) obj);
                    pageNum++;
                }
                adapter.notifyDataSetChanged();
                // After the append, the list is nudged one pixel over 10 ms.
                lv.smoothScrollBy(1, 10);
                break;
            // This works like GET_LIST except that no refresh spinner is finished, because
            // initData sends this request without a pull.
            case GET_LIST_FIRST:
                adLifeList.clear();
                adLifeList = (List<AdLifeListBean>) obj;
                if (adLifeList.size() != 0) {
                    lv.setAdapter(adapter);
                    adapter.setList(adLifeList);
                } else {
                    adapter.setList(adLifeList);
                    adapter.notifyDataSetChanged();
                    showText("暂无搜索内容");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // A failed pull ends with the failure shown.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        // Both refresh and load-more are marked failed, whichever request failed, and pageNum is
        // left as it was, so a retried load-more asks for the same page.
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        super.faieldHandle(obj, netNum);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        first = 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard and restarts at page 1 with the trimmed text of et_search; the
            // GET_LIST result then replaces the whole list.
            case R.id.iv_search:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                pageNum = 1;
                keyword = et_search.getText().toString().trim();
                HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST),
                        keyword, pageNum, pageCount, "");
                break;
            // Same as the first search bar, but the keyword comes from et_search1.
            case R.id.iv_search1:
                InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                pageNum = 1;
                keyword = et_search1.getText().toString().trim();
                HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST),
                        keyword, pageNum, pageCount, "");
                break;
            case R.id.ll_two:
            case R.id.ll_two1:
                startActivity(new Intent(getActivity(), News.class));
                break;
            case R.id.ll_three:
            case R.id.ll_three1:
                startActivity(new Intent(getActivity(), YL.class));
                break;
            case R.id.ll_four:
            case R.id.ll_four1:
                startActivity(new Intent(getActivity(), TY.class));
                break;
            case R.id.ll_five:
            case R.id.ll_five1:
                startActivity(new Intent(getActivity(), KJ.class));
                break;
            case R.id.ll_six:
            case R.id.ll_six1:
                startActivity(new Intent(getActivity(), CJ.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The layout passed in replaces the stored one, so successHandle and faieldHandle finish
        // the gesture on the layout that started it.
        this.pullToRefreshLayout = pullToRefreshLayout;
        onFresh();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        onLoad();
    }

    /**
     * 下啦刷新
     */
    private void onFresh() {
        // A refresh clears keyword, so a pull-down drops any active search, and later load-more
        // requests also send the empty keyword.
        pageNum = 1;
        keyword = "";
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST),
                "", pageNum, pageCount, "");
    }

    /**
     * 上啦加载(不覆盖)
     */
    private void onLoad() {
        // pageNum advances only when a page arrives with items. The first load-more asks
        // for page 2.
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST_MORE),
                keyword, pageNum + 1, pageCount, "");
    }
}
