// Part of the stand-in for the app's backend server, which can't be had:
// publishing (a project, or the settings' feedback), changing and deleting one's projects, and
// the user's own lists (published, liked, commented).
package standin;

import com.google.gson.Gson;

import java.util.Map;

import static standin.BackendServer.fail;
import static standin.BackendServer.ok;
import static standin.ContentApis.rows;

public class PublishApis {
    /** The project fields the publish form sends, by the names the detail reply gives them. */
    static final String[] FIELDS = { "title", "attr_profile", "attr_entName", "attr_province", "attr_city",
            "attr_financingStart", "attr_financingEnd", "attr_procover", "attr_type", "txt" };

    public static void register(BackendServer s) {
        Store st = s.store;
        // cid 100 is the settings' feedback (its text in txt); anything else publishes a project.
        s.apis.put("phoneService_save", r -> {
            Store.User me = st.user(r.param("token"));
            if (r.param("cid").equals("100")) {
                if (r.param("txt").trim().isEmpty()) return fail("意见不能为空");
                st.feedbacks.add(new Store.Feedback(me, r.param("txt")));
                return ok("提交成功");
            }
            if (r.param("title").trim().isEmpty()) return fail("项目名称不能为空");
            Store.Project p = new Store.Project();
            p.owner = me;
            set(p, r);
            st.add(p);
            return ok("发布成功");
        });
        // Changes the fields sent of the user's own project "Id".
        s.apis.put("phoneService_update", r -> {
            Store.Project p = own(st, r, r.param("Id"));
            if (r.params.containsKey("title") && r.param("title").trim().isEmpty()) return fail("项目名称不能为空");
            set(p, r);
            return ok("修改成功");
        });
        s.apis.put("phoneService_delete", r -> {
            if (!r.param("cid").equals("75")) return fail("cid错误");
            st.projects.remove(own(st, r, r.param("id")));
            return ok("删除成功");
        });

        s.apis.put("phoneUserCenterService_myPublishProj", r -> {
            Store.User me = st.user(r.param("token"));
            return rows(st, p -> p.owner == me, "0", r);
        });
        s.apis.put("phoneUserCenterService_myLikeProj", r -> {
            Store.User me = st.user(r.param("token"));
            return rows(st, p -> p.likes.contains(me), "0", r);
        });
        s.apis.put("phoneUserCenterService_myCommentProj", r -> {
            Store.User me = st.user(r.param("token"));
            return rows(st, p -> p.comments.stream().anyMatch(c -> c.user == me), "0", r);
        });
    }

    /** The project with the id, when it is the token user's. */
    private static Store.Project own(Store st, BackendServer.Request r, String id) throws Exception {
        Store.User me = st.user(r.param("token"));
        Store.Project p = st.project(id);
        if (p == null) throw new Exception("项目不存在");
        if (p.owner != me) throw new Exception("不是您发布的项目");
        return p;
    }

    /** Takes each project field the request holds; txt1 ([{"url":...}]) replaces the pictures. */
    private static void set(Store.Project p, BackendServer.Request r) throws Exception {
        for (String f : FIELDS) if (r.params.containsKey(f)) Store.Project.class.getField(f).set(p, r.param(f));
        if (!r.params.containsKey("txt1")) return;
        p.pics.clear();
        for (Map<?, ?> pic : new Gson().fromJson(r.param("txt1"), Map[].class)) p.pics.add((String) pic.get("url"));
    }
}
