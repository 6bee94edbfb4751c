/*
 * Shows two buttons whose labels and actions follow the default express record fetched on every
 * onResume and on nullClick. successHandle maps the record's id and status to button text and
 * clickability. onClick reads the same record to open AddressList, open ExpressService or offer
 * the customer-service number. callPhone asks for CALL_PHONE when it is missing, and
 * onRequestPermissionsResult calls it again with the number from defaultExpress. A missing or
 * empty token sends the user to a login screen instead.
 */
package hongbao.app.module.expressService;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.module.login.Login;
import hongbao.app.module.login.LoginAndRegister;
import hongbao.app.module.sendFlash.activity.ExpressService;
import hongbao.app.module.sendFlash.address.AddressList;
import hongbao.app.module.sendFlash.bean.SendExpressNumber;

/**
 * 收发快递
 */
public class ExpressServiceActivity extends BaseActivity implements View.OnClickListener{

    private TextView getButton;
    private TextView button_select;
    /**
     * Request code used when launching AddressList for a result.
     */
    private static final int TO_SELECT_ADDRESS = 5;
    public static final int GET_DEFAULT_EXPRESS = 0;
    /**
     * Null until the first GET_DEFAULT_EXPRESS response arrives, then replaced by each later
     * response.
     */
    private SendExpressNumber defaultExpress;
    /**
     * Matched in onRequestPermissionsResult to recognise the CALL_PHONE request.
     */
    public static final int REQUEST_CODE = 7; //申请电话权限
    public static FragmentExpressService instance;

    public static int delete = 0;
    public static int ifResume = 0;
    public static int ifDelete = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecpress_service);
        initView();
        initData();
    }

    private void initView(){
        setTitleContent(R.drawable.back_button,"收发快递","");
        getButton = (TextView) findViewById(R.id.button_phone);
        getButton.setOnClickListener(this);
        button_select = (TextView) findViewById(R.id.button_select);
        button_select.setOnClickListener(this);
    }

    private void initData(){}

    @Override
    protected void nullClick() {
        super.nullClick();

        // Issues the same default-express request as onResume once the base handling has run.
        ShopModule.getInstance().getDefaultExpress(new ResultHandler(GET_DEFAULT_EXPRESS));
    }



    /**
     * A null or empty number shows no dialog at all.
     */
    private void callPhone(final String tel) {
        if(tel != null && !TextUtils.isEmpty(tel)){
            DialogCommon dialog = new DialogCommon(this).setMessage(tel).setTitle("客服电话").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                @Override
                public void okClick(DialogCommon dialogCommen) {
                    if (tel != null) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                        // Without CALL_PHONE the dialog closes and the method returns early.
                        // onRequestPermissionsResult then calls callPhone again, which opens a
                        // fresh dialog.
                        if (ActivityCompat.checkSelfPermission(ExpressServiceActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            dialogCommen.dismiss();
                            // Both branches make the same permission request and return; the
                            // rationale result changes nothing here.
                            if (ActivityCompat.shouldShowRequestPermissionRationale( ExpressServiceActivity.this,Manifest.permission.CALL_PHONE))
                            {
                                ActivityCompat.requestPermissions(ExpressServiceActivity.this, new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE);
                                return;
                            }
                            ActivityCompat.requestPermissions(ExpressServiceActivity.this, new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE); // 动态申请权限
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
            });
            dialog.show();
        }

    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum){
            case GET_DEFAULT_EXPRESS:{
                // Both handlers make getButton clickable again, so it ends up usable whether the
                // request succeeds or fails.
                getButton.setClickable(true);
                getButton.setFocusable(true);
                ifResume = 0;
                defaultExpress = (SendExpressNumber) obj;
                // Id 0, or status 1, gives the pickup labels with the query button enabled. A
                // non-zero id with status 0 shows the phone label and pickup code. Any other
                // status keeps the labels from the previous response.
                if(defaultExpress.getId() == 0) {
                    getButton.setText("联系取件员");
                    button_select.setText("快件查询");
                    button_select.setClickable(true);
                    button_select.setFocusable(true);
                }else{
                    if(defaultExpress.getStatus() == 0) {
                        getButton.setText("客服电话");
                        // For id 42 this shows "取件码 42", and the button is made unclickable
                        // because the code is for display only.
                        button_select.setText("取件码 " + String.valueOf(defaultExpress.getId()));
                        button_select.setClickable(false);
                        button_select.setFocusable(false);
                    }else if(defaultExpress.getStatus() == 1){
                        getButton.setText("联系取件员");
                        button_select.setText("快件查询");
                        button_select.setClickable(true);
                        button_select.setFocusable(true);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, including back from AddressList
        // or a login screen, so the labels are refreshed.
        ShopModule.getInstance().getDefaultExpress(new ResultHandler(GET_DEFAULT_EXPRESS));
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        VolleyError error = (VolleyError) obj;
        // Both branches run the base handler and re-enable getButton; only error code 70000 also
        // closes the activity.
        if (error.getCode() == 70000){
            super.faieldHandle(obj, netNum);
            getButton.setClickable(true);
            getButton.setFocusable(true);
            finish();
        }else {
            super.faieldHandle(obj, netNum);
            getButton.setClickable(true);
            getButton.setFocusable(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Only one permission is requested, so only the first result is checked. A denial
                // does nothing further.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(defaultExpress.getWangwang());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.button_phone: {
                // The token must be present and non-empty before the express record is used.
                if(App.getInstance().getToken() !=null && App.getInstance().getToken().length()>0) {
                    try {
                        // Same id/status mapping as successHandle, so the action matches the label
                        // on the button. Exceptions from this block are printed and the click is
                        // ignored.
                        if(defaultExpress.getId() == 0) { //联系取件员
                            Intent select = new Intent(this, AddressList.class);
                            // AddressList receives from=1 and the record's mid.
                            select.putExtra("from", 1);
                            select.putExtra("mid",defaultExpress.getMid());
                            startActivityForResult(select, TO_SELECT_ADDRESS);
                        }else{
                            if(defaultExpress.getStatus() == 0) { //客服电话
                                callPhone(defaultExpress.getWangwang());
                            }else if(defaultExpress.getStatus() == 1){ //联系取件员
                                Intent select = new Intent(this, AddressList.class);
                                select.putExtra("from", 1);
                                select.putExtra("mid", defaultExpress.getMid());
                                startActivityForResult(select, TO_SELECT_ADDRESS);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // This button opens Login, while the query button opens LoginAndRegister.
                    startActivity(new Intent(this, Login.class));
                }
            }
            break;

            case R.id.button_select:{
                if(App.getInstance().getToken() !=null && App.getInstance().getToken().length()>0) {
                    startActivity(new Intent(this, ExpressService.class));
                }else{
                    startActivity(new Intent(this, LoginAndRegister.class));
                }
            }
            break;

        }
    }
}
