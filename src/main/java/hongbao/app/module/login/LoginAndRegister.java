/*
 * Shows a choice between registering and logging in, and opens Register or Login depending on the
 * button tapped.
 */
package hongbao.app.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;

/**
 * 登陆注册选择
 */
public class LoginAndRegister extends BaseActivity {

    private Button button_regist;
    private Button button_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_and_register);
        setTitleImg(R.drawable.back_button, "登录", 0);
        button_regist = (Button) findViewById(R.id.button_regist);
        button_login = (Button) findViewById(R.id.button_login);
        button_regist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button calls finish() after starting its target, so this chooser does not
                // stay on the back stack.
                startActivity(new Intent(LoginAndRegister.this, Register.class));
                finish();
            }
        });
        button_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginAndRegister.this, Login.class));
                finish();
            }
        });
    }

}
