/*
 * Lays out a list where each position is either one wide banner (ifLong 1), or the left image of a
 * two-image row that also draws the next item on the right (ifLong 0), or a collapsed row because
 * the position before it already drew it as the right half. isSecondOfPair decides which positions
 * collapse by walking the list from the start, so the result does not depend on the order in which
 * rows are drawn. Each image routes a tap through its item's num to a "暂未开通" message,
 * SendFlashZyDetail by product id, or GoodsDetail with type 3 and the item id. showText works like
 * the other adapters' version, a bottom ToastDialog closed after 2000 ms.
 */
package hongbao.app.module.huiminSend.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.dialog.ToastDialog;
import hongbao.app.common.widgets.view.RatioImageView;
import hongbao.app.module.sendFlash.activity.GoodsDetail;
import hongbao.app.module.sendFlash.activity.SendFlashZyDetail;
import hongbao.app.module.sendFlash.bean.PresellBannerAndVideoBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 品质产地
 */
public class OriginPurchaseAdapter extends BaseAdapter {

    private Context context;
    private List<PresellBannerAndVideoBean.ZyTypeListBean.TowTypelistBean> listbean;
    private DisplayImageOptions options;
    /**
     * Formats numbers with exactly two decimals, for example 3.5 becomes "3.50" and 2 becomes
     * "2.00".
     */
    DecimalFormat df;
    private int from;
    private int width = 0;
    private ViewGroup.LayoutParams shopTwoPare;
    private ViewGroup.LayoutParams shopOnePare;
    private HometownHolder holder;
    /**
     * Whether the item is already drawn as the right half of the pair row before it, independent
     * of the order getView is called in.
     */
    private boolean isSecondOfPair(int position) {
        // i always lands on the first position of a visual row: a pair start (ifLong 0) uses two
        // positions, and any other value uses one. Example with ifLong [1, 0, 0, 1]: for position
        // 2, i goes 0 → 1, and at i = 1 the check i + 1 == 2 holds, so it returns true; for
        // position 3, i goes 0 → 1 → 3 and the loop ends, so it returns false.
        int i = 0;
        while (i < position) {
            if (listbean.get(i).getIfLong() == 0) {
                if (i + 1 == position) {
                    return true;
                }
                // Jumping by two means an item right after a pair start is always taken as that
                // pair's right half, even if its own ifLong is 0. A pair start at the last index
                // never matches, because i + 1 would equal the size. Each call costs time in
                // proportion to position.
                i += 2;
            } else {
                i++;
            }
        }
        return false;
    }



    public OriginPurchaseAdapter(Context context, int from) {
        this.context = context;
        this.from = from;
        df = new DecimalFormat("0.00");
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // The full display width minus 30 dp, converted to pixels through DipToPx.
        width = App.getInstance().getDisplayWidth() - DipToPx.dip2px(App.getInstance().getApplicationContext(), 30);
    }


    public void setList(List<PresellBannerAndVideoBean.ZyTypeListBean.TowTypelistBean> list) {
        // Keeps the caller's list, not a copy. addList appends into it, so calling addList before
        // any setList throws a NullPointerException on the null listbean.
        listbean = list;
        notifyDataSetChanged();
    }

    public void addList(List<PresellBannerAndVideoBean.ZyTypeListBean.TowTypelistBean> list) {
        listbean.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listbean == null ? 0 : listbean.size();
    }

