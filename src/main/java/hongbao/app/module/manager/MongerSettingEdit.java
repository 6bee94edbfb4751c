/*
 * Edits one service showcase authorization. The record arrives as a serialized bean under the
 * "bean" extra and fills the account, title and phone fields and the picture; the user then picks
 * a category from a grid and a photo through a camera-or-gallery dialog. Tapping the authorize row
 * first requests an upload token, and the token reply calls submitUpdate, which checks the form,
 * compresses the chosen photo on a background executor and uploads it. The upload listener stores
 * the returned URL in headPic and signals the handler, which sends the lwPower update; its success
 * closes the screen.
 */
package hongbao.app.module.manager;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.UserModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.utils.FileUtils;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.utils.ProgressDialogUtil;
import hongbao.app.common.utils.StringUtils;
import hongbao.app.common.utils.WantuPic;
import hongbao.app.common.widgets.dialog.SelectPhotoMongerDialog;
import hongbao.app.common.widgets.view.GridViewExtend;
import hongbao.app.module.lifeInformation.bean.AdLifeTypeBean;
import hongbao.app.module.manager.adapter.MongerSettingAdapter;
import hongbao.app.module.manager.bean.MemberFwyxListBean;

import java.io.File;
import java.util.List;

// 服务橱窗授权修改
public class MongerSettingEdit extends BaseActivity implements View.OnClickListener {

    private ScrollView sv_root_layout;//最外层
    private ImageView iv_photo;//图片
    private EditText et_sl_account;//账号名称
    private EditText et_company_name;//橱窗名称
    private EditText et_custom_phone;//客服电话
    private EditText et_address;//授权时效
    private RelativeLayout rl_sq;//授权
    private MongerSettingAdapter adapterTop;
    private LinearLayout ll_cate_list;
    private GridViewExtend gridView;//分类列表
    private TextView tv_select_cate;//选择的分类
    private TextView tv_title;
    private Bitmap protraitBitmap;
    /**
     * Request code for the camera and storage permission prompt, matched again in
     * onRequestPermissionsResult.
     */
    private final int NEED_CAMERA = 200;
    private SelectPhotoMongerDialog dialog;

    /**
     * Save folder for photos below API 24; from API 24 showSelectPhotoDialog builds the folder
     * from FileUtils.getFileDir() instead.
     */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hongbao/Portrait/";//SD卡的路径
    private static final String FILE_SAVEPATH_TWO = FileUtils.getFileDir() + File.separator + "hongbao/Portrait/";

    /**
     * GET_LIST, UPDATE and GETTOKEN tag each ResultHandler so successHandle can tell which request
     * replied.
     */
    public static final int GET_LIST = 1;
    public static final int UPDATE = 2;//授权
    public static final int SEXCHECK = 3;
    public static final int GETTOKEN = 7;
    private List<AdLifeTypeBean> adLifeList;
    /**
     * Empty until a grid item is tapped; submitUpdate refuses to send while it is still empty.
     */
    private String posisonId = "";//选中的id
    /**
     * Starts as the record's current picture path from initData and is replaced by the uploaded
     * file's URL once an upload completes.
     */
    private String headPic = "";
    private boolean isUpdateAvatar = false;
    private MemberFwyxListBean memberFwyxListBean;
    UploadListener listener = new UploadListener() {

        @Override
        public void onUploading(UploadTask uploadTask) {
        }

        @Override
        public void onUploadFailed(UploadTask uploadTask, FailReason failReason) {
            // A failed upload ends the submit here, so lwPower is never sent.
            showUploadFailed();
        }

        @Override
        public void onUploadComplete(UploadTask uploadTask) {
            // Only a non-empty URL triggers the update request; an empty result leaves the screen
            // waiting with nothing sent.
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
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * lwPower request below is sent from that thread even when the upload callback arrives
     * elsewhere.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sends the edited fields, the category id and the new picture URL; the reply arrives
            // as UPDATE.
            HomeModule.getInstance().lwPower(new ResultHandler(UPDATE), headPic, et_sl_account.getText().toString().trim(), et_company_name.getText().toString().trim(),
                    et_custom_phone.getText().toString().trim(), et_address.getText().toString().trim(), posisonId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FileUtils is set up before anything reads FileUtils.getFileDir().
        FileUtils.init();
        setContentView(R.layout.monger_setting);
        setTitleImg(R.drawable.back_button, "服务街授权", 0);
        findViewById(R.id.rl_title).setBackgroundResource(R.color.white);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.black));
        // The bean must be present with a non-null picture path, because initData reads it without
        // a null check.
        memberFwyxListBean = (MemberFwyxListBean) getIntent().getSerializableExtra("bean");
        initView();
        initData();

    }

