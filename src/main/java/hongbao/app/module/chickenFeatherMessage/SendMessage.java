/*
 * Lets the user pick a category in a top grid and either send one of its preset messages from the
 * list or type free text of up to 30 characters. The category list is fetched under tag
 * LETTER_MODEL, and successHandle rebuilds both adapters around locationPositon, the selected
 * category index. Grid clicks store that index and fetch again, toggling between the write panel
 * for category id "0" and the preset list for the others. The send button branches on the category
 * id into a confirmation dialog or a direct addLetter request. A LETTER_ADD success sets a flag on
 * FragmentChickenFeatherMessage and closes the activity.
 */
package hongbao.app.module.chickenFeatherMessage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.textcontext.TextViewContent;
import hongbao.app.common.widgets.view.GridViewExtend;

import java.util.ArrayList;
import java.util.List;

public class SendMessage extends BaseActivity implements View.OnClickListener {

    private ListView list_view;
    private LetterModelAdapter<LetterModelBean.NameList> adapter;
    private LetterModelTopAdapter adapterTop;
    private GridViewExtend gridView;
    private List<LetterModelBean> letterModelBeans;
    private TextView tv_send,tv_text;
    private TextViewContent editText;
    private List<LetterModelBean.NameList> letterModel = new ArrayList<>();
    /**
     * Request tags passed to ResultHandler; successHandle and faieldHandle switch on them to tell
     * the category fetch from the send.
     */
    private final static int LETTER_MODEL = 0;
    private final static int LETTER_ADD = 1;
    /**
     * Index into letterModelBeans for the selected category; starting at 0 means the first fetch
     * shows the first category's names.
     */
    private int locationPositon = 0;
    /**
     * Index of the tapped row in the current category's name list, or -1 when no row is chosen;
     * the send branches require a value other than -1.
     */
    public static int messagePositionClick = -1;
    private int messagePosition = -1;
    private TextView hasnumTV;
    /**
     * Character limit kept by the text watcher; with 12 characters typed the counter reads 30 - 12
     * = 18.
     */
    private int maxLength = 30;
    private RelativeLayout rl_write;
    private RelativeLayout rl_welcome_bg;
    private ImageView iv_tran_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chicken_feather_message_send_message_list);
        // The field is static, so a value left by an earlier instance would otherwise carry into
        // this screen.
        messagePositionClick = -1;
        initView();
        initData();
    }

    private void initData() {
        ShopModule.getInstance().getLetterModel(new ResultHandler(LETTER_MODEL));

    }

    private void initView() {
        setTitleImg(0,"发碰碰球",0);
        gridView = (GridViewExtend) findViewById(R.id.gridView_extend);
        //点击顶部cell
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the fetch so that successHandle fills the list with this
                // category's names.
                locationPositon = position;
                if ("0".equals(letterModelBeans.get(position).getId())){
                    ShopModule.getInstance().getLetterModel(new ResultHandler(LETTER_MODEL));
                    rl_write.setVisibility(View.VISIBLE);
                    list_view.setVisibility(View.GONE);
                    rl_welcome_bg.setVisibility(View.GONE);
                    tv_send.setVisibility(View.VISIBLE);
                }else{
                    // A row index from the previous category's list would point at the wrong name,
                    // so the selection is cleared.
                    messagePositionClick = -1;
                    rl_write.setVisibility(View.GONE);
                    list_view.setVisibility(View.VISIBLE);
                    rl_welcome_bg.setVisibility(View.GONE);
                    tv_send.setVisibility(View.VISIBLE);
                    ShopModule.getInstance().getLetterModel(new ResultHandler(LETTER_MODEL));
                }
            }
        });

        tv_text = (TextView) findViewById(R.id.tv_text);
        list_view = (ListView) findViewById(R.id.list_view);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is kept; the name and parent id are read from letterModelBeans
                // when send is pressed.
                messagePositionClick = position;
                view.setPressed(true);
                view.setSelected(true);
            }
        });
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        //发碰碰球正文内容
        editText = (TextViewContent) findViewById(R.id.et_message);
        hasnumTV = (TextView) findViewById(R.id.tv_has_num);
        editText.addTextChangedListener(new TextWatcher() {
            private int selectionEnd;
            private CharSequence currentText;//记录输入的内容
            private int selectionStart;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is updated before any trimming; setText below runs this watcher
                // again, so the shown count ends at the trimmed length.
                int number = maxLength - s.length();
                hasnumTV.setText("还能输入" + number + "个字");
                //	光标开始
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                // onTextChanged runs before afterTextChanged, so currentText holds the same text as s.
                if (currentText.length() > maxLength) {
                    //删除多余输入的字（不会显示出来）
                    s.delete(selectionStart - 1, selectionEnd);
                    // The delete just before this removes the character ahead of the cursor, so
                    // the last typed character is dropped. setText then re-fires the watcher with
                    // the shorter text, and the cursor is moved back to the end position read
                    // before the deletion.
                    int tempSelection = selectionEnd;
                    editText.setText(s);
                    editText.setSelection(tempSelection);//重新设置光标位置
                }
            }
        });

        rl_write = (RelativeLayout) findViewById(R.id.rl_write);
        rl_welcome_bg = (RelativeLayout) findViewById(R.id.rl_welcome_bg);
        iv_tran_bottom = (ImageView) findViewById(R.id.iv_tran_bottom);
        iv_tran_bottom.setOnClickListener(this);
        rl_write.setVisibility(View.GONE);
        rl_welcome_bg.setVisibility(View.GONE);
        list_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_tran_bottom:
                rl_write.setVisibility(View.GONE);
                rl_welcome_bg.setVisibility(View.GONE);
                list_view.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_send:
                // Category "0" sends the typed text with a 5-point prompt. Category "7" sends the
                // chosen preset without a dialog. Any other category shows a 1-point prompt for
                // the chosen preset.
                if ("0".equals(letterModelBeans.get(locationPositon).getId())){
                    // Text made only of spaces trims to length 0 and gets the empty-content toast.
                    if(editText.getText().toString().trim() != null && editText.getText().toString().trim().length() > 0 ){
                        sendMessageDialog(editText.getText().toString().trim(),letterModelBeans.get(locationPositon).getParentId(),5);
                    }else {
                        showText("发送内容不能为空");
                    }
                }else {
                    if ("7".equals(letterModelBeans.get(locationPositon).getId())) {
                        // Sending requires a non-empty name list, a selected row and a non-empty
                        // name; otherwise the empty-content toast is shown.
                        if(letterModelBeans.get(locationPositon).getNameList().size()!= 0 && locationPositon != -1 && messagePositionClick != -1 && letterModelBeans.get(locationPositon).getNameList().get(messagePositionClick).getName().length() > 0){
                            try {
                                HomeModule.getInstance().addLetter(new ResultHandler(LETTER_ADD), letterModelBeans.get(locationPositon).getNameList().get(messagePositionClick).getName(), letterModelBeans.get(locationPositon).getNameList().get(messagePositionClick).getParentId());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            showText("发送内容不能为空");
                        }
                    }else {
                        try {
                            // This is the same check as for category "7". Here any exception from
                            // the lookups is printed instead of reaching the click handler.
                            if (letterModelBeans.get(locationPositon).getNameList().size() !=0 && locationPositon != -1  && messagePositionClick != -1 &&letterModelBeans.get(locationPositon).getNameList().get(messagePositionClick).getName().length() > 0){
                                sendMessageDialog(letterModelBeans.get(locationPositon).getNameList().get(messagePositionClick).getName(), letterModelBeans.get(locationPositon).getNameList().get(messagePositionClick).getParentId(),1);
                            }else {
                                showText("发送内容不能为空");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * The send happens only on confirm, with the given message and parent id; cancel just
     * dismisses the dialog.
     */
    private void sendMessageDialog (final String message, final String id,int points){
        // points only appear in the prompt text; nothing in this method charges them.
        DialogCommon dialog = new DialogCommon(this).setMessage("发送后将扣除您" + points + "个积分").setDialogClick("确定发送", "我再想想", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommen) {
                HomeModule.getInstance().addLetter(new ResultHandler(LETTER_ADD), message, id);
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommon dialogCommen) {
                dialogCommen.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum){
            case LETTER_MODEL:{
                // Every category response replaces the whole list and builds new adapters. The
                // grid's highlight therefore comes only from locationPositon passed to
                // setDataList.
                letterModelBeans = (List<LetterModelBean>) obj;
                letterModel.clear();
                letterModel.addAll(letterModelBeans.get(locationPositon).getNameList());
                adapter = new LetterModelAdapter<>(this);
                list_view.setAdapter(adapter);
                adapter.setList(letterModel);

                adapterTop = new LetterModelTopAdapter(this);
                adapterTop.setDataList(letterModelBeans,locationPositon);
                gridView.setAdapter(adapterTop);
                break;
            }
            case LETTER_ADD:{
                showText("发信成功");
                // Static flag set before finish so FragmentChickenFeatherMessage can pick it up
                // after this screen closes.
                FragmentChickenFeatherMessage.animationIf = 1;
                finish();
                break;
            }
        }
    }

    @Override
    protected void faieldHandle(Object obj, int netNum) {
        // Only send failures reach the base handler and show the error message; a failed category
        // fetch produces no feedback here.
        switch (netNum){
            case LETTER_ADD:
                super.faieldHandle(obj, netNum);
                VolleyError error = (VolleyError) obj;
                checkError(error);
                showText(error.getMessage());
                break;
        }
    }
}
