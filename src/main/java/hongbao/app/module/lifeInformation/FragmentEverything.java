/*
 * Shows a life-information list inside a pull-to-refresh scroll view, with a loading image, a date
 * label, two search bars, two rows of category tiles and an ll_top bar that appears once the view
 * is scrolled past ll_height_item. Requests go through HomeModule.adlifeList with a ResultHandler
 * tagged GET_LIST, GET_LIST_MORE or GET_LIST_FIRST, and successHandle uses the tag to replace or
 * extend adLifeList. pageNum and keyword carry the paging and search state: onLoad advances
 * pageNum before sending, and faieldHandle steps it back if the request fails. Every onResume
 * reloads page 1 and clears et_search, so coming back to this screen drops a search typed there.
 */
package hongbao.app.module.lifeInformation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.utils.DateString;
import hongbao.app.common.widgets.pullable.PullToRefreshLayout;
import hongbao.app.common.widgets.pullable.PullableScrollView;
import hongbao.app.common.widgets.textcontext.TextViewContent;
import hongbao.app.common.widgets.view.ExpandListView;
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
 * 菜单
 */
public class FragmentEverything extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    private TextView tv_time;
    private TextViewContent et_search;
    private ImageView searchButton;
    private ImageView searchButton1;
    private TextViewContent et_search1;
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
    /**
     * ll_top is shown or hidden by the scroll listener, which compares the scroll offset with
     * ll_height_item's height; ll_height's height only gates that check and scales progress.
     */
    private LinearLayout ll_top;
    private LinearLayout ll_height;
    private LinearLayout ll_height_item;
    /**
     * iv_img is made visible when initData starts the first load, and it is hidden by the
     * first-load result or by any failure.
     */
    private ImageView iv_img;
    private PullToRefreshLayout pullToRefreshLayout;
    private PullableScrollView scrollview;
    /**
     * No header views are added to listView, so an item position is used directly as the
     * adLifeList index.
     */
    private ExpandListView listView;
    //列表
    private AdLifeListAdapter<AdLifeListBean> adapter;
    /**
     * Request tags are passed to ResultHandler and come back as netNum, where each value picks
     * whether adLifeList is replaced or extended.
     */
    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    public static final int GET_LIST_FIRST = 2;
    //分页
    int pageNum = 1;
    int pageCount = 10;
    private String keyword = "";
    private List<AdLifeListBean> adLifeList = new ArrayList<AdLifeListBean>();
    /**
     * topShown is 1 while ll_top is shown and 0 while it is hidden. The scroll listener keeps the
     * two in step.
     */
    private int topShown = 0;
    /**
     * first is 0 while the view is built fresh and 1 after onDestroyView; initView and initData do
     * their setup only when it is 0.
     */
    private int first = 0;//标记
    /**
     * progress is set only by the scroll listener: the offset t divided by a measured height,
     * times 200, plus 55 when that product is nonzero.
     */
    private int progress;

    @Override
    public int getLayoutId() {
        first = 0;
        return R.layout.everything;
    }

    @Override
    protected void initView(View rootView) {
        if (first == 0) {
            // topShown starts at 0 so that the scroll listener begins from the hidden state of
            // ll_top.
            topShown = 0;
            pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
            iv_img = (ImageView) rootView.findViewById(R.id.iv_img);

            pullToRefreshLayout.setOnRefreshListener(this);
            scrollview = (PullableScrollView) rootView.findViewById(R.id.listview_placemore);
            ll_height = (LinearLayout) rootView.findViewById(R.id.ll_height);
            ll_height_item = (LinearLayout) rootView.findViewById(R.id.ll_height_item);
            ll_top = (LinearLayout) rootView.findViewById(R.id.ll_top);
            // The reflush listener is registered but does nothing with its callback.
            pullToRefreshLayout.setOnReflushListener(new PullToRefreshLayout.OnReflushListener() {

                @Override
                public void isShow(boolean show) {
                }
            });
            // t is the new vertical scroll offset; together with topShown it decides ll_top's
            // visibility, and each branch sets topShown to match what it shows.
            scrollview.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                    // Nothing changes until ll_height has been measured, so scroll events that
                    // arrive before layout leave ll_top as it is.
                    if (ll_height.getMeasuredHeight() > 0) {
                        int lHeight = ll_height.getMeasuredHeight();
                        int llHeight = ll_height_item.getMeasuredHeight();
                        // Both states use the same threshold. ll_top appears once t passes the
                        // ll_height_item height and disappears when t falls back below that
                        // height.
                        if (topShown == 0) {
                            if (t > llHeight) {
                                // Example: t = 300 and llHeight = 200 give 300 / 200 * 200 = 300,
                                // which is nonzero, so progress becomes 355.
                                if ((int) (new Float(t).floatValue() / new Float(llHeight).floatValue() * 200) == 0) {
                                    progress = (int) (new Float(t) / new Float(llHeight) * 200);
                                } else {
                                    progress = (int) (new Float(t) / new Float(llHeight) * 200) + 55;
                                }
                                ll_top.setVisibility(View.VISIBLE);
                                topShown = 1;
                            } else {
                                ll_top.setVisibility(View.GONE);
                                topShown = 0;
                            }
                        } else if (topShown == 1) {
                            if (t < llHeight) {
                                // This branch divides by ll_height's height. Example: t = 100 and
                                // lHeight = 400 give 50, so progress is 105; t = 1 gives 0.5,
                                // truncated to 0, so progress is 0.
                                if ((int) (new Float(t).floatValue() / new Float(lHeight).floatValue() * 200) == 0) {
                                    progress = (int) (new Float(t) / new Float(lHeight) * 200);
                                } else {
                                    progress = (int) (new Float(t) / new Float(lHeight) * 200) + 55;
                                }
                                ll_top.setVisibility(View.GONE);
                                topShown = 0;
                            } else {
                                ll_top.setVisibility(View.VISIBLE);
                                topShown = 1;
                            }
                        }
                    }
                }

            });
            listView = (ExpandListView) rootView.findViewById(R.id.ptr);
            // The adapter is attached to listView only when a result contains items.
            adapter = new AdLifeListAdapter<AdLifeListBean>(getActivity());
            tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            //搜索
            et_search = (TextViewContent) rootView.findViewById(R.id.et_search);
            searchButton = (ImageView) rootView.findViewById(R.id.iv_search);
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

            one.setSelected(true);
            one1.setSelected(true);
            iv_one.setSelected(true);
            iv_one1.setSelected(true);
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        onFresh();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        this.pullToRefreshLayout = pullToRefreshLayout;
        onLoad();
    }

    /**
     * 下拉刷新
     */
    private void onFresh() {
        // A refresh restarts at page 1 and clears keyword, so a pull-down drops any active search.
        pageNum = 1;
        keyword = "";
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST),
                "", pageNum, pageCount, "");
    }

    /**
     * 上拉加载(不覆盖)
     */
    private void onLoad() {
        // pageNum advances when the request is sent and steps back if it fails. The first
        // load-more asks for page 2.
        pageNum++;
        // Example: after page 1, pageNum becomes 2 and page 2 is requested; if that request fails,
        // faieldHandle puts pageNum back to 1, so the next pull asks for page 2 again.
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST_MORE),
                keyword, pageNum, pageCount, "");
    }

    @Override
    protected void initData() {
        // Only a fresh view shows the loading image, sends the first request, fills tv_time from
        // DateString.StringData() and sets the item click handler.
        if (first == 0) {
            iv_img.setVisibility(View.VISIBLE);
            pageNum = 1;
            HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST_FIRST),
                    "", pageNum, pageCount, "");
            tv_time.setText(DateString.StringData());

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // position indexes adLifeList directly; an out-of-range position throws inside
                    // the try, the trace is printed, and nothing opens.
                    try {
                        Intent intent = new Intent(getActivity(),
                                LifeInformationDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", adLifeList
                                .get(position));
                        intent.putExtras(bundle);
                        intent.putExtra("id", adLifeList.get(position).getId());
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts paging with no keyword and reloads with GET_LIST_FIRST, which
        // replaces adLifeList; only et_search is cleared, while et_search1 keeps its text.
        pageNum = 1;
        keyword = "";
        HomeModule.getInstance().adlifeList(new ResultHandler(GET_LIST_FIRST),
                "", pageNum, pageCount, "");
        et_search.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the keyboard and restarts at page 1 with the trimmed text of et_search; the
            // GET_LIST result replaces the whole list.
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
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case GET_LIST:
                // Both spinners are finished here, because searches and refreshes both use this
                // tag.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                adLifeList.clear();
                adLifeList = (List<AdLifeListBean>) obj;
                // An empty result hands the empty list to the adapter and shows a message.
                if (adLifeList.size() != 0) {
                    // The adapter is attached again before setList, so a list that was empty
                    // before now shows the new items.
                    listView.setAdapter(adapter);
                    adapter.setList(adLifeList);
                } else {
                    adapter.setList(adLifeList);
                    adapter.notifyDataSetChanged();
                    showText("暂无搜索内容");
                }
                break;
            case GET_LIST_MORE:
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                List<AdLifeListBean> bean = (List<AdLifeListBean>) obj;
                // An empty page appends nothing, and pageNum keeps the value onLoad advanced it
                // to, so the next load-more asks for the page after it.
                if (bean.size() > 0) {
                    adLifeList.addAll((Collection<? extends AdLifeListBean>) obj);
                }
                adapter.notifyDataSetChanged();
                // After the append, the list is nudged one pixel over 10 ms.
                listView.smoothScrollBy(1, 10);
                break;
            case GET_LIST_FIRST:
                // The loading image is hidden as soon as the first list arrives, whether or not it
                // has items.
                iv_img.setVisibility(View.GONE);
                adLifeList.clear();
                adLifeList = (List<AdLifeListBean>) obj;
                if (adLifeList.size() != 0) {
                    listView.setAdapter(adapter);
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
        iv_img.setVisibility(View.GONE);
        // Only a failed load-more steps pageNum back, undoing the increment in onLoad; a failed
        // search or refresh leaves pageNum as it was set before the request.
        if (netNum == GET_LIST_MORE) {
            pageNum--;
        }
        // Both spinners are marked failed whatever the request was, then super handles the
        // failure.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
        super.faieldHandle(obj, netNum);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        first = 1;
    }
}
