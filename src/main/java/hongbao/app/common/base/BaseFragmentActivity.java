/*
 * Activity base that hands each instance to AppManager, tints the status bar, and shows the
 * rl_null panel when it is offline at creation. Network results travel through the inner
 * ResultHandler to successHandle and faieldHandle. From there, checkError maps error types to
 * string-resource messages and the empty panel, and returns whether it handled the error.
 * Title-bar helpers fill rl_title and route clicks to leftClick, finish or rightClick. Every
 * back-key event is taken over and sent to the back() hook, and exit() adds a two-press exit
 * within EXIT_TIME.
 */
package hongbao.app.common.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.LruCache;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.volley.Cache;
import hongbao.app.common.data.volley.NetworkError;
import hongbao.app.common.data.volley.ParseError;
import hongbao.app.common.data.volley.ServerError;
import hongbao.app.common.data.volley.TimeoutError;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.data.volley.toolbox.DiskBasedCache;
import hongbao.app.common.data.volley.toolbox.ImageLoader;
import hongbao.app.common.data.volley.volleyUtils.BitmapUtil;
import hongbao.app.common.utils.NetworkUtil;
import hongbao.app.common.widgets.SystemBarTintManager;
import hongbao.app.common.widgets.dialog.ReLoginDialogCommen;
import hongbao.app.common.widgets.dialog.ToastDialog;
import hongbao.app.module.login.Login;

import java.io.File;

/**
 * Concrete base with default hooks: subclasses override successHandle, rightClick, nullClick,
 * leftClick, back or setSystemBarColor as needed.
 */
public class BaseFragmentActivity extends FragmentActivity {

