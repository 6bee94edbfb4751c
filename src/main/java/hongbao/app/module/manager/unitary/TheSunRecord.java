/*
 * Pages through the show posts of one round with pull-down refresh and pull-up loading. onFresh
 * and onLoad tag their theSunList request GET_LIST or GET_LIST_MORE, and successHandle and
 * faieldHandle branch on that tag. Each entry binds avatar, name, time and text, then showPics
 * rebuilds its picture rows from the comma list. imageUrl turns each relative path into a full one
 * before ImageLoader receives it.
 */
package hongbao.app.module.manager.unitary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.UnitaryModule;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.manager.bean.TheSunListBean;
import hongbao.app.module.sendFlash.activity.EvaluateListPicView;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单: the winners' shows of one treasure round ("oneyuanid" extra). Tapping a picture opens it in
 * EvaluateListPicView (type 0, 1-based position).
 */
public class TheSunRecord extends BaseActivity {
    /**
     * Tags read back as netNum to tell a refresh reply from a page reply.
     */
    public static final int GET_LIST = 0; //下拉刷新
    public static final int GET_LIST_MORE = 1; //上拉加载
    /**
     * Pictures per row in an entry.
     */
    private static final int PICS_PER_ROW = 3;
    private PullToRefreshListView ptr;
    private ListView listView;
    private TextView tv_empty;
    private List<TheSunListBean> list = new ArrayList<TheSunListBean>();
    private TheSunAdapter adapter;
    /**
     * The server page last asked for; pageCount is the page size sent with it.
     */
    int pageNum = 1;
    int pageCount = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.the_sun_record);
        setTitleImg(0, "晒单", 0);
        initView();
        onFresh();
    }

    private void initView() {
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ptr = (PullToRefreshListView) findViewById(R.id.list_view);
        listView = ptr.getRefreshableView();
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new TheSunAdapter(this);
        listView.setAdapter(adapter);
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
        // A refresh always restarts at page 1.
        pageNum = 1;
        UnitaryModule.getInstance().theSunList(new ResultHandler(GET_LIST), pageNum, pageCount, getIntent().getStringExtra("oneyuanid"));
    }

    private void onLoad() {
        // Raised before sending. An empty reply or a failure lowers it again, so the next pull
        // asks for the same page.
        pageNum++;
        UnitaryModule.getInstance().theSunList(new ResultHandler(GET_LIST_MORE), pageNum, pageCount, getIntent().getStringExtra("oneyuanid"));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object obj, int netNum) {
        ptr.onRefreshComplete();
        List<TheSunListBean> page = (List<TheSunListBean>) obj;
        // Only a refresh reply clears the list, so rows from earlier pages stay until a new first
        // page arrives.
        if (netNum == GET_LIST) {
            list.clear();
        } else if (page == null || page.size() == 0) {
            // An empty load reply means there are no more rows; stepping back keeps pageNum on the
            // last page that had rows.
            pageNum--;
        }
        if (page != null) {
            // Rows are appended in reply order with no filtering.
            list.addAll(page);
        }
        adapter.notifyDataSetChanged();
        tv_empty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ptr.onRefreshComplete();
        // Only a failed load steps back; a failed refresh leaves pageNum at 1.
        if (netNum == GET_LIST_MORE) {
            pageNum--;
        }
        super.faieldHandle(obj, netNum);
    }

    /**
     * A relative path gets IMG_SERVE in front; one starting with "http" is used as given.
     */
    private static String imageUrl(String path) {
        if (path == null) {
            // A null path gives an empty URL. A path such as "upload/a.jpg" becomes IMG_SERVE
            // followed by "upload/a.jpg".
            return "";
        }
        return path.startsWith("http") ? path : NetworkConstants.IMG_SERVE + path;
    }

    private class TheSunAdapter extends BaseAdapter {
        private Context context;

        TheSunAdapter(Context context) {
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
                convertView = LayoutInflater.from(context).inflate(R.layout.the_sun_record_item, null);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.name = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.pics = (LinearLayout) convertView.findViewById(R.id.ll_pics);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TheSunListBean bean = list.get(position);
            // The avatar comes from pic; the entry's own pictures come from pics in showPics.
            ImageLoader.getInstance().displayImage(imageUrl(bean.getPic()), holder.avatar, ImageLoaderUtils.createOptions(R.drawable.default_img));
            holder.name.setText(bean.getNickname());
            holder.time.setText(bean.getCreateTime());
            holder.content.setText(bean.getContent());
            showPics(holder.pics, bean);
            return convertView;
        }

        /**
         * Rebuilds the picture rows (PICS_PER_ROW per row) from the comma-separated pics.
         */
        private void showPics(LinearLayout container, final TheSunListBean bean) {
            // A recycled entry view still holds the previous bean's rows, so they are removed
            // before rebuilding.
            container.removeAllViews();
            if (TextUtils.isEmpty(bean.getPics())) {
                // Hidden when pics is null or empty.
                container.setVisibility(View.GONE);
                return;
            }
            container.setVisibility(View.VISIBLE);
            String[] pics = EvaluateListPicView.convertStrToArray(bean.getPics());
            // Each picture is a square a quarter of the screen width, for example 270 px on a 1080
            // px screen. Three pictures plus their margins take 834 of 1080 px.
            int size = getDisplayMetrics().widthPixels / 4;
            LinearLayout row = null;
            for (int i = 0; i < pics.length; i++) {
                // A new row starts at indexes 0, 3, 6 and so on, so seven pictures give rows of 3,
                // 3 and 1. Index 0 always creates a row, so row is set before the first addView.
                if (i % PICS_PER_ROW == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    container.addView(row);
                }
                ImageView image = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // Margins are raw pixels: 8 px above and to the right of each picture.
                params.setMargins(0, 8, 8, 0);
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(imageUrl(pics[i]), image, ImageLoaderUtils.createOptions(R.drawable.default_img));
                // Positions sent to the viewer are 1-based, so the first picture sends 1.
                final int picPosition = i + 1;
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TheSunRecord.this, EvaluateListPicView.class);
                        Bundle bundle = new Bundle();
                        // The whole bean is sent, not only the tapped path.
                        bundle.putSerializable("bean", bean);
                        intent.putExtras(bundle);
                        intent.putExtra("position", picPosition);
                        // Every picture tap here sends type 0.
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                });
                row.addView(image);
            }
        }

        private class ViewHolder {
            ImageView avatar;
            TextView name, time, content;
            LinearLayout pics;
        }
    }
}
