/*
 * Stand-in (stubs/): the app's own server, http://api.example/tzkb/ (and soft.vendor.example/tzkb/), for tests.
 * Each .aspx page is routed by which parameter is present. News, topics, analysts and Q&A come from
 * stubs/data; users, favourites, new posts and letters are kept in memory; feedback goes to the state
 * directory (feedback.txt). Replies are compact XML or the bare result code.
 */
package stubs;

import static stubs.StubServer.el;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import stubs.StubServer.Reply;

class Tzkb {

    static final String[] ANALYST = {"USER_ID", "USE_NAME", "USE_SEX", "USE_MOBILE", "USER_IMG", "USER_INFO_DETAIL_ID",
        "EDUCATION", "AGE", "WORK_EXPER_YEAY", "BIRTHDAY", "WORK_EXPERIENCE", "INTRODUCE"};
    /** A user record's elements, in reply order (USE_SEX before USER_IMG). */
    static final String[] USER = {"USER_ID", "USE_NAME", "USE_MOBILE", "PASSWORD", "USE_PURVIEW", "USE_SEX", "USER_IMG",
        "CREATED_DATE"};
    static final int MAX_LETTERS = 5;

    private final List<String[]> types, news, qa;
    private final List<Map<String, String>> users = new ArrayList<>(), analysts = new ArrayList<>();
    private final Map<String, List<String>> favourites = new HashMap<>();
    private final List<Topic> topics = new ArrayList<>();
    private final List<Letter> letters = new ArrayList<>();
    private int nextId = 1000;

    static class Topic {
        String id, title;
        int hits;
        /** USE_NAME, USER_IMG, date, content; the opening post first. */
        final List<String[]> posts = new ArrayList<>();
    }

    static class Letter {
        String id, rel, from, to, body, date;
        boolean read;
    }

    Tzkb() throws IOException {
        types = StubServer.rows("news_types.txt");
        news = StubServer.rows("news.txt");
        news.sort((a, b) -> b[2].compareTo(a[2]));
        qa = StubServer.rows("qa.txt");
        qa.sort((a, b) -> b[1].compareTo(a[1]));
        for (String[] r : StubServer.rows("analysts.txt")) {
            Map<String, String> a = new LinkedHashMap<>();
            for (int i = 0; i < ANALYST.length; i++) {
                a.put(ANALYST[i], r[i]);
            }
            a.put("USE_PURVIEW", "1");
            analysts.add(a);
        }
        for (String[] r : StubServer.rows("topics.txt")) {
            Topic t = new Topic();
            t.id = r[0];
            t.hits = Integer.parseInt(r[4]);
            t.title = r[5];
            t.posts.add(new String[] {r[1], r[2], r[3], r[6]});
            topics.add(t);
        }
        for (String[] r : StubServer.rows("posts.txt")) {
            topic(r[0]).posts.add(new String[] {r[1], r[2], r[3], r[4]});
        }
    }

