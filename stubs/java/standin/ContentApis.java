// Part of the stand-in for the app's backend server, which can't be had:
// projects (home lists, search, categories, details, likes, comments) and industry subscriptions.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static standin.BackendServer.fail;
import static standin.BackendServer.ok;
import static standin.BackendServer.withData;

public class ContentApis {
    private static final Gson gson = new Gson();

    /** Registers the calls and reads the seed data; call once the server has its address. */
    public static void register(BackendServer s) throws IOException {
        Store st = s.store;
        seed(s, new File(System.getProperty("welvito.data", "stubs/data/projects.json")));

        s.apis.put("phoneSearchService_indexrecommend", r -> rows(st, p -> true, "0", r));
        // The banner: the two most liked projects.
        s.apis.put("phoneSearchService_recommend", r -> {
            List<Store.Project> ps = sorted(st, p -> true, "1");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Project p : ps.subList(0, Math.min(2, ps.size()))) rows.add(row(p, reader(st, r)));
            return withData(rows);
        });
        s.apis.put("phoneSearchService_search", r -> {
            String k = r.param("keyword").toLowerCase(Locale.ROOT);
            if (k.isEmpty()) return fail("请输入关键字");
            return rows(st, p -> (p.title + " " + p.attr_profile + " " + p.attr_entName + " " + p.attr_type)
                    .toLowerCase(Locale.ROOT).contains(k), "0", r);
        });
        // industryId is the industry's id or name (the app sends the name); type 0 time, 1 likes, 2 comments.
        s.apis.put("phoneSearchService_categorylist", r -> {
            Store.Industry i = st.industry(r.param("industryId"));
            if (i == null) return fail("行业不存在");
            return rows(st, p -> industries(p).contains(i.name), r.param("type"), r);
        });

