/*
 * Stand-in for the app's REST backend, which relays rules to children's devices and is not
 * rebuilt. A small HTTP server on 127.0.0.1 that keeps everything in memory: it answers every call
 * of APIInterface under baseUrl() ("/rest/...") and the analytics post "rest/put/" under rootUrl(),
 * and keeps what the app posts (accounts, children, rules, websites, schedules, bedtimes, fences,
 * switches, push tokens) so later reads return it. What only a child's phone would create
 * (devices, apps, history, location, battery, notification feed) and the config come from
 * /backend/child-data.json. Errors answer a non-2xx status with {"error":true,"message":key}.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every exchange goes through handle. It records the request line and body and, while holding the
 * instance lock, either serves a stored upload from /media/ or builds a Req with parse and passes
 * it to route, whose JSON answer is written back. route first answers the four calls that need no
 * token. It then finds the account from the Authorization header and dispatches on the exact path,
 * or on a prefix through tail for paths that end in an id. Endpoint methods change Account and
 * Child objects in place, and a single counter, nextId, supplies every id and file name made after
 * loading. Failures travel as Fail exceptions that carry the HTTP status and the message key.
 */
public class BackendStandIn {
    /**
     * Keys of a calendar's periods object, added in this order by emptyPeriods; a daypart whose
     * day is not one of these is dropped by createCalendar.
     */
    private static final String[] DAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
    /**
     * Background colours handed out in turn by newChild: a child added when the account already
     * has n children gets COLORS[n % 6], so the seventh child repeats the first colour.
     */
    private static final String[] COLORS = {"f5a623", "4a90e2", "7ed321", "bd10e0", "d0021b", "50e3c2"};

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    /**
     * Request lines for requests(); together with bodies this list grows for the server's lifetime
     * and is written only under the instance lock in handle.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Pairs of raw path and body text, searched from the newest end by lastBody.
     */
    private final List<String[]> bodies = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    /**
     * Uploaded pictures by generated file name, filled by store and served back by handle under
     * /media/.
     */
    private final Map<String, byte[]> media = new HashMap<>();
    /**
     * Redeemed unique codes as "affiliate/unique", so each code works once across all accounts.
     */
    private final Set<String> usedCodes = new HashSet<>();
    private JsonObject config;
    private JsonObject promotionCodes;
    /**
     * First id handed out after loading; every creation path takes the current value and then
     * increments it.
     */
    private int nextId = 1000;

    /** One parent account with its organization, plan and children. */
    static class Account {
        int id;
        String email, password, token, name, language, timezone, mobile, picture;
        boolean tourTaken;
        /**
         * Sent as they stand inside profile answers; call is set by opentok-call-start and cleared
         * by opentok-call-end.
         */
        JsonObject organization, subscription, affiliate, version, call;
        JsonArray feed = new JsonArray();
        List<Child> children = new ArrayList<>();
        /**
         * Registrations keyed by device_id, so a device that registers again replaces its entry
         * but keeps its first position in the map.
         */
        Map<String, JsonObject> pushTokens = new LinkedHashMap<>();
        int wakeups;
    }

    /** A child profile in the ChildObject shape, plus what belongs to it but is read apart. */
    static class Child {
        /**
         * The stored ChildObject fields that childView sends; bed_time, calendar and
         * mobile_devices live inside it, while apps, history, fences and the rule are kept apart
         * and are only summarised or served by their own endpoints.
         */
        JsonObject profile;
        JsonArray apps = new JsonArray(), history = new JsonArray(), fences = new JsonArray();
        /**
         * The single instant rule, or null; a new rule replaces it but keeps its id.
         */
        JsonObject rule;
    }

    /** A parsed request: path, query and body fields, and the file part of a multipart body. */
    private static class Req {
        String method, path, ip, auth, fileName, fileType;
        byte[] file;
        final Map<String, List<String>> fields = new HashMap<>();

        /**
         * First value of a field. Query fields come ahead of body fields because parse reads the
         * query first; the result is null when the key is absent.
         */
        String get(String key) {
            List<String> values = fields.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /**
         * Every value of a repeated field such as irule_app or daypart, or an empty list.
         */
        List<String> all(String key) {
            return fields.getOrDefault(key, Collections.emptyList());
        }
    }

