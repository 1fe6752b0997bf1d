// Stand-in backend for the app's server, which cannot be had: the endpoint table, the stored records and the operations on them.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs one request against the table in endpoints.tsv. Records are JSON objects keeping the
 * app's own field names, held in named collections; every change is written to store.json in
 * the data folder, which also holds the uploaded files.
 */
final class Backend {
    /** Signing and city fields that every form carries; they are not record fields. */
    private static final Set<String> COMMON = set("version", "timestamp", "token", "location",
            "city", "self_city_id", "request_code");
    /** Stored, but never sent back. */
    private static final Set<String> SECRET = set("password", "repassword", "pwd", "pay_password",
            "pay_repassword", "password_re");
    private static final Set<String> CODE_FIELDS = set("receive_code", "check_msg");
    private static final List<Set<String>> ALIASES = List.of(set("userid", "user_id", "uid", "u_id"));
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** A plain decimal amount, as a form sends it. */
    private static final String NUMBER = "-?\\d+(\\.\\d*)?";

    /** The text the app's LoginActivity checks for. */
    static final String WRONG_PASSWORD = "密码错误，找回或重置密码";
    /** What a change of password answers when the old password is wrong. */
    static final String WRONG_OLD_PASSWORD = "原密码错误";
    /** The texts of a refused balance payment; PayActivity checks for the second. */
    static final String WRONG_PAY_PASSWORD = "支付密码错误";
    static final String SHORT_BALANCE = "余额不足，请选择其他支付方式！";

    /** One line of endpoints.tsv. */
    static final class Row {
        String when, op, coll, answer;
        List<List<String[]>> keys;
        List<String> options;
    }

    /** What a request gets back; body is set only for answers that are not the JSON envelope. */
    static final class Answer {
        boolean ok;
        String msg, error, body, contentType;
        JsonElement response;
    }

    private final Map<String, List<Row>> rows = new LinkedHashMap<>();
    private final JsonObject reference;
    /** reference.json's "$defaults": per collection, what a new record's unset fields read as. */
    private final JsonObject defaults;
    private final Path dataDir;
    private final JsonObject store;

    Backend(String table, String referenceJson, Path dataDir) throws IOException {
        for (String line : table.split("\n")) {
            String[] c = line.split("\t");
            if (line.isBlank() || line.startsWith("#") || line.startsWith("//") || c.length < 5) {
                continue;
            }
            Row r = new Row();
            String path = c[0].trim();
            int q = path.indexOf('?');
            if (q >= 0) {
                r.when = path.substring(q + 1);
                path = path.substring(0, q);
            }
            r.op = c[1].trim();
            r.coll = c[2].trim();
            r.keys = keys(c[3].trim());
            r.answer = c[4].trim();
            r.options = c.length > 5 ? Arrays.asList(c[5].trim().split(",")) : List.of();
            List<Row> list = rows.computeIfAbsent(endpoint(path), k -> new ArrayList<>());
            list.add(r.when != null ? 0 : list.size(), r);
        }
        reference = JsonParser.parseString(referenceJson).getAsJsonObject();
        defaults = reference.has("$defaults") ? reference.getAsJsonObject("$defaults") : new JsonObject();
        this.dataDir = dataDir;
        Files.createDirectories(dataDir.resolve("uploads"));
        Path saved = dataDir.resolve("store.json");
        store = Files.exists(saved)
                ? JsonParser.parseString(Files.readString(saved)).getAsJsonObject() : new JsonObject();
        for (String part : new String[] {"collections", "codes"}) {
            if (!store.has(part)) {
                store.add(part, new JsonObject());
            }
        }
        if (!store.has("next_id")) {
            // new ids follow the largest id of the records that reference.json's lists seed, which keep theirs
            long top = 0;
            for (Map.Entry<String, JsonElement> m : reference.entrySet()) {
                for (JsonElement e : m.getValue().isJsonArray() ? m.getValue().getAsJsonArray() : new JsonArray()) {
                    String id = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : null;
                    top = id != null && id.matches("\\d+") ? Math.max(top, Long.parseLong(id)) : top;
                }
            }
            store.addProperty("next_id", top + 1);
        }
    }

    /**
     * The endpoint an address names: what follows "index.php/index/" (or "index.php/"), else the
     * whole path, lower-cased, with empty segments dropped.
     */
    static String endpoint(String path) {
        int i = path.indexOf("index.php/");
        String p = i >= 0 ? path.substring(i + "index.php/".length()) : path;
        StringBuilder b = new StringBuilder();
        for (String s : p.split("/")) {
            if (!s.isEmpty()) {
                b.append(b.length() == 0 ? "" : "/").append(s.toLowerCase());
            }
        }
        String e = b.toString();
        return e.startsWith("index/") && i >= 0 ? e.substring("index/".length()) : e;
    }

    Path uploads() {
        return dataDir.resolve("uploads");
    }

    /** Keeps an uploaded file and gives the address it is served at. */
    synchronized String saveFile(String name, byte[] bytes, String base) throws IOException {
        String ext = name == null ? "" : name.replaceAll(".*?(\\.[A-Za-z0-9]{1,8})?$", "$1");
        String stored = nextId() + ext;
        Files.write(uploads().resolve(stored), bytes);
        return base + "/uploads/" + stored;
    }

    /** The record GET /records/COLLECTION/ID shows, the target of the share links. */
    synchronized JsonElement record(String coll, String id) {
        for (JsonElement e : records(coll)) {
            if (e.isJsonObject() && id.equals(str(e.getAsJsonObject(), "id"))) {
                return out(e, coll);
            }
        }
        return null;
    }

    synchronized Answer handle(String path, Map<String, String> form, Map<String, List<String>> files,
            String base) throws IOException {
        List<Row> candidates = rows.get(endpoint(path));
        Row row = null;
        for (Row r : candidates == null ? List.<Row>of() : candidates) {
            // "path?field=value": only when the form carries that value in that field
            String[] when = r.when == null ? null : r.when.split("=", 2);
            if (when == null || (when.length == 1 ? form.containsKey(r.when) : when[1].equals(form.get(when[0])))) {
                row = r;
                break;
            }
        }
        if (row == null) {
            return fail("接口不存在: " + endpoint(path));
        }
        String code = first(form, "receive_code", "check_msg");
        if (code != null || row.op.equals("register") || row.op.equals("reset")) {
            String phone = first(form, "username", "mobile", "phone");
            String sent = phone == null ? null : str(store.getAsJsonObject("codes"), phone);
            if (sent == null || !sent.equals(code)) {
                return fail("验证码错误");
            }
        }
        Answer a = run(row, form, files, base);
        for (String o : a.ok ? row.options : List.<String>of()) {
            if (o.startsWith("keep:")) {
                keep(o.substring("keep:".length()), form);
            }
            if (o.startsWith("move:")) {
                move(o.substring("move:".length()), form);
            }
            if (o.startsWith("back:")) {
                back(o.substring("back:".length()), form);
            }
            if (o.startsWith("pick:")) {
                // pick:FIELD=COLL/KEY: of the records of COLL the keys name, those the JSON list FIELD holds ({id}) get KEY "1", the others "0"
                String[] p = o.substring("pick:".length()).split("[=/]");
                Set<String> picked = new HashSet<>();
                JsonArray sent = jsonList(form.get(p[0]));
                (sent == null ? new JsonArray() : sent).forEach(e -> picked.add(str(e.getAsJsonObject(), "id")));
                List<JsonObject> found = match(records(p[1]), row.keys, form, true);
                (found == null ? List.<JsonObject>of() : found).forEach(rec -> rec.addProperty(p[2], picked.contains(str(rec, "id")) ? "1" : "0"));
            }
            if (o.startsWith("carry:")) {
                // carry:FIELD=TEMPLATE: the answered record also carries FIELD, reference.json's TEMPLATE
                // filled from the record's fields ({} where it names no record)
                String[] c = o.substring("carry:".length()).split("=");
                JsonElement v = fill(reference.get(c[1]), fields(a.response.getAsJsonObject()));
                a.response.getAsJsonObject().add(c[0], v.isJsonNull() ? new JsonObject() : v);
            }
        }
        if (a.ok && !row.op.equals("version")) {
            Files.writeString(dataDir.resolve("store.json"), GSON.toJson(store));
        }
        return a;
    }

