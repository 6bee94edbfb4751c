package hongbao.app.module.sendFlash.adapter;

import android.content.Context;
import android.widget.ListView;

import hongbao.app.module.sendFlash.activity.ShopCartZy;

/**
 * Rows of the ShopCartZy screen: the same as FragmentShopCartListZyAdapter, but the totals and
 * the select-all state are those of the screen (the context) instead of the fragment.
 */
public class ShopCartListZyAdapter extends FragmentShopCartListZyAdapter {
    private final ShopCartZy screen;

    public ShopCartListZyAdapter(Context context, ListView listview) {
        super(context, listview);
        screen = (ShopCartZy) context;
    }

    @Override
    protected void freshBottomData() {
        screen.freshBottomData();
    }

    @Override
    protected void freshChooseAll(boolean all) {
        screen.freshChooseAll(all);
        screen.isAll = all;
    }
}