    private void initView() {
        sv_root_layout = (ScrollView) findViewById(R.id.sv_root_layout);

        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(this);
        et_sl_account = (EditText) findViewById(R.id.et_sl_account);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        et_custom_phone = (EditText) findViewById(R.id.et_custom_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        rl_sq = (RelativeLayout) findViewById(R.id.rl_sq);
        rl_sq.setOnClickListener(this);

        dialog = new SelectPhotoMongerDialog(this);
        gridView = (GridViewExtend) findViewById(R.id.gridView_extend);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes adLifeList, the same list given to the grid adapter in
                // successHandle, so the id and the name shown match the tapped cell.
                posisonId = adLifeList.get(position).getId();
                gridView.setVisibility(View.GONE);
                tv_select_cate.setText(adLifeList.get(position).getName());

            }
        });
        ll_cate_list = (LinearLayout) findViewById(R.id.ll_cate_list);
        ll_cate_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid is shown at once but filled only when the GET_LIST reply arrives; every
                // tap requests the category list again with type "1".
                gridView.setVisibility(View.VISIBLE);
                HomeModule.getInstance().getAdlifeType(new ResultHandler(GET_LIST), "1");

            }
        });
        tv_select_cate = (TextView) findViewById(R.id.tv_select_cate);
    }

    private void initData() {
        et_sl_account.setText(memberFwyxListBean.getMobile());
        et_company_name.setText(memberFwyxListBean.getAdTitle());
        et_custom_phone.setText(memberFwyxListBean.getAdPhone());
        // A path without "http" is treated as relative and prefixed with the image server base,
        // for example "ad/1.jpg" becomes IMG_SERVE + "ad/1.jpg"; a full URL is loaded as it is.
        if (!memberFwyxListBean.getAdPic().contains("http")) {
            ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + memberFwyxListBean.getAdPic(), iv_photo, ImageLoaderUtils.createOptions(R.drawable.default_img));
        } else {
            ImageLoader.getInstance().displayImage(memberFwyxListBean.getAdPic(), iv_photo, ImageLoaderUtils.createOptions(R.drawable.default_img));
        }
        // Keeps the old picture path so headPic has a value before any new upload.
        headPic = memberFwyxListBean.getAdPic();
    }


    @Override
    protected void leftClick() {
        super.leftClick();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                // Both camera and storage must already be granted to open the dialog directly;
                // otherwise both are requested together and the answer comes to
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showSelectPhotoDialog();
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                }
                break;
            case R.id.rl_sq://授权
                // The authorize row does not submit directly; it fetches an upload token first,
                // and the GETTOKEN reply runs submitUpdate.
                UserModule.getInstance().getToken(new ResultHandler(GETTOKEN));
                break;
        }
    }

    private void showSelectPhotoDialog() {
        dialog.setActivity(this);
        // From API 24 the photo folder is placed under the app's FileUtils directory,
        // re-initialised first; older versions use the external storage path.
        if (Build.VERSION.SDK_INT >= 24){
            FileUtils.init();
            dialog.setFile_savepath(FileUtils.getFileDir() + File.separator + "hongbao/Portrait/");
        } else {
            dialog.setFile_savepath(FILE_SAVEPATH);
        }

        dialog.show();
    }

    private void showNewPhoto() {
        // Asks the dialog for the chosen photo limited to 800 by 800; a null bitmap leaves the
        // current image and the flag untouched.
        protraitBitmap = dialog.getPhotoBitmap(800, 800);
        if (protraitBitmap != null) {
            isUpdateAvatar = true;
            iv_photo.setImageBitmap(protraitBitmap);
        }
    }

    private void showNewPhotoTwo() {
        // Same as showNewPhoto but for a camera shot taken without a crop step.
        protraitBitmap = dialog.getCameraPhotoBitmap(800, 800);
        if (protraitBitmap != null) {
            isUpdateAvatar = true;
            iv_photo.setImageBitmap(protraitBitmap);
        }
    }

    // 修改请求
    private void submitUpdate(final String token) {
        // Fields are checked in order and only the first empty one is reported; trimming means a
        // field of only spaces counts as empty.
        if (StringUtils.isEmpty(et_sl_account.getText().toString().trim())) {
            showText("甩啦账号不能为空");
        } else if (StringUtils.isEmpty(et_company_name.getText().toString().trim())) {
            showText("服务街不能为空");
        } else if (StringUtils.isEmpty(et_custom_phone.getText().toString().trim())) {
            showText("服务电话不能为空");
        } else if (StringUtils.isEmpty(et_address.getText().toString().trim())) {
            showText("授权时效不能为空");
        } else if (posisonId.length() <= 0) {
            showText("请选择分类");
        } else {
            // The photo comes from the dialog's last chosen file, not from headPic, so an edit
            // without a newly picked photo stops at the message below.
            final String val = dialog.getPhotoPath();
            if (TextUtils.isEmpty(val)) {
                showText("请上传图片");
            } else if (TextUtils.isEmpty(val)) {// 没有选择过图片
                ProgressDialogUtil.showLoading(this);
                HomeModule.getInstance().lwPower(new ResultHandler(UPDATE), headPic, et_sl_account.getText().toString().trim(), et_company_name.getText().toString().trim(),
                        et_custom_phone.getText().toString().trim(), et_address.getText().toString().trim(), posisonId);
            } else {// 曾经选择过图片
                ProgressDialogUtil.showLoading(this);
                // Keeps only the file name after the last slash, for example
                // "/storage/hongbao/Portrait/a.jpg" gives "a.jpg", used as the upload's name
                // option.
                final String picname = val.substring(val.lastIndexOf("/") + 1);
                // Decoding and compressing run on the WantuPic executor so the bitmap work stays
                // off the calling thread.
                WantuPic.SERVICE.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Shrinks the file to about 400 by 300 at quality 80; null bytes mean the
                        // file could not be read and end the submit as a failed upload.
                        byte[] data = BitmapUtils.getSmallBitmapBytes(val, 400, 300, 80);
                        if (data != null) {
                            // Uploads under the "sdhimg" namespace with the token fetched for this
                            // submit; the outcome comes back through listener.
                            App.wantuService.upload(data, "sdhimg", WantuPic.option(picname), listener, token);
                        } else {
                            showUploadFailed();
                        }
                    }
                });
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case GET_LIST://商圈分类
                // A fresh adapter is built on each reply, so the grid always shows the latest
                // list.
                adLifeList = (List<AdLifeTypeBean>) obj;
                adapterTop = new MongerSettingAdapter(this);
                adapterTop.setDataList(adLifeList);
                gridView.setAdapter(adapterTop);
                // The scroll is posted so it runs after the filled grid has been laid out;
                // scrolling at once would use the old height and miss the new items.
                sv_root_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        sv_root_layout.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case UPDATE://服务橱窗授权
                // Closes the loading dialog shown by submitUpdate before leaving the screen.
                ProgressDialogUtil.dismiss(this);
                showText("授权成功");
                finish();
                break;
            case GETTOKEN:
                String token = (String) obj;
                // Each authorize tap uses the token from its own GETTOKEN reply.
                submitUpdate(token);
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Any failed request, including the update, closes the loading dialog so the form can be
        // sent again.
        ProgressDialogUtil.dismiss(this);
        App.getInstance().setIfPrintMessage(0);
        // Failures are expected to carry a VolleyError; its message is shown to the user.
        VolleyError error = (VolleyError) obj;
        checkError(error);
        showText(error.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Cancelled or failed results are ignored, leaving the current photo.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 0 reads the finished photo from the dialog, code 1 is a camera shot and
                // code 2 a gallery pick whose URI goes to cropping.
                case 0:
                    showNewPhoto();
                    break;
                case 1:
                    // From API 24 the camera photo is shown directly through getCameraPhotoBitmap()
                    // with no crop step.
                    if (Build.VERSION.SDK_INT >= 24) {
                        showNewPhotoTwo();
                    } else {
                        // Below API 24 the camera file's URI is cropped first, and the cropped
                        // result later reads back through showNewPhoto.
                        Uri uri = dialog.getOrigUri();
                        dialog.startActionCrop(uri);// 拍照后裁剪
                    }
                    break;
                case 2:
                    Uri dataUri = imageReturnIntent.getData();
                    dialog.startActionCrop(dataUri);// 选图后裁剪
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case NEED_CAMERA:
                // Only the first result, the camera permission in the order requested, decides
                // whether the dialog opens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSelectPhotoDialog();
                } else {
                    showText("该功能需要相机和读写文件权限，请到设置中心设置");
                }
                break;
        }
    }

}
