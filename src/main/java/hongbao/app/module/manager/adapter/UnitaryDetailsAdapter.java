/*
 * Lists YetJoinListBean entries (nickname, time and a highlighted join count) in an AdapterView,
 * and always reports at least one row. When the list is empty, that single row shows only its
 * bottom section. Otherwise every row shows its top section, and only the last row also shows the
 * bottom section. setList replaces the list and addList appends to it in place; both trigger a
 * redraw.
 */
package hongbao.app.module.manager.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.module.manager.bean.YetJoinListBean;

import java.util.ArrayList;
import java.util.List;

public class UnitaryDetailsAdapter extends BaseAdapter {
	private List<YetJoinListBean> hometownItems = new ArrayList<YetJoinListBean>();
	private Context context;
	private int width;
	private DisplayImageOptions options;
	public UnitaryDetailsAdapter(Context context) {
		this.context = context;
		this.options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();
		this.width = App.getInstance().getDisplayWidth();
	}
	public void setList(List<YetJoinListBean> list){
		this.hometownItems = list;
		notifyDataSetChanged();
	}

	public void addList(List<YetJoinListBean> list){
		this.hometownItems.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list still yields one row, which getView fills with the bottom section alone.
		// getItem returns null for that row.
		return hometownItems.size() == 0 ? 1: hometownItems.size();
	}

	@Override
	public Object getItem(int position) {
		return hometownItems.size() == 0 ? null : hometownItems.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.unitary_yet_join_item,
				null );
			viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_description);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.people = (TextView) convertView.findViewById(R.id.tv_people);
			viewHolder.bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
			viewHolder.top = (LinearLayout) convertView.findViewById(R.id.ll_top);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		if (hometownItems.size() != 0){
			viewHolder.top.setVisibility(View.VISIBLE);
			final YetJoinListBean hometownItem = hometownItems.get(position);
			viewHolder.desc.setText(hometownItem.getNickname());
			viewHolder.time.setText(hometownItem.getAdd_time());
			SpannableStringBuilder spannableString = new SpannableStringBuilder("参与"+hometownItem.getJoinNum()+"人次");
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
			// Colours only the number. The text is two fixed characters, then the count, then two
			// more fixed characters, so the span runs from index 2 to length minus 2. Example: a
			// count of 15 gives a 6-character string and a red span over indices 2 to 4.
			spannableString.setSpan(span, 2, spannableString.length() - 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.people.setText(spannableString);


			// The bottom section appears only under the last item. Other rows hide it explicitly,
			// so a recycled view that was last in the list does not keep it.
			if (position == hometownItems.size()-1){
				viewHolder.bottom.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bottom.setVisibility(View.GONE);

			}

			
		} else {
			// Empty state: shows the bottom section and hides the top one, which has no item to
			// display.
			viewHolder.bottom.setVisibility(View.VISIBLE);
			viewHolder.top.setVisibility(View.GONE);

		}
		return convertView;
	}

	class ViewHolder {
		TextView desc,time,people;
		LinearLayout bottom,top;

	}
}
