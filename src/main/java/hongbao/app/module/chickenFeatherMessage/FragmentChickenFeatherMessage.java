package hongbao.app.module.chickenFeatherMessage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.utils.DipToPx;
import hongbao.app.common.utils.NumUtils;
import hongbao.app.common.widgets.autofitTextView.AutofitTextView;
import hongbao.app.module.login.LoginAndRegister;

/**
 * 首页鸡毛信
 */
public class FragmentChickenFeatherMessage extends BaseFragment implements View.OnClickListener {
    private TextView sendMessage;
    private TextView getMessage;
    private ImageView one, two, three, four, five, six, seven, eight, nine;
    private static final int GET_LETTER = 0;//得到信
    private static final int IF_LOGIN = 1;//是否登录
    //鸡毛信信息
    private LetterBean letterBean;
    private NumUtils numUtils;

    /**
     * Read in onResume: 1 lets numUtilsNum pick a per-balloon animation pattern, and any other
     * value spins all nine balloons with animationOne.
     */
    public static int message = 0;
    /**
     * When this is 1, onResume plays the balloon fly-away once. onPause resets it to 0, so the
     * animation does not repeat on later resumes.
     */
    public static int animationIf = 0;//是否上传了后台服务数据

    /**
     * Set to numUtilsNum when a balloon is tapped, and compared with the value read on the next
     * onResume.
     */
    private String radomNum;//表示点到某个空气球
    private String numUtilsNum;

    private AutofitTextView messageNum;//未读消息数量
    private int num;//未读消息数量

    private ImageView iv_balloon,iv_send;//气球、鸡毛

    private Animation animationOne, animationTwo,animationThree,animationFour;
    final Handler handler = new Handler();

    private Animation scaleAnim;
    private Animation rotateAnim;
    private Animation animation_ss;
    private int screenWidth;
    private int screenHeight;
    /**
     * Down and up timestamps from the drag listener, used to tell a quick tap from a
     * press-and-drag.
     */
    private long mDownTime;
    private long mUpTime;
    RotateAnimation rotate1;

    @Override
    public int getLayoutId() {
        return R.layout.chicken_feather_message;
    }

