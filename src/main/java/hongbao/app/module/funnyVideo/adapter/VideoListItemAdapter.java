/*
 * Backs a scrolling list of videos in which each row shows a thumbnail, a title and, when
 * non-zero, a play count. Data arrives through setList, which replaces the list, or addList, which
 * appends to it, and both ask the view to redraw. getView recycles rows through a ViewHolder kept
 * in each row's tag and loads thumbnails asynchronously with Universal Image Loader, prefixing
 * relative picture paths with IMG_SERVE.
 */
package hongbao.app.module.funnyVideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.module.funnyVideo.bean.VideoListBean;

import java.util.ArrayList;
import java.util.List;

public class VideoListItemAdapter<T> extends BaseAdapter {

	/**
	 * setList swaps this reference for the caller's list, so later addList calls append into that
	 * same caller-owned list.
	 */
	public List<VideoListBean> list = new ArrayList<VideoListBean>();

	/**
	 * One shared options object: the loading drawable shows while loading and on failure, images
	 * are cached in memory and on disk, and EXIF orientation is applied.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.onloading_img)
	.showImageOnFail(
			R.drawable.onloading_img)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer())
			.build();
	
	private final int width = App.getInstance().getDisplayWidth();
	

	private Context context;

	public VideoListItemAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setList(List<VideoListBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	public void addList(List<VideoListBean> list) {
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public VideoListBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id; the position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		VideoListItemAdapter<T>.ViewHolder holder;
		final VideoListBean bean = getItem(position);
		// Inflation and view lookup happen only for a fresh row; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.funny_video_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.image);
			holder.tv_description = (TextView) convertView
					.findViewById(R.id.tv_description);
			holder.root_layout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.tv_from_search = (TextView) convertView.findViewById(R.id.tv_from_search);
			holder.rl_tv_list = (RelativeLayout) convertView.findViewById(R.id.rl_tv_list);
			holder.image_background = (ImageView) convertView.findViewById(R.id.image_background);
			holder.iv_finish = (ImageView) convertView.findViewById(R.id.iv_finish);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Tagging the image with this row's bean and resetting it to the placeholder keeps a
		// recycled row from showing the previous item's thumbnail while the new one loads.
		holder.image.setTag(list.get(position));
		holder.image.setImageResource(R.drawable.onloading_img);

		holder.tv_description.setText(bean.getTitle());
		
		// A play count of zero hides the whole count row; a count of 15 shows the row with 15 in
		// its text.
		if (bean.getPlayCount() == 0) {
			holder.rl_tv_list.setVisibility(View.GONE);
			
		}else{
			holder.rl_tv_list.setVisibility(View.VISIBLE);
			holder.tv_from_search.setText("播放"+bean.getPlayCount()+"次");
		}

		

		if (holder.image.getTag() != null
				&& holder.image.getTag().equals(list.get(position))) {
			// Same URL rule as the share screen: paths not starting with "http" are prefixed with
			// IMG_SERVE.
			if(!bean.getPic().startsWith("http"))
				ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE+bean.getPic(), holder.image, options);
			else
				ImageLoader.getInstance().displayImage(bean.getPic(), holder.image, options);
		}

		return convertView;
	}

	/**
	 * Caches each row's child views so findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	private class ViewHolder {
		public ImageView image;
		public TextView tv_description;
		public TextView tv_from_search;
		LinearLayout root_layout;
		RelativeLayout rl_tv_list;
		public ImageView image_background;
		public ImageView iv_finish;
	}

}
