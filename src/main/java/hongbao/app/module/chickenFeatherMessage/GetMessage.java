/*
 * Shows the IM conversations of the current account in a list. Each resume clears the shared list,
 * refills it from the IM kit's conversation service, and switches between the list and the empty
 * view. The inner adapter draws each conversation's contact, latest text, time and unread badge. A
 * tap uses the same list to open that contact's chat.
 */
package hongbao.app.module.chickenFeatherMessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversation;

import hongbao.app.R;
import hongbao.app.common.base.App;
import hongbao.app.common.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的信箱: the logged-in account's IM conversations with their unread counts. Tapping one opens the
 * chat with that contact. The list is reloaded on every resume, so counts read in a chat are gone
 * when coming back.
 */
public class GetMessage extends BaseActivity {
    private ListView lv_message;
    private TextView tv_empty;
    /**
     * Shared by the adapter and the click listener, so a row position is also an index into this
     * list.
     */
    private List<YWConversation> list = new ArrayList<YWConversation>();
    private ConversationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_message);
        setTitleImg(0, "我的信箱", 0);
        initView();
    }

    private void initView() {
        lv_message = (ListView) findViewById(R.id.lv_message);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        adapter = new ConversationAdapter(this);
        lv_message.setAdapter(adapter);
        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without an IM kit, a tap does nothing.
                if (App.getInstance().mIMKit != null) {
                    String appKey = "YOUR_IM_APP_KEY";
                    // Reads the conversation by the tapped position. This depends on the list
                    // being unchanged since the adapter last drew it.
                    Intent intent = App.getInstance().mIMKit.getChattingActivityIntent(list.get(position).getContactId(), appKey);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes contacts and unread counts every time the screen comes back
        // into view.
        initData();
    }

    private void initData() {
        // Clearing first keeps a reload from duplicating rows. With no IM kit the list stays
        // empty, so the empty view shows.
        list.clear();
        // mIMKit is null when no IM account is stored (logged out).
        if (App.getInstance().mIMKit != null) {
            List<YWConversation> conversations = App.getInstance().mIMKit.getConversationService().getConversationList();
            if (conversations != null) {
                list.addAll(conversations);
            }
        }
        // Must follow the change to the list, or the ListView would go on with stale counts.
        adapter.notifyDataSetChanged();
        // Exactly one of the empty view and the list is visible, chosen by whether any
        // conversation was loaded.
        tv_empty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        lv_message.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private class ConversationAdapter extends BaseAdapter {
        private Context context;
        /**
         * Times are shown to the minute.
         */
        private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        ConversationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when none is recycled. Its views are found once and kept
            // in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.get_message_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.unread = (TextView) convertView.findViewById(R.id.tv_unread);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            YWConversation conversation = list.get(position);
            holder.name.setText(conversation.getContactId());
            holder.content.setText(conversation.getLatestContent());
            // A latest time of 0 or less is shown as an empty string rather than a date near the
            // epoch.
            holder.time.setText(conversation.getLatestTime() > 0 ? format.format(new Date(conversation.getLatestTime())) : "");
            int unread = conversation.getUnreadCount();
            // Same badge rule as the "我的" page: more than 99 shows "···".
            if (unread > 0) {
                // For example, 99 shows "99" and 100 shows "···".
                holder.unread.setText(unread > 99 ? "···" : String.valueOf(unread));
                holder.unread.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly, because a recycled row may still show a badge from another
                // conversation.
                holder.unread.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView name, content, time, unread;
        }
    }
}
