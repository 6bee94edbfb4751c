/*
 * Lists the user's addresses from ShopModule.addressListZy and reloads them on every onResume and
 * after AddressZyModify returns RESULT_OK. The "from" extra sets the mode. With 1, tapping a row
 * asks for confirmation and then calls expressEventAdd, and success sets
 * FragmentExpressService.ifResume and finishes. With 2 or 3, tapping a row returns the bean and
 * the row count and stores the id in App.idSelect. The adapter is given the handler, which reloads
 * the list on its messages. The static instance exposes editAddress to other classes.
 */
package hongbao.app.module.sendFlash.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.module.expressService.FragmentExpressService;
import hongbao.app.module.sendFlash.activity.PayOrder;
import hongbao.app.module.sendFlash.bean.AddressListBean;
import hongbao.app.module.sendFlash.bean.SendFlashTopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类描述的是：地址列表
 */
public class AddressZyList extends BaseActivity implements View.OnClickListener {
    private Button addAddress;
    private ListView listView;
    private List<AddressListBean> addressListBeanList;
    private AddressListZyAdapter<SendFlashTopicBean> adapter;
    /**
     * ADDRESS and EXPRESS_EVENT_ADD are ResultHandler codes for successHandle, and
     * EXPRESS_EVENT_ADD is also a handler message. TO_MODIFY_ADDRESS is the request code that
     * onActivityResult checks.
     */
    public static final int ADDRESS = 0;
    public static final int EXPRESS_EVENT_ADD = 1;
    public static final int TO_MODIFY_ADDRESS = 2;
    public static final int ADDRESS_SET = 5;
    public static final int ADDRESS_SET_FAIELD = 4;
    /**
     * Set in onCreate to the latest instance and cleared in onDestroy.
     */
    public static AddressZyList instance;
    /**
     * Stores the tapped row so the dialog's OK callback later acts on that same row.
     */
    private int currentPosition;

    /**
     * Passed to the adapter through setList. ADDRESS_SET shows a message and reloads the list, and
     * EXPRESS_EVENT_ADD calls initData.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADDRESS_SET:
                    showText("设置默认地址成功");
                    ShopModule.getInstance().addressListZy(new ResultHandler(ADDRESS));
                    break;
                case 2:
                    AddressZyList.this.checkError((VolleyError) msg.obj);
                    break;
                case EXPRESS_EVENT_ADD:
                    initData();
            }
        }


    };
    /**
     * Ids compared with App.getInstance().idSelect when leaving the screen; this class only reads
     * the list.
     */
    public List<String> deleteList = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.send_flash_address_list);
        initContext();

    }

    /**
     * 全局控件初始化
     */
    private void initContext() {
        setTitleImg(R.drawable.back_button, "我的地址", 0);
        addAddress = (Button) findViewById(R.id.bt_add_address);
        addAddress.setOnClickListener(this);
        // Any other "from" value leaves the button text from the layout.
        if (getIntent().getIntExtra("from", 0) == 1)
            addAddress.setText("新增取件地址");
        else if (getIntent().getIntExtra("from", 0) == 2 || getIntent().getIntExtra("from", 0) == 3)
            addAddress.setText("新增地址");
        listView = (ListView) findViewById(R.id.alv_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPosition = position;
                if (getIntent().getIntExtra("from", 0) == 1)
                    confirmDialog();
                else if (getIntent().getIntExtra("from", 0) == 2 || getIntent().getIntExtra("from", 0) == 3) {
                    Intent intent = new Intent();
                    // The bean is taken from the adapter at the tapped position, and "status"
                    // passes the current number of rows.
                    AddressListBean bean = adapter.getItem(currentPosition);
                    intent.putExtra("address", bean);
                    intent.putExtra("status", adapter.getCount());
                    setResult(RESULT_OK, intent);
                    App.getInstance().idSelect = bean.getId();
                    finish();
                }
            }
        });
    }

    @Override
    protected void leftClick() {
        super.leftClick();
        // If the id selected earlier is in deleteList, PayOrder.instance is told it was deleted.
        // With a non-empty list this needs idSelect set, and a match needs PayOrder.instance to
        // exist.
        for (int i = 0; i < deleteList.size(); i++) {
            if (App.getInstance().idSelect.equals(deleteList.get(i))) {
                PayOrder.instance.ifDelete = true;
            }
        }
        finish();
    }

    @Override
    protected void back() {
        super.back();
        for (int i = 0; i < deleteList.size(); i++) {
            if (App.getInstance().idSelect.equals(deleteList.get(i))) {
                PayOrder.instance.ifDelete = true;
            }
        }
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points here, so destroying an older
        // instance can't clear a newer one.
        if (instance == this) {
            instance = null;
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        if (getIntent().getIntExtra("from", -1) == 1 || getIntent().getIntExtra("from", -1) == 3)
            ShopModule.getInstance().addressListZy(new ResultHandler(ADDRESS));
        else
            ShopModule.getInstance().addressListZy(new ResultHandler(ADDRESS));
    }


    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case ADDRESS:
                // Each load creates a new adapter and sets it on the list, replacing the rows from
                // the previous load.
                addressListBeanList = (List<AddressListBean>) obj;
                adapter = new AddressListZyAdapter<SendFlashTopicBean>(this);
                listView.setAdapter(adapter);
                adapter.setList(addressListBeanList, handler);
                break;
            case EXPRESS_EVENT_ADD:
                // Sets FragmentExpressService.ifResume to 1 before finishing, after the pickup
                // request succeeds.
                FragmentExpressService.ifResume = 1;
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add_address:
                // "modify" 0 opens the form in add mode; "from" and "mid" are forwarded so the
                // form sees the same mode.
                startActivityForResult(new Intent(this, AddressZyModify.class).putExtra("modify", 0)
                        .putExtra("type", 2).putExtra("from", getIntent().getIntExtra("from", -1)).putExtra("mid", getIntent().getStringExtra("mid")), TO_MODIFY_ADDRESS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_MODIFY_ADDRESS && resultCode == RESULT_OK) {// 从修改页面返回
            initData();
        }
    }

    // ========================================================================================
    // 对外其他方法
    /**
     * 跳转修改地址页面
     */
    public void editAddress(AddressListBean addressListBean) {
        // Opens the form in edit mode. The bean and its id are passed, and "modify" uses
        // AddressModify.MODIFY_ADDRESS so the form takes the edit path.
        Intent intent = new Intent(this, AddressZyModify.class);
        intent.putExtra("address", addressListBean);
        intent.putExtra("id", addressListBean.getId());
        intent.putExtra("modify", AddressModify.MODIFY_ADDRESS);
        intent.putExtra("mid", getIntent().getStringExtra("mid"));
        intent.putExtra("from", getIntent().getIntExtra("from", -1));
        startActivityForResult(intent, TO_MODIFY_ADDRESS);
    }

    /**
     * 确定弹出框
     */
    private void confirmDialog() {
        new DialogCommon(this).setMessage("您确定让取件员到该地址取件吗?")
                .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                    @Override
                    public void okClick(DialogCommon dialogCommen) {
                        dialogCommen.dismiss();
                        // The bean is read when OK is pressed, using the position saved at tap
                        // time, and its id is sent with expressEventAdd.
                        AddressListBean bean = adapter.getItem(currentPosition);
                        ShopModule.getInstance().expressEventAdd(new ResultHandler(EXPRESS_EVENT_ADD),
                                bean.getId());
                    }

                    @Override
                    public void calcelClick(DialogCommon dialogCommen) {
                        dialogCommen.dismiss();
                    }
                }).show();
    }
}
