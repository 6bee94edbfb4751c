/*
 * Lets the user edit a life post. It fills the text box and a three-column picture grid from the
 * SendLifeBean passed in the intent, previews and deletes pictures in a full-screen pager, and
 * adds more through SelectPhoto. Sending runs as a fixed chain: rightClick asks for a token
 * (GETTOKEN), successHandle passes it to upLoadPic, and each device picture is uploaded. Once all
 * are done, the PUBLISH message sends the text and the comma-joined picture list through
 * HomeModule, and REPORTATTENTION closes the screen. upPic_list, adapter.photoList and the
 * LocalImageHelper singleton's checked items and current size must be kept in step across these
 * steps.
 */
package hongbao.app.module.lifeInformation.activity;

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
import hongbao.app.common.utils.BitmapUtil;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ProgressDialogUtil;
import hongbao.app.common.utils.StringUtils;
import hongbao.app.common.utils.WantuPic;
import hongbao.app.common.utils.pic.ImageResizer;
import hongbao.app.common.utils.pic.Utils;
import hongbao.app.common.widgets.album.AlbumViewPagerLifeAdd;
import hongbao.app.common.widgets.album.LocalImageHelper;
import hongbao.app.common.widgets.recyclerView.ABaseGridLayoutManager;
import hongbao.app.common.widgets.textcontext.TextViewContent;
import hongbao.app.module.lifeInformation.adapter.MessageAddPicAdapter;
import hongbao.app.module.lifeInformation.bean.SendLifeBean;
import hongbao.app.module.manager.unitary.SelectPhoto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SendLifeMessage extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code shared by both SelectPhoto launches and checked again in onActivityResult.
	 */
	private static final int SELECT_ONE_PHOTO = 4;
	/**
	 * Passed to each upload and searched for in the returned URL to find which slot of
	 * uploadResults the picture belongs to.
	 */
	public static final String IMG_API = "sdhimg";

	/**
	 * DELECT_PIC and PUBLISH are handler message codes, while REPORTATTENTION and GETTOKEN tag
	 * ResultHandler requests so successHandle and faieldHandle can tell the replies apart.
	 */
	public static final int DELECT_PIC = 5;
	public static final int REPORTATTENTION = 0;
	/**
	 * 发表留言
	 */
	public static final int PUBLISH = 3;
	public static final int GETTOKEN = 7;

	private RecyclerView recycler_view_grid;
	/** 相册控件 */
	private MessageAddPicAdapter adapter;

	/**
	 * Grid布局管理器
	 */
	private ABaseGridLayoutManager layoutManager;

	private RelativeLayout rl_title;
	/**
	 * 服务内容
	 */
	private TextViewContent et_evaluate;
	View pagerContainer;
	View mHeaderBar, editContainer;

	AlbumViewPagerLifeAdd viewpager;
	TextView mCountView;
	ImageView mBackView, delete;
	private ImageView iv_photo;

	/**
	 * Sent to SelectPhoto and replaced by the "type" value it returns, so the picker gets back the
	 * last value it reported.
	 */
	private String type = "1";

	private final int NEED_CAMERA = 200;
	/** 压缩图片处理 */
	private ImageResizer mImageResizer;

	/**
	 * Holds only files picked in this session, not the pictures loaded from the bean, so its size
	 * can differ from upPic_list.
	 */
	public List<LocalImageHelper.LocalFile> pictures = new ArrayList<>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case PUBLISH: {
					// 防止重复选择
					LocalImageHelper.getInstance().getCheckedItems().clear();
					LocalImageHelper.getInstance().setCurrentSize(0);
					// Sorting only happens with two or more entries, and if the comparator throws,
					// the current order is kept.
					if (upPic_list.size() > 1) {
						try {
							Collections.sort(upPic_list, Utils.sort());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// listToString leaves a separator after every entry, so the last character is
					// cut off: ["a","b"] gives "a,b," and then "a,b".
					HomeModule.getInstance().addLifeEdit(new ResultHandler(REPORTATTENTION), et_evaluate.getText().toString().trim(), listToString(upPic_list, ',').substring(0, listToString(upPic_list, ',').length() - 1));
					break;
				}
				// 删除图片
				case DELECT_PIC:
					try {
						// The pager page index is also the index into upPic_list and photoList,
						// because the pager adapter is built from upPic_list.
						int index = viewpager.getCurrentItem();
						upPic_list.remove(index);
						// With nine pictures the add slot was removed in onResume. After deleting
						// one (eight left), an empty entry is appended first, so removing the
						// index leaves eight paths plus the add slot.
						if (upPic_list.size() == 8)
						{
							adapter.photoList.add("");
						}
						adapter.photoList.remove(index);
						updatePhotoLayout();
						// Shows "current/total", or "0/0" once the last picture is gone.
						mCountView.setText((upPic_list.size() != 0 ? viewpager.getCurrentItem() + 1 : 0) + "/" + upPic_list.size());
						viewpager.getAdapter().notifyDataSetChanged();
						LocalImageHelper.getInstance().setCurrentSize(upPic_list.size());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}

		;
	};
	List<String> upPic_list = new ArrayList<>();
	private SendLifeBean sendLifeBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_life_message);
		// The bean must be present, because initview splits its picture string and initData reads
		// its content.
		sendLifeBean = (SendLifeBean) getIntent().getSerializableExtra("bean");
		initview();
		initData();
	}

	private void initData() {
		et_evaluate.setText(sendLifeBean.getContent());

	}

	@Override
	protected void rightClick() {
		super.rightClick();
		if (StringUtils.isEmpty(et_evaluate.getText().toString().trim())) {
			showText("服务内容不能为空");
			return;
		}
		if (upPic_list.size() == 0) {
			showText("请上传服务图片");
			return;
		}
		ProgressDialogUtil.showLoading(SendLifeMessage.this);
		UserModule.getInstance().getToken(new ResultHandler(GETTOKEN));


	}

	private void initview() {
		setTitleImg(R.drawable.back_button_white, "", R.drawable.send_message);
		rl_title = findViewById(R.id.rl_title);
		rl_title.setBackgroundResource(R.color.project_title_vice_bg);
		et_evaluate = (TextViewContent) findViewById(R.id.et_evaluate);
		viewpager = (AlbumViewPagerLifeAdd) findViewById(R.id.albumviewpager);
		pagerContainer = findViewById(R.id.pagerview);
		mBackView = (ImageView) findViewById(R.id.header_bar_photo_back);
		mCountView = (TextView) findViewById(R.id.header_bar_photo_count);
		mHeaderBar = findViewById(R.id.album_item_header_bar);
		delete = (ImageView) findViewById(R.id.header_bar_photo_delete);
		iv_photo = findViewById(R.id.iv_photo);
		editContainer = findViewById(R.id.post_edit_container);
		delete.setVisibility(View.VISIBLE);
		delete.setOnClickListener(this);
		mBackView.setOnClickListener(this);
		mCountView.setOnClickListener(this);
		recycler_view_grid = (RecyclerView) findViewById(R.id.recycler_view_grid);
		recycler_view_grid.setNestedScrollingEnabled(false);
		recycler_view_grid.setHasFixedSize(true);
		layoutManager = new ABaseGridLayoutManager(this, 3);
		mImageResizer = new ImageResizer(this, getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size));
		mImageResizer.setLoadingImage(R.drawable.onloading_img);
		recycler_view_grid.setLayoutManager(layoutManager);
		adapter = new MessageAddPicAdapter(this);
		recycler_view_grid.setAdapter(adapter);
		// The stored picture string is comma-separated. Each part becomes an upPic_list entry, and
		// the singleton's size is updated after each one.
		List<String> list = Arrays.asList(sendLifeBean.getPic().split(","));
		for (int i = 0; i < list.size(); i++) {
				upPic_list.add(list.get(i));
			LocalImageHelper.getInstance().setCurrentSize(upPic_list.size());
		}
		adapter.addPhoto(upPic_list);

		iv_photo.setVisibility(View.GONE);
		adapter.setOnRecyclerViewListener(new BaseRecyclerAdapter.OnRecyclerViewListener() {
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onItemClick(int position) {
				// Only the last cell can be the add slot. It counts as one when its path is empty
				// and the grid holds fewer than ten entries. Any other cell opens the preview.
				if (position == adapter.photoList.size() - 1) {
					if (adapter.photoList.size() < 10 && TextUtils.isEmpty(adapter.photoList.get(position))) {
						if (ContextCompat.checkSelfPermission(SendLifeMessage.this, Manifest.permission.CAMERA)
								== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(SendLifeMessage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								== PackageManager.PERMISSION_GRANTED) {
							Intent intent = new Intent(SendLifeMessage.this, SelectPhoto.class);
							// The picker is launched with a "num" extra of 9 whenever the add slot
							// is tapped.
							intent.putExtra("num", 9);
							intent.putExtra("type", type);
							startActivityForResult(intent, SELECT_ONE_PHOTO);
						} else {
							// When either permission is missing, both are requested and
							// onRequestPermissionsResult launches the picker once they are
							// granted.
							requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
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
		// The no-argument addPhoto runs after the existing paths are added, so whatever it appends
		// goes to the end of the grid, where onItemClick checks for the empty add slot.
		adapter.addPhoto();
		updatePhotoLayout();

		viewpager.setOnPageChangeListener(pageChangeListener);
	}


	/**
	 * Adds the separator after every element, including the last one. An empty list gives an empty
	 * string.
	 */
	public String listToString(List list, char separator) {
		String s = "";
		if (list.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				sb.append(list.get(i)).append(separator);
			}
			s = sb.toString();
		}
		return s;
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case NEED_CAMERA:
				// Only the first result, the camera permission, is checked before the picker
				// opens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(SendLifeMessage.this, SelectPhoto.class);
					intent.putExtra("num", 9);
					intent.putExtra("type", type);
					startActivityForResult(intent, SELECT_ONE_PHOTO);
				} else {
					showText("该功能需要相机和读写文件权限");
				}
				break;
		}
	}

	/**
	 * 更新相册九宫格高度
	 */
	private void updatePhotoLayout() {
		adapter.notifyDataSetChanged();
		recycler_view_grid.setAdapter(adapter);

		// Rows are the entry count divided by three, rounded up. For example, seven entries gives
		// (7-1)/3+1 = 3 rows. Each row is (display height - 30dp)/3 plus 10dp, with 10dp added
		// once more at the bottom.
		int line_item = (adapter.photoList.size() - 1) / 3 + 1;
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) recycler_view_grid.getLayoutParams();
		int dividle = DipToPx.dip2px(getApplicationContext(), 10f);
		layout.height = line_item *
				((App.getInstance().getDisplayHeight() - DipToPx.dip2px(getApplicationContext(), 30f)) / 3 + dividle) + dividle;

		recycler_view_grid.setLayoutParams(layout);
	}

	private void showViewPager(int index) {
		pagerContainer.setVisibility(View.VISIBLE);
		editContainer.setVisibility(View.GONE);
		// A fresh pager adapter is built from upPic_list each time, so the preview reflects the
		// latest list.
		viewpager.setAdapter(viewpager.new LocalViewPagerAdapter(upPic_list));
		viewpager.setCurrentItem(index);
		mCountView.setText((index + 1) + "/" + pictures.size());

		// Over 200 ms the pager grows from 90% to full size around its centre while fading in from
		// 0.1 to fully opaque.
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, pagerContainer.getWidth() / 2,
				pagerContainer.getHeight() / 2);
		scaleAnimation.setDuration(200);
		animationSet.addAnimation(scaleAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
		alphaAnimation.setDuration(200);
		animationSet.addAnimation(alphaAnimation);

		pagerContainer.startAnimation(animationSet);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker returns without a result. The isResultOk flag is cleared
		// right away so the same selection is not added twice.
		if (requestCode == SELECT_ONE_PHOTO && data != null) {
			type = data.getExtras().getString("type");
			if (LocalImageHelper.getInstance().isResultOk()) {
				LocalImageHelper.getInstance().setResultOk(false);
				List<LocalImageHelper.LocalFile> filesPic = LocalImageHelper.getInstance().getCheckedItems();
				for (int i = 0; i < filesPic.size(); i++) {
					filesPic.get(i).getPath();
					filesPic.get(i).getThumbnailUri();
					// Each picked file goes into the upload list, the session list and the grid at
					// the same position, so the indexes stay aligned.
					upPic_list.add(filesPic.get(i).getPath());
					pictures.add(filesPic.get(i));
					adapter.addPhoto(filesPic.get(i).getPath());
					LocalImageHelper.getInstance().setCurrentSize(pictures.size());
				}
				// The checked items are cleared once they have been copied, so the next picker
				// session starts empty.
				filesPic.clear();
				LocalImageHelper.getInstance().setCurrentSize(pictures.size());
				updatePhotoLayout();
				LocalImageHelper.getInstance().getCheckedItems().clear();
			}
		}

	}

	private void hideViewPager() {
		pagerContainer.setVisibility(View.GONE);
		editContainer.setVisibility(View.VISIBLE);

		AnimationSet animationSet = new AnimationSet(true);
		// The reverse of showViewPager: over 200 ms the pager shrinks to 90% and fades out
		// completely.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, pagerContainer.getWidth() / 2,
				pagerContainer.getHeight() / 2);
		scaleAnimation.setDuration(200);
		animationSet.addAnimation(scaleAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(200);
		animationSet.addAnimation(alphaAnimation);

		pagerContainer.startAnimation(animationSet);
	}


	/**
	 * 监听ViewPager滑动
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// The total comes from the pager adapter's count, and "0/0" is shown when no adapter
			// has been set yet.
			if (viewpager.getAdapter() != null) {
				String countText = (position + 1) + "/" + viewpager.getAdapter().getCount();
				mCountView.setText(countText);
			} else {
				mCountView.setText("0/0");
			}
		}

		@Override
		public void onPageScrolled(int position, float offset, int dis) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	protected void successHandle(Object obj, int netNum) {
		switch (netNum) {
			case REPORTATTENTION:
				ProgressDialogUtil.dismiss(this);
				makeText("发送成功");
				finish();
				break;
			case GETTOKEN:
				// For GETTOKEN the result object is the upload token, and it is used as a string
				// for every upload started by upLoadPic.
				upLoadPic((String) obj);
				break;
		}

	}

	@Override
	protected void faieldHandle(Object obj, int netNum) {
		// The loading dialog is closed for every failed request. If the failed request was the
		// publish, the screen is closed as well.
		ProgressDialogUtil.dismiss(this);
		super.faieldHandle(obj, netNum);
		switch (netNum) {
			case REPORTATTENTION:
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With nine pictures, index 9 is the add slot at the end, and removing it keeps the grid
		// from offering more picks.
		if (upPic_list.size() == 9) {
			try {
				adapter.removePhoto(9);
				updatePhotoLayout();
				iv_photo.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_bar_photo_delete:
				// 删除图片
				handler.sendEmptyMessage(DELECT_PIC);
				break;
			case R.id.header_bar_photo_back:
			case R.id.header_bar_photo_count:
				// 返回图片选择页面
				hideViewPager();
				break;

			// Clears the shared selection before leaving, the same way leftClick does.
			case R.id.tv_title_left:
				//防止重复选择
				LocalImageHelper.getInstance().getCheckedItems().clear();
				LocalImageHelper.getInstance().setCurrentSize(0);
				finish();
				break;
		}
	}

	/**
	 * 上传后的图片地址
	 */
	String[] uploadResults;

	/**
	 * Splits upPic_list: paths containing "storage/emulated" move to resumeList, and i is stepped
	 * back so the next entry is not skipped. For example, [url, /storage/emulated/0/a.jpg] leaves
	 * [url] and queues a.jpg. With nothing to upload, PUBLISH is sent straight away.
	 */
	private void upLoadPic(final String token) {
		// 相册中新添加的图片(上传)
		for (int i = 0; i < upPic_list.size(); i++) {
			if (upPic_list.get(i).contains("storage/emulated")) {
				resumeList.add(upPic_list.get(i));
				upPic_list.remove(i);
				i--;
			}
		}
		if (resumeList.size() != 0) {
			uploadResults = new String[resumeList.size()];
			for (int i = 0; i < resumeList.size(); i++) {
				final String val = resumeList.get(i);
				// The loop index is put into the file name so the finished upload can be matched
				// back to its uploadResults slot. Only one character is read back, which covers
				// indexes 0 to 9.
				final String picname = "android-" + WantuPic.getRandomString() + "-" + (i) + ".jpg";
				// Compression and upload start on the WantuPic executor instead of the main
				// thread, and results arrive through listener.
				WantuPic.SERVICE.submit(new Runnable() {
					@Override
					public void run() {
						byte[] data;
						try {
							// The image is shrunk to 500x500 at quality 80 before upload. If it
							// yields null bytes, no upload is started for this slot and the
							// failure is shown.
							data = BitmapUtil.getSmallBitmapBytes(val, 500, 500, 80);
							if (data != null) {
								App.wantuService.upload(data, IMG_API, WantuPic.option(picname), listener, token);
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
		} else {
			// With only pictures already online there is nothing to upload, so the post is sent.
			handler.sendEmptyMessage(PUBLISH);
		}
	}

	/**
	 * Device pictures waiting for upload. onUploadComplete compares their count with the filled
	 * uploadResults slots.
	 */
	private List<String> resumeList = new ArrayList<>();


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
			// Any failed upload shows the failure message. The remaining uploads are not cancelled
			// here.
			showUploadFailed();
		}

		@Override
		public void onUploadCancelled(UploadTask uploadTask) {

		}

		@Override
		public void onUploadComplete(UploadTask uploadTask) {
			UploadTask.Result result = uploadTask.getResult();
			String getUrl = result.url;
			// The URL is cut to start at "resource", and only that part is stored and later sent
			// to the server.
			getUrl = getUrl.substring(getUrl.indexOf("resource"));
			if (getUrl != null && getUrl.length() > 0) {
				// 文件名中的序号位于 "/sdhimg" 之前一位
				int coluArray_index = getUrl.indexOf("/" + IMG_API) - 1;
				int getColu_index = getUrl.indexOf("/" + IMG_API);
				try {
					String arrayIndex = getUrl.substring(coluArray_index, getColu_index);
					arrayNum = Integer.parseInt(arrayIndex);
					uploadResults[arrayNum] = getUrl;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// All slots are counted on every completion, so only the last upload to finish finds
			// every slot filled. It then appends the results after the remote pictures and posts
			// PUBLISH, which sorts the list.
			int getResult = 0;
			for (int i = 0; i < uploadResults.length; i++) {
				if (uploadResults[i] != null) {
					getResult++;
				}
			}
			if (getResult == resumeList.size()) {
				Collections.addAll(upPic_list, uploadResults);
				handler.sendEmptyMessage(PUBLISH);
			}
		}
	};

	/**
	 * Last index parsed from an upload URL, written by upload callbacks.
	 */
	private int arrayNum;

	@Override
	protected void leftClick() {
		super.leftClick();
		//防止重复选择
		LocalImageHelper.getInstance().getCheckedItems().clear();
		LocalImageHelper.getInstance().setCurrentSize(0);
	}
}
