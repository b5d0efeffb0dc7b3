// Stand-in for the app's backend server: the data (seed plus what the calls change) and the reply of every API path.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Serves the app's JSON API from memory. The constructor reads the seed file into one list of
 * objects per key and gives any object without an id the next id from 1000 up. It also sets each
 * category's level to one more than its parent's, expands each note's image count into image
 * paths, and stamps every home tab with the start time. call() switches on the request path and
 * builds each reply in the coder/datas envelope, with some cart and upload paths using the
 * capital-C one; like upload() for multipart requests, it returns null for an unknown path. Both
 * methods are synchronized on the store, and nothing is written back, so every change ends with
 * the process.
 */
class Store {
    static final int PAGE = 10;
    static final long TEN_MIN = 600000;
    static final String[] STATES = {"waitBuyerPlay", "waitSendGoods", "waitBuyerConfirm", "waitBuyerRate", "waitSellerAfter"};

    final String base;
    final JSONObject seed;
    final List<JSONObject> users, cates, brands, products, subjects, tabs, shops, models, notices, menu, alerts,
            notes, likes, follows, comments, collects, carts, orders, addresses;
    final Map<String, Integer> hot = new HashMap<>();
    final Map<String, Long> stamps = new HashMap<>(), verified = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>();
    final Set<String> brandFavs = new HashSet<>(), reads = new HashSet<>();
    final Random random = new Random();
    int nextId = 1000;

    Store(String base, Path seedFile) throws Exception {
        this.base = base;
        seed = JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        users = list("users"); cates = list("cates"); brands = list("brands"); products = list("products");
        subjects = list("subjects"); tabs = list("tabs"); shops = list("shops"); models = list("noticeModels");
        notices = list("notices"); menu = list("menu"); alerts = list("alerts"); notes = list("notes");
        likes = list("likes"); follows = list("follows"); comments = list("comments"); collects = list("collects");
        carts = list("carts"); orders = list("orders"); addresses = list("addresses");
        for (JSONObject c : cates) {
            JSONObject parent = find(cates, c.getIntValue("parent"));
            c.put("level", parent == null ? 1 : parent.getIntValue("level") + 1);
        }
        for (JSONObject n : notes) {
            List<String> imgs = new ArrayList<>();
            for (int i = 1; i <= n.getIntValue("imgs"); i++) imgs.add("img/note" + n.get("id") + "-" + i + ".png");
            n.put("imgs", imgs);
            n.put("cate", product(n.getIntValue("item")).get("cate"));
        }
        JSONObject h = seed.getJSONObject("hot");
        for (String k : h.keySet()) hot.put(k, h.getIntValue(k));
        for (JSONObject t : tabs) stamps.put(t.getString("coder"), System.currentTimeMillis());
    }

