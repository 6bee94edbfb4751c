/*
 * Sets up process-wide services when the application starts and holds mutable state shared across
 * screens. onCreate stores this object as the static instance and then runs init, which sets up
 * the image loader, reads the device id, starts the media service, sets up the IM SDK, and copies
 * the saved token and region codes into this object and Constants. The token, device id, paging
 * values, location and display size are plain fields behind getters and setters. getRequestQueue
 * builds one shared Volley queue the first time it is called. The pushOneActivity, popOneActivity
 * and finishAllActivity methods keep their own Activity stack, and getInstance returns null until
 * onCreate has run.
 */
package hongbao.app.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.sdk.android.media.WantuService;
import com.alibaba.wxlib.util.SysUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.data.volley.RequestQueue;
import hongbao.app.common.data.volley.toolbox.Volley;
import hongbao.app.common.utils.SystemUtil;

import java.io.File;
import java.util.Stack;

public class App extends MultiDexApplication {
    /**
     * Assigned in onCreate before init, so code that runs during init already sees this object
     * through getInstance.
     */
    private static App instance;
    /**
     * Null until pushOneActivity or getLastActivity creates it.
     */
    private Stack<Activity> activityStack;
    public static final String IS_FIRST_OPEN_APP = "is_first_open_app";
    /**
     * These fields are static but written through instance setters, so every caller shares one
     * value; they stay 0 until a setter runs.
     */
    public static int displayWidth = 0, displayHeight = 0;
    /**
     * An empty string means unset. init replaces token only when the stored token is non-empty,
     * and clearCache resets it to empty.
     */
    public String token = "", newDeciceId = "", pageNow = "", pageNumber = "";
    /**
     * BaseActivity.checkError sets this to 1 when a request fails with code 60000.
     */
    public int ifPrintMessage = 0;
    public String locationCity = "", locationCounty = "", locationAddress = "";
    private RequestQueue requestQueue;
    /**
     * Assigned in initWantuService, so it stays null until onCreate has reached that step.
     */
    public static WantuService wantuService;

    public int getIfPrintMessage() {
        return ifPrintMessage;
    }

    public void setIfPrintMessage(int ifPrintMessage) {
        this.ifPrintMessage = ifPrintMessage;
    }

    public static App getInstance() {
        return instance;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }



    public String getNewDeciceId() {
        return newDeciceId;
    }

    public void setNewDeciceId(String newDeciceId) {
        this.newDeciceId = newDeciceId;
    }

    public String getPageNow() {
        return pageNow;
    }

