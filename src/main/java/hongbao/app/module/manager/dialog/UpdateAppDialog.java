/*
 * Prompts the user to update the app and, on confirmation, downloads the package over HTTP in a
 * background task and hands it to the installer. The confirm button swaps this prompt for a
 * progress dialog, then NetTask runs DownApk, which streams the response body through saveApk into
 * the app's private files directory. Progress travels as Message.what through progressHandler to
 * the bar and label, and the failure toast is posted through the same handler. The progress dialog
 * must exist before the task starts, since DownApk and saveApk dismiss it from the download
 * thread.
 */
package hongbao.app.module.manager.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.TDevice;
import hongbao.app.common.widgets.dialog.ToastDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAppDialog extends Dialog {

	private ProgressBar mProgressBar;
	private TextView mprogressview;
	private AlertDialog progressDialog;
	private NetTask mNetTask;
	/**
	 * Bound to the looper of the thread that builds the dialog; msg.what carries a 0–100
	 * percentage, so 50 shows as "50%".
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProgressBar.setProgress(msg.what);
			mprogressview.setText(msg.what + "%");
		}
	};

	public UpdateAppDialog(Context context, String message, final String url,
			String version) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dialog_down);

		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Dialog width is the screen width minus 50 dp.
		p.width = App.getInstance().getDisplayWidth()
				- DipToPx.dip2px(context, 50);
		getWindow().setAttributes(p);
		TextView messageview = (TextView) findViewById(R.id.version_message);
		messageview.setText(message);
		TextView versionView = (TextView) findViewById(R.id.version_message1);
		versionView.setText("最新版本：" + version);
		TextView okButton = (TextView) findViewById(R.id.positive_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The progress dialog is built before the download starts, so progressDialog,
				// mProgressBar and mprogressview are set when the first progress message or
				// dismiss arrives.
				showDialog();
				upData(url);
			}
		});
		TextView cancelButton = (TextView) findViewById(R.id.positive_cancle);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		progressDialog = builder.create();
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
		Window view = progressDialog.getWindow();
		// Content is replaced after show(), because showing an AlertDialog installs its own layout
		// in the window and would overwrite content set earlier.
		view.setContentView(R.layout.dialog_downing);
		mProgressBar = (ProgressBar) view.findViewById(R.id.version_message);
		mProgressBar.setProgress(0);
		mprogressview = (TextView) view.findViewById(R.id.down_size);
	}

	private String DownApk(String apkUrl) {
		String returnStr = null;
		final URL url;
		HttpURLConnection conn = null;
		try {
			url = new URL(apkUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");

			conn.getResponseCode();
			// The connection attempt gives up after 5 seconds, and any status other than 200
			// becomes an exception so it takes the same failure path as a network error.
			if (conn.getResponseCode() == 200) {
				saveApk(conn.getInputStream(), conn.getContentLength());
			} else {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
		} catch (Exception e) {
			// Reached only for connection and status failures; errors while streaming are caught
			// inside saveApk, which reports them itself.
			progressDialog.dismiss();
			showDownloadFailed();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return returnStr;
	}

	public void saveApk(InputStream inputStream, long contentLength) {
		// 私有文件目录, so no other app can replace the file before it is installed
		String _path = getContext().getFilesDir().getAbsolutePath() + "/";
		// 存储目录
		File f = new File(_path, "temp.apk");
		if (f.exists()) {
			f.delete();
		}
		boolean complete = false;
		OutputStream out = null;
		try {
			out = new FileOutputStream(f);
			byte buf[] = new byte[1024];
			int len;
			long mfilelength = 0;
			while ((len = inputStream.read(buf)) > 0) {
				out.write(buf, 0, len);
				mfilelength = mfilelength + len;
				// Percentage of bytes received: 1024 of 2048 bytes gives 1024*100/2048 = 50. With
				// an unknown length (0 or less) it stays 0.
				int num = contentLength > 0 ? (int) (mfilelength * 100 / contentLength) : 0;
				Message msg = new Message();
				msg.what = num;
				msg.arg1 = (int) mfilelength;
				msg.arg2 = (int) contentLength;
				progressHandler.sendMessage(msg);
			}
			out.close();
			inputStream.close();
			// Complete when the byte total matches the declared length, or when no length was
			// declared and the stream ended; an exception before this line leaves it false.
			complete = contentLength <= 0 || mfilelength == contentLength;

		} catch (Exception e) {
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				inputStream.close();
			} catch (Exception e) {
			}
		}
		progressDialog.dismiss();
		// 安装
		if (complete) {
			TDevice.installAPK(getContext(), f);
		} else {
			// A partial file is removed instead of being passed to the installer.
			if (f.exists()) {
				f.delete();
			}
			showDownloadFailed();
		}
	}

	/**
	 * Runs on the download thread, so the toast is shown on the main thread.
	 */
	private void showDownloadFailed() {
		progressHandler.post(new Runnable() {
			@Override
			public void run() {
				final ToastDialog toastDialog = new ToastDialog(getContext(), "下载失败");
				toastDialog.getWindow().setGravity(Gravity.BOTTOM);
				toastDialog.show();
				// The toast closes itself 1000 ms after being shown.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						toastDialog.dismiss();
					}
				}, 1000);
			}
		});
	}

	private void upData(String url) {
		// A previous task is cancelled with interruption before a new one replaces it in mNetTask.
		if (mNetTask != null)
			mNetTask.cancel(true);
		mNetTask = new NetTask(url);
		mNetTask.execute();
	}

	class NetTask extends AsyncTask<Object, Integer, String> {
		private String url;

		private NetTask(String url) {
			this.url = url;
		}

		@Override
		protected String doInBackground(Object... params) {
			return DownApk(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(final String result) {
		}
	}

}
