/*
 * Shows a form for adding a new address or editing one passed in the "address" extra, and sends it
 * to the server through ShopModule. Tapping the region row, its text field or its button disables
 * those three views and requests a region list. When the list arrives it is shown in an
 * AddressRegionPop, and the chosen region's text and id are stored for the save. Submitting
 * disables the commit button, validates the fields and calls addAddress. successHandle and
 * faieldHandle re-enable whatever the request disabled, and a successful save returns RESULT_OK
 * and finishes.
 */
package hongbao.app.module.sendFlash.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.module.sendFlash.address.addressPop.AddressRegionPop;
import hongbao.app.module.sendFlash.bean.AddressListBean;

import java.util.List;

public class AddressModify extends BaseActivity implements View.OnClickListener {
    private EditText name;
    private EditText mobile;
    private RelativeLayout addressList;
    private EditText addressListItem;
    private ImageButton imbt_address_list;
    private EditText addressDetail;
    private TextView nameType;
    private Button addressCommit;
    /**
     * Region picked in the popup; setMyAddressBean reuses it, or creates a new bean if none was
     * picked, to build the result for callers with "from" 1 or 3.
     */
    private AddressListBean listBean;
    /**
     * Address from the "address" extra; non-null means edit mode. saveAddress with "modify" equal
     * to MODIFY_ADDRESS reads its id, so that mode needs this extra.
     */
    private AddressListBean transmitBean;
    /**
     * Region id sent with addAddress; stays null until a region is picked, and in edit mode falls
     * back to the passed bean's manage address id.
     */
    private String addressId;
    /**
     * These values serve as ResultHandler request codes that successHandle and faieldHandle switch
     * on; MODIFY_ADDRESS is also compared with the "modify" extra.
     */
    public static final int ADDRESS_LIST = 0;
    public static final int MODIFY_ADDRESS = 1;

