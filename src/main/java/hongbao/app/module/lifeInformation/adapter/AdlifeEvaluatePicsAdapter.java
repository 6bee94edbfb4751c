/*
 * Turns an evaluation's picture beans into a list of their address strings, in the same order. It
 * hands that list to EvaluatePicsAdapter, which does all the displaying.
 */
package hongbao.app.module.lifeInformation.adapter;

import android.content.Context;

import hongbao.app.module.sendFlash.adapter.EvaluatePicsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures of one life service evaluation: EvaluatePicsAdapter over the pictures'
 * addresses.
 */
public class AdlifeEvaluatePicsAdapter extends EvaluatePicsAdapter {

    public AdlifeEvaluatePicsAdapter(List<AdLifeEvaluateListBean.PicListBean> list, Context context) {
        // The conversion is a static helper because it has to run before super is called.
        super(pics(list), context);
    }

    /**
     * Builds a new list, so later changes to the bean list do not reach the grid. A null entry's
     * pic is copied as null. The list itself must not be null.
     */
    private static List<String> pics(List<AdLifeEvaluateListBean.PicListBean> list) {
        List<String> pics = new ArrayList<String>();
        for (AdLifeEvaluateListBean.PicListBean bean : list) {
            pics.add(bean.getPic());
        }
        return pics;
    }
}
