/*
 * Shows the names of LetterModelBean items in a list or grid view and marks one position as
 * selected. setDataList swaps in the list and the selected index, then triggers a redraw; getView
 * builds or reuses each row and sets its selection state and text.
 */
package hongbao.app.module.chickenFeatherMessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hongbao.app.R;

import java.util.ArrayList;
import java.util.List;

public class LetterModelTopAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns zero before setDataList is first called.
     */
    private List<LetterModelBean> beanList = new ArrayList<>();
    private int locationPosition;

    public LetterModelTopAdapter(Context c) {
        context = c;
    }

    /**
     * Keeps the caller's list as is, without copying it. An index outside 0..size-1 leaves no row
     * selected.
     */
    public void setDataList(List<LetterModelBean> bean, int mlocationPosition) {
        beanList = bean;
        locationPosition=mlocationPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public LetterModelBean getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        HometownHolder holder;
        // A reused row already holds its holder in its tag, so the lookup by id is skipped.
        if (convertView == null) {
            holder = new HometownHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.letter_model_top_item,null);
            holder.tv_text= (TextView) convertView.findViewById(R.id.tv_text);

            convertView.setTag(holder);
        }else {
            holder = (HometownHolder) convertView.getTag();
        }
        LetterModelBean bean=beanList.get(position);
        // Both branches are needed because a recycled row may still carry the previous row's
        // selected state; with locationPosition 2, only the third row is selected.
        if (position==locationPosition){
            holder.tv_text.setSelected(true);
        }else{
            holder.tv_text.setSelected(false);
        }
        holder.tv_text.setText(bean.getName());
        return convertView;
    }

    private class HometownHolder {
        TextView tv_text;
    }

}
