package hongbao.app.module.lifeInformation.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseFragment;
import hongbao.app.common.data.mode.HomeModule;
import hongbao.app.common.data.mode.UserPrivacyModule;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;
import hongbao.app.common.widgets.autofitTextView.AutofitTextView;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.lifeInformation.adapter.ServiceDynamicAdapter;
import hongbao.app.module.lifeInformation.bean.AdLifeDetailBean;
import hongbao.app.module.manager.Evaluate;

import java.util.ArrayList;
import java.util.List;

public class FragmentServiceDynamic extends BaseFragment {
    private ListView listView;
    private PullToRefreshListView ptr;
    int pageNum = 1;
    int pageCount = 10;
    private List<AdLifeDetailBean> adLifeList = new ArrayList<>();
    public static FragmentServiceDynamic instance;
    private List<AdLifeDetailBean> adl = new ArrayList<>();
    private ServiceDynamicAdapter<AdLifeDetailBean> adapter;

    public static final int GET_LIST = 0;
    public static final int GET_LIST_MORE = 1;
    public static final int DELETE = 2;
    public static final int REQUEST_CODE = 1;

    private LinearLayout ll_bottom;
    private RelativeLayout rl_service, rl_phone, rl_online;
    private AutofitTextView messageNum;
    private UserPrivacy userPrivacy;

    @Override
    public int getLayoutId() {
        instance = this;
        return R.layout.service_dynamic;
    }

    @Override
    protected void initView(View parentView) {
        UserPrivacyModule um = new UserPrivacyModule(new Handler());
        userPrivacy = um.Load();
        ptr = (PullToRefreshListView) parentView
                .findViewById(R.id.ptr);
        ll_bottom = (LinearLayout) parentView.findViewById(R.id.ll_bottom);
        messageNum = (AutofitTextView) parentView
                .findViewById(R.id.aftv_get_message_num);

        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onFresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoad();
            }
        });

        rl_service = (RelativeLayout) parentView.findViewById(R.id.rl_service);
        rl_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents = new Intent(getActivity(), Evaluate.class);
                intents.putExtra("id", adLifeList.get(0).getUid());
                intents.putExtra("type", 111);
                getActivity().startActivity(intents);
            }
        });

        rl_phone = (RelativeLayout) parentView.findViewById(R.id.rl_phone);
        rl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(adLifeList.get(0).getPhone());
            }
        });
        rl_online = (RelativeLayout) parentView.findViewById(R.id.rl_online);
        rl_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adLifeList.get(0).getAccountId() != null && adLifeList.get(0).getAccountId().length() > 0) {
                    String target = adLifeList.get(0).getAccountId();
                    if (App.getInstance().mIMKit != null) {
                        Intent intent1 = App.getInstance().mIMKit.getChattingActivityIntent(target, "YOUR_IM_APP_KEY");
                        startActivity(intent1);
                    }
                }
            }
        });
    }

    public YWConversation getCrossAppConversation(String userId, String targetAppkey) {
        // 根据userId和appkey获得单聊会话
        IYWConversationService conversationService = App.getInstance().mIMKit.getConversationService();
        YWConversation conversation = conversationService
                .getConversationByUserId(userId, targetAppkey);
        // 没有找到单聊会话，则创建单聊会话
        if (conversation == null) {
            IYWContact contact = YWContactFactory.createAPPContact(userId,
                    targetAppkey);
            conversation = conversationService.getConversationCreater().createConversationIfNotExist(contact);
        }
        return conversation;
    }

    private void onLoad() {
        pageNum++;
        HomeModule.getInstance().adlifeDetail(new ResultHandler(GET_LIST_MORE), getArguments().getString("key"), pageNum, pageCount);
    }

    private void onFresh() {
        pageNum = 1;
        HomeModule.getInstance().adlifeDetail(new ResultHandler(GET_LIST), getArguments().getString("key"), pageNum, pageCount);
    }

    @Override
    protected void initData() {
        pageNum = 1;
        HomeModule.getInstance().adlifeDetail(new ResultHandler(GET_LIST), getArguments().getString("key"), pageNum, pageCount);
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case GET_LIST:
                adLifeList.clear();
                ptr.onRefreshComplete();
                adLifeList = (List<AdLifeDetailBean>) obj;
                if (adLifeList.size() != 0) {
                    adapter = new ServiceDynamicAdapter<>(getActivity(), userPrivacy.getId().equals(adLifeList.get(0).getUid()));
                    listView.setAdapter(adapter);
                    adapter.setList(adLifeList);
                }
                if (adLifeList.size() == 0) {
                    break;
                }
                if (userPrivacy.getId().equals(adLifeList.get(0).getUid())) {
                    ll_bottom.setVisibility(View.GONE);
                } else {
                    ll_bottom.setVisibility(View.VISIBLE);
                }
                if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
                    int unreadNum = getCrossAppConversation(adLifeList.get(0).getAccountId(), "YOUR_IM_APP_KEY").getUnreadCount();
                    setRedNum(messageNum, String.valueOf(unreadNum));
                }
                break;
            case GET_LIST_MORE:
                ptr.onRefreshComplete();
                List<AdLifeDetailBean> bean = (List<AdLifeDetailBean>) obj;
                if (bean.size() > 0) {
                    adapter.addList(bean);
                }
                adapter.notifyDataSetChanged();
                listView.smoothScrollBy(1, 10);
                break;
            case DELETE:
                showText("删除成功");
                initData();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adLifeList != null && adLifeList.size() > 0) {
            if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
                int unreadNum = getCrossAppConversation(adLifeList.get(0).getAccountId(), "YOUR_IM_APP_KEY").getUnreadCount();
                setRedNum(messageNum, String.valueOf(unreadNum));
            }
        }
    }

    private void callPhone(final String tel) {
        if (tel != null && !TextUtils.isEmpty(tel)) {
            new DialogCommon(getActivity())
                    .setMessage(tel)
                    .setTitle("拨打电话")
                    .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                        @Override
                        public void okClick(DialogCommon dialogCommen) {
                            if (tel != null) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    dialogCommen.dismiss();
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CALL_PHONE)) {
                                        FragmentServiceDynamic.this.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                                        return;
                                    }
                                    FragmentServiceDynamic.this.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                                    return;
                                }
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
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(adLifeList.get(0).getPhone());
                }
                break;
        }
    }

    public void setRedNum(AutofitTextView messageNum, String unreadNum) {
        int num = 0;
        try {
            num = Integer.parseInt(unreadNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (messageNum != null) {
            if (num <= 0) {
                messageNum.setVisibility(View.GONE);
            } else {
                messageNum.setVisibility(View.VISIBLE);
                if (num > 99) {
                    messageNum.setText("···");
                } else {
                    messageNum.setText(num + "");
                }
            }
        }
    }

    public void delete(final String id) {
        new DialogCommon(getActivity())
                .setMessage("确定要删除吗?")
                .setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
                    @Override
                    public void okClick(DialogCommon dialogCommen) {
                        HomeModule.getInstance().delAdlife(new ResultHandler(FragmentServiceDynamic.DELETE), id);
                        dialogCommen.dismiss();
                    }

                    @Override
                    public void calcelClick(DialogCommon dialogCommen) {
                        dialogCommen.dismiss();
                    }
                })
                .show();
    }
}