    private List<JSONObject> list(String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = seed.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) l.add(withId(a.getJSONObject(i)));
        return l;
    }

    private JSONObject withId(JSONObject o) {
        if (!o.containsKey("id")) o.put("id", nextId++);
        return o;
    }

    // ---- small helpers

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject env(int type, String message, Object datas) {
        JSONObject r = o("coder", o("type", type, "message", message));
        if (datas != null) r.put("datas", datas);
        return r;
    }

    static JSONObject ok(Object datas) { return env(0, "成功", datas); }

    static JSONObject fail(String message) { return env(1, message, null); }

    /** The capital-C reply of the cart and upload paths. */
    static JSONObject cap(int type, String message) { return o("Coder", o("type", type, "message", message)); }

    String img(String name) { return base + "/img/" + name + ".png"; }

    String page(String name) { return base + "/page/" + name + ".html"; }

    String url(String rel) { return base + "/" + rel; }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

    static JSONObject find(List<JSONObject> l, int id) {
        for (JSONObject o : l) if (o.getIntValue("id") == id) return o;
        return null;
    }

    static List<JSONObject> where(List<JSONObject> l, Predicate<JSONObject> p) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : l) if (p.test(o)) r.add(o);
        return r;
    }

    static List<JSONObject> newest(List<JSONObject> l) {
        List<JSONObject> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }

    static <T> List<T> page(List<T> l, int pageIndex) {
        int from = Math.max(pageIndex - 1, 0) * PAGE;
        return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(from + PAGE, l.size()));
    }

    static JSONArray map(List<JSONObject> l, Function<JSONObject, Object> f) {
        JSONArray a = new JSONArray();
        for (JSONObject o : l) a.add(f.apply(o));
        return a;
    }

    static int count(List<JSONObject> l, String key, int value) {
        return where(l, x -> x.getIntValue(key) == value).size();
    }

    JSONObject user(int id) { return id == 0 ? null : find(users, id); }

    JSONObject byPhone(String phone) {
        for (JSONObject u : users) if (u.getString("phone").equals(phone)) return u;
        return null;
    }

    JSONObject product(int id) { return find(products, id); }

    String icon(JSONObject u) { return u.containsKey("icon") ? url(u.getString("icon")) : img("user" + u.get("id")); }

    boolean under(int cate, int root) {
        for (JSONObject c = find(cates, cate); c != null; c = find(cates, c.getIntValue("parent")))
            if (c.getIntValue("id") == root) return true;
        return false;
    }

    /** One product in every key any list of the app reads (deal, subject item, search item, choice item). */
    JSONObject item(JSONObject p) {
        int id = p.getIntValue("id"), country = p.getIntValue("country");
        return o("dealId", id, "dealDefaultImage", img("item" + id), "title", p.get("title"), "subTitle", p.get("sub"),
                "price", p.getDoubleValue("price"), "currentPrice", p.getDoubleValue("orig"), "gotoUrl", page("item" + id),
                "itemType", p.get("type"), "store", p.get("store"), "soldQuantity", p.get("sold"), "label", p.get("label"),
                "pv", p.get("pv"), "count", count(notes, "item", id), "itemCateId", p.get("cate"),
                "countryName", seed.getJSONArray("countries").getString(country), "countryIcon", img("flag" + country));
    }

    JSONArray items(JSONObject holder, String key) {
        JSONArray a = new JSONArray();
        for (Object id : holder.getJSONArray(key)) a.add(item(product((Integer) id)));
        return a;
    }

    JSONArray banners(JSONObject tab) {
        JSONArray a = new JSONArray();
        for (int i = 1; i <= tab.getIntValue("banners"); i++) {
            String n = tab.getString("coder") + "-banner" + i;
            a.add(o("image", img(n), "gotoUrl", page(n)));
        }
        return a;
    }

    JSONObject login(JSONObject u) {
        return o("userId", u.getString("id"), "userName", u.get("phone"), "password", token(u.getString("id") + ":" + u.get("pwd")));
    }

    static String token(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    boolean codeOk(String phone, String function, String code) {
        String[] c = codes.get(phone + "|" + function);
        return c != null && Long.parseLong(c[1]) > System.currentTimeMillis() && c[0].equals(code);
    }

    int cartCount(int uid) {
        int n = 0;
        for (JSONObject c : where(carts, x -> x.getIntValue("user") == uid)) n += c.getIntValue("qty");
        return n;
    }

    JSONObject follow(int from, int to) {
        for (JSONObject f : follows) if (f.getIntValue("user") == from && f.getIntValue("to") == to) return f;
        return null;
    }

    String followId(int from, int to) {
        JSONObject f = follow(from, to);
        return f == null ? "0" : f.getString("id");
    }

    JSONObject like(int uid, int note) {
        for (JSONObject l : likes) if (l.getIntValue("user") == uid && l.getIntValue("note") == note) return l;
        return null;
    }

    String excerpt(String s) { return s.length() > 30 ? s.substring(0, 30) + "…" : s; }

    /** A note card; mine adds the like count under "like" (own list only, it overwrites zanNum elsewhere). */
    JSONObject card(JSONObject n, boolean mine) {
        int id = n.getIntValue("id");
        JSONObject a = user(n.getIntValue("user"));
        String loves = String.valueOf(count(likes, "note", id));
        JSONObject c = o("SNSId", String.valueOf(id), "image", url(n.getJSONArray("imgs").getString(0)),
                "subTitle", excerpt(n.getString("content")), "author", a.get("nick"), "authorIcon", icon(a),
                "zanNum", loves, "itemId", n.getString("item"), "comt", String.valueOf(count(comments, "note", id)));
        if (mine) c.put("like", loves);
        return c;
    }

    JSONArray cards(List<JSONObject> l, boolean mine) { return map(l, n -> card(n, mine)); }

    JSONObject person(int me, int other) {
        JSONObject u = user(other);
        String f = followId(me, other);
        return o("userId", u.getString("id"), "nickName", u.get("nick"), "userIcon", icon(u),
                "fans", String.valueOf(count(follows, "to", other)), "snsCount", String.valueOf(count(notes, "user", other)),
                "isfollowed", "0".equals(f) ? "0" : "1", "followId", f);
    }

    JSONObject brand(JSONObject b, int uid) {
        int id = b.getIntValue("id");
        return o("bandId", String.valueOf(id), "icon", img("brand" + id), "remark", b.get("remark"),
                "isFav", brandFavs.contains(uid + ":" + id) ? 1 : 0, "bandName", b.get("name"));
    }

    JSONObject sort(JSONObject c) {
        int id = c.getIntValue("id");
        return o("cateId", id, "cateName", c.get("name"), "icon", img("cate" + id), "parentId", c.getString("parent"), "level", c.get("level"));
    }

    JSONObject notice(JSONObject n) {
        int id = n.getIntValue("id");
        return o("id", id, "createTime", n.get("time"), "subTitle", n.get("sub"), "defaultImage", img("notice" + id), "title", n.get("title"),
                "gotoUrl", page("notice" + id), "money", n.get("money"), "describe", n.get("describe"));
    }

    List<JSONObject> noticesOf(int mid, int uid) {
        return newest(where(notices, n -> n.getIntValue("mid") == mid && (n.getIntValue("user") == 0 || n.getIntValue("user") == uid)));
    }

    // ---- the API

    /** Reply of a JSON (or decrypted) request; p is its "parameter" object. Null for an unknown path. */
    synchronized JSONObject call(String path, JSONObject p) {
        int uid = p.getIntValue("userId"), pi = Math.max(p.getIntValue("pageIndex"), 1);
        JSONObject u = user(uid);
        String phone = p.getString("userName");
        switch (path) {
            // ---- /Help
            case "/Help/StartAdv": {
                String ad = seed.getString("ad");
                return ad == null ? fail("暂无广告") : ok(o("img", img("ad-" + ad), "gotoUrl", page("ad-" + ad)));
            }
            case "/Help/AppCache": {
                Long t = stamps.get(p.getString("modelCode"));
                return t == null ? fail("无此模块") : ok(o("updateTime", String.valueOf(t)));
            }
            case "/Help/CartInfoById": {
                double total = 0;
                for (JSONObject c : where(carts, x -> x.getIntValue("user") == uid))
                    total += c.getIntValue("qty") * product(c.getIntValue("item")).getDoubleValue("price");
                return ok(o("number", cartCount(uid), "totalPrice", Math.round(total * 100) / 100.0, "gotoUrl", page("cart")));
            }
            case "/Help/ExtensionAlert":
                for (JSONObject a : alerts)
                    if (uid != 0 && a.getIntValue("user") == uid && !a.getBooleanValue("shown")) {
                        a.put("shown", true);
                        return ok(o("id", a.get("id"), "title", a.get("title"), "price", a.getDoubleValue("price"), "gotoUrl", page("bonus" + a.get("id"))));
                    }
                return fail("暂无提醒");
            case "/Help/AddToShoppingCart": {
                JSONObject it = product(p.getIntValue("itemId"));
                if (u == null) return cap(1, "请先登录");
                if (it == null) return cap(1, "商品不存在");
                if (it.getIntValue("store") <= 0) return cap(1, "商品已售罄");
                JSONObject line = null;
                for (JSONObject c : carts) if (c.getIntValue("user") == uid && c.getIntValue("item") == it.getIntValue("id")) line = c;
                if (line == null) carts.add(line = withId(o("user", uid, "item", it.getIntValue("id"), "qty", 0)));
                line.put("qty", line.getIntValue("qty") + Math.max(p.getIntValue("quantity"), 1));
                return cap(0, "成功");
            }
            case "/Help/AppVersion": {
                JSONObject v = seed.getJSONObject("version").clone();
                v.put("download", page("download"));
                v.put("imgbackground", img("version"));
                return ok(v);
            }
            // ---- accounts (/User/Login, /User/AddUser, /User/ForgetPassWord and /Myself/UpdatePwd come DES-wrapped)
            case "/User/Login": {
                JSONObject who = byPhone(phone);
                if (who == null) return fail("用户不存在");
                if (!who.getString("pwd").equals(p.getString("password"))) return fail("用户名或密码错误");
                return ok(login(who));
            }
            case "/User/SendCode": {
                String fn = p.getString("functionName");
                boolean taken = byPhone(phone) != null;
                if ("Add".equals(fn) && taken) return fail("该手机号已注册");
                if (!"Add".equals(fn) && !taken) return fail("该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone + "|" + fn, new String[]{code, String.valueOf(System.currentTimeMillis() + TEN_MIN)});
                System.out.println("[stub server] SMS to " + phone + " (" + fn + "): " + code);
                return env(0, "验证码已发送", null);
            }
            case "/User/AddUser": {
                String tj = p.getString("tjUserName");
                if (byPhone(phone) != null) return fail("该手机号已注册");
                if (!codeOk(phone, "Add", p.getString("code"))) return fail("验证码错误");
                if (!"系统默认".equals(tj) && (byPhone(tj) == null || tj.equals(phone))) return fail("邀请人不存在");
                JSONObject n = withId(o("phone", phone, "pwd", p.getString("password"), "nick", p.getString("nickName"),
                        "grade", "V1", "score", "0", "deposit", "0.00", "jiangjin", "0.00", "tj", tj, "time", now()));
                users.add(n);
                codes.remove(phone + "|Add");
                return env(0, "注册成功", login(n));
            }
            case "/User/RegisterCheck":
                return byPhone(phone) == null ? ok(null) : fail("该手机号已注册");
            case "/User/CodeCheck":
                if (!codeOk(phone, "Forget", p.getString("code"))) return fail("验证码错误");
                codes.remove(phone + "|Forget");
                verified.put(phone, System.currentTimeMillis());
                return env(0, "验证成功", null);
            case "/User/ForgetPassWord": {
                Long at = verified.get(phone);
                JSONObject who = byPhone(phone);
                if (at == null || at + TEN_MIN < System.currentTimeMillis() || who == null) return fail("请先验证手机验证码");
                verified.remove(phone);
                who.put("pwd", p.getString("password"));
                return env(0, "密码修改成功", null);
            }
            case "/Myself/UpdatePwd":
                if (u == null || !codeOk(u.getString("phone"), "Update", p.getString("code"))) return fail("验证码错误");
                codes.remove(u.getString("phone") + "|Update");
                u.put("pwd", p.getString("newPwd"));
                return env(0, "修改成功", login(u));
            // ---- /Myself
            case "/Myself/MyselfInfo": {
                if (u == null) return fail("请先登录");
                JSONObject b = o("nickName", u.get("nick"), "userIcon", icon(u), "grade", u.get("grade"), "qrcode", img("qrcode" + uid),
                        "score", u.get("score"), "deposit", u.get("deposit"), "jiangjin", u.get("jiangjin"),
                        "scoreUrl", page("score"), "depositUrl", page("deposit"), "jiangjinUrl", page("jiangjin"));
                List<JSONObject> mine = where(orders, x -> x.getIntValue("user") == uid);
                for (String s : STATES) {
                    b.put(s, where(mine, x -> s.equals(x.getString("state"))).size());
                    b.put(s + "Url", page("orders-" + s));
                }
                return ok(o("userBasicInfo", b, "totalOrderModel", o("name", "全部订单", "type", "0", "gotoURL", page("orders"),
                        "icon", img("orders"), "count", String.valueOf(mine.size()))));
            }
            case "/Myself/MyselfModel": {
                JSONArray a = new JSONArray();
                for (int i = 0; i < menu.size(); i++) {
                    String name = menu.get(i).getString("name");
                    a.add(o("name", name, "type", menu.get(i).get("type"), "gotoURL", page("my" + (i + 1)), "icon", img("my" + (i + 1)),
                            "count", String.valueOf(name.contains("收藏") ? count(collects, "user", uid) : 0)));
                }
                return ok(a);
            }
            case "/Myself/MyAddressList": {
                if (u == null) return fail("请先登录");
                List<JSONObject> l = where(addresses, x -> x.getIntValue("user") == uid);
                l.sort((x, y) -> y.getIntValue("def") - x.getIntValue("def"));
                return ok(map(l, a -> o("receiverAddressId", a.getString("id"), "receiverName", a.get("name"), "receiverMobile", a.get("mobile"),
                        "receiverAddress", a.get("area") + " " + a.get("detail"), "receiverArea", a.get("area"), "receiverDetaileAddress", a.get("detail"),
                        "isDefault", a.getString("def"))));
            }
            case "/Myself/DeleteAddress": {
                JSONObject a = find(addresses, p.getIntValue("addressId"));
                if (a == null || a.getIntValue("user") != uid) return fail("地址不存在");
                addresses.remove(a);
                List<JSONObject> rest = where(addresses, x -> x.getIntValue("user") == a.getIntValue("user"));
                if (a.getIntValue("def") == 1 && !rest.isEmpty()) rest.get(0).put("def", 1);
                return ok(null);
            }
            case "/Myself/Address": {
                // With a receiverAddressId the user's address is edited, without one an address is added.
                if (u == null) return fail("请先登录");
                JSONObject a = find(addresses, p.getIntValue("receiverAddressId"));
                if (a != null && a.getIntValue("user") != uid) return fail("地址不存在");
                if (a == null) addresses.add(a = withId(new JSONObject(true)));
                boolean def = "1".equals(p.getString("isDefault"));
                if (def) for (JSONObject x : addresses) if (x.getIntValue("user") == uid) x.put("def", 0);
                a.putAll(o("user", uid, "name", p.getString("receiverName"), "mobile", p.getString("receiverMobile"),
                        "area", p.getString("receiverArea"), "detail", p.getString("receiverDetaileAddress"), "def", def ? 1 : 0));
                return ok(null);
            }
            case "/Myself/MyCollect": {
                if (u == null) return fail("请先登录");
                return ok(map(page(newest(where(collects, x -> x.getIntValue("user") == uid)), pi), c -> {
                    JSONObject it = product(c.getIntValue("item"));
                    return o("collectId", c.getString("id"), "itemId", it.getString("id"), "itemTitle", it.get("title"),
                            "itemPrice", it.getString("price"), "itemLoveCount", String.valueOf(count(collects, "item", it.getIntValue("id"))),
                            "itemDefaultImage", img("item" + it.get("id")), "itemGotoUrl", page("item" + it.get("id")));
                }));
            }
            case "/Myself/DelMyCollect": {
                List<String> ids = Arrays.asList(String.valueOf(p.getString("collectIds")).split(","));
                collects.removeIf(c -> c.getIntValue("user") == uid && ids.contains(c.getString("id")));
                return ok(null);
            }
            // ---- /Index
            case "/Index/IndexCate":
                return ok(o("cateList", map(tabs, t -> o("Id", t.get("Id"), "name", t.get("name"), "coder", t.get("coder"),
                        "type", t.getIntValue("type"), "gotoUrl", page("tab" + t.get("Id")))),
                        "shoppingCart", cartCount(uid), "cartUrl", page("cart")));
            case "/Index/IndexCateById":
                return tab(p.getString("cateCoder"), p.getIntValue("cateId"), pi);
            case "/Index/SubjectDetailBy": {
                JSONObject s = find(subjects, p.getIntValue("subjectId"));
                if (s == null) return fail("专题不存在");
                return ok(o("subjectInfo", o("title", s.get("title"), "subtitle", s.get("subtitle")), "subjectdeal", page(items(s, "items"), pi)));
            }
            case "/Index/LineShop":
                return ok(map(shops, s -> o("shopid", s.getString("id"), "icon", img("shop" + s.get("id")), "name", s.get("name"),
                        "address", s.get("address"), "xpoint", s.get("x"), "ypoint", s.get("y"))));
            case "/Index/ShopDetailBy": {
                JSONObject s = find(shops, p.getIntValue("shopId"));
                if (s == null) return fail("门店不存在");
                return ok(o("shopid", s.getString("id"), "shopImage", img("shop" + s.get("id") + "-front"), "name", s.get("name"),
                        "address", s.get("address"), "tel", s.get("tel"), "xpoint", s.get("x"), "ypoint", s.get("y")));
            }
            case "/Index/HostVocabulary": {
                List<String> words = new ArrayList<>(hot.keySet());
                words.sort((a, b) -> hot.get(b) - hot.get(a));
                JSONArray a = new JSONArray();
                for (String w : words.subList(0, Math.min(10, words.size()))) a.add(o("keyword", w));
                return ok(a);
            }
            case "/Index/Search":
                return search(p, uid, pi);
            // ---- /Category
            case "/Category/LoadCate":
                return ok(map(where(cates, c -> c.getIntValue("parent") == 0 && c.getIntValue("level") == Math.max(p.getIntValue("level"), 1)), c -> {
                    JSONObject s = sort(c);
                    s.put("activityIcon", img("cate" + c.get("id") + "-act"));
                    s.put("gotoUrl", page("cate" + c.get("id")));
                    return s;
                }));
            case "/Category/LoadCateById":
                return ok(map(where(cates, c -> c.getIntValue("parent") == p.getIntValue("parentId")), c -> o("scateId", c.get("id"),
                        "scateName", c.get("name"), "icon", img("cate" + c.get("id")), "sparentId", c.getString("parent"), "level", c.get("level"),
                        "childList", map(where(cates, x -> x.getIntValue("parent") == c.getIntValue("id")), this::sort))));
            case "/Category/LoadBrand":
                return ok(pi > 1 ? new JSONArray() : map(brands, b -> brand(b, uid)));
            case "/Category/BrandFav": {
                if (u == null) return fail("请先登录");
                if (find(brands, p.getIntValue("brandId")) == null) return fail("品牌不存在");
                String key = uid + ":" + p.getIntValue("brandId");
                if (p.getIntValue("favId") == 0) brandFavs.add(key); else brandFavs.remove(key);
                return ok(null);
            }
            // ---- /Notice
            case "/Notice/Model":
                return ok(map(models, m -> {
                    List<JSONObject> l = noticesOf(m.getIntValue("mid"), uid);
                    JSONObject last = l.isEmpty() ? null : l.get(0);
                    return o("icon", img("notice-" + m.get("coder")), "subTitle", last == null ? "" : last.get("sub"), "coder", m.get("coder"),
                            "mid", m.get("mid"), "type", m.get("type"), "gotoURL", page("notice-" + m.get("coder")), "name", m.get("name"),
                            "createTime", last == null ? "" : last.get("time"), "isread", last == null || reads.contains(uid + ":" + last.get("id")) ? 1 : 0,
                            "sort", m.get("sort"));
                }));
            case "/Notice/NoticeListById": {
                String coder = p.getString("coder");
                JSONObject m = null;
                for (JSONObject x : models)
                    if (x.getString("coder").equals(coder) || x.getString("name").equals(coder)) m = x;
                if (m == null) for (JSONObject x : models) if (x.getIntValue("mid") == p.getIntValue("modelId")) m = x;
                List<JSONObject> l = m == null ? new ArrayList<>() : page(noticesOf(m.getIntValue("mid"), uid), pi);
                if (l.isEmpty()) return fail("没有更多了");
                for (JSONObject n : l) reads.add(uid + ":" + n.get("id"));
                return ok(map(l, this::notice));
            }
            default:
                return community(path, p, uid, u, pi);
        }
    }

    JSONObject tab(String coder, int id, int pi) {
        JSONObject t = null;
        for (JSONObject x : tabs) if (x.getString("coder").equals(coder) || coder == null && x.getIntValue("Id") == id) t = x;
        if (t == null) return fail("无此分类");
        switch (t.getString("coder")) {
            case "Index": {
                long h = t.getIntValue("flashHours") * 3600L, sec = System.currentTimeMillis() / 1000;
                JSONArray countries = new JSONArray();
                for (Object c : t.getJSONArray("countries")) countries.add(o("image", img("country" + c), "gotoUrl", page("country" + c)));
                return ok(o("festival", o("image", img("festival"), "gotoURL", page("festival")), "lunbo", banners(t),
                        "special", o("endtime", String.valueOf((sec / h + 1) * h), "speciallist", items(t, "special")),
                        "hostcounty", countries,
                        "model", map(t.getJSONArray("modules").toJavaList(JSONObject.class), m -> o("mid", m.get("mid"), "name", m.get("name"),
                                "icon", img("module" + m.get("mid")), "gotoURL", page("module" + m.get("mid")))),
                        "subject", map(subjectsOf(t), s -> o("subjectId", s.get("id"), "subimage", img("subject" + s.get("id")),
                                "type", s.get("type"), "h5url", page("subject" + s.get("id")), "deals", items(s, "items"))),
                        "bestdeals", items(t, "bestdeals"), "guessyoulike", items(t, "guess")));
            }
            case "DirectMail": {
                List<JSONObject> groups = new ArrayList<>();
                for (Object b : t.getJSONArray("brands")) {
                    JSONObject br = find(brands, (Integer) b);
                    groups.add(o("bandId", b, "bandIcon", img("brand" + b), "bandName", br.get("name"),
                            "deals", map(where(products, x -> x.getIntValue("brand") == (Integer) b), this::item)));
                }
                if (pi > 1) return ok(page(groups, pi));
                return ok(o("lunbo", banners(t), "newfind", items(t, "newfind"), "naturedeal", page(groups, 1)));
            }
            case "epaq":
                // The epaq list cannot append, so every deal comes on page 1.
                return pi > 1 ? fail("没有更多了") : ok(o("lunbo", banners(t), "epaqdeal", items(t, "deals")));
            default: {
                JSONArray blocks = map(subjectsOf(t), s -> o("id", s.get("id"), "image", img("subject" + s.get("id")), "goodList", items(s, "items")));
                if (pi > 1) return ok(page(blocks, pi));
                JSONArray hostcate = new JSONArray();
                for (Object c : t.getJSONArray("cates")) {
                    JSONObject cate = find(cates, (Integer) c);
                    hostcate.add(o("cateId", c, "name", cate.get("name"), "icon", img("cate" + c), "level", cate.get("level")));
                }
                return ok(o("lunbo", banners(t), "hostcate", hostcate, "goodsTJ", page(blocks, 1)));
            }
        }
    }

    List<JSONObject> subjectsOf(JSONObject t) {
        List<JSONObject> l = new ArrayList<>();
        for (Object id : t.getJSONArray("subjects")) l.add(find(subjects, (Integer) id));
        return l;
    }

    JSONObject search(JSONObject p, int uid, int pi) {
        String type = String.valueOf(p.getString("opentype")), kw = p.getString("keyword") == null ? "" : p.getString("keyword").trim();
        String order = String.valueOf(p.getString("sortfield"));
        int cate = p.getIntValue("cateid"), band = p.getIntValue("bandid");
        Predicate<JSONObject> f;
        if (type.equals("loadbyCateid")) f = x -> under(x.getIntValue("cate"), cate);
        else if (type.equals("loadbyBandid")) f = x -> x.getIntValue("brand") == band;
        else f = x -> x.getString("title").contains(kw) || x.getString("sub").contains(kw)
                || find(brands, x.getIntValue("brand")).getString("name").toLowerCase().contains(kw.toLowerCase());
        List<JSONObject> l = where(products, f);
        String key = order.startsWith("sell") ? "sold" : order.startsWith("price") ? "price" : null;
        if (key != null) {
            int dir = order.endsWith("_desc") ? -1 : 1;
            l.sort((a, b) -> dir * Double.compare(a.getDoubleValue(key), b.getDoubleValue(key)));
        }
        // The search items (the app's Area) read price as the original price and currentPrice as the price paid.
        JSONArray result = map(page(l, pi), x -> {
            JSONObject a = item(x);
            a.put("price", x.getDoubleValue("orig"));
            a.put("currentPrice", x.getDoubleValue("price"));
            return a;
        });
        boolean byBrand = type.equals("loadbyBandid");
        JSONObject br = find(brands, band), head = br == null ? o("bandId", String.valueOf(band), "icon", "", "remark", "", "isFav", 0, "bandName", "") : brand(br, uid);
        // Nothing at all: a failure (the brand mode's failure still carries the brand, in the success shape); past the last page: an empty list.
        if (l.isEmpty()) return env(1, "暂无相关数据", byBrand ? o("brand", head, "itemList", new JSONArray()) : null);
        if (!kw.isEmpty() && pi == 1) hot.merge(kw, 1, Integer::sum); // hot words rank by searches that found something
        return ok(byBrand ? o("brand", head, "itemList", result) : result);
    }

    JSONObject community(String path, JSONObject p, int uid, JSONObject u, int pi) {
        switch (path) {
            case "/Community/SNSCate": {
                JSONArray list = cards(page(newest(notes), pi), false);
                if (pi > 1) return ok(list);
                JSONArray q = new JSONArray();
                for (JSONObject c : cates)
                    if (c.getIntValue("parent") == 0 && !where(notes, n -> under(n.getIntValue("cate"), c.getIntValue("id"))).isEmpty())
                        q.add(o("cateId", c.getString("id"), "cateName", c.get("name"), "icon", img("cate" + c.get("id"))));
                return ok(o("qualitylift", q, "snslist", list));
            }
            case "/Community/SNSListSelf": {
                if (u == null) return fail("请先登录");
                JSONArray list = cards(page(newest(where(notes, n -> n.getIntValue("user") == uid)), pi), true);
                if (pi > 1) return ok(list);
                return ok(o("userId", u.getString("id"), "nickName", u.get("nick"), "userIcon", icon(u),
                        "fans", String.valueOf(count(follows, "to", uid)), "follow", String.valueOf(count(follows, "user", uid)),
                        "like", String.valueOf(count(likes, "user", uid)), "comt", String.valueOf(count(comments, "user", uid)), "mysnslist", list));
            }
            case "/Community/SNSListOthers": {
                int other = p.getIntValue("otherUserId");
                JSONObject ou = user(other);
                if (ou == null) return fail("用户不存在");
                JSONArray list = cards(page(newest(where(notes, n -> n.getIntValue("user") == other)), pi), false);
                if (pi > 1) return ok(list);
                return ok(o("userInfo", o("followCount", String.valueOf(count(follows, "user", other)), "fansCount", String.valueOf(count(follows, "to", other)),
                        "userId", ou.getString("id"), "nickName", ou.get("nick"), "userIcon", icon(ou), "followFlag", followId(uid, other)), "SNSdata", list));
            }
            case "/Community/SNSListByCateId":
                return ok(cards(page(newest(where(notes, n -> under(n.getIntValue("cate"), p.getIntValue("cateId")))), pi), false));
            case "/Community/SNSItemDetailBy": {
                JSONObject n = find(notes, p.getIntValue("snsId"));
                if (n == null) return fail("笔记不存在");
                int id = n.getIntValue("id");
                JSONObject a = user(n.getIntValue("user")), it = product(n.getIntValue("item")), l = like(uid, id);
                JSONArray imgs = new JSONArray();
                for (Object i : n.getJSONArray("imgs")) imgs.add(url((String) i));
                return ok(o("userInfo", o("userId", a.getString("id"), "nickName", a.get("nick"), "userIcon", icon(a), "followFlag", followId(uid, a.getIntValue("id"))),
                        "SNSInfo", o("SNSId", String.valueOf(id), "SNSImages", imgs, "SNSContent", n.get("content"), "SNSCreateTime", n.get("time"),
                                "SNSLoveCount", count(likes, "note", id), "SNSComtCount", count(comments, "note", id), "remark", n.getString("remark") == null ? "" : n.get("remark")),
                        "likeId", l == null ? "0" : l.getString("id"),
                        "ItemInfo", o("itemId", it.getString("id"), "dealDefaultImage", img("item" + it.get("id")), "price", it.getString("price"),
                                "title", it.get("title"), "gotoUrl", page("item" + it.get("id")), "zheKou", it.getString("orig"))));
            }
            case "/Community/Love": {
                int note = p.getIntValue("snsId");
                if (u == null) return fail("请先登录");
                if (find(notes, note) == null) return fail("笔记不存在");
                if ("0".equals(p.getString("likeId"))) {
                    JSONObject l = like(uid, note);
                    if (l == null) likes.add(l = withId(o("user", uid, "note", note)));
                    return env(0, l.getString("id"), null);
                }
                likes.removeIf(l -> l.getString("id").equals(p.getString("likeId")) && l.getIntValue("user") == uid);
                return env(0, "0", null);
            }
            case "/Community/Follow": {
                int me = p.getIntValue("currentUserId"), to = p.getIntValue("followUserId");
                if (user(me) == null) return fail("请先登录");
                if ("0".equals(p.getString("followId"))) {
                    if (me == to) return fail("不能关注自己");
                    if (user(to) == null) return fail("用户不存在");
                    JSONObject f = follow(me, to);
                    if (f == null) follows.add(f = withId(o("user", me, "to", to)));
                    return env(0, f.getString("id"), null);
                }
                follows.removeIf(f -> f.getString("id").equals(p.getString("followId")) && f.getIntValue("user") == me);
                return env(0, "0", null);
            }
            case "/Community/Comment": {
                if (u == null) return fail("请先登录");
                JSONObject c = find(comments, p.getIntValue("comtId"));
                if (!p.containsKey("content")) {
                    if (c == null || c.getIntValue("user") != uid) return fail("评论不存在");
                    comments.remove(c);
                    return ok(null);
                }
                JSONObject n = find(notes, p.containsKey("SNSId") ? p.getIntValue("SNSId") : c == null ? 0 : c.getIntValue("note"));
                if (n == null) return fail("笔记不存在");
                comments.add(withId(o("note", n.getIntValue("id"), "user", uid, "text", p.getString("content"), "reply", c == null ? 0 : c.getIntValue("id"), "time", now())));
                return env(0, "评论成功", null);
            }
            case "/Community/LoadComtBy": {
                int note = p.getIntValue("SNSId");
                if (find(notes, note) == null) return fail("笔记不存在");
                return ok(map(where(comments, c -> c.getIntValue("note") == note), c -> {
                    JSONObject w = user(c.getIntValue("user")), r = find(comments, c.getIntValue("reply"));
                    return o("comtId", c.getString("id"), "comtUserId", w.getString("id"), "comtNickName", w.get("nick"), "comtUserIcon", icon(w),
                            "content", c.get("text"), "byreplyId", r == null ? "" : r.getString("id"),
                            "byreply", r == null ? "" : user(r.getIntValue("user")).get("nick"), "createTime", c.get("time"));
                }));
            }
            case "/Community/ComtSNSListBy":
                return ok(map(page(newest(where(comments, c -> c.getIntValue("user") == uid)), pi), c -> {
                    JSONObject n = find(notes, c.getIntValue("note"));
                    return o("comtId", c.getString("id"), "snsId", n.getString("id"), "itemId", n.getString("item"),
                            "snsImage", url(n.getJSONArray("imgs").getString(0)), "content", c.get("text"));
                }));
            case "/Community/FansListBy":
                return ok(map(page(newest(where(follows, f -> f.getIntValue("to") == uid)), pi), f -> person(uid, f.getIntValue("user"))));
            case "/Community/FollowListBy":
                return ok(map(page(newest(where(follows, f -> f.getIntValue("user") == uid)), pi), f -> person(uid, f.getIntValue("to"))));
            case "/Community/LikeSNSListBy":
                return ok(map(page(newest(where(likes, l -> l.getIntValue("user") == uid)), pi), l -> {
                    JSONObject n = find(notes, l.getIntValue("note"));
                    return o("SNSId", n.getString("id"), "itemId", n.getString("item"), "image", url(n.getJSONArray("imgs").getString(0)),
                            "subTitle", excerpt(n.getString("content")));
                }));
            case "/Community/LoadSNSItemForm": {
                if (u == null) return fail("请先登录");
                boolean cart = "cart".equals(p.getString("source"));
                Set<Integer> ids = new LinkedHashSet<>();
                if (cart) for (JSONObject c : where(carts, x -> x.getIntValue("user") == uid)) ids.add(c.getIntValue("item"));
                else for (JSONObject or : where(orders, x -> x.getIntValue("user") == uid)) ids.addAll(or.getJSONArray("items").toJavaList(Integer.class));
                if (ids.isEmpty()) return fail(cart ? "你没添加商品到购物车" : "你没购买过商品");
                JSONArray a = new JSONArray();
                for (Integer id : ids) a.add(item(product(id)));
                return ok(a);
            }
            default:
                return null;
        }
    }

    /** Reply of a multipart request: text fields plus the stored files (paths under the server, e.g. files/u1.jpg). */
    synchronized JSONObject upload(String path, Map<String, String> f, List<String> files) {
        boolean lower = path.equals("/Myself/UpdateSelfInfo");
        if (!lower && !path.equals("/upimg.html") && !path.equals("/upuserico.html")) return null;
        JSONObject u = user(parse(f.get("userId")));
        if (u == null) return lower ? fail("请先登录") : cap(1, "请先登录");
        if (path.equals("/upimg.html")) {
            JSONObject it = product(parse(f.get("itemId")));
            if (it == null || files.isEmpty() || f.get("content") == null) return cap(1, "请选择商品、填写内容并上传图片");
            int cate = parse(f.get("catId"));
            notes.add(withId(o("user", u.getIntValue("id"), "item", it.getIntValue("id"), "cate", cate == 0 ? it.get("cate") : cate,
                    "content", f.get("content"), "imgs", new ArrayList<>(files), "time", now(), "remark", "")));
            stamps.put("Index", System.currentTimeMillis()); // the home tab shows the note count per item
            return cap(0, "成功");
        }
        String nick = f.get("nickName");
        if (nick != null && !nick.isEmpty()) u.put("nick", nick);
        if (!files.isEmpty()) u.put("icon", files.get(0));
        return lower ? ok(null) : cap(0, "成功");
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
