/*
 * Lists the user's sent express parcels page by page, with pull-down to reload and pull-up to
 * fetch the next page. Each request to ShopModule carries a ResultHandler tagged ADDRESS_SEND,
 * ADDRESS_SEND_MORE or DELETE_ORDER. successHandle uses that tag to replace the list, append to
 * it, or reload after a deletion. Tapping a row opens Logistics for that parcel, the title's right
 * button toggles the static delete flag between 0 and 1, and cancelDialog asks for confirmation
 * before sending a delete request.
 */
package hongbao.app.module.sendFlash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import hongbao.app.R;
import hongbao.app.common.base.BaseActivity;
import hongbao.app.common.data.mode.ShopModule;
import hongbao.app.common.widgets.dialog.DialogCommon;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshBase;
import hongbao.app.common.widgets.pulltorefresh.PullToRefreshListView;
import hongbao.app.module.sendFlash.adapter.UserSendExpressAdapter;
import hongbao.app.module.sendFlash.bean.UserSendExpressList;

import java.util.ArrayList;
import java.util.List;

/**
 * 快件管理
 */
public class ExpressService extends BaseActivity {
    private PullToRefreshListView ptr;
    private ListView listView;
    /**
     * 1-based page of the last request. It is reset to 1 on the first load and on pull-down, and
     * raised by one on each pull-up.
     */
    private int pageNumber;
    private RelativeLayout nullList;
    private UserSendExpressAdapter mAdapter;
    private List<UserSendExpressList> userSendExpressLists = new ArrayList<>();
    public static final int ADDRESS_SEND = 1;
    public static final int ADDRESS_SEND_MORE = 2;
    /**
     * Evaluates to 3, one past ADDRESS_SEND_MORE, which keeps the three tags distinct.
     */
    public static final int DELETE_ORDER = ADDRESS_SEND_MORE + 1;

    private UserSendExpressList bean;
    /**
     * Edit mode: 0 is off, 1 is on. It is public and static, and initView resets it so each new
     * screen starts with it off.
     */
    public static int delete = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_flash_express_service);

        initView();
        initData();
    }

    private void initView() {
        setTitleContent(0, "快件查询", "编辑");
        delete = 0;

        ptr = (PullToRefreshListView) findViewById(R.id.list_view);
        listView = ptr.getRefreshableView();
        listView.setDivider(null);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // BOTH enables both pull directions, which are routed to onFresh and onLoad below.
        ptr.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the tapped row in the bean field and passes its waybill number, company
                // id, time and company name to Logistics.
                bean = userSendExpressLists.get(position);
                startActivity(new Intent(ExpressService.this, Logistics.class)
                        .putExtra("expressNumber", bean.getWaybillNum())
                        .putExtra("expressId", bean.getExpressCompanyId())
                        .putExtra("time", bean.getTime())
                        .putExtra("expressCompany", bean.getExpressName()));
            }
        });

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

        nullList = (RelativeLayout) findViewById(R.id.rl_no_list);
    }

    private void onLoad() {
        // Increments before the request, so after page 1 the next pull-up asks for page 2, then
        // page 3.
        pageNumber++;
        ShopModule.getInstance().getUserEcpressList(new ResultHandler(ADDRESS_SEND_MORE), pageNumber);
    }

    private void onFresh() {
        pageNumber = 1;
        ShopModule.getInstance().getUserEcpressList(new ResultHandler(ADDRESS_SEND), pageNumber);
    }

    private void initData() {
        pageNumber = 1;
        // Same request as onFresh; DELETE_ORDER also calls this to reload from page 1.
        ShopModule.getInstance().getUserEcpressList(new ResultHandler(ADDRESS_SEND), pageNumber);
    }

    @Override
    protected void successHandle(Object obj, int netNum) throws Exception {
        super.successHandle(obj, netNum);
        switch (netNum) {
            case ADDRESS_SEND:
                ptr.onRefreshComplete();
                ptr.onRefreshComplete();
                // The old list is cleared, then the field is pointed at the response list.
                userSendExpressLists.clear();
                userSendExpressLists = (List<UserSendExpressList>) obj;
                // A null or empty first page swaps in the empty-state layout and returns here,
                // leaving mAdapter as it was.
                if (userSendExpressLists == null || userSendExpressLists.size() == 0) {
                    nullList.setVisibility(View.VISIBLE);
                    ptr.setVisibility(View.GONE);
                    return;
                }
                nullList.setVisibility(View.GONE);
                ptr.setVisibility(View.VISIBLE);
                // A new adapter is created on every full load.
                mAdapter = new UserSendExpressAdapter(ExpressService.this);
                listView.setAdapter(mAdapter);
                mAdapter.setList(userSendExpressLists);
                break;
            case ADDRESS_SEND_MORE:
                ptr.onRefreshComplete();
                List<UserSendExpressList> bean = (List<UserSendExpressList>) obj;
                // Only a non-empty page is appended. An empty page still ends the refresh and
                // notifies the adapter.
                if (bean.size() > 0) {
                    userSendExpressLists.addAll((List<UserSendExpressList>) obj);
                }
                mAdapter.notifyDataSetChanged();
                // Nudges the list by one pixel over 10 ms after the append.
                listView.smoothScrollBy(1, 10);
                break;
            case DELETE_ORDER:
                // After a deletion the list is fetched again from page 1 rather than the row being
                // removed locally.
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        // With nothing listed, the button stays "编辑" and edit mode is forced off.
        if (userSendExpressLists == null || userSendExpressLists.size() == 0) {
            setTitleContent(0, "快件查询", "编辑");
            delete = 0;
            return;
        }

        // Each tap flips delete and the button label, then refreshes the adapter so the rows
        // redraw for the new mode. The try blocks only print any exception from that refresh.
        if (delete == 0) {
            setTitleContent(0, "快件查询", "完成");
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            delete = 1;
        } else {
            setTitleContent(0, "快件查询", "编辑");
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            delete = 0;
        }
    }


    /**
     * Only the OK button sends the delete. Its result arrives in successHandle as DELETE_ORDER,
     * which reloads the list.
     */
    public void cancelDialog(final String orderId) {
        DialogCommon dialog = new DialogCommon(this);
        dialog.setMessage("您确定要删除吗?").setDialogClick("确定", "取消", new DialogCommon.DialogClick() {
            @Override
            public void okClick(DialogCommon dialogCommen) {
                ShopModule.getInstance().delExpress(new ResultHandler(DELETE_ORDER), orderId);
                dialogCommen.dismiss();
            }

            @Override
            public void calcelClick(DialogCommon dialogCommen) {
                dialogCommen.dismiss();
            }
        }).show();
    }
}