    private int modify;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_flash_address_modify);
        initView();
        // Missing extras default to -1, which leads to the new-address save and the non-1/3 result
        // path.
        modify = getIntent().getIntExtra("modify", -1);
        from = getIntent().getIntExtra("from", -1);
        transmitBean = (AddressListBean) getIntent().getSerializableExtra("address");
        // With an existing address the title is the edit title and the fields are prefilled;
        // otherwise the add title is shown and the fields stay empty.
        if (transmitBean != null) {
            setTitleImg(0, "编辑地址", 0);
            initViewsData();
        } else {
            setTitleImg(0, "新增地址", 0);
        }
    }

    private void initViewsData() {
        name.setText(transmitBean.getName());
        mobile.setText(transmitBean.getMobile());
        addressDetail.setText(transmitBean.getAddress());
        addressListItem.setText(transmitBean.getPrentAddress());
    }

    private void initView() {
        addressList = (RelativeLayout) findViewById(R.id.rl_address_list);
        addressList.setOnClickListener(this);
        addressListItem = (EditText) findViewById(R.id.et_address_item);
        addressListItem.setOnClickListener(this);
        imbt_address_list = (ImageButton) findViewById(R.id.imbt_address_list);
        imbt_address_list.setOnClickListener(this);
        addressDetail = (EditText) findViewById(R.id.et_detail_address);
        name = (EditText) findViewById(R.id.et_name);
        mobile = (EditText) findViewById(R.id.et_mobile);
        addressCommit = (Button) findViewById(R.id.bt_address_commit);
        addressCommit.setOnClickListener(this);
        nameType = (TextView) findViewById(R.id.tv_name);
        // "from" 1 labels the name field as the sender's name; every other value, including a
        // missing extra, labels it as the recipient's.
        if (getIntent().getIntExtra("from", -1) == 1)
            nameType.setText("发件人姓名");
        else
            nameType.setText("收件人姓名");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address_list:
            case R.id.et_address_item:
            case R.id.imbt_address_list:
                // The triggers are disabled so a second tap can't start another request while one
                // is pending; both result handlers re-enable them for ADDRESS_LIST.
                addressList.setClickable(false);
                addressList.setFocusable(false);
                addressListItem.setClickable(false);
                addressListItem.setFocusable(false);
                imbt_address_list.setClickable(false);
                imbt_address_list.setFocusable(false);
                // "ifzy" 1 selects the Zy endpoint with the "id" extra. The third argument is "1"
                // for "from" 1 or 3 and "0" otherwise, so "from" 2 sends "0".
                if (getIntent().getIntExtra("ifzy", -1) == 1) {
                    if (getIntent().getIntExtra("from", -1) == 1 || getIntent().getIntExtra("from", -1) == 3)
                        ShopModule.getInstance().managerAddressListZy(new ResultHandler(ADDRESS_LIST), getIntent().getStringExtra("mid"), "1", getIntent().getStringExtra("id"));
                    else
                        ShopModule.getInstance().managerAddressListZy(new ResultHandler(ADDRESS_LIST), getIntent().getStringExtra("mid"), "0", getIntent().getStringExtra("id"));
                } else {
                    if (getIntent().getIntExtra("from", -1) == 1 || getIntent().getIntExtra("from", -1) == 3)
                        ShopModule.getInstance().managerAddressList(new ResultHandler(ADDRESS_LIST), getIntent().getStringExtra("mid"), "1");
                    else
                        ShopModule.getInstance().managerAddressList(new ResultHandler(ADDRESS_LIST), getIntent().getStringExtra("mid"), "0");
                }
                break;
            case R.id.bt_address_commit:
                // Blocks repeated submits; the button is re-enabled on failed validation or by
                // either result handler.
                addressCommit.setClickable(false);
                addressCommit.setFocusable(false);
                saveAddress();
                break;
        }
    }

    /**
     * 保存地址信息
     */
    private void saveAddress() {
        if (!validateParams()) {
            addressCommit.setClickable(true);
            addressCommit.setFocusable(true);
        } else {
            if (modify == MODIFY_ADDRESS) {// 如果是修改地址
                if (addressId == null) {// 用户没有重新选择区域,还是原来的地址
                    addressId = transmitBean.getManageAddressId();
                }
                ShopModule.getInstance().addAddress(new ResultHandler(MODIFY_ADDRESS),
                        transmitBean.getId(), mobile.getText().toString().trim(), name.getText().toString().trim(),
                        addressDetail.getText().toString().trim(), addressId);
            } else {// 新增地址
                // A new address is sent with an empty id; addressId here is whatever region was
                // picked, or null if none was.
                ShopModule.getInstance().addAddress(new ResultHandler(MODIFY_ADDRESS), "",
                        mobile.getText().toString().trim(), name.getText().toString().trim(),
                        addressDetail.getText().toString().trim(), addressId);
            }
        }
    }

    /**
     * 验证输入的地址
     */
    private boolean validateParams() {
        // Checks run in order and only the first failing one shows a message. The mobile must be
        // exactly 11 characters after trimming, so "138 0000 0000" (13 characters) fails. The
        // region check reads the text field, which edit mode prefills, not addressId.
        boolean isValidate = false;
        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            makeText("请填写收货人");
        } else if (TextUtils.isEmpty(mobile.getText().toString().trim())) {
            makeText("请填写手机号码");
        } else if (mobile.getText().toString().trim().length() != 11) {
            makeText("手机号码格式不正确");
        } else if (TextUtils.isEmpty(addressListItem.getText().toString().trim())) {
            makeText("请选择区/街道");
        } else if (TextUtils.isEmpty(addressDetail.getText().toString().trim())) {
            makeText("请填写详细地址");
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case ADDRESS_LIST:
                // obj is cast to List<AddressListBean> inside popNewShow.
                popNewShow(addressList, new AddressPopListener(), obj);
                addressList.setClickable(true);
                addressList.setFocusable(true);
                addressListItem.setClickable(true);
                addressListItem.setFocusable(true);
                imbt_address_list.setClickable(true);
                imbt_address_list.setFocusable(true);
                break;
            case MODIFY_ADDRESS:
                // For "from" 1 or 3 the saved address is passed back as an AddressBean. Its
                // address text is the region text followed by the detail, e.g. "A区" and "1号" give
                // "A区1号".
                if (from == 1 || from == 3) {
                    AddressListBean ma = setMyAddressBean();
                    AddressBean bean = new AddressBean(ma.getId(),"",ma.getAddress(),ma.getName(),ma.getMobile());
                    Intent intent = new Intent();
                    intent.putExtra("address", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                // finish() doesn't end this method, so these lines still run after the result is
                // set.
                addressCommit.setClickable(true);
                addressCommit.setFocusable(true);
                break;
        }
    }

    /**
     * The keyboard is hidden first, then a 200 by 300 popup listing the regions is shown over the
     * given view.
     */
    private void popNewShow(View parent, AddressRegionPop.RegionPopListener listener, Object obj) {
        hideSoftKey(parent);
        AddressRegionPop pop = new AddressRegionPop(getApplicationContext(), parent, (List<AddressListBean>) obj,
                200, 300);
        pop.setListener(listener);
        pop.show();
    }

    /**
     * 隐藏系统键盘
     */
    private void hideSoftKey(View v) {
        // Any exception while hiding the keyboard is printed and ignored, so the popup still
        // opens.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        switch (netNum) {
            case ADDRESS_LIST:
                addressList.setClickable(true);
                addressList.setFocusable(true);
                addressListItem.setClickable(true);
                addressListItem.setFocusable(true);
                imbt_address_list.setClickable(true);
                imbt_address_list.setFocusable(true);
                break;
            case MODIFY_ADDRESS:
                addressCommit.setClickable(true);
                addressCommit.setFocusable(true);
                break;
        }
    }

    private class AddressPopListener implements AddressRegionPop.RegionPopListener {

        @Override
        public void iDimiss(AddressRegionPop pop) {

        }

        @Override
        public void region(AddressRegionPop pop, AddressListBean region) {
            listBean = region;
            addressListItem.setText(region.getAddress());
            addressId = region.getId();
            pop.dismiss();
        }
    }

    /**
     * Fills the region bean, or a new one, with the current form values so successHandle can copy
     * them into the result.
     */
    private AddressListBean setMyAddressBean() {
        if (listBean == null) {
            listBean = new AddressListBean();
        }
        listBean.setName(name.getText().toString().trim());
        listBean.setMobile(mobile.getText().toString().trim());
        listBean.setId(listBean.getId());
        listBean.setAddress(addressListItem.getText().toString().trim() + addressDetail.getText().toString().trim());
        return listBean;
    }

}