    @Override
    protected void initView(View rootView) {
        sendMessage = (TextView) rootView.findViewById(R.id.iv_send_message);
        getMessage = (TextView) rootView.findViewById(R.id.iv_get_message);
        one = (ImageView) rootView.findViewById(R.id.iv_one);
        two = (ImageView) rootView.findViewById(R.id.iv_two);
        three = (ImageView) rootView.findViewById(R.id.iv_three);
        four = (ImageView) rootView.findViewById(R.id.iv_four);
        five = (ImageView) rootView.findViewById(R.id.iv_five);
        six = (ImageView) rootView.findViewById(R.id.iv_six);
        seven = (ImageView) rootView.findViewById(R.id.iv_seven);
        eight = (ImageView) rootView.findViewById(R.id.iv_eight);
        nine = (ImageView) rootView.findViewById(R.id.iv_nine);
        sendMessage.setOnClickListener(this);
        getMessage.setOnClickListener(this);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        messageNum = (AutofitTextView) rootView.findViewById(R.id.aftv_get_message_num);
        iv_balloon = (ImageView) rootView.findViewById(R.id.iv_balloon);

        iv_send= (ImageView) rootView.findViewById(R.id.iv_send);
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),SendChickenFratherMessage.class));
            }
        });
        // Drags iv_send around the screen. Returning false on down and on a short up lets the
        // view's own touch handling run, which fires the click listener. Returning true on an up
        // that comes more than 200 ms after down consumes it, so a drag does not also open the
        // send screen.
        iv_send.setOnTouchListener(new View.OnTouchListener() {
            private int btnHeight;
            int lastX,lastY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                switch (ea) {
                    case MotionEvent.ACTION_DOWN:
                        // 获取手指第一次接触屏幕的x,y坐标
                        mDownTime = System.currentTimeMillis();
                        lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                        lastY = (int) event.getRawY();
                        // The bounds are re-read on every down. The usable height is the display
                        // height minus 70 dp. For example, on a 1920 px display where 70 dp maps
                        // to 210 px, the bottom limit is 1710.
                        screenWidth = App.getInstance().getDisplayWidth();// 得到屏幕的宽度
                        screenHeight = App.getInstance().getDisplayHeight()
                                - DipToPx.dip2px(getActivity(), 70);// 得到屏幕的可用高度
                        btnHeight = iv_send.getHeight();// 控件的高度
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The offsets are relative to the previous event, not to the down point,
                        // and all four edges move by the same amount so the view keeps its size.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        // 设置位置
                        if (left < 0) {// 不允许移除显示区域的左边
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > screenWidth) {// 不允许移除显示区域右边
                            right = screenWidth;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {// 不允许移除显示区域的上边
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > screenHeight) {// 不允许移除显示区域的下边
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        // layout() places the view directly. A later layout pass of the parent
                        // recomputes positions from the layout params and can move it back.
                        v.layout(left, top, right, bottom);
                        // 记录当前位置
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int n =  (int) event.getRawX()- lastX;
                        int m = (int) event.getRawY() - lastY;
                        // 计算down到up的时间，如果持续时间超过200毫秒，则不进行任何响应
                        mUpTime = System.currentTimeMillis();
                        // The 200 ms limit is measured on wall-clock time between down and up, not
                        // on distance moved.
                        if ((mUpTime - mDownTime) > 200) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // iv_send is shown only when getImAdmin() equals "2". Because the constant is on the left,
        // a null value hides it instead of throwing.
        UserPrivacyModule upm=new UserPrivacyModule(new Handler());
        if ("2".equals(upm.Load().getImAdmin())){
            iv_send.setVisibility(View.VISIBLE);
        }else{
            iv_send.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the unread badge. Text that does not parse (including null) leaves num at 0. Zero or
     * negative hides the badge. 1 to 99 shows the number, and anything above 99 shows "···". For
     * example, "5" shows 5, "120" shows ··· and "abc" hides the badge. A null view does nothing.
     */
    public void setRedNum(AutofitTextView view, String numS) {
        int num = 0;
        try {
            num = Integer.parseInt(numS);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (view != null) {
            if (num <= 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                if (num > 99) {
                    view.setText("···");
                } else {
                    view.setText(num + "");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If mIMKit is null, num keeps the value from the previous resume (initially 0), so the
        // badge can show a stale count.
        if (App.getInstance().mIMKit != null) {
            num = App.getInstance().mIMKit.getConversationService().getAllUnreadCount();
        }
        setRedNum(messageNum, String.valueOf(num));
        // The animations are reloaded on every resume. onDestroyView cancels whichever set was
        // loaded last.
        animationOne = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        animationTwo = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_two);
        animationThree=AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_three);
        animationFour=AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_four);
        // A new NumUtils is created on each resume, and getNum is read only after initNum on that
        // fresh instance.
        numUtils = new NumUtils();
        numUtils.initNum();
        // With message 1, the pattern depends on radomNum and numUtilsNum. Otherwise the branch
        // below spins every balloon with animationOne.
        if (message == 1) {
            numUtilsNum = numUtils.getNum();
            if (radomNum ==  numUtilsNum) {
                one.startAnimation(animationOne);
                two.startAnimation(animationOne);
                three.startAnimation(animationOne);
                four.startAnimation(animationOne);
                five.startAnimation(animationOne);
                six.startAnimation(animationOne);
                seven.startAnimation(animationOne);
                eight.startAnimation(animationOne);
                nine.startAnimation(animationOne);
            }else {
                // In each pattern, eight balloons share one animation and one balloon gets
                // another. "1": four uses animationOne and the rest animationFour. "2": four uses
                // animationThree and the rest animationTwo. "3": two uses animationFour and the
                // rest animationThree. Any other value starts no new animation in this branch.
                if ("1".equals( numUtilsNum)){
                    one.startAnimation(animationFour);
                    two.startAnimation(animationFour);
                    three.startAnimation(animationFour);
                    four.startAnimation(animationOne);
                    five.startAnimation(animationFour);
                    six.startAnimation(animationFour);
                    seven.startAnimation(animationFour);
                    eight.startAnimation(animationFour);
                    nine.startAnimation(animationFour);
                }else if ("2".equals( numUtilsNum)){
                    one.startAnimation(animationTwo);
                    two.startAnimation(animationTwo);
                    three.startAnimation(animationTwo);
                    four.startAnimation(animationThree);
                    five.startAnimation(animationTwo);
                    six.startAnimation(animationTwo);
                    seven.startAnimation(animationTwo);
                    eight.startAnimation(animationTwo);
                    nine.startAnimation(animationTwo);
                }else if ("3".equals( numUtilsNum)){
                    one.startAnimation(animationThree);
                    two.startAnimation(animationFour);
                    three.startAnimation(animationThree);
                    four.startAnimation(animationThree);
                    five.startAnimation(animationThree);
                    six.startAnimation(animationThree);
                    seven.startAnimation(animationThree);
                    eight.startAnimation(animationThree);
                    nine.startAnimation(animationThree);
                }
            }
        } else {
            one.startAnimation(animationOne);
            two.startAnimation(animationOne);
            three.startAnimation(animationOne);
            four.startAnimation(animationOne);
            five.startAnimation(animationOne);
            six.startAnimation(animationOne);
            seven.startAnimation(animationOne);
            eight.startAnimation(animationOne);
            nine.startAnimation(animationOne);
        }

        // After 1500 ms the balloon has shrunk to nothing while moving up. The translate's y goes
        // from 1 to -800 px, which is 801 px of travel, and x stays at a 1 px offset.
        if (animationIf == 1) {
            //上传成功以后的动画
            iv_balloon.setVisibility(View.VISIBLE);
            Animation mScaleAnimation = new ScaleAnimation(1, 0, 1, 0, -1, 0.0f,
                    -1, 0.0f);//整个圆收到一个点消失
            mScaleAnimation.setDuration(1500);
            mScaleAnimation.setFillAfter(true);
            Animation mTranslateAnimation = new TranslateAnimation(1, 1,1,-800);//x不发生移动，y移动-800
            mTranslateAnimation.setDuration(1500);
            // With false, each child animation keeps its own interpolator. fillAfter on the set
            // holds the final, zero-size state instead of letting the balloon snap back when the
            // animation ends.
            AnimationSet mAnimationSet = new AnimationSet(false);
            mAnimationSet.addAnimation(mScaleAnimation);
            mAnimationSet.setFillAfter(true);
            mAnimationSet.addAnimation(mTranslateAnimation);
            iv_balloon.startAnimation(mAnimationSet);
        } else {
            iv_balloon.setVisibility(View.GONE);
        }

        // This runs on every resume. successHandle acts only on GET_LETTER, so an IF_LOGIN result
        // reaches only super.successHandle. A failed IF_LOGIN still goes through faieldHandle and
        // re-enables the balloons.
        HomeModule.getInstance().ifLogin(new ResultHandler(IF_LOGIN));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset here so the fly-away plays only on the resume right after the flag was set.
        animationIf = 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The animations are first assigned in onResume. If the view is destroyed before any
        // resume, cancel() throws on null, and the catch swallows it.
        try {
            animationOne.cancel();
            animationTwo.cancel();
            animationThree.cancel();
            animationFour.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All nine balloon cases do the same thing. A token counts as present only when it is
            // non-null and non-empty. Without one, the user is sent to login.
            case R.id.iv_one:
                radomNum = numUtilsNum;
                if (App.getInstance().getToken()!=null&&App.getInstance().getToken().length()>0) {
                    HomeModule.getInstance().getLetter(new ResultHandler(GET_LETTER));
                }else{
                    startActivity(new Intent(getActivity(), LoginAndRegister.class));
                }
                // The balloons are turned off until successHandle or faieldHandle turns them back
                // on, which blocks a second letter request while one is in flight. Without a token
                // no request is sent, so neither handler runs afterwards.
                one.setClickable(false);
                one.setClickable(false);
                two.setClickable(false);
                two.setClickable(false);
                three.setClickable(false);
                three.setFocusable(false);
                four.setFocusable(false);
                four.setFocusable(false);
                five.setFocusable(false);
                five.setFocusable(false);
                six.setClickable(false);
                six.setClickable(false);
                seven.setClickable(false);
                seven.setFocusable(false);
                eight.setFocusable(false);
                eight.setFocusable(false);
                nine.setFocusable(false);
                nine.setFocusable(false);
                break;
            case R.id.iv_two:
                radomNum = numUtilsNum;
                if (App.getInstance().getToken()!=null&&App.getInstance().getToken().length()>0) {
                    HomeModule.getInstance().getLetter(new ResultHandler(GET_LETTER));
                }else{
                    startActivity(new Intent(getActivity(), LoginAndRegister.class));
                }
                one.setClickable(false);
                one.setClickable(false);
                two.setClickable(false);
                two.setClickable(false);
                three.setClickable(false);
                three.setFocusable(false);
                four.setFocusable(false);
                four.setFocusable(false);
                five.setFocusable(false);
                five.setFocusable(false);
                six.setClickable(false);
                six.setClickable(false);
                seven.setClickable(false);
                seven.setFocusable(false);
                eight.setFocusable(false);
                eight.setFocusable(false);
                nine.setFocusable(false);
                nine.setFocusable(false);
                break;
            case R.id.iv_three:
                radomNum = numUtilsNum;
                if (App.getInstance().getToken()!=null&&App.getInstance().getToken().length()>0) {
                    HomeModule.getInstance().getLetter(new ResultHandler(GET_LETTER));
                }else{
                    startActivity(new Intent(getActivity(), LoginAndRegister.class));
                }
                one.setClickable(false);
                one.setClickable(false);
                two.setClickable(false);
                two.setClickable(false);
                three.setClickable(false);
                three.setFocusable(false);
                four.setFocusable(false);
                four.setFocusable(false);
                five.setFocusable(false);
                five.setFocusable(false);
                six.setClickable(false);
                six.setClickable(false);
                seven.setClickable(false);
                seven.setFocusable(false);
                eight.setFocusable(false);
                eight.setFocusable(false);
                nine.setFocusable(false);
                nine.setFocusable(false);
                break;
            case R.id.iv_four:
                radomNum = numUtilsNum;
                if (App.getInstance().getToken()!=null&&App.getInstance().getToken().length()>0) {
                    HomeModule.getInstance().getLetter(new ResultHandler(GET_LETTER));
                }else{
                    startActivity(new Intent(getActivity(), LoginAndRegister.class));
                }
                one.setClickable(false);
                one.setClickable(false);
                two.setClickable(false);
                two.setClickable(false);
                three.setClickable(false);
                three.setFocusable(false);
                four.setFocusable(false);
                four.setFocusable(false);
                five.setFocusable(false);
                five.setFocusable(false);
                six.setClickable(false);
                six.setClickable(false);
                seven.setClickable(false);
                seven.setFocusable(false);
                eight.setFocusable(false);
                eight.setFocusable(false);
                nine.setFocusable(false);
                nine.setFocusable(false);
                break;
            case R.id.iv_five:
                radomNum = numUtilsNum;
                if (App.getInstance().getToken()!=null&&App.getInstance().getToken().length()>0) {
                    HomeModule.getInstance().getLetter(new ResultHandler(GET_LETTER));
                }else{
                    startActivity(new Intent(getActivity(), LoginAndRegister.class));
                }
                one.setClickable(false);
                one.setClickable(false);
                two.setClickable(false);
                two.setClickable(false);
                three.setClickable(false);
                three.setFocusable(false);
                four.setFocusable(false);
                four.setFocusable(false);
                five.setFocusable(false);
                five.setFocusable(false);
                six.setClickable(false);
                six.setClickable(false);
                seven.setClickable(false);
                seven.setFocusable(false);
                eight.setFocusable(false);
                eight.setFocusable(false);
                nine.setFocusable(false);
                nine.setFocusable(false);
                break;
            case R.id.iv_six:
                radomNum = numUtilsNum;
                if (App.getInstance().getToken()!=null&&App.getInstance().getToken().length()>0) {
                    HomeModule.getInstance().getLetter(new ResultHandler(GET_LETTER));
                }else{
                    startActivity(new Intent(getActivity(), LoginAndRegister.class));
                }
                one.setClickable(false);
                one.setClickable(false);
                two.setClickable(false);
                two.setClickable(false);
                three.setClickable(false);
                three.setFocusable(false);
                four.setFocusable(false);
                four.setFocusable(false);
                five.setFocusable(false);
                five.setFocusable(false);
                six.setClickable(false);
                six.setClickable(false);
                seven.setClickable(false);
                seven.setFocusable(false);
                eight.setFocusable(false);
                eight.setFocusable(false);
                nine.setFocusable(false);
                nine.setFocusable(false);
                break;
            case R.id.iv_seven:
                radomNum = numUtilsNum;
                if (App.getInstance().getToken()!=null&&App.getInstance().getToken().length()>0) {
                    HomeModule.getInstance().getLetter(new ResultHandler(GET_LETTER));
                }else{
                    startActivity(new Intent(getActivity(), LoginAndRegister.class));
                }
                one.setClickable(false);
                one.setClickable(false);
                two.setClickable(false);
                two.setClickable(false);
                three.setClickable(false);
                three.setFocusable(false);
                four.setFocusable(false);
                four.setFocusable(false);
                five.setFocusable(false);
                five.setFocusable(false);
                six.setClickable(false);
                six.setClickable(false);
                seven.setClickable(false);
                seven.setFocusable(false);
                eight.setFocusable(false);
                eight.setFocusable(false);
                nine.setFocusable(false);
                nine.setFocusable(false);
                break;
            case R.id.iv_eight:
                radomNum = numUtilsNum;
                if (App.getInstance().getToken()!=null&&App.getInstance().getToken().length()>0) {
                    HomeModule.getInstance().getLetter(new ResultHandler(GET_LETTER));
                }else{
                    startActivity(new Intent(getActivity(), LoginAndRegister.class));
                }
                one.setClickable(false);
                one.setClickable(false);
                two.setClickable(false);
                two.setClickable(false);
                three.setClickable(false);
                three.setFocusable(false);
                four.setFocusable(false);
                four.setFocusable(false);
                five.setFocusable(false);
                five.setFocusable(false);
                six.setClickable(false);
                six.setClickable(false);
                seven.setClickable(false);
                seven.setFocusable(false);
                eight.setFocusable(false);
                eight.setFocusable(false);
                nine.setFocusable(false);
                nine.setFocusable(false);
                break;
            case R.id.iv_nine:
                radomNum = numUtilsNum;
                if (App.getInstance().getToken()!=null&&App.getInstance().getToken().length()>0) {
                    HomeModule.getInstance().getLetter(new ResultHandler(GET_LETTER));
                }else{
                    startActivity(new Intent(getActivity(), LoginAndRegister.class));
                }
                one.setClickable(false);
                one.setClickable(false);
                two.setClickable(false);
                two.setClickable(false);
                three.setClickable(false);
                three.setFocusable(false);
                four.setFocusable(false);
                four.setFocusable(false);
                five.setFocusable(false);
                five.setFocusable(false);
                six.setClickable(false);
                six.setClickable(false);
                seven.setClickable(false);
                seven.setFocusable(false);
                eight.setFocusable(false);
                eight.setFocusable(false);
                nine.setFocusable(false);
                nine.setFocusable(false);
                break;
            // Both message screens use the same token rule as the balloons, and send the user to
            // login when the token is null or empty.
            case R.id.iv_send_message:
                if (App.getInstance().getToken()!=null&&App.getInstance().getToken().length()>0) {
                    startActivity(new Intent(getActivity(), SendMessage.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginAndRegister.class));
                }
                break;
            case R.id.iv_get_message:
                if (App.getInstance().getToken()!=null&&App.getInstance().getToken().length()>0) {
                    startActivity(new Intent(getActivity(), GetMessage.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginAndRegister.class));
                }
                break;
        }
    }

    /**
     * 启动摇晃动画
     *
     * @param view         需要动画的控件
     * @param scaleSmall   起始放大比例
     * @param scaleLarge   终点放大比例
     * @param shakeDegrees 摇动的角度
     * @param duration     整个动画的时间
     */
    private void startShakeByViewAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        // A null view is ignored. The scale pivots on the view's top-left corner because no pivot
        // is given, while the rotation pivots on the view's centre.
        if (view != null) {
            scaleAnim =
                    new ScaleAnimation(scaleSmall, scaleLarge, scaleSmall, scaleLarge);
            rotateAnim =
                    new RotateAnimation(-shakeDegrees, shakeDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(duration);
            // One swing lasts duration/10, and repeatCount 100 means 101 swings in total,
            // alternating direction. For example, with duration 1000 the scale ends after 1000 ms,
            // while the shake runs about 10100 ms.
            rotateAnim.setDuration(duration/10);
            rotateAnim.setRepeatMode(Animation.REVERSE);
            rotateAnim.setRepeatCount(100);
            AnimationSet smallAnimationSet = new AnimationSet(false);
            smallAnimationSet.addAnimation(scaleAnim);
            smallAnimationSet.addAnimation(rotateAnim);
            view.startAnimation(smallAnimationSet);
        }
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case GET_LETTER:
                // obj is cast straight to LetterBean, so GET_LETTER results must carry one.
                letterBean = (LetterBean) obj;
                // An empty message is shown as an empty balloon and opens no screen. Type 1 opens
                // SeeChickenFratherMessage, and every other type opens SeeMessage.
                if (letterBean.getMessage().length() > 0) {
                    if (letterBean.getType() == 1) {
                        Intent mIntent = new Intent(getActivity(), SeeChickenFratherMessage.class);
                        Bundle mBundle = new Bundle();
                        // Both screens receive the bean as a Serializable extra under the same
                        // key, "bean".
                        mBundle.putSerializable("bean", letterBean);
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                    } else {
                        Intent mIntent = new Intent(getActivity(), SeeMessage.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("bean", letterBean);
                        mIntent.putExtras(mBundle);
                        startActivity(mIntent);
                    }
                }else{
                    showText("空气球");
                }
                // The balloons are turned back on whether a letter was found or not.
                one.setClickable(true);
                one.setClickable(true);
                two.setClickable(true);
                two.setClickable(true);
                three.setClickable(true);
                three.setFocusable(true);
                four.setFocusable(true);
                four.setFocusable(true);
                five.setFocusable(true);
                five.setFocusable(true);
                six.setClickable(true);
                six.setClickable(true);
                seven.setClickable(true);
                seven.setFocusable(true);
                eight.setFocusable(true);
                eight.setFocusable(true);
                nine.setFocusable(true);
                nine.setFocusable(true);
                break;
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        super.faieldHandle(obj, netNum);
        // Any failed request, including the IF_LOGIN check from onResume, turns the balloons back
        // on.
        one.setClickable(true);
        one.setClickable(true);
        two.setClickable(true);
        two.setClickable(true);
        three.setClickable(true);
        three.setFocusable(true);
        four.setFocusable(true);
        four.setFocusable(true);
        five.setFocusable(true);
        five.setFocusable(true);
        six.setClickable(true);
        six.setClickable(true);
        seven.setClickable(true);
        seven.setFocusable(true);
        eight.setFocusable(true);
        eight.setFocusable(true);
        nine.setFocusable(true);
        nine.setFocusable(true);
    }
}
