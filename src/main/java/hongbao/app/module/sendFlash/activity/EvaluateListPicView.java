/*
 * Shows a full-screen, swipeable gallery of one item's pictures and lets the user save the picture
 * on screen to external storage. onCreate reads the intent's "type" extra to pick which
 * serializable bean holds the pictures. initView turns that bean's picture paths into listPic and
 * binds the header views, and initData then hands listPic to the pager, jumps to the 1-based
 * "position" extra and fades the pager in. While swiping, the page-change listener keeps the
 * "n/total" counter in step. A single tap fades the gallery out, and the back arrow or the counter
 * closes the screen.
 */
package hongbao.app.module.sendFlash.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.utils.FileUtil;
import hongbao.app.common.widgets.album.ImageUtils;
import hongbao.app.common.widgets.album.MatrixImageView;
import hongbao.app.common.widgets.album.TheSunAlbumViewPager;
import hongbao.app.module.chickenFeatherMessage.LetterBean;
import hongbao.app.module.lifeInformation.adapter.AdLifeEvaluateListBean;
import hongbao.app.module.lifeInformation.bean.AdLifeDetailBean;
import hongbao.app.module.manager.bean.TheSunListBean;
import hongbao.app.module.sendFlash.bean.EvaluateListBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片浏览界面
 */
public class EvaluateListPicView extends BaseActivity implements View.OnClickListener, MatrixImageView.OnSingleTapListener {
    /**
     * Static, so it points to the most recently initialised screen until another one replaces it.
     */
    public static EvaluateListPicView instance;
    ImageView delete;// 删除按钮
    TextView save;// 保存按钮
    View pagerContainer;

