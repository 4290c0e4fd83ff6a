// Part of the stand-in for the app's backend server, which can't be had:
// the state the stand-in holds (users and their company requests, sms codes, tokens, messages,
// uploads, invoice checks, industries, projects, their likes and comments, subscriptions, feedback).
package standin;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store {
    public static class User {
        public String email, realname, phone, password, usertype = "1", token;
        public String entuserstate = "";
        public String address = "", introduction = "", job = "", entname = "", focus = "", pic = "";
        public int invNum;
        /** The company request the user sent, or null. */
        public EntRequest entRequest;

        /** The name others see. */
        public String name() { return realname != null && !realname.isEmpty() ? realname : email; }
    }

    /** A request to become a company user: the company, its contact and the certificate photos' URLs. */
    public static class EntRequest {
        public String entname, realname, phone, icurl, taxurl, orgcodeurl;
    }

    public static class Message {
        public final User from, to;
        public final String content;
        public final long time = System.currentTimeMillis();
        public boolean read;

        public Message(User from, User to, String content) { this.from = from; this.to = to; this.content = content; }
    }

    /** An invoice in the register and what the register says of it ("正常" for a real one). */
    public static class Invoice {
        public String code, number, status;
    }

    /** One invoice check a user made, with the verdict it got. */
    public static class InvoiceCheck {
        public final User user;
        public final String code, number, status;
        public long time = System.currentTimeMillis();

        public InvoiceCheck(User user, String code, String number, String status) {
            this.user = user; this.code = code; this.number = number; this.status = status;
        }
    }

    /** Users by e-mail. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Phone -> last sms code sent. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Token -> user. */
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    /** Messages between users, oldest first. */
    public final List<Message> messages = new CopyOnWriteArrayList<>();
    /** Stored uploads by name, served at /uploads/<name>. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** The invoices the stand-in judges by (the tax office's register can't be had). */
    public final List<Invoice> invoices = new CopyOnWriteArrayList<>();
    /** Invoice checks made, oldest first. */
    public final List<InvoiceCheck> invoiceChecks = new CopyOnWriteArrayList<>();
    /** Version the version check offers; null = no release. */
    public volatile String releaseVersion;

    /** The user whose e-mail or phone is the account, or null. */
    public User byAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        User u = users.get(account);
        return u != null ? u : byPhone(account);
    }

    public User byPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    public User byToken(String token) { return token == null ? null : tokens.get(token); }

    /** The token's user; an unknown or missing token is answered F "token错误" (the app then opens the login screen). */
    public User user(String token) throws Exception {
        User u = byToken(token);
        if (u == null) throw new Exception("token错误");
        return u;
    }

    // ---- content: industries, projects with their likes and comments, subscriptions ----

    public static class Industry {
        public int id;
        public String name, pic = "";
    }

    /** A project; the text fields carry the names the detail reply gives them. */
    public static class Project {
        public int id;
        public User owner;
        public long time = System.currentTimeMillis();
        public String title = "", attr_profile = "", attr_entName = "", attr_province = "", attr_city = "";
        /** Money range, in 10 000 yuan. */
        public String attr_financingStart = "", attr_financingEnd = "";
        /** Cover picture URL; industry names joined by ","; the description (HTML). */
        public String attr_procover = "", attr_type = "", txt = "";
        /** Picture URLs, and the dynamics, each {time, sj}. */
        public final List<String> pics = new CopyOnWriteArrayList<>();
        public final List<Map<String, String>> dynamics = new CopyOnWriteArrayList<>();
        public final Set<User> likes = ConcurrentHashMap.newKeySet();
        /** Oldest first. */
        public final List<Comment> comments = new CopyOnWriteArrayList<>();
    }

    public static class Comment {
        public final User user;
        public final String text;
        public long time = System.currentTimeMillis();

        public Comment(User user, String text) { this.user = user; this.text = text; }
    }

    public final List<Industry> industries = new CopyOnWriteArrayList<>();
    /** Oldest first. */
    public final List<Project> projects = new CopyOnWriteArrayList<>();
    /** The industries each user subscribes to. */
    public final Map<User, Set<Industry>> subscriptions = new ConcurrentHashMap<>();

    /** Adds the project under the next free id. */
    public synchronized Project add(Project p) {
        p.id = projects.isEmpty() ? 1 : projects.get(projects.size() - 1).id + 1;
        projects.add(p);
        return p;
    }

    public Project project(String id) {
        for (Project p : projects) if (String.valueOf(p.id).equals(id)) return p;
        return null;
    }

    /** The industry with this id or name, or null. */
    public Industry industry(String idOrName) {
        for (Industry i : industries) if (String.valueOf(i.id).equals(idOrName) || i.name.equals(idOrName)) return i;
        return null;
    }

    public Set<Industry> subscriptions(User u) { return subscriptions.computeIfAbsent(u, k -> ConcurrentHashMap.newKeySet()); }

    // ---- feedback from the settings ----

    /** Feedback a user sent from the settings. */
    public static class Feedback {
        public final User user;
        public final String text;
        public final long time = System.currentTimeMillis();

        public Feedback(User user, String text) { this.user = user; this.text = text; }
    }

    /** Feedback sent, oldest first. */
    public final List<Feedback> feedbacks = new CopyOnWriteArrayList<>();
}
