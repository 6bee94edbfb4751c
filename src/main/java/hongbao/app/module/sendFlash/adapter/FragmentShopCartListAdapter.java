/*
 * Backs a shopping-cart ListView of ShopCartListBean rows. Each row shows a picture, name, price
 * and count, and the user can raise or lower the count or tick the row. Ticked rows are held in
 * selectMap, keyed by list position, and that selection is shared with the FragmentShopCart
 * screen. Each tick or untick, and each count change on a ticked row, calls back through
 * FragmentShopCart.instance to recompute the screen's totals, and ticks also update its select-all
 * state. The screen works the other way through chooseAll, getSelectIds, delSelect and freshList,
 * which change dataList or selectMap and then redraw the list.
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
import hongbao.app.module.sendFlash.activity.FragmentShopCart;
import hongbao.app.module.sendFlash.activity.ShopCart;
import hongbao.app.module.sendFlash.bean.ShopCartListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FragmentShopCartListAdapter extends BaseAdapter {
    /**
     * Backing rows. After setDataList this is the caller's own list object, not a copy, so
     * addDataList and the delete methods also change the caller's list.
     */
    public List<ShopCartListBean> dataList = new ArrayList<ShopCartListBean>();

    private Handler handler;
    private Context context;
    /**
     * Ticked rows, keyed by their position in dataList when they were ticked. The size of this map
     * is compared with dataList's size to decide the select-all state.
     */
    public HashMap<Integer,ShopCartListBean> selectMap = new HashMap<>();
    /**
     * When true, each row shows its tick area. setIsEdit does not redraw, so the caller must
     * trigger a redraw for the change to show.
     */
    private boolean isEdit;

    /**
     * Index that freshList removes. The caller sets it before calling freshList.
     */
    public int delposition;

    private ListView swipeListView;


    public FragmentShopCartListAdapter(Context context, ListView listview) {
        this.context = context;
        this.swipeListView = listview;
    }

    /**
     * Replaces the whole list and redraws. The current selection is kept as it is.
     */
    public void setDataList(List<ShopCartListBean> list, Handler handler) {
        this.handler = handler;
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * A null or empty batch returns early, so the handler is not replaced and no redraw happens.
     */
    public void addDataList(List<ShopCartListBean> list, Handler handler) {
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
    public ShopCartListBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever rows are removed above a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final CartItemHolder holder;
        // Inflates and caches the child views only for a new row. A recycled view brings back its
        // holder through the tag, so everything below must set every field and listener again for
        // the current position.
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
        // The listeners below capture this bean and position. Each bind replaces them, so a
        // recycled row never acts on its previous item.
        final ShopCartListBean bean = dataList.get(position);
        // The image is loaded from IMG_SERVE joined with the bean's picture path, with the loading
        // drawable shown until it arrives.
        ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + bean.getPic(),holder.iv_img, ImageLoaderUtils.createRGBOptions(R.drawable.onloading_img));
        holder.name.setText(bean.getName());
        holder.price.setText("¥" + bean.getPrice());
        holder.tv_count.setText(bean.getNum());
        // Adds one to the count, which is stored as a string. For example, "3" is parsed to 3,
        // incremented to 4, and written back as "4".
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count must parse as an integer. A non-numeric value throws
                // NumberFormatException here.
                int count_num = Integer.parseInt(bean.getNum());
                dataList.get(position).setNum((++count_num)+"");
                // Bottom totals are refreshed only when this row is selected.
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
                // The count has a floor of 1. At 1 a toast ("quantity cannot be less than 1") is
                // shown and nothing is changed or redrawn.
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

        // The tick area appears only in edit mode.
        if(isEdit){
            holder.ll_select_area.setVisibility(View.VISIBLE);
        }else{
            holder.ll_select_area.setVisibility(View.GONE);
        }

        // The icon follows selectMap rather than the view, so a recycled row never shows the old
        // row's tick.
        if(selectMap.containsKey(position)){
            holder.select.setBackgroundResource(R.drawable.project_right_check);
        }else{
            holder.select.setBackgroundResource(R.drawable.project_right_uncheck);
        }

        holder.ll_select_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles this position, then refreshes the screen's totals before its select-all
                // state.
                if(selectMap.containsKey(position)){
                    selectMap.remove(position);
                }else{
                    selectMap.put(position,bean);
                }
                freshBottomData();
                // Select-all turns on only when every row is ticked. With 3 rows and 2 ticked,
                // ticking the third gives 3 == 3, so freshChooseAll(true) is called. Unticking any
                // row turns it off.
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
     * Removes the row at delposition. Removing by index throws IndexOutOfBoundsException if
     * delposition is not below the list size.
     */
    public void freshList() {
        dataList.remove(delposition);
        notifyDataSetChanged();
    }


    /**
     * Always clears the selection first. With isAll set, it then ticks every row under its current
     * index, so the map's size equals the list's size.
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
    * Joins the ticked beans' ids with commas in the HashMap's iteration order. For example, ids 5
    * and 9 build "5,9," and the last comma is cut to give "5,9". With nothing ticked the result is
    * the empty string.
    */
   public String getSelectIds(){
        String ids = "";
       Iterator iter = selectMap.entrySet().iterator();
       while (iter.hasNext()) {
           Map.Entry entry = (Map.Entry) iter.next();
           ShopCartListBean bean = (ShopCartListBean) entry.getValue();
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
     * Removes each ticked bean from dataList by object, not by index, so the order of removal does
     * not shift later targets. It then clears the selection and redraws.
     */
    public void delSelect(){
        Iterator iter = selectMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ShopCartListBean bean = (ShopCartListBean) entry.getValue();
            dataList.remove(bean);
        }
        clearSelect();
        notifyDataSetChanged();
    }


    /**
     * Cached child views of one row, stored as the row view's tag.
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
        // Needs FragmentShopCart.instance to be set. Otherwise this call throws
        // NullPointerException.
        FragmentShopCart.instance.freshBottomData();
    }

    /**
     * Sets that screen's select-all control and flag.
     */
    protected void freshChooseAll(boolean all) {
        // Updates both the screen's select-all control and its isAll flag, so the two stay in
        // step.
        FragmentShopCart.instance.freshChooseAll(all);
        FragmentShopCart.instance.isAll = all;
    }
}