    public void setPageNow(String pageNow) {
        this.pageNow = pageNow;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getLocationCounty() {
        return locationCounty;
    }

    public void setLocationCounty(String locationCounty) {
        this.locationCounty = locationCounty;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public int getIfOpen() {
        return ifOpen;
    }

    public void setIfOpen(int ifOpen) {
        this.ifOpen = ifOpen;
    }

    /**
     * Starts at -1 and changes only through setIfOpen.
     */
    public int ifOpen = -1;
    public String idSelect = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // initYW passes instance to YWAPI.init, so this assignment must come before init.
        instance = this;
        init();
    }


    /**
     * The saved-privacy restore runs after all SDK setup. The StrictMode reset and the crash
     * handler come last.
     */
    private void init() {
        inMainProcess();
        initImageLoader();
        initUMeng();
        getSDHInfor();
        initWantuService();
        initYW();
        // Only non-empty stored values replace the defaults. With an empty store the token stays
        // empty and Constants.CITY and COUNTY keep their earlier values.
        UserPrivacyModule userPrivacyModule = new UserPrivacyModule(new Handler());
        UserPrivacy userPrivacy = userPrivacyModule.Load();
        if (userPrivacy.getToken() != null && userPrivacy.getToken().length() > 0) {
            this.setToken(userPrivacy.getToken());
        }
        if (userPrivacy.getRoomid() != null && userPrivacy.getRoomid().length() > 0) {
            // The stored roomid feeds Constants.CITY, and commnuityNum feeds Constants.COUNTY.
            Constants.CITY = userPrivacy.getRoomid();
        }
        if (userPrivacy.getCommnuityNum() != null && userPrivacy.getCommnuityNum().length() > 0) {
            Constants.COUNTY = userPrivacy.getCommnuityNum();
        }
        if(Build.VERSION.SDK_INT>=24){//Android 7.0及以上重置VmPolicy
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        CrashHandler.getInstance().init(this); //异常处理
    }

    private boolean inMainProcess() {
        String packageName = getPackageName();
        String processName = SystemUtil.getProcessName(this);
        // This is true only when the current process name equals the package name, which is the
        // default process.
        return packageName.equals(processName);
    }
    private void initYW() {
        // All IM setup is skipped in the TCMS service process. In any other process, YWAPI.init
        // runs only in the main process, but the kit and core are still created whenever a stored
        // account id exists.
        if(!mustRunFirstInsideApplicationOnCreate()){
            if(SysUtil.isMainProcess()) {
                // 第二个参数是appKey
                YWAPI.init(instance, "YOUR_APP_KEY");
            }

            //获取userid和appkey
            UserPrivacyModule userPrivacyModule = new UserPrivacyModule(new Handler());
            UserPrivacy userPrivacy = userPrivacyModule.Load();
            String userid = userPrivacy.getAccountId();
            String appkey = "YOUR_APP_KEY";
            // Without a stored account id, mIMKit and imCore stay null, so their users must check
            // for null.
            if(userid != null && userid.length() >0){
                mIMKit = (YWIMKit)YWAPI.getIMKitInstance(userid, appkey);
                imCore = YWAPI.createIMCore(userid, appkey);

                //设置桌面角标
                mIMKit.setShortcutBadger(0);
            }
        }
    }

    public YWIMCore imCore;
    public YWIMKit mIMKit;

    public boolean enableShortcutBadger(){
        // Always returns false.
        return false;
    }

    /**
     * Filled in by mustRunFirstInsideApplicationOnCreate, which initYW calls, so getContext
     * returns null before init reaches initYW.
     */
    private static Context sContext;

    private boolean mustRunFirstInsideApplicationOnCreate() {
        sContext = getApplicationContext();
        if (SysUtil.isTCMSServiceProcess(sContext)) {
            return true;
        }
        return false;
    }

    /**
     * 万图初始化
     */
    private void initWantuService() {
        // HttpDNS is enabled before the instance is fetched and initialised asynchronously.
        WantuService.enableHttpDNS();
        wantuService = WantuService.getInstance();
        wantuService.asyncInit(this);
    }

    private void initUMeng() {
    }

    /**
     * 初始化图片加载缓存
     */
    private void initImageLoader() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
    }

    /**
     * Uses the external cache when storage is mounted and available, otherwise internal. The directory is
     * created if absent, but the mkdirs result is not checked.
     */
    public String getCachePath() {
        File cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = getExternalCacheDir();
            // getExternalCacheDir can return null even while storage is mounted, so the internal
            // cache is the fallback in both branches.
            if (cacheDir == null) {
                cacheDir = getCacheDir();
            }
        } else {
            cacheDir = getCacheDir();
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }



    /**
     * volleyRequestQueue
     * @return
     */
    public RequestQueue getRequestQueue() {
        // Created on the first call from the application context, and the same queue is returned
        // after that.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getInstance().getApplicationContext());
        }
        return requestQueue;
    }

    public void clearCache() {
        // Only the token is reset. Location, paging and device id keep their values.
        setToken("");
    }

    /**
     * 添加Activity
     *
     * @param actvity
     */
    public void pushOneActivity(Activity actvity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // No duplicate check is made, so pushing the same activity twice stores it twice.
        activityStack.add(actvity);
    }

    /**
     * 获取最后一个Activity
     *
     * @return
     */
    public Activity getLastActivity() {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Stack.lastElement throws NoSuchElementException when the stack is empty, even right
        // after it was created here.
        return activityStack.lastElement();
    }

    /**
     * 移除一个Activity
     */
    public void popOneActivity(Activity activity) {
        if (activityStack != null && activityStack.size() > 0) {
            if (activity != null) {
                // The activity is finished first and then removed from the stack. Stack.remove
                // drops only its first occurrence, and a null activity or an empty stack does
                // nothing.
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 移除所有Activity
     */
    public void finishAllActivity() {
        if (activityStack != null)
            while (activityStack.size() > 0) {
                Activity activity = getLastActivity();
                if (activity == null) {
                    break;
                }
                popOneActivity(activity);
            }
    }

    /**
     * 获取手机主要初始化信息
     */
    private String getSDHInfor(){
        String szImei = null;
        try{
            TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            // Exceptions, such as a missing phone-state permission, are caught and printed, and
            // newDeciceId then keeps its previous value. A null device id is stored as null.
            szImei = TelephonyMgr.getDeviceId();
            setNewDeciceId(szImei);

        }catch (Exception e){
            e.printStackTrace();
        }
        return szImei;
    }

    public static Context getContext(){
        // Returns null until initYW has run.
        return sContext;
    }
}
