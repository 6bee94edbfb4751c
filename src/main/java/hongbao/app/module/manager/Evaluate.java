/*
 * Lets the user write a review, optionally attach photos, and submit it. initView wires up three
 * parts: a grid adapter of photo slots, a full-screen pager for previewing and deleting photos,
 * and the submit button. Without photos, submit calls HomeModule directly. With photos, it first
 * requests a token. upLoadPic then shrinks and uploads each picture on a background executor, and
 * onUploadComplete collects the returned paths until their count matches pictures. At that point
 * PUBLISH is posted to the handler, which sorts the paths and submits them. Network results return
 * through successHandle and faieldHandle, keyed by REPORTATTENTION or GETTOKEN, and
 * LocalImageHelper's shared selection state is reset on leaving or publishing.
 */
package hongbao.app.module.manager;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.base.adapter.BaseRecyclerAdapter;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.UserModule;
import hongbao.app.common.utils.BitmapUtil;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.utils.ProgressDialogUtil;
import hongbao.app.common.utils.WantuPic;
import hongbao.app.common.utils.pic.ImageResizer;
import hongbao.app.common.utils.pic.Utils;
import hongbao.app.common.widgets.album.AlbumViewPager;
import hongbao.app.common.widgets.album.LocalImageHelper;
import hongbao.app.common.widgets.recyclerView.ABaseGridLayoutManager;
import hongbao.app.common.widgets.textcontext.TextViewContent;
import hongbao.app.module.lifeInformation.activity.FragmentServiceEvaluate;
import hongbao.app.module.chickenFeatherMessage.MessagePicAdapter;
import hongbao.app.module.manager.unitary.SelectPhoto;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Evaluate extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_maybe_hide;
	private ImageView iv_shop_img;
	private TextView	tv_shop_title,tv_shop_price;
	private TextViewContent et_evaluate;
	/**
	 * Holds "0" or "1", flipped by the tv_select/tv_default pair. It is sent as the isdefault
	 * argument of addEvaluate only; addEvaluateDynamic does not receive it.
	 */
	private String isdefault = "0";
	private TextView tv_select,tv_default;
	private DecimalFormat df;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pattern "0.00" always prints two decimals, e.g. 12.5 becomes "12.50" in the price
		// label.
		df = new DecimalFormat("0.00");//格式化小数
		setContentView(R.layout.evaluate_add);
		setTitleImg(0, "评价", 0);
		initView();
	}

	private void initView() {
		ll_maybe_hide = (LinearLayout)findViewById(R.id.ll_maybe_hide);
		iv_shop_img = (ImageView) findViewById(R.id.iv_shop_img);
		tv_shop_title = (TextView)findViewById(R.id.tv_shop_title);
		tv_shop_price = (TextView)findViewById(R.id.tv_shop_price);
		et_evaluate = (TextViewContent) findViewById(R.id.et_evaluate);
		tv_select = (TextView)findViewById(R.id.tv_select);
		tv_default = (TextView)findViewById(R.id.tv_default);
		// tv_select and tv_default form one two-state toggle where only one is visible. Tapping
		// the visible one hides it, shows the other and sets isdefault accordingly.
		tv_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_default.setVisibility(View.VISIBLE);
				tv_select.setVisibility(View.GONE);
				isdefault = "0";
			}
		});
		tv_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_select.setVisibility(View.VISIBLE);
				tv_default.setVisibility(View.GONE);
				isdefault = "1";
			}
		});
		// The view with id delete serves as the submit button here.
		submitView = (TextView)findViewById(R.id.delete);
		// A "type" extra of 111 selects the dynamic mode. The product row and the toggle are
		// hidden, and submission uses the "id" extra instead of productId and orderId.
		if(getIntent().getIntExtra("type",0) == 111){
			ll_maybe_hide.setVisibility(View.GONE);
			tv_select.setVisibility(View.GONE);
			tv_default.setVisibility(View.GONE);
		}else{
			ll_maybe_hide.setVisibility(View.VISIBLE);
			// isdefault still holds its initial "0" at this point, so the first branch is the one
			// taken.
			if("0".equals(isdefault)){
				tv_default.setVisibility(View.VISIBLE);
				tv_select.setVisibility(View.GONE);
			}else if("1".equals(isdefault)){
				tv_select.setVisibility(View.VISIBLE);
				tv_default.setVisibility(View.GONE);
			}
		}

		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button stays disabled until a success or failure path re-enables it, so
				// repeated taps cannot start parallel submissions.
				ProgressDialogUtil.showLoading(Evaluate.this);
				submitView.setClickable(false);
				submitView.setFocusable(false);
				// With no photos the review is submitted at once with an empty picture string.
				// Otherwise a token is requested and the flow continues in successHandle under
				// GETTOKEN.
				if(pictures.size() == 0){

					if(getIntent().getIntExtra("type",0) == 111){
						// Text that is empty after trimming is replaced by the fixed text "好评", so
						// a review is never sent blank.
						if(et_evaluate.getText().toString().trim() != null && et_evaluate.getText().toString().trim().length() != 0){
							HomeModule.getInstance().addEvaluateDynamic(new ResultHandler(REPORTATTENTION),
									getIntent().getStringExtra("id"), "", et_evaluate.getText().toString().trim());
						}else{
							HomeModule.getInstance().addEvaluateDynamic(new ResultHandler(REPORTATTENTION),
									getIntent().getStringExtra("id"), "", "好评");
						}
					}else{
						if(et_evaluate.getText().toString().trim() != null && et_evaluate.getText().toString().trim().length() != 0){
							HomeModule.getInstance().addEvaluate(new ResultHandler(REPORTATTENTION),
									getIntent().getStringExtra("productId"),isdefault,"",
									getIntent().getStringExtra("orderId"),et_evaluate.getText().toString().trim());
						}else{
							HomeModule.getInstance().addEvaluate(new ResultHandler(REPORTATTENTION),
									getIntent().getStringExtra("productId"),isdefault,"",
									getIntent().getStringExtra("orderId"),"好评");
						}
					}

				}else{
					UserModule.getInstance().getToken(new ResultHandler(GETTOKEN));
				}
			}
		});

		//商品信息
		String photo = NetworkConstants.IMG_SERVE + getIntent().getStringExtra("pic");
		// The "pic" extra is appended to NetworkConstants.IMG_SERVE to form the image address. A
		// missing "price" extra shows as 0.00.
		ImageLoader.getInstance().displayImage(photo,iv_shop_img, ImageLoaderUtils.createOptions(R.drawable.onloading_img));
		tv_shop_title.setText(getIntent().getStringExtra("title"));
		tv_shop_price.setText("￥"+df.format(getIntent().getDoubleExtra("price",0.00)));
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
		recycler_view_grid = (RecyclerView)findViewById(R.id.recycler_view_grid);
		recycler_view_grid.setNestedScrollingEnabled(false);// 防止ScrollView嵌套RecyclerView出问题
		recycler_view_grid.setHasFixedSize(true);
		// Three columns, which matches the division by 3 in updatePhotoLayout's row count.
		layoutManager = new ABaseGridLayoutManager(this, 3);
		mImageResizer = new ImageResizer(this,
				getResources().getDimensionPixelSize(
						R.dimen.image_thumbnail_size));
		mImageResizer.setLoadingImage(R.drawable.onloading_img);
		recycler_view_grid.setLayoutManager(layoutManager);
		adapter = new MessagePicAdapter(this);
		recycler_view_grid.setAdapter(adapter);

		// 显示图片监听事件
		adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onItemClick(int position) {

				// The last slot is either the add placeholder (empty path) or a real photo. With 5
				// or more entries, or a real path, it previews. Otherwise it opens SelectPhoto,
				// but only once both camera and storage permissions are held.
				if (position == adapter.photoList.size() - 1) {
					if (adapter.photoList.size() >= 5
							|| !TextUtils.isEmpty(adapter.photoList.get(position).getPath())) {// 如果进入预览界面
						showViewPager(position);  // 判断是否长度大于5
                    }else{ // 进入选择图片界面
						if (ContextCompat.checkSelfPermission(Evaluate.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED&&
								ContextCompat.checkSelfPermission(Evaluate.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED)
						{
							Intent intent = new Intent(Evaluate.this,SelectPhoto.class);
							intent.putExtra("num",SELECT_ONE_PHOTO);
							intent.putExtra("type",type);
							startActivityForResult(intent, SELECT_ONE_PHOTO);
						}else{
							// This is the API 23 runtime request, hence the @TargetApi annotation.
							// The answer arrives in onRequestPermissionsResult under NEED_CAMERA.
							requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
						}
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
		adapter.addPhoto();
		updatePhotoLayout();
		viewpager.setOnPageChangeListener(pageChangeListener);
	}

	private final int NEED_CAMERA = 200;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case NEED_CAMERA:
				// Both results must be granted, in the order they were requested; anything else
				// only shows a message.
				if (grantResults.length>1&&grantResults[0]==PackageManager.PERMISSION_GRANTED
						&&grantResults[1]==PackageManager.PERMISSION_GRANTED)
				{
					Intent intent = new Intent(this,SelectPhoto.class);
					intent.putExtra("num",SELECT_ONE_PHOTO);
					intent.putExtra("type",type);
					startActivityForResult(intent, SELECT_ONE_PHOTO);
				}else{
					showText("该功能需要相机和读写文件权限");
				}
			break;
		}
	}

	/**
	 * 刷新布局
	 */
	private void updatePhotoLayout() {
		adapter.notifyDataSetChanged();
		// Setting the adapter again forces the grid to rebind every slot, not just refresh
		// existing views.
		recycler_view_grid.setAdapter(adapter);

		// Rounds the slot count up to whole rows of three, placeholder included: 3 entries give
		// 2/3+1 = 1 row, and 4 entries give 3/3+1 = 2 rows.
		int rowCount = (adapter.photoList.size() - 1) / 3 + 1;
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)recycler_view_grid.getLayoutParams();
		int dividle = DipToPx.dip2px(getApplicationContext(), 10);
		// Each row is a third of (display height minus 30dp) plus a 10dp gap, and one extra gap is
		// added overall. For example, at 1920px and density 3: (1920-90)/3+30 = 640 per row, so
		// two rows give 1280+30 = 1310.
		layout.height = (App.getInstance().getDisplayHeight() - DipToPx.dip2px(getApplicationContext(), 30)) / 3 + dividle;
		layout.height = layout.height * rowCount + dividle;
		recycler_view_grid.setLayoutParams(layout);
	}
	/**
	 * 显示图片
	 * @param index
	 */
	private void showViewPager(int index) {
		pagerContainer.setVisibility(View.VISIBLE);
		editContainer.setVisibility(View.GONE);
		// A fresh pager adapter over pictures is built on each call, so it reflects the current
		// list. Grid positions map to pictures indices because both lists get photos in the same
		// order, with the placeholder last.
		viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(pictures));
		viewpager.setCurrentItem(index);
		mCountView.setText((index + 1) + "/" + pictures.size());
		// Opens with a 200 ms zoom from 90% plus a fade-in, pivoted on the container's centre.
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f,
				1.0f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
		scaleAnimation.setDuration(200);
		set.addAnimation(scaleAnimation);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(200);
		set.addAnimation(alphaAnimation);
		pagerContainer.startAnimation(set);
	}

	// 隐藏ViewPager
	private void hideViewPager() {
		// The container is hidden immediately; the reversed zoom and fade then play on it.
		pagerContainer.setVisibility(View.GONE);
		editContainer.setVisibility(View.VISIBLE);
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f,
				0.9f, pagerContainer.getWidth() / 2, pagerContainer.getHeight() / 2);
		scaleAnimation.setDuration(200);
		set.addAnimation(scaleAnimation);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(200);
		set.addAnimation(alphaAnimation);
		pagerContainer.startAnimation(set);
	}

	/**
	 * Round-trips through SelectPhoto: it is passed as an extra and overwritten from that
	 * activity's result.
	 */
	private String type = "1";
	private MessagePicAdapter adapter;
	private RecyclerView recycler_view_grid;
	private ABaseGridLayoutManager layoutManager;
	private ImageResizer mImageResizer;
	/**
	 * Used both as the request code and as the "num" extra handed to SelectPhoto.
	 */
	private final static int SELECT_ONE_PHOTO = 4;
	AlbumViewPager viewpager;
	ImageView delete;
	View mHeaderBar;
	TextView mCountView;
	ImageView mBackView;
	View pagerContainer;
	View editContainer;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_ONE_PHOTO && data != null) {
			type = data.getExtras().getString("type");
			// The selection is taken only when LocalImageHelper flags a result. The flag is reset
			// first so the same selection is not added twice.
			if (LocalImageHelper.getInstance().isResultOk()) {
				LocalImageHelper.getInstance().setResultOk(false);
				List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
				for (int i = 0; i < files.size(); i++) {
					files.get(i).getPath();
					files.get(i).getThumbnailUri();
					// Each file goes into both pictures (upload and preview) and the adapter
					// (grid), keeping their indices aligned.
					pictures.add(files.get(i));
					adapter.addPhoto(files.get(i));
					LocalImageHelper.getInstance().setCurrentSize(
							pictures.size());
				}
				files.clear();
				LocalImageHelper.getInstance().setCurrentSize(pictures.size());
				updatePhotoLayout();
				// Emptying the shared checked items lets the next SelectPhoto visit start with
				// nothing selected.
				LocalImageHelper.getInstance().getCheckedItems().clear();
			}
		}
	}

	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum)
		{
			// Submission accepted: this path dismisses the dialog, refreshes a live
			// FragmentServiceEvaluate instance and closes the screen.
			case REPORTATTENTION:

				ProgressDialogUtil.dismiss(Evaluate.this);
				makeText("评价成功");
				submitView.setClickable(true);
				submitView.setFocusable(true);
				if (FragmentServiceEvaluate.instance != null) {
					FragmentServiceEvaluate.instance.onFresh();
				}
				finish();

				break ;
			case GETTOKEN:
				// For GETTOKEN, obj is the upload token string, and it is handed straight to
				// upLoadPic.
				upLoadPic((String) obj);
				break;
		}
	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		super.faieldHandle(obj, netNum);
		switch (netNum)
		{
			// Both failure cases only dismiss the dialog and re-enable submit, leaving the text
			// and photos in place for another try.
			case REPORTATTENTION:

				ProgressDialogUtil.dismiss(Evaluate.this);
				submitView.setClickable(true);
				submitView.setFocusable(true);
				break ;
			case GETTOKEN:

				ProgressDialogUtil.dismiss(Evaluate.this);
				submitView.setClickable(true);
				submitView.setFocusable(true);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With four pictures, the adapter entry at index 4 (the one after them) is removed and the
		// grid resized.
		if(pictures.size() == 4){
			adapter.removePhoto(4);
			updatePhotoLayout();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_left:
			// Resets LocalImageHelper's shared selection and count before leaving, so the next
			// screen using it starts empty.
			LocalImageHelper.getInstance().getCheckedItems().clear();
			LocalImageHelper.getInstance().setCurrentSize(0);
			finish();
			break;
            case R.id.header_bar_photo_back:
			case R.id.header_bar_photo_count:
                hideViewPager();
				break;
			case R.id.header_bar_photo_delete:
				// Deletion is routed through the handler and runs as its own main-thread message.
				handler.sendEmptyMessage(DELECT_PIC);
                break;
		}

	}

	@Override
	protected void leftClick() {
		super.leftClick();
		LocalImageHelper.getInstance().getCheckedItems().clear();
		LocalImageHelper.getInstance().setCurrentSize(0);
	}



	/**
	 * REPORTATTENTION and GETTOKEN tag network results. PUBLISH and DELECT_PIC are handler message
	 * codes.
	 */
	public static final int REPORTATTENTION = 0; // 评论提交
	public static final int PUBLISH = 3; // 提交信息
	public static final int DELECT_PIC = 5; // 删除图片
	public static final int GETTOKEN = 7;
	// 提交信息 上传的API图片
	public static final String IMG_API = "sdhimg";
	private TextView submitView;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// 图片上传成功提交信息
			case PUBLISH:

				LocalImageHelper.getInstance().getCheckedItems().clear();

				LocalImageHelper.getInstance().setCurrentSize(0);

				// Upload callbacks can finish in any order, so the paths are sorted with
				// Utils.sort() before joining. If sorting throws, the error is logged and the
				// arrival order is kept.
				if (upPic_list.size() > 1) {
					try {
						Collections.sort(upPic_list,
								Utils.sort());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if(getIntent().getIntExtra("type",0) == 111){
					if(et_evaluate.getText().toString().trim() != null && et_evaluate.getText().toString().trim().length() != 0){
						// listToString ends with a separator, and the substring drops it:
						// ["a","b"] becomes "a,b," and then "a,b".
						HomeModule.getInstance().addEvaluateDynamic(new ResultHandler(REPORTATTENTION),
								getIntent().getStringExtra("id"),
								listToString(upPic_list, ',').substring(0, listToString(upPic_list, ',').length() - 1),
								et_evaluate.getText().toString().trim());

					}else{
						HomeModule.getInstance().addEvaluateDynamic(new ResultHandler(REPORTATTENTION),
								getIntent().getStringExtra("id"),
								listToString(upPic_list, ',').substring(0, listToString(upPic_list, ',').length() - 1),
								"好评");
					}
				}else{
					if(et_evaluate.getText().toString().trim() != null && et_evaluate.getText().toString().trim().length() != 0){

						HomeModule.getInstance().addEvaluate(new ResultHandler(REPORTATTENTION),
								getIntent().getStringExtra("productId"),isdefault,
								listToString(upPic_list, ',').substring(0, listToString(upPic_list, ',').length() - 1),
								getIntent().getStringExtra("orderId"),et_evaluate.getText().toString().trim());
					}else{
						HomeModule.getInstance().addEvaluate(new ResultHandler(REPORTATTENTION),
								getIntent().getStringExtra("productId"),isdefault,
								listToString(upPic_list, ',').substring(0, listToString(upPic_list, ',').length() - 1),
								getIntent().getStringExtra("orderId"),"好评");
					}
				}
				break;

			// 删除某一张图片
			case DELECT_PIC:

				try {

					// The pager's current item indexes pictures directly.
					int index = viewpager.getCurrentItem();
					pictures.remove(index);
					// When the count drops to 3, a placeholder is appended before the removal so
					// an add slot comes back. For example, photoList [a,b,c,d] with index 1
					// deleted becomes [a,b,c,d,+] and then [a,c,d,+].
					if (pictures.size() == 3) { // 如果图片数等于3，添加+图标
						adapter.photoList.add(new LocalImageHelper.LocalFile());
					}
					adapter.photoList.remove(index);
					updatePhotoLayout();
					// Shows 0/0 once the last picture is deleted; otherwise shows the pager's
					// current position over the new total.
					mCountView.setText((pictures.size() == 0 ? 0 : viewpager.getCurrentItem() + 1)
							+ "/" + pictures.size());
					viewpager.getAdapter().notifyDataSetChanged();
					LocalImageHelper.getInstance().setCurrentSize(pictures.size());
				} catch (Exception e) {
					// Any error during deletion is logged and the message ends without further
					// changes.
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * This is the source list for uploading and previewing. The adapter's photoList mirrors it,
	 * plus a trailing placeholder when one is present.
	 */
	public List<LocalImageHelper.LocalFile> pictures = new ArrayList<LocalImageHelper.LocalFile>();

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int position) {

			if (viewpager.getAdapter() != null) {
				// The counter uses the pager adapter's count, falling back to 0/0 when no adapter
				// is set yet.
				String text = (position + 1) + "/"
						+ viewpager.getAdapter().getCount();
				mCountView.setText(text);
			} else {
				mCountView.setText("0/0");

			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Filled from upload callbacks and read by the PUBLISH handler once its size matches pictures.
	 */
	List<String> upPic_list = new ArrayList<String>(); // 存放上传到阿里云的图片路径

	private void upLoadPic(String token) {
		if (pictures.size() == 0) {
			return;
		}
		// Cleared so paths from an earlier, failed attempt do not count toward the completion
		// check in onUploadComplete.
		upPic_list.clear();

		for (int i = 0; i < pictures.size(); i++) {
			final String val = pictures.get(i).getPath();
			// The random part plus the index i gives each picture in a batch a distinct upload
			// name.
			final String picname = "android-" + WantuPic.getRandomString() + "-"
					+ i + ".jpg";

			WantuPic.SERVICE.submit(new Runnable() {

				@Override
				public void run() {
					try {
						// Bytes come from BitmapUtil.getSmallBitmapBytes on the executor thread.
						// Null bytes or any exception end the attempt through onPicUploadFailed.
						byte[] data = BitmapUtil.getSmallBitmapBytes(val, 500,
								500, 80);
						if (data != null) {
							App.wantuService.upload(data, IMG_API,
									WantuPic.option(picname), listener, token);
						} else {
							onPicUploadFailed();
						}
					} catch (Exception e) {
						e.printStackTrace();
						onPicUploadFailed();
					}
				}
			});
		}
	}

	/**
	 * 把list所有元素转化为string类型
	 *
	 * @param list
	 *            希望被转化的list集合
	 * @param separator
	 *            list集合被转化成string类型字符串后各个元素之间的间隔符
	 * @return 转化后的string字符串
	 */
	private void onPicUploadFailed() {
		// Upload work and callbacks are not on the main thread, so the view changes are posted to
		// the handler to run there.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ProgressDialogUtil.dismiss(Evaluate.this);
				submitView.setClickable(true);
				submitView.setFocusable(true);
			}
		});
	}

	/**
	 * Appends the separator after every element, including the last, and returns "" for an empty
	 * list. For example, ["x","y"] with ',' gives "x,y,".
	 */
	public String listToString(List list, char separator) {
		String result = "";
		if (list.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				sb.append(list.get(i)).append(separator);
			}
			result = sb.toString();
		}
		return result;
	}

	UploadListener listener = new UploadListener() {

		public void onUploading(UploadTask task) {

		}

		public void onUploadFailed(UploadTask task, FailReason failReason) {
			UploadTask.Result result = task.getResult();
			if (result != null) {
				String requestId = result.requestId;

			}
			// A single failed picture re-enables submit. Paths that already completed stay in
			// upPic_list until the next upLoadPic clears it.
			onPicUploadFailed();
		}

		public void onUploadComplete(UploadTask uploadTask) {
			String getUrl = uploadTask.getResult().url;
			// Drops everything before the first "resource", so a URL ending in "/resource/a.jpg"
			// is stored as "resource/a.jpg".
			getUrl = getUrl.substring(getUrl.indexOf("resource"));

			upPic_list.add(getUrl);

			// PUBLISH is sent when the number of collected paths reaches the number of pictures,
			// which triggers the final submission.
			if (upPic_list.size() == pictures.size()) {
				handler.sendEmptyMessage(PUBLISH);
			}
		}

		public void onUploadCancelled(UploadTask task) {

		}
	};
}
