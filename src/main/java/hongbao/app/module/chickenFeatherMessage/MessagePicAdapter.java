/*
 * Feeds a RecyclerView grid of up to nine local photos held in photoList and lays each cell out as
 * a square tile, three per row. Callers add entries through the two addPhoto overloads and remove
 * them with removePhoto, and each of these notifies the adapter so bound cells get their size and
 * margins recomputed. Glide loads each entry's path into the holder's image. getItemCount caps
 * what is shown at nine even when photoList holds more.
 */
package hongbao.app.module.chickenFeatherMessage;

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
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.widgets.album.LocalImageHelper;

import java.util.ArrayList;
import java.util.List;

public class MessagePicAdapter extends BaseRecyclerAdapter {

	/**
	 * Public and also returned by getList, so callers can read and change it directly; changes
	 * made that way reach the view only after a notify call.
	 */
	public List<LocalImageHelper.LocalFile> photoList = new ArrayList<>();
	private static final int column = 4;
	private Context mContext;

	ImageLoader imageloader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).build();

	public MessagePicAdapter(Context context) {

		mContext = context;
	}

	public List<LocalImageHelper.LocalFile> getList() {
		return photoList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.unitary_update_the_sun_pic_item, null);
		// MATCH_PARENT width with WRAP_CONTENT height lets the row height follow the square image
		// size set in onBindViewHolder.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		return new PhotoHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PhotoHolder photoHolder = (PhotoHolder) holder;
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) photoHolder.add_advert_phote_image
				.getLayoutParams();
		// Three tiles share the display width minus 60dp. For example, if dip2px turns 60dp into
		// 180px on a 1080px display, each side is (1080 - 180) / 3 = 300px.
		layout.width = (App.getInstance().getDisplayWidth() - DipToPx.dip2px(
				mContext, 60)) / 3;
		layout.height = layout.width;
		// Only the third column (position % 3 == 2) drops the 10dp right gap, so the tiles end
		// flush with the right edge.
		if (position % 3 != 2) {
			layout.rightMargin = DipToPx.dip2px(mContext, 10);
		} else {
			layout.rightMargin = 0;
		}
		// The row of an item is position / 3, and the last row is (getItemCount() - 1) / 3. With 7
		// items, position 6 is alone in row 2 and gets no bottom gap, while positions 0 to 5 get
		// 10dp.
		if (position / 3 != (getItemCount() - 1) / 3) {
			layout.bottomMargin = DipToPx.dip2px(mContext, 10);
		} else {
			layout.bottomMargin = 0;
		}
		photoHolder.add_advert_phote_image.setLayoutParams(layout);
		Glide.with(mContext).load(photoList.get(position).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoHolder.add_advert_phote_image);
			photoHolder.setPosition(position);
			photoHolder.setOnRecyclerViewListener(onRecyclerViewListener);
	}

	@Override
	public int getItemCount() {
		return photoList.size() <= 9 ? photoList.size() : 9;
	}

	public void addPhoto() {
		// When the list already holds 9 or more entries, the new item lies past the shown range,
		// so no insert is announced.
		int offest = photoList.size();
		photoList.add(new LocalImageHelper.LocalFile());
		if (offest < 9) {
			notifyItemInserted(offest);
			notifyItemRangeChanged(offest, getItemCount());
		}
	}

	public void addPhoto(LocalImageHelper.LocalFile picFiles) {
		int offest = photoList.size();
		// Inserts just before the current last entry, so whatever sits last stays last. The list
		// must already hold at least one entry, because adding at index -1 throws
		// IndexOutOfBoundsException.
		photoList.add(offest - 1, picFiles);
		notifyItemInserted(offest - 1);
		notifyItemRangeChanged(offest, getItemCount());
	}

	public void removePhoto(int i) {
		photoList.remove(i);
		notifyItemRemoved(i);
		notifyItemRangeChanged(i, getItemCount());
		// The full refresh rebinds every cell, because the margins depend on position and item
		// count and shift for every item after the removed one.
		notifyDataSetChanged();

	}

	private class PhotoHolder extends BaseHolder {
		private ImageView add_advert_phote_image;

		public PhotoHolder(View view) {
			super(view);

			add_advert_phote_image = (ImageView) view
					.findViewById(R.id.add_advert_phote_image);
			root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
		}

		@Override
		public OnRecyclerViewListener getOnRecyclerViewListener() {
			return null;
		}

	}
}
