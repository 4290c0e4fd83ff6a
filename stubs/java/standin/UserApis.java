// Part of the stand-in for the app's backend server, which can't be had:
// the login library's calls (sms code, register, login, password reset and change).
package standin;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static standin.BackendServer.fail;
import static standin.BackendServer.ok;

public class UserApis {
    private static final Random random = new Random();

    public static void register(BackendServer s) {
        Store st = s.store;
        s.apis.put("phoneUserService_getSmsValidCode", r -> {
            String phone = r.param("phone");
            if (phone.isEmpty()) return fail("手机号不能为空");
            String code = String.format("%06d", random.nextInt(1000000)); // no sms gateway: the code goes back in the reply
            st.codes.put(phone, code);
            Map<String, Object> m = ok("验证码已发送");
            m.put("data", code);
            return m;
        });
        s.apis.put("phoneUserService_register", r -> {
            String phone = r.param("phone"), email = r.param("username");
            if (!r.param("code").equals(st.codes.get(phone))) return fail("验证码错误");
            if (st.byAccount(email) != null || st.byAccount(phone) != null) return fail("用户已存在");
            Store.User u = new Store.User();
            u.email = email;
            u.phone = phone;
            u.realname = r.param("realname");
            u.password = r.param("password");
            if (!r.param("usertype").isEmpty()) u.usertype = r.param("usertype");
            st.users.put(email, u);
            return ok("注册成功");
        });
        s.apis.put("phoneUserService_login", r -> {
            Store.User u = st.byAccount(r.param("account"));
            if (u == null || !r.param("password").equals(u.password)) return fail("用户名或密码错误");
            u.token = randomKey();
            st.tokens.put(u.token, u);
            Map<String, Object> m = ok("登录成功");
            m.put("token", u.token);
            m.put("tokenkey", randomKey());
            m.put("tokenTimeout", "7200");
            m.put("time", String.valueOf(System.currentTimeMillis()));
            m.put("entuserstate", u.entuserstate);
            return m;
        });
        s.apis.put("phoneUserService_retrievePWD", r -> {
            String phone = r.param("phone");
            if (!r.param("code").equals(st.codes.get(phone))) return fail("验证码错误");
            Store.User u = st.byPhone(phone);
            if (u == null) return fail("用户不存在");
            u.password = r.param("new_password");
            return ok("设置成功");
        });
        s.apis.put("phoneUserService_modifyPWD", r -> {
            Store.User u = st.user(r.param("token"));
            if (!r.param("password").equals(u.password)) return fail("原密码错误");
            u.password = r.param("new_password");
            return ok("修改成功");
        });
    }

    static String randomKey() { return UUID.randomUUID().toString().replace("-", ""); }
}
