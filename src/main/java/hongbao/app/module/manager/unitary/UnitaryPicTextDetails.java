/*
 * Shows the picture-and-text rows received through the intent in a divider-less list using
 * SendFlashDetailAdapter, with a text view shown in its place when there are no rows.
 */
package hongbao.app.module.manager.unitary;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.module.sendFlash.adapter.SendFlashDetailAdapter;
import hongbao.app.module.sendFlash.bean.SendFlashDetailPicTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文详情 of a treasure product: the picture and text rows passed as the "comments" extra (the
 * detail's picList), shown one under another.
 */
public class UnitaryPicTextDetails extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unitary_pic_text_details);
        setTitleImg(0, "图文详情", 0);
        initView();
    }

    @SuppressWarnings("unchecked")
    private void initView() {
        ListView listView = (ListView) findViewById(R.id.list_view);
        TextView empty = (TextView) findViewById(R.id.tv_empty);
        // The extra comes back as a Serializable and is cast unchecked; a missing extra gives
        // null.
        List<SendFlashDetailPicTextBean> picList = (List<SendFlashDetailPicTextBean>) getIntent().getSerializableExtra("comments");
        if (picList == null) {
            // An absent extra becomes an empty list, so the adapter and the empty check below need
            // no null handling.
            picList = new ArrayList<SendFlashDetailPicTextBean>();
        }
        listView.setDivider(null);
        listView.setAdapter(new SendFlashDetailAdapter(picList, this));
        // The empty text shows only when there are no rows.
        empty.setVisibility(picList.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