    synchronized Reply page(String page, Map<String, String> p) throws IOException {
        switch (page) {
            case "bookType.aspx": {
                StringBuilder sb = new StringBuilder("<root>");
                for (String[] t : types) {
                    sb.append("<bookType>").append(el("TYPE_ID", t[0])).append(el("TYPE_DIS", t[1]))
                            .append(el("TYPE_INTRO", t[2])).append(el("IMG_URL", t[3])).append("</bookType>");
                }
                return Reply.xml(sb.append("</root>").toString());
            }
            case "bookList.aspx":
                if (p.containsKey("typeid")) {
                    return bookList(n -> n[1].equals(p.get("typeid")));
                } else if (p.containsKey("newly")) {
                    return bookList(n -> Integer.parseInt(n[0]) > num(p.get("newly"), 0));
                }
                String words = p.getOrDefault("search", "");
                return bookList(n -> n[3].contains(words) || n[4].contains(words) || n[5].contains(words));
            case "Pages/Proscenium/infoDetail.aspx": {
                String[] n = newsItem(p.get("bookid"));
                return n == null ? StubServer.NOT_FOUND : Reply.text(
                        StubServer.page(n[3], n[2], n[9], StandardCharsets.UTF_8), "text/html", StandardCharsets.UTF_8);
            }
            case "uesrCollect.aspx":
                return favourites(p);
            case "useInfoUpdata.aspx":
                return Reply.xml(p.containsKey("UseMoblieLogin") ? login(p)
                        : p.containsKey("useMoile") ? register(p) : "<root>" + el("BackInfo", updateUser(p)) + "</root>");
            case "passwordReset.aspx": {
                Map<String, String> u = user("USE_NAME", p.get("useName"));
                if (u == null) {
                    return Reply.raw("2");
                } else if (!u.get("EMAIL").equals(p.get("useEmail"))) {
                    return Reply.raw("1");
                }
                if (p.containsKey("usePasswordNew")) {
                    u.put("PASSWORD", p.get("usePasswordNew"));
                }
                return Reply.raw("0");
            }
            case "TZKBChatBar.aspx":
                return chatBar(p);
            case "PrivateLetter.aspx":
                return letters(p);
            case "getAnalyst.aspx": {
                StringBuilder sb = new StringBuilder("<root>");
                for (Map<String, String> a : analysts) {
                    sb.append("<Analyst>");
                    for (String k : ANALYST) {
                        sb.append(el(k, a.get(k)));
                    }
                    sb.append("</Analyst>");
                }
                return Reply.xml(sb.append("</root>").toString());
            }
            case "QA.aspx": {
                boolean search = p.containsKey("PageNowSE");
                String key = p.getOrDefault("search", "");
                List<String[]> found = new ArrayList<>();
                for (String[] q : qa) {
                    if (!search || q[3].contains(key) || q[4].contains(key)) {
                        found.add(q);
                    }
                }
                int[] pg = paging(found.size(), p.get(search ? "PageSizeSE" : "pageSize"), p.get(search ? "PageNowSE" : "pageNow"));
                StringBuilder sb = new StringBuilder("<root>");
                for (String[] q : found.subList(pg[0], pg[1])) {
                    sb.append("<QA>").append(el("PageNow", pg[2])).append(el("pageAll", pg[3])).append(el("id", q[0]))
                            .append(el("Question", q[3])).append(el("Quizmaster", q[2])).append(el("Answer", q[4]))
                            .append(el("DELETE_FLAG", 0)).append(el("CREATED_DATE", q[1])).append("</QA>");
                }
                return Reply.xml(sb.append("</root>").toString());
            }
            case "researchCollect.aspx":
                StubServer.record("feedback.txt", String.join("\t", p.getOrDefault("no1", ""), p.getOrDefault("no2", ""),
                        p.getOrDefault("no3", ""), p.getOrDefault("content", "").replaceAll("\\s", " ")));
                return Reply.raw("0");
            default:
                return StubServer.NOT_FOUND;
        }
    }

    // ---------------------------------------------------------------- news and favourites

    private Reply bookList(Predicate<String[]> which) {
        StringBuilder sb = new StringBuilder("<root>");
        for (String[] n : news) {
            if (which.test(n)) {
                sb.append("<bookList>").append(el("BOOK_INFO_ID", n[0])).append(el("BOOK_TITLE", n[3]))
                        .append(el("BOOK_REMARK", n[4])).append(el("BOOK_SYNOPSIS", n[5]))
                        .append(n[6].isEmpty() ? "" : el("BOOK_IMG", n[6])).append(el("CREATED_DATE", n[2])).append("</bookList>");
            }
        }
        return Reply.xml(sb.append("</root>").toString());
    }

    private String[] newsItem(String id) {
        for (String[] n : news) {
            if (n[0].equals(id)) {
                return n;
            }
        }
        return null;
    }

