/*
 * Lists provinces, or the child regions of a given region, and returns the tapped one to the
 * caller as the address extra. onCreate reads grade (1 province, 2 city, 3 county, default 1) and
 * regionId from the intent. For grade 1 it requests provinces; for other grades it requests the
 * children of regionId, and if regionId is empty nothing is requested and the list stays empty.
 * successHandle copies each response into the list the adapter already holds.
 */
package hongbao.app.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.module.main.adapter.SelectRegionAdapter;
import hongbao.app.module.main.bean.RegionBean;

import java.util.ArrayList;

/**
 * 选择地区
 */
public class SelectRegional extends BaseActivity implements View.OnClickListener {
    private ArrayList<RegionBean> addressList = new ArrayList<RegionBean>();
    private ListView select_regional_list;
    private TextView select_all;
    private SelectRegionAdapter adapter;
    private int grade;
    private String regionId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_regional);
        setTitleContent(0, "地区", "");
        // initContext must run before the requests so the adapter exists when successHandle
        // notifies it.
        initContext();
        //1 省   2 市  3 区县
        grade=getIntent().getIntExtra("grade",1);
        regionId=getIntent().getStringExtra("regionId");
        if(grade==1){
            HomeModule.getInstance().getProvince(new ResultHandler(0));
        }else{
            if(!TextUtils.isEmpty(regionId)){
                HomeModule.getInstance().getRegion(new ResultHandler(1),regionId);
            }
        }

    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        ArrayList<RegionBean> temp=(ArrayList<RegionBean>)obj;
        // Refills addressList in place instead of reassigning it, because SelectRegionAdapter was
        // built on this same list instance; netNum is not checked, so both request codes are
        // handled alike.
        addressList.clear();
        addressList.addAll(temp);
        adapter.notifyDataSetChanged();
    }

    private void initContext() {
        select_regional_list = (ListView) findViewById(R.id.select_regional_list);
        select_all=(TextView)findViewById(R.id.select_all);
        select_all.setOnClickListener(this);
        adapter=new SelectRegionAdapter(addressList);
        select_regional_list.setAdapter(adapter);
        select_regional_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("address", addressList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult returns RESULT_CANCELED, so pressing back gives the caller
        // no address.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
