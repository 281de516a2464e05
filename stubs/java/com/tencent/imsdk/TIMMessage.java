// Stand-in for the IM SDK: a message, its elements and its conversation. A sent message gets its
// id, sender and time from the backend stand-in; received ones come from its /im/sync and
// /im/history answers (JSON: id, seq, type, peer, sender, nick, time, self, peerRead, elems).
package com.tencent.imsdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class TIMMessage {
    String id;
    long seq;
    private String sender;
    private String senderNick;
    private long time;
    private boolean self;
    private boolean peerReaded;
    private TIMConversation conversation;
    private final List<TIMElem> elems = new ArrayList<>();

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public String getMsgId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderNickname() {
        return senderNick;
    }

    /** Seconds since 1970. */
    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return self;
    }

    /** One's own one-to-one message that the peer has read, with read receipts on. */
    public boolean isPeerReaded() {
        return peerReaded;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Takes the fields of the backend's JSON; elements only when the message has none yet. */
    TIMMessage read(JSONObject j, String server) throws JSONException {
        id = j.getString("id");
        seq = j.getLong("seq");
        sender = j.getString("sender");
        senderNick = j.optString("nick");
        time = j.getLong("time");
        self = j.getBoolean("self");
        peerReaded = j.optBoolean("peerRead");
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.valueOf(j.getString("type")), j.getString("peer"));
        JSONArray a = j.getJSONArray("elems");
        for (int i = 0; elems.isEmpty() && i < a.length(); i++) {
            JSONObject e = a.getJSONObject(i);
            if (e.getString("type").equals("Text")) {
                TIMTextElem t = new TIMTextElem();
                t.setText(e.getString("text"));
                elems.add(t);
            } else if (e.getString("type").equals("GroupSystem")) {
                elems.add(new TIMGroupSystemElem());
            } else if (e.getString("type").equals("Image")) {
                TIMImageElem image = new TIMImageElem();
                image.url = server + e.getString("path");
                elems.add(image);
            } else {
                TIMCustomElem c = new TIMCustomElem();
                c.setData(e.getString("data").getBytes());
                c.setDesc(e.optString("desc"));
                elems.add(c);
            }
        }
        return this;
    }

    /** The elements as the backend takes them; a picture goes with its file's bytes. */
    JSONArray elemsJson() throws JSONException, IOException {
        JSONArray a = new JSONArray();
        for (TIMElem elem : elems) {
            JSONObject e = new JSONObject().put("type", elem.getType().name());
            if (elem instanceof TIMTextElem) {
                e.put("text", ((TIMTextElem) elem).getText());
            } else if (elem instanceof TIMImageElem) {
                File f = new File(((TIMImageElem) elem).path);
                e.put("name", f.getName()).put("file", Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())));
            } else {
                e.put("data", new String(((TIMCustomElem) elem).getData())).put("desc", ((TIMCustomElem) elem).getDesc());
            }
            a.put(e);
        }
        return a;
    }
}
