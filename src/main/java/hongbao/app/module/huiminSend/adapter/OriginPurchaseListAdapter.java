/*
 * Backs a list in which each row shows a category banner image above a nested, fully expanded list
 * of that category's sub-items. getView reuses a cached ViewHolder, sizes the banner from the
 * display width, loads its picture through the shared ImageLoader and binds the sub-items to a
 * fresh OriginPurchaseAdapter. initPicsView lays out sub-items as picture tiles instead, pairing
 * short items two to a row and giving long items a full row. Each tile's click either shows a
 * brief bottom notice through showText or opens a detail screen, chosen by the item's num value.
 */
package hongbao.app.module.huiminSend.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.dialog.ToastDialog;
import hongbao.app.common.widgets.view.ExpandListView;
import hongbao.app.common.widgets.view.RatioImageView;
import hongbao.app.module.sendFlash.activity.GoodsDetail;
import hongbao.app.module.sendFlash.activity.SendFlashZyDetail;
import hongbao.app.module.sendFlash.bean.PresellBannerAndVideoBean;

import java.util.ArrayList;
import java.util.List;

public class OriginPurchaseListAdapter<T> extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so getCount and addList work before any setList call; setList may
     * replace it with the caller's own list or with null.
     */
    public List<PresellBannerAndVideoBean.ZyTypeListBean> list = new ArrayList<PresellBannerAndVideoBean.ZyTypeListBean>();
    public static final int REQUEST_CODE = 0x00;
    /**
     * Scratch layout-params references, reassigned on every getView or tile and never read between
     * calls.
     */
    private ViewGroup.LayoutParams intoPare, shopOnePare, shopTwoPare;
    /**
     * Uses the same placeholder while loading and on failure, caches in memory and on disk and
     * honours EXIF orientation.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.onloading_img)
            .showImageOnFail(R.drawable.onloading_img).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer()).build();
    /**
     * Scratch view references, overwritten on each pass of initPicsView's loop; the click
     * listeners capture item indexes, not these fields.
     */
    private RatioImageView iv_hor;
    private ImageView iv_shop_one, iv_shop_two;
    private LinearLayout ll_shops;
    private OriginPurchaseAdapter originPurchaseAdapter;

    public OriginPurchaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the passed reference rather than a copy, so later addList calls append into the
     * caller's list; passing null makes getCount return 0.
     */
    public void setList(List<PresellBannerAndVideoBean.ZyTypeListBean> list) {
        this.list = list;
    }

    /**
     * Appends to whatever list is current, so a null list set through setList makes this throw.
     */
    public void addList(List<PresellBannerAndVideoBean.ZyTypeListBean> list) {
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PresellBannerAndVideoBean.ZyTypeListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // getItem indexes the list directly, so position must lie within getCount.
        final PresellBannerAndVideoBean.ZyTypeListBean bean = getItem(position);
        ViewHolder viewHolder;
        // Inflates and looks up child views only for a new row; recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.origin_purchase_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_all_header = (ImageView) convertView
                    .findViewById(R.id.iv_all_header);
            viewHolder.list_view = (ExpandListView) convertView
                    .findViewById(R.id.list_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.iv_all_header.setTag(list.get(position));
        viewHolder.iv_all_header.setImageResource(R.drawable.onloading_img);
        viewHolder.iv_all_header.setTag(list.get(position));
        viewHolder.iv_all_header.setImageResource(R.drawable.onloading_img);
        // The banner fills the display width with height width / 75 * 8 in integer math, e.g. a
        // 1080 px width gives 1080 / 75 = 14, times 8 = 112 px, slightly short of the exact 115.2.
        intoPare = viewHolder.iv_all_header.getLayoutParams();
        intoPare.width = (App.getInstance().getDisplayWidth());
        intoPare.height = (App.getInstance().getDisplayWidth()) / 75 * 8;
        viewHolder.iv_all_header.setLayoutParams(intoPare);

        // The tag was set to this row's item just above, so the picture is loaded for the current
        // row.
        if (viewHolder.iv_all_header.getTag() != null
                && viewHolder.iv_all_header.getTag().equals(list.get(position))) {
            // Paths not starting with http are treated as relative and prefixed with
            // NetworkConstants.IMG_SERVE; full URLs are used as they are.
            if (!bean.getTypePic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getTypePic(),
                        viewHolder.iv_all_header, options);
            } else {
                ImageLoader.getInstance().displayImage(bean.getTypePic(),
                        viewHolder.iv_all_header, options);
            }
        }
        // Every bind creates a new sub-adapter for the row, and the field only keeps the most
        // recently created one.
        originPurchaseAdapter = new OriginPurchaseAdapter(context, 1);
        viewHolder.list_view.setVisibility(View.VISIBLE);
        // Mode 1 is passed to the sub-adapter, and the row's sub-item list is handed over before
        // the adapter is attached to the nested list.
        originPurchaseAdapter.setList(bean.getTowTypelist());
        viewHolder.list_view.setAdapter(originPurchaseAdapter);
        return convertView;
    }

    /**
     * Caches child views found once at inflation so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public ImageView iv_all_header;
        public LinearLayout ll_pics;
        public ExpandListView list_view;
    }

    /**
     * Returns at once on a null or empty list; otherwise inflates one row view per pass and
     * appends it to llPics.
     */
    private void initPicsView(LinearLayout llPics, final List<PresellBannerAndVideoBean.ZyTypeListBean.TowTypelistBean> pics_url) {
        if (pics_url == null || pics_url.size() == 0) {
            return;
        }

        for (int i = 0; i < pics_url.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_list_company_item, null);
            iv_shop_one = (ImageView) view.findViewById(R.id.iv_shop_one);
            iv_shop_two = (ImageView) view.findViewById(R.id.iv_shop_two);
            iv_hor = (RatioImageView) view.findViewById(R.id.iv_hor);
            ll_shops = (LinearLayout) view.findViewById(R.id.ll_shops);
            // Both tiles take half the display width and width / 25 * 8 height, e.g. 1080 px gives
            // 540 wide by 43 * 8 = 344 high.
            shopOnePare = iv_shop_one.getLayoutParams();
            shopOnePare.width = App.getInstance().getDisplayWidth() / 2;
            shopOnePare.height = App.getInstance().getDisplayWidth() / 25 * 8;
            iv_shop_one.setLayoutParams(shopOnePare);

            shopTwoPare = iv_shop_two.getLayoutParams();
            shopTwoPare.width = App.getInstance().getDisplayWidth() / 2;
            shopTwoPare.height = App.getInstance().getDisplayWidth() / 25 * 8;
            iv_shop_two.setLayoutParams(shopTwoPare);
            // Short items (ifLong 0) use the two-tile strip and hide the wide image; long items
            // (ifLong 1) do the reverse; any other value leaves visibility as inflated and binds
            // no picture.
            if (pics_url.get(i).getIfLong() == 0) {
                ll_shops.setVisibility(View.VISIBLE);
                iv_hor.setVisibility(View.GONE);
                if (pics_url.get(i).getTypePic().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(
                            pics_url.get(i).getTypePic(),
                            iv_shop_one,
                            ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                } else {
                    ImageLoader.getInstance().displayImage(
                            NetworkConstants.IMG_SERVE + pics_url.get(i).getTypePic(),
                            iv_shop_one,
                            ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                }
                // Copies i into a final local because the listener must capture a fixed index and
                // i may be advanced below.
                final int finalJ2 = i;
                iv_shop_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // num 0 shows a notice instead of navigating, num 1 opens
                        // SendFlashZyDetail with productId, and any other num opens GoodsDetail
                        // with type 3 and the item id.
                        if (pics_url.get(finalJ2).getNum() == 0) {
                            showText("暂未开通");
                        } else if (pics_url.get(finalJ2).getNum() == 1) {
                            Intent intent = new Intent(context, SendFlashZyDetail.class);
                            intent.putExtra("id", pics_url.get(finalJ2).getProductId());
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(context, GoodsDetail.class)
                                    .putExtra("type", 3)
                                    .putExtra("id", pics_url.get(finalJ2).getId()));
                        }
                    }
                });
                // the following item fills the second half of this row
                if (i + 1 < pics_url.size()) {
                    // The next item always becomes the right-hand tile regardless of its own
                    // ifLong, e.g. items [short, long] share one row and the long one never gets a
                    // full-width row.
                    if (pics_url.get(i + 1).getTypePic().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(
                                pics_url.get(i + 1).getTypePic(),
                                iv_shop_two,
                                ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                    } else {
                        ImageLoader.getInstance().displayImage(
                                NetworkConstants.IMG_SERVE + pics_url.get(i + 1).getTypePic(),
                                iv_shop_two,
                                ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                    }
                    iv_shop_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses finalJ2 + 1 because the right tile belongs to the item after
                            // the captured index.
                            if (pics_url.get(finalJ2 + 1).getNum() == 0) {
                                showText("暂未开通");
                            } else if (pics_url.get(finalJ2 + 1).getNum() == 1) {
                                Intent intent = new Intent(context, SendFlashZyDetail.class);
                                intent.putExtra("id", pics_url.get(finalJ2 + 1).getProductId());
                                context.startActivity(intent);
                            } else {
                                context.startActivity(new Intent(context, GoodsDetail.class)
                                        .putExtra("type", 3)
                                        .putExtra("id", pics_url.get(finalJ2 + 1).getId()));
                            }
                        }
                    });
                    // Skips the item just placed in the right tile, so with [short, short, long,
                    // short] rows are (0,1), (2 wide) and (3 alone with an empty right tile and no
                    // click handler).
                    i = i + 1;
                }
            } else if (pics_url.get(i).getIfLong() == 1) {
                // Hides the two-tile strip so only the full-width image is shown for this item.
                ll_shops.setVisibility(View.GONE);
                iv_hor.setVisibility(View.VISIBLE);
                if (pics_url.get(i).getTypePic().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(
                            pics_url.get(i).getTypePic(),
                            iv_hor,
                            ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                } else {
                    ImageLoader.getInstance().displayImage(
                            NetworkConstants.IMG_SERVE + pics_url.get(i).getTypePic(),
                            iv_hor,
                            ImageLoaderUtils.createOptions(R.drawable.onloading_img));
                }
                final int finalI = i;
                iv_hor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pics_url.get(finalI).getNum() == 0) {
                            showText("暂未开通");
                        } else if (pics_url.get(finalI).getNum() == 1) {
                            Intent intent = new Intent(context, SendFlashZyDetail.class);
                            intent.putExtra("id", pics_url.get(finalI).getProductId());
                            context.startActivity(intent);
                        } else {
                            context.startActivity(new Intent(context, GoodsDetail.class)
                                    .putExtra("type", 3)
                                    .putExtra("id", pics_url.get(finalI).getId()));
                        }
                    }
                });
            }
            // Each pass adds exactly one row view, whether it holds one tile, two tiles or the
            // wide image.
            llPics.addView(view);
        }
    }


    /**
     * Shows a ToastDialog with the given text and dismisses it after 2000 ms.
     */
    public void showText(String text) {
        final ToastDialog toastDialog = new ToastDialog(context, text);
        // Places the dialog at the bottom of the window to mimic a toast's position.
        toastDialog.getWindow().setGravity(Gravity.BOTTOM);
        try {
            // Failures while showing are printed and ignored so a click never crashes the list.
            toastDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The no-argument Handler posts to the calling thread's Looper, so this must run on a
        // thread that has one, as click callbacks on the main thread do.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismissal is also wrapped, since it runs 2000 ms later.
                    toastDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }
}
