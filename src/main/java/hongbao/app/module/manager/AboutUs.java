/*
 * Shows the installed version name and asks HomeModule whether a newer version exists, opening
 * UpdateAppDialog when the reply says so. initView reads versionName and versionCode from
 * PackageManager, shows the name and sends versionCode with the upgrade request; successHandle
 * handles the reply.
 */
package hongbao.app.module.manager;

import android.os.Bundle;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.module.manager.dialog.UpdateAppDialog;

import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutUs extends BaseActivity {
    private String versionName;
    private int versionCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        setTitleImg(0, "关于我们", 0);
        initView();
    }

    private void initView() {
        TextView name = (TextView)findViewById(R.id.tv_version);
        String pkName = this.getPackageName();
        // If the package lookup throws, versionName stays null so the label reads V null, and
        // versionCode 0 is sent with the request.
        try{
            versionName =
                    this.getPackageManager().getPackageInfo(pkName,0).versionName;  //版本名
            versionCode =
                    this.getPackageManager().getPackageInfo(pkName,0).versionCode;  //版本号
        }catch (Exception e){
            e.printStackTrace();
        }
        name.setText("V " + versionName);
        HomeModule.getInstance().upgrade(new ResultHandler(0),versionCode,1,2);
    }

    @Override
    protected void successHandle(Object obj, int netNum) {
        JSONObject json = (JSONObject)obj;
        // optString returns an empty string for a missing key, so a reply without update counts as
        // no update; the dialog gets the log, download path and new version name.
        if(json.optString("update").equals("Yes")){
            String message = json.optString("update_log");
            String path = json.optString("path");
            String versionName = json.optString("versionName");
            new UpdateAppDialog(this,message,path,versionName).show();
            setFinishOnTouchOutside(false);
        }
    }
}
