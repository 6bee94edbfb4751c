/*
 * Runs a screen where the user writes a life-information post, attaches up to nine photos and
 * publishes it. Photos come back from the SelectPhoto picker into both `pictures` and the grid
 * adapter, which keeps an empty-path "add" entry at its end. Tapping an entry opens a full-screen
 * pager where the shown photo can be deleted. Publishing is chained through callbacks: a token
 * request, then one compress-and-upload task per photo. Each finished upload fills its slot in
 * `picUrls`, and once every slot is filled the handler sorts the URLs and sends the text with the
 * joined URL string. The finish of that request closes the screen.
 */
package hongbao.app.module.lifeInformation.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.base.adapter.BaseRecyclerAdapter;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.UserModule;
import hongbao.app.common.utils.BitmapUtil;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ProgressDialogUtil;
import hongbao.app.common.utils.StringUtils;
import hongbao.app.common.utils.WantuPic;
import hongbao.app.common.utils.pic.ImageResizer;
import hongbao.app.common.utils.pic.Utils;
import hongbao.app.common.widgets.album.AlbumViewPager;
import hongbao.app.common.widgets.album.LocalImageHelper;
import hongbao.app.common.widgets.recyclerView.ABaseGridLayoutManager;
import hongbao.app.common.widgets.textcontext.TextViewContent;
import hongbao.app.module.chickenFeatherMessage.MessagePicAdapter;
import hongbao.app.module.lifeInformation.FragmentLabor;
import hongbao.app.module.manager.unitary.SelectPhoto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：生活信息 发布生活 信息
 */
public class SendNewLifeMessage extends BaseActivity implements View.OnClickListener {
    /**
     * Request number passed with the publish call, so successHandle and faieldHandle can tell its
     * result apart from the token request.
     */
    public static final int REPORTATTENTION = 0;
    private RelativeLayout rl_title;
    /**
     * Passed to each upload call, and also searched for in each returned URL to locate the
     * picture's index just before it.
     */
    public static final String IMG_API = "sdhimg";
    TextView mCountView;
    private ImageResizer mImageResizer;
    /**
     * 控件
     */
    private RecyclerView recycler_view_grid;
    private ABaseGridLayoutManager layoutManager;
    private MessagePicAdapter adapter;
    /**
     * 服务内容
     */
    private TextViewContent et_evaluate;
    /**
     * Index parsed from the most recently completed upload URL.
     */
    private int arrayNum;
    /**
     * One slot per picture, indexed by the position the picture had when the upload started; a
     * null slot means that upload has not completed.
     */
    String[] picUrls;
    AlbumViewPager viewpager;
    View pagerContainer;
    ImageView mBackView;
    View mHeaderBar;
    ImageView delete;
    View editContainer;
    /**
     * Sent to SelectPhoto with each launch and replaced by the value the picker returns, so the
     * picker gets back its own last setting.
     */
    private String type = "1";