    private Answer run(Row r, Map<String, String> form, Map<String, List<String>> files, String base)
            throws IOException {
        JsonArray coll = records(r.coll);
        for (String o : r.options) {
            // all:FIELD=VALUE: that value of the field asks for every record, so it doesn't filter
            if (o.startsWith("all:") && o.substring(o.indexOf('=') + 1).equals(form.get(o.substring(4, o.indexOf('='))))) {
                form.remove(o.substring(4, o.indexOf('=')));
            }
            if (o.startsWith("pin:")) {
                // pin:FIELD: the user whose id the form's FIELD holds must give the pay password it set, which is not kept
                String pin = form.remove("pay_password");
                List<JsonObject> payer = match(records("user"), keys(o.substring(4)), form, true);
                if (payer == null || payer.isEmpty()) {
                    return fail("用户不存在");
                }
                if (pin == null || pin.isEmpty() || !pin.equals(str(payer.get(0), "pay_password"))) {
                    return fail(WRONG_PAY_PASSWORD);
                }
            }
            List<JsonObject> had = o.startsWith("once:") && !r.keys.isEmpty() ? named(r, coll, form) : null;
            if (had != null && !had.isEmpty()) {
                // once:TEXT: where the keys name a record already, nothing changes and the request fails with TEXT
                return fail(o.substring("once:".length()));
            }
        }
        switch (r.op) {
            case "add":
                return answer(r, "添加成功", add(r, form, files, base), files);
            case "save": {
                List<JsonObject> found = r.keys.isEmpty() ? null : named(r, coll, form);
                JsonObject rec = found != null && !found.isEmpty() ? merge(found.get(0), r, form, files, base)
                        : add(r, form, files, base);
                into(r, rec, form);
                return answer(r, "保存成功", rec, files);
            }
            case "modify":
            case "get":
            case "delete":
            case "copy":
            case "link":
            case "order":
            case "field": {
                List<JsonObject> found = match(coll, r.keys, form, !r.keys.isEmpty());
                if (found == null) {
                    return fail("缺少参数: " + names(r.keys));
                }
                if (found.isEmpty()) {
                    return fail("记录不存在");
                }
                JsonObject rec = found.get(0);
                switch (r.op) {
                    case "modify":
                        return answer(r, "修改成功", merge(rec, r, form, files, base), files);
                    case "get":
                        return answer(r, "获取成功", joined(r, rec), files);
                    case "delete":
                        found.forEach(coll::remove);
                        return answer(r, "删除成功", rec, files);
                    case "copy": {
                        JsonObject copy = rec.deepCopy();
                        String id = String.valueOf(nextId());
                        copy.addProperty("id", id);
                        for (String[] k : r.keys.get(0)) {
                            copy.addProperty(k[1], id);
                        }
                        copy.addProperty("create_time", now());
                        coll.add(copy);
                        return answer(r, "复制成功", copy, files);
                    }
                    case "link":
                        return text(r, base + "/records/" + r.coll + "/" + str(rec, "id"));
                    case "order": {
                        // order: the record moves to just before the record whose id the form's FIELD holds (row
                        // option before:FIELD), else to the end
                        String before = form.getOrDefault(r.options.stream().filter(o -> o.startsWith("before:"))
                                .findFirst().orElse("before:").substring("before:".length()), "");
                        List<JsonElement> all = new ArrayList<>();
                        coll.forEach(all::add);
                        all.remove(rec);
                        int at = all.size();
                        for (int i = 0; i < all.size(); i++) {
                            at = all.get(i).isJsonObject() && before.equals(str(all.get(i).getAsJsonObject(), "id")) ? i : at;
                        }
                        all.add(at, rec);
                        for (int i = 0; i < all.size(); i++) {
                            coll.set(i, all.get(i));
                        }
                        return text(r, "排序成功");
                    }
                    default: {
                        String field = form.get("field");
                        if (field == null || field.isEmpty() || SECRET.contains(field) || field.endsWith("id") || field.equals("balance")) {
                            return fail("缺少参数: field");
                        }
                        rec.addProperty(field, form.getOrDefault("val", ""));
                        return answer(r, "修改成功", rec, files);
                    }
                }
            }
            case "list":
                return listed(r, coll, form);
            case "count":
                return text(r, String.valueOf(match(coll, r.keys, form, false).size()));
            case "exists":
            case "toggle": {
                List<JsonObject> found = match(coll, r.keys, form, true);
                if (found == null) {
                    return fail("缺少参数: " + names(r.keys));
                }
                if (r.op.equals("exists")) {
                    Answer a = ok("获取成功");
                    a.response = new JsonPrimitive(!found.isEmpty());
                    return a;
                }
                if (!found.isEmpty()) {
                    found.forEach(coll::remove);
                    return flag(r, "已取消", "0");
                }
                add(r, form, files, base);
                return flag(r, "操作成功", "1");
            }
            case "reference": {
                JsonElement ref = reference.get(r.coll);
                if (ref == null || ref.isJsonArray()) {
                    return listed(r, coll, form);
                }
                Answer a = ok("获取成功");
                a.response = fill(ref, form);
                if (a.response.isJsonArray()) {
                    List<JsonObject> all = new ArrayList<>();
                    a.response.getAsJsonArray().forEach(e -> all.add(e.getAsJsonObject()));
                    JsonArray one = new JsonArray();
                    page(r, form, all).forEach(one::add);
                    a.response = one;
                }
                return a.response.isJsonNull() ? fail("记录不存在") : a;
            }
            case "code": {
                String phone = form.get("username");
                try {
                    JsonElement p = JsonParser.parseString(form.getOrDefault("parameter", ""));
                    if (p.isJsonObject() && p.getAsJsonObject().has("recnum")) {
                        phone = str(p.getAsJsonObject(), "recnum");
                    }
                } catch (RuntimeException notJson) {
                    // the phone then comes from the plain fields
                }
                phone = phone != null && !phone.isEmpty() ? phone : first(form, "mobile", "phone");
                if (phone == null) {
                    return fail("请输入手机号码");
                }
                String code = String.valueOf(100000 + RANDOM.nextInt(900000));
                store.getAsJsonObject("codes").addProperty(phone, code);
                return text(r, code, "验证码已发送");
            }
            case "register": {
                String phone = form.get("username");
                if (phone == null || phone.isEmpty() || form.getOrDefault("password", "").isEmpty()) {
                    return fail("请输入手机号码和密码");
                }
                if (user(phone) != null) {
                    return fail("该手机号已注册");
                }
                JsonObject u = add(r, form, files, base);
                u.addProperty("mobile", phone);
                u.addProperty("nickname", phone);
                u.addProperty("name", phone);
                u.addProperty("childId", str(u, "id"));
                u.addProperty("owner_id", str(u, "id"));
                u.addProperty("balance", "0.00");
                if (str(u, "type") == null || str(u, "type").isEmpty()) {
                    u.addProperty("type", "1");
                }
                return loggedIn(u, "注册成功");
            }
            case "login": {
                String phone = first(form, "username", "mobile");
                JsonObject u = phone == null ? null : user(phone);
                if (u == null) {
                    return fail("用户不存在");
                }
                if (form.containsKey("password")) {
                    if (!form.get("password").equals(str(u, "password"))) {
                        return fail(WRONG_PASSWORD);
                    }
                } else if (first(form, "check_msg", "receive_code") == null) {
                    return fail("请输入密码");
                }
                return loggedIn(u, "登录成功");
            }
            case "reset": {
                JsonObject u = user(form.get("username"));
                if (u == null) {
                    return fail("用户不存在");
                }
                String pwd = first(form, "pwd", "password");
                if (pwd == null) {
                    return fail("请输入新密码");
                }
                u.addProperty("password", pwd);
                return text(r, "密码修改成功");
            }
            case "unlist": {
                // option list:FIELD=NAME: the object whose id the form's FIELD holds leaves a list NAME (at any depth) of a record the keys name
                String[] list = r.options.stream().filter(o -> o.startsWith("list:")).findFirst().orElse("list:id=list")
                        .substring("list:".length()).split("=");
                List<JsonObject> found = named(r, coll, form);
                for (JsonObject rec : found == null ? List.<JsonObject>of() : found) {
                    if (unlist(rec, list[1], form.getOrDefault(list[0], ""))) {
                        return text(r, "删除成功");
                    }
                }
                return fail("记录不存在");
            }
            case "password": {
                // a change of password: the form's "password" is the old one, "repassword" the new
                List<JsonObject> found = match(coll, r.keys, form, true);
                if (found == null || found.isEmpty()) {
                    return fail("用户不存在");
                }
                if (!form.getOrDefault("password", "").equals(str(found.get(0), "password"))) {
                    return fail(WRONG_OLD_PASSWORD);
                }
                found.get(0).addProperty("password", form.getOrDefault("repassword", ""));
                return text(r, "修改成功");
            }
            case "wxorder": {
                List<JsonObject> found = match(coll, r.keys, form, true);
                JsonObject rec = found != null && !found.isEmpty() ? merge(found.get(0), r, form, files, base)
                        : add(r, form, files, base);
                Answer a = ok("");
                a.contentType = "text/xml; charset=utf-8";
                a.body = "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code>"
                        + "<appid>stub</appid><partnerid>stub</partnerid><prepayid>wx" + str(rec, "id") + "</prepayid>"
                        + "<noncestr>" + Long.toHexString(RANDOM.nextLong()) + "</noncestr><timestamp>" + now()
                        + "</timestamp><sign>stub</sign></xml>";
                return a;
            }
            case "pay":
                return pay(r, form, files, base);
            case "peers":
            case "unlink":
                return peers(r, coll, form);
            case "version": {
                Answer a = ok("");
                a.contentType = "text/xml; charset=utf-8";
                a.body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n"
                        + "    <versionCode>" + System.getProperty("ygtool.app.versionCode", "1") + "</versionCode>\n"
                        + "    <versionName>" + System.getProperty("ygtool.app.versionName", "1.0") + "</versionName>\n"
                        + "    <url>" + base + "/uploads/app.apk</url>\n"
                        + "    <description>已是最新版本</description>\n</info>\n";
                return a;
            }
            default:
                return fail("接口未实现: " + r.op);
        }
    }

