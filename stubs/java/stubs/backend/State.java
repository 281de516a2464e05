// Stand-in for the app's backend: everything the server knows, held in memory for one run.
// Each method checks its input and throws ApiException with the message the screens show.
// Tests and other stand-ins call these methods directly, e.g. to act as a second user.
package stubs.backend;

import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {

    /** An error answer: code is non-zero, msg is shown by the app. */
    public static class ApiException extends RuntimeException {
        public final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final int ERROR = 1;
    public static final int TOKEN_UNKNOWN = 401;
    public static final int SIG_INVALID = 70001;

    public static class User {
        public int uid;
        public String identifier;
        public String phone;
        public String password;
        public String username;
        public int sex;
        public String head;
        public String signature;
        public String flydoveno;
        public boolean firstRegister;
        public String deviceToken;
        public final List<String[]> loginInfos = new ArrayList<>();
    }

    public static class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        public StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static class Feedback {
        public int uid;
        public String content;
        public final List<String> images = new ArrayList<>();
    }

    static class UserSig {
        String identifier;
        String token;
        boolean expired;
    }

    static class ImSession {
        String identifier;
        String userSig;
        boolean kicked;
    }

    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;
    private int nextFile = 1;

    public final Map<Integer, User> users = new LinkedHashMap<>();
    /** token -> uid */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** phone -> the last code sent */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** "user/NAME", "imGroup/NAME", "feedback/NAME" -> file, served under /img/ */
    public final Map<String, StoredFile> files = new HashMap<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    /** client type (0 = Android) -> newest version name */
    public final Map<Integer, String> clientVersions = new HashMap<>();
    final Map<String, UserSig> userSigs = new HashMap<>();
    /** session id -> IM session; a session signed out is removed */
    final Map<String, ImSession> imSessions = new HashMap<>();
    /** friends, friend applications and labels */
    public final AddressState address = new AddressState(this);

    public State() {
        clientVersions.put(0, "1.0");
    }

    // ---- users and tokens ----

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user the token belongs to; an unknown token asks the app to sign in again. */
    public synchronized User userByToken(String token) {
        Integer uid = token == null ? null : tokens.get(token);
        if (uid == null) {
            throw new ApiException(TOKEN_UNKNOWN, "登录已失效，请重新登录");
        }
        return users.get(uid);
    }

    /** The token's user, which must be the one named by uid (sent as a number or a string). */
    public synchronized User ownUser(String token, String uid) {
        User u = userByToken(token);
        if (uid == null || !uid.trim().equals(String.valueOf(u.uid))) {
            throw new ApiException(ERROR, "用户信息不一致");
        }
        return u;
    }

    private User newUser(String phone) {
        User u = new User();
        u.uid = nextUid++;
        u.identifier = "u" + u.uid;
        u.phone = phone;
        u.username = phone;
        u.signature = "";
        u.head = "";
        u.flydoveno = String.valueOf(80000000 + u.uid);
        users.put(u.uid, u);
        return u;
    }

    private String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        return token;
    }

    /** A user who has finished registering, signed in once; returns the token. */
    public synchronized String registerUser(String phone, String password, String nickname) {
        if (userByPhone(phone) != null) {
            throw new ApiException(ERROR, "该手机号已注册");
        }
        User u = newUser(phone);
        u.password = password;
        u.username = nickname;
        return newToken(u);
    }

    public synchronized String login(String phone, String password, String deviceToken) {
        if (phone == null || phone.isEmpty()) {
            throw new ApiException(ERROR, "请输入手机号");
        }
        User u = userByPhone(phone);
        if (u == null) {
            throw new ApiException(ERROR, "该手机号未注册");
        }
        if (u.password == null) {
            throw new ApiException(ERROR, "该账号未设置密码，请使用验证码登录");
        }
        if (!u.password.equals(password)) {
            throw new ApiException(ERROR, "密码错误");
        }
        u.deviceToken = deviceToken;
        return newToken(u);
    }

    public synchronized void logout(String token) {
        userByToken(token);
        tokens.remove(token);
    }

    // ---- sms codes ----

    public synchronized String sendSmsCode(String phone) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            throw new ApiException(ERROR, "手机号格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[sms] " + phone + " " + code);
        return code;
    }

    /** Signs in with a code, registering the phone if it is new; returns the token. */
    public synchronized String codeLogin(String phone, String code, String deviceToken) {
        String sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new ApiException(ERROR, "验证码错误");
        }
        smsCodes.remove(phone);
        User u = userByPhone(phone);
        if (u == null) {
            u = newUser(phone);
            u.firstRegister = true;
        }
        u.deviceToken = deviceToken;
        return newToken(u);
    }

    // ---- profile ----

    public synchronized void addLoginInfo(String token, String divisionCode, String model, String type) {
        userByToken(token).loginInfos.add(new String[]{divisionCode, model, type});
    }

    public synchronized void setPassword(String token, String uid, String password) {
        User u = ownUser(token, uid);
        if (password == null || password.isEmpty()) {
            throw new ApiException(ERROR, "密码不能为空");
        }
        u.password = password;
        u.firstRegister = false;
    }

    public synchronized void changePassword(String token, String newPassword, String oldPassword) {
        User u = userByToken(token);
        if (u.password == null || !u.password.equals(oldPassword)) {
            throw new ApiException(ERROR, "原密码错误");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            throw new ApiException(ERROR, "密码不能为空");
        }
        u.password = newPassword;
    }

    /** Empty name or signature leaves that field as it was; sex is set when sent. */
    public synchronized void updateInfo(String token, String uid, String username, String signature, String sex) {
        User u = ownUser(token, uid);
        if (username != null && !username.isEmpty()) {
            u.username = username;
        }
        if (signature != null && !signature.isEmpty()) {
            u.signature = signature;
        }
        if (sex != null) {
            u.sex = Integer.parseInt(sex.trim());
        }
    }

    /** Keeps the upload under folder/NAME and returns NAME. */
    public synchronized String storeFile(String folder, int uid, String filename, String contentType, byte[] bytes) {
        String ext = filename != null && filename.lastIndexOf('.') >= 0 ? filename.substring(filename.lastIndexOf('.')) : "";
        String name = uid + "_" + (nextFile++) + ext;
        String type = contentType != null && contentType.startsWith("image/") ? contentType : URLConnection.guessContentTypeFromName(name);
        files.put(folder + "/" + name, new StoredFile(type, bytes));
        return name;
    }

    public synchronized String setHead(String token, String filename, String contentType, byte[] bytes) {
        User u = userByToken(token);
        u.head = storeFile("user", u.uid, filename, contentType, bytes);
        return u.head;
    }

    /** images: file name as sent -> its bytes; kept under feedback/NAME. */
    public synchronized Feedback addFeedback(String token, String uid, String content, Map<String, StoredFile> images) {
        User u = ownUser(token, uid);
        if (content == null || content.trim().isEmpty()) {
            throw new ApiException(ERROR, "反馈内容不能为空");
        }
        Feedback f = new Feedback();
        f.uid = u.uid;
        f.content = content;
        for (Map.Entry<String, StoredFile> e : images.entrySet()) {
            f.images.add(storeFile("feedback", u.uid, e.getKey(), e.getValue().contentType, e.getValue().bytes));
        }
        feedbacks.add(f);
        return f;
    }

    /** Null when versionName is at least the newest one of that client type. */
    public synchronized String newerVersion(String versionName, int type) {
        String newest = clientVersions.get(type);
        if (newest == null) {
            throw new ApiException(ERROR, "不支持的客户端类型");
        }
        String[] a = (versionName == null ? "0" : versionName).split("\\.");
        String[] b = newest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) {
                return x < y ? newest : null;
            }
        }
        return null;
    }

    // ---- IM sign-in ----

    public synchronized User userByUid(String uid) {
        User u = null;
        try {
            u = users.get(Integer.parseInt(uid.trim()));
        } catch (RuntimeException ignored) {
        }
        if (u == null) {
            throw new ApiException(ERROR, "用户不存在");
        }
        return u;
    }

    /** A signature for the token's user, valid while the token is. */
    public synchronized String userSig(String token) {
        User u = userByToken(token);
        UserSig s = new UserSig();
        s.identifier = u.identifier;
        s.token = token;
        String sig = UUID.randomUUID().toString().replace("-", "");
        userSigs.put(sig, s);
        return sig;
    }

    /** Every signature issued to identifier stops being valid. */
    public synchronized void expireUserSigs(String identifier) {
        for (UserSig s : userSigs.values()) {
            if (s.identifier.equals(identifier)) {
                s.expired = true;
            }
        }
    }

    private boolean sigValid(String identifier, String sig) {
        UserSig s = sig == null ? null : userSigs.get(sig);
        return s != null && !s.expired && s.identifier.equals(identifier) && tokens.containsKey(s.token);
    }

    /** Starts an IM session; earlier sessions of the same identifier are kicked. */
    public synchronized String imLogin(String identifier, String sig) {
        if (!sigValid(identifier, sig)) {
            throw new ApiException(SIG_INVALID, "userSig 无效，请重新登录");
        }
        for (ImSession old : imSessions.values()) {
            if (old.identifier.equals(identifier)) {
                old.kicked = true;
            }
        }
        ImSession s = new ImSession();
        s.identifier = identifier;
        s.userSig = sig;
        String id = UUID.randomUUID().toString().replace("-", "");
        imSessions.put(id, s);
        return id;
    }

    public synchronized void imLogout(String session) {
        imSessions.remove(session);
    }

    /** "online", "kicked" (the identifier signed in again elsewhere), "expired" or "offline". */
    public synchronized String imStatus(String session) {
        ImSession s = session == null ? null : imSessions.get(session);
        if (s == null) {
            return "offline";
        }
        if (s.kicked) {
            return "kicked";
        }
        return sigValid(s.identifier, s.userSig) ? "online" : "expired";
    }
}
