/*
 * Stand-in for the app's API server (Constants.BASEURL and Constants.TEMPORARY_LOGIN_URL), which
 * cannot be had here. A JDK HttpServer on 127.0.0.1 with Gson; users, questions, orders and usage
 * reports live in memory. VIP plans, API-key prices, app config and update entries come from a data
 * file (stubs/data/api-data.json), and /files/<name> serves files beside it. There is no language
 * model: an answer is plain text made from the question, standing in for the model's reply.
 * Run: java stubserver.ApiStubServer PORT [DATA_FILE]; tests: ApiStubServer.start(0, dataFile).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiStubServer {
    /** Answered questions a user with vip_level 0 gets. */
    public static final int FREE_QUESTIONS = 3;
    public static final int OK = 200, BAD_REQUEST = 400, NOT_FOUND = 404, SERVER_ERROR = 500;
    public static final int TOKEN_EXPIRED = 10001, QUOTA_USED_UP = 300000;

    private static final Gson GSON = new Gson();

    private static class User {
        int id;
        String token;
        int vip_level;
        transient int answered;
    }

    private static class Task {
        User user;
        String question;
        boolean counted;
        int polls;
    }

    /** Serialised as the app's ApikeyOrderBean. */
    private static class Order {
        String order_no;
        String vip_level;
        String order_price;
        String pay_time;
        transient User user;
        transient boolean vip;
    }

    private final HttpServer server;
    private final File dataDir;
    private final JsonArray vipList, keyPriceList, appConfig;
    private final List<JsonObject> updates = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final Map<String, User> usersByDevice = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Task> tasks = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextId = 1;

    private ApiStubServer(int port, File dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        dataDir = dataFile.getAbsoluteFile().getParentFile();
        vipList = data.getAsJsonArray("vip_list");
        keyPriceList = data.getAsJsonArray("key_price_list");
        appConfig = data.getAsJsonArray("app_config");
        for (JsonElement e : data.getAsJsonArray("update_config")) {
            updates.add(e.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static ApiStubServer start(int port, File dataFile) throws IOException {
        ApiStubServer s = new ApiStubServer(port, dataFile);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The usage reports received (appupload's form fields), oldest first. */
    public List<Map<String, String>> getReports() {
        return reports;
    }

    /**
     * The update entries, live: an entry added here is answered by update_config. An entry without
     * "appUrl" gets http://HOST/files/PACKAGENAME, so packageName names a file beside the data file.
     */
    public List<JsonObject> getUpdates() {
        return updates;
    }

    /** The vip_level of the user holding this token, or -1 if the token is unknown. */
    public synchronized int getVipLevel(String token) {
        User user = usersByToken.get(token);
        return user == null ? -1 : user.vip_level;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                sendFile(ex, path.substring("/files/".length()));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String api = path.replaceFirst("^/api/v3/", "");
            Map<String, String> fields = api.equals("temporary_login") ? jsonFields(body) : formFields(body);
            JsonObject answer = route(api, fields, ex.getRequestHeaders().getFirst("Host"));
            int code = answer.get("code").getAsInt();
            // The payment provider reads only the HTTP status of its notice.
            boolean httpError = code == NOT_FOUND || (api.equals("pay/notify") && code != OK);
            send(ex, httpError ? code : OK, GSON.toJson(answer));
        } catch (Exception e) {
            send(ex, SERVER_ERROR, GSON.toJson(fail(SERVER_ERROR, "服务器错误: " + e)));
        }
    }

    private JsonObject route(String api, Map<String, String> f, String host) {
        switch (api) {
            case "login":
                return ok(login(f.get("deviceId")));
            case "temporary_login":
                return ok(login(f.get("device_no")));
            case "vip_list":
                return ok(vipList);
            case "key_price_list":
                return ok(keyPriceList);
            case "app_config":
                return ok(appConfig);
            case "update_config":
                return ok(updateConfig(host));
            case "appupload":
                reports.add(f);
                return ok(null);
            case "pay/notify":
                return payNotify(f.get("order_no"));
            case "question":
            case "question_result":
            case "apikey_orders":
            case "order/create":
                User user = usersByToken.get(f.get(api.equals("order/create") ? "token" : "userId"));
                if (user == null) {
                    return fail(TOKEN_EXPIRED, "登录已过期");
                }
                return withUser(api, f, user);
            default:
                return fail(NOT_FOUND, "接口不存在");
        }
    }

    private JsonObject withUser(String api, Map<String, String> f, User user) {
        switch (api) {
            case "question": {
                Task task = new Task();
                task.user = user;
                task.question = f.get("question");
                String taskId = "task" + nextId++;
                tasks.put(taskId, task);
                JsonObject data = new JsonObject();
                data.addProperty("task_id", taskId);
                data.addProperty("question", task.question);
                return ok(data);
            }
            case "question_result":
                return questionResult(tasks.get(f.get("id")), user);
            case "apikey_orders": {
                List<Order> list = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.user == user && !o.vip && o.pay_time != null) {
                        list.add(o);
                    }
                }
                return ok(list);
            }
            default:
                return createOrder(f, user);
        }
    }

    /** Same device, same user; every login hands out a fresh token (earlier ones stay valid). */
    private User login(String deviceId) {
        User user = usersByDevice.get(deviceId);
        if (user == null) {
            user = new User();
            user.id = 10000 + nextId++;
            usersByDevice.put(deviceId, user);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);
        return user;
    }

    private List<JsonObject> updateConfig(String host) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : updates) {
            JsonObject e = entry.deepCopy();
            if (!e.has("appUrl")) {
                e.addProperty("appUrl", "http://" + host + "/files/" + e.get("packageName").getAsString());
            }
            list.add(e);
        }
        return list;
    }

    /** The first query gives half of the answer (status 1), later ones all of it (status 2). */
    private JsonObject questionResult(Task task, User user) {
        if (task == null || task.user != user) {
            return fail(BAD_REQUEST, "问题不存在");
        }
        if (!task.counted) {
            if (user.vip_level == 0 && user.answered >= FREE_QUESTIONS) {
                return fail(QUOTA_USED_UP, "提问次数已用完");
            }
            user.answered++;
            task.counted = true;
        }
        String answer = "你的问题是「" + task.question + "」。这里是测试用的接口服务器，没有接入语言模型，"
                + "这段回答只是由问题文字拼成的，用来演示答案分段返回和逐字显示的过程。";
        boolean done = ++task.polls >= 2;
        JsonObject data = new JsonObject();
        data.addProperty("answer", done ? answer : answer.substring(0, answer.length() / 2));
        data.addProperty("status", done ? 2 : 1);
        return ok(data);
    }

    private JsonObject createOrder(Map<String, String> f, User user) {
        boolean vip = Boolean.parseBoolean(f.get("is_vip"));
        JsonObject plan = null;
        for (JsonElement e : vip ? vipList : keyPriceList) {
            if (e.getAsJsonObject().get("id").getAsString().equals(f.get("goods_id"))) {
                plan = e.getAsJsonObject();
            }
        }
        if (plan == null) {
            return fail(BAD_REQUEST, "商品不存在");
        }
        Order order = new Order();
        order.order_no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextId++);
        order.vip_level = plan.get("level").getAsString();
        order.order_price = plan.get("price").getAsString();
        order.user = user;
        order.vip = vip;
        orders.put(order.order_no, order);
        return ok(order);
    }

    private JsonObject payNotify(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) {
            return fail(BAD_REQUEST, "订单不存在");
        }
        if (order.pay_time == null) {
            order.pay_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            if (order.vip) {
                order.user.vip_level = Math.max(order.user.vip_level, Integer.parseInt(order.vip_level));
            }
        }
        return ok(order);
    }

    private static JsonObject ok(Object data) {
        JsonObject answer = fail(OK, "success");
        answer.add("data", GSON.toJsonTree(data));
        return answer;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer;
    }

    private static Map<String, String> formFields(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int i = pair.indexOf('=');
                fields.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static Map<String, String> jsonFields(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
            fields.put(e.getKey(), e.getValue().getAsString());
        }
        return fields;
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        File file = new File(dataDir, name);
        if (name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            send(ex, NOT_FOUND, GSON.toJson(fail(NOT_FOUND, "文件不存在")));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.sendResponseHeaders(OK, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Args: port [data file, default stubs/data/api-data.json]. Runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/data/api-data.json");
        ApiStubServer s = start(port, dataFile);
        System.out.println("API stub server: http://127.0.0.1:" + s.getPort() + "/ (data " + dataFile + ")");
    }
}
