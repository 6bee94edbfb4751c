// Stand-in for the alibaba IM SDK's chat screen (the real SDK is not available here).
// A plain activity building its views in code: the conversation's messages (sdk/im/messages),
// an input field and a send button (sdk/im/send). Requests run off the main thread.
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.YWHttp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single chat between the logged-in account (extra {@link #EXTRA_USER_ID}, set by the kit) and
 * a contact (extra {@link #EXTRA_CONTACT_ID}). Each list row reads "name: content".
 */
public class StubChattingActivity extends Activity {

    public static final String EXTRA_USER_ID = "ywUserId";
    public static final String EXTRA_CONTACT_ID = "ywContactId";

    /** View ids, for tests. */
    public static final int ID_TITLE = 0x00c0a001;
    public static final int ID_MESSAGES = 0x00c0a002;
    public static final int ID_INPUT = 0x00c0a003;
    public static final int ID_SEND = 0x00c0a004;

    private String userId;
    private String contactId;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private EditText input;
    private Button send;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        contactId = getIntent().getStringExtra(EXTRA_CONTACT_ID);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setId(ID_TITLE);
        title.setText(contactId);
        title.setTextSize(18);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(this);
        listView.setId(ID_MESSAGES);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(this);
        input.setId(ID_INPUT);
        input.setHint("请输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        send = new Button(this);
        send.setId(ID_SEND);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /** Reads the conversation (the server marks it read) and shows it. */
    private void loadMessages() {
        YWHttp.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> rows = new ArrayList<String>();
                String error = null;
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", userId);
                    params.put("contactId", contactId);
                    JsonElement list = YWHttp.get("sdk/im/messages", params);
                    if (list.isJsonArray()) {
                        for (JsonElement e : list.getAsJsonArray()) {
                            JsonObject o = e.getAsJsonObject();
                            String from = text(o, "from");
                            rows.add((from.equals(userId) ? "我" : from) + ": " + text(o, "content"));
                        }
                    }
                } catch (YWHttp.ServerException e) {
                    error = e.getMessage();
                }
                final String failure = error;
                YWHttp.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        if (failure != null) {
                            Toast.makeText(StubChattingActivity.this, "消息加载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        adapter.clear();
                        adapter.addAll(rows);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(Math.max(0, rows.size() - 1));
                    }
                });
            }
        });
    }

    /** Sends the input text, then reloads the conversation. */
    private void sendMessage() {
        final String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "消息不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        send.setEnabled(false);
        YWHttp.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("from", userId);
                    params.put("to", contactId);
                    params.put("content", content);
                    YWHttp.post("sdk/im/send", params);
                } catch (YWHttp.ServerException e) {
                    ok = false;
                }
                final boolean sent = ok;
                YWHttp.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        send.setEnabled(true);
                        if (sent) {
                            input.setText("");
                            loadMessages();
                        } else {
                            Toast.makeText(StubChattingActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