        s.apis.put("phoneSubscribeService_subscribeindustry", r -> {
            Store.User me = reader(st, r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Industry i : st.industries) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", i.id);
                row.put("name", i.name);
                row.put("pic", i.pic);
                row.put("isSubscribe", me != null && st.subscriptions(me).contains(i) ? "1" : "0");
                rows.add(row);
            }
            return withData(rows);
        });
        // type 0 subscribes, 1 cancels; id is one industry id or several joined by "_".
        s.apis.put("phoneSubscribeService_subscribe", r -> {
            Set<Store.Industry> subs = st.subscriptions(st.user(r.param("token")));
            String type = r.param("type");
            if (!type.equals("0") && !type.equals("1")) return fail("type错误");
            List<Store.Industry> chosen = new ArrayList<>();
            for (String id : r.param("id").split("_")) {
                Store.Industry i = st.industry(id);
                if (i == null) return fail("行业不存在");
                chosen.add(i);
            }
            if (type.equals("0")) subs.addAll(chosen);
            else subs.removeAll(chosen);
            return ok(type.equals("0") ? "订阅成功" : "取消订阅成功");
        });
        // Projects in the industries the user subscribes to; none without a login.
        s.apis.put("phoneSubscribeService_subscribeSearch", r -> {
            Store.User me = r.param("token").isEmpty() ? null : st.user(r.param("token"));
            Set<Store.Industry> subs = me == null ? Collections.<Store.Industry>emptySet() : st.subscriptions(me);
            return rows(st, p -> subs.stream().anyMatch(i -> industries(p).contains(i.name)), "0", r);
        });

        // itemId 16 likes, 17 takes the like back.
        s.apis.put("phoneService_score", r -> {
            Store.User me = st.user(r.param("token"));
            Store.Project p = project(st, r);
            if (r.param("itemId").equals("16")) p.likes.add(me);
            else if (r.param("itemId").equals("17")) p.likes.remove(me);
            else return fail("itemId错误");
            return ok(p.likes.contains(me) ? "已喜欢" : "已取消喜欢");
        });
        s.apis.put("phoneTrzService_view", r -> {
            Store.Project p = project(st, r);
            Store.User me = reader(st, r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", p.id);
            d.put("title", p.title);
            d.put("attr_profile", p.attr_profile);
            d.put("attr_entName", p.attr_entName);
            d.put("attr_province", p.attr_province);
            d.put("attr_city", p.attr_city);
            d.put("attr_financingStart", p.attr_financingStart);
            d.put("attr_financingEnd", p.attr_financingEnd);
            d.put("attr_procover", p.attr_procover);
            d.put("attr_type", p.attr_type);
            d.put("txt", p.txt);
            List<Map<String, String>> pics = new ArrayList<>();
            for (String url : p.pics) pics.add(Collections.singletonMap("url", url));
            d.put("txt1", gson.toJson(pics)); // txt1 and txt2 are JSON text inside the reply
            d.put("txt2", gson.toJson(p.dynamics));
            d.put("scoreLove", String.valueOf(me != null && p.likes.contains(me)));
            d.put("praisenum", p.likes.size());
            d.put("commentnum", p.comments.size());
            d.put("userName", p.owner.email);
            d.put("sortDate", MessageApis.time(p.time));
            return withData(d);
        });
        // Newest first.
        s.apis.put("phoneTrzService_commentList", r -> {
            Store.Project p = project(st, r);
            if (p.comments.isEmpty()) return fail("暂无评论");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Comment c : p.comments) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("createUserUrl", c.user.pic);
                row.put("createUserName", c.user.name());
                row.put("text", c.text);
                row.put("createTime", String.valueOf(c.time));
                rows.add(0, row);
            }
            return MessageApis.page(rows, r, false);
        });
        s.apis.put("phoneService_comment", r -> {
            Store.User me = st.user(r.param("token"));
            Store.Project p = project(st, r);
            if (r.param("text").trim().isEmpty()) return fail("评论内容不能为空");
            p.comments.add(new Store.Comment(me, r.param("text")));
            return ok("评论成功");
        });
    }

    /** A project as the list rows show it (home lists, search, categories, the user's own lists). */
    static Map<String, Object> row(Store.Project p, Store.User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("title", p.title);
        m.put("content", p.attr_profile);
        m.put("pic", p.attr_procover);
        m.put("category", industries(p));
        m.put("commentnum", p.comments.size());
        m.put("praisenum", p.likes.size());
        m.put("scoreLove", String.valueOf(me != null && p.likes.contains(me)));
        return m;
    }

    /** The page asked for of the projects that match, as rows, sorted by the order code (see sorted). */
    static Map<String, Object> rows(Store st, Predicate<Store.Project> match, String order, BackendServer.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Project p : sorted(st, match, order)) rows.add(row(p, reader(st, r)));
        return MessageApis.page(rows, r, false);
    }

    /** Newest first; order "1" puts the most liked first, "2" the most commented. */
    static List<Store.Project> sorted(Store st, Predicate<Store.Project> match, String order) {
        List<Store.Project> ps = new ArrayList<>();
        for (Store.Project p : st.projects) if (match.test(p)) ps.add(p);
        ps.sort(Comparator.comparingLong((Store.Project p) -> p.time).thenComparingInt(p -> p.id).reversed());
        if (order.equals("1")) ps.sort(Comparator.comparingInt((Store.Project p) -> p.likes.size()).reversed());
        if (order.equals("2")) ps.sort(Comparator.comparingInt((Store.Project p) -> p.comments.size()).reversed());
        return ps;
    }

    static List<String> industries(Store.Project p) {
        List<String> names = new ArrayList<>();
        for (String n : p.attr_type.split(",")) if (!n.trim().isEmpty()) names.add(n.trim());
        return names;
    }

    /** The token's user, or null: anyone may read projects. */
    static Store.User reader(Store st, BackendServer.Request r) { return st.byToken(r.param("token")); }

    static Store.Project project(Store st, BackendServer.Request r) throws Exception {
        Store.Project p = st.project(r.param("id"));
        if (p == null) throw new Exception("项目不存在");
        return p;
    }

    // ---- seed data ----

    /**
     * Reads the users, industries and projects of the seed file. A project's owner ("userName"),
     * likes ("likedBy") and comments ("commentList") name users by e-mail; pictures are files in images/
     * beside it, served at /uploads/<file name>.
     */
    static void seed(BackendServer s, File file) throws IOException {
        Store st = s.store;
        File images = new File(file.getParentFile(), "images");
        JsonObject root;
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : root.getAsJsonArray("users")) {
            Store.User u = gson.fromJson(e, Store.User.class);
            st.users.put(u.email, u);
        }
        for (JsonElement e : root.getAsJsonArray("industries")) {
            Store.Industry i = gson.fromJson(e, Store.Industry.class);
            i.pic = picture(s, images, i.pic);
            st.industries.add(i);
        }
        for (JsonElement e : root.getAsJsonArray("projects")) {
            JsonObject o = e.getAsJsonObject();
            Store.Project p = gson.fromJson(o, Store.Project.class);
            p.owner = st.users.get(o.get("userName").getAsString());
            p.time = time(o.get("date").getAsString());
            p.attr_procover = picture(s, images, p.attr_procover);
            for (int k = 0; k < p.pics.size(); k++) p.pics.set(k, picture(s, images, p.pics.get(k)));
            for (JsonElement like : o.getAsJsonArray("likedBy")) p.likes.add(st.users.get(like.getAsString()));
            for (JsonElement c : o.getAsJsonArray("commentList")) {
                JsonObject co = c.getAsJsonObject();
                Store.Comment comment = new Store.Comment(st.users.get(co.get("user").getAsString()), co.get("text").getAsString());
                comment.time = time(co.get("date").getAsString());
                p.comments.add(comment);
            }
            st.add(p);
        }
    }

    /** Puts the image file among the uploads; its URL. */
    private static String picture(BackendServer s, File dir, String name) throws IOException {
        if (name.isEmpty()) return "";
        s.store.uploads.put(name, Files.readAllBytes(new File(dir, name).toPath()));
        return s.baseUrl() + "uploads/" + name;
    }

    private static long time(String text) throws IOException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException e) {
            throw new IOException("bad date " + text, e);
        }
    }
}
