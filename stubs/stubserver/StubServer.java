/*
 * A working replacement for the app's server (the ".ph" endpoints), which can't be had.
 * It is plain Java on the JDK's com.sun.net.httpserver with fastjson, seeded from seed.json
 * beside it (read from the class path), and keeps members, orders, comments, replies and wrong
 * answers in memory. It checks passwords, registers members, pages questions and stores comments.
 * Requests come through the HTTP proxy setting (http.proxyHost/http.proxyPort), so the request
 * URI is absolute: the host is ignored, repeated slashes are folded and the path is routed.
 * Purchases stay in force: the server never makes a book bought (only test code may add to
 * buyRecords) and always refuses activation codes.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer implements HttpHandler {

    public static final String HOST = "http://203.0.113.10:80/";
    private static final String IMG = HOST + "img/";
    private static final String[] MEMBER_FIELDS = {"mname", "sex", "image", "dname", "professional"};

    /**
     * Buy records {bsid, cid (book), mid, state ("1" = bought), endtime, createtime}. The server
     * only reads them: only test code adds to this list.
     */
    public final List<JSONObject> buyRecords = Collections.synchronizedList(new ArrayList<JSONObject>());

    private final HttpServer server;
    private final JSONObject seed;
    private final Map<String, JSONObject> nodes = new LinkedHashMap<String, JSONObject>(); // cid -> book/paper/chapter
    private final List<Question> questions = new ArrayList<Question>();
    private final Map<String, Question> questionById = new HashMap<String, Question>();
    private final List<JSONObject> members = new ArrayList<JSONObject>();
    private final List<JSONObject> comments = new ArrayList<JSONObject>();
    private final List<JSONObject> wrongAnswers = new ArrayList<JSONObject>(); // {mid, tid, selectoption}
    private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Random random = new Random();

    /** One generated question with its place in the tree. */
    private static class Question {
        JSONObject test;
        JSONArray option;
        String book, paper, chapter;
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println(s.port());
    }

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---------------------------------------------------------------- seed

    private void load() {
        String created = seed.getString("createtime");
        JSONObject tpl = seed.getJSONObject("question");
        int multiEvery = tpl.getIntValue("multiEvery");
        int tid = 0;
        for (Object b : seed.getJSONArray("books")) {
            JSONObject book = (JSONObject) b;
            addNode(book, "0", "1", book.getString("price"), img(book.getString("cover")), created);
            int corder = 0;
            for (Object p : book.getJSONArray("papers")) {
                JSONObject paper = (JSONObject) p;
                String free = paper.containsKey("freestate") ? paper.getString("freestate") : "1";
                addNode(paper, book.getString("cid"), free, "", "", created);
                int border = 0;
                for (Object c : paper.getJSONArray("chapters")) {
                    JSONObject chapter = (JSONObject) c;
                    addNode(chapter, paper.getString("cid"), free, "", "", created);
                    for (int n = 1; n <= chapter.getIntValue("count"); n++) {
                        Question q = new Question();
                        q.book = book.getString("cid");
                        q.paper = paper.getString("cid");
                        q.chapter = chapter.getString("cid");
                        int type = n % multiEvery == 0 ? 2 : 1;
                        String answer = type == 2 ? (n % 2 == 0 ? "A,C" : "B,D") : String.valueOf("ABCD".charAt((n - 1) % 4));
                        Map<String, String> v = new HashMap<String, String>();
                        v.put("book", book.getString("cname"));
                        v.put("chapter", chapter.getString("cname"));
                        v.put("n", String.valueOf(n));
                        v.put("answer", answer);
                        q.test = new JSONObject(true);
                        q.test.put("tid", String.valueOf(++tid));
                        q.test.put("type", type);
                        q.test.put("title", fill(tpl.getString(type == 2 ? "multi" : "single"), v));
                        q.test.put("answer", answer);
                        q.test.put("image", "");
                        q.test.put("resolve", fill(tpl.getString("resolve"), v));
                        q.test.put("errornum", "0");
                        q.test.put("tpname", paper.getString("cname"));
                        q.test.put("tcname", book.getString("cname"));
                        q.test.put("tbname", chapter.getString("cname"));
                        q.test.put("corder", String.valueOf(++corder));
                        q.test.put("border", String.valueOf(++border));
                        q.test.put("porder", String.valueOf(n));
                        q.option = new JSONArray();
                        for (int i = 0; i < 4; i++) {
                            v.put("letter", String.valueOf("ABCD".charAt(i)));
                            JSONObject o = new JSONObject(true);
                            o.put("aid", tid + "-" + (i + 1));
                            o.put("info", fill(tpl.getString("option"), v));
                            q.option.add(o);
                        }
                        questions.add(q);
                        questionById.put(q.test.getString("tid"), q);
                    }
                }
            }
        }
        for (Object m : seed.getJSONArray("members")) {
            JSONObject member = ((JSONObject) m).clone();
            member.put("image", img(member.getString("image")));
            members.add(member);
        }
        for (Object c : seed.getJSONArray("comments")) {
            JSONObject c0 = (JSONObject) c;
            JSONObject member = find(members, "mid", c0.getString("mid"));
            JSONObject comment = newComment(member, c0.getString("content"), c0.getString("createtime"));
            for (Object r : c0.getJSONArray("reply")) {
                comment.getJSONArray("reply").add(new JSONObject().fluentPut("content", r));
            }
            comments.add(comment.fluentPut("tid", c0.getString("tid")));
        }
    }

    private void addNode(JSONObject src, String pid, String freestate, String price, String cover, String created) {
        JSONObject node = new JSONObject(true);
        node.put("cid", src.getString("cid"));
        node.put("cname", src.getString("cname"));
        node.put("pid", pid);
        node.put("freestate", freestate);
        node.put("backup1", price);
        node.put("backup2", cover);
        node.put("createtime", created);
        node.put("isdelete", "0");
        nodes.put(node.getString("cid"), node);
    }

    private static String fill(String template, Map<String, String> values) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            template = template.replace("{" + e.getKey() + "}", e.getValue());
        }
        return template;
    }

    private static String img(String name) {
        return name == null || name.isEmpty() || name.contains("://") ? name : IMG + name;
    }

    // ---------------------------------------------------------------- transport

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/?]*", "");
            String query = "";
            int q = path.indexOf('?');
            if (q >= 0) {
                query = path.substring(q + 1);
                path = path.substring(0, q);
            }
            path = path.replaceAll("/+", "/").replaceFirst("^/", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("img/")) {
                image(ex, path.substring(4));
                return;
            }
            if (path.startsWith("page/") && path.endsWith(".ph")) {
                String html = seed.getJSONObject("pages").getString(path.substring(5, path.length() - 3));
                send(ex, html == null ? 404 : 200, "text/html;charset=UTF-8", html == null ? "" : html);
                return;
            }
            JSONObject reply;
            if (path.equals("appMember/uploadImage.ph")) {
                reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                Map<String, String> p = form(query);
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
                reply = route(path, p);
            }
            if (reply == null) {
                send(ex, 404, "text/plain;charset=UTF-8", "no such path: " + path);
            } else {
                send(ex, 200, "application/json;charset=UTF-8",
                        JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JSONObject ok(Object resobj) {
        return new JSONObject(true).fluentPut("code", "40000").fluentPut("resobj", resobj);
    }

    private static JSONObject fail(String code) {
        return new JSONObject(true).fluentPut("code", code);
    }

    // ---------------------------------------------------------------- routes

    private JSONObject route(String path, Map<String, String> p) {
        switch (path) {
            case "appMember/login.ph": return login(p);
            case "appMember/regist.ph": return regist(p);
            case "appMember/selectByPhone.ph":
                return find(members, "phone", p.get("phone")) != null ? ok(null) : fail("40007");
            case "appMember/updatePassword.ph": return updatePassword(p);
            case "appMember/update.ph": return updateMember(p);
            case "appAdvert/list.ph": return ads();
            case "appClassify/listBook.ph": return ok(children("0", null));
            case "appClassify/listItemByPid.ph": return ok(children(p.get("cid"), null));
            case "appTest/selectTest.ph": return questions(p, false);
            case "appTest/selectFreeTest.ph": return questions(p, true);
            case "appComment/list.ph": return commentList(p.get("tid"));
            case "appComment/insert.ph": return commentInsert(p);
            case "applibrary/insertErrorOne.ph": return insertError(p);
            case "applibrary/selectClassify.ph": return ok(children("0", p.get("mid")));
            case "applibrary/selectBook.ph": return ok(children(p.get("cid"), p.get("mid")));
            case "applibrary/selectTset.ph": return ok(wrongUnder(p.get("cid"), p.get("mid")));
            case "appfaboutus/selectAll.ph": return ok(new JSONObject().fluentPut("info", seed.getString("aboutus")));
            case "appBuyService/listByMid.ph": return buyStatus(p.get("cid"), p.get("mid"));
            case "appOrderForm/insert.ph": return orderInsert(p);
            case "appOrderForm/update.ph": return orderUpdate(p);
            case "appOrderForm/wxPrepay.ph": return wxPrepay(p);
            case "appActiveCode/selectCode.ph": return fail("40001");
            case "appDistrict/list.ph": return ok(seed.getJSONArray("cities"));
            case "appProfessional/list.ph": return ok(seed.getJSONArray("professions"));
            default: return null;
        }
    }

    // ---------------------------------------------------------------- members

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (value != null && value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    /** The member as answered: city and profession ids are answered as their names. */
    private JSONObject view(JSONObject member) {
        JSONObject v = member.clone();
        JSONObject city = find(seed.getJSONArray("cities").toJavaList(JSONObject.class), "did", member.getString("dname"));
        JSONObject job = find(seed.getJSONArray("professions").toJavaList(JSONObject.class), "pid", member.getString("professional"));
        if (city != null) {
            v.put("dname", city.getString("dname"));
        }
        if (job != null) {
            v.put("professional", job.getString("pname"));
        }
        return v;
    }

    private JSONObject login(Map<String, String> p) {
        JSONObject m = find(members, "phone", p.get("phone"));
        if (m == null) {
            return fail("40007");
        }
        if (!m.getString("password").equals(p.get("password"))) {
            return fail("40004");
        }
        return ok(view(m));
    }

    private JSONObject regist(Map<String, String> p) {
        if (p.get("phone") == null || p.get("password") == null) {
            return fail("40002");
        }
        if (find(members, "phone", p.get("phone")) != null) {
            return fail("40004");
        }
        int mid = 0;
        for (JSONObject m : members) {
            mid = Math.max(mid, m.getIntValue("mid"));
        }
        JSONObject m = new JSONObject(true);
        m.put("mid", String.valueOf(mid + 1));
        m.put("phone", p.get("phone"));
        m.put("password", p.get("password"));
        for (String key : MEMBER_FIELDS) {
            m.put(key, p.containsKey(key) ? p.get(key) : "");
        }
        m.put("createtime", now());
        m.put("isdelete", "0");
        members.add(m);
        return ok(view(m));
    }

    private JSONObject updatePassword(Map<String, String> p) {
        JSONObject m = find(members, "phone", p.get("phone"));
        if (m == null) {
            return fail("40007");
        }
        if (p.get("password") == null) {
            return fail("40002");
        }
        m.put("password", p.get("password"));
        return ok(new JSONObject().fluentPut("password", p.get("password")));
    }

    private JSONObject updateMember(Map<String, String> p) {
        JSONObject m = find(members, "mid", p.get("mid"));
        if (m == null) {
            return fail("40007");
        }
        for (String key : MEMBER_FIELDS) {
            if (p.containsKey(key)) {
                m.put(key, p.get(key));
            }
        }
        return ok(view(m));
    }

    private JSONObject upload(String contentType, byte[] body) {
        if (body.length == 0) {
            return fail("40002");
        }
        String name = "upload" + (uploads.size() + 1) + (contentType != null && contentType.contains("png") ? ".png" : ".jpg");
        uploads.put(name, body);
        return ok(IMG + name).fluentPut("fileUrl", IMG + name);
    }

    // ---------------------------------------------------------------- images

    private void image(HttpExchange ex, String name) throws IOException {
        byte[] data = uploads.get(name);
        if (data != null) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
        } else if (name.endsWith(".png")) {
            send(ex, 200, "image/png", png(name));
        } else {
            send(ex, 404, "text/plain;charset=UTF-8", "no such image: " + name);
        }
    }

    /** A small solid-colour PNG, written by hand; the colour follows the name, the shape its kind. */
    private static byte[] png(String name) throws IOException {
        int w = name.startsWith("ad") ? 480 : 120;
        int h = name.startsWith("ad") ? 200 : name.startsWith("book") ? 160 : 120;
        int hash = name.hashCode();
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (0x60 + (hash & 0x7f));
            row[2 + 3 * x] = (byte) (0x60 + (hash >> 8 & 0x7f));
            row[3 + 3 * x] = (byte) (0x60 + (hash >> 16 & 0x7f));
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = ByteBuffer.allocate(8).putInt(data.length).put(type.getBytes(StandardCharsets.US_ASCII)).array();
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(data);
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    // ---------------------------------------------------------------- books and questions

    private JSONObject ads() {
        JSONArray list = new JSONArray();
        for (Object a : seed.getJSONArray("ads")) {
            JSONObject ad = ((JSONObject) a).clone();
            ad.put("image", img(ad.getString("image")));
            ad.put("url", HOST + ad.getString("url"));
            list.add(ad);
        }
        return ok(list);
    }

    private static boolean under(Question q, String cid) {
        return cid != null && (cid.equals(q.book) || cid.equals(q.paper) || cid.equals(q.chapter));
    }

    /** Children of a node; with a mid, only those holding that member's wrong answers. */
    private JSONArray children(String cid, String mid) {
        JSONArray list = new JSONArray();
        for (JSONObject node : nodes.values()) {
            if (node.getString("pid").equals(cid) && (mid == null || !wrongUnder(node.getString("cid"), mid).isEmpty())) {
                list.add(node);
            }
        }
        return list;
    }

    private JSONObject exercise(Question q) {
        return new JSONObject(true).fluentPut("test", q.test.clone()).fluentPut("option", q.option);
    }

    private JSONObject questions(Map<String, String> p, boolean free) {
        String cid = p.get("cid");
        List<Question> scope = new ArrayList<Question>();
        for (Question q : questions) {
            if (under(q, cid) && (!free || "2".equals(nodes.get(q.paper).getString("freestate")))) {
                scope.add(q);
            }
        }
        if (!free && !scope.isEmpty() && !bought(scope.get(0).book, p.get("mid"))) {
            return fail("40005").fluentPut("resobj", new JSONArray());
        }
        int number = p.get("number") == null ? 20 : Integer.parseInt(p.get("number"));
        List<Question> page = new ArrayList<Question>();
        if ("random".equals(p.get("randomOrorder"))) {
            // A further page leaves out the question it follows (tid): the app stops loading when
            // a page ends with the tid it sent.
            if (scope.size() > 1) {
                scope.remove(questionById.get(p.get("tid")));
            }
            while (!scope.isEmpty() && page.size() < number) {
                List<Question> deck = new ArrayList<Question>(scope);
                Collections.shuffle(deck, random);
                page.addAll(deck.subList(0, Math.min(deck.size(), number - page.size())));
            }
        } else {
            int at = -1;
            for (int i = 0; i < scope.size(); i++) {
                if (scope.get(i).test.getString("tid").equals(p.get("tid"))) {
                    at = i;
                }
            }
            int from;
            int to;
            String side = p.get("frontorback");
            if (at < 0) {
                from = 0;
                to = "1".equals(side) ? 0 : number;
            } else if ("1".equals(side)) {
                from = at - number;
                to = at;
            } else if ("2".equals(side)) {
                from = Math.min(at - number / 2, scope.size() - number);
                to = Math.max(from, 0) + number;
            } else {
                from = at + 1;
                to = at + 1 + number;
            }
            page = scope.subList(Math.max(from, 0), Math.max(Math.max(from, 0), Math.min(to, scope.size())));
        }
        JSONArray list = new JSONArray();
        for (Question q : page) {
            list.add(exercise(q));
        }
        return ok(list);
    }

    private JSONObject buyRecord(String cid, String mid) {
        synchronized (buyRecords) {
            for (JSONObject r : buyRecords) {
                if (cid != null && mid != null && cid.equals(r.getString("cid")) && mid.equals(r.getString("mid"))) {
                    return r;
                }
            }
        }
        return null;
    }

    private boolean bought(String book, String mid) {
        JSONObject r = buyRecord(book, mid);
        return r != null && "1".equals(r.getString("state"));
    }

    // ---------------------------------------------------------------- comments

    private static JSONObject newComment(JSONObject member, String content, String createtime) {
        JSONObject c = new JSONObject(true);
        c.put("mname", member.getString("mname"));
        c.put("createtime", createtime);
        c.put("content", content);
        c.put("image", member.getString("image"));
        return new JSONObject(true).fluentPut("comment", c).fluentPut("reply", new JSONArray());
    }

    private JSONObject commentList(String tid) {
        JSONArray list = new JSONArray();
        for (JSONObject c : comments) {
            if (c.getString("tid").equals(tid)) {
                list.add(new JSONObject(true).fluentPut("comment", c.get("comment")).fluentPut("reply", c.get("reply")));
            }
        }
        return ok(list);
    }

    private JSONObject commentInsert(Map<String, String> p) {
        JSONObject m = find(members, "mid", p.get("mid"));
        if (m == null || !questionById.containsKey(p.get("tid"))) {
            return fail("40007");
        }
        if (p.get("content") == null || p.get("content").trim().isEmpty()) {
            return fail("40002");
        }
        comments.add(newComment(m, p.get("content"), now()).fluentPut("tid", p.get("tid")));
        return ok(null);
    }

    // ---------------------------------------------------------------- wrong answers

    private JSONObject insertError(Map<String, String> p) {
        Question q = questionById.get(p.get("tid"));
        if (q == null || find(members, "mid", p.get("mid")) == null) {
            return fail("40007");
        }
        q.test.put("errornum", String.valueOf(q.test.getIntValue("errornum") + 1));
        for (JSONObject w : wrongAnswers) {
            if (w.getString("mid").equals(p.get("mid")) && w.getString("tid").equals(p.get("tid"))) {
                w.put("selectoption", p.get("selectoption"));
                return ok(null);
            }
        }
        wrongAnswers.add(new JSONObject().fluentPut("mid", p.get("mid")).fluentPut("tid", p.get("tid"))
                .fluentPut("selectoption", p.get("selectoption")));
        return ok(null);
    }

    /** The member's wrong answers under a node, in question order, as Exercise items. */
    private JSONArray wrongUnder(String cid, String mid) {
        JSONArray list = new JSONArray();
        for (Question q : questions) {
            if (!under(q, cid)) {
                continue;
            }
            for (JSONObject w : wrongAnswers) {
                if (w.getString("mid").equals(mid) && w.getString("tid").equals(q.test.getString("tid"))) {
                    JSONObject e = exercise(q);
                    e.getJSONObject("test").put("selectoption", w.getString("selectoption"));
                    list.add(e);
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- purchase

    private JSONObject buyStatus(String cid, String mid) {
        JSONObject r = buyRecord(cid, mid);
        if (r == null) {
            r = new JSONObject(true);
            r.put("bsid", "");
            r.put("cid", cid);
            r.put("mid", mid);
            r.put("state", "0");
            r.put("endtime", "");
            r.put("createtime", "");
        }
        return ok(r);
    }

    private JSONObject orderInsert(Map<String, String> p) {
        if (!nodes.containsKey(p.get("cid"))) {
            return fail("40007");
        }
        JSONObject o = new JSONObject(true);
        o.put("ofid", String.valueOf(orders.size() + 1));
        o.put("cid", p.get("cid"));
        o.put("mid", p.get("mid"));
        o.put("money", p.get("money"));
        o.put("state", "0");
        o.put("createtime", now());
        orders.put(o.getString("ofid"), o);
        return ok(o);
    }

    /** A client's report never makes an order paid: a failure or cancel is kept, "1" is not. */
    private JSONObject orderUpdate(Map<String, String> p) {
        JSONObject o = orders.get(p.get("ofid"));
        if (o == null) {
            return fail("40007");
        }
        if (p.get("state") != null && !"1".equals(p.get("state"))) {
            o.put("state", p.get("state"));
        }
        return ok("0");
    }

    private JSONObject wxPrepay(Map<String, String> p) {
        JSONObject o = orders.get(p.get("ofid"));
        if (o == null) {
            return fail("40007");
        }
        JSONObject r = new JSONObject(true);
        r.put("appid", "YOUR_WECHAT_APP_ID");
        r.put("noncestr", md5(o.getString("ofid") + "|" + p.get("price") + "|" + p.get("body")).substring(0, 16));
        r.put("package", "Sign=WXPay");
        r.put("partnerid", "1000000001");
        r.put("prepayid", "wx" + o.getString("createtime").replaceAll("\\D", "") + o.getString("ofid"));
        r.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : r.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        r.put("sign", md5(text.toString()).toUpperCase());
        return ok(r);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
