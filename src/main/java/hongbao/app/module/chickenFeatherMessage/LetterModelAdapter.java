package hongbao.app.module.chickenFeatherMessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hongbao.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ready-made texts of one letter category. Items are always LetterModelBean.NameList,
 * whatever T is; the tapped row is marked by the ListView itself.
 */
public class LetterModelAdapter<T> extends BaseAdapter {

    private Context context;
    private List<LetterModelBean.NameList> list = new ArrayList<>();

    public LetterModelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, not a copy. A null list counts as empty.
     */
    public void setList(List<LetterModelBean.NameList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public LetterModelBean.NameList getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.letter_model_item, null);
            holder = new ViewHolder();
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_text.setText(getItem(position).getName());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_text;
    }
}