    /** Add (useIdadd), list (useIdget), delete one (useIddel), delete all (useIddelAll). */
    private Reply favourites(Map<String, String> p) {
        if (p.containsKey("useIdadd")) {
            String uid = p.get("useIdadd"), nid = p.get("bookIdadd");
            List<String> list = favourites.computeIfAbsent(uid, k -> new ArrayList<>());
            boolean ok = user("USER_ID", uid) != null && newsItem(nid) != null && !list.contains(nid);
            if (ok) {
                list.add(nid);
            }
            return Reply.xml(check(ok ? "0" : "1"));
        }
        String uid = p.containsKey("useIdget") ? p.get("useIdget") : p.containsKey("useIddel") ? p.get("useIddel") : p.get("useIddelAll");
        List<String> list = favourites.computeIfAbsent(uid, k -> new ArrayList<>());
        StringBuilder sb = new StringBuilder("<root>");
        if (p.containsKey("useIddel")) {
            sb.append(check(list.remove(p.get("bookIddel")) ? "0" : "1"));
        } else if (p.containsKey("useIddelAll")) {
            list.clear();
            sb.append(check("0"));
        }
        for (String nid : list) {
            String[] n = newsItem(nid);
            sb.append("<useCollectList>").append(el("USER_ID", uid)).append(el("BOOK_INFO_ID", nid)).append(el("BOOK_TITLE", n[3]))
                    .append(el("BOOK_AUTHOR", n[7])).append(el("BOOK_PUBLISH", n[8])).append("</useCollectList>");
        }
        return Reply.xml(sb.append("</root>").toString());
    }

    private static String check(String code) {
        return "<SuccessCheckInfo>" + el("SuccessCheck", code) + "</SuccessCheckInfo>";
    }

    // ---------------------------------------------------------------- users

    private Map<String, String> user(String key, String value) {
        for (Map<String, String> u : users) {
            if (u.get(key).equals(value)) {
                return u;
            }
        }
        return null;
    }

    /** A user or an analyst. */
    private Map<String, String> person(String id) {
        for (Map<String, String> a : analysts) {
            if (a.get("USER_ID").equals(id)) {
                return a;
            }
        }
        return user("USER_ID", id);
    }

    private static String ds(Map<String, String> u) {
        StringBuilder sb = new StringBuilder("<ds>");
        for (String k : USER) {
            sb.append(el(k, u.get(k)));
        }
        return sb.append("</ds>").toString();
    }

    /** Login by mobile or name with the password's MD5: 0 ok, 1 wrong password, 2 no such user, 3 incomplete. */
    private String login(Map<String, String> p) {
        String id = p.get("UseMoblieLogin"), pw = p.get("UsePassLogin");
        Map<String, String> u = user("USE_MOBILE", id) != null ? user("USE_MOBILE", id) : user("USE_NAME", id);
        String code = id == null || pw == null ? "3" : u == null ? "2" : !u.get("PASSWORD").equals(pw) ? "1" : "0";
        if (!code.equals("0")) {
            return "<root>" + el("BackInfo", code) + "</root>";
        }
        int sent = 0;
        for (Letter l : letters) {
            sent += l.from.equals(u.get("USER_ID")) ? 1 : 0;
        }
        return "<root>" + el("BackInfo", 0) + ds(u) + "<letterCountList>" + el("letterCount", sent)
                + el("MaxLetterCount", MAX_LETTERS) + "</letterCountList></root>";
    }

    /** Register: 0 ok, 1 name taken, 2 mobile taken, 3 incomplete. */
    private String register(Map<String, String> p) {
        String name = p.get("useName"), mobile = p.get("useMoile"), pw = p.get("usePassword");
        String code = name == null || name.isEmpty() || mobile == null || mobile.isEmpty() || pw == null ? "3"
                : user("USE_NAME", name) != null ? "1" : user("USE_MOBILE", mobile) != null ? "2" : "0";
        if (!code.equals("0")) {
            return "<root>" + el("BackInfo", code) + "</root>";
        }
        Map<String, String> u = new HashMap<>();
        u.put("USER_ID", String.valueOf(nextId++));
        u.put("USE_NAME", name);
        u.put("USE_MOBILE", mobile);
        u.put("PASSWORD", pw);
        u.put("USE_PURVIEW", "0");
        u.put("USE_SEX", p.getOrDefault("useSex", ""));
        u.put("USER_IMG", p.getOrDefault("useImg", "0"));
        u.put("EMAIL", p.getOrDefault("useEmail", ""));
        u.put("CREATED_DATE", now());
        users.add(u);
        return "<root>" + el("BackInfo", 0) + ds(u) + "</root>";
    }

    /** Update the user named useNameUpdate: 0 ok, 1 old password wrong, 2 no such user. */
    private String updateUser(Map<String, String> p) {
        Map<String, String> u = user("USE_NAME", p.get("useNameUpdate"));
        if (u == null) {
            return "2";
        } else if (!u.get("PASSWORD").equals(p.get("usePasswordOld"))) {
            return "1";
        }
        u.put("PASSWORD", p.getOrDefault("usePasswordNew", u.get("PASSWORD")));
        u.put("USE_SEX", p.getOrDefault("useSexUpdate", u.get("USE_SEX")));
        u.put("USER_IMG", p.getOrDefault("useImgUpdate", u.get("USER_IMG")));
        return "0";
    }

