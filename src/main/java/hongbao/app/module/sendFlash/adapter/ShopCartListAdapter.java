package hongbao.app.module.sendFlash.adapter;

import android.content.Context;
import android.widget.ListView;

import hongbao.app.module.sendFlash.activity.ShopCart;

/**
 * Rows of the ShopCart screen: the same as FragmentShopCartListAdapter, but the totals and
 * the select-all state are those of the screen (the context) instead of the fragment.
 */
public class ShopCartListAdapter extends FragmentShopCartListAdapter {
    private final ShopCart screen;

    public ShopCartListAdapter(Context context, ListView listview) {
        super(context, listview);
        screen = (ShopCart) context;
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