    /**
     * A payment from the balance: the payer (the user the row's keys name, whose pay password the
     * row option pin: has checked) must hold at least "money"; the amount is then taken off the
     * balance and the payment kept as a record of the row's collection.
     */
    private Answer pay(Row r, Map<String, String> form, Map<String, List<String>> files, String base)
            throws IOException {
        List<JsonObject> payer = match(records("user"), r.keys, form, true);
        if (payer == null || payer.isEmpty()) {
            return fail("用户不存在");
        }
        JsonObject u = payer.get(0);
        BigDecimal money, balance;
        try {
            money = new BigDecimal(form.getOrDefault("money", ""));
            balance = new BigDecimal(str(u, "balance") == null ? "0" : str(u, "balance"));
        } catch (NumberFormatException e) {
            return fail("金额错误");
        }
        if (balance.compareTo(money) < 0) {
            return fail(SHORT_BALANCE);
        }
        u.addProperty("balance", money(balance.subtract(money)));
        return answer(r, "支付成功", add(r, form, files, base), files);
    }

    /**
     * Records that link two users by two fields, either way round. The keys name the two ends:
     * for "peers" ("FORM=END1|FORM=END2") the answer is the users at the other end of each record
     * with the form's user at one end; for "unlink" ("A=END1+B=END2") the records linking the
     * form's two users are deleted.
     */
    private Answer peers(Row r, JsonArray coll, Map<String, String> form) {
        boolean unlink = r.op.equals("unlink");
        String[] one = r.keys.get(0).get(0), two = unlink ? r.keys.get(0).get(1) : r.keys.get(1).get(0);
        String a = form.getOrDefault(one[0], ""), b = form.getOrDefault(two[0], "");
        List<JsonObject> found = new ArrayList<>(), users = new ArrayList<>();
        for (JsonElement e : coll) {
            JsonObject rec = e.getAsJsonObject();
            String end1 = str(rec, one[1]), end2 = str(rec, two[1]);
            if (unlink && (a.equals(end1) && b.equals(end2) || b.equals(end1) && a.equals(end2))) {
                found.add(rec);
            }
            String other = unlink || a.isEmpty() ? null : a.equals(end1) ? end2 : a.equals(end2) ? end1 : null;
            for (JsonElement u : other == null ? new JsonArray() : records("user")) {
                if (other.equals(str(u.getAsJsonObject(), "id")) && !users.contains(u.getAsJsonObject())) {
                    users.add(u.getAsJsonObject());
                }
            }
        }
        if (!unlink) {
            return list("获取成功", "user", users);
        }
        found.forEach(coll::remove);
        return found.isEmpty() ? fail("记录不存在") : text(r, "删除成功");
    }

    // ---- records ----

    private JsonArray records(String name) {
        JsonObject colls = store.getAsJsonObject("collections");
        if (!colls.has(name)) {
            JsonElement ref = reference.get(name);
            colls.add(name, ref != null && ref.isJsonArray() ? ref.deepCopy() : new JsonArray());
        }
        return colls.getAsJsonArray(name);
    }

