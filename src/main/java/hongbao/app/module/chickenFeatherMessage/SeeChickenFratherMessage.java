/*
 * Shows one message passed in as a serialized LetterBean under the "bean" extra: the sender's
 * nickname, text, avatar and pictures, plus actions to phone the sender or open a chat. initView
 * picks the picture layout from the picture count. Each picture click opens EvaluateListPicView
 * with the same bean, a 1-based position and type 2. Calling goes through a confirm dialog in
 * callPhone; when CALL_PHONE is missing, the request result returns to onRequestPermissionsResult,
 * which reopens the dialog once the permission is granted. The chat action and its visibility both
 * compare the stored account id with the letter's account id.
 */
package hongbao.app.module.chickenFeatherMessage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.view.GridViewExtend;
import hongbao.app.module.sendFlash.activity.EvaluateListPicView;

public class SeeChickenFratherMessage extends BaseActivity {
    private ImageView iv_company;
    private TextView tv_title;
    private TextView tv_content;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_online;
    private LetterBean letterBean;
    private ImageView iv_img;
    private ImageView iv_img_null;
    private ViewGroup.LayoutParams para;
    private SeeMessageAdapter seeMessageAdapter;
    private GridViewExtend gridView_extend;
    /**
     * Shared by both requestPermissions calls and the switch in onRequestPermissionsResult;
     * changing one without the other means the grant result is never acted on.
     */
    public static final int REQUEST_CODE = 0x1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.see_chicken_frather_message);
        // The intent must carry a LetterBean, because initView dereferences it and its picture
        // list with no null check.
        letterBean = (LetterBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        // The stored user is loaded once here and captured both by the chat click handler and by
        // the visibility check at the end of initView.
        final UserPrivacyModule privacyModule = new UserPrivacyModule(new Handler());
        final UserPrivacy userPrivacy = privacyModule.Load();
        setTitleImg(R.drawable.back_button_white, "", 0);
        findViewById(R.id.rl_title).setBackgroundResource(R.color.project_title_vice_bg);
        iv_company = (ImageView) findViewById(R.id.iv_company);
        tv_title = (TextView) findViewById(R.id.tv_message_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        iv_img_null = (ImageView) findViewById(R.id.iv_img_null);
        para = iv_img_null.getLayoutParams();
        // Uses the same width formula as a SeeMessageAdapter cell, so this spacer takes exactly
        // one grid column of space. On a 1080px display where 75dp is 225px, that width is (1080 -
        // 225) / 3 = 285px.
        para.width = (App.getInstance().getDisplayWidth() -
                DipToPx.dip2px(this, 75)) / 3;
        iv_img_null.setLayoutParams(para);
        gridView_extend = (GridViewExtend) findViewById(R.id.gridView_extend);

        tv_title.setText(letterBean.getNickName());
        tv_content.setText(letterBean.getMessage());
        // Exactly one picture uses the large single image and hides both the grid and the spacer.
        if (letterBean.getPicList().size() == 1) {
            gridView_extend.setVisibility(View.GONE);
            iv_img_null.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);
            // Paths without an http prefix are relative to the image server and get
            // NetworkConstants.IMG_SERVE prepended; full URLs are loaded as they are.
            if (!letterBean.getPicList().get(0).getPic().startsWith("http")) {
                ImageLoader.getInstance().displayImage(
                        NetworkConstants.IMG_SERVE + letterBean.getPicList().get(0).getPic(), iv_img,
                        ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));
            } else {
                ImageLoader.getInstance().displayImage(
                        letterBean.getPicList().get(0).getPic(), iv_img,
                        ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));
            }
        } else {
            // Four pictures go into a two-column grid, two rows of two, with the spacer shown
            // beside it. Any other count, including zero, uses three columns and hides the spacer.
            if (letterBean.getPicList().size() == 4) {
                gridView_extend.setVisibility(View.VISIBLE);
                gridView_extend.setNumColumns(2);
                iv_img.setVisibility(View.GONE);
                iv_img_null.setVisibility(View.VISIBLE);
                seeMessageAdapter = new SeeMessageAdapter(this, 1);
                seeMessageAdapter.setList(letterBean.getPicList());
                gridView_extend.setAdapter(seeMessageAdapter);
            } else {
                gridView_extend.setVisibility(View.VISIBLE);
                gridView_extend.setNumColumns(3);
                iv_img.setVisibility(View.GONE);
                iv_img_null.setVisibility(View.GONE);
                // With an empty picture list this adapter reports a count of 0, so the grid stays
                // visible but shows no cells.
                seeMessageAdapter = new SeeMessageAdapter(this, 1);
                seeMessageAdapter.setList(letterBean.getPicList());
                gridView_extend.setAdapter(seeMessageAdapter);
            }

        }

        // A null avatar path falls through to the else branch and is passed to the loader
        // unchanged.
        if (letterBean.getPic() != null && !letterBean.getPic().startsWith("http")) {
            ImageLoader.getInstance().displayImage(
                    NetworkConstants.IMG_SERVE + letterBean.getPic(), iv_company,
                    ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));
        } else {
            ImageLoader.getInstance().displayImage(
                    letterBean.getPic(), iv_company,
                    ImageLoaderUtils.createOptions(R.drawable.main_icon_transparent));
        }
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SeeChickenFratherMessage.this, EvaluateListPicView.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", letterBean);
                intent.putExtras(bundle);
                // The single picture always opens at position 1, matching the grid handler below,
                // which adds 1 to the zero-based grid index.
                intent.putExtra("position", 1);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        gridView_extend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SeeChickenFratherMessage.this, EvaluateListPicView.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", letterBean);
                intent.putExtras(bundle);
                intent.putExtra("position", position + 1);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(letterBean.getPhone());
            }
        });
        rl_online = (RelativeLayout) findViewById(R.id.rl_online);
        rl_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check still runs on click, even though the block at the end of initView
                // hides the button for the user's own letter.
                if (userPrivacy.getAccountId().equals(letterBean.getAccountId())) {
                    showText("不能和自己聊天");
                } else {
                    // The message is sent before the chat screen opens. If mIMKit is null, the
                    // send still happens but this activity stays open and no chat starts.
                    HomeModule.getInstance().sendMsg(new Handler(), letterBean.getAccountId(), userPrivacy.getAccountId(), letterBean.getMessage());
                    String mUserId = letterBean.getAccountId();
                    String appKey = "YOUR_IM_APP_KEY";
                    if (App.getInstance().mIMKit != null) {
                        Intent intent = App.getInstance().mIMKit.getChattingActivityIntent(mUserId, appKey);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
        // Hiding the button here keeps users from starting a chat on their own letter in the first
        // place.
        if (userPrivacy.getAccountId().equals(letterBean.getAccountId())) {
            rl_online.setVisibility(View.GONE);
        } else {
            rl_online.setVisibility(View.VISIBLE);
        }
    }

    private void callPhone(final String tel) {
        // A null or empty number shows no dialog at all.
        if (tel == null || TextUtils.isEmpty(tel)) {
            return;
        }
        new DialogCommon(this)
                .setMessage(tel)
                .setTitle("拨打电话")
                .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                    @Override
                    public void okClick(DialogCommon dialogCommen) {
                        if (tel != null) {
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + tel));
                            // Without CALL_PHONE, the code dismisses the dialog, asks for the
                            // permission and returns. Both branches use REQUEST_CODE, so the
                            // result arrives in onRequestPermissionsResult.
                            if (ActivityCompat.checkSelfPermission(SeeChickenFratherMessage.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(SeeChickenFratherMessage.this, Manifest.permission.CALL_PHONE)) {
                                    ActivityCompat.requestPermissions(SeeChickenFratherMessage.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                                } else {
                                    ActivityCompat.requestPermissions(SeeChickenFratherMessage.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                                }
                                dialogCommen.dismiss();
                                return;
                            }
                            // ACTION_CALL starts the call directly rather than opening the dialer,
                            // so this line is reached only after the permission check passes and
                            // the user has confirmed in the dialog.
                            startActivity(intent);
                        }

                        dialogCommen.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommon dialogCommen) {
                        dialogCommen.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // An empty grantResults array, as when the request is interrupted, counts as not
                // granted and does nothing. On a grant the whole dialog is shown again, so the
                // user confirms the number a second time before the call starts.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(letterBean.getPhone());
                }
                break;
            default:
                break;
        }
    }
}
