/*
 * Binds ExpressService's list of express records to rows showing the company, the waybill number
 * and a time, with a ViewHolder kept as each row's tag. Whether the delete button shows is read
 * from the static ExpressService.delete on every bind, so rows only follow a change of that flag
 * once the list is redrawn. A delete click only calls back ExpressService.cancelDialog with the
 * record id; removing the row is left to that screen.
 */
package hongbao.app.module.sendFlash.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.module.sendFlash.activity.ExpressService;
import hongbao.app.module.sendFlash.bean.UserSendExpressList;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's pick-up express records. In edit mode (ExpressService.delete == 1) each row shows a
 * delete button that asks ExpressService to confirm and delete the record.
 */
public class UserSendExpressAdapter extends BaseAdapter {

    /**
     * Serves both as the context for inflating rows and as the receiver of delete clicks.
     */
    private ExpressService context;
    /**
     * Starts empty so the list shows no rows before setList; a null list passed later also counts
     * as zero rows.
     */
    private List<UserSendExpressList> list = new ArrayList<>();

    public UserSendExpressAdapter(ExpressService context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so rows it appends show after notifyDataSetChanged.
     */
    public void setList(List<UserSendExpressList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public UserSendExpressList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_send_express_item, null);
            holder = new ViewHolder();
            holder.tv_express_name = (TextView) convertView.findViewById(R.id.tv_express_name);
            holder.tv_waybill_num = (TextView) convertView.findViewById(R.id.tv_waybill_num);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserSendExpressList bean = getItem(position);
        holder.tv_express_name.setText(bean.getExpressName());
        holder.tv_waybill_num.setText("运单号:" + bean.getWaybillNum());
        // Falls back to createDate when time is null or empty: a time of "" shows createDate,
        // while a time of "10:30" shows itself.
        holder.tv_time.setText(bean.getTime() != null && bean.getTime().length() > 0 ? bean.getTime() : bean.getCreateDate());
        holder.tv_delete.setVisibility(ExpressService.delete == 1 ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind because a recycled row may now show another record;
        // it captures this position's bean.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.cancelDialog(bean.getId());
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_express_name;
        TextView tv_waybill_num;
        TextView tv_time;
        TextView tv_delete;
    }
}
