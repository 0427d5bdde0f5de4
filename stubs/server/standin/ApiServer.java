/*
 * Stand-in for the web API that the Android app com.velvarix.android.abilectsp calls.
 *
 * This is NOT the real service. It is a small in-memory imitation used by the tests and by the
 * start scripts, so the app can be exercised where the real backend cannot be reached. It keeps
 * its own state (loaded from a plain-text seed file, see stubs/server/seed.txt) and really does
 * the work each endpoint implies: registrations, OTP checks, logins, password changes, bookings,
 * assignments, invoices, chat comments. Nothing is persisted; every start begins from the seed.
 *
 * It answers the paths /supplierapi/<Name> and /api/<Name> on HTTPS port 443,
 * whatever the Host header says (the app's hosts are all mapped to 127.0.0.1).
 * Requests are form-encoded (body and/or query string); answers are JSON whose values are strings.
 * Anything a real service would send by SMS is written to the output stream as one line:
 *     SMS to <mobile>: code <digits>
 *
 * Run alone (JDK 17, no libraries):
 *     java stubs/server/standin/ApiServer.java [seedFile] [keystore.p12] [password]
 * Defaults: stubs/server/seed.txt, target/standin.p12 (made by the build), changeit.
 * In-process (tests): ApiServer s = ApiServer.start(seed, keystore, password, out); ... s.stop();
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    /** One endpoint: form parameters in, status code and JSON body out. */
    interface Handler { Resp handle(Map<String, String> p); }

    record Resp(int code, Object body) {}

    /** Thrown by handlers; becomes {"status":"false","message":...} with the given HTTP code. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** Columns of each table (seed rows and new rows get "" for columns they leave out). */
    static final Map<String, String[]> SCHEMA = new LinkedHashMap<>();
    static {
        table("country", "country_id country_name");
        table("city", "city_id city_name country_id");
        table("service", "services_id services_name");
        table("supplier", "supplier_id supplier_type supplier_fname supplier_email supplier_password"
                + " supplier_mobile supplier_countrycode supplier_phone supplier_company supplier_employee"
                + " supplier_aboutus supplier_dob supplier_lang supplier_nationality suppad_address"
                + " suppad_zipcode suppad_country suppad_city");
        table("supplierservice", "supps_id supps_suplier_id services_id service_unit service_rate"
                + " service_vat currency_code");
        table("individual", "individual_id individual_supplier_id individual_fname individual_lname"
                + " individual_email individual_password country_code individual_mobile individual_experience"
                + " individual_address individual_zipcode individual_country individual_city");
        table("customer", "customer_id customer_fname customer_email customer_mobile");
        table("booking", "booking_id booking_uid booking_customer_id booking_supplier_id booking_date"
                + " booking_startdate booking_starttime booking_status booking_confirm latitude longitude"
                + " service_name booking_address assign_to");
        table("invoice", "invoice_id invoice_bookingid invoice_name invoice_price invoice_duration"
                + " invoice_sunit invoice_total invoice_addcomnt invoice_addamt invoice_discomnt invoice_disamt"
                + " invoice_vatrate invoice_vatamt invoice_currency invoice_gtotal");
        table("comment", "comments_id booking_id customer_id customer_msg supplier_id supplier_msg individual_id");
        // Registrations waiting for OTP / company details (never seeded).
        table("pending", "sup_temp_id sup_name sup_dob sup_email sup_phone sup_mobile countrycode sup_lang"
                + " sup_address sup_country sup_city sup_password sup_zipcode sup_nationality otp verified"
                + " supplier_id supplier_type");
    }

    private static void table(String name, String columns) { SCHEMA.put(name, columns.split(" ")); }

    private final Map<String, List<Map<String, String>>> db = new LinkedHashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> photoIds = new HashMap<>();
    private final Map<String, byte[]> addressIds = new HashMap<>();
    private final Map<String, String> supplierResetCodes = new HashMap<>();   // lower-case email -> code
    private final Map<String, String> individualResetCodes = new HashMap<>();
    private final Random random = new Random();
    private final PrintStream out;
    private HttpsServer https;
    private ExecutorService pool;

    private ApiServer(PrintStream out) {
        this.out = out;
        for (String t : SCHEMA.keySet()) db.put(t, new ArrayList<>());
        routes();
    }

    // ------------------------------------------------------------------ lifecycle

    /** Loads fresh state from the seed and serves it on HTTPS 443. */
    public static ApiServer start(Path seed, Path keystoreP12, char[] password, PrintStream out) throws Exception {
        ApiServer s = new ApiServer(out);
        s.load(seed);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystoreP12)) { ks.load(in, password); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        });
        try {
            s.https = HttpsServer.create(new InetSocketAddress(443), 0);
        } catch (IOException e) {
            s.stop();
            throw e;
        }
        s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.https.createContext("/", s::exchange);
        s.https.setExecutor(s.pool);
        s.https.start();
        return s;
    }

    /** Stops the listener at once and frees the port. */
    public void stop() {
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** Uploaded photo ID (decoded bytes) of an individual, or null. */
    public synchronized byte[] photoIdBytes(String individualId) { return photoIds.get(individualId); }

    /** Uploaded address proof (decoded bytes) of an individual, or null. */
    public synchronized byte[] addressIdBytes(String individualId) { return addressIds.get(individualId); }

    public static void main(String[] args) throws Exception {
        Path seed = Path.of(args.length > 0 ? args[0] : "stubs/server/seed.txt");
        Path keystore = Path.of(args.length > 1 ? args[1] : "target/standin.p12");
        String password = args.length > 2 ? args[2] : "changeit";
        start(seed, keystore, password.toCharArray(), System.out);
        System.out.println("stand-in API listening on 443");
    }

    // ------------------------------------------------------------------ seed

    private void load(Path seed) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            n++;
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|", -1);
            if (!SCHEMA.containsKey(parts[0])) throw new IllegalArgumentException(seed + ":" + n + ": unknown table " + parts[0]);
            Map<String, String> values = new HashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                String col = eq < 0 ? parts[i] : parts[i].substring(0, eq);
                if (!List.of(SCHEMA.get(parts[0])).contains(col.strip()))
                    throw new IllegalArgumentException(seed + ":" + n + ": unknown column " + col + " of " + parts[0]);
                values.put(col.strip(), eq < 0 ? "" : parts[i].substring(eq + 1));
            }
            insert(parts[0], null, values);
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void exchange(HttpExchange ex) {
        int code = 500;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Resp resp;
            Handler h = routes.get(path);
            if (h == null) {
                resp = new Resp(404, r("status", "false", "message", "Not found: " + path));
            } else try {
                Map<String, String> p = new LinkedHashMap<>();
                try {
                    form(ex.getRequestURI().getRawQuery(), p);
                    form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                } catch (IllegalArgumentException e) {   // malformed %-escape
                    throw new Fail(400, "Malformed form data");
                }
                synchronized (this) { resp = h.handle(p); }
            } catch (Fail f) {
                resp = new Resp(f.code, r("status", "false", "message", f.getMessage()));
            }
            code = resp.code();
            byte[] bytes = json(resp.body()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        } catch (Exception e) {
            out.println("stand-in: error " + e);
            try { ex.sendResponseHeaders(500, -1); } catch (IOException ignored) { }
        } finally {
            out.println("stand-in: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + code);
            ex.close();
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isBlank()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, o);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object o) {
        if (o instanceof Map<?, ?> m) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                sep = ",";
                writeString(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection<?> c) {
            sb.append('[');
            String sep = "";
            for (Object x : c) {
                sb.append(sep);
                sep = ",";
                writeJson(sb, x);
            }
            sb.append(']');
        } else if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            writeString(sb, o.toString());
        }
    }

    private static void writeString(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                case '\b' -> sb.append("\\b");
                case '\f' -> sb.append("\\f");
                default -> {
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
            }
        }
        sb.append('"');
    }

    // ------------------------------------------------------------------ small helpers

    /** An ordered JSON object from key, value, key, value... */
    static Map<String, Object> r(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Resp ok(Object... kv) { return new Resp(200, r(kv)); }

    static String req(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null) throw new Fail(400, "Missing " + key);
        return v;
    }

    private List<Map<String, String>> rows(String table) { return db.get(table); }

    private Map<String, String> find(String table, String col, String value) {
        if (value == null) return null;
        for (Map<String, String> row : rows(table)) if (value.equals(row.get(col))) return row;
        return null;
    }

    private List<Map<String, String>> where(String table, String col, String value) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> row : rows(table)) if (row.get(col).equals(value)) list.add(row);
        return list;
    }

    /** Adds a row with every schema column; idCol (if given) gets max(id)+1. */
    private Map<String, String> insert(String table, String idCol, Map<String, String> values) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String c : SCHEMA.get(table)) row.put(c, values.getOrDefault(c, ""));
        if (idCol != null) {
            long max = 0;
            for (Map<String, String> other : rows(table)) {
                try { max = Math.max(max, Long.parseLong(other.get(idCol))); } catch (NumberFormatException ignored) { }
            }
            row.put(idCol, String.valueOf(max + 1));
        }
        rows(table).add(row);
        return row;
    }

    /** Copies the given keys of p (those present) into the row. */
    private static void update(Map<String, String> row, Map<String, String> p, String... keys) {
        for (String k : keys) if (p.containsKey(k)) row.put(k, p.get(k));
    }

    private static Map<String, Object> pick(Map<String, String> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, row.getOrDefault(k, ""));
        return m;
    }

    private Map<String, String> supplierByEmail(String email) {
        for (Map<String, String> s : rows("supplier")) if (s.get("supplier_email").equalsIgnoreCase(email.strip())) return s;
        return null;
    }

    private Map<String, String> individualByEmail(String email) {
        for (Map<String, String> i : rows("individual")) if (i.get("individual_email").equalsIgnoreCase(email.strip())) return i;
        return null;
    }

    /** A booking by its numeric id or by its UID (the app sends either, depending on the screen). */
    private Map<String, String> booking(String idOrUid) {
        Map<String, String> b = find("booking", "booking_id", idOrUid == null ? null : idOrUid.strip());
        return b != null ? b : find("booking", "booking_uid", idOrUid == null ? null : idOrUid.strip());
    }

    private String code() { return String.valueOf(1000 + random.nextInt(9000)); }

    private void sms(String mobile, String code) { out.println("SMS to " + mobile + ": code " + code); }

    private static String digits(String s) { return s == null ? "" : s.replaceAll("[^0-9]", ""); }

    /** Whether the number typed in (with its country code) is the account's mobile number. */
    private static boolean sameMobile(String accountCode, String accountMobile, String code, String mobile) {
        String typed = digits(mobile), account = digits(accountMobile);
        if (typed.isEmpty()) return false;
        return account.replaceFirst("^0+", "").equals(typed.replaceFirst("^0+", ""))
                || digits(accountCode + accountMobile).equals(digits(code + mobile))
                || account.equals(digits(code + mobile));
    }

    /** A money figure stored the way an integer column would: "60.0" -> "60", "12.5" -> "13". */
    private static String whole(Map<String, String> p, String key) {
        try {
            return new BigDecimal(req(p, key).strip()).setScale(0, RoundingMode.HALF_UP).toBigInteger().toString();
        } catch (NumberFormatException e) {
            throw new Fail(400, key + " must be a number");
        }
    }

    private static byte[] base64(String s, String what) {
        try {
            byte[] bytes = Base64.getDecoder().decode(s.replace(' ', '+').replaceAll("[\\r\\n\\t]", ""));
            if (bytes.length == 0) throw new IllegalArgumentException();
            return bytes;
        } catch (IllegalArgumentException e) {
            throw new Fail(400, what + " is not valid base64 image data");
        }
    }

    // ------------------------------------------------------------------ row shapes

    private Map<String, Object> supplierDetails(Map<String, String> s) {
        return pick(s, "supplier_id", "supplier_fname", "supplier_email", "supplier_mobile", "supplier_phone",
                "supplier_company", "supplier_employee", "supplier_aboutus");
    }

    private Map<String, Object> individualDetails(Map<String, String> i) {
        Map<String, Object> m = new LinkedHashMap<>(i);
        m.remove("individual_password");
        m.put("individual_photo", "https://service.example/uploads/individual/" + i.get("individual_id") + ".jpg");
        return m;
    }

    /** A booking with its customer, assignee and invoice total joined in (all as strings). */
    private Map<String, Object> bookingRow(Map<String, String> b) {
        Map<String, Object> m = new LinkedHashMap<>(b);
        Map<String, String> c = find("customer", "customer_id", b.get("booking_customer_id"));
        Map<String, String> i = find("individual", "individual_id", b.get("assign_to"));
        Map<String, String> inv = find("invoice", "invoice_bookingid", b.get("booking_id"));
        m.put("customer_fname", c == null ? "" : c.get("customer_fname"));
        m.put("customer_email", c == null ? "" : c.get("customer_email"));
        m.put("customer_mobile", c == null ? "" : c.get("customer_mobile"));
        m.put("individual_fname", i == null ? "" : i.get("individual_fname"));
        m.put("individual_lname", i == null ? "" : i.get("individual_lname"));
        m.put("individual_mobile", i == null ? "" : i.get("individual_mobile"));
        m.put("invoice_gtotal", inv == null ? "" : inv.get("invoice_gtotal"));
        return m;
    }

    private List<Object> bookings(String col, String value, boolean completed) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : where("booking", col, value)) {
            if (b.get("booking_status").equals("Completed") == completed) list.add(bookingRow(b));
        }
        return list;
    }

    // ------------------------------------------------------------------ endpoints

    private void api(String name, Handler h) { routes.put("/api/" + name, h); }

    private void on(String name, Handler h) { routes.put("/supplierapi/" + name, h); }

    private void routes() {
        // ---- countries, cities, invoice view (customer API) ----
        api("allcountrylist", p -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> c : rows("country")) list.add(pick(c, "country_id", "country_name"));
            return ok("country", list);
        });
        api("allcitylist", p -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> c : where("city", "country_id", req(p, "country_id").strip())) list.add(pick(c, "city_id", "city_name"));
            return ok("city", list);
        });
        api("CustomerInvoiceView", p -> {
            if (!p.containsKey("booking_id") && !p.containsKey("booking_uid")) throw new Fail(400, "Missing booking_id");
            Map<String, String> b = find("booking", "booking_id", p.get("booking_id"));
            if (b == null) b = find("booking", "booking_uid", p.get("booking_uid"));
            Map<String, String> inv = b == null ? null : find("invoice", "invoice_bookingid", b.get("booking_id"));
            if (inv == null) return ok("status", "false", "message", "No invoice for this booking");
            return ok("status", "true", "invoiceview", List.of(new LinkedHashMap<>(inv)));
        });

        // ---- registration: pending supplier -> OTP -> freelancer or company ----
        on("SupplierapiRegister", p -> {
            for (String k : List.of("sup_name", "sup_email", "sup_mobile", "countrycode", "sup_password")) req(p, k);
            if (supplierByEmail(p.get("sup_email")) != null) throw new Fail(200, "Email already registered");
            Map<String, String> v = new HashMap<>();
            for (String k : SCHEMA.get("pending")) if (k.startsWith("sup_") && p.containsKey(k)) v.put(k, p.get(k));
            v.put("countrycode", p.get("countrycode"));
            v.put("otp", code());
            v.put("verified", "0");
            Map<String, String> pend = insert("pending", "sup_temp_id", v);
            sms(p.get("countrycode") + p.get("sup_mobile"), pend.get("otp"));
            return ok("status", "true", "supplier register", List.of(r("sup_temp_id", pend.get("sup_temp_id"))));
        });
        on("VerifyOTP", p -> {
            String code = req(p, "mobile_verification_code").strip();
            Map<String, String> pend = find("pending", "sup_temp_id", req(p, "sup_temp_id").strip());
            if (pend == null || !pend.get("otp").equals(code)) throw new Fail(400, "Invalid OTP");
            pend.put("verified", "1");
            return ok("status", "true", "message", "verified");
        });
        on("ResendOTP", p -> {
            Map<String, String> pend = find("pending", "sup_temp_id", req(p, "sup_temp_id").strip());
            if (pend == null) throw new Fail(400, "Unknown registration");
            pend.put("otp", code());
            sms(pend.get("countrycode") + pend.get("sup_mobile"), pend.get("otp"));
            return ok("status", "true", "message", "OTP sent");
        });
        on("FreelancerRegister", p -> {
            Map<String, String> s = convert(req(p, "sup_temp_id").strip(), "Individual");
            return ok("status", "true", "individual_reg", List.of(r("individual_id", s.get("supplier_id"))));
        });
        on("SupplierapiCompreg", p -> {
            String tempId = req(p, "sup_temp_id").strip();
            req(p, "supplier_company");
            Map<String, String> s = convert(tempId, "Business");
            update(s, p, "supplier_company", "supplier_phone", "supplier_aboutus", "supplier_employee");
            return ok("status", "true", "company_reg", List.of(r("supplier_id", s.get("supplier_id"))));
        });

        // ---- sign in ----
        on("loginsupplier", p -> supplierLogin(p, "Business"));
        on("loginindividual", p -> supplierLogin(p, "Individual"));
        on("loginindividualUnderSupplier", p -> {
            String email = req(p, "individual_email"), password = req(p, "individual_password");
            Map<String, String> i = individualByEmail(email);
            if (i == null || !i.get("individual_password").equals(password)) throw new Fail(200, "Invalid email or password");
            Map<String, String> s = find("supplier", "supplier_id", i.get("individual_supplier_id"));
            Map<String, Object> d = pick(i, "individual_id", "individual_fname", "individual_lname", "individual_mobile",
                    "individual_email", "individual_experience");
            d.put("individual_photo", individualDetails(i).get("individual_photo"));
            d.put("individual_supplier_id", i.get("individual_supplier_id"));
            d.put("supplier_company", s == null ? "" : s.get("supplier_company"));
            d.put("supplier_mobile", s == null ? "" : s.get("supplier_mobile"));
            d.put("supplier_email", s == null ? "" : s.get("supplier_email"));
            return ok("status", "true", "individual_details", List.of(d));
        });

        // ---- forgotten password: code by SMS, the code becomes the password ----
        on("SupplierForgotPassword", p -> {
            String mobile = req(p, "supplier_mobile"), cc = req(p, "country_code"), email = req(p, "supplier_email");
            Map<String, String> s = supplierByEmail(email);
            if (s == null || !sameMobile(s.get("supplier_countrycode"), s.get("supplier_mobile"), cc, mobile))
                throw new Fail(404, "No account with this email and mobile number");
            String code = code();
            supplierResetCodes.put(email.strip().toLowerCase(Locale.ROOT), code);
            sms(cc + mobile, code);
            return ok("status", "true", "message", "Code sent");
        });
        on("IndividualUnderSupplierForgotPassword", p -> {
            String mobile = req(p, "individual_mobile"), cc = req(p, "country_code"), email = req(p, "individual_email");
            Map<String, String> i = individualByEmail(email);
            if (i == null || !sameMobile(i.get("country_code"), i.get("individual_mobile"), cc, mobile))
                throw new Fail(404, "No account with this email and mobile number");
            String code = code();
            individualResetCodes.put(email.strip().toLowerCase(Locale.ROOT), code);
            sms(cc + mobile, code);
            return ok("status", "true", "message", "Code sent");
        });
        on("SupplierForgotPasswordUpdate", p -> {
            String code = req(p, "forgot_password").strip(), email = req(p, "supplier_email").strip().toLowerCase(Locale.ROOT);
            Map<String, String> s = supplierByEmail(email);
            if (s == null || !code.equals(supplierResetCodes.get(email))) throw new Fail(400, "Invalid code");
            supplierResetCodes.remove(email);
            s.put("supplier_password", code);
            return ok("status", "true", "message", "Password updated");
        });
        on("individualSupplierForgotPasswordUpdate", p -> {
            String code = req(p, "forgot_password").strip(), email = req(p, "individual_email").strip().toLowerCase(Locale.ROOT);
            Map<String, String> i = individualByEmail(email);
            if (i == null || !code.equals(individualResetCodes.get(email))) throw new Fail(400, "Invalid code");
            individualResetCodes.remove(email);
            i.put("individual_password", code);
            return ok("status", "true", "message", "Password updated");
        });

        // ---- change password ----
        on("businessChangePassword", p -> {
            String old = req(p, "old_password"), pw = req(p, "new_password");
            Map<String, String> s = find("supplier", "supplier_id", req(p, "supplierid").strip());
            if (s == null) throw new Fail(400, "Unknown supplier");
            if (!s.get("supplier_password").equals(old)) throw new Fail(400, "Old password is incorrect");
            if (pw.isEmpty()) throw new Fail(400, "New password is empty");
            s.put("supplier_password", pw);
            return ok("status", "true", "message", "Password changed");
        });
        on("indvidualChangePassword", p -> {
            String old = req(p, "old_password"), pw = req(p, "new_password");
            Map<String, String> i = find("individual", "individual_id", req(p, "individual_id").strip());
            if (i == null) throw new Fail(400, "Unknown individual");
            if (!i.get("individual_password").equals(old)) throw new Fail(400, "Old password is incorrect");
            if (pw.isEmpty()) throw new Fail(400, "New password is empty");
            i.put("individual_password", pw);
            return ok("status", "true", "message", "Password changed");
        });

        // ---- business profile ----
        on("businessUpdate", p -> {
            Map<String, String> s = find("supplier", "supplier_id", req(p, "supplier_id").strip());
            if (s == null) throw new Fail(400, "Unknown supplier");
            Map<String, String> other = p.containsKey("supplier_email") ? supplierByEmail(p.get("supplier_email")) : null;
            if (other != null && other != s) throw new Fail(400, "Email already in use");
            update(s, p, "supplier_fname", "supplier_mobile", "supplier_email", "supplier_aboutus", "suppad_country",
                    "suppad_city", "suppad_address", "suppad_zipcode", "supplier_employee", "supplier_phone", "supplier_company");
            return ok("status", "true", "message", "Profile updated");
        });
        on("getbusinessSupplier", p -> {
            Map<String, String> s = find("supplier", "supplier_id", req(p, "supplier_id").strip());
            List<Object> list = new ArrayList<>();
            if (s != null) {
                Map<String, Object> d = supplierDetails(s);
                d.putAll(pick(s, "suppad_address", "suppad_zipcode", "suppad_country", "suppad_city"));
                list.add(d);
            }
            return ok("business_details", list);
        });

        // ---- services ----
        on("servicecategory", p -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> s : rows("service")) list.add(pick(s, "services_id", "services_name"));
            return ok("servicecategory", list);
        });
        on("SupplierAddServices", p -> {
            String serviceId = req(p, "supps_services_id").strip(), supplierId = req(p, "supps_suplier_id").strip();
            req(p, "service_rate");
            if (find("service", "services_id", serviceId) == null) throw new Fail(400, "Unknown service");
            if (find("supplier", "supplier_id", supplierId) == null) throw new Fail(400, "Unknown supplier");
            Map<String, String> row = null;
            for (Map<String, String> x : where("supplierservice", "supps_suplier_id", supplierId))
                if (x.get("services_id").equals(serviceId)) row = x;
            if (row == null) row = insert("supplierservice", "supps_id", Map.of("supps_suplier_id", supplierId, "services_id", serviceId));
            update(row, p, "service_unit", "service_rate", "service_vat", "currency_code");
            return ok("status", "true", "message", "Service added");
        });
        on("ServicesofSupplier", p -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> x : where("supplierservice", "supps_suplier_id", req(p, "supplier_id").strip())) {
                Map<String, Object> m = pick(x, "supps_id", "services_id");
                Map<String, String> s = find("service", "services_id", x.get("services_id"));
                m.put("services_name", s == null ? "" : s.get("services_name"));
                m.putAll(pick(x, "service_unit", "service_rate", "service_vat", "currency_code"));
                list.add(m);
            }
            return ok("status", "true", "supplierservices", list);
        });

        // ---- individuals (employees) of a business ----
        on("AllIndivisualOfSupplier", p -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> i : where("individual", "individual_supplier_id", req(p, "supplier_id").strip()))
                list.add(pick(i, "individual_id", "individual_fname", "individual_lname", "individual_email", "individual_mobile"));
            return ok("supplierIndivisual", list);
        });
        on("getParticularIndividual", p -> {
            Map<String, String> i = find("individual", "individual_id", req(p, "individual_id").strip());
            return ok("particular_individual", i == null ? List.of() : List.of(individualDetails(i)));
        });
        on("BusinessServicesindreg", p -> {
            String supplierId = req(p, "individual_supplier_id").strip();
            for (String k : List.of("individual_fname", "individual_email", "individual_password")) req(p, k);
            Map<String, String> s = find("supplier", "supplier_id", supplierId);
            if (s == null || !s.get("supplier_type").equals("Business")) throw new Fail(400, "Unknown business supplier");
            if (p.get("individual_email").isBlank()) throw new Fail(400, "Email is empty");
            if (individualByEmail(p.get("individual_email")) != null) throw new Fail(400, "Email already registered");
            Map<String, String> v = new HashMap<>(p);
            v.put("individual_supplier_id", supplierId);
            v.put("individual_email", p.get("individual_email").strip());
            insert("individual", "individual_id", v);
            return ok("status", "true", "message", "Individual added");
        });
        on("ServicesindividualUpdate", p -> {
            Map<String, String> i = find("individual", "individual_id", req(p, "individual_id").strip());
            if (i == null) throw new Fail(400, "Unknown individual");
            Map<String, String> other = p.containsKey("individual_email") ? individualByEmail(p.get("individual_email")) : null;
            if (other != null && other != i) throw new Fail(400, "Email already in use");
            update(i, p, "individual_fname", "individual_lname", "individual_email", "individual_mobile", "individual_experience",
                    "individual_country", "individual_city", "individual_address", "individual_zipcode", "country_code");
            return ok("status", "true", "message", "Individual updated");
        });
        on("IndivisalPhotoidUnderSupplier", p -> {
            Map<String, String> i = find("individual", "individual_id", req(p, "individual_id").strip());
            if (i == null) throw new Fail(400, "Unknown individual");
            photoIds.put(i.get("individual_id"), base64(req(p, "individual_photoid"), "individual_photoid"));
            return ok("status", "true", "message", "Photo ID uploaded");
        });
        on("IndivisalAddressIdentityUnderSupplier", p -> {
            Map<String, String> i = find("individual", "individual_id", req(p, "individual_id").strip());
            if (i == null) throw new Fail(400, "Unknown individual");
            addressIds.put(i.get("individual_id"), base64(req(p, "individual_addressid"), "individual_addressid"));
            return ok("status", "true", "message", "Address proof uploaded");
        });

        // ---- bookings ----
        on("AllBookinglistSupplier", p -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> b : where("booking", "booking_supplier_id", req(p, "supplier_id").strip())) list.add(bookingRow(b));
            return ok("supplierbookingdetail", list);
        });
        on("lockBooking", p -> {
            Map<String, String> b = booking(req(p, "booking_id"));
            Map<String, String> s = find("supplier", "supplier_id", req(p, "supplier_id").strip());
            if (b == null) throw new Fail(400, "Unknown booking");
            if (s == null) throw new Fail(400, "Unknown supplier");
            if (!b.get("booking_supplier_id").isEmpty()) throw new Fail(200, "Booking already taken");
            b.put("booking_supplier_id", s.get("supplier_id"));
            b.put("booking_status", "Accepted");
            b.put("booking_confirm", "1");
            return ok("status", "true", "message", "Booking locked");
        });
        on("TaskAssignbySupplier", p -> {
            Map<String, String> b = booking(req(p, "booking_id"));   // the app sends the UID here
            Map<String, String> i = find("individual", "individual_id", req(p, "individual_id").strip());
            if (b == null) throw new Fail(400, "Unknown booking");
            if (i == null) throw new Fail(400, "Unknown individual");
            if (!i.get("individual_supplier_id").equals(b.get("booking_supplier_id")))
                throw new Fail(400, "Individual does not work for the supplier of this booking");
            if (b.get("booking_status").equals("Completed")) throw new Fail(400, "Booking already completed");
            b.put("assign_to", i.get("individual_id"));
            b.put("booking_status", "Task Assigned");
            return ok("status", "true", "message", "Task assigned");
        });
        on("AllBookinglistofSupplierIndivisual", p ->
                ok("individualbookingdetail", bookings("assign_to", req(p, "individual_id").strip(), false)));
        on("genrateInvoiceByIndivisual", p -> {
            Map<String, String> b = booking(req(p, "invoice_bookingid"));   // the booking's id ...
            if (b == null) b = booking(p.get("invoice_name"));              // ... or, failing that, its UID
            if (b == null) throw new Fail(400, "Unknown booking");
            for (String k : List.of("invoice_price", "invoice_duration", "invoice_gtotal")) req(p, k);
            Map<String, String> v = new HashMap<>(p);
            for (String k : List.of("invoice_total", "invoice_addamt", "invoice_disamt", "invoice_vatrate")) v.put(k, whole(p, k));
            v.put("invoice_bookingid", b.get("booking_id"));
            v.put("invoice_name", b.get("booking_uid"));
            v.putIfAbsent("invoice_currency", "EUR");
            Map<String, String> inv = find("invoice", "invoice_bookingid", b.get("booking_id"));
            if (inv == null) inv = insert("invoice", "invoice_id", v);
            else for (String c : SCHEMA.get("invoice")) if (!c.equals("invoice_id") && v.containsKey(c)) inv.put(c, v.get(c));
            return ok("status", "true", "message", "Invoice generated");
        });
        on("TaskCompletebyIndivisal", p -> {
            Map<String, String> b = booking(req(p, "booking_id"));   // the app sends the UID here
            String individualId = req(p, "individual_id").strip();
            if (b == null) throw new Fail(400, "Unknown booking");
            if (!b.get("assign_to").equals(individualId)) throw new Fail(400, "Booking is not assigned to this individual");
            b.put("booking_status", "Completed");
            return ok("status", "true", "message", "Task completed");
        });
        on("AllBookingHistorySupplier", p ->
                ok("supplierbookingdetail", bookings("booking_supplier_id", req(p, "supplier_id").strip(), true)));
        on("AllBookingHistoryIndivisual", p ->
                ok("individualHistorydetail", bookings("assign_to", req(p, "individual_id").strip(), true)));

        // ---- chat comments on a booking ----
        on("SuppliergetComments", p -> {
            Map<String, String> b = booking(req(p, "booking_id"));
            if (b == null) throw new Fail(400, "Unknown booking");
            List<Object> list = new ArrayList<>();
            for (Map<String, String> c : where("comment", "booking_id", b.get("booking_id"))) list.add(new LinkedHashMap<>(c));
            return ok("status", "true", "comments", list);
        });
        on("SupplierSendMessageNotification", p -> {
            Map<String, String> b = booking(req(p, "booking_id"));
            String msg = req(p, "supplier_msg").strip();
            if (b == null) throw new Fail(400, "Unknown booking");
            if (msg.isEmpty()) throw new Fail(400, "Message is empty");
            insert("comment", "comments_id", Map.of("booking_id", b.get("booking_id"), "customer_id", b.get("booking_customer_id"),
                    "supplier_id", b.get("booking_supplier_id"), "supplier_msg", msg, "individual_id", b.get("assign_to")));
            return ok("status", "true", "message", "Message sent");
        });
    }

    private Resp supplierLogin(Map<String, String> p, String type) {
        String email = req(p, "supplier_email"), password = req(p, "supplier_password");
        Map<String, String> s = supplierByEmail(email);
        if (s == null || !s.get("supplier_type").equals(type) || !s.get("supplier_password").equals(password))
            throw new Fail(200, "Invalid email or password");
        return ok("status", "true", "supplier_details", List.of(supplierDetails(s)));
    }

    /** Turns a verified pending registration into a supplier of the given type (again: same supplier). */
    private Map<String, String> convert(String tempId, String type) {
        Map<String, String> pend = find("pending", "sup_temp_id", tempId);
        if (pend == null) throw new Fail(200, "Unknown registration");
        if (!pend.get("verified").equals("1")) throw new Fail(200, "Mobile number not verified");
        if (!pend.get("supplier_id").isEmpty()) {
            if (pend.get("supplier_type").equals(type)) return find("supplier", "supplier_id", pend.get("supplier_id"));
            throw new Fail(200, "Already registered as " + pend.get("supplier_type"));
        }
        if (supplierByEmail(pend.get("sup_email")) != null) throw new Fail(200, "Email already registered");
        Map<String, String> v = new HashMap<>();
        v.put("supplier_type", type);
        v.put("supplier_fname", pend.get("sup_name"));
        v.put("supplier_email", pend.get("sup_email").strip());
        v.put("supplier_password", pend.get("sup_password"));
        v.put("supplier_mobile", pend.get("sup_mobile"));
        v.put("supplier_countrycode", pend.get("countrycode"));
        v.put("supplier_phone", pend.get("sup_phone"));
        v.put("supplier_dob", pend.get("sup_dob"));
        v.put("supplier_lang", pend.get("sup_lang"));
        v.put("supplier_nationality", pend.get("sup_nationality"));
        v.put("suppad_address", pend.get("sup_address"));
        v.put("suppad_zipcode", pend.get("sup_zipcode"));
        v.put("suppad_country", pend.get("sup_country"));
        v.put("suppad_city", pend.get("sup_city"));
        Map<String, String> s = insert("supplier", "supplier_id", v);
        pend.put("supplier_id", s.get("supplier_id"));
        pend.put("supplier_type", type);
        return s;
    }
}
