/*
 * Composes a post of text plus up to nine pictures and publishes it. Pictures come from the
 * SelectPhoto screen once camera and storage permission are granted. They fill a three-column grid
 * whose trailing empty entry opens the picker, and they can be previewed and deleted in a
 * full-screen pager. On send, rightClick checks the text and pictures and requests an upload
 * token; each picture is then compressed and uploaded on a background executor, and each finished
 * upload records its URL in picUrls by index. When every slot is filled, the handler sorts and
 * joins the URLs and posts them with the text.
 */
package hongbao.app.module.chickenFeatherMessage;

import android.Manifest;
import android.annotation.SuppressLint;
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
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.utils.BitmapUtil;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ProgressDialogUtil;
import hongbao.app.common.utils.StringUtils;
import hongbao.app.common.utils.WantuPic;
import hongbao.app.common.utils.pic.ImageResizer;
import hongbao.app.common.utils.pic.Utils;
import hongbao.app.common.widgets.album.AlbumViewPager;
import hongbao.app.common.widgets.album.LocalImageHelper;
import hongbao.app.common.widgets.album.LocalImageHelper.LocalFile;
import hongbao.app.common.widgets.recyclerView.ABaseGridLayoutManager;
import hongbao.app.common.widgets.textcontext.TextViewContent;
import hongbao.app.module.manager.unitary.SelectPhoto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SendChickenFratherMessage extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the final post: success closes the screen, and failure may show the
     * server's message.
     */
    public static final int REPORTATTENTION = 0;
    /**
     * Handler message sent once every upload has stored its URL; it triggers the post.
     */
    public static final int PUBLISH = 3;
    /**
     * Request code for the upload token; its result starts upLoadPic with that token.
     */
    public static final int GETTOKEN = 7;
    /**
     * Media namespace passed to each upload; its place in the returned URL also marks where the
     * picture index is read from.
     */
    public static final String IMG_API = "sdhimg";
    /**
     * Handler message that removes the picture currently shown in the pager.
     */
    public static final int DELECT_PIC = 5;

    /**
     * Request code for the picker, used both from the grid and after the permission grant.
     */
    private static final int SELECT_ONE_PHOTO = 4;
    private RecyclerView recycler_view_grid;
    private RelativeLayout rl_title;
    private ABaseGridLayoutManager layoutManager;
    private ImageResizer mImageResizer;
    private MessagePicAdapter adapter;

    private TextViewContent et_evaluate;
    /**
     * Picker mode sent to SelectPhoto and replaced by the value the picker returns, so the next
     * launch reuses it.
     */
    private String type = "1";
    private final int NEED_CAMERA = 200;


    /**
     * Pictures chosen so far, in grid order; indexes here match the grid entries and the pager
     * pages, which delete and upload rely on.
     */
    public List<LocalFile> pictures = new ArrayList<>();
    /**
     * 相册单张预览ViewPager
     */
    AlbumViewPager viewpager;
    View pagerContainer;
    /**
     * 头部:退出 照片数
     */
    ImageView mBackView;
    TextView mCountView;
    /**
     * 标题,选择文件夹,预览,发送
     */
    View mHeaderBar;
    ImageView delete;
    /**
     * 编辑内容
     */
    View editContainer;

    /**
     * Uploaded URLs, copied from picUrls just before publishing.
     */
    List<String> upPic_list = new ArrayList<String>();
    /**
     * One slot per picture, sized when uploads start; each URL lands in the slot named by its
     * index, so completion order does not matter.
     */
    String[] picUrls;
    private int arrayNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_chicken_frather_message);
        initview();
        initData();
    }

    private void initData() {

    }

    /**
     * Send button: requires non-blank text and at least one picture before showing the loading
     * dialog; the token result continues in successHandle.
     */
    @Override
    protected void rightClick() {
        super.rightClick();
        if (StringUtils.isEmpty(et_evaluate.getText().toString().trim())) {
            showText("内容不能为空");
        } else if (pictures.size() == 0) {
            showText("请上传服务图片");
        } else {
            ProgressDialogUtil.showLoading(this);
            UserModule.getInstance().getToken(new ResultHandler(GETTOKEN));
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
        //选择图片部分
        recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
        recycler_view_grid.setNestedScrollingEnabled(false);
        recycler_view_grid.setHasFixedSize(true);
        // Three columns, matching the divide-by-three row math in updatePhotoLayout.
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
                // The last entry acts as the add slot only when its path is empty and there are
                // fewer than ten entries; it then opens the picker. Any other entry is a real
                // picture and opens the preview at the same index.
                if (position == adapter.photoList.size() - 1) {
                    if (adapter.photoList.size() < 10 && TextUtils.isEmpty(adapter.photoList.get(position).getPath())) {

                        // Camera and storage must both be granted already; otherwise both are
                        // requested together, and the picker opens from onRequestPermissionsResult
                        // instead.
                        if (ContextCompat.checkSelfPermission(SendChickenFratherMessage.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(SendChickenFratherMessage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(SendChickenFratherMessage.this, SelectPhoto.class);
                            intent.putExtra("num", 9);
                            intent.putExtra("type", type);
                            startActivityForResult(intent, SELECT_ONE_PHOTO);
                        } else {

                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    NEED_CAMERA);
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
        // addPhoto() with no picture is called once so the grid has its first entry before the
        // initial layout.
        adapter.addPhoto();
        updatePhotoLayout();
        viewpager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Appends symbol after every element, leaving a trailing separator: [a, b] with ',' gives
     * "a,b,". The publish step cuts that last character. An empty list gives an empty string.
     */
    public String listToString(List<String> stringList, char symbol) {
        String result = "";
        if (stringList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < stringList.size(); i++) {
                stringBuilder.append(stringList.get(i)).append(symbol);
            }
            result = stringBuilder.toString();
        }
        return result;
    }

    // 权限管理


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case NEED_CAMERA://拍照权限回调
                // Both results, the camera and storage grants, are checked before opening the picker.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(SendChickenFratherMessage.this, SelectPhoto.class);
                    intent.putExtra("num", 9);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, SELECT_ONE_PHOTO);
                } else {
                    showText("该功能需要相机和读写文件权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebinds the adapter and sizes the grid to fit all rows. Rows are (entries - 1) / 3 + 1, so 3
     * entries give 1 row and 4 give 2. Each row is a third of the display height less 30 dp, plus
     * a 10 dp gap, with one more 10 dp gap added at the end.
     */
    private void updatePhotoLayout() {
        adapter.notifyDataSetChanged();
        recycler_view_grid.setAdapter(adapter);
        int rowsize = (adapter.photoList.size() - 1) / 3 + 1;
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) recycler_view_grid.getLayoutParams();
        int dividle = DipToPx.dip2px(getApplicationContext(), 10);
        layout.height = (((App.getInstance().getDisplayHeight() - DipToPx.dip2px(getApplicationContext(), 30)) / 3) + dividle) * rowsize + dividle;
        recycler_view_grid.setLayoutParams(layout);
    }

    /**
     * 相册预览模块实现
     */
    private void showViewPager(int position) {
        // Swaps the edit area for the pager. The pager index equals the grid index because
        // pictures and the grid share one order.
        pagerContainer.setVisibility(View.VISIBLE);
        editContainer.setVisibility(View.GONE);
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures));
        viewpager.setCurrentItem(position);
        mCountView.setText((position + 1) + "/" + pictures.size());
        // 缩放动画
        AnimationSet animationSet = new AnimationSet(true);
        // Grows from 90% to full size around the container's centre while fading in, both over 200
        // ms; hideViewPager plays the reverse.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
                pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(animationSet);
    }

    /**
     * Only picker results that carry data are handled; the returned type is kept for the next
     * launch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_ONE_PHOTO && data != null) {
            type = data.getExtras().getString("type");
            // The shared result flag is cleared at once so the same selection is not added again
            // on a later result.
            if (LocalImageHelper.getInstance().isResultOk()) {
                LocalImageHelper.getInstance().setResultOk(false);
                //获取选中的图片
                List<LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
                for (int i = 0; i < files.size(); i++) {
                    files.get(i).getPath();
                    files.get(i).getThumbnailUri();
                    pictures.add(files.get(i));
                    adapter.addPhoto(files.get(i));
                    LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                }
                files.clear();
                LocalImageHelper.getInstance().setCurrentSize(pictures.size());
                updatePhotoLayout();
                // Clearing the helper's checked items after copying them makes the next pick start
                // from an empty selection. setCurrentSize keeps recording how many pictures are
                // held.
                LocalImageHelper.getInstance().getCheckedItems().clear();
            }
        }
    }

    /**
     * 隐藏viewpager
     */
    private void hideViewPager() {
        pagerContainer.setVisibility(View.GONE);
        editContainer.setVisibility(View.VISIBLE);

        // 缩放动画
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        scaleAnimation.setDuration(200);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);
        pagerContainer.startAnimation(animationSet);
    }

    /**
     * Post success dismisses the dialog and closes the screen; a token result starts the uploads
     * with that token.
     */
    @Override
    protected void successHandle(Object obj, int netNum) {
        switch (netNum) {
            case REPORTATTENTION:
                ProgressDialogUtil.dismiss(SendChickenFratherMessage.this);
                makeText("发送成功");
                this.finish();
                break;

            case GETTOKEN:
                upLoadPic((String) obj);
                break;
        }
    }

    /**
     * Every failure dismisses the dialog before the base handling. For the post request, error
     * code 60000 also shows the server's message.
     */
    @Override
    protected void faieldHandle(Object obj, int netNum) {
        ProgressDialogUtil.dismiss(SendChickenFratherMessage.this);
        super.faieldHandle(obj, netNum);
        switch (netNum) {
            case REPORTATTENTION:
                final VolleyError volleyError = (VolleyError) obj;
                if (volleyError.getCode() == 60000) {
                    showText(volleyError.getMessage());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With nine pictures held, entry 9, the one after the last picture, is removed and the
        // grid is re-measured. The delete handler appends an empty entry again when the count
        // drops to eight.
        if (pictures.size() == 9) {
            adapter.removePhoto(9);
            updatePhotoLayout();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaving by the title's left button resets the shared picker state so later screens
            // start with no selection.
            case R.id.tv_title_left:
                LocalImageHelper.getInstance().getCheckedItems().clear();
                LocalImageHelper.getInstance().setCurrentSize(0);
                finish();
                break;
            case R.id.header_bar_photo_back:
            case R.id.header_bar_photo_count:
                // 返回
                hideViewPager();
                break;
            case R.id.header_bar_photo_delete:
                // Deletion is posted to the handler rather than done here.
                handler.sendEmptyMessage(DELECT_PIC);
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELECT_PIC:
                    try {
                        // Removes the page shown in the pager from both lists at the same index.
                        // When the count drops from nine to eight, an empty entry is appended
                        // first; since it goes at the end, the index being removed does not shift.
                        // Example: deleting page 3 of 9 removes index 2 from pictures, appends the
                        // empty entry, then removes index 2 from the grid.
                        int currentPicNum = viewpager.getCurrentItem();
                        pictures.remove(currentPicNum);
                        if (pictures.size() == 8) {
                            adapter.photoList.add(new LocalFile());
                        }
                        adapter.photoList.remove(currentPicNum);
                        updatePhotoLayout();
                        // Reads 0/0 once the last picture is gone; otherwise it shows the current
                        // page over the new total.
                        mCountView.setText((pictures.size() == 0 ? 0 : viewpager.getCurrentItem() + 1) + "/"
                                + pictures.size());

                        viewpager.getAdapter().notifyDataSetChanged();
                        LocalImageHelper.getInstance().setCurrentSize(pictures.size());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Runs after the last upload. With two or more URLs they are sorted by
                // Utils.sort(), then joined with commas and the trailing comma is cut, so a and b
                // are posted as "a,b" together with the trimmed text.
                case PUBLISH:
                    LocalImageHelper.getInstance().getCheckedItems().clear();
                    LocalImageHelper.getInstance().setCurrentSize(0);
                    if (upPic_list.size() > 1) {
                        try {
                            Collections.sort(upPic_list, Utils.sort());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    HomeModule.getInstance().addLetterNew(new ResultHandler(REPORTATTENTION), et_evaluate.getText().toString().trim(), listToString(upPic_list, ',').substring(0, listToString(upPic_list, ',').length() - 1));
            }
        }
    };

    /**
     * 上传图片
     *
     * @param token
     */
    private void upLoadPic(final String token) {
        if (pictures.size() != 0) {
            // Fresh empty slots let completions be counted. Each file name carries the picture
            // index; for example, the third picture's name ends in -2.jpg.
            picUrls = new String[pictures.size()];
            for (int i = 0; i < pictures.size(); i++) {
                final String val = pictures.get(i).getPath();
                final String picname = "android-" + WantuPic.getRandomString() + "-" + String.valueOf(i) + ".jpg";

                // Uploads run on WantuPic.SERVICE, so they may finish in any order. Each image is
                // first shrunk via getSmallBitmapBytes(500, 500, 80). If null comes back, the
                // upload counts as failed.
                WantuPic.SERVICE.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] data = BitmapUtil.getSmallBitmapBytes(val, 500, 500, 80);
                            if (data != null)
                                App.wantuService.upload(data,
                                        IMG_API,
                                        WantuPic.option(picname),
                                        listener, token);
                            else
                                showUploadFailed();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showUploadFailed();
                        }
                    }
                });
            }
        }
    }

    /**
     * Back also resets the shared picker state, as the title button does.
     */
    @Override
    protected void leftClick() {
        super.leftClick();
        LocalImageHelper.getInstance().getCheckedItems().clear();
        LocalImageHelper.getInstance().setCurrentSize(0);
    }

    /**
     * 滑动监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        // Keeps the counter at page number over page count, or 0/0 when the pager has no adapter.
        @Override
        public void onPageSelected(int i) {
            if (viewpager.getAdapter() != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(i + 1).append("/").append(viewpager.getAdapter().getCount());
                String text = builder.toString();
                mCountView.setText(text);
            } else {
                mCountView.setText("0/0");
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    UploadListener listener = new UploadListener() {
        @Override
        public void onUploading(UploadTask uploadTask) {
        }

        @Override
        public void onUploadFailed(UploadTask uploadTask, FailReason failReason) {
            UploadTask.Result result = uploadTask.getResult();
            if (result != null) {
                String requestId = result.requestId;
            }
            showUploadFailed();
        }

        @Override
        public void onUploadComplete(UploadTask uploadTask) {
            // Keeps the URL from "resource" onward, then reads the single character just before
            // "/sdhimg" as the slot index, so only indexes 0 to 8 fit. If that character does not
            // parse, the exception is logged and no slot is filled.
            String getUrl = uploadTask.getResult().url;
            getUrl = getUrl.substring(getUrl.indexOf("resource"));
            if (getUrl.length() > 0 && getUrl != null) {
                int begin = getUrl.indexOf("/" + IMG_API);
                try {
                    String arrayNums = getUrl.substring(begin - 1, begin);
                    arrayNum = Integer.parseInt(arrayNums);
                    picUrls[arrayNum] = getUrl;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Counts the filled slots after every completion. Only the completion that fills the
            // last slot copies the URLs and sends PUBLISH to the handler.
            int filledCount = 0;

            for (int i = 0; i < picUrls.length; i++) {
                if (picUrls[i] != null) {
                    filledCount++;
                }
            }

            if (filledCount == pictures.size()) {
                upPic_list.clear();
                Collections.addAll(upPic_list, picUrls);
                handler.sendEmptyMessage(PUBLISH);
            }
        }

        @Override
        public void onUploadCancelled(UploadTask uploadTask) {

        }
    };
}
