/*
 * Abstract fragment base that inflates its layout once and reuses that root view whenever the view
 * is recreated, passing it to initView each time. Later, onActivityCreated runs initData and then
 * checks the network, showing or hiding the empty-state panel rl_null. Network results arrive
 * through the inner ResultHandler, which routes SUCCESS or FAIELD messages to successHandle or
 * faieldHandle along with the request number it was built with. For a failure, checkError shows a
 * bottom toast dialog with the empty panel, or a relogin dialog, depending on the error. Title
 * helpers fill the three TextViews of rl_title, and two inner ImageLoader caches keep bitmaps in
 * memory or on disk.
 */
package hongbao.app.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hongbao.app.R;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.volley.Cache;
import hongbao.app.common.data.volley.NetworkError;
import hongbao.app.common.data.volley.ServerError;
import hongbao.app.common.data.volley.TimeoutError;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.data.volley.toolbox.DiskBasedCache;
import hongbao.app.common.data.volley.toolbox.ImageLoader;
import hongbao.app.common.data.volley.volleyUtils.BitmapUtil;
import hongbao.app.common.utils.NetworkUtil;
import hongbao.app.common.widgets.dialog.ReLoginDialogCommen;
import hongbao.app.common.widgets.dialog.ToastDialog;
import hongbao.app.module.login.Login;

import java.io.File;

