// Stand-in for the IM SDK's manager. login checks the identifier and userSig at the backend
// stand-in (System.getProperty("fxw.server"); unset, login fails), over HTTP on a background
// thread; callbacks come on the Android main looper. While signed in it asks the backend every
// second whether its session still holds: a newer session of the same identifier gives
// onForceOffline, a userSig the backend no longer accepts gives onUserSigExpired. In the same
// poll it fetches what is new (/im/sync): the user's conversations, of which the changed ones go
// to the config's TIMRefreshListener, and the messages others sent and the user's group system
// notices (System conversation), which go to the message listeners; all on the main looper.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;







import stubs.BackendCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

public class TIMManager {

    public static final int ERR_NO_SERVER = 1;
    public static final int ERR_NETWORK = 2;
    public static final int ERR_NOT_LOGGED_IN = 3;

    private static final TIMManager instance = new TIMManager();

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "im-stand-in");
        t.setDaemon(true);
        return t;
    });
    final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    TIMUserConfig userConfig = new TIMUserConfig();
    TIMOfflinePushSettings offlinePushSettings;
    TIMOfflinePushToken offlinePushToken;

    // Changed on the main thread only; the worker thread does the HTTP calls.
    private volatile String loginUser;
    private volatile String session;
    String server;
    private ScheduledFuture<?> poll;
    private boolean connected;

    public static TIMManager getInstance() {
        return instance;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callBack) {
        if (loginUser == null) {
            post(() -> callBack.onError(ERR_NOT_LOGGED_IN, "未登录"));
            return;
        }
        offlinePushToken = token;
        post(callBack::onSuccess);
    }

    /** The identifier signed in, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        String setting = System.getProperty("fxw.server");
        if (setting == null) {
            post(() -> callBack.onError(ERR_NO_SERVER, "未设置服务器地址 (fxw.server)"));
            return;
        }
        String base = setting.endsWith("/") ? setting.substring(0, setting.length() - 1) : setting;
        worker.execute(() -> {
            try {
                JSONObject answer = BackendCall.call(base, "/im/login", new JSONObject().put("identifier", identifier).put("userSig", userSig));
                if (answer.getInt("code") != 0) {
                    post(() -> callBack.onError(answer.optInt("code"), answer.optString("msg")));
                    return;
                }
                String id = answer.getString("session");
                post(() -> {
                    end();
                    server = base;
                    loginUser = identifier;
                    session = id;
                    connected = true;
                    poll = worker.scheduleWithFixedDelay(() -> {
                        check(base, id);
                        sync(base, id);
                    }, 1, 1, TimeUnit.SECONDS);
                    if (userConfig.connectionListener != null) {
                        userConfig.connectionListener.onConnected();
                    }
                    callBack.onSuccess();
                });
            } catch (Exception e) {
                post(() -> callBack.onError(ERR_NETWORK, "无法连接服务器: " + e.getMessage()));
            }
        });
    }

    public void logout(TIMCallBack callBack) {
        String base = server;
        String id = session;
        end();
        if (id == null) {
            post(callBack::onSuccess);
            return;
        }
        worker.execute(() -> {
            try {
                BackendCall.call(base, "/im/logout", new JSONObject().put("session", id));
                post(callBack::onSuccess);
            } catch (Exception e) {
                post(() -> callBack.onError(ERR_NETWORK, "无法连接服务器: " + e.getMessage()));
            }
        });
    }

    /** Runs an IM call for the signed-in session on the worker; the answer comes on the main looper. */
    public void request(String path, JSONObject body, TIMValueCallBack<JSONObject> callBack) {
        request(path, body, callBack::onSuccess, callBack::onError);
    }

    private void end() {
        if (poll != null) {
            poll.cancel(false);
        }
        poll = null;
        loginUser = null;
        session = null;
        conversations.clear();
        lastSeq = -1;
    }

    /** Runs on the worker: asks the backend about session id and reports what changed. */
    private void check(String base, String id) {
        String state;
        try {
            state = BackendCall.call(base, "/im/status", new JSONObject().put("session", id)).getString("state");
        } catch (Exception e) {
            post(() -> {
                if (id.equals(session) && connected) {
                    connected = false;
                    if (userConfig.connectionListener != null) {
                        userConfig.connectionListener.onDisconnected(ERR_NETWORK, String.valueOf(e.getMessage()));
                    }
                }
            });
            return;
        }
        post(() -> {
            if (!id.equals(session)) {
                return;
            }
            if (!connected) {
                connected = true;
                if (userConfig.connectionListener != null) {
                    userConfig.connectionListener.onConnected();
                }
            }
            if (state.equals("kicked") || state.equals("expired")) {
                end();
                TIMUserStatusListener listener = userConfig.userStatusListener;
                if (listener != null && state.equals("kicked")) {
                    listener.onForceOffline();
                } else if (listener != null) {
                    listener.onUserSigExpired();
                }
            }
        });
    }

    // ---- messaging ----

    /** "type/peer" -> conversation; read and changed on the main thread. */
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    /** "type/peer" -> seq of the last message the user had when he deleted the conversation */
    private final Map<String, Long> deleted = new HashMap<>();
    /** The newest message seq seen; -1 before the first sync of a session. */
    private volatile long lastSeq = -1;

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation c = conversations.get(type + "/" + peer);
        if (c == null) {
            c = new TIMConversation(type, peer);
            conversations.put(type + "/" + peer, c);
        }
        return c;
    }

    /** Drops the conversation here and at the backend, until a newer message comes. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        TIMConversation c = conversations.remove(type + "/" + peer);
        deleted.put(type + "/" + peer, c == null || c.lastMsg == null ? 0 : c.lastMsg.seq);
        request("/im/delete", body("type", type.name(), "peer", peer), a -> {
        }, (code, desc) -> {
        });
        return true;
    }

    /** The conversations that hold messages. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation c : conversations.values()) {
            if (c.lastMsg != null) {
                list.add(c);
            }
        }
        return list;
    }

    /** Runs on the worker; the first sync of a session takes the conversations but no messages as new. */
    private void sync(String base, String id) {
        try {
            JSONObject a = BackendCall.call(base, "/im/sync", body("session", id, "after", lastSeq));
            if (a.getInt("code") != 0 || !id.equals(session)) {
                return;
            }
            lastSeq = a.getLong("seq");
            post(() -> {
                if (id.equals(session)) {
                    deliver(base, a);
                }
            });
        } catch (Exception e) {
            // check() reports a lost connection
        }
    }

    private void deliver(String base, JSONObject a) {
        try {
            List<TIMConversation> changed = new ArrayList<>();
            JSONArray list = a.getJSONArray("conversations");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Long gone = deleted.get(o.getJSONObject("last").getString("type") + "/" + o.getJSONObject("last").getString("peer"));
                if (gone != null && o.getJSONObject("last").getLong("seq") <= gone) {
                    continue;
                }
                TIMMessage last = new TIMMessage().read(o.getJSONObject("last"), base);
                TIMConversation c = last.getConversation();
                if (c.lastMsg == null || c.lastMsg.seq != last.seq || c.unread != o.getLong("unread") || !o.getString("name").equals(c.name)) {
                    c.lastMsg = last;
                    c.unread = o.getLong("unread");
                    c.name = o.getString("name");
                    changed.add(c);
                }
            }
            List<TIMMessage> msgs = new ArrayList<>();
            for (int i = 0; i < a.getJSONArray("messages").length(); i++) {
                msgs.add(new TIMMessage().read(a.getJSONArray("messages").getJSONObject(i), base));
            }
            if (!changed.isEmpty() && userConfig.refreshListener != null) {
                userConfig.refreshListener.onRefreshConversation(changed);
            }
            for (int i = 0; !msgs.isEmpty() && i < messageListeners.size(); i++) {
                if (messageListeners.get(i).onNewMessages(msgs)) {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    interface Answer {
        void take(JSONObject answer) throws JSONException;
    }

    /** Sends body with the session to path; the answer (code 0) or the error comes on the main looper. */
    void request(String path, JSONObject body, Answer done, BiConsumer<Integer, String> failed) {
        String base = server;
        String id = session;
        if (id == null) {
            post(() -> failed.accept(ERR_NOT_LOGGED_IN, "未登录"));
            return;
        }
        worker.execute(() -> {
            try {
                JSONObject a = BackendCall.call(base, path, body.put("session", id));
                post(() -> {
                    try {
                        if (a.getInt("code") != 0) {
                            failed.accept(a.getInt("code"), a.optString("msg"));
                        } else {
                            done.take(a);
                        }
                    } catch (JSONException e) {
                        failed.accept(ERR_NETWORK, "服务器应答有误: " + e.getMessage());
                    }
                });
            } catch (Exception e) {
                post(() -> failed.accept(ERR_NETWORK, "无法连接服务器: " + e.getMessage()));
            }
        });
    }

    /** A JSON body of name, value pairs. */
    static JSONObject body(Object... pairs) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