    /**
     * Carries the HTTP status and the message key that handle puts into the error body; thrown
     * anywhere under route to end the request.
     */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String key) {
            super(key);
            this.status = status;
        }
    }

    private BackendStandIn() throws IOException {
        // Port 0 lets the system choose a free port, which rootUrl reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Daemon threads keep the handler pool from holding the JVM open.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        // The data is loaded here, before start() starts the server, so no request can see a
        // half-loaded state.
        load();
    }

    /** Starts the server on 127.0.0.1 at a free port with the data file loaded. */
    public static BackendStandIn start() {
        try {
            BackendStandIn backend = new BackendStandIn();
            backend.server.start();
            return backend;
        } catch (IOException e) {
            // The I/O failure is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Base URL for Constants.BASE_URL, ending in "/rest/". */
    public String baseUrl() {
        return rootUrl() + "rest/";
    }

    /** Root URL for TivanUtil.URL_TIVAN; the analytics post arrives at "/rest/put/". */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        // stop(0) closes at once without waiting for exchanges in progress; shutdownNow then
        // interrupts the handler threads.
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every request so far as "METHOD path?query", in arrival order. */
    public synchronized List<String> requests() {
        // A copy, so the caller can iterate it while more requests arrive.
        return new ArrayList<>(requests);
    }

    /**
     * Body of the last request whose path starts with the prefix ("/rest/parent/login/", or
     * relative to the base URL as "parent/login/"), or null if there was none.
     */
    public synchronized String lastBody(String pathPrefix) {
        // The stored paths are raw, so a prefix must be given percent-encoded as the client sent
        // it.
        String prefix = pathPrefix.startsWith("/") ? pathPrefix : "/rest/" + pathPrefix;
        for (int i = bodies.size() - 1; i >= 0; i--) {
            if (bodies.get(i)[0].startsWith(prefix)) return bodies.get(i)[1];
        }
        return null;
    }

    /** For tests only: puts the account on the first purchasable plan, as a validated purchase would. */
    static void putOnPlan(BackendStandIn server, String email) {
        // Takes the same monitor as handle, so the plan change cannot interleave with a request.
        synchronized (server) {
            Account a = server.accountByEmail(email);
            for (JsonElement plan : server.config.getAsJsonArray("subscriptions")) {
                JsonObject p = plan.getAsJsonObject();
                // The first plan in config order that is purchasable, not affiliate-only, not free
                // and not the default is used; if none matches, the account is left as it was.
                if (p.get("is_purchasable").getAsBoolean() && !p.get("is_affiliate_only").getAsBoolean()
                        && !p.get("is_free").getAsBoolean() && !p.get("is_default").getAsBoolean()) {
                    // valid_days becomes milliseconds: 30 days gives now + 30 × 86,400,000 =
                    // 2,592,000,000 ms.
                    server.setPlan(a, p, new Date(System.currentTimeMillis() + p.get("valid_days").getAsLong() * 86400000L));
                    return;
                }
            }
        }
    }

    public static void main(String[] args) {
        BackendStandIn backend = start();
        System.out.println("Backend stand-in at " + backend.baseUrl() + " (analytics at " + backend.rootUrl() + "rest/put/)");
    }

    // ---- loading

    private void load() {
        // The file is read from the root of the class path; if it is absent, construction stops
        // instead of starting an empty server.
        InputStream in = BackendStandIn.class.getResourceAsStream("/backend/child-data.json");
        if (in == null) throw new IllegalStateException("/backend/child-data.json not on the class path");
        JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        // config and promotion_codes are kept as parsed and are consulted later; only the accounts
        // are turned into Account objects.
        config = data.getAsJsonObject("config");
        promotionCodes = data.getAsJsonObject("promotion_codes");
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject s = e.getAsJsonObject();
            Account a = new Account();
            a.id = s.get("id").getAsInt();
            a.email = s.get("email").getAsString();
            a.password = s.get("password").getAsString();
            // Tokens are generated on each start, so a token saved from an earlier run fails
            // authenticate with invalid_token.
            a.token = UUID.randomUUID().toString().replace("-", "");
            a.name = str(s, "name");
            a.language = str(s, "language");
            a.timezone = str(s, "timezone");
            a.mobile = str(s, "mobile_number");
            // A picture key is taken as it is, even one set to null (which gives null); only an
            // absent key gets the placeholder.
            a.picture = s.has("picture") ? str(s, "picture") : placeholder();
            a.tourTaken = s.get("tour_taken").getAsBoolean();
            a.organization = s.getAsJsonObject("organization");
            a.feed = s.getAsJsonArray("notifications");
            // The organization must already be set, because setPlan copies organization.id into
            // the subscription; a plan_id that is not in config makes plan() throw and stops
            // loading.
            setPlan(a, plan(s.get("plan_id").getAsInt()), parse(str(s, "valid_until")));
            // Overwrites the subscribed_at of now that setPlan wrote with the value from the file,
            // or with null if the file has none.
            a.subscription.addProperty("subscribed_at", str(s, "subscribed_at"));
            for (JsonElement ce : s.getAsJsonArray("children")) {
                // Copied so that the removals below leave the parsed data untouched; apps and
                // history move out of the profile into the Child.
                JsonObject cs = ce.getAsJsonObject().deepCopy();
                Child c = new Child();
                c.apps = (JsonArray) cs.remove("apps");
                c.history = (JsonArray) cs.remove("history");
                if (!cs.has("picture")) cs.addProperty("picture", placeholder());
                // Each start gives every child a fresh call session id, which opentok later hands
                // out.
                cs.addProperty("opentok_sessid", newSession());
                c.profile = cs;
                a.children.add(c);
            }
            accounts.add(a);
        }
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        // Read in full first, because the stream can be read only once and both the record and
        // parse need the body.
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        // The logged line keeps the path and query raw, e.g. "GET /rest/parent/me/?version=1.2".
        String line = ex.getRequestMethod() + " " + path + (query != null ? "?" + query : "");
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        // One lock guards all state, so requests run one at a time even though the pool has many
        // threads; the response is written after the lock is released.
        synchronized (this) {
            requests.add(line);
            // Recorded before routing, so failed requests also show up in requests() and lastBody.
            bodies.add(new String[]{path, new String(body, StandardCharsets.UTF_8)});
            try {
                // An upload is served only when the name after "/media/" (7 characters) is an
                // exact key; any other /media/ path falls through to route and gets 404 not_found.
                if (path.startsWith("/media/") && media.containsKey(path.substring(7))) {
                    out = media.get(path.substring(7));
                    type = "image/jpeg";
                } else {
                    out = gson.toJson(route(parse(ex, path, query, body))).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Fail f) {
                status = f.status;
                out = error(f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                out = error("server_error");
            }
        }
        System.out.println("[backend] " + line + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        // The exact length is declared because the whole answer is already built in memory.
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private byte[] error(String key) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("message", key);
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static Req parse(HttpExchange ex, String path, String query, byte[] body) {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = path;
        r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        // Query fields are added before body fields, so when both carry a key, Req.get returns the
        // query's value.
        parseForm(query, r);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        // Without a Content-Type only the query is read; a body of any type other than form or
        // multipart, JSON included, is left unparsed.
        if (type == null) return r;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r);
        } else if (type.startsWith("multipart/")) {
            // The boundary may be quoted, and the match stops at a quote or a semicolon:
            // boundary="abc"; charset=x gives abc.
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), r);
        }
        return r;
    }

    private static void parseForm(String text, Req r) {
        // A pair without '=' becomes a key with an empty value, and a repeated key collects every
        // value in order: "a=1&a=2&b" gives a → [1, 2] and b → [""].
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            // URLDecoder also turns '+' into a space, as form encoding requires.
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            r.fields.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        // ISO-8859-1 maps every byte to one char, so offsets in the string are offsets in the body.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = s.indexOf(delimiter);
        // The closing delimiter is the boundary followed by "--", and it ends the loop.
        while (pos >= 0 && !s.startsWith("--", pos + delimiter.length())) {
            // The part's headers start after the line break that ends the delimiter line.
            int start = s.indexOf("\r\n", pos) + 2;
            // The content ends at the CRLF before the next delimiter, so that CRLF is not part of
            // the content.
            int end = s.indexOf("\r\n" + delimiter, start);
            int split = s.indexOf("\r\n\r\n", start);
            // A part with no end or no blank line after its headers stops parsing; the parts
            // already read are kept.
            if (end < 0 || split < 0 || split > end) break;
            String head = s.substring(start, split);
            // Converted back through ISO-8859-1, so binary file data comes out byte for byte.
            byte[] content = s.substring(split + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            String name = headerAttr(head, "name"), fileName = headerAttr(head, "filename");
            // A part with a filename is the file, and a later file part replaces an earlier one.
            // Other named parts become text fields decoded as UTF-8.
            if (fileName != null) {
                r.fileName = fileName;
                r.file = content;
                Matcher m = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                r.fileType = m.find() ? m.group(1) : null;
            } else if (name != null) {
                r.fields.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            // end is the CRLF before the next delimiter, so end + 2 is where that delimiter
            // starts.
            pos = end + 2;
        }
    }

    private static String headerAttr(String head, String attr) {
        // The lookbehind keeps "name" from matching inside "filename": in name="photo";
        // filename="a.jpg", name gives photo and filename gives a.jpg. Only quoted values are
        // recognised.
        Matcher m = Pattern.compile("(?i)(?<![a-z])" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---- endpoints

    private JsonElement route(Req r) {
        String p = r.path;
        // The analytics post is accepted without a token; its body is only recorded by handle.
        if (p.equals("/rest/put/")) return ok();
        if (!p.startsWith("/rest/")) throw new Fail(404, "not_found");
        p = p.substring("/rest/".length());
        // These four calls need no token; every path after this switch needs a valid Authorization
        // header first.
        switch (p) {
            case "parent/config/":
                // A copy per request, so your_ip and the error flag never land in the stored
                // config.
                JsonObject c = config.deepCopy();
                c.addProperty("your_ip", r.ip);
                c.addProperty("error", false);
                return c;
            case "parent/register/":
                return register(r);
            case "parent/login/":
                return login(r);
            case "parent/recover-password/":
                require(r, "missing_param", "email");
                // Only checks that the email exists (404 email_not_found if not); nothing is sent
                // and nothing changes.
                accountFound(r.get("email"));
                return ok();
        }
        Account a = authenticate(r);
        switch (p) {
            case "parent/me/":
                // A version updates the stored app version and keeps the OS already stored, or
                // "android" if there is none; "1.2.3" gives version_int 10203.
                if (r.get("version") != null) {
                    a.version = version(a.version != null ? str(a.version, "app_os") : "android", r.get("version"));
                }
                return profile(a);
            case "parent/profile/list/":
                return profile(a);
            case "parent/profile/history/":
                return history(child(a, r.get("pc_profile_id")));
            case "opentok/parent/":
                return opentok(child(a, r.get("pc_profile_id")));
            case "opentok-call-start//":
                // Only one call is kept per account, so starting another replaces it.
                a.call = new JsonObject();
                a.call.addProperty("pc_profile_id", child(a, r.get("pc_profile_id")).profile.get("id").getAsInt());
                a.call.addProperty("whoscalling", r.get("whoscalling"));
                return ok();
            case "opentok-call-end/":
                a.call = null;
                return ok();
            case "parent/device/wakeup/":
                a.wakeups++;
                return ok();
            case "parent/push-register/":
                JsonObject push = new JsonObject();
                push.addProperty("platform", r.get("platform"));
                push.addProperty("device_id", r.get("device_id"));
                push.addProperty("push_token", r.get("push_token"));
                a.pushTokens.put(r.get("device_id"), push);
                return ok();
            case "parent/change-password/":
                require(r, "missing_param", "old_password", "new_password");
                // The old password must match exactly, and the new one needs at least 6
                // characters: "12345" fails with new_password_too_short_min6_chars.
                if (!a.password.equals(r.get("old_password"))) throw new Fail(400, "old_password_invalid");
                if (r.get("new_password").length() < 6) throw new Fail(400, "new_password_too_short_min6_chars");
                a.password = r.get("new_password");
                return ok();
            case "parent/blockables/":
                // Answers {"apps":{"items":[...]}} built from two ok objects, so both levels carry
                // error:false.
                return ok("apps", ok("items", child(a, r.get("pc_profile_id")).apps));
            case "parent/profile/delete/":
                // The child's apps, history, fences and rule go with it, since they live on the
                // Child; the answer is the whole updated profile.
                a.children.remove(child(a, r.get("pc_profile_id")));
                return profile(a);
            case "parent/device/delete/":
                return deleteDevice(a, r.get("device_id"));
            case "parent/notification-switch/":
                // Only switches present in the request change, and each is set on only by the
                // exact value "on", so "off" or "1" turns it off.
                String[][] switches = {{"invalid_move", "notify_invalid_move"}, {"uninstall", "notify_uninstall"},
                        {"daily_usage", "notify_daily_usage"}, {"usage_end", "notify_usage_end"}};
                for (String[] s : switches) {
                    if (r.get(s[0]) != null) a.organization.addProperty(s[1], "on".equals(r.get(s[0])));
                }
                return ok();
            case "parent/calendar/":
                return calendarOf(child(a, r.get("pc_profile_id")));
            case "parent/instant-rule/create/":
                return createRule(a, r);
            case "parent/instant-rule/delete/":
                // Clears the rule of the child that owns that rule id; an unknown id gives 404
                // rule_not_found.
                ruleOwner(a, r.get("rule_id")).rule = null;
                return ok();
            case "parent/bed-time/":
                return createBedtime(a, r);
            case "parent/tour-taken/":
                // Any action other than "yes" marks the tour as not taken.
                a.tourTaken = "yes".equals(r.get("action"));
                return ok();
            case "parent/notification-feed/":
                return ok("items", a.feed);
            case "parent/account/purchase/":
                // Every purchase is refused with 400 purchase_not_validated.
                throw new Fail(400, "purchase_not_validated");
            case "parent/location/edit/":
                // A fence of any of the account's children can be edited by its id; only the
                // fields present in the request change.
                return editFence(fence(a, r.get("fence_id")), r);
            case "parent/profile/add/":
                return addChild(a, r);
            case "parent/account/edit/":
                return editAccount(a, r);
        }
        // These paths carry an id as their last segment, and tail gives it only for exactly one
        // segment followed by '/': "parent/website/delete/42/" gives 42.
        String id;
        if ((id = tail(p, "parent/website/delete/")) != null) return deleteWebsite(a, id);
        if ((id = tail(p, "parent/calendar/deactivate/")) != null) {
            Child c = child(a, id);
            // The calendar is kept but switched off; a child without a calendar still gets ok.
            if (c.profile.has("calendar")) c.profile.getAsJsonObject("calendar").addProperty("is_inuse", false);
            return ok();
        }
        if ((id = tail(p, "parent/calendar/create/")) != null) return createCalendar(child(a, id), r);
        if ((id = tail(p, "parent/bed-time/delete/")) != null) {
            child(a, id).profile.remove("bed_time");
            return ok();
        }
        if ((id = tail(p, "parent/location/list/")) != null) return ok("items", child(a, id).fences);
        if ((id = tail(p, "parent/location/add/")) != null) return addFence(a, child(a, id), r);
        if ((id = tail(p, "parent/location/delete/")) != null) {
            JsonObject f = fence(a, id);
            // The fence is removed from whichever child holds it, found by id across all children.
            for (Child c : a.children) c.fences.remove(f);
            return ok();
        }
        if ((id = tail(p, "parent/profile/edit/")) != null) return editChild(a, child(a, id), r);
        // Reached only by paths the exact cases above did not match, so
        // "parent/instant-rule/create/" never gets here with "create" taken as a rule id.
        if ((id = tail(p, "parent/instant-rule/")) != null) return rule(ruleOwner(a, id));
        throw new Fail(404, "not_found");
    }

    private JsonObject register(Req r) {
        // The key here is missing_parameter; other calls use missing_param.
        require(r, "missing_parameter", "email", "password");
        // Emails match ignoring case and the request's surrounding spaces, so a differently cased
        // address counts as taken.
        if (accountByEmail(r.get("email")) != null) throw new Fail(400, "already_exist");
        Account a = new Account();
        a.id = nextId++;
        a.email = r.get("email");
        a.password = r.get("password");
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.name = a.email.substring(0, Math.max(a.email.indexOf('@'), 0));
        a.language = r.get("language");
        a.timezone = r.get("timezone");
        a.mobile = r.get("mobile");
        a.picture = placeholder();
        a.version = version(r.get("os") != null ? r.get("os") : "android", r.get("version"));
        // The organization is built before setPlan, which reads its id.
        a.organization = new JsonObject();
        a.organization.addProperty("id", nextId++);
        for (String s : new String[]{"notify_daily_usage", "notify_invalid_move", "notify_uninstall", "notify_usage_end"}) {
            a.organization.addProperty(s, true);
        }
        // Each free plan in config is applied in turn, so the last free one wins; with no
        // valid_until the plan never counts as expired.
        for (JsonElement plan : config.getAsJsonArray("subscriptions")) {
            if (plan.getAsJsonObject().get("is_free").getAsBoolean()) setPlan(a, plan.getAsJsonObject(), null);
        }
        // Unless no_default_profile is "yes", a first profile named after the account is made and
        // marked is_parent.
        if (!"yes".equals(r.get("no_default_profile"))) newChild(a, a.name, 0, true);
        accounts.add(a);
        return profile(a);
    }

    private JsonObject login(Req r) {
        require(r, "missing_param", "email", "password");
        Account a = accountFound(r.get("email"));
        // Passwords are compared exactly; a wrong one gives 401 cannot_authenticate, while an
        // unknown email has already given 404 email_not_found.
        if (!a.password.equals(r.get("password"))) throw new Fail(401, "cannot_authenticate");
        return profile(a);
    }

    private JsonObject editAccount(Account a, Req r) {
        String code = r.get("affiliate_code");
        if (code != null) {
            JsonObject affiliate = null;
            for (JsonElement e : config.getAsJsonArray("affiliates")) {
                // If several affiliates share the code, the last one in config order is taken.
                if (code.equals(e.getAsJsonObject().get("code").getAsString())) affiliate = e.getAsJsonObject();
            }
            if (affiliate == null) throw new Fail(400, "affiliate_not_found");
            if (affiliate.get("unique_code_required").getAsBoolean()) {
                String unique = r.get("unique_code");
                JsonArray codes = promotionCodes.getAsJsonArray(code);
                // The unique code must be listed under promotion_codes for this affiliate code; it
                // is marked as used only once this check has passed.
                if (unique == null || codes == null || !codes.contains(new JsonPrimitive(unique))) {
                    throw new Fail(400, "promotion_code_not_found");
                }
                if (!usedCodes.add(code + "/" + unique)) throw new Fail(400, "promotion_code_already_used");
            }
            a.affiliate = affiliate;
        }
        // Only fields that are sent change, and an empty string counts as sent.
        if (r.get("name") != null) a.name = r.get("name");
        if (r.get("language") != null) a.language = r.get("language");
        if (r.get("timezone") != null) a.timezone = r.get("timezone");
        if (r.get("mobile") != null) a.mobile = r.get("mobile");
        // The upload replaces the picture with a URL served by this server under /media/.
        if (r.file != null) a.picture = store(r, "parent-" + a.id);
        return profile(a);
    }

    private JsonObject addChild(Account a, Req r) {
        require(r, "missing_param", "label");
        // Labels are unique per account, compared ignoring case and the new label's surrounding
        // spaces.
        uniqueLabel(a, null, r.get("label"));
        // age is optional and 0 when absent; a value that is not a number ends in a 500 through
        // handle.
        int age = r.get("age") == null ? 0 : Integer.parseInt(r.get("age").trim());
        Child c = newChild(a, r.get("label"), age, false);
        if (r.file != null) c.profile.addProperty("picture", store(r, "child-" + c.profile.get("id").getAsInt()));
        return childView(c);
    }

    private JsonObject editChild(Account a, Child c, Req r) {
        require(r, "missing_param", "label");
        // The child itself is excluded, so saving an unchanged label is allowed.
        uniqueLabel(a, c, r.get("label"));
        c.profile.addProperty("label", r.get("label"));
        c.profile.addProperty("short_name", shortName(r.get("label")));
        if (r.file != null) c.profile.addProperty("picture", store(r, "child-" + c.profile.get("id").getAsInt()));
        return childView(c);
    }

    private Child newChild(Account a, String label, int age, boolean isParent) {
        Child c = new Child();
        c.profile = new JsonObject();
        c.profile.addProperty("id", nextId++);
        c.profile.addProperty("label", label);
        c.profile.addProperty("age", age);
        c.profile.addProperty("picture", placeholder());
        c.profile.addProperty("short_name", shortName(label));
        c.profile.addProperty("background_color", COLORS[a.children.size() % COLORS.length]);
        c.profile.addProperty("is_parent", isParent);
        c.profile.addProperty("opentok_sessid", newSession());
        // An empty device list makes childView send a null current_device for a new child.
        c.profile.add("mobile_devices", new JsonArray());
        a.children.add(c);
        return c;
    }

    private JsonObject deleteDevice(Account a, String deviceId) {
        for (Child c : a.children) {
            JsonArray devices = c.profile.getAsJsonArray("mobile_devices");
            for (JsonElement d : devices) {
                // Device ids are compared as text, so a numeric id matches its decimal string; the
                // method returns right after the removal, so iteration never continues over the
                // changed array.
                if (d.getAsJsonObject().get("id").getAsString().equals(deviceId)) {
                    devices.remove(d);
                    return ok();
                }
            }
        }
        throw new Fail(404, "device_not_found");
    }

    private JsonObject createRule(Account a, Req r) {
        require(r, "missing_param", "pc_profile_id");
        Child c = child(a, r.get("pc_profile_id"));
        // App ids come from every irule_app value; duplicates collapse in the set.
        Set<String> ids = new HashSet<>(r.all("irule_app"));
        String website = r.get("website");
        if (website != null && !website.isEmpty()) {
            // A website becomes a pseudo-app whose package name joins the site and the
            // organization id: "example.com" in organization 7 gives "example.com.website.o7". An
            // existing entry with that name is reused, so blocking a site twice makes one app.
            String packageName = website + ".website.o" + a.organization.get("id").getAsInt();
            JsonObject site = null;
            for (JsonElement e : c.apps) {
                if (packageName.equals(e.getAsJsonObject().get("package_name").getAsString())) site = e.getAsJsonObject();
            }
            if (site == null) {
                site = new JsonObject();
                site.addProperty("id", nextId++);
                site.addProperty("name", website);
                site.addProperty("package_name", packageName);
                site.addProperty("type", "website");
                site.add("icon", null);
                c.apps.add(site);
            }
            ids.add(site.get("id").getAsString());
        }
        JsonObject rule = new JsonObject();
        // Keeps the id of the rule being replaced, so the id the app already holds stays valid.
        rule.addProperty("id", c.rule != null ? c.rule.get("id").getAsInt() : nextId++);
        rule.addProperty("pc_profile_id", c.profile.get("id").getAsInt());
        rule.addProperty("blockall_switch", "on".equals(r.get("irule_blockall")));
        Date start = new Date();
        rule.addProperty("rule_start", format(start));
        String period = r.get("period");
        // period is in minutes: 90 gives start + 5,400,000 ms. Any other value, or none, stores a
        // null rule_stop.
        rule.addProperty("rule_stop", period != null && period.matches("\\d+")
                ? format(new Date(start.getTime() + Long.parseLong(period) * 60000L)) : null);
        // Only ids that match an app of this child are kept; other ids are dropped.
        rule.add("blocked_apps", appsWithIds(c, ids));
        c.rule = rule;
        return rule(c);
    }

    private JsonObject rule(Child c) {
        // A copy, so the error flag never lands in the stored rule.
        JsonObject o = c.rule.deepCopy();
        o.addProperty("error", false);
        return o;
    }

    private Child ruleOwner(Account a, String ruleId) {
        for (Child c : a.children) {
            if (c.rule != null && c.rule.get("id").getAsString().equals(ruleId)) return c;
        }
        throw new Fail(404, "rule_not_found");
    }

    private JsonObject deleteWebsite(Account a, String id) {
        for (Child c : a.children) {
            for (JsonElement e : c.apps) {
                JsonObject app = e.getAsJsonObject();
                // Only entries of type "website" can be deleted here; an ordinary app with that id
                // gives website_not_found.
                if (app.get("id").getAsString().equals(id) && "website".equals(app.get("type").getAsString())) {
                    c.apps.remove(app);
                    // JsonArray.remove(JsonElement) removes by equality, so the same site also
                    // leaves the rule and calendar lists that hold it; the return right after
                    // keeps the loop from continuing over the changed array.
                    if (c.rule != null) c.rule.getAsJsonArray("blocked_apps").remove(app);
                    if (c.profile.has("calendar")) c.profile.getAsJsonObject("calendar").getAsJsonArray("apps").remove(app);
                    return ok();
                }
            }
        }
        throw new Fail(404, "website_not_found");
    }

    private JsonObject createCalendar(Child c, Req r) {
        // At least one daypart is required.
        if (r.all("daypart").isEmpty()) throw new Fail(400, "missing_param");
        JsonObject periods = emptyPeriods();
        for (String part : r.all("daypart")) {
            // Each daypart is "day:hour" with a day from DAYS: "mon:08" adds "08" to periods.mon,
            // while "monday:08" or a value without ':' is dropped. The limit of 2 keeps any
            // further ':' in the hour part.
            String[] dayHour = part.split(":", 2);
            if (dayHour.length == 2 && periods.has(dayHour[0])) periods.getAsJsonArray(dayHour[0]).add(dayHour[1]);
        }
        Set<String> ids = new HashSet<>();
        // app_ids is a single comma-separated value, unlike the repeated irule_app of instant
        // rules.
        if (r.get("app_ids") != null) Collections.addAll(ids, r.get("app_ids").split(","));
        JsonObject calendar = new JsonObject();
        calendar.addProperty("is_inuse", true);
        calendar.addProperty("pc_profile_id", c.profile.get("id").getAsInt());
        calendar.addProperty("blockall_switch", "on".equals(r.get("blockall")));
        calendar.add("apps", appsWithIds(c, ids));
        calendar.add("periods", periods);
        // Replaces any earlier calendar as a whole and switches it on.
        c.profile.add("calendar", calendar);
        return calendarOf(c);
    }

    private JsonObject calendarOf(Child c) {
        JsonObject o;
        if (c.profile.has("calendar")) {
            o = c.profile.getAsJsonObject("calendar").deepCopy();
        } else {
            // A child without a calendar gets one that is off, with no apps and empty days,
            // instead of an error.
            o = new JsonObject();
            o.addProperty("is_inuse", false);
            o.addProperty("pc_profile_id", c.profile.get("id").getAsInt());
            o.addProperty("blockall_switch", false);
            o.add("apps", new JsonArray());
            o.add("periods", emptyPeriods());
        }
        o.addProperty("error", false);
        return o;
    }

    private JsonObject createBedtime(Account a, Req r) {
        require(r, "missing_param", "pc_profile_id", "wday_start", "wday_stop", "wend_start", "wend_stop");
        Child c = child(a, r.get("pc_profile_id"));
        JsonObject old = c.profile.getAsJsonObject("bed_time");
        JsonObject bed = new JsonObject();
        // Replacing a bedtime keeps its id; only the first bedtime of a child takes a new one.
        bed.addProperty("id", old != null ? old.get("id").getAsInt() : nextId++);
        bed.addProperty("pc_profile_id", c.profile.get("id").getAsInt());
        for (String key : new String[]{"wday_start", "wday_stop", "wend_start", "wend_stop"}) bed.addProperty(key, r.get(key));
        // "off" is the only value that disables it; leaving bed_time out keeps it on.
        bed.addProperty("is_inuse", !"off".equals(r.get("bed_time")));
        c.profile.add("bed_time", bed);
        JsonArray items = new JsonArray();
        // Goes through childView, so the answer carries active_now for the current time.
        items.add(childView(c).get("bed_time"));
        return ok("items", items);
    }

    private JsonObject addFence(Account a, Child c, Req r) {
        require(r, "missing_param", "label", "lat", "lng", "distance");
        for (JsonElement e : c.fences) {
            // Fence labels are unique per child, compared ignoring case.
            if (e.getAsJsonObject().get("label").getAsString().equalsIgnoreCase(r.get("label"))) {
                throw new Fail(400, "location_already_exist");
            }
        }
        JsonObject fence = new JsonObject();
        fence.addProperty("id", nextId++);
        fence.addProperty("pc_profile_id", c.profile.get("id").getAsInt());
        fence.add("address", null);
        c.fences.add(fence);
        // editFence then sets the label, coordinates, distance and switches from the same request
        // and answers a copy.
        return editFence(fence, r);
    }

    private JsonObject editFence(JsonObject fence, Req r) {
        if (r.get("label") != null) fence.addProperty("label", r.get("label"));
        for (String key : new String[]{"lat", "lng", "distance"}) {
            // Parsed as doubles; a value that is not a number ends in a 500 through handle.
            if (r.get(key) != null) fence.addProperty(key, Double.parseDouble(r.get(key)));
        }
        for (String key : new String[]{"notify_enter", "notify_leave"}) {
            if (r.get(key) != null) fence.addProperty(key, "on".equals(r.get(key)));
        }
        JsonObject o = fence.deepCopy();
        o.addProperty("error", false);
        return o;
    }

    private JsonObject fence(Account a, String fenceId) {
        for (Child c : a.children) {
            for (JsonElement e : c.fences) {
                if (e.getAsJsonObject().get("id").getAsString().equals(fenceId)) return e.getAsJsonObject();
            }
        }
        throw new Fail(404, "location_not_found");
    }

    private JsonObject history(Child c) {
        List<JsonObject> recent = new ArrayList<>();
        for (JsonElement e : c.history) recent.add(e.getAsJsonObject());
        // Newest visits first, by visited_at_int.
        recent.sort((x, y) -> Integer.compare(y.get("visited_at_int").getAsInt(), x.get("visited_at_int").getAsInt()));
        Map<String, JsonObject> byDomain = new LinkedHashMap<>();
        for (JsonObject visit : recent) {
            // The first visit seen for a domain, its newest, becomes the domain's log entry, and
            // total_visited counts all its visits. For visits a@3, b@2, a@1 this gives a (2) then
            // b (1), with count 3.
            JsonObject log = byDomain.get(visit.get("domain").getAsString());
            if (log == null) {
                log = visit.deepCopy();
                log.addProperty("total_visited", 0);
                byDomain.put(visit.get("domain").getAsString(), log);
            }
            log.addProperty("total_visited", log.get("total_visited").getAsInt() + 1);
        }
        List<JsonObject> logs = new ArrayList<>(byDomain.values());
        // List.sort is stable, so domains with equal counts keep the order of their newest visits.
        logs.sort((x, y) -> Integer.compare(y.get("total_visited").getAsInt(), x.get("total_visited").getAsInt()));
        JsonObject o = ok();
        o.addProperty("count", recent.size());
        o.add("logs", gson.toJsonTree(logs));
        o.add("recent", gson.toJsonTree(recent));
        return o;
    }

    private JsonObject opentok(Child c) {
        JsonObject o = ok();
        o.addProperty("session_id", c.profile.get("opentok_sessid").getAsString());
        // A new token on each call, with the child's stored session id.
        o.addProperty("token", "T1==" + UUID.randomUUID().toString().replace("-", ""));
        return o;
    }

    // ---- views and helpers

    private JsonObject profile(Account a) {
        JsonObject o = ok();
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.addProperty("language", a.language);
        o.addProperty("email", a.email);
        o.addProperty("picture", a.picture);
        o.addProperty("mobile_number", a.mobile);
        o.addProperty("timezone", a.timezone);
        o.add("organization", a.organization);
        o.addProperty("token", a.token);
        o.addProperty("tour_taken", a.tourTaken);
        JsonObject subscription = a.subscription.deepCopy();
        // is_expired is computed on each read. It is true only when valid_until parses and lies in
        // the past, so a null or unreadable date counts as not expired.
        Date until = parse(str(subscription, "valid_until"));
        subscription.addProperty("is_expired", until != null && until.before(new Date()));
        o.add("subscription", subscription);
        JsonArray profiles = new JsonArray();
        for (Child c : a.children) profiles.add(childView(c));
        o.add("profiles", profiles);
        o.add("parentapp_version", a.version);
        o.add("affiliate", a.affiliate);
        return o;
    }

    private JsonObject childView(Child c) {
        JsonObject o = c.profile.deepCopy();
        JsonArray devices = o.getAsJsonArray("mobile_devices");
        // The first device in the list, or null when there are none.
        o.add("current_device", devices.size() > 0 ? devices.get(0) : null);
        JsonObject last = o.getAsJsonObject("last_activity");
        // last_activity names its device by id; the view replaces the id with the whole device
        // object, or with null if no device has that id.
        if (last != null && last.has("mobile_device_id")) {
            JsonElement id = last.remove("mobile_device_id");
            last.add("mobile_device", null);
            for (JsonElement d : devices) {
                if (d.getAsJsonObject().get("id").equals(id)) last.add("mobile_device", d);
            }
        }
        // The rule shows here only as its id and the number of blocked apps.
        if (c.rule != null) {
            JsonObject rule = new JsonObject();
            rule.add("id", c.rule.get("id"));
            rule.addProperty("app_count", c.rule.getAsJsonArray("blocked_apps").size());
            o.add("instant_rule", rule);
        }
        JsonObject bed = o.getAsJsonObject("bed_time");
        // true only when the bedtime is in use and now falls inside today's window.
        if (bed != null) bed.addProperty("active_now", bed.get("is_inuse").getAsBoolean() && bedtimeNow(bed));
        o.addProperty("error", false);
        return o;
    }

    /** Whether now falls in the weekday or weekend window ("HH:mm" start to stop, over midnight if stop is earlier). */
    private static boolean bedtimeNow(JsonObject bed) {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_WEEK);
        // Saturday and Sunday use the wend_ times, other days the wday_ times; the server's
        // default time zone decides the day and time, not the account's timezone.
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        int start = minutes(str(bed, weekend ? "wend_start" : "wday_start"));
        int stop = minutes(str(bed, weekend ? "wend_stop" : "wday_stop"));
        int m = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // An unreadable time turns the window off.
        if (start < 0 || stop < 0) return false;
        // With start 21:00 (1260) and stop 07:00 (420), stop is earlier, so 23:00 (1380) and 06:30
        // (390) are inside and 12:00 (720) is not; a start equal to the stop covers no time.
        return start <= stop ? m >= start && m < stop : m >= start || m < stop;
    }

    private static int minutes(String time) {
        // Accepts "H:mm" or "HH:mm" with an optional ":ss" that is ignored; "7:30" gives 450, and
        // any other text gives -1.
        if (time == null || !time.trim().matches("\\d{1,2}:\\d{2}(:\\d{2})?")) return -1;
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private JsonArray appsWithIds(Child c, Set<String> ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.apps) {
            // Keeps this child's app order and compares ids as text, as they arrive in requests.
            if (ids.contains(e.getAsJsonObject().get("id").getAsString())) out.add(e);
        }
        return out;
    }

    private static JsonObject emptyPeriods() {
        JsonObject periods = new JsonObject();
        for (String day : DAYS) periods.add(day, new JsonArray());
        return periods;
    }

    private void setPlan(Account a, JsonObject plan, Date validUntil) {
        // Replaces the whole subscription with a new id, subscribed_at set to now and no
        // transactions; a null validUntil stores a null valid_until.
        a.subscription = new JsonObject();
        a.subscription.addProperty("id", nextId++);
        a.subscription.addProperty("organization_id", a.organization.get("id").getAsInt());
        a.subscription.addProperty("subscribed_at", format(new Date()));
        a.subscription.addProperty("valid_until", validUntil == null ? null : format(validUntil));
        // The config's plan object goes in by reference, not as a copy.
        a.subscription.add("base_subscription", plan);
        a.subscription.add("transactions", new JsonArray());
    }

    private JsonObject plan(int id) {
        for (JsonElement plan : config.getAsJsonArray("subscriptions")) {
            if (plan.getAsJsonObject().get("id").getAsInt() == id) return plan.getAsJsonObject();
        }
        // An unknown plan id throws; load relies on this to reject bad data.
        throw new IllegalStateException("no plan " + id);
    }

    private static JsonObject version(String os, String versionStr) {
        JsonObject v = new JsonObject();
        v.addProperty("app_family", "parent");
        v.addProperty("app_os", os);
        v.addProperty("version_str", versionStr);
        int number = 0;
        if (versionStr != null) {
            for (String part : versionStr.split("\\.")) {
                // Each dot-separated part moves the number up by two decimal digits: "2.10.3"
                // gives (2×100+10)×100+3 = 21003. A part that is not a number counts as 0, and a
                // null version gives 0.
                number = number * 100 + (part.matches("\\d+") ? Integer.parseInt(part) : 0);
            }
        }
        v.addProperty("version_int", number);
        return v;
    }

    private Account authenticate(Req r) {
        // The app sends "Token <account id>|<token>".
        String header = r.auth == null ? "" : r.auth.replaceFirst("^Token ", "");
        // The id must come before the bar and be non-empty (bar > 0): "Token 1001|abc" matches
        // account 1001 with token abc. A header without the "Token " prefix is compared as it is.
        int bar = header.indexOf('|');
        for (Account a : accounts) {
            if (bar > 0 && header.substring(0, bar).equals(String.valueOf(a.id)) && header.substring(bar + 1).equals(a.token)) {
                return a;
            }
        }
        throw new Fail(401, "invalid_token");
    }

    private Account accountByEmail(String email) {
        for (Account a : accounts) {
            if (a.email.equalsIgnoreCase(email.trim())) return a;
        }
        return null;
    }

    private Account accountFound(String email) {
        Account a = accountByEmail(email);
        if (a == null) throw new Fail(404, "email_not_found");
        return a;
    }

    private static Child child(Account a, String id) {
        // A missing id gives 400 missing_param and an unknown one 404 profile_not_found; ids are
        // compared as text after trimming the request value.
        if (id == null) throw new Fail(400, "missing_param");
        for (Child c : a.children) {
            if (c.profile.get("id").getAsString().equals(id.trim())) return c;
        }
        throw new Fail(404, "profile_not_found");
    }

    private static void uniqueLabel(Account a, Child self, String label) {
        for (Child c : a.children) {
            if (c != self && c.profile.get("label").getAsString().equalsIgnoreCase(label.trim())) throw new Fail(400, "already_exist");
        }
    }

    private static void require(Req r, String key, String... fields) {
        for (String f : fields) {
            // Fields are checked in the order given; an absent or whitespace-only field fails with
            // the caller's key.
            if (r.get(f) == null || r.get(f).trim().isEmpty()) throw new Fail(400, key);
        }
    }

    private String store(Req r, String name) {
        // Keeps the upload's extension from its last '.', or ".jpg" if there is none: "me.png" for
        // parent 1001 becomes a name such as "parent-1001-1042.png".
        String ext = r.fileName != null && r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
        // A new id in each name means a later upload never overwrites an earlier file.
        String file = name + "-" + (nextId++) + ext;
        media.put(file, r.file);
        return rootUrl() + "media/" + file;
    }

    /** The app shows initials instead of any picture named lilu.png. */
    private String placeholder() {
        return "https://parentapp.example/static/img/lilu.png";
    }

    private static String shortName(String label) {
        StringBuilder b = new StringBuilder();
        // Initials of the first two words, upper-cased: "anna maria lee" gives "AM", "  bob "
        // gives "B", and a blank label gives "".
        for (String word : label.trim().split("\\s+")) {
            if (!word.isEmpty() && b.length() < 2) b.append(word.substring(0, 1).toUpperCase());
        }
        return b.toString();
    }

    private static String newSession() {
        return "standin_session_" + UUID.randomUUID().toString().replace("-", "");
    }

    private static String tail(String path, String prefix) {
        if (!path.startsWith(prefix) || !path.endsWith("/")) return null;
        String id = path.substring(prefix.length(), path.length() - 1);
        // Paths such as "parent/location/list//" or "parent/location/list/1/2/" give null here and
        // end in not_found.
        return id.isEmpty() || id.contains("/") ? null : id;
    }

    private static JsonObject ok() {
        // Every success answer starts from this object, so error:false sits at the top level.
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        return o;
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Absent keys and JSON nulls both give null; numbers come back as their text.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String format(Date date) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; it uses the
        // default time zone and the same pattern as parse, so stored dates read back unchanged.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static Date parse(String date) {
        try {
            // Null, or text that cannot be parsed, gives null, which profile treats as a date that
            // never expires.
            return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
