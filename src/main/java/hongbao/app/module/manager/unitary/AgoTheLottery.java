/*
 * Lists the finished rounds of one product page by page, with pull-down refresh and pull-up
 * paging. onFresh and onLoad send an agoWinRecord request tagged GET_LIST or GET_LIST_MORE, and
 * successHandle and faieldHandle branch on that tag as netNum. A refresh reply replaces list and a
 * load reply appends to it. AgoAdapter draws straight from the same list, so every change to list
 * is followed by notifyDataSetChanged.
 */
package hongbao.app.module.manager.unitary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.UnitaryModule;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.manager.bean.AgoWinRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期揭晓: the earlier rounds of one treasure product ("id" extra = productId) with their winners.
 * The round on show ("ago" extra = its period) is left out. Tapping a round opens its detail.
 */
public class AgoTheLottery extends BaseActivity {
    /**
     * Passed to ResultHandler and read back as netNum, so the two values must stay distinct.
     */
    public static final int GET_LIST = 0; //下拉刷新
    public static final int GET_LIST_MORE = 1; //上拉加载
    private PullToRefreshListView ptr;
    private ListView listView;
    private TextView tv_empty;
    private List<AgoWinRecordBean> list = new ArrayList<AgoWinRecordBean>();
    private AgoAdapter adapter;
    /**
     * The server page last requested, starting at 1; pageCount rows are asked for per page.
     */
    int pageNum = 1;
    int pageCount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ago_the_lottery);
        setTitleImg(0, "往期揭晓", 0);
        initView();
        onFresh();
    }

    private void initView() {
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ptr = (PullToRefreshListView) findViewById(R.id.list_view);
        listView = ptr.getRefreshableView();
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // BOTH enables pull-down for refresh and pull-up for the next page.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new AgoAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view may count a header row, so the adapter's item is used.
                AgoWinRecordBean bean = (AgoWinRecordBean) parent.getItemAtPosition(position);
                if (bean != null) {
                    startActivity(new Intent(AgoTheLottery.this, UnitaryDetails.class).putExtra("id", bean.getId()));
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
    }

    private void onFresh() {
        // Resetting to 1 makes a refresh always start from the first page, whatever was loaded
        // before.
        pageNum = 1;
        UnitaryModule.getInstance().agoWinRecord(new ResultHandler(GET_LIST), pageNum, pageCount, getIntent().getStringExtra("id"));
    }

    private void onLoad() {
        // Raised before the request; the failure and empty-reply paths step it back. After a
        // failed load of page 3, pageNum is 2 again and the next pull asks for page 3.
        pageNum++;
        UnitaryModule.getInstance().agoWinRecord(new ResultHandler(GET_LIST_MORE), pageNum, pageCount, getIntent().getStringExtra("id"));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object obj, int netNum) {
        // Called first so the pull indicator stops whatever the reply holds.
        ptr.onRefreshComplete();
        List<AgoWinRecordBean> page = (List<AgoWinRecordBean>) obj;
        if (netNum == GET_LIST) {
            // The list is cleared only when the reply arrives, so the old rows stay visible while
            // a refresh is in flight.
            list.clear();
        } else if (page == null || page.size() == 0) {
            // Nothing more: stay on the last page that had rows.
            pageNum--;
        }
        if (page != null) {
            String current = getIntent().getStringExtra("ago");
            for (AgoWinRecordBean bean : page) {
                // Rows are filtered after paging, so a page of 10 that contains the "ago" period
                // adds only 9, while pageNum still counts server pages. With no "ago" extra, every
                // row is kept.
                if (current == null || !current.equals(bean.getPeriod())) {
                    list.add(bean);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty text also shows when every row was filtered out.
        tv_empty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ptr.onRefreshComplete();
        // A failed refresh keeps pageNum at 1; only a failed load needs stepping back.
        if (netNum == GET_LIST_MORE) {
            pageNum--;
        }
        // Base handling runs after the local state is set right.
        super.faieldHandle(obj, netNum);
    }

    private class AgoAdapter extends BaseAdapter {
        private Context context;

        AgoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so the item root's layout params from XML are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.ago_the_lottery_item, null);
                holder = new ViewHolder();
                holder.period = (TextView) convertView.findViewById(R.id.tv_period);
                holder.time = (TextView) convertView.findViewById(R.id.tv_publish_time);
                holder.name = (TextView) convertView.findViewById(R.id.win_name);
                holder.num = (TextView) convertView.findViewById(R.id.win_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AgoWinRecordBean bean = list.get(position);
            // Each label is a fixed Chinese prefix with the bean's String appended, so a null
            // value shows as "null".
            holder.period.setText("第" + bean.getPeriod() + "期");
            holder.time.setText("揭晓时间：" + bean.getPublishTime());
            holder.name.setText("得宝用户：" + bean.getNickname());
            holder.num.setText("揭晓号码：" + bean.getPrizeNo());
            return convertView;
        }

        private class ViewHolder {
            TextView period, time, name, num;
        }
    }
}
