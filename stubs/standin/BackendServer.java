/*
 * Stand-in for the platform's servers, which can't be had here: one small HTTP server on 127.0.0.1
 * serving the Hessian odin and legacy services, the TMS gate (/odin/servlet/gate/single), the wapi
 * and legacy JSON paths, the URL list and the files it holds (/files/...). State lives in memory
 * (Store), seeded from seed.json and changed by what the app sends. Start: BackendServer.start(port)
 * (0 = a free port), or main().
 */
package standin;

import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class BackendServer {

    /** A JSON or gate handler; what it returns is the reply's data (gate: body[api.method]). */
    public interface Handler {
        Object call(Call call) throws Exception;
    }

    /** A request as the handlers see it. */
    public static class Call {
        public final Map<String, String> params;
        public final String token;
        public final JSONObject json;

        Call(Map<String, String> params, String token, JSONObject json) {
            this.params = params;
            this.token = token;
            this.json = json;
        }

        public String get(String key) {
            return params.get(key);
        }
    }

    /** A business error: legacy/wapi reply {state, msg}, gate reply {status, message}. */
    public static class Fault extends RuntimeException {
        public final int state;

        public Fault(int state, String msg) {
            super(msg);
            this.state = state;
        }
    }

    /**
     * An unknown or revoked token (Store.session), answered as the app takes a lost session: state
     * 1001 in JSON and gate replies, an RpcResponse of status 403 from a Hessian service.
     */
    public static class NoSession extends Fault {
        public NoSession() {
            super(1001, "您尚未登录或登录信息已失效，请重新登录");
        }
    }

    /** The path under which the stand-in serves the files it holds (see serveFile). */
    public static final String FILES = "/files/";

    public final Store store;
    private final HttpServer server;
    private final Map<String, Set<Class<?>>> apis = new HashMap<String, Set<Class<?>>>();
    private final Map<String, List<Object>> parts = new HashMap<String, List<Object>>();
    private final Map<String, HessianSkeleton> hessian = new HashMap<String, HessianSkeleton>();
    private final Map<String, Handler> gate = new HashMap<String, Handler>();
    private final Map<String, Handler> json = new HashMap<String, Handler>();
    private final SerializerFactory serializerFactory = new SerializerFactory();

    private BackendServer(int port) throws IOException {
        store = Store.seeded();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        serializerFactory.setAllowNonSerializable(true);
        Services.register(this);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The host the app's HostConfig is pointed at. */
    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Serves a Hessian service interface at the path. A service may be served in parts, each an
     * object with some of the interface's methods (same names and parameter types); a path may
     * serve several interfaces. A method that no part has answers with a Hessian fault.
     */
    public synchronized void hessian(String path, Class<?> api, Object part) {
        if (!apis.containsKey(path)) {
            apis.put(path, new LinkedHashSet<Class<?>>());
            parts.put(path, new ArrayList<Object>());
        }
        apis.get(path).add(api);
        parts.get(path).add(part);
        hessian.remove(path);
    }

    private synchronized HessianSkeleton skeleton(String path) {
        HessianSkeleton skeleton = hessian.get(path);
        if (skeleton == null && apis.containsKey(path)) {
            final List<Object> served = parts.get(path);
            Object proxy = Proxy.newProxyInstance(getClass().getClassLoader(),
                    apis.get(path).toArray(new Class<?>[0]), new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            for (Object part : served) {
                                try {
                                    Method m = part.getClass().getMethod(method.getName(), method.getParameterTypes());
                                    return m.invoke(part, args);
                                } catch (NoSuchMethodException e) {
                                    // the next part may have it
                                } catch (InvocationTargetException e) {
                                    if (e.getCause() instanceof NoSession) {
                                        return method.getReturnType().getConstructor(int.class, Object.class, String.class)
                                                .newInstance(403, null, e.getCause().getMessage());
                                    }
                                    throw e.getCause();
                                }
                            }
                            throw new UnsupportedOperationException("not served: " + method.getName());
                        }
                    });
            skeleton = new HessianSkeleton(proxy, proxy.getClass());
            hessian.put(path, skeleton);
        }
        return skeleton;
    }

    public void gate(String apiMethod, Handler handler) {
        gate.put(apiMethod, handler);
    }

    public void json(String path, Handler handler) {
        json.put(path, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] body = read(exchange.getRequestBody());
            HessianSkeleton skeleton = skeleton(path);
            if (path.startsWith(FILES)) {
                serveFile(exchange, path);
            } else if (skeleton != null) {
                serveHessian(exchange, skeleton, body);
            } else if (path.endsWith("/odin/servlet/gate/single")) {
                serveGate(exchange, body);
            } else {
                serveJson(exchange, path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path, body);
            }
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveHessian(HttpExchange exchange, HessianSkeleton skeleton, byte[] body) throws Exception {
        Store.TOKEN.set(exchange.getRequestHeaders().getFirst("token"));
        try {
            HessianInput in = new HessianInput(new java.io.ByteArrayInputStream(body));
            in.setSerializerFactory(serializerFactory);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            HessianOutput out = new HessianOutput(os);
            out.setSerializerFactory(serializerFactory);
            skeleton.invoke(in, out);
            out.flush();
            reply(exchange, 200, "application/x-hessian", os.toByteArray());
        } finally {
            Store.TOKEN.remove();
        }
    }

    /** Keeps the bytes as the file at the path (under FILES), which serveFile then serves. */
    public void putFile(String path, byte[] data) {
        JSONObject file = new JSONObject();
        put(file, "path", path);
        put(file, "data", Base64.getEncoder().encodeToString(data));
        synchronized (store) {
            store.list("files").add(file);
        }
    }

    /**
     * A raw file: the "files" record whose path is the request's ({path, data: the bytes in
     * Base64}), as the app downloads APKs and patches; 404 when the stand-in holds no such file.
     */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        JSONObject file = store.find("files", "path", path);
        if (file == null) {
            reply(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, "application/octet-stream", Base64.getDecoder().decode(file.optString("data")));
        }
    }

    private void serveGate(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        String token = exchange.getRequestHeaders().getFirst("token");
        JSONObject reply = new JSONObject();
        JSONObject results = new JSONObject();
        try {
            reply.put("status", 200).put("message", "");
            for (Map.Entry<String, String> field : form.entrySet()) {
                Handler handler = gate.get(field.getKey());
                if (handler == null) {
                    throw new Fault(404, "未知接口 " + field.getKey());
                }
                String value = field.getValue();
                JSONObject request = value == null || value.isEmpty() ? new JSONObject() : new JSONObject(value);
                results.put(field.getKey(), Json.wrap(handler.call(new Call(form, token, request))));
            }
            reply.put("body", results);
        } catch (Fault f) {
            reply = new JSONObject();
            put(reply, "status", f.state);
            put(reply, "message", f.getMessage());
        } catch (Exception e) {
            reply = new JSONObject();
            put(reply, "status", 500);
            put(reply, "message", String.valueOf(e));
        }
        reply(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveJson(HttpExchange exchange, String path, byte[] body) throws IOException {
        Handler handler = json.get(path);
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            params.putAll(parseMultipart(type, body));
        } else {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        JSONObject reply = new JSONObject();
        if (handler == null) {
            put(reply, "state", 404);
            put(reply, "msg", "未知接口 " + path);
            reply(exchange, 404, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            put(reply, "state", 0);
            put(reply, "msg", "");
            put(reply, "data", Json.wrap(handler.call(new Call(params, token, null))));
        } catch (Fault f) {
            reply = new JSONObject();
            put(reply, "state", f.state);
            put(reply, "msg", f.getMessage());
        } catch (Exception e) {
            reply = new JSONObject();
            put(reply, "state", 500);
            put(reply, "msg", String.valueOf(e));
        }
        reply(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                form.put(key, value);
            }
        }
        return form;
    }

    /** The text fields of a multipart body; a file part gives its file name. */
    static Map<String, String> parseMultipart(String type, byte[] body) {
        Map<String, String> fields = new HashMap<String, String>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?")
                    .matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find()) {
                String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
                // a repeated name (one "file" part per photo) is kept as name.1, name.2, ...
                String key = name.group(1);
                for (int n = 1; fields.containsKey(key); n++) {
                    key = name.group(1) + "." + n;
                }
                fields.put(key, name.group(3) != null ? name.group(3)
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                if (name.group(3) != null) {
                    // a file part: its name above, its bytes (one char each) here
                    fields.put(key + ".data", value);
                }
            }
        }
        return fields;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://" + backend.getHost());
    }
}
