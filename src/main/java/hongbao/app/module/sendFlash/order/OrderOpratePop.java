/*
 * Shows a full-screen popup menu of order filters over a given anchor view. Any tap first
 * dismisses the popup. The status entries then start MyOrder with an orderStatus extra of "1" to
 * "5", the codes the order list uses for pending payment, awaiting shipment, awaiting receipt,
 * completed and cancelled. The all-orders and cancel entries only close the menu. Callers build it
 * with a Context that can start activities, then call show.
 */
package hongbao.app.module.sendFlash.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import hongbao.app.R;

public class OrderOpratePop implements View.OnClickListener {

    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private Context context;
    private View v;
    
    public OrderOpratePop(Context context,View v){
        this.v = v;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        View view = inflater.inflate(R.layout.order_oprate_pop,null);
        initViews(view);
        // Matching the parent in both directions makes the popup cover the whole window. A
        // background drawable together with outside-touchable and focusable lets a touch outside
        // it or the back key close it.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true); 
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
    }
    
    /**
     * The popup is centred in the anchor's window.
     */
    public void show() {
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        popupWindow.update();
    }

    /**
     * Registers this object as the click handler for all seven menu entries; onClick tells them
     * apart by view id.
     */
    private void initViews(View view){
        view.findViewById(R.id.ll_all_order).setOnClickListener(this);
        view.findViewById(R.id.ll_to_pay).setOnClickListener(this);
        view.findViewById(R.id.ll_wait_get).setOnClickListener(this);
        view.findViewById(R.id.ll_have_finish).setOnClickListener(this);
        view.findViewById(R.id.ll_have_cancel).setOnClickListener(this);
        view.findViewById(R.id.select_cancel).setOnClickListener(this);
        view.findViewById(R.id.ll_send_goods).setOnClickListener(this);
    }
    
    public void dismiss(){
        popupWindow.dismiss();
    }
    
    @Override
    public void onClick(View v) {
        // Dismissing before the switch means every entry closes the menu, including the ones that
        // start MyOrder.
        dismiss();
       switch (v.getId()) {
           //全部订单
           case R.id.ll_all_order : 
               popupWindow.dismiss();
               break;
               //待付款
           case R.id.ll_to_pay :
               context.startActivity(new Intent(context,MyOrder.class).putExtra("orderStatus","1"));
               break;
               //待发货
           case R.id.ll_send_goods : 
               context.startActivity(new Intent(context,MyOrder.class).putExtra("orderStatus","2"));
               break;
           //待收货
           case R.id.ll_wait_get :
               context.startActivity(new Intent(context,MyOrder.class).putExtra("orderStatus","3"));
               break;
               //已完成
           case R.id.ll_have_finish :
               context.startActivity(new Intent(context,MyOrder.class).putExtra("orderStatus","4"));
               break;
           //已取消
           case R.id.ll_have_cancel :
               context.startActivity(new Intent(context,MyOrder.class).putExtra("orderStatus","5"));
               break;
           //取消
           case R.id.select_cancel :
               popupWindow.dismiss();
               break;
       }
       
    }

}