    private long nextId() {
        long id = store.get("next_id").getAsLong();
        store.addProperty("next_id", id + 1);
        return id;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A new record from the form; the id also fills the row's identity fields left empty. */
    private JsonObject add(Row r, Map<String, String> form, Map<String, List<String>> files, String base)
            throws IOException {
        JsonObject rec = new JsonObject();
        String id = String.valueOf(nextId());
        rec.addProperty("id", id);
        merge(rec, r, form, files, base);
        for (String[] k : r.keys.isEmpty() ? List.<String[]>of() : r.keys.get(0)) {
            String v = str(rec, k[1]);
            if (v == null || v.isEmpty()) {
                rec.addProperty(k[1], id);
            }
        }
        rec.addProperty("create_time", now());
        records(r.coll).add(rec);
        for (String o : r.options) {
            if (o.startsWith("also:")) {
                // also:COLL/TEMPLATE: the new record brings a record of COLL with it, as reference.json's
                // TEMPLATE gives it, filled from the new record's own fields
                String[] to = o.substring("also:".length()).split("/");
                JsonObject also = fill(reference.get(to[1]), fields(rec)).getAsJsonObject();
                also.addProperty("id", String.valueOf(nextId()));
                also.addProperty("create_time", now());
                records(to[0]).add(also);
            }
        }
        return rec;
    }

    /**
     * Copies the form into a record under the app's own field names (a row's "as:FIELD=NAME"
     * stores that form field, or an uploaded file's address, as NAME, the name the app reads it
     * back by). A "*_info" field holding a JSON object is spread into the record, and each file
     * field holds the files' addresses (a list for a "name[]" field).
     */
    private JsonObject merge(JsonObject rec, Row r, Map<String, String> form, Map<String, List<String>> files,
            String base) throws IOException {
        for (Map.Entry<String, String> e : form.entrySet()) {
            String k = e.getKey(), v = e.getValue();
            // a field that every form carries, and the form's id, which names a record, are kept only where the row names
            // them in an option as: (as:city=city, as:id=object_id)
            if ((COMMON.contains(k) || k.equals("id")) && r.options.stream().noneMatch(o -> o.startsWith("as:" + k + "="))
                    || CODE_FIELDS.contains(k)) {
                continue;
            }
            // a "*_info" JSON object is kept as the record's own fields; with spread:FIELD, the one sent as FIELD is so too
            if ((k.endsWith("_info") || r.options.contains("spread:" + k)) && v.trim().startsWith("{")) {
                try {
                    JsonParser.parseString(v).getAsJsonObject().entrySet().stream().filter(m -> !m.getKey().equals("id"))
                            .forEach(m -> rec.add(m.getKey(), m.getValue()));
                    if (k.endsWith("_info")) {
                        continue;
                    }
                } catch (RuntimeException notJson) {
                    // kept as text below
                }
            }
            if (r.options.contains("file:" + k) && !v.isEmpty()) {
                v = saveFile(k + ".json", v.getBytes(StandardCharsets.UTF_8), base);
            }
            String nest = r.options.stream().filter(o -> o.startsWith("nest:" + k + "/")).findFirst().orElse(null);
            if (nest != null && v.trim().startsWith("[")) {
                v = nested(JsonParser.parseString(v), set(nest.substring(nest.indexOf('/') + 1).split("\\+"))).toString();
            }
            String decode = r.options.stream().filter(o -> o.startsWith("decode:" + k + "/")).findFirst().orElse(null);
            JsonArray list = decode == null ? null : jsonList(v);
            if (list != null) {
                // decode:FIELD/KEY: the KEY of each object of the JSON list sent as FIELD is kept URL-decoded (a text
                // that doesn't decode is kept as sent)
                String key = decode.substring(decode.indexOf('/') + 1);
                for (JsonElement x : list) {
                    try {
                        if (x.isJsonObject() && str(x.getAsJsonObject(), key) != null) {
                            x.getAsJsonObject().addProperty(key,
                                    java.net.URLDecoder.decode(str(x.getAsJsonObject(), key), StandardCharsets.UTF_8));
                        }
                    } catch (IllegalArgumentException notEncoded) {
                        // kept as sent
                    }
                }
                v = GSON.toJson(list);
            }
            String as = r.options.stream().filter(o -> o.startsWith("as:" + k + "=")).findFirst().orElse(null);
            rec.addProperty(as == null ? k : as.substring(as.indexOf('=') + 1), v);
        }
        for (Map.Entry<String, List<String>> e : files.entrySet()) {
            String as = r.options.stream().filter(o -> o.startsWith("as:" + e.getKey() + "=")).findFirst().orElse(null);
            String put = r.options.stream().filter(o -> o.startsWith("put:" + e.getKey() + "=")).findFirst().orElse(null);
            if (put != null) {
                // put:FILES=KEY: the files, in order, where a field KEY holds the app's mark "1"
                place(rec, put.substring(put.indexOf('=') + 1), new ArrayList<>(e.getValue()));
            } else if (as != null && as.contains("/")) {
                // as:FILES=NAME/KEY: the files as a list NAME of objects {id, KEY: address}
                String[] to = as.substring(as.indexOf('=') + 1).split("/");
                // with the row option new:NAME, the files sent replace the list instead of adding to it
                JsonArray images = rec.has(to[0]) && rec.get(to[0]).isJsonArray() && !r.options.contains("new:" + to[0])
                        ? rec.getAsJsonArray(to[0]) : new JsonArray();
                for (String url : e.getValue()) {
                    JsonObject image = new JsonObject();
                    image.addProperty("id", String.valueOf(nextId()));
                    image.addProperty(to[1], url);
                    images.add(image);
                }
                rec.add(to[0], images);
            } else if (e.getKey().endsWith("[]")) {
                JsonArray urls = new JsonArray();
                e.getValue().forEach(urls::add);
                rec.add(e.getKey(), urls);
            } else {
                rec.addProperty(as == null ? e.getKey() : as.substring(as.indexOf('=') + 1), String.join(",", e.getValue()));
            }
        }
        for (String o : r.options) {
            String[] p = o.split("[:=/]");
            if (o.startsWith("money:") && str(rec, p[1]) != null && str(rec, p[1]).matches(NUMBER)) {
                // money:FIELD: an amount kept with two decimals, as a money column gives it back
                rec.addProperty(p[1], money(new BigDecimal(str(rec, p[1]))));
            } else if (o.startsWith("set:")) {
                // set:FIELD=VALUE: the state the request moves the record to
                rec.addProperty(p[1], p[2]);
            } else if (o.startsWith("next:")) {
                next(rec, o.substring("next:".length()));
            } else if (o.startsWith("make:")) {
                // make:FIELD=TEMPLATE: FIELD keeps what the server makes of the request, the template filled from the
                // record, as JSON text (a text as itself)
                JsonElement made = fill(reference.get(p[2]), fields(rec));
                rec.add(p[1], made.isJsonPrimitive() ? made : new JsonPrimitive(GSON.toJson(made)));
            } else if (o.startsWith("first:") && rec.has(p[1]) && rec.get(p[1]).isJsonArray() && rec.getAsJsonArray(p[1]).size() > 0) {
                // first:NAME/KEY=FIELD: FIELD holds the KEY of the first object of the list NAME (a cover image)
                rec.add(p[3], rec.getAsJsonArray(p[1]).get(0).getAsJsonObject().get(p[2]));
            } else if (o.startsWith("texts:") && json(str(rec, p[1])).isJsonObject()) {
                // texts:FIELD=NAME/KEY: the texts of the JSON object kept as FIELD, in order, are KEY of the objects of
                // the list NAME, one each (the list holds as many)
                JsonArray list = rec.has(p[2]) && rec.get(p[2]).isJsonArray() ? rec.getAsJsonArray(p[2]) : new JsonArray();
                int i = 0;
                for (Map.Entry<String, JsonElement> text : json(str(rec, p[1])).getAsJsonObject().entrySet()) {
                    if (list.size() == i) {
                        list.add(new JsonObject());
                        list.get(i).getAsJsonObject().addProperty("id", String.valueOf(nextId()));
                    }
                    list.get(i++).getAsJsonObject().add(p[3], text.getValue());
                }
                while (list.size() > i) {
                    list.remove(i);
                }
                rec.add(p[2], list);
            } else if (o.startsWith("specs:")) {
                specs(rec, p[1], p[2], p[3], p[4]);
            }
        }
        rec.addProperty("update_time", now());
        return rec;
    }

    /** "FIELD=A/B/C": the record moves on from its state to the next (from A when unset); the last, or one not listed, stays. */
    private static void next(JsonObject rec, String spec) {
        String field = spec.substring(0, spec.indexOf('='));
        List<String> states = Arrays.asList(spec.substring(spec.indexOf('=') + 1).split("/"));
        int i = states.indexOf(str(rec, field) == null ? states.get(0) : str(rec, field));
        rec.addProperty(field, i < 0 ? str(rec, field) : states.get(Math.min(i + 1, states.size() - 1)));
    }

    /**
     * Puts the addresses, in order, in place of each "1" that a field KEY holds in the record, its
     * lists and its objects (depth first, in field order): where the app marks an uploaded file. An
     * object that takes one and has no id of its own (the app sends "null") gets a new id.
     */
    private void place(JsonElement e, String key, List<String> urls) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(item -> place(item, key, urls));
        } else if (e.isJsonObject()) {
            boolean placed = false;
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getKey().equals(key) && m.getValue().isJsonPrimitive() && m.getValue().getAsString().equals("1")
                        && !urls.isEmpty()) {
                    m.setValue(new JsonPrimitive(urls.remove(0)));
                    placed = true;
                } else {
                    place(m.getValue(), key, urls);
                }
            }
            if (placed) {
                identify(e.getAsJsonObject());
            }
        }
    }

    /**
     * Row option specs:FIELD=COLL/LIST/PRICES: the specifications kept as FIELD ({"spec_values": [{property_id,
     * values}], "spec_prices": [{spec_value_strs, price, …}]}) give each value without an id a new one, and are also
     * kept as LIST, each specification with values as {name (its COLL record's, by property_id), specification_value},
     * and PRICES, each price with its texts set and hash_code, the ids of the values its spec_value_strs names (one a
     * specification with values, in order) joined by ",".
     */
    private void specs(JsonObject rec, String field, String coll, String list, String prices) {
        JsonElement spec = json(str(rec, field));
        JsonArray named = new JsonArray(), priced = new JsonArray();
        List<JsonArray> given = new ArrayList<>();
        for (JsonElement s : spec.isJsonObject() && spec.getAsJsonObject().has("spec_values")
                ? spec.getAsJsonObject().getAsJsonArray("spec_values") : new JsonArray()) {
            JsonArray values = s.getAsJsonObject().has("values") ? s.getAsJsonObject().getAsJsonArray("values") : new JsonArray();
            values.forEach(v -> identify(v.getAsJsonObject()));
            if (values.size() > 0) {
                JsonObject one = new JsonObject();
                one.add("name", fill(new JsonPrimitive("$value:" + coll + "?property_id/name"), fields(s.getAsJsonObject())));
                one.add("specification_value", values);
                named.add(one);
                given.add(values);
            }
        }
        for (JsonElement p : spec.isJsonObject() && spec.getAsJsonObject().has("spec_prices")
                ? spec.getAsJsonObject().getAsJsonArray("spec_prices") : new JsonArray()) {
            JsonObject price = new JsonObject();
            fields(p.getAsJsonObject()).forEach((k, v) -> {
                if (!v.isEmpty()) {
                    price.addProperty(k, v);
                }
            });
            String[] names = String.valueOf(str(price, "spec_value_strs")).split(",");
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < names.length && i < given.size(); i++) {
                for (JsonElement v : given.get(i)) {
                    if (names[i].equals(str(v.getAsJsonObject(), "value"))) {
                        ids.add(str(v.getAsJsonObject(), "id"));
                    }
                }
            }
            price.addProperty("hash_code", String.join(",", ids));
            priced.add(price);
        }
        if (spec.isJsonObject()) {
            rec.addProperty(field, spec.toString());
        }
        rec.add(list, named);
        rec.add(prices, priced);
    }

    /** Gives an object that the app sent without an id of its own (none, "" or "null") a new one. */
    private void identify(JsonObject o) {
        String id = str(o, "id");
        if (id == null || id.isEmpty() || id.equals("null")) {
            o.addProperty("id", String.valueOf(nextId()));
        }
    }

    /** Takes the object with this id out of the first list NAME that holds it, in the element or at any depth in it. */
    private static boolean unlist(JsonElement e, String name, String id) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (unlist(item, name, id)) {
                    return true;
                }
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getKey().equals(name) && m.getValue().isJsonArray()) {
                    for (Iterator<JsonElement> it = m.getValue().getAsJsonArray().iterator(); it.hasNext(); ) {
                        JsonElement item = it.next();
                        if (item.isJsonObject() && id.equals(str(item.getAsJsonObject(), "id"))) {
                            it.remove();
                            return true;
                        }
                    }
                }
                if (unlist(m.getValue(), name, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Row option nest:FIELD/NAMES: within the JSON list sent as FIELD, each list named in NAMES
     * (joined by "+"; at any depth) is kept as a list holding that list, one group, the form the
     * app reads back.
     */
    private static JsonElement nested(JsonElement e, Set<String> names) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> nested(x, names));
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                if (nested(o.get(k), names).isJsonArray() && names.contains(k)) {
                    JsonArray group = new JsonArray();
                    group.add(o.get(k));
                    o.add(k, group);
                }
            }
        }
        return e;
    }

    /**
     * The records a request names. Each key part compares a form field with a record field
     * (alias names of the user id count too). With need set, the first alternative whose fields
     * the form all carries is used, and null means none is complete; without it, every part sent
     * non-empty filters (see the row option all: for a value that asks for every one); a part whose form
     * side is a quoted text ('2'=category_id) compares the record field with that text ('!2'=order_status:
     * that it differs) and always filters. A part on a record's own id also matches the record's "id"
     * where the request names one record (need set), never in a list's filters.
     */
    private static List<JsonObject> match(JsonArray coll, List<List<String[]>> keys, Map<String, String> form,
            boolean need) {
        List<String[]> parts = new ArrayList<>();
        if (!need && keys.size() > 1) {
            // a list's alternatives "a|b": a record matches when one of the alternatives the form carries matches
            List<List<String[]>> sent = keys.stream()
                    .filter(alt -> alt.stream().anyMatch(k -> !form.getOrDefault(k[0], "").isEmpty())).toList();
            Set<JsonObject> any = new HashSet<>();
            sent.forEach(alt -> any.addAll(match(coll, List.of(alt), form, false)));
            List<JsonObject> all = match(coll, List.of(), form, false);
            return sent.isEmpty() ? all : all.stream().filter(any::contains).toList();
        }
        if (need && !keys.isEmpty()) {
            for (List<String[]> alt : keys) {
                if (alt.stream().allMatch(k -> k[0].startsWith("'") || !value(k, form).isEmpty())) {
                    parts = alt;
                    break;
                }
            }
            if (parts.isEmpty()) {
                return null;
            }
        } else {
            for (List<String[]> alt : keys) {
                for (String[] k : alt) {
                    if (!value(k, form).isEmpty() || k[0].startsWith("'")) {
                        parts.add(k);
                    }
                }
            }
        }
        String search = first(form, "key", "word", "search_key", "look_up");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : coll) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject rec = e.getAsJsonObject();
            boolean ok = true;
            for (String[] k : parts) {
                String v = value(k, form);
                String field = field(coll, k[1]);
                ok &= k[0].startsWith("'!") ? !v.substring(1).equals(str(rec, field))
                        : v.equals(str(rec, field)) || (need && parts.size() == 1 && k[0].equals(k[1]) && v.equals(str(rec, "id")));
            }
            if (ok && search != null) {
                ok = rec.entrySet().stream().anyMatch(m -> m.getValue().isJsonPrimitive()
                        && m.getValue().getAsString().contains(search));
            }
            if (ok) {
                out.add(rec);
            }
        }
        return out;
    }

    /** What a key part compares: its quoted text ('2'=category_id gives "2"), else the form's field. */
    private static String value(String[] k, Map<String, String> form) {
        return k[0].startsWith("'") ? k[0].replace("'", "") : form.getOrDefault(k[0], "");
    }

    /** A list of plain values (reference words), given whole. */
    private static boolean plain(JsonArray coll) {
        return coll.size() > 0 && !coll.get(0).isJsonObject();
    }

    /** The name a collection uses for a field: its own, else an alias that the records carry. */
    private static String field(JsonArray coll, String name) {
        for (Set<String> group : ALIASES) {
            if (group.contains(name) && !has(coll, name)) {
                for (String alias : group) {
                    if (has(coll, alias)) {
                        return alias;
                    }
                }
            }
        }
        return name;
    }

    private static boolean has(JsonArray coll, String name) {
        for (JsonElement e : coll) {
            if (e.isJsonObject() && e.getAsJsonObject().has(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One page of a list (in the order that a row option sort: asks): "page" or "p" counts from 0
     * (from 1 with the row option page1), and a page holds "size", "page_num" or "pageNum" records,
     * 20 by default.
     */
    private List<JsonObject> page(Row r, Map<String, String> form, List<JsonObject> all) {
        String p = first(form, "page", "p");
        for (String o : r.options) {
            if (o.startsWith("page:")) {
                // page:FIELD: the page number comes as FIELD
                p = form.get(o.substring("page:".length()));
            }
        }
        for (String o : r.options) {
            String by = o.startsWith("sort:") ? form.getOrDefault(o.substring(5, o.indexOf('/')), "") : "";
            if (!by.isEmpty()) {
                // sort:NAME/ORDER: ordered by the field that the form's NAME names, numbers first by value,
                // backwards where the form's ORDER is "desc"
                Comparator<JsonObject> c = Comparator.comparing(rec -> String.valueOf(str(rec, by)), Backend::compare);
                all = new ArrayList<>(all);
                all.sort("desc".equals(form.get(o.substring(o.indexOf('/') + 1))) ? c.reversed() : c);
            }
        }
        if (p == null) {
            return all;
        }
        try {
            int size = Integer.parseInt(first(form, "size", "page_num", "pageNum") == null
                    ? "20" : first(form, "size", "page_num", "pageNum"));
            int index = Math.max(0, Integer.parseInt(p) - (r.options.contains("page1") ? 1 : 0));
            int from = Math.min(all.size(), index * Math.max(1, size));
            return all.subList(from, Math.min(all.size(), from + Math.max(1, size)));
        } catch (NumberFormatException e) {
            return all;
        }
    }

    /** Two values in a sort: numbers before texts, numbers by value, texts as text. */
    private static int compare(String a, String b) {
        boolean x = a.matches(NUMBER), y = b.matches(NUMBER);
        return x && y ? new BigDecimal(a).compareTo(new BigDecimal(b)) : x != y ? (x ? -1 : 1) : a.compareTo(b);
    }

    private JsonObject user(String phone) {
        for (JsonElement e : records("user")) {
            JsonObject u = e.getAsJsonObject();
            if (phone != null && (phone.equals(str(u, "username")) || phone.equals(str(u, "mobile"))
                    || phone.equals(str(u, "phone")))) {
                return u;
            }
        }
        return null;
    }

    /** A fresh token and login time, then the user as UserModel reads it. */
    private Answer loggedIn(JsonObject u, String msg) {
        u.addProperty("userid", str(u, "id"));
        u.addProperty("token", Long.toHexString(RANDOM.nextLong()));
        u.addProperty("encryption", Long.toHexString(RANDOM.nextLong()));
        u.addProperty("lastlogintime", now());
        Answer a = ok(msg);
        a.response = out(u, "user");
        a.response.getAsJsonObject().addProperty("ts", msg);
        return a;
    }

    /**
     * Fills a page template. "$list:NAME?keys" becomes the records of NAME that the keys match,
     * "$one:NAME?keys" the first of them, "$words:NAME?keys/FIELD" that record's
     * comma-separated FIELD as a list, "$value:NAME?keys/FIELD" that record's FIELD (without a record,
     * what "$defaults" gives NAME's FIELD, else ""), "$text:NAME?keys" that record as JSON text,
     * "$count:NAME?keys" how many records match, "$sum:NAME?keys/FIELD" the sum of their FIELD,
     * "$own:NAME?keys" the first of them or a new one (see own), "$now" the time of the request,
     * "$off:A|B/TEMPLATE" the first of those fields less the coupon that TEMPLATE gives, filled from the same
     * fields (see off), and
     * "$form:FIELD" that field of the request. An object
     * with a "$list" or "$one" member ("NAME?keys") joins: each such record, with the object's
     * other members filled from that record's own fields; there "$field:A|B" is the first of
     * those fields that the record carries, and a "$with" member ("NAME?keys", the keys matched
     * against the record's fields; several joined by "," are tried in turn) adds the fields of the
     * first record it names that the row lacks (the other members read them too); a member that
     * names no record (null) leaves the row's own value or its "$defaults" one, and a list
     * template leaves such a member out ([{"$one": ...}]: the one record, or an empty list);
     * a "$form" member ("A,B") hands those request fields to the members as well. An object with a
     * "$each" member joins a list kept in the row (see each), one with an "$items" member lists the
     * objects kept in records' lists (see items).
     * A "$distinct" member (a field) keeps one row per value of that field: the first record's.
     */
    private JsonElement fill(JsonElement t, Map<String, String> form) {
        if (t.isJsonObject()) {
            JsonObject template = t.getAsJsonObject();
            if (template.has("$each")) {
                return each(template, form);
            }
            if (template.has("$items")) {
                return items(template, form);
            }
            String join = template.has("$list") ? "$list:" : template.has("$one") ? "$one:" : null;
            if (join == null) {
                JsonObject o = new JsonObject();
                template.entrySet().forEach(m -> o.add(m.getKey(), fill(m.getValue(), form)));
                return o;
            }
            JsonArray joined = new JsonArray();
            String spec = template.get(join.substring(0, join.length() - 1)).getAsString();
            Set<String> seen = new HashSet<>();
            for (JsonObject rec : find(join + spec, form)) {
                if (template.has("$distinct") && !seen.add(String.valueOf(str(rec, template.get("$distinct").getAsString())))) {
                    continue;
                }
                JsonObject o = out(rec, spec.replaceAll("\\?.*", "")).getAsJsonObject();
                Map<String, String> own = new LinkedHashMap<>();
                if (template.has("$form")) {
                    // "$form": "A,B": those request fields reach the row's members too
                    for (String f : template.get("$form").getAsString().split(",")) {
                        own.put(f, form.getOrDefault(f, ""));
                    }
                }
                own.putAll(fields(rec));
                JsonObject with = template.has("$with") ? with(template.get("$with").getAsString(), own) : new JsonObject();
                // the other members read the fields that $with adds too
                fields(with).forEach(own::putIfAbsent);
                template.entrySet().stream().filter(m -> !m.getKey().startsWith("$")).forEach(m -> {
                    // a member that names no record (null) leaves the row's own value, such as what "$defaults" gives it
                    JsonElement v = fill(m.getValue(), own);
                    o.add(m.getKey(), v.isJsonNull() && o.has(m.getKey()) ? o.get(m.getKey()) : v);
                });
                with.entrySet().stream().filter(m -> !o.has(m.getKey())).forEach(m -> o.add(m.getKey(), m.getValue()));
                joined.add(o);
            }
            return join.equals("$list:") ? joined : joined.size() == 0 ? JsonNull.INSTANCE : joined.get(0);
        }
        if (t.isJsonArray()) {
            JsonArray a = new JsonArray();
            t.getAsJsonArray().forEach(e -> {
                // a list's member that names no record (null) is left out
                JsonElement v = fill(e, form);
                if (!v.isJsonNull()) {
                    a.add(v);
                }
            });
            return a;
        }
        String s = t.isJsonPrimitive() ? t.getAsString() : "";
        if (s.startsWith("$form:")) {
            return new JsonPrimitive(form.getOrDefault(s.substring("$form:".length()), ""));
        }
        if (s.startsWith("$words:")) {
            List<JsonObject> found = find(s.substring(0, s.indexOf('/')), form);
            String text = found.isEmpty() ? null : str(found.get(0), s.substring(s.indexOf('/') + 1));
            JsonArray words = new JsonArray();
            for (String w : text == null ? new String[0] : text.split(",")) {
                if (!w.isBlank()) {
                    words.add(w.trim());
                }
            }
            return words;
        }
        if (s.equals("$now")) {
            // "$now": the time of the request, in seconds
            return new JsonPrimitive(now());
        }
        if (s.startsWith("$count:")) {
            // "$count:NAME?keys": how many records the keys match
            return new JsonPrimitive(String.valueOf(find(s, form).size()));
        }
        if (s.startsWith("$sum:")) {
            // "$sum:NAME?keys/FIELD": the sum of that field over the records the keys match, with two decimals
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject rec : find(s.substring(0, s.indexOf('/')), form)) {
                String v = str(rec, s.substring(s.indexOf('/') + 1));
                sum = sum.add(v == null || !v.matches(NUMBER) ? BigDecimal.ZERO : new BigDecimal(v));
            }
            return new JsonPrimitive(money(sum));
        }
        if (s.startsWith("$off:")) {
            // "$off:A|B/TEMPLATE": the amount (the first of the fields) less the coupon that TEMPLATE gives (see off)
            String[] p = s.substring("$off:".length()).split("/", 2);
            String amount = first(form, p[0].split("\\|"));
            return amount == null ? JsonNull.INSTANCE : new JsonPrimitive(off(amount, fill(reference.get(p[1]), form)));
        }
        if (s.startsWith("$value:")) {
            // "$value:NAME?keys/FIELD": that field of the first record the keys match, else what "$defaults" gives it, else ""
            List<JsonObject> found = find(s.substring(0, s.indexOf('/')), form);
            JsonElement v = out(found.isEmpty() ? new JsonObject() : found.get(0), s.substring("$value:".length())
                    .replaceAll("[?/].*", "")).getAsJsonObject().get(s.substring(s.indexOf('/') + 1));
            return v == null ? new JsonPrimitive("") : v;
        }
        if (s.startsWith("$text:")) {
            // "$text:NAME?keys": the first record the keys match, as JSON text (where the app reads a record from a text field)
            String spec = s.substring("$text:".length());
            List<JsonObject> found = find("$one:" + spec, form);
            return found.isEmpty() ? JsonNull.INSTANCE
                    : new JsonPrimitive(GSON.toJson(out(found.get(0), spec.replaceAll("\\?.*", ""))));
        }
        if (s.startsWith("$own:")) {
            return own(s.substring("$own:".length()), form);
        }
        if (s.startsWith("$field:")) {
            String v = first(form, s.substring("$field:".length()).split("\\|"));
            return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v);
        }
        if (!s.startsWith("$list:") && !s.startsWith("$one:")) {
            return t;
        }
        String name = s.substring(s.indexOf(':') + 1).replaceAll("\\?.*", "");
        JsonArray coll = records(name);
        if (plain(coll)) {
            return coll.deepCopy();
        }
        List<JsonObject> found = find(s, form);
        if (s.startsWith("$one:")) {
            return found.isEmpty() ? JsonNull.INSTANCE : out(found.get(0), name);
        }
        JsonArray a = new JsonArray();
        found.forEach(rec -> a.add(out(rec, name)));
        return a;
    }

    /**
     * An amount less a coupon (an object with coupon_type, money, limit_money and rate, as a coupon
     * reads): its money off once the amount reaches its limit_money, or with coupon_type 2 the amount
     * times its rate; the amount itself where there is no coupon.
     */
    private static String off(String amount, JsonElement coupon) {
        JsonObject c = coupon.isJsonObject() ? coupon.getAsJsonObject() : new JsonObject();
        String limit = String.valueOf(str(c, "limit_money")), money = String.valueOf(str(c, "money"));
        String rate = String.valueOf(str(c, "rate"));
        if (!amount.matches(NUMBER) || c.size() == 0
                || limit.matches(NUMBER) && new BigDecimal(amount).compareTo(new BigDecimal(limit)) < 0) {
            return amount;
        }
        if ("2".equals(str(c, "coupon_type"))) {
            return rate.matches(NUMBER) ? money(new BigDecimal(amount).multiply(new BigDecimal(rate))) : amount;
        }
        return money.matches(NUMBER)
                ? new BigDecimal(amount).subtract(new BigDecimal(money)).max(BigDecimal.ZERO).toPlainString() : amount;
    }

    /**
     * Row option into:FIELD=COLL/KEY: the JSON list sent as FIELD is the whole list of the saved
     * record's COLL records (a project's members), each object one record whose KEY holds the saved
     * record's first key.
     */
    private void into(Row r, JsonObject rec, Map<String, String> form) {
        for (String o : r.options) {
            String[] p = o.startsWith("into:") ? o.substring("into:".length()).split("[=/]") : null;
            JsonArray list = p == null ? null : jsonList(form.get(p[0]));
            if (list == null) {
                continue;
            }
            String owner = str(rec, r.keys.get(0).get(0)[1]);
            JsonArray coll = records(p[1]);
            for (Iterator<JsonElement> it = coll.iterator(); it.hasNext(); ) {
                JsonElement e = it.next();
                if (e.isJsonObject() && owner.equals(str(e.getAsJsonObject(), p[2]))) {
                    it.remove();
                }
            }
            for (JsonElement e : list) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("id", String.valueOf(nextId()));
                item.addProperty(p[2], owner);
                item.addProperty("create_time", now());
                coll.add(item);
            }
        }
    }

    /**
     * The records that the row's keys name in its collection, else in the collection that an
     * option or:OTHER names; null when the form lacks a key.
     */
    private List<JsonObject> named(Row r, JsonArray coll, Map<String, String> form) {
        List<JsonObject> found = match(coll, r.keys, form, true);
        for (String o : r.options) {
            if (found != null && found.isEmpty() && o.startsWith("or:")) {
                found = match(records(o.substring("or:".length())), r.keys, form, true);
            }
        }
        return found;
    }

    /**
     * Row option keep:TEMPLATE: a request that succeeds also keeps a record, reference.json's
     * TEMPLATE filled from the request (see fill), such as a footprint of what a user opened. Its
     * "$keep" member "NAME?A+B" names the collection and the fields that tell such records apart: the
     * record of NAME with the same A and B takes the new values, else a new one is added; nothing is
     * kept while one of them is empty (no user logged in, nothing the template names).
     */
    private void keep(String template, Map<String, String> form) {
        JsonObject values = fill(reference.get(template), form).getAsJsonObject();
        String[] spec = values.remove("$keep").getAsString().split("\\?");
        List<String> fields = Arrays.asList(spec[1].split("\\+"));
        if (fields.stream().anyMatch(f -> str(values, f) == null || str(values, f).isEmpty())) {
            return;
        }
        JsonObject rec = null;
        for (JsonElement e : records(spec[0])) {
            if (e.isJsonObject() && fields.stream().allMatch(f -> str(values, f).equals(str(e.getAsJsonObject(), f)))) {
                rec = e.getAsJsonObject();
            }
        }
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("id", String.valueOf(nextId()));
            rec.addProperty("create_time", now());
            records(spec[0]).add(rec);
        }
        for (Map.Entry<String, JsonElement> m : values.entrySet()) {
            rec.add(m.getKey(), m.getValue());
        }
        rec.addProperty("update_time", now());
    }

    /**
     * Row option move:NAME?keys/FIELD=A/B/C: the record of NAME that the keys name (matched against
     * the form) moves on from its state to the next, as next: moves the row's own (a payment naming
     * an order). With one state, FIELD=VALUE, it moves to that state, keeping the state it leaves as
     * FIELD_was; with none, FIELD=, it goes back to the state kept (an order that a refund holds,
     * then lets go).
     */
    private void move(String spec, Map<String, String> form) {
        String state = spec.substring(spec.indexOf('/') + 1);
        String[] to = state.split("=", 2);
        for (JsonObject rec : find("$one:" + spec.substring(0, spec.indexOf('/')), form)) {
            String was = str(rec, to[0] + "_was");
            if (to[1].contains("/")) {
                next(rec, state);
            } else if (to[1].isEmpty() && was != null) {
                rec.addProperty(to[0], was);
                rec.remove(to[0] + "_was");
            } else if (!to[1].isEmpty() && !to[1].equals(str(rec, to[0]))) {
                rec.addProperty(to[0] + "_was", str(rec, to[0]));
                rec.addProperty(to[0], to[1]);
            }
        }
    }

    /**
     * back:NAME?keys/USER=AMOUNT: the AMOUNT of the record of NAME that the keys name goes back on the
     * balance of the user whose id its USER field holds (the money that a refund returns).
     */
    private void back(String spec, Map<String, String> form) {
        String[] b = spec.substring(spec.indexOf('/') + 1).split("=");
        for (JsonObject rec : find("$one:" + spec.substring(0, spec.indexOf('/')), form)) {
            for (JsonElement e : records("user")) {
                JsonObject u = e.getAsJsonObject();
                if (str(u, "userid") != null && str(u, "userid").equals(str(rec, b[0])) && str(rec, b[1]) != null
                        && str(rec, b[1]).matches(NUMBER)) {
                    BigDecimal balance = new BigDecimal(str(u, "balance") == null ? "0" : str(u, "balance"));
                    u.addProperty("balance", money(balance.add(new BigDecimal(str(rec, b[1])))));
                }
            }
        }
    }

    /**
     * "$own:NAME?keys": the first record of NAME that the keys match, else a new one holding the
     * keys' values, kept (a record that the server makes for what the keys name, such as a
     * project's own fee item); null when the form lacks a key.
     */
    private JsonElement own(String spec, Map<String, String> form) {
        String name = spec.replaceAll("\\?.*", "");
        List<String[]> parts = keys(spec.contains("?") ? spec.substring(spec.indexOf('?') + 1) : "-").stream()
                .findFirst().orElse(List.of());
        if (parts.stream().anyMatch(k -> form.getOrDefault(k[0], "").isEmpty())) {
            return JsonNull.INSTANCE;
        }
        List<JsonObject> found = find("$own:" + spec, form);
        JsonObject rec = found.isEmpty() ? new JsonObject() : found.get(0);
        if (found.isEmpty()) {
            rec.addProperty("id", String.valueOf(nextId()));
            parts.forEach(k -> rec.addProperty(k[1], form.get(k[0])));
            rec.addProperty("create_time", now());
            records(name).add(rec);
        }
        return out(rec, name);
    }

    /**
     * {"$each": FIELD, "$with": "NAME?keys"}: each object of the row's list FIELD (kept as JSON text),
     * with the fields it lacks of the first record of NAME that the keys match against its own fields;
     * a plain value of the list reads as an object holding it under the name of the first key.
     */
    private JsonArray each(JsonObject template, Map<String, String> form) {
        JsonArray items = new JsonArray();
        JsonArray list = jsonList(form.get(template.get("$each").getAsString()));
        String with = template.get("$with").getAsString();
        for (JsonElement e : list == null ? new JsonArray() : list) {
            JsonObject item = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
            if (!e.isJsonObject()) {
                // a plain value (an id) reads as an object holding it under the name of the "$with" join's first key
                item.add(keys(with.substring(with.indexOf('?') + 1)).get(0).get(0)[0], e);
            }
            with(with, fields(item)).entrySet().stream()
                    .filter(m -> !item.has(m.getKey())).forEach(m -> item.add(m.getKey(), m.getValue()));
            items.add(item);
        }
        return items;
    }

    /**
     * The first record that a "$with" join ("NAME?keys", matched against these fields; several joined by
     * "," are tried in turn) names, as answered; {} when none.
     */
    private JsonObject with(String spec, Map<String, String> fields) {
        for (String one : spec.split(",")) {
            List<JsonObject> found = find("$one:" + one, fields);
            if (!found.isEmpty()) {
                return out(found.get(0), one.replaceAll("\\?.*", "")).getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** A record's text fields, by name: what the keys of a join are matched against. */
    private static Map<String, String> fields(JsonObject rec) {
        Map<String, String> own = new LinkedHashMap<>();
        rec.entrySet().stream().filter(m -> m.getValue().isJsonPrimitive())
                .forEach(m -> own.put(m.getKey(), m.getValue().getAsString()));
        return own;
    }

    /** The JSON list a text holds; null when it holds none. */
    private static JsonArray jsonList(String text) {
        JsonElement list = json(text);
        return list.isJsonArray() ? list.getAsJsonArray() : null;
    }

    /** The JSON a text holds; JSON null when it holds none. */
    private static JsonElement json(String text) {
        try {
            return text == null ? JsonNull.INSTANCE : JsonParser.parseString(text);
        } catch (RuntimeException notJson) {
            return JsonNull.INSTANCE;
        }
    }

    /**
     * Row option join:NAME (get, list): the record as reference.json's page template NAME gives it, a "$one"
     * join on the record's "id" (its other members filled from the record's own fields).
     */
    private JsonObject joined(Row r, JsonObject rec) {
        for (String o : r.options) {
            if (o.startsWith("join:")) {
                return fill(reference.get(o.substring("join:".length())), Map.of("id", str(rec, "id"))).getAsJsonObject();
            }
        }
        return rec;
    }

    /**
     * An object with "$items": "NAME?keys/FIELD": the objects in the list FIELD of each record of
     * NAME that the keys match, each with the object's other members filled from its fields; a
     * field S found at any depth within its list or object field F reads as "F.S" (the values
     * joined by commas).
     */
    private JsonArray items(JsonObject template, Map<String, String> form) {
        String spec = template.get("$items").getAsString();
        String field = spec.substring(spec.lastIndexOf('/') + 1);
        JsonArray rows = new JsonArray();
        for (JsonObject rec : find("$list:" + spec.substring(0, spec.lastIndexOf('/')), form)) {
            JsonElement items = out(rec, spec.replaceAll("[?/].*", "")).getAsJsonObject().get(field);
            for (JsonElement item : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
                JsonObject o = item.getAsJsonObject().deepCopy();
                Map<String, String> own = fields(o);
                o.entrySet().stream().filter(m -> !m.getValue().isJsonPrimitive())
                        .forEach(m -> leaves(m.getKey(), m.getValue(), own));
                template.entrySet().stream().filter(m -> !m.getKey().startsWith("$"))
                        .forEach(m -> o.add(m.getKey(), fill(m.getValue(), own)));
                rows.add(o);
            }
        }
        return rows;
    }

    /** Each field S found at any depth within v, kept as "F.S" (values joined by commas). */
    private static void leaves(String f, JsonElement v, Map<String, String> own) {
        if (v.isJsonArray()) {
            v.getAsJsonArray().forEach(x -> leaves(f, x, own));
        } else if (v.isJsonObject()) {
            v.getAsJsonObject().entrySet().forEach(m -> {
                if (m.getValue().isJsonPrimitive()) {
                    own.merge(f + "." + m.getKey(), m.getValue().getAsString(), (a, b) -> a + "," + b);
                } else {
                    leaves(f, m.getValue(), own);
                }
            });
        }
    }

    /**
     * The records a "$kind:NAME?keys" reference names. "$one", "$value" and "$count" name them by
     * their keys as a request names a record: none when the form (or joined record) lacks a key field.
     */
    private List<JsonObject> find(String ref, Map<String, String> form) {
        String spec = ref.substring(ref.indexOf(':') + 1);
        int q = spec.indexOf('?');
        boolean named = ref.startsWith("$one:") || ref.startsWith("$value:") || ref.startsWith("$count:");
        List<JsonObject> found = match(records(q < 0 ? spec : spec.substring(0, q)), keys(q < 0 ? "-" : spec.substring(q + 1)), form, named);
        return found == null ? List.of() : found;
    }

    // ---- answers ----

    /**
     * A record of the collection as the app reads it: secrets and empty texts left out (a model
     * may read that field as a number, an object or a list), text holding a JSON object or list
     * sent as that object or list, and each field that the collection's "$defaults" (reference.json)
     * names and the record lacks given its value for a new record.
     */
    private JsonElement out(JsonElement e, String coll) {
        if (e == null || !e.isJsonObject()) {
            return e == null ? JsonNull.INSTANCE : e;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            JsonElement v = m.getValue();
            String s = v.isJsonPrimitive() ? v.getAsString().trim() : "";
            if (SECRET.contains(m.getKey()) || (v.isJsonPrimitive() && s.isEmpty())) {
                continue;
            }
            if (s.startsWith("{") || s.startsWith("[")) {
                try {
                    v = JsonParser.parseString(s);
                } catch (RuntimeException notJson) {
                    // sent as text
                }
            }
            o.add(m.getKey(), v);
        }
        JsonElement fields = defaults.get(coll);
        if (fields != null) {
            fields.getAsJsonObject().entrySet().stream().filter(m -> !o.has(m.getKey()))
                    .forEach(m -> o.add(m.getKey(), m.getValue().deepCopy()));
        }
        return o;
    }

    private Answer answer(Row r, String msg, JsonObject rec, Map<String, List<String>> files) {
        // row option say:TEXT: the text that a success answers in place of the op's own
        msg = r.options.stream().filter(o -> o.startsWith("say:")).map(o -> o.substring("say:".length())).findFirst().orElse(msg);
        switch (r.answer) {
            case "list":
                return list(msg, r.coll, List.of(rec));
            case "object": {
                Answer a = ok(msg);
                a.response = out(rec, r.coll);
                if (!r.op.equals("get")) {
                    // UserModel carries the app's toast text as "ts"
                    a.response.getAsJsonObject().addProperty("ts", msg);
                }
                return a;
            }
            case "id":
                return text(r, str(rec, r.keys.isEmpty() ? "id" : r.keys.get(0).get(0)[1]), msg);
            case "file": {
                for (List<String> urls : files.values()) {
                    return text(r, urls.get(0), msg);
                }
                return fail("没有收到文件");
            }
            default:
                return text(r, msg);
        }
    }

    /** One page of the records the row's keys pick; a list of plain words comes whole. */
    private Answer listed(Row r, JsonArray coll, Map<String, String> form) {
        if (plain(coll)) {
            Answer a = ok("获取成功");
            a.response = coll.deepCopy();
            return a;
        }
        List<JsonObject> all = match(coll, r.keys, form, false);
        for (String o : r.options) {
            String[] like = o.startsWith("like:") ? o.substring("like:".length()).split("=") : null;
            String word = like == null ? "" : form.getOrDefault(like[0], "");
            if (!word.isEmpty()) {
                // like:FIELD=NAME: a word sent as FIELD keeps the records whose NAME contains it
                all = all.stream().filter(rec -> str(rec, like[1]) != null && str(rec, like[1]).contains(word)).toList();
            }
        }
        List<JsonObject> found = page(r, form, all);
        return list("获取成功", r.coll, found.stream().map(rec -> joined(r, rec)).toList());
    }

    private Answer list(String msg, String coll, List<JsonObject> recs) {
        JsonArray a = new JsonArray();
        recs.forEach(rec -> a.add(out(rec, coll)));
        Answer answer = ok(msg);
        answer.response = a;
        return answer;
    }

    private static Answer flag(Row r, String msg, String flag) {
        return text(r, r.answer.equals("flag") ? flag : msg, msg);
    }

    private static Answer text(Row r, String text) {
        return text(r, text, text);
    }

    /** A short text, or {"info": text} where the app reads the answer as a map. */
    private static Answer text(Row r, String text, String msg) {
        Answer a = ok(msg);
        if (r.answer.equals("info")) {
            JsonObject o = new JsonObject();
            o.addProperty("info", text);
            a.response = o;
        } else {
            a.response = new JsonPrimitive(text);
        }
        return a;
    }

    private static Answer ok(String msg) {
        Answer a = new Answer();
        a.ok = true;
        a.msg = msg;
        return a;
    }

    static Answer fail(String error) {
        Answer a = new Answer();
        a.msg = error;
        a.error = error;
        return a;
    }

    // ---- small helpers ----

    /** "a+b=c|d" → alternatives of parts {formField, recordField}; "-" → none. */
    private static List<List<String[]>> keys(String spec) {
        List<List<String[]>> alts = new ArrayList<>();
        if (spec.isEmpty() || spec.equals("-")) {
            return alts;
        }
        for (String alt : spec.split("\\|")) {
            List<String[]> parts = new ArrayList<>();
            for (String p : alt.split("\\+")) {
                String[] kv = p.split("=", 2);
                parts.add(new String[] {kv[0].trim(), kv.length > 1 ? kv[1].trim() : kv[0].trim()});
            }
            alts.add(parts);
        }
        return alts;
    }

    private static String names(List<List<String[]>> keys) {
        List<String> n = new ArrayList<>();
        keys.forEach(alt -> alt.forEach(k -> n.add(k[0])));
        return String.join(", ", n);
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** An amount with two decimals, as a money column gives it back. */
    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The first of the fields that the form carries non-empty. */
    private static String first(Map<String, String> form, String... fields) {
        for (String f : fields) {
            String v = form.get(f);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    private static Set<String> set(String... items) {
        return new HashSet<>(Arrays.asList(items));
    }
}
