/*
 * Shows a read-only list of reviews that the starting Intent passes in under "listBean". The list
 * is copied on creation and handed to an EvaluateItemAdapter. The back icon closes the screen, and
 * no network request is made here.
 */
package hongbao.app.module.sendFlash.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.sendFlash.adapter.EvaluateItemAdapter;
import hongbao.app.module.sendFlash.bean.EvaluateListBean;

import java.util.ArrayList;
import java.util.List;

//点评列表
public class ValuateList extends BaseActivity implements View.OnClickListener {

    private List<EvaluateListBean> evaluateListLoadBeans= new ArrayList<>();//评论列表
    private ListView collect_manage_listView;
    private PullToRefreshListView ptr;
    private EvaluateItemAdapter adapter;
    private ImageView left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.valuate_list);

        // The copy is made before initContext, which checks the list size to decide whether to
        // attach an adapter.
        evaluateListLoadBeans.clear();
        // Unchecked cast: the extra must be a serializable list of EvaluateListBean.
        evaluateListLoadBeans.addAll((List<EvaluateListBean>) getIntent().getSerializableExtra("listBean"));


        initContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initContext() {
        left= (ImageView)findViewById(R.id.tv_left);
        left.setOnClickListener(this);
        ptr = (PullToRefreshListView) findViewById(R.id.pull_refresh);
        collect_manage_listView = ptr.getRefreshableView();
        // Turns off the over-scroll glow and stretch on the inner list.
        collect_manage_listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        //评论列表不为空展示数据
        if (evaluateListLoadBeans.size() != 0) {
            adapter = new EvaluateItemAdapter<>(this);
            collect_manage_listView.setAdapter(adapter);
            adapter.setList(evaluateListLoadBeans);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;
        }
    }
}