    /**
     * 拍照
     */
    private  final int NEED_CAMERA=200;
    /**
     * Request code for SelectPhoto; onActivityResult only processes results carrying this code.
     */
    private static final int SELECT_ONE_PHOTO = 4;
    /**
     * 图片
     */
    public List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();
    /**
     * Filled from picUrls only once every upload has completed, then sorted and joined into the
     * publish request.
     */
    List<String> upPic_list = new ArrayList<String>();
    /**
     * PUBLISH and DELECT_PIC are message codes for `handler`; GETTOKEN is the request number for
     * the token call.
     */
    public static final int PUBLISH =3;
    public static final int DELECT_PIC = 5;
    public static final int GETTOKEN =7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_life_message);
        initview();
        initData();
    }

    private void initData() {

    }

    @Override
    protected void rightClick() {
        super.rightClick();
        // Checks run in order: the text must be non-empty after trimming, then at least one
        // picture is required; only then is the loading dialog shown and a token requested, which
        // continues in successHandle.
        if (StringUtils.isEmpty(et_evaluate.getText().toString().trim())) {
            showText("服务内容不能为空");
        } else {
            if (pictures.size() == 0) {
                showText("请上传服务图片");
            } else {
                ProgressDialogUtil.showLoading(this);
                UserModule.getInstance().getToken(new ResultHandler(GETTOKEN));
            }
        }
    }

    private void initview() {
        setTitleImg(R.drawable.back_button_white, "", R.drawable.send_message);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setBackgroundResource(R.color.project_title_vice_bg);
        et_evaluate = (TextViewContent) findViewById(R.id.et_evaluate);


        viewpager = (AlbumViewPager) findViewById(R.id.albumviewpager);
        pagerContainer = findViewById(R.id.pagerview);
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        mHeaderBar = findViewById(R.id.album_item_header_bar);
        delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
        editContainer = findViewById(R.id.post_edit_container);
        delete.setVisibility(View.VISIBLE);

        delete.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mCountView.setOnClickListener(this);
        recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        recycler_view_grid.setNestedScrollingEnabled(false);
        recycler_view_grid.setHasFixedSize(true);
        // Three columns, which updatePhotoLayout's row count also assumes.
        layoutManager = new ABaseGridLayoutManager(this, 3);
        mImageResizer = new ImageResizer(this, getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size));
        mImageResizer.setLoadingImage(R.drawable.onloading_img);
        recycler_view_grid.setLayoutManager(layoutManager);
        adapter = new MessagePicAdapter(this);
        recycler_view_grid.setAdapter(adapter);
        adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onItemClick(int position) {
                // Only the last grid entry can be the add entry, and only while the grid has fewer
                // than ten entries and that entry's path is empty; every other tap opens the photo
                // pager at that position.
                if (position == adapter.photoList.size() - 1) {
                    if (adapter.photoList.size() < 10) {
                        if (TextUtils.isEmpty(adapter.photoList.get(position).getPath())) {

                            // Both camera and storage permissions must already be granted to open
                            // the picker directly; otherwise they are requested and
                            // onRequestPermissionsResult opens it.
                            if(ContextCompat.checkSelfPermission(SendNewLifeMessage.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                    &&ContextCompat.checkSelfPermission(SendNewLifeMessage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                                Intent intent = new Intent(SendNewLifeMessage.this, SelectPhoto.class);
                                intent.putExtra("num", 9); // 选中图片数目
                                intent.putExtra("type", type);
                                startActivityForResult(intent, SELECT_ONE_PHOTO);

                            }else{
                                requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},NEED_CAMERA);
                            }

                        } else {
                            showViewPager(position);
                        }
                    } else {
                        showViewPager(position);
                    }
                } else {
                    showViewPager(position);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        // Seeds the grid with its first entry before the layout height is computed, so an empty
        // post still shows one row.
        adapter.addPhoto();
        updatePhotoLayout();
        viewpager.setOnPageChangeListener(pageChangeListener);
    }
    /**
     * Appends every element followed by the separator, so a trailing separator is always left; for
     * example ["a","b"] with ',' gives "a,b,", and an empty list gives "".
     */
    public String listToString(List list, char separator) {
        String newSource = "";
        if (list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i)).append(separator);
            }
            newSource = sb.toString();
        }
        return newSource;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case NEED_CAMERA:
                // Opens the picker with the same extras as the direct path when the first grant
                // result, the CAMERA one, is granted; otherwise it shows a message.
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(SendNewLifeMessage.this, SelectPhoto.class);
                    intent.putExtra("num", 9); // 选中图片数目
                    intent.putExtra("type", type);
                    startActivityForResult(intent, SELECT_ONE_PHOTO);
                }else{
                    showText("该功能需要相机和读写文件权限");
                }break;

        }
    }

    /**
     * 刷新九宫格布局
     */
    private void updatePhotoLayout() {
        // Re-setting the adapter after notifying it makes the grid rebind all entries before its
        // height is changed.
        adapter.notifyDataSetChanged();
        recycler_view_grid.setAdapter(adapter);
        // Rounds the entry count up to whole rows of three; 1 to 3 entries give 1 row, 4 give 2,
        // and 10 give 4.
        int lines = (adapter.photoList.size() - 1) / 3 + 1;//总共行数
        final RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) recycler_view_grid.getLayoutParams();
        int dividle = DipToPx.dip2px(getApplicationContext(), 10);//获取分割线高度
        // Each row gets one divider plus a third of the display height minus 30dp, with one extra
        // divider on top; for example, with a 30px divider, a 1920px display and 30dp = 90px, a
        // row is 30 + 610 = 640px, so two rows give 30 + 1280 = 1310px.
        layout.height = dividle + (dividle + (App.getInstance().getDisplayHeight() - DipToPx.dip2px(getApplicationContext(), 30)) / 3) * lines;
        recycler_view_grid.setLayoutParams(layout);
    }

    private void showViewPager(int position) {
        pagerContainer.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.GONE);
        // A new pager adapter is built over the current `pictures` list each time, so deletions
        // made earlier are reflected.
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures));
        viewpager.setCurrentItem(position);
        mCountView.setText((position + 1) + "/" + pictures.size());
        AnimationSet animationSet = new AnimationSet(true);
        // Grows from 90% to full size around the container's centre while fading in from 0.1
        // alpha, both over 200ms; hideViewPager plays the reverse.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(animationSet);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_ONE_PHOTO && data != null) {
            // The `data != null` check only covers the intent; getExtras() is read without its own
            // check.
            type = data.getExtras().getString("type");
            // The picker's picks are taken only when LocalImageHelper's result flag is set; the
            // flag is cleared at once so the same picks are not appended twice.
            if (LocalImageHelper.getInstance().isResultOk()) {
                LocalImageHelper.getInstance().setResultOk(false);
                List<LocalImageHelper.LocalFile> list = LocalImageHelper.getInstance().getCheckedItems();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).getPath();
                    list.get(i).getThumbnailUri();
                    pictures.add(list.get(i));
                    adapter.addPhoto(list.get(i));
                    // Keeps LocalImageHelper's count in step with `pictures`, which holds every
                    // picture picked across several picker visits.
                    LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                }
                list.clear();
                LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                updatePhotoLayout();
                // Clearing the shared checked list means the next picker visit starts with nothing
                // selected.
                LocalImageHelper.getInstance().getCheckedItems().clear();
            }
        }
    }

    private void hideViewPager() {
        pagerContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerContainer.getWidth() / 2,
                pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(animationSet);
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case REPORTATTENTION: // 发送
                ProgressDialogUtil.dismiss(this);
                makeText("发送成功");
                // Resets a static field of FragmentLabor after a successful send, before this
                // screen closes.
                FragmentLabor.first = 0;//重置
                finish();
                break;
           case GETTOKEN:
               // The token returned by the server is handed to every upload task.
               upLoadPic((String)obj);
               break;
            default:
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // The loading dialog is dismissed for any failed request; only a failed publish also
        // closes the screen, while a failed token request leaves the user on it.
        ProgressDialogUtil.dismiss(this);
        super.faieldHandle(obj, netNum);
        switch (netNum) {
            case REPORTATTENTION:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断拍照时聚焦图片数量为九张时移除最后add的照片
        if (pictures.size() == 9) {
            // With nine pictures the grid holds nine photos plus the add entry, so removing index
            // 9 removes the entry after the ninth photo.
            adapter.removePhoto(9);
            updatePhotoLayout();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_left:
                // Leaving resets the shared picker state so the next use of the picker starts
                // empty.
                LocalImageHelper.getInstance().getCheckedItems().clear();
                LocalImageHelper.getInstance().setCurrentSize(0);
                finish();
                break;
            case R.id.header_bar_photo_delete:
                // Deletion is posted to `handler` rather than run inline.
                handler.sendEmptyMessage(DELECT_PIC);
                break;
            case R.id.header_bar_photo_back:
                hideViewPager();
                break;
            case R.id.header_bar_photo_count:
                hideViewPager();
                break;

        }
    }
    /**
     * 处理发布和删除图片
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case PUBLISH:// 图片上传完毕之后上传网络
                    LocalImageHelper.getInstance().getCheckedItems().clear();
                    LocalImageHelper.getInstance().setCurrentSize(0);
                    //对上传后的图片地址排序，保证图片顺序
                    if (upPic_list.size() > 1) {
                        try {
                            Collections.sort(upPic_list, Utils.sort());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //将数组转化成字符串
                    HomeModule.getInstance().addLifeEdit(new ResultHandler(REPORTATTENTION), et_evaluate.getText().toString().trim(),
                            listToString(upPic_list, ',').substring(0, listToString(upPic_list, ',').length() - 1));
                    break;
                case DELECT_PIC: //删除
                    try {
                        int index = viewpager.getCurrentItem();
                        pictures.remove(index);
                        // If the deletion brings the count from nine to eight, the add entry that
                        // onResume removed is restored at the end before the photo's grid entry is
                        // removed at the same index.
                        if (pictures.size() == 8) {
                            adapter.photoList.add(new LocalImageHelper.LocalFile());
                        }
                        adapter.photoList.remove(index);
                        updatePhotoLayout();
                        // Shows the current page and the new total; once the last photo is gone it
                        // shows "0/0".
                        mCountView.setText((pictures.size() == 0 ? 0 : viewpager.getCurrentItem() + 1) + "/" + pictures.size());
                        viewpager.getAdapter().notifyDataSetChanged();
                        // Any failure here is caught and logged, so a bad index leaves `pictures`
                        // and the grid as they were at the failure point.
                        LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 大图翻页时更新页码
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (viewpager.getAdapter() != null) {
                // Counts pages from 1, so the third of five photos shows "3/5".
                String page = (position + 1) + "/" + viewpager.getAdapter().getCount();
                mCountView.setText(page);
            } else {
                mCountView.setText("0/0");
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    /**
     * 上传图片
     **/
    UploadListener listener = new UploadListener() {
        @Override
        public void onUploading(UploadTask task) {
            //  图片上传中

        }

        @Override
        public void onUploadFailed(UploadTask task, FailReason failReason) {
            // Reads the request id of the failed task, then reports the failure; that slot of
            // picUrls stays null, so the count in onUploadComplete never reaches the picture total
            // and PUBLISH is not sent for this attempt.
            UploadTask.Result result = task.getResult();
            String requestId = "";
            if (result != null) {
                requestId = result.requestId;
            }
            // 图片上传失败
            showUploadFailed();
        }

        @Override
        public void onUploadComplete(UploadTask task) {

            // 图片上传成功
            String getUrl = task.getResult().url;
            // Keeps the URL from the first "resource" onward, and that form is what is stored and
            // published.
            getUrl = getUrl.substring(getUrl.indexOf("resource"));
            if (getUrl.length() > 0 && getUrl != null) {
                //从地址中取出图片序号
                int first = getUrl.indexOf("/" + IMG_API);
                // Takes the single character just before "/sdhimg" as the picture index; for
                // example "…3/sdhimg…" gives 3, so only indices 0 to 9 can be read this way.
                String num = getUrl.substring(first - 1, first);
                try {
                    // If the character is not a digit the exception is logged and no slot is
                    // filled for this upload.
                    arrayNum = Integer.parseInt(num);
                    picUrls[arrayNum] = getUrl;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int sum = 0;
            // Counts filled slots after each completion; the completion that makes the count equal
            // the picture count copies all URLs into upPic_list and posts PUBLISH.
            for (int i = 0; i < picUrls.length; i++) {
                if (picUrls[i] != null) {
                    sum++;
                }
            }
            if (sum == pictures.size()) {
                Collections.addAll(upPic_list, picUrls);
                handler.sendEmptyMessage(PUBLISH);
            }
        }

        @Override
        public void onUploadCancelled(UploadTask uploadTask) {
            // 图片上传取消

        }
    };

    /**
     * 上传图片
     **/
    private void upLoadPic(final String token) {
        if (pictures.size() != 0) {
            // A fresh array is made for each publish attempt, sized to the current picture count.
            picUrls = new String[pictures.size()];
            for (int i = 0; i < pictures.size(); i++) {
                final String val = pictures.get(i).getPath();
                // The file name carries the picture's position; for example, the third picture
                // gets "android-<random>-2.jpg".
                final String picname = "android-" + WantuPic.getRandomString() + "-" + String.valueOf(i) + ".jpg";
                // Each picture's compress-and-upload runs as its own task on WantuPic.SERVICE, so
                // uploads may complete in any order and report through `listener`.
                WantuPic.SERVICE.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each picture is shrunk to 500x500 at quality 80 before upload. When
                            // this returns null, nothing is uploaded for that picture and the
                            // failure is shown.
                            byte[] datas = BitmapUtil.getSmallBitmapBytes(val, 500, 500, 80);
                            if (datas != null) {
                                App.wantuService.upload(datas, IMG_API, WantuPic.option(picname), listener, token);
                            } else {
                                showUploadFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showUploadFailed();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void leftClick() {
        // Clears the shared picker selection and count when the title's left button is used.
        super.leftClick();
        LocalImageHelper.getInstance().getCheckedItems().clear();
        LocalImageHelper.getInstance().setCurrentSize(0);
    }
}