    // ---------------------------------------------------------------- forum

    private Topic topic(String id) {
        for (Topic t : topics) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** Lists by time (listPageNow) or hits (hotPageNow), reply (addid), new topic (addUseId), posts (id). */
    private Reply chatBar(Map<String, String> p) {
        if (p.containsKey("addid")) {
            Topic t = topic(p.get("addid"));
            Map<String, String> u = user("USER_ID", p.get("useId"));
            if (t == null || p.get("content") == null) {
                return Reply.xml(check("1"));
            }
            t.posts.add(new String[] {p.getOrDefault("useName", ""), u == null ? "0" : u.get("USER_IMG"), now(), p.get("content")});
            return Reply.xml(check("0"));
        } else if (p.containsKey("addUseId")) {
            Map<String, String> u = user("USER_ID", p.get("addUseId"));
            String title = p.getOrDefault("addtitle", "");
            if (u == null || title.isEmpty()) {
                return Reply.raw("1");
            }
            Topic t = new Topic();
            t.id = String.valueOf(topics.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(100) + 1);
            t.title = title;
            t.posts.add(new String[] {u.get("USE_NAME"), u.get("USER_IMG"), now(), p.getOrDefault("addcontent", "")});
            topics.add(t);
            return Reply.raw("0");
        }
        StringBuilder sb = new StringBuilder("<chatBarList>");
        if (p.containsKey("listPageNow") || p.containsKey("hotPageNow")) {
            boolean hot = p.containsKey("hotPageNow");
            List<Topic> list = new ArrayList<>(topics);
            list.sort(hot ? Comparator.comparingInt((Topic t) -> -t.hits)
                    : Comparator.comparing((Topic t) -> t.posts.get(t.posts.size() - 1)[2]).reversed());
            int[] pg = paging(list.size(), p.get(hot ? "hotPageSize" : "listPageSize"), p.get(hot ? "hotPageNow" : "listPageNow"));
            for (Topic t : list.subList(pg[0], pg[1])) {
                String[] first = t.posts.get(0), last = t.posts.get(t.posts.size() - 1);
                sb.append(chatBar(pg, t, first, 1)).append(el("LastPoll", t.posts.size() > 1 ? last[0] : ""))
                        .append(el("LastTime", last[2])).append("</chatBar>");
            }
        } else {
            Topic t = topic(p.get("id"));
            if (t != null) {
                int[] pg = paging(t.posts.size(), p.get("pageSize"), p.get("pageNow"));
                t.hits += pg[2] == 1 ? 1 : 0;
                for (int i = pg[0]; i < pg[1]; i++) {
                    sb.append(chatBar(pg, t, t.posts.get(i), i + 1)).append(el("LastTime", t.posts.get(i)[2])).append("</chatBar>");
                }
            }
        }
        return Reply.xml(sb.append("</chatBarList>").toString());
    }

    /** A chatBar record up to its open end: a topic with one of its posts (floor ceng). */
    private static String chatBar(int[] pg, Topic t, String[] post, int ceng) {
        return "<chatBar>" + el("PageNow", pg[2]) + el("pageAll", pg[3]) + el("id", t.id) + el("USE_NAME", post[0])
                + el("title", t.title) + el("hits", t.hits) + el("polled", t.posts.size() - 1) + el("pTime", post[2])
                + el("content", post[3]) + el("USER_IMG", post[1]) + el("ceng", ceng) + el("parent", ceng == 1 ? 0 : t.id)
                + el("DELETE_FLAG", 0);
    }

    // ---------------------------------------------------------------- letters

    /** Send (fromId), a user's conversations (uesrId), a conversation's messages (relId), delete (msgIdDel, relIdDel). */
    private Reply letters(Map<String, String> p) {
        if (p.containsKey("fromId")) {
            Map<String, String> from = person(p.get("fromId")), to = person(p.get("toId"));
            String body = p.getOrDefault("body", "");
            if (from == null || to == null || body.isEmpty()) {
                return Reply.raw("1");
            }
            Letter l = new Letter();
            l.id = String.valueOf(nextId++);
            l.from = from.get("USER_ID");
            l.to = to.get("USER_ID");
            l.rel = l.from.compareTo(l.to) < 0 ? l.from + "_" + l.to : l.to + "_" + l.from;
            l.body = body;
            l.date = now();
            letters.add(l);
            return Reply.raw("0");
        } else if (p.containsKey("msgIdDel")) {
            return Reply.raw(letters.removeIf(l -> l.id.equals(p.get("msgIdDel"))) ? "0" : "1");
        } else if (p.containsKey("relIdDel")) {
            return Reply.raw(letters.removeIf(l -> l.rel.equals(p.get("relIdDel"))) ? "0" : "1");
        }
        StringBuilder sb = new StringBuilder("<root>");
        if (p.containsKey("uesrId")) {
            String uid = p.get("uesrId");
            Map<String, Letter> last = new LinkedHashMap<>();
            Map<String, Integer> count = new HashMap<>();
            Map<String, Boolean> unread = new HashMap<>();
            for (int i = letters.size() - 1; i >= 0; i--) {
                Letter l = letters.get(i);
                if (l.from.equals(uid) || l.to.equals(uid)) {
                    last.putIfAbsent(l.rel, l);
                    count.merge(l.rel, 1, Integer::sum);
                    unread.merge(l.rel, l.to.equals(uid) && !l.read, Boolean::logicalOr);
                }
            }
            List<Letter> list = new ArrayList<>(last.values());
            int[] pg = paging(list.size(), p.get("listPageSize"), p.get("listPageNow"));
            for (Letter l : list.subList(pg[0], pg[1])) {
                sb.append(msg(pg, l, unread.get(l.rel) ? "0" : "1", "CREDATE", count.get(l.rel)));
            }
        } else {
            List<Letter> list = new ArrayList<>();
            for (Letter l : letters) {
                if (l.rel.equals(p.get("relId"))) {
                    list.add(l);
                }
            }
            int[] pg = paging(list.size(), p.get("PageSize"), p.get("PageNow"));
            for (Letter l : list.subList(pg[0], pg[1])) {
                sb.append(msg(pg, l, l.read ? "1" : "0", "CREATED_DATE", list.size()));
                l.read = true;
            }
        }
        return Reply.xml(sb.append("</root>").toString());
    }

    private String msg(int[] pg, Letter l, String isRead, String dateName, int cnt) {
        Map<String, String> from = person(l.from), to = person(l.to);
        String[] ids = l.rel.split("_");
        return "<msg>" + el("PageNow", pg[2]) + el("pageAll", pg[3]) + el("RelId", l.rel) + el("UserIdOne", ids[0])
                + el("UserIdTwo", ids[1]) + el("FromUserID", l.from) + el("FromUserName", from.get("USE_NAME"))
                + el("FromUserImg", from.get("USER_IMG")) + el("FromUserPURVIEW", from.get("USE_PURVIEW"))
                + el("ToUserID", l.to) + el("ToUserName", to.get("USE_NAME")) + el("ToUserImg", to.get("USER_IMG"))
                + el("ToUserPURVIEW", to.get("USE_PURVIEW")) + el("IsRead", isRead) + el("MsgID", l.id)
                + el(dateName, l.date) + el("Body", l.body) + el("Cnt", cnt) + "</msg>";
    }

    // ---------------------------------------------------------------- helpers

    /** Image names the picture hosts serve. */
    List<String> newsImages() {
        List<String> names = new ArrayList<>();
        for (String[] n : news) {
            if (!n[6].isEmpty()) {
                names.add(n[6]);
            }
        }
        return names;
    }

    List<String> analystImages() {
        List<String> names = new ArrayList<>();
        for (Map<String, String> a : analysts) {
            names.add(a.get("USER_IMG"));
        }
        return names;
    }

    /** Page "now" of n entries, "size" a page: {from, to, pageNow, pageAll}. */
    private static int[] paging(int n, String size, String now) {
        int s = Math.max(1, num(size, 10)), all = Math.max(1, (n + s - 1) / s), k = Math.max(1, num(now, 1));
        return new int[] {Math.min(n, (k - 1) * s), Math.min(n, k * s), k, all};
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