/**
 * Subclasses must supply getLayoutId, initView and initData; everything else here is a default
 * that they may override.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * SUCCESS and FAIELD are the msg.what values that ResultHandler dispatches on, so anything
     * posting results to it must use them.
     */
    public static final int SUCCESS = 1;
    public static final int FAIELD = 2;
    /**
     * Only setNull assigns this field, so nullClick relies on an earlier setNull call having found
     * rl_null.
     */
    private View nullParent;
    /**
     * Kept after the view is destroyed, so a later onCreateView reuses the same view tree instead
     * of inflating a new one.
     */
    protected View rootView;
    /**
     * Set by each title helper; it stays null if the layout has no rl_title, and the helpers then
     * do nothing.
     */
    protected View titleParent;
    private View loadingParent;

    /**
     * get layout id
     *
     * @return layout id
     */
    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call; attachToRoot is false because the
        // fragment manager attaches the returned view itself.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // A reused root view can still be attached to the previous container, and adding a view
        // that already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // This runs on every onCreateView, even when rootView was reused, so whatever initView
        // sets up is applied again to the same views.
        initView(rootView);
        return rootView;
    }

    protected abstract void initView(View rootView);

    /**
     * Fragg中网络请求过程中出现错误的统一处理
     *
     * @param err
     */
    public void checkError(VolleyError err) {
        // A null error is ignored.
        if (err != null) {
            // The three transport error types all show the same "network connection unavailable"
            // message and the empty panel.
            if (err instanceof TimeoutError) {
                showText("网络连接不可用");
                setNull();
            } else if (err instanceof ServerError) {
                showText("网络连接不可用");
                setNull();
            } else if (err instanceof NetworkError) {
                showText("网络连接不可用");
                setNull();
            } else if (err.getCode() == 60000) {
                App.getInstance().setIfPrintMessage(1);
            } else if (err.getCode() == 70000) {
            } else if (err.getCode() == 80000) {
                // Confirming runs module request CLEAR_USER, clears the stored token and opens Login.
                // Cancelling only closes the dialog.
                new ReLoginDialogCommen(getActivity()).setMessage("您的账号已掉线，请重新登录。").setDialogClick("确定", "取消", new ReLoginDialogCommen.DialogClick() {
                    @Override
                    public void okClick(ReLoginDialogCommen dialogCommen) {
                        UserPrivacyModule module = new UserPrivacyModule(new Handler());
                        module.execute(UserPrivacyModule.CLEAR_USER);
                        App.getInstance().setToken("");
                        Intent intent = new Intent(getActivity(), Login.class);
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

    }

    /**
     * This shows a plain short system Toast, unlike showText, which uses ToastDialog.
     */
    public void makeText(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * The dismissal is posted through a Handler created here, so this must be called on a thread
     * with a Looper; the dialog closes 1000 ms after it is shown.
     */
    public void showText(final String msg) {
        final ToastDialog toastDialog = new ToastDialog(getActivity(), msg);
        toastDialog.getWindow().setGravity(Gravity.BOTTOM);
        toastDialog.show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Dismissal runs after one second whether or not the host is still showing, so any
                // exception is printed and dropped.
                try {
                    toastDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Delegates to the host activity, so getActivity() must be non-null; the Login intent from
     * checkError goes through here too.
     */
    @Override
    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    /**
     * Needs rootView, so call it from initView or later. A null or empty name hides its TextView:
     * for example, setTitleNames("", "Orders", null) shows only the centre title. The left view
     * finishes the host activity and the right one calls rightClick.
     */
    protected void setTitleNames(String leftName, String titleName, String rightName) {
        titleParent = rootView.findViewById(R.id.rl_title);

        if (titleParent != null) {
            TextView left = (TextView) titleParent.findViewById(R.id.tv_title_left);
            left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().finish();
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
            setTitles(rightName, (TextView) titleParent.findViewById(R.id.tv_title_right));
        }

    }

    /**
     * A leftImg of 0 falls back to back_button. A rightImg of 0 leaves the right view's visibility
     * as the layout set it, but its click listener is still attached.
     */
    protected void setTitleImg(int leftImg, String titleName, int rightImg) {
        titleParent = rootView.findViewById(R.id.rl_title);

        if (titleParent != null) {
            TextView left = (TextView) titleParent.findViewById(R.id.tv_title_left);
            left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().finish();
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

    /**
     * Looks up rl_null through rootView, makes it visible and wires ll_refresh to nullClick; each
     * call sets the listener again.
     */
    protected void setNull() {
        nullParent = BaseFragment.this.findViewById(R.id.rl_null);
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
     * By default this only hides the panel; overriding subclasses can reload here.
     */
    protected void nullClick() {
        nullParent.setVisibility(View.GONE);
    }

    /**
     * No-op hook for the right title view.
     */
    protected void rightClick() {

    }

    /**
     * Bounds are set explicitly because setCompoundDrawables draws nothing for a drawable without
     * bounds; the drawable's minimum size is used.
     */
    private void setLeftImg(int leftImg, TextView textView) {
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

    private void setRightImg(int rightImg, TextView textView) {
        if (textView != null && rightImg != 0) {
            Drawable drawable = getResources().getDrawable(rightImg);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The TextView must not be null; a null or empty name makes it GONE, and any other name is
     * shown.
     */
    private void setTitles(String name, TextView textView) {
        if (name == null || name.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(name);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is a non-static inner class, so it keeps a reference to the fragment and posts to the
     * Looper of the thread that constructs it. netNum is handed back to the callbacks so one
     * fragment can tell several requests apart.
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
                    // Exceptions thrown by successHandle are printed and swallowed; the failure
                    // branch has no such guard.
                    try {
                        successHandle(msg.obj, netNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Messages with any other what value are ignored.
                case FAIELD:
                    faieldHandle(msg.obj, netNum);
                    break;
            }
        }

    }

    /**
     * Default no-op; subclasses parse obj here and may throw, since ResultHandler catches it.
     */
    protected void successHandle(Object obj, int netNum) throws Exception {

    }

    /**
     * obj is cast to VolleyError, so any other non-null type throws ClassCastException; a null
     * passes through and checkError ignores it.
     */
    protected void faieldHandle(Object obj, int netNum) {
        checkError((VolleyError) obj);
    }


    protected abstract void initData();

    /**
     * Searches rootView only, so it returns results only after onCreateView has run.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before the network check. When online, the panel is hidden only if some
        // earlier setNull call, such as one made during initData, already found it.
        initData();
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            setNull();
        } else {
            if (nullParent != null) {
                nullParent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * No sizeOf override, so LruCache counts entries: maxSize is a number of bitmaps, not bytes.
     */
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
     * Bitmaps are stored as bytes from BitmapUtil and decoded again on read; decodeByteArray
     * returns null for bytes it cannot decode, and a missing entry also gives null.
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
     * On ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" it ends the process with
     * System.exit(0); with "recentapps" or any other reason it does nothing.
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";// home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";// long home key
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    //表示按了home键,程序到了后台

                    System.exit(0);
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //表示长按home键,显示最近使用的程序列表

                }
            }
        }
    };
}
