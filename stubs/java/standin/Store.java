// Part of the stand-in for the app's backend server, which can't be had:
// the state the stand-in holds (users and their company requests, sms codes, tokens, messages,
// uploads, invoice checks).
package standin;

import java.util.List;
import java.util.Map;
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
}
