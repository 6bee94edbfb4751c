/*
 * Shows a list of hot regions fetched from HomeModule and, when one is tapped, stores it as the
 * current city and county and returns it to the caller. onCreate binds the list and its click
 * handler first, then requests the data. successHandle receives the list under request code
 * HOTREGION, fills the adapter and stretches the ListView to its full content height. The click
 * handler reads hotRegions by position, so it relies on the same list the adapter shows.
 */
package hongbao.app.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.base.Constants;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.module.main.adapter.TheSunAddressAdapter;
import hongbao.app.module.main.bean.RegionBean;
import hongbao.app.module.main.bean.TheSunAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 */
public class SelectAddress extends BaseActivity {

    /**
     * Request code given to ResultHandler and matched again in successHandle to recognise the
     * hot-region response.
     */
    public static final int HOTREGION = 0;
    private TheSunAddressAdapter adapter;
    private ListView listView;
    private int messagePositionClick;
    private List<TheSunAddressBean> hotRegionsNew = new ArrayList<>();
    private List<TheSunAddressBean> hotRegions = new ArrayList<>();
    /**
     * Result beans filled in on click and sent back as the nation, city and country extras; nation
     * always goes out with an empty id and name.
     */
    RegionBean nation = new RegionBean();
    RegionBean city = new RegionBean();
    RegionBean country = new RegionBean();
    private String parentAddress="";
    private String countryAddress="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_address);
        // initView must run before initData, because successHandle sets the adapter on listView.
        initView();
        initData();
    }

    private void initData() {
        HomeModule.getInstance().getHotRegion(new ResultHandler(HOTREGION));
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // 获取点中的 父级名称和区域名称
                messagePositionClick=position;
                parentAddress=hotRegions.get(position).getParentName();
                countryAddress= hotRegions.get(position).getRegion_name();
                view.setPressed(true);
                view.setSelected(true);
                // Clears the located city, then persists the chosen parent and region names
                // through UserPrivacyModule with every other field left empty.
                App.getInstance().setLocationCity("");
                final UserPrivacyModule userPrivacyModule = new UserPrivacyModule(new Handler());
                userPrivacyModule.save("", "", "", "", "", "", "", "", "", "", 0, "","","",
                        parentAddress,countryAddress,"","","");

                Constants.CITY = parentAddress;
                Constants.COUNTY = countryAddress;
                nation.setRegionId("");
                nation.setRegionName("");

                city.setRegionName(parentAddress);
                city.setRegionId(hotRegions.get(messagePositionClick).getParentID());
                country.setRegionId(hotRegions.get(messagePositionClick).getRegion_id());
                country.setRegionName(countryAddress);
                // The result is set only when the parent id is non-blank; otherwise the activity
                // still finishes and the caller gets the default RESULT_CANCELED with no extras.
                if(!"".equals(city.getRegionId().trim())){
                    Intent intent = new Intent();
                    intent.putExtra("nation", nation);
                    intent.putExtra("city", city);
                    intent.putExtra("country", country);
                    setResult(RESULT_OK, intent);
                }
                SelectAddress.this.finish();
            }
        });
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case HOTREGION:
                // Replaces hotRegions with the returned list so that click positions line up with
                // the rows the adapter shows.
                hotRegions = (List<TheSunAddressBean>) obj;
                adapter = new TheSunAddressAdapter(this);
                adapter.setDataList(hotRegions);
                listView.setAdapter(adapter);
                setPullLvHeight(listView);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the ListView height to the sum of all row heights plus dividers, so every row shows
     * without scrolling inside the list; for example, three rows of 100 px with a 2 px divider
     * give 300 + 2 × 2 = 304 px.
     */
    private void setPullLvHeight(ListView pull) {
        int totalHeight = 0;
        ListAdapter adapter = pull.getAdapter();
        // 获取listview的adapter
        int len = adapter.getCount();
        // listAdapter.getCount()返回数据项的数目

        for (int i = 0; i < len; i++) {// 统计所有子项的总高度
            View listItem = adapter.getView(i, null, pull);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // rather than one limited by the list's width.
            listItem.measure(0, 0);
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();
            // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = pull.getLayoutParams();
        params.height = totalHeight + (pull.getDividerHeight() * (pull.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        pull.setLayoutParams(params);
    }
}
