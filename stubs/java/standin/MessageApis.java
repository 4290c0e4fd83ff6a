// Part of the stand-in for the app's backend server, which can't be had:
// messages between users (send, the list of conversations, one conversation).
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.BackendServer.fail;
import static standin.BackendServer.ok;

public class MessageApis {
    static final int PAGE_SIZE = 10;

    public static void register(BackendServer s) {
        Store st = s.store;
        s.apis.put("phoneMessageService_send", r -> {
            Store.User me = st.user(r.param("token")), to = st.byAccount(r.param("account"));
            if (to == null) return fail("用户不存在");
            st.messages.add(new Store.Message(me, to, r.param("msgContent")));
            return ok("发送成功");
        });
        // One row per user this user has exchanged messages with, latest conversation first.
        s.apis.put("phoneMessageService_list", r -> {
            Store.User me = st.user(r.param("token"));
            Map<Store.User, Map<String, Object>> rows = new LinkedHashMap<>();
            for (Store.Message m : st.messages) {
                if (m.from != me && m.to != me) continue;
                Store.User other = m.from == me ? m.to : m.from;
                Map<String, Object> row = rows.remove(other);
                if (row == null) {
                    row = new LinkedHashMap<>();
                    row.put("id", other.email);
                    row.put("name", other.name());
                    row.put("pic", other.pic);
                    row.put("noReadCount", 0);
                }
                row.put("lastMsg", m.content);
                row.put("time", time(m.time));
                if (m.to == me && !m.read) row.put("noReadCount", (Integer) row.get("noReadCount") + 1);
                rows.put(other, row);
            }
            List<Map<String, Object>> list = new ArrayList<>(rows.values());
            java.util.Collections.reverse(list);
            return page(list, r, false);
        });
        // The conversation with the user id; page 1 is the newest messages, each page oldest first.
        s.apis.put("phoneMessageService_dialog", r -> {
            Store.User me = st.user(r.param("token")), other = st.byAccount(r.param("id"));
            if (other == null) return fail("用户不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Message m : st.messages) {
                if (!(m.from == me && m.to == other || m.from == other && m.to == me)) continue;
                if (m.to == me) m.read = true;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("type", m.from == other ? "1" : "0");
                row.put("content", m.content);
                row.put("time", time(m.time));
                row.put("pic", m.from.pic);
                list.add(row);
            }
            Map<String, Object> reply = page(list, r, true);
            reply.put("account", other.email);
            return reply;
        });
    }

    /** The page asked for of rows, with maxpage; fromEnd counts pages back from the last row. */
    static Map<String, Object> page(List<Map<String, Object>> rows, BackendServer.Request r, boolean fromEnd) {
        int maxpage = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = r.param("page").isEmpty() ? 1 : Integer.parseInt(r.param("page"));
        int from = (page - 1) * PAGE_SIZE, to = Math.min(rows.size(), from + PAGE_SIZE);
        List<Map<String, Object>> part = new ArrayList<>();
        if (from < rows.size()) {
            part = fromEnd ? rows.subList(rows.size() - to, rows.size() - from) : rows.subList(from, to);
        }
        Map<String, Object> reply = ok("查询成功");
        reply.put("maxpage", String.valueOf(maxpage));
        reply.put("data", new ArrayList<>(part));
        return reply;
    }

    static String time(long millis) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis)); }
}
