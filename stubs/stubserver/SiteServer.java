// Stand-in for the site's web server, used by local runs and tests of the app.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small in-memory replacement for the site's server: app config, member and
 * community-video endpoints, comments, reports, city lookup, uploads and the update package.
 * State is seeded from the JSON files in the data folder and every answer is computed from it.
 */
public class SiteServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final JsonObject config;
    private final JsonObject lang;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final List<JsonObject> cities = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Set<String> followed = new HashSet<>();
    private final Set<String> videoLikes = new HashSet<>();
    private final Set<String> commentLikes = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextCommentId = 1;
    private int nextUploadId = 1;

    private SiteServer(int port) throws IOException {
        dataDir = new File(System.getProperty("stub.data", "stubs/data"));
        config = read("appConfig.json").getAsJsonObject();
        lang = read("lang.json").getAsJsonObject();
        addAll(users, read("users.json"));
        addAll(videos, read("videos.json"));
        addAll(cities, read("cities.json"));
        for (JsonObject v : videos) {
            if (v.get("isdz").getAsInt() == 1) {
                videoLikes.add(v.get("id").getAsString() + "|" + firstUser().get("userid").getAsString());
            }
            if (v.get("isfollow").getAsInt() == 1) {
                followed.add(v.get("userid").getAsString());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the loopback address; port 0 picks a free port. */
    public static SiteServer start(int port) throws IOException {
        return new SiteServer(port);
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The live app-config object; changes are visible to the next request. */
    public JsonObject config() {
        return config;
    }

    /** Reports received through the complain endpoint, oldest first. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public static void main(String[] args) throws IOException {
        SiteServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }

    private JsonElement read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return new JsonParser().parse(text);
    }

    private static void addAll(List<JsonObject> into, JsonElement array) {
        for (JsonElement e : array.getAsJsonArray()) {
            into.add(e.getAsJsonObject());
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.equals("/api/appConfig.json")) {
                sendJson(ex, config);
            } else if (path.equals("/include/json.php")) {
                sendJson(ex, "lang".equals(q.get("action")) ? ok(lang) : fail("未知的接口"));
            } else if (path.equals("/include/ajax.php")) {
                sendJson(ex, ajax(q));
            } else if (path.equals("/include/upload.inc.php") && "POST".equals(ex.getRequestMethod())) {
                sendJson(ex, upload(ex));
            } else if (path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
                send(ex, 200, "application/octet-stream", uploads.get(path.substring(9)));
            } else if (path.equals("/download/calsaza.apk")) {
                byte[] apk = Files.readAllBytes(new File(dataDir, "calsaza.apk").toPath());
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                send(ex, 404, null, new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject ajax(Map<String, String> q) {
        String service = q.getOrDefault("service", "");
        String action = q.getOrDefault("action", "");
        if (service.equals("member") && action.isEmpty() && "complain".equals(q.get("template"))) {
            return complain(q);
        }
        switch (service + "/" + action) {
            case "member/detail": {
                JsonObject u = findBy(users, "userid", q.get("id"));
                if (u == null) {
                    return fail("会员不存在");
                }
                JsonObject info = u.deepCopy();
                info.addProperty("online", u.get("online").getAsInt() == 1 ? 1 : 0);
                return ok(info);
            }
            case "circle/tlist":
                return tlist(q);
            case "circle/dynamicbrowse": {
                JsonObject v = findBy(videos, "id", q.get("id"));
                if (v == null) {
                    return fail("动态不存在");
                }
                v.addProperty("browse", v.get("browse").getAsInt() + 1);
                return ok(v.get("browse"));
            }
            case "circle/followMember": {
                String id = q.getOrDefault("id", "");
                if (id.isEmpty()) {
                    return fail("参数错误");
                }
                if (followed.add(id)) {
                    return ok(GSON.toJsonTree("关注成功"));
                }
                followed.remove(id);
                return ok(GSON.toJsonTree("已取消关注"));
            }
            case "circle/Fabulous":
                return fabulous(q);
            case "member/sendComment": {
                JsonObject v = findBy(videos, "id", q.get("aid"));
                if (v == null) {
                    return fail("动态不存在");
                }
                if (q.getOrDefault("content", "").trim().isEmpty()) {
                    return fail("评论内容不能为空");
                }
                v.addProperty("reply", v.get("reply").getAsInt() + 1);
                return ok(addComment(v.get("id").getAsString(), "0", q.get("content")));
            }
            case "member/replyComment": {
                JsonObject parent = findBy(comments, "id", q.get("id"));
                if (parent == null) {
                    return fail("评论不存在");
                }
                if (q.getOrDefault("content", "").trim().isEmpty()) {
                    return fail("评论内容不能为空");
                }
                parent.addProperty("replyCount", parent.get("replyCount").getAsInt() + 1);
                return ok(addComment(parent.get("aid").getAsString(), parent.get("id").getAsString(), q.get("content")));
            }
            case "member/getComment":
                return commentPage(q, "aid", q.get("aid"), true);
            case "member/getChildComment":
                return commentPage(q, "sid", q.get("pid"), false);
            case "member/dingComment":
                return dingComment(q);
            case "siteConfig/verifyCity":
                return verifyCity(q);
            default:
                return fail("未知的接口");
        }
    }

    /** Pages the videos in seed order, optionally starting after the video named by dynamicid. */
    private JsonObject tlist(Map<String, String> q) {
        List<JsonObject> source = videos;
        String cursor = q.getOrDefault("dynamicid", "");
        if (!cursor.isEmpty()) {
            int at = videos.indexOf(findBy(videos, "id", cursor));
            source = videos.subList(at + 1, videos.size());
        }
        JsonObject info = new JsonObject();
        List<JsonObject> items = page(source, q, info);
        JsonArray list = new JsonArray();
        for (JsonObject v : items) {
            JsonObject copy = v.deepCopy();
            copy.addProperty("isdz", likedByAnyone(v.get("id").getAsString()) ? 1 : 0);
            copy.addProperty("isfollow", followed.contains(v.get("userid").getAsString()) ? 1 : 0);
            list.add(copy);
        }
        info.addProperty("lastKey", items.isEmpty() ? "" : items.get(items.size() - 1).get("id").getAsString());
        info.add("list", list);
        return ok(info);
    }

    private boolean likedByAnyone(String videoId) {
        for (String key : videoLikes) {
            if (key.startsWith(videoId + "|")) {
                return true;
            }
        }
        return false;
    }

    private JsonObject fabulous(Map<String, String> q) {
        JsonObject v = findBy(videos, "id", q.get("did"));
        if (v == null) {
            return fail("动态不存在");
        }
        String key = v.get("id").getAsString() + "|" + q.getOrDefault("dzuid", "");
        boolean added = videoLikes.add(key);
        if (!added) {
            videoLikes.remove(key);
        }
        v.addProperty("up", Math.max(0, v.get("up").getAsInt() + (added ? 1 : -1)));
        v.addProperty("isdz", likedByAnyone(v.get("id").getAsString()) ? 1 : 0);
        return ok(GSON.toJsonTree(added ? "点赞成功" : "已取消点赞"));
    }

    private JsonObject addComment(String aid, String sid, String content) {
        JsonObject author = firstUser();
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextCommentId++));
        c.addProperty("aid", aid);
        c.addProperty("sid", sid);
        c.addProperty("userid", author.get("userid").getAsString());
        c.addProperty("username", author.get("username").getAsString());
        c.addProperty("content", content);
        c.addProperty("zan", 0);
        c.addProperty("isZan", 0);
        c.addProperty("replyCount", 0);
        c.addProperty("pubdate", String.valueOf(System.currentTimeMillis() / 1000));
        comments.add(c);
        return c.deepCopy();
    }

    /** Top-level comments of a video (newest first) or replies to a comment (oldest first). */
    private JsonObject commentPage(Map<String, String> q, String field, String value, boolean topLevel) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject c : comments) {
            boolean isTop = c.get("sid").getAsString().equals("0");
            if (c.get(field).getAsString().equals(value) && (!topLevel || isTop)) {
                if (topLevel) {
                    matches.add(0, c);
                } else {
                    matches.add(c);
                }
            }
        }
        JsonObject info = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject c : page(matches, q, info)) {
            list.add(c.deepCopy());
        }
        info.add("list", list);
        return ok(info);
    }

    private JsonObject dingComment(Map<String, String> q) {
        JsonObject c = findBy(comments, "id", q.get("id"));
        if (c == null) {
            return fail("评论不存在");
        }
        String id = c.get("id").getAsString();
        String type = q.getOrDefault("type", "");
        if (type.equals("add")) {
            if (!commentLikes.add(id)) {
                return fail("已经点过赞");
            }
            c.addProperty("zan", c.get("zan").getAsInt() + 1);
        } else if (type.equals("del")) {
            if (!commentLikes.remove(id)) {
                return fail("还没有点赞");
            }
            c.addProperty("zan", c.get("zan").getAsInt() - 1);
        } else {
            return fail("参数错误");
        }
        c.addProperty("isZan", commentLikes.contains(id) ? 1 : 0);
        return ok(GSON.toJsonTree("操作成功"));
    }

    private JsonObject complain(Map<String, String> q) {
        String aid = q.getOrDefault("aid", "");
        if (aid.isEmpty()) {
            return fail("参数错误");
        }
        JsonObject r = new JsonObject();
        for (String key : new String[] {"module", "aid", "type", "desc", "phone"}) {
            r.addProperty(key, q.getOrDefault(key, ""));
        }
        reports.add(r);
        return ok(GSON.toJsonTree("举报成功"));
    }

    private JsonObject verifyCity(Map<String, String> q) {
        String city = q.getOrDefault("city", "");
        String region = q.getOrDefault("region", "");
        for (JsonObject c : cities) {
            boolean match = city.isEmpty()
                    ? !region.isEmpty() && region.equals(c.get("province").getAsString())
                    : city.equals(c.get("city").getAsString());
            if (match) {
                JsonObject info = new JsonObject();
                info.add("cityid", c.get("cityid"));
                info.add("name", c.get("name"));
                info.add("domain", c.get("domain"));
                info.addProperty("url", "{site}/" + c.get("domain").getAsString());
                return ok(info);
            }
        }
        return fail("当前城市暂未开通分站");
    }

    /** Stores the Filedata part of a multipart body and answers in the uploader's format. */
    private JsonObject upload(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject answer = new JsonObject();
        String boundary = type == null ? null : headerParam(type, "boundary");
        if (boundary != null) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = Math.max(headEnd + 4, next - 2);
                String disposition = head.lines().filter(l -> l.toLowerCase().startsWith("content-disposition"))
                        .findFirst().orElse("");
                String filename = headerParam(disposition, "filename");
                if ("Filedata".equals(headerParam(disposition, "name")) && dataEnd > headEnd + 4) {
                    byte[] data = Arrays.copyOfRange(body, headEnd + 4, dataEnd);
                    String name = nextUploadId++ + "_" + new File(filename == null ? "file" : filename).getName();
                    uploads.put(name, data);
                    answer.addProperty("state", "SUCCESS");
                    answer.addProperty("url", url() + "/uploads/" + name);
                    answer.addProperty("name", name);
                    answer.addProperty("size", data.length);
                    return answer;
                }
                pos = next;
            }
        }
        answer.addProperty("state", "未选择上传文件");
        return answer;
    }

    private static String headerParam(String header, String param) {
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith(param + "=")) {
                String v = p.substring(param.length() + 1).trim();
                // A quoted value ends at its closing quote, as PHP reads it; what follows is dropped.
                int end = v.indexOf('"', 1);
                return v.startsWith("\"") && end > 0 ? v.substring(1, end) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Fills pageInfo into info and returns the requested slice of items. */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> q, JsonObject info) {
        int page = Math.max(1, toInt(q.get("page"), 1));
        int size = Math.max(1, toInt(q.get("pageSize"), 10));
        int total = items.size();
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("page", page);
        pageInfo.addProperty("pageSize", size);
        pageInfo.addProperty("totalPage", (total + size - 1) / size);
        pageInfo.addProperty("totalCount", total);
        info.add("pageInfo", pageInfo);
        int from = Math.min(total, (page - 1) * size);
        return items.subList(from, Math.min(total, from + size));
    }

    private static int toInt(String s, int fallback) {
        try {
            return s == null || s.isEmpty() ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JsonObject firstUser() {
        return users.get(0);
    }

    private static JsonObject findBy(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Decodes a query string; a repeated name keeps its last value, as PHP does. */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject ok(JsonElement info) {
        JsonObject o = new JsonObject();
        o.addProperty("state", 100);
        o.add("info", info);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("state", 101);
        o.addProperty("info", message);
        return o;
    }

    private void sendJson(HttpExchange ex, JsonElement body) throws IOException {
        String text = GSON.toJson(body).replace("{site}", url());
        send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
