/*
 * Shows a form for an account, merchant name, service phone, points amount and a picture, uploads
 * the picture, then sends the form through HomeModule.sjPower. Tapping the photo checks camera and
 * storage permissions, then opens SelectPhotoMongerDialog, whose activity results come back
 * through onActivityResult to show the chosen bitmap. Tapping rl_sq first asks for an upload
 * token; successHandle under GETTOKEN hands it to submitUpdate, which validates the form and
 * uploads the compressed picture. The upload listener stores the returned URL in headPic and
 * signals handler, which sends the form; success under UPDATE closes the screen, and failures go
 * to faieldHandle.
 */
package hongbao.app.module.manager;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.BitmapUtils;
import com.alibaba.sdk.android.media.utils.FailReason;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.UserModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.utils.FileUtils;
import hongbao.app.common.utils.ProgressDialogUtil;
import hongbao.app.common.utils.StringUtils;
import hongbao.app.common.utils.WantuPic;
import hongbao.app.common.widgets.dialog.SelectPhotoMongerDialog;

import java.io.File;

/**
 * The activity is its own click listener; the ints passed to ResultHandler, here GETTOKEN and
 * UPDATE, come back as netNum in successHandle and faieldHandle.
 */
public class MongerSettingPP extends BaseActivity implements View.OnClickListener {
    public final static int LOGOUT = 1;
    public final static int UPDATE = 2;
    public final static int SEXCHECK = 3;
    public final static int GETTOKEN = 7;
    private TextView tv_title;
    private EditText et_address;
    //拍照
    private final int NEED_CAMERA = 200;
    /**
     * Save folder given to the dialog below API 24; from API 24 on, showSelectPhotoDialog builds
     * the folder from FileUtils.getFileDir instead.
     */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hongbao/Portrait/";
    private static final String FILE_SAVEPATH_TWO =FileUtils.getFileDir()+File.separator + "hongbao/Portrait/";
    private Bitmap protraitBitmap;
    private ImageView iv_photo;
    private SelectPhotoMongerDialog dialog;
    private boolean isUpdateAvatar = false;
    private EditText et_sl_account;
    private EditText et_company_name;
    private EditText et_custom_phone;
    private EditText et_number;
    /**
     * Upload URL: it stays empty until onUploadComplete fills it, and handler sends whatever it
     * holds.
     */
    private String headPic="";
    private RelativeLayout rl_sq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileUtils.init();
        setContentView(R.layout.monger_setting_pp);
        setTitleImg(R.drawable.back_button, "碰碰球授权", 0);
        findViewById(R.id.rl_title).setBackgroundResource(R.color.white);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.black));


        // Binds the views and creates the dialog; the click handlers and the upload path read
        // these fields, so this must run before any click arrives.
        initView();

        initData();
    }
    private void initView() {
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(this);
        et_sl_account = (EditText) findViewById(R.id.et_sl_account);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        et_custom_phone = (EditText) findViewById(R.id.et_custom_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        et_number = (EditText) findViewById(R.id.et_number);
        rl_sq= (RelativeLayout) findViewById(R.id.rl_sq);
        rl_sq.setOnClickListener(this);
        // One dialog is kept for the activity's life; submitUpdate later asks this same instance
        // for getPhotoPath.
        dialog = new SelectPhotoMongerDialog(MongerSettingPP.this);
    }

    private void initData() {

    }

    @Override
    protected void leftClick() {
        super.leftClick();
    }



    /**
     * requestPermissions on the activity is an API 23 call, which this annotation marks for
     * onClick.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_photo:
                // Both permissions must already be granted to open the dialog at once; otherwise
                // both are requested together and the answer comes back in
                // onRequestPermissionsResult under NEED_CAMERA.
                if (ContextCompat.checkSelfPermission(MongerSettingPP.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(MongerSettingPP.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showSelectPhotoDialog();
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                }
                break;
            case R.id.rl_sq:
                // Submitting starts with a token request; no field is checked until successHandle
                // receives the token, so even an empty form costs one token call.
                UserModule.getInstance().getToken(new ResultHandler(GETTOKEN));

                break;
        }

    }

    private void showSelectPhotoDialog() {
        dialog.setActivity(MongerSettingPP.this);
        // From API 24 the folder is built at call time the same way as FILE_SAVEPATH_TWO; below
        // that the external-storage FILE_SAVEPATH is used.
        if (Build.VERSION.SDK_INT >= 24){
            FileUtils.init();
            dialog.setFile_savepath(FileUtils.getFileDir()+File.separator + "hongbao/Portrait/");
        }else {
            dialog.setFile_savepath(FILE_SAVEPATH);
        }
        dialog.show();
    }



    private void showNewPhoto() {
        // A null bitmap leaves the shown image and isUpdateAvatar as they were.
        protraitBitmap = dialog.getPhotoBitmap(800, 600);
        if (protraitBitmap != null) {
            isUpdateAvatar = true;
            iv_photo.setImageBitmap(protraitBitmap);
        }
    }

    private void showNewPhotoTwo() {
        // Used for camera results on API 24 and above, where the photo is read directly with no
        // crop step.
        protraitBitmap = dialog.getCameraPhotoBitmap(800, 600);
        if (protraitBitmap != null) {
            isUpdateAvatar = true;
            iv_photo.setImageBitmap(protraitBitmap);
        }
    }

    //获取token后提交
    private void submitUpdate(final String token) {
        final String val;
        // Fields are checked in this order and only the first empty one is reported; each value is
        // trimmed, so spaces alone count as empty.
        if (StringUtils.isEmpty(et_sl_account.getText().toString().trim())) {
            showText("甩啦账号不能为空");
        } else if (StringUtils.isEmpty(et_company_name.getText().toString().trim())) {
            showText("商家名称不能为空");
        }else if (StringUtils.isEmpty(et_custom_phone.getText().toString().trim())) {
            showText("客服电话不能为空");
        }
        else  if (StringUtils.isEmpty(et_number.getText().toString().trim())) {
            showText("请填写充值积分");
        }else {
            // A picture is required here: a null or empty path stops the submit before the loading
            // dialog is shown.
            val = dialog.getPhotoPath();
            if (TextUtils.isEmpty(val)) {
                showText("请上传图片");
            } else {
                ProgressDialogUtil.showLoading(this);
                // Keeps the text after the last slash, e.g. /sdcard/hongbao/Portrait/a.jpg gives
                // a.jpg; with no slash lastIndexOf is -1, so the whole path is kept.
                final String picname = val.substring(val.lastIndexOf("/") + 1);
                WantuPic.SERVICE.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Compression runs on WantuPic.SERVICE, off the main thread. A null result
                        // means nothing is uploaded and the failure is shown.
                        byte[] data = BitmapUtils.getSmallBitmapBytes(val,400,300,80);

                        if (data != null) {
                            // The token from the GETTOKEN request goes with the upload, and its
                            // outcome arrives in listener.
                            App.wantuService.upload(data,"sdhimg", WantuPic.option(picname),listener,token);
                        } else {
                            showUploadFailed();
                        }
                    }
                });
            }
        }
    }

    /**
     * Only failure and completion act; progress and cancellation callbacks do nothing.
     */
    UploadListener listener = new UploadListener() {
        @Override
        public void onUploading(UploadTask uploadTask) {

        }

        @Override
        public void onUploadFailed(UploadTask uploadTask, FailReason failReason) {
            showUploadFailed();
        }

        @Override
        public void onUploadComplete(UploadTask uploadTask) {
            headPic= uploadTask.getResult().url;
            if (!TextUtils.isEmpty(headPic)) {
                // An empty URL sends nothing; a non-empty one is passed to handler rather than
                // sent from this callback, so the form request runs on the handler's thread.
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onUploadCancelled(UploadTask uploadTask) {
        }
    };
    /**
     * Created while the activity is constructed, so it uses that thread's looper; any message,
     * whatever its what value, sends the form.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Field values are read again at this moment, so edits made while the upload ran are
            // what is sent.
            HomeModule.getInstance().sjPower(new ResultHandler(UPDATE), headPic, et_sl_account.getText().toString().trim(), et_company_name.getText().toString().trim(), et_custom_phone.getText().toString().trim(), et_number.getText().toString().trim());

        }
    };

    @Override
    protected void successHandle(Object obj, int netNum) {
        // GETTOKEN continues into validation and upload; UPDATE closes the loading dialog and then
        // the activity.
        switch (netNum) {
            case UPDATE:
                ProgressDialogUtil.dismiss(this);
                finish();
                break;
            case GETTOKEN:
                // The token result is cast straight to String before validation starts.
                String token= (String) obj;
                submitUpdate(token);
                break;
            default:
                break;

        }
    }
    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Any failure, of the token or of the form request, dismisses the loading dialog, casts
        // obj to VolleyError, runs checkError and shows the error's message.
        ProgressDialogUtil.dismiss(this);
        App.getInstance().setIfPrintMessage(0);
        VolleyError error = (VolleyError) obj;
        checkError(error);
        showText(error.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {

        // Only RESULT_OK results are handled: code 0 shows the dialog's photo, code 1 comes from
        // the camera, and code 2 carries a picked image URI in its intent data, which goes to the
        // crop step.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    showNewPhoto();
                    break;
                case 1:
                    if (Build.VERSION.SDK_INT >= 24){
                        showNewPhotoTwo();
                    }else {
                        // Below API 24 the camera shot is cropped from the dialog's original URI
                        // instead of being read directly.
                        dialog.startActionCrop(dialog.getOrigUri());
                    }

                    break;
                case 2:
                    dialog.startActionCrop(imageReturnIntent.getData());
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case NEED_CAMERA:
                // Only the first result, for CAMERA, is checked before the dialog opens; a denial
                // shows the settings hint.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSelectPhotoDialog();
                } else
                    showText("该功能需要相机和读写文件权限，请到设置中心设置");
                break;
            default:
                break;
        }
    }


}
