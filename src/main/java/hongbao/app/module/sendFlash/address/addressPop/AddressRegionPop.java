/*
 * Shows a full-screen popup holding an AddressWheelView of region entries and reports the user's
 * choice through RegionPopListener. The constructor wires the wheel and buttons in initViews, then
 * wraps the view in a PopupWindow whose dismiss callback forwards to iDimiss. Callers set the
 * listener, may swap entries with setList, then call show; confirm passes the selection to region
 * without closing the popup.
 */
package hongbao.app.module.sendFlash.address.addressPop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import hongbao.app.R;
import hongbao.app.common.widgets.view.AddressWheelView;
import hongbao.app.module.sendFlash.bean.AddressListBean;

import java.util.List;

public class AddressRegionPop {
	private RegionPopListener listener;
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private View v;
	/**
	 * initViews reads this list, so the constructor assigns it before calling initViews.
	 */
	private List<AddressListBean> list;

	public AddressRegionPop(Context ctx, final View v, List<AddressListBean> regionList, int w, int h) {
		this.v = v;
		this.list = regionList;
		this.inflater = LayoutInflater.from(ctx);
		View vPop = inflater.inflate(R.layout.send_flash_address_region_pop, null);
		initViews(vPop);
		popupWindow = new PopupWindow(vPop, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The background drawable plus outside-touchable lets a touch outside dismiss the popup,
		// which then reaches iDimiss.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.iDimiss(AddressRegionPop.this);
				}
			}
		});
	}

	public void setList(List<AddressListBean> list) {
		this.list = list;
		AddressWheelView wv = (AddressWheelView)popupWindow.getContentView().findViewById(R.id.wv_region);
		wv.setItems(list);
		// Selection resets to the first entry whenever the entries are replaced.
		wv.setSeletion(0);
	}

	public void setListener(RegionPopListener listener) {
		this.listener = listener;
	}

	public void show() {
		popupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.update();
	}

	/**
	 * Here v is the inflated popup root, not the anchor field.
	 */
	private void initViews(View v) {
		final AddressWheelView wv = (AddressWheelView)v.findViewById(R.id.wv_region);
		wv.setOffset(2);
		wv.setItems(list);
		wv.setSeletion(0);

		v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		v.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null selection is ignored, and nothing here dismisses the popup after a
				// commit.
				if (wv.getSeletedItem() != null && listener != null) {
					listener.region(AddressRegionPop.this, wv.getSeletedItem());
				}
			}
		});
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public interface RegionPopListener {
		/**
		 * 市级
		 * @param pop
		 */
		void region(AddressRegionPop pop, AddressListBean bean);

		/**
		 * pop消失
		 * @param pop
		 */
		void iDimiss(AddressRegionPop pop);
	}
}
