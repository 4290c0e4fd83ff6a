// Part of the stand-in for the app's backend server, which can't be had:
// the user centre (the user's page, personal and company details, their changes, the company request).
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import static standin.BackendServer.fail;
import static standin.BackendServer.ok;
import static standin.BackendServer.withData;

public class UserCenterApis {
    /** The details modifyPerInfo changes, as the app names them. */
    static final String[] FIELDS = { "realname", "introduction", "address", "entname", "job", "focus", "pic" };

    public static void register(BackendServer s) {
        Store st = s.store;
        s.apis.put("phoneUserCenterService_userCenter", r -> {
            Store.User u = st.user(r.param("token"));
            Map<String, Object> d = details(u, "address", "introduction", "realname", "pic");
            d.put("usertype", u.usertype);
            d.put("invNum", u.invNum);
            return withData(d);
        });
        s.apis.put("phoneUserCenterService_personalInfo", r -> {
            Store.User u = st.user(r.param("token"));
            return withData(details(u, "address", "realname", "introduction", "entname", "job", "pic"));
        });
        s.apis.put("phoneUserCenterService_entInfo", r -> {
            Store.User u = st.user(r.param("token"));
            if (u.entuserstate.isEmpty()) return fail("未申请企业用户");
            return withData(details(u, "address", "entname", "introduction", "realname", "job", "entuserstate", "pic"));
        });
        s.apis.put("phoneUserCenterService_modifyPerInfo", r -> {
            Store.User u = st.user(r.param("token"));
            boolean changed = false;
            for (String f : FIELDS) {
                if (r.params.containsKey(f)) {
                    u.getClass().getField(f).set(u, r.param(f));
                    changed = true;
                }
            }
            return changed ? ok("修改成功") : fail("没有要修改的资料");
        });
        // The request waits for review ("01"); the company name becomes the user's.
        s.apis.put("phoneUserCenterService_requestEntUser", r -> {
            Store.User u = st.user(r.param("token"));
            if (r.param("entname").isEmpty() || r.param("realname").isEmpty() || r.param("phone").isEmpty())
                return fail("企业名称、联系人和手机不能为空");
            Store.EntRequest e = new Store.EntRequest();
            e.entname = r.param("entname");
            e.realname = r.param("realname");
            e.phone = r.param("phone");
            e.icurl = r.param("icurl");
            e.taxurl = r.param("taxurl");
            e.orgcodeurl = r.param("orgcodeurl");
            u.entRequest = e;
            u.entname = e.entname;
            u.entuserstate = "01";
            u.usertype = "2";
            return ok("申请已提交");
        });
    }

    /** The user's named details; empty ones are left out, so the app shows its "no value" text. */
    static Map<String, Object> details(Store.User u, String... names) throws Exception {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String n : names) {
            Object v = u.getClass().getField(n).get(u);
            if (v != null && !v.toString().isEmpty()) d.put(n, v);
        }
        return d;
    }
}
