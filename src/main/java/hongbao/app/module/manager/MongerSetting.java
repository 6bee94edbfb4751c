/*
 * Collects a service-street authorization form (account, name, phone, validity text, category and
 * a photo), uploads the photo and then submits the form. Tapping the submit row first fetches an
 * upload token; its success reply runs validation, then compresses and uploads the chosen image in
 * the background. When the upload finishes with a URL, a main-thread handler sends the form
 * together with that URL, and the final success reply closes the screen. The category grid is
 * filled from the network on demand, and the photo comes from a selection dialog whose results
 * return through onActivityResult.
 */
package hongbao.app.module.manager;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import hongbao.app.common.widgets.view.GridViewExtend;
import hongbao.app.module.lifeInformation.bean.AdLifeTypeBean;
import hongbao.app.module.manager.adapter.MongerSettingAdapter;

import java.io.File;
import java.util.List;

/**
 * 服务街授权
 */

public class MongerSetting extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int NEED_CAMERA=200;


    private ImageView iv_photo;
    private EditText et_sl_account;
    private TextView tv_title;
    private EditText et_company_name;
    private EditText et_custom_phone;
    private EditText et_address;
    private RelativeLayout rl_sq;
    private  SelectPhotoMongerDialog dialog;

    private GridViewExtend gridView;
    /**
     * Category list from the last successful GET_LIST reply; grid item clicks index into it, so it
     * must be set before the grid can be tapped.
     */
    private List<AdLifeTypeBean> adLifeList;
    private MongerSettingAdapter adapterTop;
    private TextView tv_select_cate;
    private LinearLayout ll_cate_list;
    /**
     * Id of the chosen category; it stays empty until a grid item is tapped, and submitUpdate
     * refuses to send while it is empty.
     */
    private String posisonId="";

    /**
     * Photo folder handed to the dialog below API 24; from API 24 the app-specific directory from
     * FileUtils is used instead.
     */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/hongbao/Portrait/";


    private static final String FILE_SAVEPATH_TWO = FileUtils.getFileDir() + File.separator+ "hongbao/Portrait/";

    /**
     * Request codes wrapped in ResultHandler; successHandle switches on them to tell the replies
     * apart.
     */
    public final static int UPDATE = 2;

    public final static int GET_LIST = 1;

    public final static int GETTOKEN = 7;

    private ScrollView sv_root_layout;

    public final static int SEXCHECK = 3;

    private Bitmap protraitBitmap;

    private boolean isUpdateAvatar = false;// 是否有更新头像

    /**
     * Remote URL of the uploaded photo, set by the upload listener and read by the handler when
     * the form is sent.
     */
    private   String   headPic="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FileUtils must be initialised before its directory is used when choosing the photo
        // folder.
        FileUtils.init();//必须调用
        setContentView(R.layout.monger_setting);
        setTitleImg(R.drawable.back_button, "服务街授权", 0);
        findViewById(R.id.rl_title).setBackgroundResource(R.color.white);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.black));
        initView();
        initData();
    }

    /**
     * Binds the form views and wires the photo, submit and category controls to their handlers.
     */
    private void initView() {
        sv_root_layout=(ScrollView)findViewById(R.id.sv_root_layout);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(this);
        et_sl_account = (EditText) findViewById(R.id.et_sl_account);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        et_custom_phone = (EditText) findViewById(R.id.et_custom_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        rl_sq = (RelativeLayout) findViewById(R.id.rl_sq);
        rl_sq.setOnClickListener(this);
        dialog = new SelectPhotoMongerDialog(MongerSetting.this);

        gridView=(GridViewExtend)findViewById(R.id.gridView_extend);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // Picking a category records its id, collapses the grid and shows the chosen name
                // in place of the prompt.
                posisonId=adLifeList.get(position).getId();
                gridView.setVisibility(View.GONE);
                tv_select_cate.setText(adLifeList.get(position).getName());
            }
        });
        ll_cate_list=(LinearLayout)findViewById(R.id.ll_cate_list);
        ll_cate_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap reopens the grid and fetches the category list again with argument "1";
                // the reply is handled under GET_LIST.
                gridView.setVisibility(View.VISIBLE);
                HomeModule.getInstance().getAdlifeType(new ResultHandler(GET_LIST), "1");
            }
        });
        tv_select_cate=(TextView)findViewById(R.id.tv_select_cate);
    }

    private void initData() {

    }

    @Override
    protected void leftClick() {
        super.leftClick();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // The photo tap needs both CAMERA and WRITE_EXTERNAL_STORAGE; if either is missing both
        // are requested and the dialog opens from the permission callback instead.
        switch (v.getId()) {
            case R.id.iv_photo:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                } else {
                    showSelectPhotoDialog();
                }
                break;
            case R.id.rl_sq:
                // Submission starts with a token request; validation and upload only happen once
                // its reply reaches successHandle.
                UserModule.getInstance().getToken(new ResultHandler(GETTOKEN));
                break;
            default:
                break;
        }
    }

    /**
     * 选择头像dialog
     */
    private void showSelectPhotoDialog() {
        // The dialog needs the activity and a save folder before it is shown, so both are set on
        // every open.
        dialog.setActivity(MongerSetting.this);
        if(Build.VERSION.SDK_INT>=24){
            FileUtils.init();//必须调用
            dialog.setFile_savepath(FileUtils.getFileDir() + File.separator+ "hongbao/Portrait/");
        }else{
            dialog.setFile_savepath(FILE_SAVEPATH);
        }
        dialog.show();
    }

    /**
     * 拍完照片要显示
     */
    private void showNewPhoto() {

        // Reads the dialog's photo scaled to at most 800x800; the preview changes only when a
        // bitmap comes back.
        protraitBitmap = dialog.getPhotoBitmap(800,800);
        if (protraitBitmap != null) {
            isUpdateAvatar = true;
            iv_photo.setImageBitmap(protraitBitmap);
        }
    }

    /**
     * 拍完照片要显示
     */
    private void showNewPhotoTwo() {

        // Same as showNewPhoto, but reads the camera's output directly, which is the path used on
        // API 24 and above.
        protraitBitmap = dialog.getCameraPhotoBitmap(800,800);
        if (protraitBitmap != null) {
            isUpdateAvatar = true;
            iv_photo.setImageBitmap(protraitBitmap);
        }
    }






    /**
     * Only a completed upload with a non-empty URL leads to sending the form. A failure is shown;
     * cancellation does nothing.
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
            // The form is sent only when the result carries a non-empty URL; otherwise the loading
            // dialog stays up.
            headPic = uploadTask.getResult().url;
            if (!TextUtils.isEmpty(headPic)) {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onUploadCancelled(UploadTask uploadTask) {

        }
    };

    /**
     * A Handler built with no looper binds to the thread that creates it, here the activity's main
     * thread, so upload callbacks reach the EditTexts through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sends the trimmed field values, the uploaded URL and the category id; the reply
            // arrives as UPDATE or through faieldHandle.
            HomeModule.getInstance().lwPower(new ResultHandler(UPDATE),headPic,et_sl_account.getText().toString().trim(),et_company_name.getText().toString().trim(),et_custom_phone.getText().toString().trim(),et_address.getText().toString().trim(),posisonId);
        }
    };



    /**
     * Validates the form, then compresses and uploads the dialog's photo using the token from the
     * GETTOKEN reply.
     */
    private void submitUpdate(final String token) {

        // Checks run in order and stop at the first empty field, showing that field's message, so
        // only one message appears per tap.
        if (StringUtils.isEmpty(et_sl_account.getText().toString().trim())) {
            showText("甩啦账号不能为空");
        } else if (StringUtils.isEmpty(et_company_name.getText().toString().trim())) {
            showText("服务街不能为空");
        } else if (StringUtils.isEmpty(et_custom_phone.getText().toString().trim())) {
            showText("服务电话不能为空");
        } else if (StringUtils.isEmpty(et_address.getText().toString().trim())) {
            showText("授权时效不能为空");
        }else if (posisonId.length()<=0){
            showText("请选择分类");
        } else {
            // The photo path comes from the dialog; an empty path means no image was chosen and
            // nothing is uploaded.
            final String val=dialog.getPhotoPath();
            if(TextUtils.isEmpty(val)){
                showText("请上传图片");
            }else{
                // The loading dialog shown here is dismissed only on the UPDATE success reply or
                // in faieldHandle.
                ProgressDialogUtil.showLoading(this);
                // The file name is the text after the last slash, e.g. ".../Portrait/a1.jpg" gives
                // "a1.jpg"; a path with no slash gives lastIndexOf -1, so the whole path is used.
                final String picname = val.substring(val.lastIndexOf("/") + 1);
                WantuPic.SERVICE.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Decoding and compression run on WantuPic.SERVICE, off the main thread.
                        // The image is scaled for 400x300 at quality 80. If no bytes come back,
                        // nothing is uploaded and the failure is shown.
                        byte[] data = BitmapUtils.getSmallBitmapBytes(val, 400, 300,80);
                        if (data != null) {
                            // Uploads to the "sdhimg" folder with options built from the file
                            // name; the outcome is reported to listener.
                            App.wantuService.upload(data, "sdhimg",WantuPic.option(picname),listener, token);
                        } else {
                            showUploadFailed();
                        }
                    }

                });
            }
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case GET_LIST:
                // A fresh adapter is built on every reply, so repeated taps replace the grid's
                // contents rather than adding to them.
                adLifeList = (List<AdLifeTypeBean>)obj;
                adapterTop= new MongerSettingAdapter(this);
                adapterTop.setDataList(adLifeList);
                gridView.setAdapter(adapterTop);
                // Posted so the scroll runs after the current message, once the newly filled grid
                // can be measured, bringing it into view.
                sv_root_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        sv_root_layout.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case GETTOKEN:
                String token = (String) obj;
                submitUpdate(token);
                break;
            // Final step of submission: hides the loading dialog, confirms and closes the
            // activity.
            case UPDATE:
                ProgressDialogUtil.dismiss(this);
                showText("授权成功");
                finish();
                break;
            case SEXCHECK:
                break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj,int netNum) {
        super.faieldHandle(obj,netNum);
        // Any failed request lands here, so the loading dialog from submitUpdate is dismissed
        // whichever step failed.
        ProgressDialogUtil.dismiss(this);
        App.getInstance().setIfPrintMessage(0);
        // The failure object is cast to VolleyError, and its message is shown to the user.
        VolleyError error = (VolleyError) obj;
        checkError(error);
        showText(error.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 0 shows the dialog's finished photo; code 1 uses the camera bitmap directly
                // on API 24 and above, and below that crops the dialog's original URI first.
                case 0:
                    showNewPhoto();
                    break;
                case 1:
                    if(Build.VERSION.SDK_INT>=24){
                        showNewPhotoTwo();
                    }else{
                        dialog.startActionCrop(dialog.getOrigUri());
                    }
                    break;
                case 2:
                    // Code 2 carries the picked gallery image's URI in the intent, which is sent
                    // to cropping.
                    dialog.startActionCrop(imageReturnIntent.getData());// 读取相册缩放图片
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case NEED_CAMERA:
                // Only the first result, for CAMERA, the first permission requested, is checked
                // before opening the dialog; otherwise the user is told to enable the permissions
                // in settings.
                if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSelectPhotoDialog();
                } else {
                    showText("该功能需要相机和读写文件权限，请到设置中心设置");
                }
                break;
            default:
                break;
        }
    }
}