    @Override
    public Object getItem(int position) {
        return listbean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        HometownHolder holder;
        if (convertView == null) {
            holder = new HometownHolder();
            // Inflates with the parent's context and no root, so the XML root's layout params are
            // not applied to the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_company_item, null);
            holder.iv_shop_one = (ImageView) convertView.findViewById(R.id.iv_shop_one);
            holder.iv_shop_two = (ImageView) convertView.findViewById(R.id.iv_shop_two);
            holder.iv_hor = (RatioImageView) convertView.findViewById(R.id.iv_hor);
            holder.ll_shops = (LinearLayout) convertView.findViewById(R.id.ll_shops);
            // The two half images are sized only when a view is first inflated, and recycled views
            // keep those sizes. Each is half the display width, and the height is width / 25 * 8
            // with integer division first: for 1080 that is 540 wide and 43 * 8 = 344 high.
            shopOnePare = holder.iv_shop_one.getLayoutParams();
            shopOnePare.width = App.getInstance().getDisplayWidth() / 2;
            shopOnePare.height = App.getInstance().getDisplayWidth() / 25 * 8;
            holder.iv_shop_one.setLayoutParams(shopOnePare);
            shopTwoPare = holder.iv_shop_two.getLayoutParams();
            shopTwoPare.width = App.getInstance().getDisplayWidth() / 2;
            shopTwoPare.height = App.getInstance().getDisplayWidth() / 25 * 8;
            holder.iv_shop_two.setLayoutParams(shopTwoPare);
            convertView.setTag(holder);
        } else {
            holder = (HometownHolder) convertView.getTag();
        }
        // The listeners are attached again on every getView, so a recycled view drops the listener
        // tied to its old position and uses the one for the current position.
        holder.iv_shop_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listbean.get(position).getNum() == 0) {
                    showText("暂未开通");
                } else if (listbean.get(position).getNum() == 1) {
                    Intent intent = new Intent(context, SendFlashZyDetail.class);
                    intent.putExtra("id", listbean.get(position).getProductId());
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, GoodsDetail.class).putExtra("type", 3).putExtra("id", listbean.get(position).getId()));
                }

            }
        });
        // The right image stands for the next item, so every lookup in this handler uses position
        // + 1.
        holder.iv_shop_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no second item on the last row
                if (position + 1 >= listbean.size()) {
                    return;
                }
                if (listbean.get(position + 1).getNum() == 0) {
                    showText("暂未开通");
                } else if (listbean.get(position + 1).getNum() == 1) {
                    Intent intent = new Intent(context, SendFlashZyDetail.class);
                    intent.putExtra("id", listbean.get(position + 1).getProductId());
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, GoodsDetail.class).putExtra("type", 3).putExtra("id", listbean.get(position + 1).getId()));
                }

            }
        });
        holder.iv_hor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listbean.get(position).getNum() == 0) {
                    showText("暂未开通");
                } else if (listbean.get(position).getNum() == 1) {
                    Intent intent = new Intent(context, SendFlashZyDetail.class);
                    intent.putExtra("id", listbean.get(position).getProductId());
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, GoodsDetail.class).putExtra("type", 3).putExtra("id", listbean.get(position).getId()));
                }

            }
        });

        // A position drawn as the right half of the row before it hides both image areas, so its
        // own row shows no image.
        if (isSecondOfPair(position)) {
            holder.ll_shops.setVisibility(View.GONE);
            holder.iv_hor.setVisibility(View.GONE);
        } else {
            // An ifLong of 0 starts a pair: this item goes on the left and the next one on the
            // right, and the next position then collapses. If ifLong is neither 0 nor 1,
            // neither visibility nor images change, so the row keeps what the recycled view last
            // had.
            if (listbean.get(position).getIfLong() == 0) {
                holder.ll_shops.setVisibility(View.VISIBLE);
                holder.iv_hor.setVisibility(View.GONE);
                // A value that starts with "http" loads as it is, and any other value is prefixed
                // with NetworkConstants.IMG_SERVE; each load uses placeholder options from
                // ImageLoaderUtils rather than the options field.
                if (listbean.get(position).getTypePic().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(listbean.get(position).getTypePic(), holder.iv_shop_one,
                            ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                } else {
                    ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + listbean.get(position).getTypePic(), holder.iv_shop_one,
                            ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                }

                // With no next item, iv_shop_two is cleared, and its click handler
                // returns early.
                if (position + 1 < listbean.size()) {
                    holder.ll_shops.setVisibility(View.VISIBLE);
                    holder.iv_hor.setVisibility(View.GONE);
                    if (listbean.get(position + 1).getTypePic().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(listbean.get(position + 1).getTypePic(), holder.iv_shop_two,
                                ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                    } else {
                        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + listbean.get(position + 1).getTypePic(), holder.iv_shop_two,
                                ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                    }

                } else {
                    // Cancels any load still pending for this recycled ImageView before clearing
                    // it, so an older request cannot fill the empty right half later.
                    ImageLoader.getInstance().cancelDisplayTask(holder.iv_shop_two);
                    holder.iv_shop_two.setImageDrawable(null);
                }
            } else if (listbean.get(position).getIfLong() == 1) {
                // A wide item hides the pair container and shows only iv_hor, and neither half
                // image is reset.
                holder.ll_shops.setVisibility(View.GONE);
                holder.iv_hor.setVisibility(View.VISIBLE);
                if (listbean.get(position).getTypePic().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(listbean.get(position).getTypePic(), holder.iv_hor,
                            ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                } else {
                    ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + listbean.get(position).getTypePic(), holder.iv_hor,
                            ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                }

            }
        }
        return convertView;
    }

    /**
     * Shows the message at the bottom and closes it after 2000 ms. Both show and dismiss are
     * wrapped in try so a dialog whose window has gone does not crash; new Handler() needs a
     * Looper on the calling thread.
     */
    public void showText(String msg) {
        final ToastDialog toastDialog = new ToastDialog(context, msg);
        toastDialog.getWindow().setGravity(Gravity.BOTTOM);
        try {
            toastDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    toastDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    /**
     * Holds the three images and the pair container for one row, set as the view's tag when the
     * row is first inflated and read back when the row is recycled.
     */
    private class HometownHolder {
        ImageView iv_shop_one, iv_shop_two, iv_hor;
        LinearLayout ll_shops;
    }


}