    TheSunAlbumViewPager viewpager;
    ImageView mBackView;
    TextView mCountView;
    View mHeaderBar;
    private TheSunListBean theSunListBean;
    private String[] contextPics;
    private List<String> listPic = new ArrayList<>();
    private LetterBean letterBean;
    private AdLifeDetailBean adLifeDetailBean;
    private EvaluateListBean evaluateBean;
    private AdLifeEvaluateListBean adlifeEvaluateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_detail);
        App.getInstance().pushOneActivity(this);
        // Types 0, 2, 3 and 4 each map to their own bean class. Any other value is read as an
        // EvaluateListBean, including the -1 returned when the extra is absent. initView repeats
        // the same type checks, so the two chains must be changed together.
        if (getIntent().getIntExtra("type", -1) == 0) {
            //说说
            theSunListBean = (TheSunListBean) getIntent().getSerializableExtra("bean");
        } else if (getIntent().getIntExtra("type", -1) == 2) {
            letterBean = (LetterBean) getIntent().getSerializableExtra("bean");
        }else if (getIntent().getIntExtra("type", -1) == 3) {
            adLifeDetailBean = (AdLifeDetailBean) getIntent().getSerializableExtra("bean");
        }else if (getIntent().getIntExtra("type", -1) == 4) {
            adlifeEvaluateBean = (AdLifeEvaluateListBean) getIntent().getSerializableExtra("bean");
        } else {
            //请好友评论
            evaluateBean = (EvaluateListBean) getIntent().getSerializableExtra("bean");
        }
        initView();
        initData();
    }

    private void initView() {
        instance = this;
        // Any exception while building the list is only printed. listPic then keeps its starting
        // empty list, and the pager opens with no pages.
        try {
            if (getIntent().getIntExtra("type", -1) == 0) {
                //说说
                contextPics = EvaluateListPicView.convertStrToArray(theSunListBean.getPics());
                // Arrays.asList gives a fixed-size list backed by contextPics, so nothing can be
                // added to or removed from listPic afterwards.
                listPic = Arrays.asList(contextPics);
            } else if (getIntent().getIntExtra("type", -1) == 2) {
                // Joins the picture paths with a trailing comma, and the substring below trims it. For
                // example, "a.jpg" and "b.jpg" give "a.jpg,b.jpg,", then "a.jpg,b.jpg". An empty
                // picture list makes substring(0, -1) throw, which ends up in the catch.
                String joinedPics = "";
                for (int i = 0; i < letterBean.getPicList().size(); i++) {
                    joinedPics += letterBean.getPicList().get(i).getPic() + ",";
                }
                contextPics = EvaluateListPicView.convertStrToArray(joinedPics.substring(0, joinedPics.length() - 1));
                listPic = Arrays.asList(contextPics);
            }else if (getIntent().getIntExtra("type", -1) == 3) {
                String joinedPics = "";
                for (int i = 0; i < adLifeDetailBean.getPicList().size(); i++) {
                    joinedPics += adLifeDetailBean.getPicList().get(i).getPic() + ",";
                }
                contextPics = EvaluateListPicView.convertStrToArray(joinedPics.substring(0, joinedPics.length() - 1));
                listPic = Arrays.asList(contextPics);
            }else if (getIntent().getIntExtra("type", -1) == 4) {
                String joinedPics = "";
                for (int i = 0; i < adlifeEvaluateBean.getPicList().size(); i++) {
                    joinedPics += adlifeEvaluateBean.getPicList().get(i).getPic() + ",";
                }
                contextPics = EvaluateListPicView.convertStrToArray(joinedPics.substring(0, joinedPics.length() - 1));
                listPic = Arrays.asList(contextPics);
            } else {
                //请好友评论
                contextPics = EvaluateListPicView.convertStrToArray(evaluateBean.getEvaPic());
                listPic = Arrays.asList(contextPics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both the picture list and these views must be ready before initData, which uses listPic
        // and pagerContainer.
        viewpager = (TheSunAlbumViewPager) findViewById(R.id.albumviewpager);
        mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
        mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
        mHeaderBar = findViewById(R.id.album_item_header_bar);
        delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
        save = (TextView) findViewById(R.id.header_save);
        pagerContainer = findViewById(R.id.pagerview);
        // The delete icon in the album layout is hidden and the save text shown, since this screen
        // only views and saves pictures.
        delete.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        mHeaderBar.setBackgroundResource(R.color.white);

        save.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mCountView.setOnClickListener(this);
        viewpager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 分割字符串转字符串数组
     *
     * @param str 字符串
     * @return
     */
    public static String[] convertStrToArray(String str) {
        // String.split drops trailing empty entries. For example, "a.jpg,b.jpg" gives two entries,
        // and "a.jpg,,b.jpg" gives three with an empty middle one. A null str throws
        // NullPointerException, which initView's catch absorbs.
        return str.split(","); // 拆分字符为","
    }

    private void initData() {
        pagerContainer.setVisibility(View.VISIBLE);
        viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(listPic));
        // "position" is 1-based while the pager is 0-based. Position 3 of 5 opens index 2, and the
        // counter reads "3/5". Without the extra, the default 0 asks for index -1 and the counter
        // reads "0/N" until the first page change.
        viewpager.setCurrentItem(getIntent().getIntExtra("position", 0) - 1);
        mCountView.setText(getIntent().getIntExtra("position", 0) + "/" + listPic.size());
        // 从小到大
        AnimationSet set = new AnimationSet(true);
        // Grows the pager from 90% to full size around its centre while fading it from 10% to full
        // opacity, both over 200 ms. onSingleTap plays the reverse.
        ScaleAnimation scaleAnim = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        scaleAnim.setDuration(200);
        set.addAnimation(scaleAnim);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.1f, 1.0f);
        alphaAnim.setDuration(200);
        set.addAnimation(alphaAnim);
        pagerContainer.startAnimation(set);
    }

    /**
     * Set by the save click and read by the background writer thread through the enclosing
     * instance.
     */
    String folder = "";
    String imageName = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_bar_photo_back:
            case R.id.header_bar_photo_count:
                finish();
                break;
            case R.id.header_save:
                // Saved pictures go to one fixed folder under external storage. listPic holds
                // paths relative to NetworkConstants.IMG_SERVE, so the prefix is added before
                // downloading.
                folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hongbao/Community/save/";
                // The picture on screen. Keeps only the text after the last separator, e.g.
                // ".../img/abc.jpg" gives "abc.jpg".
                final String path = NetworkConstants.IMG_SERVE + listPic.get(viewpager.getCurrentItem());
                imageName = path.substring(path.lastIndexOf(File.separator) + 1);
                // A file of the same name already in the folder counts as saved, so no download
                // starts.
                if (FileUtil.checkFileExist(folder + imageName)) {
                    showText("该图片已保存");
                    return;
                }
                // The file is written off the UI thread; its result is shown once the write ends.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        String message = "保存成功！";
                        try {
                            // An IOException becomes the failure message; other exceptions are not
                            // caught here.
                            ImageUtils.saveImageToSD(EvaluateListPicView.this, folder + imageName, path, imageName);
                        } catch (IOException e) {
                            e.printStackTrace();
                            message = "保存失败";
                        }
                        // Copied into a final local, because message is reassigned and so cannot
                        // be captured by the Runnable.
                        final String result = message;
                        // The result is shown through runOnUiThread because this code runs on the
                        // worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showText(result);
                            }
                        });
                    }
                }.start();

                break;
            default:
                break;
        }
    }

    @Override
    public void onSingleTap() {
        //缩小图片浏览
        pagerContainer.setVisibility(View.GONE);
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
        scaleAnim.setDuration(200);
        set.addAnimation(scaleAnim);
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(200);
        set.addAnimation(alphaAnim);
        pagerContainer.startAnimation(set);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            if (viewpager.getAdapter() != null) {
                // index is 0-based, so the first page reads "1/N".
                String text = index + 1 + "/" + viewpager.getAdapter().getCount();
                mCountView.setText(text);
            } else {
                // Shown if a page change arrives before any adapter is set.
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

}
