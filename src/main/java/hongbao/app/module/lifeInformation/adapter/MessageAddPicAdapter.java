/*
 * A RecyclerView adapter for a photo grid of at most nine cells, backed by the string list
 * photoList. Entries that start with NetworkConstants.PATH are loaded with Glide. Any other entry
 * is prefixed with NetworkConstants.IMG_SERVE and loaded with Universal Image Loader. The addPhoto
 * overloads and removePhoto change photoList and then send the matching RecyclerView
 * notifications. Click handling reaches each holder through the onRecyclerViewListener inherited
 * from BaseRecyclerAdapter, set on every bind.
 */
package hongbao.app.module.lifeInformation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.adapter.BaseHolder;
import hongbao.app.common.base.adapter.BaseRecyclerAdapter;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAddPicAdapter extends BaseRecyclerAdapter {
    private static final int column = 3;
    /**
     * Public and returned directly by getList. Code that changes it from outside must notify the
     * adapter itself.
     */
    public List<String> photoList = new ArrayList<>();
    ImageLoader imageloader = ImageLoader.getInstance();
    private Context mContext;
    private DisplayImageOptions options;

    public MessageAddPicAdapter(Context context) {
        mContext = context;
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();

    }

    public List<String> getList() {
        return photoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the root's XML layout params, so full-width params are
        // set explicitly.
        View view = LayoutInflater.from(mContext).inflate(R.layout.unitary_update_the_sun_pic_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoHolder photoHolder = (PhotoHolder) holder;
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) photoHolder.add_advert_phote_image.getLayoutParams();//取控件ImageView当前的布局参数 
        // Cells are square. Example: with a 1080 px display at density 3, 100dp is 300 px, so each
        // side is (1080 - 300) / 3 = 260 px.
        layout.width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(mContext, 100)) / column;// 控件的强制宽度 
        layout.height = layout.width;
        // Positions 2, 5 and 8 end a row of three, so they get no right margin. All other cells
        // get 10dp.
        if (position % 3 != 2) {
            layout.rightMargin = DipToPx.dip2px(mContext, 10);
        } else {
            layout.rightMargin = 0;
        }
        // Only the last row loses its bottom margin. Example: with 7 items the last row index is
        // (7 - 1) / 3 = 2, so only position 6 gets 0 and positions 0 to 5 get 10dp.
        if (position / 3 != (getItemCount() - 1) / 3) {
            layout.bottomMargin = DipToPx.dip2px(mContext, 10);
        } else {
            layout.bottomMargin = 0;
        }

        photoHolder.add_advert_phote_image.setLayoutParams(layout);
        if (!photoList.get(position).startsWith(NetworkConstants.PATH)) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + photoList.get(position),
                    photoHolder.add_advert_phote_image, ImageLoaderUtils.createOptions(R.drawable.add_branch_ic));

        } else {
            Glide.with(mContext).load(photoList.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoHolder.add_advert_phote_image);
        }
        // The position and listener are reset on every bind because holders are recycled across
        // positions.
        photoHolder.setPosition(position);
        photoHolder.setOnRecyclerViewListener(onRecyclerViewListener);
    }

    @Override
    public int getItemCount() {
        // Caps the grid at nine cells. Entries beyond the ninth stay in photoList but are never
        // bound.
        return (photoList.size() <= 9 ? photoList.size() : 9);
    }

    /**
     * Appends an empty entry at the end, then rebinds from that index onward.
     */
    public void addPhoto() {
        int offest = photoList.size();
        photoList.add("");
        notifyItemInserted(offest);
        notifyItemRangeChanged(offest, getItemCount());
    }

    public void addPhoto(List<String> list) {
        photoList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserts before the current last entry, so that entry stays last. Example: ["a", ""] becomes
     * ["a", "x", ""]. On an empty list the index is -1 and add throws IndexOutOfBoundsException.
     */
    public void addPhoto(String picFiles) {
        int offest = photoList.size();
        photoList.add(offest - 1, picFiles);
        notifyItemInserted(offest - 1);
        notifyItemRangeChanged(offest - 1, getItemCount());
    }

    /**
     * Throws for an index outside the list. After the targeted notifications, notifyDataSetChanged
     * also rebinds every cell, which recomputes the margins that depend on the last row.
     */
    public void removePhoto(int i) {
        photoList.remove(i);
        notifyItemRemoved(i);
        notifyItemRangeChanged(i, getItemCount());
        notifyDataSetChanged();
    }

    private class PhotoHolder extends BaseHolder {
        private ImageView add_advert_phote_image;

        public PhotoHolder(View view) {
            super(view);
            add_advert_phote_image = (ImageView) view.findViewById(R.id.add_advert_phote_image);
            // root_layout is not declared in PhotoHolder, so it is a field inherited from
            // BaseHolder.
            root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
        }

        @Override
        public BaseRecyclerAdapter.OnRecyclerViewListener getOnRecyclerViewListener() {
            // Returns null here. onBindViewHolder supplies the listener through
            // setOnRecyclerViewListener instead.
            return null;
        }
    }

}
