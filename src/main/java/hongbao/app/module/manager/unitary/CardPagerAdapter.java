package hongbao.app.module.manager.unitary;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.module.manager.bean.UnitaryListBean;
import hongbao.app.module.sendFlash.adapter.CardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of one-yuan product cards for Unitary. Tapping a card opens UnitaryDetails with the
 * product id and records the card in Unitary.oprate_position, so Unitary can refresh its count
 * on return.
 */
public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * The list shown; Unitary repeats its reply many times in it, with the same bean objects.
     */
    public List<UnitaryListBean> list = new ArrayList<>();
    private List<CardView> mViews = new ArrayList<>();
    private float mBaseElevation;
    private Unitary context;

    public CardPagerAdapter(Unitary context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself and makes one empty card slot per page.
     */
    public void setList(List<UnitaryListBean> list) {
        this.list = list;
        mViews = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            mViews.add(null);
        }
        notifyDataSetChanged();
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    /**
     * Returns null for a page that is not built or out of range.
     */
    @Override
    public CardView getCardViewAt(int position) {
        if (position < 0 || position >= mViews.size()) {
            return null;
        }
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Rebuilds every page on notifyDataSetChanged, so a changed count shows at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.unitary_card_item, container, false);
        container.addView(view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_period = (TextView) view.findViewById(R.id.tv_period);
        TextView tv_join_num = (TextView) view.findViewById(R.id.tv_join_num);
        TextView tv_need_num = (TextView) view.findViewById(R.id.tv_need_num);
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);

        final UnitaryListBean bean = list.get(position);
        String pic = bean.getPic();
        if (pic != null && !pic.startsWith("http")) {
            pic = NetworkConstants.IMG_SERVE + pic;
        }
        ImageLoader.getInstance().displayImage(pic, iv_pic, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
        tv_title.setText(bean.getTitle());
        tv_period.setText("期号:" + (bean.getPeriod() == null ? "" : bean.getPeriod()));
        tv_join_num.setText("总需" + bean.getJoinNum() + "人次");
        tv_need_num.setText("剩余" + needNum(bean) + "人次");

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first index of this bean in the repeated list is also its index in a fresh
                // reply, which is what Unitary reads back on return.
                Unitary.oprate_position = list.indexOf(bean);
                Intent intent = new Intent(context, UnitaryDetails.class);
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });
        if (position < mViews.size()) {
            mViews.set(position, cardView);
        }
        return view;
    }

    /**
     * needNum once Unitary has set it, otherwise joinNum minus yetNum ("100" and "37" give 63).
     */
    private String needNum(UnitaryListBean bean) {
        if (bean.getNeedNum() != null) {
            return bean.getNeedNum();
        }
        try {
            return String.valueOf(Integer.parseInt(bean.getJoinNum()) - Integer.parseInt(bean.getYetNum()));
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (position < mViews.size()) {
            mViews.set(position, null);
        }
    }
}
