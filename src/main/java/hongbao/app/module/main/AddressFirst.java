/*
 * Loads a list of hot regions from the server and lets the user pick one as the current location.
 * The list is filled when the region request succeeds and is stretched to its full content height.
 * A tap saves the region's parent name as city and its own name as county, both in the privacy
 * store and in Constants. It then opens Transfer with those values, without animation, and closes
 * this screen.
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
import hongbao.app.module.main.bean.TheSunAddressBean;
import hongbao.app.module.splash.Transfer;

import java.util.List;

public class AddressFirst extends BaseActivity {

    public static final int HOTREGION = 0;

    /**
     * Set from the tapped region: the parent name serves as city and the region name as county.
     */
    private String parentAddress = "";
    private String countryAddress = "";

    private ListView listView;
    private List<TheSunAddressBean> hotRegions;
    private TheSunAddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_address);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after successHandle has set both hotRegions and the adapter, so
                // the list is filled whenever this runs.
                parentAddress = hotRegions.get(position).getParentName();
                countryAddress = hotRegions.get(position).getRegion_name();
                view.setPressed(true);
                view.setSelected(true);
                // Clears the stored location city and saves only city and county, with every other
                // field blank or zero, before Transfer starts with both values.
                App.getInstance().setLocationCity("");
                UserPrivacyModule userPrivacyModule = new UserPrivacyModule(new Handler());
                userPrivacyModule.save("", "", "", "", "", "", "", "", "", "", 0.0, "", "", "", parentAddress, countryAddress, "", "", "");
                Constants.CITY = parentAddress;
                Constants.COUNTY = countryAddress;
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setClass(AddressFirst.this, Transfer.class);
                intent.putExtra("city", parentAddress);
                intent.putExtra("county", countryAddress);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case HOTREGION:
                this.hotRegions = (List<TheSunAddressBean>) obj;
                adapter = new TheSunAddressAdapter(this);
                adapter.setDataList(hotRegions);
                listView.setAdapter(adapter);
                setPullLvHeight(listView);
                break;
        }
    }

    /**
     * Sets the list height to the sum of all item heights plus the dividers between them, so every
     * row shows at once. Each item is measured unconstrained; for example, three 40 px rows with a
     * 1 px divider give 40*3 + 1*2 = 122 px.
     */
    private void setPullLvHeight(ListView pull) {
        ListAdapter adapter = pull.getAdapter();
        int totalHeight = 0;
        int count = adapter.getCount();
        int len = count;
        for (int i = 0; i < len; ++i) {
            View listItem = adapter.getView(i, null, pull);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams param = pull.getLayoutParams();
        param.height = totalHeight + pull.getDividerHeight() * (pull.getCount() - 1);

        pull.setLayoutParams(param);
    }

}
