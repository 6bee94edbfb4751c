/*
 * Loads the local pictures once into photos and lets the user toggle them into checked. When 完成 is
 * pressed, checked is written into LocalImageHelper. The grid adapter reads photos for its cells
 * and checked for each tick, so both lists change only before notifyDataSetChanged. The title
 * button shows the running count against maxNum.
 */
package hongbao.app.module.manager.unitary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.album.LocalImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: the device's pictures in a grid. "num" is the most pictures the calling screen may hold
 * and LocalImageHelper's current size what it already holds, so at most num - current size can be
 * checked. 完成 puts the checked pictures into LocalImageHelper.getCheckedItems(), marks the result
 * ok and returns RESULT_OK with the "type" extra handed back unchanged; back returns nothing.
 */
public class SelectPhoto extends BaseActivity {
    private GridView gv_photo;
    private TextView tv_empty;
    private TextView tv_right;
    /**
     * All pictures LocalImageHelper.loadImages returned, in its order.
     */
    private List<LocalImageHelper.LocalFile> photos = new ArrayList<LocalImageHelper.LocalFile>();
    /**
     * Checked pictures in tap order. Membership is tested with List.contains, so it relies on
     * LocalFile equality.
     */
    private List<LocalImageHelper.LocalFile> checked = new ArrayList<LocalImageHelper.LocalFile>();
    private PhotoAdapter adapter;
    /**
     * Remaining slots, computed once: "num" 9 with 4 already held gives 5. It is zero or negative
     * when the caller already holds num or more, and then every new check is refused.
     */
    private int maxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo);
        setTitleContent(0, "选择图片", "完成");
        maxNum = getIntent().getIntExtra("num", 9) - LocalImageHelper.getInstance().getCurrentSize();
        initView();
        initData();
    }

    private void initView() {
        tv_right = (TextView) findViewById(R.id.tv_title_right);
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        adapter = new PhotoAdapter(this);
        gv_photo.setAdapter(adapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalImageHelper.LocalFile file = photos.get(position);
                // A checked picture can always be unchecked, even at the limit.
                if (checked.contains(file)) {
                    checked.remove(file);
                } else if (checked.size() >= maxNum) {
                    // The message quotes the full "num" limit, not maxNum. With 9 allowed and 4
                    // held, the sixth check shows 最多只能选择9张图片.
                    showText("最多只能选择" + getIntent().getIntExtra("num", 9) + "张图片");
                    return;
                } else {
                    checked.add(file);
                }
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        // Sets the plain 完成 text before any picture is checked.
        showCount();
    }

    private void initData() {
        photos.clear();
        // photos is refilled rather than replaced, because the adapter reads this same list
        // object.
        photos.addAll(LocalImageHelper.getInstance().loadImages(this));
        adapter.notifyDataSetChanged();
        tv_empty.setVisibility(photos.size() > 0 ? View.GONE : View.VISIBLE);
        // With no pictures, the grid is hidden and only the empty text shows.
        gv_photo.setVisibility(photos.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showCount() {
        // Reads, for example, 完成(3/5) with 3 checked out of 5 slots. Math.max keeps a negative
        // maxNum from being shown.
        tv_right.setText(checked.size() > 0 ? "完成(" + checked.size() + "/" + Math.max(maxNum, 0) + ")" : "完成");
    }

    @Override
    protected void rightClick() {
        LocalImageHelper helper = LocalImageHelper.getInstance();
        // Clearing first makes the helper hold exactly this screen's picks, dropping any earlier
        // checked items.
        helper.getCheckedItems().clear();
        helper.getCheckedItems().addAll(checked);
        // The ok flag is true only when at least one picture was checked, while RESULT_OK is
        // returned either way.
        helper.setResultOk(checked.size() > 0);
        Intent data = new Intent();
        // The result carries back the same "type" the request gave.
        data.putExtra("type", getIntent().getStringExtra("type"));
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        private Context context;
        private int size;

        PhotoAdapter(Context context) {
            this.context = context;
            // Cells are square, a third of the screen width: a 1080 px screen gives 360 by 360.
            size = getDisplayMetrics().widthPixels / 3;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_photo_item, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                holder = new ViewHolder();
                holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.check = (ImageView) convertView.findViewById(R.id.iv_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LocalImageHelper.LocalFile file = photos.get(position);
            ImageLoader.getInstance().displayImage(file.getThumbnailUri(), holder.photo, ImageLoaderUtils.createOptions(R.drawable.default_img));
            // Tick state is recomputed on every bind, so a recycled cell never keeps another
            // picture's tick.
            holder.check.setImageResource(checked.contains(file) ? R.drawable.project_right_check : R.drawable.project_right_uncheck);
            return convertView;
        }

        private class ViewHolder {
            ImageView photo, check;
        }
    }
}
