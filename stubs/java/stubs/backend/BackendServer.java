// Stand-in for the app's backend (its REST services and the IM sign-in checks): a plain JDK HTTP
// server bound to 127.0.0.1 whose state (State) lives in memory for one run. The app reaches it
// through the fxw.server setting, which keeps each request's path, so routes match full paths
// such as /service/api/login. Answers are {"code":0,"msg":"...", ...fields}; errors have a
// non-zero code and a Chinese msg.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** Answers one request with a JsonObject, or a State.StoredFile for a file download. */
    public interface Handler {
        Object handle(Request r) throws IOException;
    }

    /** One part of a multipart body. */
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] bytes;
    }

    /** A request as the app's Retrofit services send it: header token, path, JSON, form or multipart body. */
    public static class Request {
        public final String method;
        public final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        final List<Part> fileParts = new ArrayList<>();
        private final HttpExchange exchange;

        Request(HttpExchange exchange, Map<String, String> pathParams) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("application/json") && body.length > 0) {
                JsonObject json = new Gson().fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (!e.getValue().isJsonNull()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) {
                    parseMultipart(body, m.group(1));
                }
            }
            params.putAll(pathParams);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A field from the path, query, JSON body, form body or a multipart text part. */
        public String param(String name) {
            return params.get(name);
        }

        public Part part(String name) {
            return parts.get(name);
        }

        /** The multipart parts that carry a file name, in order. */
        public List<Part> files() {
            return fileParts;
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                    return;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int end = indexOf(body, next, headersEnd + 4);
                if (headersEnd < 0 || end < 0) {
                    return;
                }
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                part.name = find(headers, ";\\s*name=\"([^\"]*)\"");
                part.filename = find(headers, ";\\s*filename=\"([^\"]*)\"");
                part.contentType = find(headers, "(?i)content-type:\\s*([^\\r\\n]+)");
                part.bytes = Arrays.copyOfRange(body, headersEnd + 4, end);
                parts.put(part.name, part);
                if (part.filename != null) {
                    fileParts.add(part);
                } else {
                    params.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
                }
                pos = end + 2;
            }
        }

        private static String find(String text, String regex) {
            Matcher m = Pattern.compile(regex).matcher(text);
            return m.find() ? m.group(1).trim() : null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) {
                    if (data[i + j] != what[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    private static class Route {
        String method;
        Pattern pattern;
        List<String> names = new ArrayList<>();
        Handler handler;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final State state = new State();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        UserApi.register(s);
        ImApi.register(s);
        MeetApi.register(s);
        AddressApi.register(s);
        MessageApi.register(s);
        s.route("GET", "/img/{folder}/{name}", r -> s.state.files.get(r.param("folder") + "/" + r.param("name")));
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::serve);
        s.server.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public State state() {
        return state;
    }

    /** path is a full path; a {name} segment matches one path segment, read by param(name). */
    public void route(String method, String path, Handler handler) {
        Route route = new Route();
        route.method = method;
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            route.names.add(m.group(1));
            m.appendReplacement(regex, "([^/]+)");
        }
        m.appendTail(regex);
        route.pattern = Pattern.compile(regex.toString());
        route.handler = handler;
        routes.add(route);
    }

    /** {"code":0,"msg":msg}, to which a handler adds the bean's fields. */
    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = ok(msg);
        o.addProperty("code", code);
        return o;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    Map<String, String> pathParams = new HashMap<>();
                    for (int i = 0; i < route.names.size(); i++) {
                        pathParams.put(route.names.get(i), m.group(i + 1));
                    }
                    Object answer;
                    try {
                        answer = route.handler.handle(new Request(exchange, pathParams));
                    } catch (State.ApiException e) {
                        answer = error(e.code, e.getMessage());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        answer = error(State.ERROR, "请求参数有误");
                    }
                    if (answer instanceof State.StoredFile) {
                        State.StoredFile f = (State.StoredFile) answer;
                        send(exchange, 200, f.contentType == null ? "application/octet-stream" : f.contentType, f.bytes);
                    } else if (answer == null) {
                        send(exchange, 404, "application/json;charset=utf-8", gson.toJson(error(404, "文件不存在")).getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                    }
                    return;
                }
            }
            send(exchange, 404, "application/json;charset=utf-8", gson.toJson(error(404, "接口不存在")).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }
}
