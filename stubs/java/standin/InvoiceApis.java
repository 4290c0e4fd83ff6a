// Part of the stand-in for the app's backend server, which can't be had:
// invoice checks, judged against stubs/data/invoices.json (the tax office's register can't be had), and their records.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.BackendServer.fail;
import static standin.BackendServer.withData;

public class InvoiceApis {
    static final String REGISTER = "stubs/data/invoices.json";

    public static void register(BackendServer s) throws IOException {
        Store st = s.store;
        try (Reader in = Files.newBufferedReader(Paths.get(REGISTER), StandardCharsets.UTF_8)) {
            List<Store.Invoice> invoices = new Gson().fromJson(in, new TypeToken<List<Store.Invoice>>() {}.getType());
            st.invoices.addAll(invoices);
        }
        // Judges the invoice by the register, uses up one of the user's checks and records it.
        s.apis.put("invoiceService_submit", r -> {
            Store.User me = st.user(r.param("token"));
            String code = r.param("preInvoiceCode"), number = r.param("preInvoceNum");
            if (me.invNum <= 0) return fail("发票鉴定次数已用完，请充值");
            me.invNum--;
            String status = "查无此票";
            for (Store.Invoice i : st.invoices) {
                if (i.code.equals(code) && i.number.equals(number)) status = i.status;
            }
            Store.InvoiceCheck check = new Store.InvoiceCheck(me, code, number, status);
            st.invoiceChecks.add(check);
            return withData(row(check));
        });
        // The user's checks, newest first, each with the day group it falls in.
        s.apis.put("invoiceService_list", r -> {
            Store.User me = st.user(r.param("token"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.InvoiceCheck c : st.invoiceChecks) {
                if (c.user == me) rows.add(0, row(c));
            }
            return MessageApis.page(rows, r, false);
        });
    }

    static Map<String, Object> row(Store.InvoiceCheck c) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("preInvoiceCode", c.code);
        row.put("preInvoceNum", c.number);
        row.put("checkStatus", c.status);
        row.put("date", MessageApis.time(c.time));
        row.put("mod_type", modType(c.time));
        return row;
    }

    /** 1 today, 2 yesterday, 3 within the week before, 4 older. */
    static int modType(long millis) {
        long days = ChronoUnit.DAYS.between(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now());
        return days <= 0 ? 1 : days == 1 ? 2 : days <= 7 ? 3 : 4;
    }
}
