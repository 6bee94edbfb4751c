/*
 * Works the same way as the other cart adapter, but for ShopCartListZyBean rows and the
 * FragmentShopCartZy screen. Each row shows a picture, title, preferential price, category and
 * count, and the user can change the count or tick the row. Ticks live in selectMap, keyed by
 * position. Each toggle, and each count change on a ticked row, calls FragmentShopCartZy.instance
 * to refresh the totals, and toggles also refresh select-all. The screen in turn uses chooseAll,
 * getSelectIds, delSelect and freshList to change the rows or the selection, and each of these
 * ends with a redraw.
 */
package hongbao.app.module.sendFlash.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.view.CircleImageView;
import hongbao.app.module.sendFlash.activity.FragmentShopCartZy;
import hongbao.app.module.sendFlash.bean.ShopCartListZyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FragmentShopCartListZyAdapter extends BaseAdapter {
    /**
     * Rows being shown. setDataList stores the caller's list itself, so later appends and removals
     * also reach that list.
     */
    public List<ShopCartListZyBean> dataList = new ArrayList<ShopCartListZyBean>();

    private Handler handler;
    private Context context;
    /**
     * Position-keyed selection. It is matched against dataList's size to decide select-all, and it
     * is not cleared when setDataList swaps the rows.
     */
    public HashMap<Integer,ShopCartListZyBean> selectMap = new HashMap<>();
    /**
     * Controls whether the tick areas are visible. It takes effect on the next redraw, because
     * setIsEdit does not notify the list.
     */
    private boolean isEdit;

    /**
     * Row index for freshList to remove, set by the caller beforehand.
     */
    public int delposition;

    private ListView swipeListView;


    public FragmentShopCartListZyAdapter(Context context, ListView listview) {
        this.context = context;
        this.swipeListView = listview;
    }

    public void setDataList(List<ShopCartListZyBean> list, Handler handler) {
        this.handler = handler;
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Ignores a null or empty list without touching the handler or redrawing.
     */
    public void addDataList(List<ShopCartListZyBean> list, Handler handler) {
        if(list == null || list.isEmpty()){
            return;
        }
        this.handler = handler;
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    @Override
    public ShopCartListZyBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final CartItemHolder holder;
        // Inflates only when there is no view to reuse. Otherwise the cached holder comes from the
        // tag, and every view and listener below is set again for this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.send_flash_presell_shop_cart_item, null);
            holder = new CartItemHolder();
            holder.iv_img = (CircleImageView) convertView.findViewById(R.id.img_icon);
            holder.iv_img.setIsCircle(false);
            holder.iv_img.setRoundRect(5);
            holder.name = (TextView) convertView.findViewById(R.id.tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.btn_add = (ImageButton) convertView.findViewById(R.id.button_in);
            holder.btn_minus = (ImageButton) convertView.findViewById(R.id.button_out);
            holder.old_price = (TextView) convertView.findViewById(R.id.tv_old_price);
            holder.tv_count =(TextView) convertView.findViewById(R.id.tv_count);
            holder.ll_select_area = (LinearLayout)convertView.findViewById(R.id.ll_select_area);
            holder.select = (ImageView)convertView.findViewById(R.id.iv_select);

            convertView.setTag(holder);
        } else {
            holder = (CartItemHolder) convertView.getTag();
        }
        final ShopCartListZyBean bean = dataList.get(position);
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(),holder.iv_img, ImageLoaderUtils.createRGBOptions(R.drawable.onloading_img));
        // The old-price view is reused here to show the category ("种类:" means "category:").
        holder.name.setText(bean.getTitle());
        holder.price.setText("¥" + bean.getPref_price());
        holder.old_price.setText("种类:"+bean.getCate());
        holder.tv_count.setText(bean.getNum());
        // Increments the string count, for example "1" to "2". The screen's totals are refreshed
        // only when this position is ticked.
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws NumberFormatException if the count is not a plain integer.
                int count_num = Integer.parseInt(bean.getNum());
                dataList.get(position).setNum((++count_num)+"");
                if(selectMap.containsKey(position)){
                    selectMap.get(position).setNum(count_num+"");
                    freshBottomData();
                }
                notifyDataSetChanged();
            }
        });
        holder.btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count_num = Integer.parseInt(bean.getNum());
                // The count never drops below 1. At 1 only a toast appears, saying the quantity
                // cannot be less than 1.
                if(count_num == 1){
                    Toast.makeText(context,"数量不能小于1",Toast.LENGTH_SHORT).show();
                }else{
                    dataList.get(position).setNum((--count_num)+"");
                    if(selectMap.containsKey(position)){
                        selectMap.get(position).setNum(count_num+"");
                        freshBottomData();
                    }
                    notifyDataSetChanged();
                }
            }
        });

        // Tick areas are visible only in edit mode.
        if(isEdit){
            holder.ll_select_area.setVisibility(View.VISIBLE);
        }else{
            holder.ll_select_area.setVisibility(View.GONE);
        }

        // The tick icon is taken from selectMap each time, so a reused view does not keep the last
        // row's state.
        if(selectMap.containsKey(position)){
            holder.select.setBackgroundResource(R.drawable.project_right_check);
        }else{
            holder.select.setBackgroundResource(R.drawable.project_right_uncheck);
        }

        holder.ll_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds or removes this position from the selection, refreshes the totals, then
                // sets select-all from the counts.
                if(selectMap.containsKey(position)){
                    selectMap.remove(position);
                }else{
                    selectMap.put(position,bean);
                }
                freshBottomData();
                // Select-all is true only when the counts match. For example, with 4 rows and 4
                // ticked it is true. After unticking one, 3 != 4, so it is false.
                if(selectMap.size() == dataList.size()){
                    freshChooseAll(true);
                }else{
                    freshChooseAll(false);
                }
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    /**
     * @return the isEdit
     */
    public boolean isEdit() {
        return isEdit;
    }

    /**
     * @param isEdit
     *            the isEdit to set
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Throws IndexOutOfBoundsException if delposition is out of range for the current list.
     */
    public void freshList() {
        dataList.remove(delposition);
        notifyDataSetChanged();
    }


    /**
     * Resets the selection. With isAll set, it then maps each index 0..size-1 to its bean.
     */
    public  void chooseAll(boolean isAll){
        selectMap.clear();
        if(isAll){
            for(int i = 0 ; i < dataList.size() ; i++){
                selectMap.put(i,dataList.get(i));
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Builds a comma-joined id string with no trailing comma, in HashMap order. For example, ids
     * 2, 7 and 8 give "2,7,8". With no selection it returns the empty string.
     */
    public String getSelectIds(){
        String ids = "";
        Iterator iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ShopCartListZyBean bean = (ShopCartListZyBean) entry.getValue();
            ids+=bean.getId()+",";
        }
        if(ids.isEmpty()){
            return ids;
        }
        return ids.substring(0,ids.length()-1);
    }

    public void clearSelect(){
        selectMap.clear();
    }

    /**
     * Deletes by bean rather than index, so removing one row does not move the target of the next.
     * It then empties the selection and redraws.
     */
    public void delSelect(){
        Iterator iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ShopCartListZyBean bean = (ShopCartListZyBean) entry.getValue();
            dataList.remove(bean);
        }
        clearSelect();
        notifyDataSetChanged();
    }


    /**
     * Child views cached once per inflated row and reused through the tag.
     */
    class CartItemHolder {
        CircleImageView iv_img;
        TextView name,old_price;
        TextView price;
        ImageButton btn_add, btn_minus;
        Button btDelete;
        TextView tv_count;
        LinearLayout ll_select_area;
        ImageView select;
    }


    /**
     * Refreshes the totals of the cart screen these rows belong to.
     */
    protected void freshBottomData() {
        // Relies on FragmentShopCartZy.instance being set, or this call throws
        // NullPointerException.
        FragmentShopCartZy.instance.freshBottomData();
    }

    /**
     * Sets that screen's select-all control and flag.
     */
    protected void freshChooseAll(boolean all) {
        // Keeps the screen's select-all control and its isAll flag in step.
        FragmentShopCartZy.instance.freshChooseAll(all);
        FragmentShopCartZy.instance.isAll = all;
    }
}
