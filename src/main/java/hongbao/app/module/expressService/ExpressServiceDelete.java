/*
 * Confirmation screen that deletes one express record, identified by the "id" extra of the
 * launching intent. Cancel closes the screen at once. Confirm sends delExpress, and the screen
 * closes only when that request succeeds.
 */
package hongbao.app.module.expressService;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.ShopModule;

public class ExpressServiceDelete extends BaseActivity {
    private TextView negative_cancle;
    private TextView positive_ok;
    private static final int DELETE_EXPRESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.express_service_delete);
        initView();
    }

    private void initView() {
        negative_cancle = (TextView) findViewById(R.id.negative_cancle);
        positive_ok = (TextView) findViewById(R.id.positive_ok);

        //取消
        negative_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //删除
        positive_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the intent at click time, and the screen stays open until
                // the response arrives.
                ShopModule.getInstance().delExpress(new ResultHandler(DELETE_EXPRESS),getIntent().getStringExtra("id"));
            }
        });
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum){
            // Only the delete tag exists, and a success just closes the screen.
            case DELETE_EXPRESS:
                finish();
                break;
        }
    }
}
