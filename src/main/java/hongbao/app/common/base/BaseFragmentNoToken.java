/*
 * A base fragment that inflates a layout chosen by the subclass, sets up a title bar and an
 * empty-state panel, and passes network results back to hooks the subclass can override.
 * onCreateView inflates the layout once, detaches it from any old parent and calls initView.
 * onActivityCreated then calls initData and shows or hides the empty-state panel depending on
 * whether the network is available. ResultHandler sends SUCCESS and FAIELD messages to
 * successHandle and faieldHandle; faieldHandle turns Volley errors into a short toast at the
 * bottom of the screen plus the empty-state page. Two ImageLoader caches, one on disk and one in
 * memory, are also provided.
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
import android.support.v4.app.FragmentManager;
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
import hongbao.app.common.data.volley.Cache;
import hongbao.app.common.data.volley.NetworkError;
import hongbao.app.common.data.volley.ServerError;
import hongbao.app.common.data.volley.TimeoutError;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.data.volley.toolbox.DiskBasedCache;
import hongbao.app.common.data.volley.toolbox.ImageLoader;
import hongbao.app.common.data.volley.volleyUtils.BitmapUtil;
import hongbao.app.common.utils.NetworkUtil;
import hongbao.app.common.widgets.dialog.ToastDialog;

import java.io.File;

public abstract class BaseFragmentNoToken extends Fragment {

    /**
     * ResultHandler switches on these values of msg.what; a message with any other value is
     * ignored.
     */
    public static final int SUCCESS = 1;// 成功
    public static final int FAIELD = 2;// 失败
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
                    System.exit(0);
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                }
            }
        }
    };
    /**
     * Kept across onCreateView calls, so the layout is inflated at most once per fragment
     * instance. findViewById and the title setters use it, so they must only be called after
     * onCreateView.
     */
    protected View rootView;
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // A reused rootView may still be attached to the previous container. Android refuses to
        // add a view that already has a parent, so it is detached here before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every view creation, even when rootView was reused, so subclasses must handle
        // being initialised more than once.
        initView(rootView);// 必要的控件初始化，但部分需要完成初始化在此方法中完成
        fragmentManager = getFragmentManager();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs first, and only then is the empty-state panel shown or hidden according to
        // connectivity.
        initData();
        if (!NetworkUtil.isNetworkAvailable(getActivity()))
            setNull();
        else {
            // nullParent is only assigned by setNull. When the network is available it is hidden
            // here only if an earlier setNull call made it visible.
            if (nullParent != null)
                nullParent.setVisibility(View.GONE);
        }
    }

    /**
     * fragment切换
     *
     * @param fragmentID 替换的区域的id
     * @param fragment   替换到的fragment对象
     */
    public void replaceFragment(int fragmentID, Fragment fragment) {
    }

    protected abstract void initData();

    protected abstract void initView(View mRoot);

    public abstract int getLayoutId();

    /**
     * Timeout, server and network errors all lead to the same message and the empty-state page.
     * Code 60000 sets the App print flag to 1. A null error does nothing.
     */
    public void checkError(VolleyError error) {
        if (error != null) {
            if (error instanceof TimeoutError) {
                showText("网络连接不可用");
                setNull();
            } else if (error instanceof ServerError) {
                showText("网络连接不可用");
                setNull();
            } else if (error instanceof NetworkError) {
                showText("网络连接不可用");
                setNull();
            } else if (error.getCode() == 60000) {
                App.getInstance().setIfPrintMessage(1);
            } else if (error.getCode() == 70000) {

            } else if (error.getCode() == 80000) {

            }
        }
    }

    /**
     * Set by setNull, then read by nullClick and onActivityCreated.
     */
    private View nullParent;

    /**
     * 显示缺省页面
     */
    protected void setNull() {
        // If the layout has no rl_null view this call does nothing. The refresh click listener is
        // replaced on each call.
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

    protected void nullClick() {
        // This can only be reached from the listener that setNull installs, so nullParent has
        // already been set here.
        nullParent.setVisibility(View.GONE);
    }

    /**
     * 显示标题
     */
    protected void setTitleNames(String leftName, String titleName, String rightName) {
        // The layout must contain rl_title with tv_title_left, tv_title and tv_title_right. The
        // left view finishes the host activity and the right view calls rightClick.
        titleParent = rootView.findViewById(R.id.rl_title);
        if (titleParent != null) {
            TextView leftTitle = (TextView) titleParent.findViewById(R.id.tv_title_left);
            leftTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            setTitles(leftName, leftTitle);
            setTitles(titleName, (TextView) titleParent.findViewById(R.id.tv_title));
            TextView rightTitle = (TextView) titleParent.findViewById(R.id.tv_title_right);
            rightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightClick();
                }
            });
            // A null or empty name hides the right view, even though its click listener is still
            // set.
            setTitles(rightName, (TextView) titleParent.findViewById(R.id.tv_title_right));
        }
    }

    /**
     * 显示标题，左右两侧为图片
     */
    protected void setTitleImg(int leftImg, String titleName, int rightImg) {
        titleParent = rootView.findViewById(R.id.rl_title);
        if (titleParent != null) {
            TextView leftTitle = (TextView) titleParent.findViewById(R.id.tv_title_left);
            leftTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            // Unlike the right side, the left image is always shown, because 0 falls back to the
            // back button.
            setLeftImg(leftImg, leftTitle);
            setTitles(titleName, (TextView) titleParent.findViewById(R.id.tv_title));
            TextView rightTitle = (TextView) titleParent.findViewById(R.id.tv_title_right);
            rightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightClick();
                }
            });
            setRightImg(rightImg, rightTitle);
        }
    }

    /**
     * 标题点击事件
     */
    protected void rightClick() {

    }


    /**
     * 设置标题左侧图片
     */
    private void setLeftImg(int leftImg, TextView textView) {
        if (leftImg == 0)
            leftImg = R.drawable.back_button;
        if (textView != null) {
            Drawable drawable = getResources().getDrawable(leftImg);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so its minimum
            // size is used as the bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题右侧图片
     */
    private void setRightImg(int rightImg, TextView textView) {
        // A rightImg of 0 leaves the right view exactly as it was.
        if (textView != null && rightImg != 0) {
            Drawable drawable = getResources().getDrawable(rightImg);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题文字
     */
    private void setTitles(String name, TextView textView) {
        // Null or empty text hides the view, so it takes up no space in the title bar.
        if (name == null || name.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(name);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void makeText(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showText(String message) {
        final ToastDialog toastDialog = new ToastDialog(getActivity(), message);
        toastDialog.getWindow().setGravity(Gravity.BOTTOM);
        toastDialog.show();
        // The Handler uses the calling thread's looper and dismisses the dialog after 1000 ms. Any
        // exception from dismiss is caught and printed.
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
     * Exceptions thrown by an override are caught and printed by ResultHandler.
     */
    protected void successHandle(Object response, int netNum) throws Exception {
    }

    protected void faieldHandle(Object error, int netNum) {
        // For FAIELD messages, msg.obj must be a VolleyError or null, otherwise this cast throws.
        checkError((VolleyError) error);
    }

    @Override
    public void startActivity(Intent intent) {
        // Passes the start on to the host activity, so the fragment must be attached.
        getActivity().startActivity(intent);
    }

    /**
     * 在根布局中查找控件
     */
    protected View findViewById(int resourceId) {
        return rootView.findViewById(resourceId);
    }

    public class ResultHandler extends Handler {
        /**
         * Handed back unchanged to successHandle and faieldHandle, so one fragment can tell
         * several requests apart. The constructor always overwrites the default.
         */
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

    protected View titleParent;


    /***
     * 使用缓存来把下载的图片缓存到磁盘上
     *
     */
    public class DiskBitmapCache extends DiskBasedCache implements ImageLoader.ImageCache {
        public DiskBitmapCache(File rootDirectory, int maxCacheSizeInBytes) {
            super(rootDirectory, maxCacheSizeInBytes);
        }

        public DiskBitmapCache(File rootDirectory) {
            super(rootDirectory);
        }

        @Override
        public Bitmap getBitmap(String url) {
            // Looks up the cache entry by URL and decodes its bytes again on every hit. It returns
            // null on a miss, and BitmapFactory also returns null if the bytes cannot be decoded.
            Cache.Entry requestedItem = get(url);

            if (requestedItem == null) {
                return null;
            } else {
                return BitmapFactory.decodeByteArray(requestedItem.data, 0, requestedItem.data.length);
            }
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            Cache.Entry entry = new Cache.Entry();
            // Only the data field is filled; the entry's other fields keep their defaults.
            entry.data = BitmapUtil.convertBitmapToBytes(bitmap);
            put(url, entry);
        }
    }

    /**
     * 使用缓存来把下载的图片缓存到内存中
     */
    public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        /**
         * 构造方法
         */
        public BitmapCache(int maxSize) {
            // sizeOf is not overridden, so LruCache counts entries. With maxSize 20, the 20 most
            // recently used bitmaps are kept.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
