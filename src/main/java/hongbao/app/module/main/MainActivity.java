package hongbao.app.module.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragmentActivity;
import hongbao.app.module.chickenFeatherMessage.FragmentChickenFeatherMessage;
import hongbao.app.module.huiminSend.FragmentHome;
import hongbao.app.module.huiminSend.FragmentHuiMinSend;
import hongbao.app.module.huiminSend.FragmentOriginPurchase;
import hongbao.app.module.lifeInformation.FragmentLabor;
import hongbao.app.module.lifeInformation.FragmentLifeEverything;
import hongbao.app.module.manager.FragmentManage;
import hongbao.app.module.order.FragmentOrder;
import hongbao.app.module.sendFlash.activity.FragmentShopCart;
import hongbao.app.module.sendFlash.activity.FragmentShopCartZy;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: the tabs at the bottom. Home and cart are the shop's or the self-run ones by App.ifOpen
 * (the shop also has the 惠民送 feed, FragmentHuiMinSend);
 * the life tabs show only when the place has it (extra "ifToPublic" = ifToLife of product/ifToShop):
 * 生活 (FragmentLifeEverything: life information and the news channels) and 服务街 (FragmentLabor:
 * the service categories, search and the publish button).
 */
public class MainActivity extends BaseFragmentActivity {

    public static MainActivity instance;

    private LinearLayout ll_tabs;
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<TextView> tabs = new ArrayList<TextView>();
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity);
        super.onCreate(savedInstanceState);
        instance = this;
        // the screen size the picture grids and banners read from App
        App.getInstance().setDisplayWidth(getResources().getDisplayMetrics().widthPixels);
        App.getInstance().setDisplayHeight(getResources().getDisplayMetrics().heightPixels);
        ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        boolean open = App.getInstance().getIfOpen() > 0;
        addTab("首页", open ? new FragmentHome() : new FragmentOriginPurchase());
        if (open) {
            addTab("惠民送", new FragmentHuiMinSend());
        }
        if (getIntent().getIntExtra("ifToPublic", 0) == 1) {
            addTab("生活", new FragmentLifeEverything());
            addTab("服务街", new FragmentLabor());
        }
        addTab("碰碰球", new FragmentChickenFeatherMessage());
        addTab("购物车", open ? new FragmentShopCart() : new FragmentShopCartZy());
        addTab("订单", new FragmentOrder());
        addTab("我的", new FragmentManage());
        select(0);
    }

    private void addTab(String name, Fragment fragment) {
        final int index = fragments.size();
        Fragment old = getSupportFragmentManager().findFragmentByTag(name);
        if (old != null) {
            getSupportFragmentManager().beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        fragments.add(fragment);
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.main_tab_item, ll_tabs, false);
        tab.setText(name);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        tabs.add(tab);
        ll_tabs.addView(tab);
    }

    /**
     * Shows the tab's fragment, adding it the first time; the one shown before is detached, so its
     * view is let go and built again (initView, initData) when the user comes back to it, as
     * BaseFragment expects.
     */
    public void select(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.detach(fragments.get(current));
        }
        Fragment fragment = fragments.get(index);
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment, tabs.get(index).getText().toString());
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
        // at once, so that the next tap finds this one's fragments already detached or attached
        transaction.commitNowAllowingStateLoss();
        current = index;
    }

    @Override
    protected void back() {
        exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
