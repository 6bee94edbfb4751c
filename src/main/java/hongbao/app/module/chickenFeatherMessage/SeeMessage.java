/*
 * Presents a received message on its own screen: the text, the sender's nickname, avatar and
 * creation date, a button to reply by chat and a close icon. The LetterBean arrives as the "bean"
 * extra, and initView reads it with no null check. onCreate also sets the static message field on
 * FragmentChickenFeatherMessage to 1 each time this screen is created.
 */
package hongbao.app.module.chickenFeatherMessage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.NetworkConstants;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.utils.ImageLoaderUtils;
import hongbao.app.common.widgets.view.CircleImageView;

public class SeeMessage extends BaseActivity {
    private TextView messageText;
    private Button button;
    private ImageView close;

    private LetterBean letterBean;
    private CircleImageView iv_avatar;
    private TextView tv_nickname;
    private TextView tv_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chicken_feather_message_see_message);
        letterBean = (LetterBean) getIntent().getSerializableExtra("bean");

        initView();
        initData();
        FragmentChickenFeatherMessage.message = 1;
    }

    private void initData() {

    }

    private void initView() {
        final UserPrivacyModule privacyModule = new UserPrivacyModule(new Handler());
        // The stored user is loaded once and used both by the button handler and by the visibility
        // check at the end of initView.
        final UserPrivacy userPrivacy = privacyModule.Load();
        messageText = (TextView) findViewById(R.id.tv_message);
        // Three leading spaces indent the first line of the message text.
        messageText.setText("   " + letterBean.getMessage());
        button = (Button) findViewById(R.id.button);
        close = (ImageView) findViewById(R.id.iv_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the stored user's account id with the sender's. The same comparison
                // below hides this button for one's own letter, so here it acts as a guard.
                if (userPrivacy.getAccountId().equals(letterBean.getAccountId())) {
                    showText("自己不能和自己聊天");
                } else {
                    // The message is forwarded through HomeModule before the chat opens; if mIMKit
                    // is null, the send still happens and the screen stays open.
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
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_nickname.setText(letterBean.getNickName());
        // tv_location shows the letter's creation date, not a place.
        tv_location.setText(letterBean.getCreateDate());
        // A null or empty avatar path shows default_img directly. This check uses contains("http")
        // rather than startsWith, so a path with http anywhere in it is loaded as a full URL
        // without the IMG_SERVE prefix.
        if (letterBean.getPic() != null && letterBean.getPic().length() > 0) {
            if (!letterBean.getPic().contains("http")) {
                ImageLoader.getInstance().displayImage(NetworkConstants.IMG_SERVE + letterBean.getPic(), iv_avatar,
                        ImageLoaderUtils.createOptions(R.drawable.default_img));
            } else {
                ImageLoader.getInstance().displayImage(letterBean.getPic(), iv_avatar,
                        ImageLoaderUtils.createOptions(R.drawable.default_img));
            }
        } else {
            iv_avatar.setImageResource(R.drawable.default_img);
        }
        if (userPrivacy.getAccountId().equals(letterBean.getAccountId())) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
    }
}
