// Stands in for the two company servers (the notification/list server "TAT" and the accounts/claims server "AMI") for local runs and tests.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TAT answers under /amip/ws/, AMI at the root. Data comes from the JSON files in the folder named by
 * the system property stub.data (default stubs/data); the calls change that state in memory only.
 */
public class StubServer {

    private static final String TAT = "/amip/ws/";
    private static final long DAY = 86_400_000L;
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] TABLES = {"users", "policies", "claims", "notices", "renewals", "categories",
            "faq", "branches", "hospitals", "ambulances", "oxygen", "blood", "contacts"};
    private static final String[] PLACES = {"township", "district", "province", "country"};
    private static final Map<String, String> LISTS = new HashMap<>();

    static {
        LISTS.put("getNotificationList", "notices");
        LISTS.put("getProductFAQList", "faq");
        LISTS.put("getMainCategoryList", "categories");
        LISTS.put("getBranchList", "branches");
        LISTS.put("getHospitalList", "hospitals");
        LISTS.put("getAmbulanceList", "ambulances");
        LISTS.put("getOxygenrentingList", "oxygen");
        LISTS.put("getBloodDonationList", "blood");
        LISTS.put("getEmgerencyContactList", "contacts");
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, JsonArray> data = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Map<String, Reply> failures = new HashMap<>();
    private JsonObject devices;
    private JsonArray remindLater;
    private JsonArray renewed;
    private JsonArray accepted;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer server;
    private int claimFolders;

    private StubServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on the loopback address; port 0 takes a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on http://127.0.0.1:" + stub.port() + "/ (TAT under " + TAT + ")");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Back to the data files and an empty log, so that each test starts from the same state. */
    public synchronized void reset() {
        try {
            load(Paths.get(System.getProperty("stub.data", "stubs/data")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * For tests of error paths: the next request of the call ("accounts/editprofile", "syncMobileUser", ...)
     * gets this reply instead; code 0 closes the connection with no reply.
     */
    public synchronized void failNext(String call, int code, String body) {
        failures.put(call, text(code, body));
    }

    /** One line per request: "METHOD path body-summary". */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /**
     * Copies of the state the calls change: users, claims, renewals (JsonArray); devices (userCode ->
     * last syncMobileUser body); remindLater (notice ids), renewed (policy numbers of renewPolicy),
     * accepted (RenewalPolicyDTO bodies of renewal/Accept); files (stored FileName -> byte count).
     */
    public synchronized Map<String, Object> state() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("users", rows("users").deepCopy());
        state.put("claims", rows("claims").deepCopy());
        state.put("renewals", rows("renewals").deepCopy());
        state.put("devices", devices.deepCopy());
        state.put("remindLater", remindLater.deepCopy());
        state.put("renewed", renewed.deepCopy());
        state.put("accepted", accepted.deepCopy());
        JsonObject sizes = new JsonObject();
        files.forEach((name, bytes) -> sizes.addProperty(name, bytes.length));
        state.put("files", sizes);
        return state;
    }

    // ---- data ----

    private void load(Path dir) throws IOException {
        data.clear();
        files.clear();
        log.clear();
        failures.clear();
        devices = new JsonObject();
        remindLater = new JsonArray();
        renewed = new JsonArray();
        accepted = new JsonArray();
        JsonObject places = read(dir, "places.json").getAsJsonObject();
        for (String table : TABLES) {
            JsonArray rows = read(dir, table + ".json").getAsJsonArray();
            for (JsonElement row : rows) {
                expand(row.getAsJsonObject(), places);
            }
            data.put(table, rows);
        }
        read(dir, "claim-files.json").getAsJsonObject().entrySet()
                .forEach(f -> files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString())));
        // Notice dates in the data are ISO instants ("...Z") or a number of days from now.
        long now = System.currentTimeMillis();
        for (JsonObject notice : list("notices")) {
            for (String key : new String[]{"startDate", "endDate"}) {
                if (notice.getAsJsonPrimitive(key).isNumber()) {
                    notice.addProperty(key, Instant.ofEpochMilli(now + (long) (notice.get(key).getAsDouble() * DAY))
                            .truncatedTo(ChronoUnit.SECONDS).toString());
                }
            }
        }
        claimFolders = rows("claims").size();
    }

    private JsonElement read(Path dir, String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    /** Replaces a township / district / province / country id with the whole record and its chain. */
    private void expand(JsonObject row, JsonObject places) {
        for (String kind : PLACES) {
            JsonElement ref = row.get(kind);
            if (ref != null && ref.isJsonPrimitive()) {
                JsonObject place = null;
                for (JsonElement p : places.getAsJsonArray(kind)) {
                    if (ref.getAsString().equals(str(p.getAsJsonObject(), "id"))) {
                        place = p.getAsJsonObject().deepCopy();
                    }
                }
                if (place == null) {
                    throw new IllegalStateException("unknown " + kind + " " + ref);
                }
                expand(place, places);
                row.add(kind, place);
            }
        }
    }

    private JsonArray rows(String table) {
        return data.get(table);
    }

    private List<JsonObject> list(String table) {
        List<JsonObject> list = new ArrayList<>();
        rows(table).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject row : list(table)) {
            if (value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    private static String now() {
        return LocalDateTime.now().format(LOCAL);
    }

    // ---- http ----

    private static final class Reply {
        final int code;
        final byte[] body;
        final String type;

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getRawPath();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Reply reply;
            synchronized (this) {
                log.add(ex.getRequestMethod() + " " + path + " " + summary(body, type));
                String call = path.startsWith(TAT) ? path.substring(TAT.length()) : path.substring(1);
                reply = failures.remove(call);
                if (reply != null && reply.code == 0) {
                    return;
                }
                try {
                    reply = reply != null ? reply : path.startsWith(TAT) ? tat(call, body)
                            : ami(ex.getRequestMethod(), call, body, type);
                } catch (Fail f) {
                    reply = text(f.code, f.getMessage());
                } catch (JsonParseException | IllegalArgumentException | IllegalStateException
                        | ClassCastException | UnsupportedOperationException e) {
                    reply = text(400, "Bad request: " + e.getMessage());
                } catch (RuntimeException e) {
                    reply = text(500, e.toString());
                }
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                ex.getResponseBody().write(reply.body);
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String summary(byte[] body, String type) {
        if (type.toLowerCase().startsWith("multipart/")) {
            List<String> names = new ArrayList<>();
            try {
                for (Multipart.Part p : Multipart.parse(body, type)) {
                    names.add(p.filename == null ? p.name : p.name + ":" + p.filename + "(" + p.data.length + " bytes)");
                }
            } catch (IllegalArgumentException e) {
                names.add("malformed");
            }
            return "parts=" + names;
        }
        String text = new String(body, StandardCharsets.UTF_8).replaceAll("\\s*[\r\n]+\\s*", " ");
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }

    private Reply json(JsonElement e) {
        return new Reply(200, gson.toJson(e == null ? JsonNull.INSTANCE : e).getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8");
    }

    private static Reply text(int code, String s) {
        return new Reply(code, s.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    private static JsonObject object(byte[] body) {
        JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        if (!e.isJsonObject()) {
            throw new Fail(400, "Bad request: a JSON object is expected");
        }
        return e.getAsJsonObject();
    }

    /** A @Body String sent through Gson arrives as a JSON string literal; plain text is taken as it is. */
    private String string(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        s = s.startsWith("\"") ? gson.fromJson(s, String.class) : s;
        if (s.isEmpty()) {
            throw new Fail(400, "Bad request: empty value");
        }
        return s;
    }

    private static String need(JsonObject o, String key) {
        String v = o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(400, "Bad request: " + key + " is missing");
        }
        return v;
    }

    // ---- TAT ----

    private Reply tat(String call, byte[] body) {
        if (LISTS.containsKey(call)) {
            return json(rows(LISTS.get(call)));
        }
        switch (call) {
            case "getNotificationByDate": {
                long since = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsLong();
                JsonArray out = new JsonArray();
                for (JsonObject n : list("notices")) {
                    if (Instant.parse(str(n, "startDate")).toEpochMilli() > since) {
                        out.add(n);
                    }
                }
                return json(out);
            }
            case "getNotificationById":
                return json(find("notices", "id", string(body)));
            case "getRenewalNotificationById":
                return json(find("renewals", "id", string(body)));
            case "getRenewalNotificationListByUserCode":
                return json(renewalsOf(string(body), null));
            case "syncMobileUser": {
                JsonObject mobileUser = object(body);
                String userCode = need(mobileUser, "userCode");
                devices.add(userCode, mobileUser);
                return json(renewalsOf(userCode, mobileUser.getAsJsonArray("policyNoList")));
            }
            case "remindLaterNotification": {
                String id = string(body);
                if (find("renewals", "id", id) == null) {
                    throw new Fail(404, "No renewal notice " + id);
                }
                remindLater.add(id);
                return text(200, "Success");
            }
            case "renewPolicy": {
                String policyNo = need(object(body), "policyNo");
                boolean known = false;
                for (JsonObject n : list("renewals")) {
                    if (policyNo.equals(str(n.getAsJsonObject("renewalPolicyDTO"), "POLICY_NO"))) {
                        n.addProperty("active", false);
                        known = true;
                    }
                }
                if (!known) {
                    throw new Fail(404, "No renewal notice for " + policyNo);
                }
                renewed.add(policyNo);
                return text(200, "Success");
            }
            default:
                throw new Fail(404, "No call " + call);
        }
    }

    /** Renewal notices of the policies that the user holds, plus any policy numbers sent with the call. */
    private JsonArray renewalsOf(String userCode, JsonArray policyNos) {
        Set<String> numbers = new HashSet<>();
        JsonObject user = find("users", "UserCode", userCode);
        if (user != null && str(user, "PolicyNo") != null) {
            for (String no : str(user, "PolicyNo").split("\\s*,\\s*")) {
                numbers.add(no.trim());
            }
        }
        if (policyNos != null) {
            policyNos.forEach(no -> numbers.add(no.getAsString().trim()));
        }
        JsonArray out = new JsonArray();
        for (JsonObject n : list("renewals")) {
            if (numbers.contains(str(n.getAsJsonObject("renewalPolicyDTO"), "POLICY_NO"))) {
                out.add(n);
            }
        }
        return out;
    }

    // ---- AMI ----

    private Reply ami(String method, String path, byte[] body, String type) {
        if (path.startsWith("Claims/DownloadFile/")) {
            String name = new String(Base64.getUrlDecoder().decode(path.substring("Claims/DownloadFile/".length())),
                    StandardCharsets.UTF_8);
            byte[] bytes = files.get(name);
            if (!"GET".equals(method)) {
                throw new Fail(405, "Use GET");
            } else if (bytes == null) {
                throw new Fail(404, "No file " + name);
            }
            return new Reply(200, bytes, name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        }
        switch (path) {
            case "accounts/login": {
                JsonObject q = object(body);
                JsonObject user = user(need(q, "UserCode"));
                if (!need(q, "Password").equals(str(user, "Password"))) {
                    throw new Fail(401, "Wrong password");
                }
                return json(user);
            }
            case "accounts/changepassword": {
                JsonObject q = object(body);
                JsonObject user = user(need(q, "UserCode"));
                if (!"0".equals(str(user, "AccountStatus"))) {
                    throw new Fail(403, "Account is not active");
                }
                user.addProperty("Password", password(need(q, "Password")));
                user.addProperty("UpdatedDate", now());
                return json(user);
            }
            case "accounts/firsttimechangepassword": {
                List<Multipart.Part> parts = Multipart.parse(body, type);
                JsonObject user = user(field(parts, "UserCode"));
                password(field(parts, "Password"));
                profile(user, parts, "Password", "Email", "Phone", "Address", "Blood",
                        "SecurityQuestion1", "SecurityQuestion2", "SecurityQuestion3", "SecurityQuestion4");
                user.addProperty("IsFirstTimeLogin", false);
                return json(user);
            }
            case "accounts/forgotpassword": {
                JsonObject q = object(body);
                JsonObject user = user(need(q, "UserCode"));
                for (int i = 1; i <= 4; i++) {
                    String answer = str(user, "SecurityQuestion" + i);
                    if (answer == null || answer.trim().isEmpty() || !same(answer, str(q, "SecurityQuestion" + i))) {
                        throw new Fail(401, "Security answers do not match");
                    }
                }
                user.addProperty("Password", password(need(q, "Password")));
                user.addProperty("UpdatedDate", now());
                return json(user);
            }
            case "accounts/editprofile": {
                List<Multipart.Part> parts = Multipart.parse(body, type);
                JsonObject user = user(field(parts, "UserCode"));
                profile(user, parts, "Blood");
                return json(user);
            }
            case "policies": {
                JsonObject q = object(body);
                return json(policiesOf(need(q, "RiskName"), need(q, "NRC")));
            }
            case "Claims/GetClaim": {
                JsonObject q = object(body);
                List<JsonObject> claims = claimsOf(need(q, "RiskName"), need(q, "NRC"));
                claims.sort((a, b) -> str(b, "InitimatedDate").compareTo(str(a, "InitimatedDate")));
                JsonArray out = new JsonArray();
                claims.forEach(out::add);
                return json(out);
            }
            case "Claims/SubmitClaim": {
                List<Multipart.Part> parts = Multipart.parse(body, type);
                String name = field(parts, "InsuredName");
                String nrc = field(parts, "NIC");
                if (policiesOf(name, nrc).size() == 0) {
                    throw new Fail(404, "No policy of " + name);
                }
                if (pending(name, nrc) != null) {
                    throw new Fail(400, "A pending claim exists");
                }
                JsonObject claim = new JsonObject();
                claim.addProperty("InitimatedDate", now());
                claim.addProperty("ClaimStatus", 1);
                fill(claim, parts);
                rows("claims").add(claim);
                return json(claim);
            }
            case "Claims/EditClaim": {
                List<Multipart.Part> parts = Multipart.parse(body, type);
                JsonObject claim = pending(field(parts, "InsuredName"), field(parts, "NIC"));
                if (claim == null) {
                    throw new Fail(404, "No pending claim");
                }
                fill(claim, parts);
                return json(claim);
            }
            case "Claims/CancelClaim": {
                JsonObject q = object(body);
                JsonObject claim = pending(need(q, "RiskName"), need(q, "NRC"));
                if (claim == null) {
                    throw new Fail(404, "No pending claim");
                }
                claim.addProperty("ClaimStatus", 5);
                return json(claim);
            }
            case "renewal/Accept": {
                JsonObject dto = object(body);
                String policyNo = need(dto, "POLICY_NO");
                if (find("policies", "POLICY_NO", policyNo) == null) {
                    throw new Fail(404, "No policy " + policyNo);
                }
                accepted.add(dto);
                return text(200, "Success");
            }
            default:
                throw new Fail(404, "No call " + path);
        }
    }

    private JsonObject user(String userCode) {
        JsonObject user = find("users", "UserCode", userCode);
        if (user == null) {
            throw new Fail(404, "No user " + userCode);
        }
        return user;
    }

    private static String password(String password) {
        if (password.length() < 8) {
            throw new Fail(400, "Password is shorter than 8 characters");
        }
        return password;
    }

    private static Multipart.Part part(List<Multipart.Part> parts, String name) {
        for (Multipart.Part p : parts) {
            if (name.equals(p.name)) {
                return p;
            }
        }
        return null;
    }

    private static String field(List<Multipart.Part> parts, String name) {
        Multipart.Part p = part(parts, name);
        if (p == null || p.text().trim().isEmpty()) {
            throw new Fail(400, "Bad request: " + name + " is missing");
        }
        return p.text();
    }

    /** Copies the sent text fields, weight and height (an empty box counts as 0) and the photo into the user. */
    private static void profile(JsonObject user, List<Multipart.Part> parts, String... texts) {
        for (String key : texts) {
            Multipart.Part p = part(parts, key);
            if (p != null) {
                user.addProperty(key, p.text());
            }
        }
        for (String key : new String[]{"Weight", "HeightFeet", "HeightInch"}) {
            Multipart.Part p = part(parts, key);
            if (p != null) {
                user.addProperty(key, p.text().trim().isEmpty() ? 0 : Integer.parseInt(p.text().trim()));
            }
        }
        Multipart.Part image = part(parts, "UserImage");
        if (image != null) {
            user.addProperty("UserImage", Base64.getEncoder().encodeToString(image.data));
        }
        user.addProperty("UpdatedDate", now());
    }

    private JsonArray policiesOf(String name, String nrc) {
        JsonArray out = new JsonArray();
        for (JsonObject p : list("policies")) {
            if (same(name, str(p, "USERNAME")) && same(nrc, str(p, "NRC"))) {
                out.add(p);
            }
        }
        return out;
    }

    private List<JsonObject> claimsOf(String name, String nrc) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("claims")) {
            if (same(name, str(c, "InsuredName")) && same(nrc, str(c, "NIC"))) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject pending(String name, String nrc) {
        for (JsonObject c : claimsOf(name, nrc)) {
            if (c.get("ClaimStatus").getAsInt() == 1) {
                return c;
            }
        }
        return null;
    }

    /** Takes the claim's text parts and dates, and stores its Files parts under a new claim folder. */
    private void fill(JsonObject claim, List<Multipart.Part> parts) {
        for (String key : new String[]{"PolicyNo", "InsuredName", "NIC", "Phone", "CauseOfLoss", "NameOfTreatment"}) {
            Multipart.Part p = part(parts, key);
            claim.addProperty(key, p == null ? "" : p.text());
        }
        for (String key : new String[]{"FromHospitalization", "ToHospitalization"}) {
            claim.addProperty(key, date(part(parts, key)));
        }
        Multipart.Part amount = part(parts, "ReinvestmentAmt");
        claim.addProperty("ReinvestmentAmt", amount == null ? 0 : Double.parseDouble(amount.text().trim()));
        // Windows paths as the server keeps them: the app takes names with "C:\\" for stored files.
        String folder = String.format("C:\\ClaimFiles\\C%04d\\", ++claimFolders);
        JsonArray list = new JsonArray();
        int i = 0;
        for (Multipart.Part p : parts) {
            if ("Files".equals(p.name)) {
                i++;
                String base = p.filename == null || p.filename.isEmpty() ? "file" + i + ".jpg"
                        : p.filename.substring(Math.max(p.filename.lastIndexOf('/'), p.filename.lastIndexOf('\\')) + 1);
                String name = files.containsKey(folder + base) ? folder + i + "_" + base : folder + base;
                files.put(name, p.data);
                JsonObject file = new JsonObject();
                file.addProperty("FileName", name);
                list.add(file);
            }
        }
        claim.add("ClaimProposalFiles", list);
    }

    /** "yyyy-MM-dd HH:mm:ss" (as the app sends) or "yyyy-MM-dd" becomes "yyyy-MM-dd'T'HH:mm:ss"; no date is " ". */
    private static String date(Multipart.Part p) {
        String s = p == null ? "" : p.text().trim();
        if (s.isEmpty()) {
            return " ";
        }
        if (!s.matches("\\d{4}-\\d{2}-\\d{2}([ T]\\d{2}:\\d{2}:\\d{2})?")) {
            throw new Fail(400, "Bad date " + s);
        }
        return s.length() == 10 ? s + "T00:00:00" : s.replace(' ', 'T');
    }
}
