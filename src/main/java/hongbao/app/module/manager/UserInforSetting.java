/*
 * Shows the signed-in user's stored profile (avatar, nickname, account, sex, city and county) and
 * saves edits to it. Saving starts at the title's right button: a token request tagged GETTOKEN
 * returns in successHandle, submitUpdate checks the nickname, and then either uploads the chosen
 * photo first or goes straight to the update. An upload posts to handler once it has a URL, and
 * handler sends updateUserInformation tagged UPDATE, whose success closes the screen. Tapping the
 * avatar needs camera and storage permission before the photo dialog opens, and its results come
 * back through onActivityResult. Logout clears the local user, revokes any third-party
 * authorization and opens the login screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.BitmapUtils;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.base.Constants;
import hongbao.app.common.data.mode.UserModule;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.utils.FileUtils;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.utils.StringUtils;
import hongbao.app.common.utils.WantuPic;
import hongbao.app.common.widgets.dialog.SelectPhotoDialog;
import hongbao.app.common.widgets.view.AvatarView;
import hongbao.app.module.login.LoginAndRegister;

import java.io.File;

/**
 * 用户信息设置
 */
public class UserInforSetting extends BaseActivity implements View.OnClickListener {
    private TextView place;
    private AvatarView avatar;
    private View avatarRoot;
    private EditText nickName;
    private Button logout;
    private TextView account;
    private TextView userSex;
    private RelativeLayout sexRoot;
    private UserPrivacy userPrivacy;
    private UserPrivacyModule module;
    private SelectPhotoDialog dialog;
    private String imgPic;
    /**
     * The request also asks for WRITE_EXTERNAL_STORAGE, and its answer is handled in
     * onRequestPermissionsResult.
     */
    private final int NEED_CAMERA = 200;//请求授权的 requestCode
    private String nickNameText;
    private boolean isUpdateAvatar = false;
    private Bitmap protraitBitmap;
    /**
     * The photo dialog uses this public external-storage folder when the device is below API 24.
     */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hongbao/Portrait/";
    private static final String FILE_SAVEPATH_TWO = FileUtils.getFileDir() + File.separator + "hongbao/Portrait/";
    /**
     * Holds the sex code ("1" or "0") that is passed to SexCheck, and is updated from the label
     * that SexCheck returns.
     */
    private String sexTo;
    private String uid;
    /**
     * These are tags given to ResultHandler and matched in successHandle; SEXCHECK is also the
     * request code for the SexCheck activity.
     */
    public static final int LOGOUT = 1;
    public static final int UPDATE = 2;
    public static final int SEXCHECK = 3;
    public static final int GETTOKEN = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileUtils.init();
        setContentView(R.layout.userinfor_setting);
        setTitleNames("", "设置", "完成");
        setTitleImg(0, "信息设置", 0);
        initView();
        initData();
    }

    @Override
    protected void rightClick() {
        // A save always gets a fresh token first, and the GETTOKEN result goes on to submitUpdate.
        UserModule.getInstance().getToken(new ResultHandler(GETTOKEN));
    }

    private void initView() {
        avatarRoot = findViewById(R.id.rl_avatar);
        avatar = (AvatarView) findViewById(R.id.iv_avatar);
        avatar.setIsCircle(false);
        avatar.setRoundRect(5.0f);
        avatarRoot.setOnClickListener(this);
        avatar.setOnClickListener(this);
        nickName = (EditText) findViewById(R.id.et_nickname);
        account = (TextView) findViewById(R.id.tv_account);
        sexRoot = (RelativeLayout) findViewById(R.id.iv_check_sex);
        sexRoot.setOnClickListener(this);
        userSex = (TextView) findViewById(R.id.iv_user_sex);
        logout = (Button) findViewById(R.id.btn_logout);
        logout.setOnClickListener(this);
        place = (TextView) findViewById(R.id.tv_place);
        dialog = new SelectPhotoDialog(this);
    }

    private void initData() {
        place.setText(Constants.CITY + Constants.COUNTY);
        module = new UserPrivacyModule(new Handler());
        userPrivacy = module.Load();
        imgPic = userPrivacy.getPortrait();
        ImageLoader.getInstance().displayImage(imgPic, avatar, ImageLoaderUtils.createOptions(R.drawable.default_img));
        nickName.setText(userPrivacy.getNickName());
        // Moves the cursor to the end of the loaded nickname.
        nickName.setSelection(nickName.getText().length());
        account.setText(userPrivacy.getAccountId());
        logout.setOnClickListener(this);
        // The stored isBroadcast field carries the sex code, and any value other than "1" is shown
        // as 女.
        if (userPrivacy.getIsBroadcast().equals("1")) {//0是女 1是男
            userSex.setText("男");
        } else {
            userSex.setText("女");
        }
        sexTo = userPrivacy.getIsBroadcast();
        uid = userPrivacy.getId();
    }

    @Override
    protected void leftClick() {
        super.leftClick();
    }

    /**
     * Activity.requestPermissions, called below, only exists from API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.rl_avatar:
                // Both permissions must be granted. If either is missing, both are requested
                // together.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // 有调用相机内存卡权限
                    showSelectPhotoDialog();
                } else {
                    // 没有权限，申请权限。
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                }
                break;
            case R.id.iv_check_sex:
                startActivityForResult(new Intent(UserInforSetting.this, SexCheck.class).putExtra("sex", sexTo),
                        SEXCHECK);
                break;
            case R.id.btn_logout:
                // Nothing is done on LOGOUT success. The steps below run at once without waiting
                // for the server reply.
                UserModule.getInstance().logout(new ResultHandler(LOGOUT));
                //阿里百川登出
                if (App.getInstance().mIMKit != null) {
                    IYWLoginService mLoginService = App.getInstance().mIMKit.getLoginService();
                    mLoginService.logout(new IWxCallback() {
                        @Override
                        public void onSuccess(Object... arg0) {
                        }

                        @Override
                        public void onProgress(int arg0) {
                        }

                        @Override
                        public void onError(int arg0, String arg1) {
                        }
                    });
                }
                // Reads the login type before the stored user is cleared.
                String type = userPrivacy.getType();
                module.execute(UserPrivacyModule.CLEAR_USER);
                if (!"1".equals(type)) {//类型是第三方登入则退出之前将授权取消
                    // Integer.valueOf throws on non-numeric text. Catching it here lets the logout
                    // still reach the login screen.
                    try {
                        oauthlogin(type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This always opens the login screen and finishes this activity, whatever the
                // logout requests return.
                Intent intent = new Intent(this, LoginAndRegister.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Type 2 revokes WeChat, 4 revokes QQ and 5 revokes Sina authorization through the Umeng
     * social service. Types 1 and 3, and any other number, do nothing.
     */
    public void oauthlogin(String type) {//清除第三方登录授权
        switch (Integer.valueOf(type)) {
            case 1:
                break;
            case 2:
                UMServiceFactory.getUMSocialService("com.umeng.share").deleteOauth(this,
                        SHARE_MEDIA.WEIXIN, null);
                break;
            case 3:
                break;
            case 4:
                UMServiceFactory.getUMSocialService("com.umeng.share").deleteOauth(this,
                        SHARE_MEDIA.QQ, null);
                break;
            case 5:
                UMServiceFactory.getUMSocialService("com.umeng.share").deleteOauth(this,
                        SHARE_MEDIA.SINA, null);
                break;
        }
    }

    private void showSelectPhotoDialog() {
        dialog.setActivity(this);
        // From API 24 the save folder sits under FileUtils' app directory, which is why init runs
        // again here; older versions use FILE_SAVEPATH.
        if (Build.VERSION.SDK_INT >= 24) {
            FileUtils.init();
            dialog.setFile_savepath(FileUtils.getFileDir() + File.separator + "hongbao/Portrait/");
        } else {
            dialog.setFile_savepath(FILE_SAVEPATH);
        }
        dialog.show();
    }

    // 显示选择的图片
    private void showNewPhoto() {
        // The chosen photo is bounded to 200x200. A null bitmap leaves the current avatar as it
        // is.
        protraitBitmap = dialog.getPhotoBitmap(200, 200);
        if (protraitBitmap != null) {
            isUpdateAvatar = true;
            avatar.setImageBitmap(protraitBitmap);
        }
    }

    // 显示选择的图片
    private void showNewPhotoTwo() {
        // Camera variant used from API 24, where the result is shown directly without a crop step.
        protraitBitmap = dialog.getCameraPhotoBitmap(200, 200);
        if (protraitBitmap != null) {
            isUpdateAvatar = true;
            avatar.setImageBitmap(protraitBitmap);
        }
    }

    private void submitUpdate(final String token) {
        // Trimming means a nickname of only spaces, such as "  ", becomes "" and is rejected
        // before any request is sent.
        nickNameText = nickName.getText().toString().trim();
        if (StringUtils.isEmpty(nickNameText)) {
            showText("昵称不能为空");
        } else {
            // A non-empty photo path means a new avatar has to be uploaded before the profile
            // update.
            final String val = dialog.getPhotoPath();
            if (!TextUtils.isEmpty(val)) {
                // Takes the text after the last '/', so "/x/Portrait/p.jpg" gives "p.jpg". A path
                // with no '/' gives lastIndexOf -1, and the whole string is used.
                final String picname = val.substring(val.lastIndexOf("/") + 1);
                WantuPic.SERVICE.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Shrinks to about 200x200 at JPEG quality 80 on WantuPic.SERVICE, off the
                        // main thread. If decoding returns null, no upload happens, no update is
                        // posted and the failure is shown.
                        byte[] data = BitmapUtils.getSmallBitmapBytes(val,
                                200, 200, 80);
                        if (data != null) {
                            App.wantuService.upload(data, "sdhimg",
                                    WantuPic.option(picname), listener, token);
                        } else {
                            showUploadFailed();
                        }
                    }
                });
            } else {
                // Without a new photo the update goes out with headPic as it stands: "" unless an
                // earlier upload on this screen set a URL.
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Filled from the upload result. An empty value sends no new avatar URL.
     */
    private String headPic = "";
    /**
     * An upload failure only shows a message. A completed upload triggers the profile update, but
     * only when it returns a non-empty URL.
     */
    UploadListener listener = new UploadListener() {

        @Override
        public void onUploading(final UploadTask arg0) {

        }

        @Override
        public void onUploadFailed(final UploadTask arg0, final FailReason arg1) {
            showUploadFailed();
        }

        @Override
        public void onUploadComplete(final UploadTask task) {
            headPic = task.getResult().url;
            if (!TextUtils.isEmpty(headPic)) {
                // Posting to handler runs the update request on the thread that owns handler, the
                // one this activity was built on.
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onUploadCancelled(final UploadTask arg0) {

        }
    };
    /**
     * Turns the shown label back into a code before sending: "男" becomes "1" and "女" becomes "0",
     * and any other text is sent unchanged. The message content itself is not used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            String sex = userSex.getText().toString();
            if ("男".equals(sex)) {
                sex = "1";
            } else if ("女".equals(sex)) {
                sex = "0";
            }
            UserModule.getInstance().updateUserInformation(new ResultHandler(UPDATE), nickNameText, headPic, sex);
        }
    };

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case LOGOUT:
                break;
            case SEXCHECK:
                break;
            case UPDATE:
                // A successful profile update closes the screen.
                finish();
                break;

            case GETTOKEN:
                // The GETTOKEN result arrives as the token string needed for the upload.
                String token = (String) obj;
                submitUpdate(token);
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        App.getInstance().setIfPrintMessage(0);
        // Every failure is treated as a VolleyError, and its message is shown to the user.
        VolleyError error = (VolleyError) obj;
        checkError(error);
        showText(error.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnIntent) {
        // Results that are not RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    showNewPhoto();
                    break;
                case 1:
                    // Below API 24 the camera shot is cropped from its original URI first. Request
                    // code 0 then shows the cropped result.
                    if (Build.VERSION.SDK_INT >= 24) {// 系统为7.0及以上时
                        showNewPhotoTwo();
                    } else {
                        dialog.startActionCrop(dialog.getOrigUri());
                    }
                    break;
                case 2:
                    // A picked gallery image is cropped from the URI it returned.
                    dialog.startActionCrop(imageReturnIntent.getData());
                    break;
                case SEXCHECK:
                    // sexTo changes only for the two known labels, but the label shown is always
                    // the one returned.
                    if ("男".equals(imageReturnIntent.getStringExtra("sex"))) {
                        sexTo = "1";
                    } else if ("女".equals(imageReturnIntent.getStringExtra("sex"))) {
                        sexTo = "0";
                    }
                    userSex.setText(imageReturnIntent.getStringExtra("sex"));
                    break;

            }
        }
    }

    /**
     * 申请调用相机权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case NEED_CAMERA:
                // 如果请求被取消了，那么结果数组就是空的。
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
