/*
 * Drives a two-button express-service screen from the user's default express order, which
 * ShopModule.getDefaultExpress fetches on every resume and whenever the empty view is tapped.
 * successHandle keeps each response in defaultExpress and relabels both buttons from its id and
 * status. onClick later reads that same object to choose between opening the address list and
 * showing the phone dialog. Calling needs the CALL_PHONE permission: callPhone requests it under
 * REQUEST_CODE, and onRequestPermissionsResult reopens the dialog for the same number once it is
 * granted. Users without a token are sent to a login screen instead.
 */
package hongbao.app.module.expressService;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.module.login.Login;
import hongbao.app.module.login.LoginAndRegister;
import hongbao.app.module.sendFlash.activity.ExpressService;
import hongbao.app.module.sendFlash.address.AddressList;
import hongbao.app.module.sendFlash.bean.SendExpressNumber;

public class FragmentExpressService extends BaseFragment implements View.OnClickListener {
    /**
     * Request code passed with startActivityForResult when onClick opens the address list.
     */
    private static final int TO_SELECT_ADDRESS = 5;
    /**
     * Request code (7) for the CALL_PHONE permission request; onRequestPermissionsResult acts only
     * on this value.
     */
    public static final int REQUEST_CODE = 0x7;
    private TextView getButton;
    private TextView button_select;
    public static FragmentExpressService instance;
    public static int delete = 0;
    public static final int GET_DEFAULT_EXPRESS = 0;
    /**
     * Static, so it is shared by every instance of this fragment; it is reset to 0 whenever a
     * default-express response arrives.
     */
    public static int ifResume = 0;
    public static int ifDelete = 0;
    /**
     * Last default express order received; it is null until the first successful response and is
     * read by both onClick and onRequestPermissionsResult.
     */
    private SendExpressNumber defaultExpress;
    @Override
    public int getLayoutId() {
        return R.layout.ecpress_service;
    }

    @Override
    protected void initView(View rootView) {
        getButton = (TextView) findViewById(R.id.button_phone);
        getButton.setOnClickListener(this);
        button_select = (TextView) findViewById(R.id.button_select);
        button_select.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void nullClick() {
        super.nullClick();
        // Tapping the empty view fetches the default express order again; the result goes through
        // successHandle under GET_DEFAULT_EXPRESS.
        ShopModule.getInstance().getDefaultExpress(new ResultHandler(GET_DEFAULT_EXPRESS));
    }

    /**
     * Shows a confirm dialog for tel and, on confirm, places the call directly with ACTION_CALL; a
     * null or empty number shows no dialog at all.
     */
    private void callPhone(final String tel) {
        if (tel != null && !TextUtils.isEmpty(tel)) {
            new DialogCommon(getActivity()).setMessage(tel).setTitle("客服电话").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                @Override
                public void okClick(DialogCommon dialogCommen) {
                    if (tel != null) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                        // ACTION_CALL needs the runtime CALL_PHONE permission, so the permission
                        // is checked before the intent is started.
                        int hasCallPhonePermission = ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE);
                        // Without the permission, both branches issue the same request and return
                        // early, leaving this dialog open; the call is retried from
                        // onRequestPermissionsResult.
                        if (hasCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                                FragmentExpressService.this.requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                                return;
                            }
                            FragmentExpressService.this.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                            return;
                        }
                        startActivity(intent);
                    }
                    dialogCommen.dismiss();
                }

                @Override
                public void calcelClick(DialogCommon dialogCommen) {
                    dialogCommen.dismiss();
                }
            }).show();
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case GET_DEFAULT_EXPRESS:
                getButton.setClickable(true);
                getButton.setFocusable(true);
                ifResume = 0;
                // Assumes every GET_DEFAULT_EXPRESS response is a SendExpressNumber.
                defaultExpress = (SendExpressNumber) obj;
                // Id 0 stands for no order in progress: the first button offers contact with the
                // pickup courier and the second opens the express query.
                if (defaultExpress.getId() == 0) {
                    getButton.setText("联系取件员");
                    button_select.setText("快件查询");
                    button_select.setClickable(true);
                    button_select.setFocusable(true);
                } else {
                    // Status 0 turns the first button into the service phone and shows the id as a
                    // pickup code, so id 1234 gives "取件码 1234", with the second button disabled.
                    // Status 1 restores the id-0 labels, and any other status keeps whatever
                    // labels were already shown.
                    if (defaultExpress.getStatus() == 0) {
                        getButton.setText("客服电话");
                        button_select.setText("取件码 " + String.valueOf(defaultExpress.getId()));
                        button_select.setClickable(false);
                        button_select.setFocusable(false);

                    } else if (defaultExpress.getStatus() == 1) {

                        getButton.setText("联系取件员");
                        button_select.setText("快件查询");
                        button_select.setClickable(true);
                        button_select.setFocusable(true);
                    }
                }
                break;
        }
    }

    /**
     * Refetches on each resume, so the labels reflect the order state after returning from any
     * screen this fragment launched.
     */
    @Override
    public void onResume() {
        super.onResume();
        ShopModule.getInstance().getDefaultExpress(new ResultHandler(GET_DEFAULT_EXPRESS));
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // On failure the first button is made clickable again, as on success, but the labels and
        // defaultExpress stay as they were.
        getButton.setClickable(true);
        getButton.setFocusable(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Only a granted first result restarts the call flow, which shows a fresh dialog
                // for the stored number; a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(defaultExpress.getWangwang());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_phone:
                // A null or empty token means the user is not logged in; this path opens Login,
                // while the second button opens LoginAndRegister.
                if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
                    // Any exception from reading defaultExpress, including before any response has
                    // arrived, is caught and printed, so the tap then does nothing.
                    try {
                        // Id 0 and status 1 both open the address list with from=1 and the order's
                        // mid. Status 0 opens the phone dialog for getWangwang(), and any other
                        // status does nothing.
                        if (defaultExpress.getId() == 0) {
                            //打开地址列表
                            Intent select = new Intent(getActivity(), AddressList.class);
                            select.putExtra("from", 1);
                            select.putExtra("mid", defaultExpress.getMid());
                            startActivityForResult(select, TO_SELECT_ADDRESS);
                        } else {
                            if (defaultExpress.getStatus() == 0) {
                                callPhone(defaultExpress.getWangwang());
                            } else if (defaultExpress.getStatus() == 1) {
                                //打开地址列表
                                Intent select = new Intent(getActivity(), AddressList.class);
                                select.putExtra("from", 1);
                                select.putExtra("mid", defaultExpress.getMid());
                                startActivityForResult(select, TO_SELECT_ADDRESS);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
            case R.id.button_select:
                if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
                    // The query screen opens without reading defaultExpress, so it works even
                    // before any response.
                    Intent intent = new Intent(getActivity(), ExpressService.class);
                    startActivity(intent);

                } else {
                    startActivity(new Intent(getActivity(), LoginAndRegister.class));
                }
                break;

        }
    }
}