    public static final int SUCCESS = 1;
    public static final int FAIELD = 2;
    /**
     * Window in milliseconds within which a second exit() call ends the process.
     */
    private static final int EXIT_TIME = 2000;
    /**
     * Time of the last prompting exit() call; it starts at 0, so the first call always prompts.
     */
    private long time = 0;
    private View nullParent;
    protected View titleParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // Colour comes from the overridable setSystemBarColor hook.
        setSystemBarColor(tintManager);
        // setNull finds rl_null only if the content view is already set at this point; otherwise
        // nullParent stays null and neither branch changes anything.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            setNull();
        } else {
            if (nullParent != null) {
                nullParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Default tint is black; subclasses override to change it.
     */
    protected void setSystemBarColor(SystemBarTintManager tintManager) {
        tintManager.setStatusBarTintResource(R.color.black);//通知栏所需颜色
    }

    /**
     * Non-static inner handler bound to the constructing thread's Looper; it passes netNum back so
     * callbacks can tell requests apart.
     */
    public class ResultHandler extends Handler {

        private int netNum = -1;

        public ResultHandler(int netNum) {
            this.netNum = netNum;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    try {
                        successHandle(msg.obj, netNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case FAIELD:
                    faieldHandle(msg.obj, netNum);
                    break;
            }
        }

    }

    /**
     * Unlike the fragment version, this does not declare throws, but ResultHandler still catches
     * the runtime exceptions it raises.
     */
    protected void successHandle(Object obj, int netNum) {

    }

    protected void faieldHandle(Object obj, int netNum) {
        checkError((VolleyError) obj);
    }

    /**
     * 错误统一处理
     *
     * @param err
     * @return
     */
    public boolean checkError(VolleyError err) {
        if (err != null) {
            if (err instanceof TimeoutError) {
                showText(getString(R.string.net_error_timeoutmsg));
                setNull();
                return true;
            } else if (err instanceof ServerError) {
                showText(getString(R.string.net_error_servic));
                setNull();
                return true;
            } else if (err instanceof NetworkError) {
                showText(getString(R.string.net_error_msg));
                setNull();
                return true;
            } else if (err instanceof ParseError) {
                showText(getString(R.string.net_getdata_format_msg));
                return true;
            } else if (err.getCode() == 60000) {
                App.getInstance().setIfPrintMessage(1);
            } else if (err.getCode() == 70000) {
                // Code 70000 opens Login directly, without clearing the token or showing a dialog.
                startActivity(new Intent(getApplicationContext(), Login.class));
            } else if (err.getCode() == 80000) {
                // Confirming runs module request CLEAR_USER, clears the token and opens Login. Cancelling
                // only closes the dialog.
                new ReLoginDialogCommen(getApplicationContext()).setMessage("您的账号已掉线，请重新登录。").setDialogClick("确定", "取消", new ReLoginDialogCommen.DialogClick() {
                    @Override
                    public void okClick(ReLoginDialogCommen dialogCommen) {
                        UserPrivacyModule module = new UserPrivacyModule(new Handler());
                        module.execute(UserPrivacyModule.CLEAR_USER);
                        App.getInstance().setToken("");
                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent);
                        dialogCommen.dismiss();
                    }

                    @Override
                    public void calcelClick(ReLoginDialogCommen dialogCommen) {
                        dialogCommen.dismiss();
                    }
                }).show();
            }
        }
        return false;

    }

    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Disk cache that stores bitmaps as encoded bytes and decodes them on read; a missing entry,
     * or bytes that cannot be decoded, give null.
     */
    public class DiskBitmapCache extends DiskBasedCache implements ImageLoader.ImageCache {
        public DiskBitmapCache(File cacheDir) {
            super(cacheDir);
        }

        public DiskBitmapCache(File rootDirectory, int maxCacheSizeInBytes) {
            super(rootDirectory, maxCacheSizeInBytes);
        }

        @Override
        public Bitmap getBitmap(String url) {
            Cache.Entry requestedItem = get(url);

            if (requestedItem == null) {
                return null;
            }

            return BitmapFactory.decodeByteArray(requestedItem.data, 0, requestedItem.data.length);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            Cache.Entry entry = new Cache.Entry();
            entry.data = BitmapUtil.convertBitmapToBytes(bitmap);
            put(url, entry);
        }
    }

    /**
     * android.util.LruCache appeared in API 12, hence the TargetApi. With no sizeOf override,
     * maxSize counts bitmaps.
     */
    @TargetApi(12)
    public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }

    }

    /**
     * The left view calls leftClick instead of finish, so subclasses can change it. The right view
     * is always made visible and given rightName as its text, even when that is null or empty.
     */
    protected void setTitleContent(int leftImg, String titleName, String rightName) {
        titleParent = findViewById(R.id.rl_title);
        if (titleParent != null) {
            TextView left = (TextView) titleParent.findViewById(R.id.tv_title_left);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftClick();
                }
            });
            setLeftImg(leftImg, left);
            setTitles(titleName, (TextView) titleParent.findViewById(R.id.tv_title));
            TextView right = (TextView) titleParent.findViewById(R.id.tv_title_right);
            right.setText(rightName);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightClick();
                }
            });
        }

    }

    /**
     * Needs the content view to be set; it shows rl_null and wires ll_refresh to nullClick,
     * setting the listener again on each call.
     */
    protected void setNull() {
        nullParent = findViewById(R.id.rl_null);
        if (nullParent != null) {
            nullParent.setVisibility(View.VISIBLE);
            LinearLayout refresh = (LinearLayout) nullParent.findViewById(R.id.ll_refresh);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nullClick();
                }
            });
        }
    }

    /**
     * Default left-title action closes this activity.
     */
    protected void leftClick() {
        finish();
    }

    /**
     * Unlike the fragment's version, this goes through the ToastDialog path rather than a system
     * Toast.
     */
    public void makeText(String msg) {
        showText(msg);
    }

    /**
     * The Handler is created on the calling thread, normally the UI thread here, and dismisses the
     * dialog after 1000 ms, swallowing any exception.
     */
    public void showText(final String msg) {
        final ToastDialog toastDialog = new ToastDialog(this, msg);
        toastDialog.getWindow().setGravity(Gravity.BOTTOM);
        toastDialog.show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    toastDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }


    /**
     * Here the left view calls finish directly, bypassing leftClick; a null or empty name hides
     * its view.
     */
    protected void setTitleNames(String leftName, String titleName, String rightName) {
        titleParent = findViewById(R.id.rl_title);
        if (titleParent != null) {
            TextView left = (TextView) titleParent.findViewById(R.id.tv_title_left);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragmentActivity.this.finish();
                }
            });
            setTitles(leftName, left);
            setTitles(titleName, (TextView) titleParent.findViewById(R.id.tv_title));
            TextView right = (TextView) titleParent.findViewById(R.id.tv_title_right);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightClick();
                }
            });
            setTitles(rightName, right);
        }
    }

    private void setTitles(String name, TextView textView) {
        if (name == null || name.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(name);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A leftImg of 0 uses back_button; a rightImg of 0 leaves the right view as the layout set it,
     * while its listener is still attached.
     */
    protected void setTitleImg(int leftImg, String titleName, int rightImg) {
        titleParent = findViewById(R.id.rl_title);
        if (titleParent != null) {
            TextView left = (TextView) titleParent.findViewById(R.id.tv_title_left);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragmentActivity.this.finish();
                }
            });
            setLeftImg(leftImg, left);
            setTitles(titleName, (TextView) titleParent.findViewById(R.id.tv_title));
            TextView right = (TextView) titleParent.findViewById(R.id.tv_title_right);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightClick();
                }
            });
            setRightImg(rightImg, right);
        }

    }

    protected void rightClick() {

    }

    /**
     * Relies on a previous setNull having found rl_null, since that is the only place nullParent
     * is assigned.
     */
    protected void nullClick() {
        nullParent.setVisibility(View.GONE);
    }

    /**
     * Bounds are set to the drawable's minimum size because setCompoundDrawables needs explicit
     * bounds to draw.
     */
    public void setLeftImg(int leftImg, TextView textView) {
        if (leftImg == 0) {
            leftImg = R.drawable.back_button;
        }
        if (textView != null) {
            Drawable drawable = getResources().getDrawable(leftImg);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Text on the left and centre, image on the right; a drawable of 0 leaves the right view
     * unchanged.
     */
    protected void setTitleRightImg(String leftName, String titleName, int drawable) {
        titleParent = findViewById(R.id.rl_title);
        if (titleParent != null) {
            TextView left = (TextView) titleParent.findViewById(R.id.tv_title_left);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragmentActivity.this.finish();
                }
            });
            setTitles(leftName, left);
            setTitles(titleName, (TextView) titleParent.findViewById(R.id.tv_title));
            TextView right = (TextView) titleParent.findViewById(R.id.tv_title_right);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightClick();
                }
            });
            setRightImg(drawable, right);
        }

    }

    /**
     * Does nothing when rightImg is 0 or the view is null.
     */
    public void setRightImg(int rightImg, TextView textView) {
        if (textView != null && rightImg != 0) {
            Drawable drawable = getResources().getDrawable(rightImg);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back-key event, whether down, up or repeat, is consumed, so the framework's own
        // back handling never runs. back() fires once per press, on the first down event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                back();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Default just finishes; subclasses can call exit() here to get the two-press exit.
     */
    protected void back() {

        finish();
    }

    /**
     * For example, with time 0 a call at 10000 ms gives 10000 > 2000, so it prompts and stores
     * 10000. A call at 11500 gives 1500, so it exits. A call at 12500 instead gives 2500 and
     * prompts again.
     */
    protected void exit() {
        if ((System.currentTimeMillis() - time) > EXIT_TIME) {
            makeText("再按一次退出程序");
            time = System.currentTimeMillis();
        } else {

            System.exit(0);
        }
    }
}
