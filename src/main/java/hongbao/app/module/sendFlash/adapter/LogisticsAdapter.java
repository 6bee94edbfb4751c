/*
 * Lists logistics tracking entries as a vertical timeline, one row per LogisticsBean.WuLiuContent.
 * setList replaces the data and triggers a redraw. getView reuses row views through a ViewHolder
 * kept in the tag, styles each row by its place in the list, then fills in the entry's text and
 * its time split into two parts.
 */
package hongbao.app.module.sendFlash.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.module.sendFlash.bean.LogisticsBean;

import java.util.List;

/**
 * 物流信息适配器
 */
public class LogisticsAdapter extends BaseAdapter {

    private List<LogisticsBean.WuLiuContent> list;

    public void setList(List<LogisticsBean.WuLiuContent> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows nothing before setList runs.
        return list == null ? 0 : list.size();
    }

    @Override
    public LogisticsBean.WuLiuContent getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_flash_logistics_item, null);
            holder=new ViewHolder();
            holder.bottom = convertView.findViewById(R.id.v_bottom);
            holder.top = convertView.findViewById(R.id.v_top);

            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.timeDetail = (TextView) convertView.findViewById(R.id.tv_time_detail);
            holder.dian = (ImageView) convertView.findViewById(R.id.img_dian);


            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        //动态控制控件的显示与隐藏
        if (position == 0){ //只有底部显示
            // The first row hides the connector above its dot with INVISIBLE, which keeps its
            // space, and uses the current-step dot with darker text; later rows use the older dot
            // with grey text. Every branch sets all six properties because a recycled row keeps
            // whatever the previous item left on it.
            holder.top.setVisibility(View.INVISIBLE);
            holder.dian.setImageResource(R.drawable.send_flash_logistics_link);
            holder.bottom.setVisibility(View.VISIBLE);
            holder.content.setTextColor(Color.parseColor("#000000"));
            holder.time.setTextColor(Color.parseColor("#000000"));
            holder.timeDetail.setTextColor(Color.parseColor("#353535"));
        }else if (position !=0 &&  position == (getCount()-1) ){ //只有顶部显示
            // Reached only for the last row when the list has two or more entries, since a
            // one-entry list takes the first branch. Its lower connector is GONE, so it takes no
            // space and the line ends at the last dot.
            holder.top.setVisibility(View.VISIBLE);
            holder.dian.setImageResource(R.drawable.send_flash_logistics_link_old);
            holder.bottom.setVisibility(View.GONE);
            holder.content.setTextColor(Color.parseColor("#888888"));
            holder.time.setTextColor(Color.parseColor("#888888"));
            holder.timeDetail.setTextColor(Color.parseColor("#888888"));
        }else {
            // Middle rows show both connector pieces so the line runs through the dot.
            holder.top.setVisibility(View.VISIBLE);
            holder.dian.setImageResource(R.drawable.send_flash_logistics_link_old);
            holder.bottom.setVisibility(View.VISIBLE);
            holder.content.setTextColor(Color.parseColor("#888888"));
            holder.time.setTextColor(Color.parseColor("#888888"));
            holder.timeDetail.setTextColor(Color.parseColor("#888888"));
        }

        final LogisticsBean.WuLiuContent bean = getItem(position);
        //文字
        holder.content.setText(bean.getContext());
        // The first ten characters of the time go to the date view and everything from index 11 on
        // goes to the detail view, skipping the character at index 10. For a 19-character time,
        // indexes 0 to 9 and 11 to 18 are shown, so the time must be at least 11 characters long.
        holder.time.setText(bean.getTime().substring(0,10));
        holder.timeDetail.setText(bean.getTime().substring(11,bean.getTime().length()));
        return convertView;
    }

    /**
     * Holds the row's views, found once at inflation: the two connector pieces, the dot and three
     * text views.
     */
    private class ViewHolder{
        private View top;
        private View bottom;
        private TextView content;
        private TextView time;
        private TextView timeDetail;
        private ImageView dian;

    }
}
