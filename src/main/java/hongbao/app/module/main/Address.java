/*
 * Lets the user pick a province, city and district and returns them to the caller as three
 * RegionBeans under "nation", "city" and "country", also writing the city and district into
 * Constants. Each level is picked in SelectRegional: onClick records the level in grade and the
 * parent ID in regionId, and onActivityResult uses grade to decide which bean to fill and which
 * lower levels to clear. A grid of hot regions, loaded through HomeModule at startup and delivered
 * to successHandle, and a row showing the device's located city offer one-tap shortcuts that
 * finish at once. The finish button returns only when a district name is set.
 */
package hongbao.app.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.base.Constants;
import hongbao.app.common.base.adapter.BaseRecyclerAdapter;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.GetAddress;
import hongbao.app.common.widgets.recyclerView.ABaseGridLayoutManager;
import hongbao.app.common.widgets.recyclerView.DividerItemDecoration;
import hongbao.app.common.widgets.recyclerView.OnRecyclerViewScrollLocationListener;
import hongbao.app.module.main.adapter.AddressHotAdapter;
import hongbao.app.module.main.bean.RegionBean;
import hongbao.app.module.main.bean.TheSunItem;

import java.util.List;

public class Address extends BaseActivity implements View.OnClickListener,BaseRecyclerAdapter.OnRecyclerViewListener {
    private TextView select_address1;
    private TextView select_address2;
    private TextView select_address3;
    private TextView button_finish;
    private LinearLayout ll_bottom;
    private LinearLayout ll_native ;
    private LinearLayout ll_hot ;
    private TextView tv_native ;
    /**
     * Parent region ID sent to SelectRegional, and the level being picked (1 province, 2 city, 3
     * district); grade must still hold that level when the result returns.
     */
    private String regionId;
    private int grade;
    private static final int SELECTADDRESS = 0;
    private static final int HOTREGION = 1;
    /**
     * Replaced by whole RegionBeans from SelectRegional or mutated in place by the shortcuts; they
     * are what is returned to the caller.
     */
    RegionBean nation = new RegionBean();//省份
    RegionBean city = new RegionBean();//城市
    RegionBean country = new RegionBean();//地区
    private RecyclerView rec;
    private AddressHotAdapter adapter;
    private List<TheSunItem> hotRegions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address);
        setTitleContent(R.drawable.back_button,"地区选择","");
        initContext();
        initData();
    }
    private void initData() {
        // The request code HOTREGION routes the response to successHandle's matching case.
        HomeModule.getInstance().getHotRegionAddress(new ResultHandler(HOTREGION));
    }

    @Override
    protected void rightClick() {

    }
    private void initContext(){

        tv_native = (TextView) findViewById(R.id.tv_native);
        ll_bottom = (LinearLayout)findViewById(R.id.ll_bottom);
        ll_native  = (LinearLayout) findViewById(R.id.ll_native);
        ll_hot = (LinearLayout) findViewById(R.id.ll_hot);
        // The location shortcut row is shown only when a located city name is non-empty.
        if (App.getInstance().getLocationCity().length() > 0){
            ll_native.setVisibility(View.VISIBLE);
            tv_native.setText(App.getInstance().getLocationCity() + App.getInstance().getLocationCounty());   //我的家乡
        }else{
            ll_native.setVisibility(View.GONE);
        }
        tv_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns names only: every ID and the province name are cleared, while the city
                // and district names come from the located address.
                nation.setRegionId("");
                nation.setRegionName("");
                city.setRegionName(App.getInstance().getLocationCity());
                city.setRegionId("");
                country.setRegionId("");
                country.setRegionName(App.getInstance().getLocationCounty());
                Constants.CITY = GetAddress.getCity(App.getInstance().getLocationCity());
                Constants.COUNTY = GetAddress.getDistrict(App.getInstance().getLocationCounty(), App.getInstance().getLocationAddress());
                Intent intent = new Intent();
                intent.putExtra("nation", nation);
                intent.putExtra("city", city);
                intent.putExtra("country", country);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });

        button_finish = (TextView) findViewById(R.id.button_finish);
        button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty district name is enough to return; otherwise the message names the
                // highest missing level, so with nothing chosen the user is asked for a province
                // first.
                if (!"".equals(country.getRegionName().trim())) {
                    Constants.CITY = GetAddress.getCity(city.getRegionName());
                    Constants.COUNTY = country.getRegionName();
                    Intent intent = new Intent();
                    intent.putExtra("nation", nation);
                    intent.putExtra("city", city);
                    intent.putExtra("country", country);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    if ("".equals(nation.getRegionName().trim())) {
                        showText("请选择省份");

                    } else if ("".equals(city.getRegionName().trim())) {
                        showText("请选择城市");

                    } else {
                        showText("请选择地区");

                    }
                }
            }
        });
        rec = (RecyclerView)findViewById(R.id.recycler_view_grid);
        rec.setHasFixedSize(true);
        final ABaseGridLayoutManager layoutManager = new ABaseGridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setOnRecyclerViewScrollListener(rec, new OnRecyclerViewScrollLocationListener() {
            @Override
            public void onTopWhenScrollIdle(RecyclerView recyclerView) {

            }

            @Override
            public void onBottomWhenScrollIdle(RecyclerView recyclerView) {

            }
        });
        rec.setLayoutManager(layoutManager);
        select_address1 = (TextView) findViewById(R.id.select_address1);
        select_address2 = (TextView) findViewById(R.id.select_address2);
        select_address3 = (TextView) findViewById(R.id.select_address3);
        select_address1.setOnClickListener(this);
        select_address2.setOnClickListener(this);
        select_address3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Levels 2 and 3 need the level above picked first; when its ID is empty a prompt is shown
        // and SelectRegional is not opened.
        switch (v.getId()){
            case R.id.select_address1:
                //省份
                grade = 1;
                break;
            case  R.id.select_address2:
                //城市
                regionId = nation.getRegionId();
                grade = 2;
                if (TextUtils.isEmpty(nation.getRegionId())){
                    showText("请选择省份");
                    return;}
                break;
            case R.id.select_address3:
                //地区
                regionId = city.getRegionId();
                grade = 3;
                if (TextUtils.isEmpty(city.getRegionId())){
                    showText("请选择城市");
                    return;}
                break;
        }
        // The result comes back to onActivityResult under SELECTADDRESS.
        Intent intent = new Intent(this,SelectRegional.class);
        intent.putExtra("grade", grade);
        intent.putExtra("regionId", regionId);
        startActivityForResult(intent, SELECTADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null address leaves all three levels and their labels unchanged.
        if (requestCode ==SELECTADDRESS && resultCode == Activity.RESULT_OK){
            RegionBean address = (RegionBean) data.getSerializableExtra("address");

            switch (grade){
                case 1:
                    // A new province invalidates the earlier city and district, so both are
                    // cleared along with their labels.
                    if (address != null){
                        nation = address;
                        select_address1.setText(nation.getRegionName());
                        city.setRegionId("");
                        city.setRegionName("");
                        select_address2.setText("");
                        country.setRegionId("");
                        country.setRegionName("");
                        select_address3.setText("");
                    }
                    break;
                case 2:
                    // A new city clears only the district.
                    if (address != null){
                        city = address;
                        select_address2.setText(city.getRegionName());
                        country.setRegionId("");
                        country.setRegionName("");
                        select_address3.setText("");
                    }
                    break;
                case 3:
                    if (address != null){
                        country = address;
                        select_address3.setText(country.getRegionName());
                    }
                    break;
            }
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum){
            case HOTREGION:
                // The grid height is set explicitly so every row shows without the list scrolling.
                hotRegions  = (List<TheSunItem>) obj;
                adapter = new AddressHotAdapter(hotRegions,this);
                adapter.setOnRecyclerViewListener(this);
               ViewGroup.LayoutParams layout =  rec.getLayoutParams();
                int dividle = DipToPx.dip2px(this,12);//2个边框
                // Rows are the item count divided by three, rounded up: 7 items gives 7 / 3 = 2
                // with remainder 1, so 3 rows.
                int line = adapter.getItemCount() / 3;
                if (adapter.getItemCount() % 3 != 0){
                    line++;
                }
                // Each row is a quarter of the converted width (display width minus 50) plus two
                // 12dp borders, and the total is that row height times the row count.
                layout.height = (DipToPx.dip2px(this, App.getInstance().getDisplayWidth() - 50) / 4 + dividle + dividle) * line;
                rec.setLayoutParams(layout);
                rec.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.color.project_background));
                rec.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL, R.color.project_background));
                rec.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // A hot region fills city and district from the item and clears the province. The result
        // is set only when the parent ID is non-empty, but the screen finishes either way; with no
        // result set, the caller receives RESULT_CANCELED.
        nation.setRegionId("");
        nation.setRegionName("");
        city.setRegionName(hotRegions.get(position).getParentName());
        city.setRegionId(hotRegions.get(position).getParentID());
        country.setRegionId(hotRegions.get(position).getRegion_id());
        country.setRegionName(hotRegions.get(position).getRegion_name());
        Constants.CITY = hotRegions.get(position).getParentName();
        Constants.COUNTY = hotRegions.get(position).getRegion_name();
        if (!"".equals(city.getRegionId().trim())){
            Intent intent = new Intent();
            intent.putExtra("nation", nation);
            intent.putExtra("city", city);
            intent.putExtra("country",country);
            setResult(Activity.RESULT_OK,intent);
        }
        finish();
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }
}
