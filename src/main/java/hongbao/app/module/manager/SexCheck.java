/*
 * Lets the user pick one of two rows. initView marks the row that matches the incoming code, and
 * either tap shows the new mark, returns the chosen label and closes the screen.
 */
package hongbao.app.module.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;

/**
 * 选择性别. The "sex" extra is the stored code ("1" 男, anything else 女) and only marks the current
 * choice; tapping a row returns its label ("男" or "女") as the "sex" extra with RESULT_OK.
 */
public class SexCheck extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_man, rl_woman;
    private ImageView iv_man, iv_woman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sex_check);
        setTitleImg(0, "性别", 0);
        initView();
    }

    /**
     * A missing or unknown sex extra is not equal to "1", so the woman row starts checked.
     */
    private void initView() {
        rl_man = (RelativeLayout) findViewById(R.id.rl_man);
        rl_woman = (RelativeLayout) findViewById(R.id.rl_woman);
        iv_man = (ImageView) findViewById(R.id.iv_man);
        iv_woman = (ImageView) findViewById(R.id.iv_woman);
        rl_man.setOnClickListener(this);
        rl_woman.setOnClickListener(this);
        // 0是女 1是男
        showCheck("1".equals(getIntent().getStringExtra("sex")));
    }

    /**
     * Exactly one of the two images is checked at any time, chosen by one boolean.
     */
    private void showCheck(boolean man) {
        iv_man.setImageResource(man ? R.drawable.project_right_check : R.drawable.project_right_uncheck);
        iv_woman.setImageResource(man ? R.drawable.project_right_uncheck : R.drawable.project_right_check);
    }

    @Override
    public void onClick(View v) {
        // Taps from any other view match no case and do nothing.
        switch (v.getId()) {
            case R.id.rl_man:
                choose("男");
                break;
            case R.id.rl_woman:
                choose("女");
                break;
        }
    }

    /**
     * The result is the Chinese label, not the stored code, so the caller must turn it back into a
     * code before saving.
     */
    private void choose(String sex) {
        // Refreshes the marks before finish so the brief last frame shows the new choice.
        showCheck("男".equals(sex));
        setResult(RESULT_OK, new Intent().putExtra("sex", sex));
        finish();
    }
}
