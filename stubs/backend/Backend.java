/*
 * Answers each HTTP request in three steps. It collects the query and form parameters, and when a
 * name repeats the first value wins. Then, while holding this object's lock, it picks a handler
 * from the last path segment. That handler builds a JSON, HTML or PNG reply from the shared lists
 * of users, projects, coupons and records. Handlers find the caller by sessionId first, then by
 * key, and they change balances, project remainders and per-user record lists in place, putting
 * new entries at the front. The synchronized public methods take the same lock, so a test can read
 * codes and balances or hand out coupons between requests. Seeding runs in the constructor before
 * the server starts, so the first request already sees the seeded accounts and projects. A runtime
 * error in a handler becomes a state "500" JSON reply rather than a failed exchange.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the app's server, which cannot be had. Every placeholder host the app writes
 * (https://.../appjson/...) means this one server; only the path after the host matters.
 * A plain HTTP server on the JDK's com.sun.net.httpserver with in-memory state and a small seed,
 * answering the app's appjson/ calls from that state and the request (always HTTP 200, JSON),
 * and serving the pages the app opens in a WebView as plain HTML.
 * <p>
 * It sends no SMS: a code is printed to this server's log and kept for {@link #lastCode}. There is
 * no bank and no payment: the recharge page credits the money when it is requested, and card
 * binding only records the card. The app never sets a first pay password, so a new account's pay
 * password starts as its login password (the same Md5_16 hash).
 * <p>
 * Run alone: {@code mvn -q -B compile exec:java -Dexec.mainClass=backend.Backend -Dexec.args=8080}.
 */
public class Backend {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    /** 最低提现金额 */
    private static final BigDecimal PARVALUE = new BigDecimal("10.00");
    /** rechargeRecord and withdrawRecord carry no pageSize */
    private static final int RECORD_PAGE = 10;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();

    private final List<User> users = new ArrayList<>();
    private final List<Project> projects = new ArrayList<>();
    private final List<Ad> ads = new ArrayList<>();
    private final List<Article> articles = new ArrayList<>();
    /** aboutUser?flag= : flag -> title, text */
    private final Map<String, String[]> aboutPages = new LinkedHashMap<>();
    /** provinceId, provinceNm, cityId, cityNm */
    private final List<String[]> cities = new ArrayList<>();
    /** BankPId, BankPName */
    private final List<String[]> banks = new ArrayList<>();
    /** phone -> last SMS code, phone -> the session handed out with it */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> codeSessions = new HashMap<>();
    private int nextUserId = 10001;
    private int nextCouponId = 1;

    static class User {
        String phone, pwd, payPwd, userId, referId, key, uservip, sessionId;
        String nameStatus = "0", realName = "", idNum = "", bankName = "", bankNum = "", accountNum = "";
        String mail = "", mailStatus = "0", status = "0", cardStatus = "0";
        BigDecimal available = BigDecimal.ZERO, frozen = BigDecimal.ZERO, collect = BigDecimal.ZERO;
        LocalDate signDay;
        final List<Map<String, String>> invests = new ArrayList<>();
        final List<Map<String, String>> funds = new ArrayList<>();
        final List<Map<String, String>> recharges = new ArrayList<>();
        final List<Map<String, String>> withdraws = new ArrayList<>();
        final List<Map<String, String>> inbox = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
    }

    /** A project of list type "1" or "2", or a transfer (list type "3", id = tenderId). */
    static class Project {
        String id, listType, lssuingType, title, rate, periodTime, returnWay, moneyuse, explains, borrowTime;
        String orientPassword = "";
        /** transfers: the project the claim comes from, "1" 转让中 / "3" 已完成 */
        String originId = "", transfer = "";
        BigDecimal borrow, left, price = BigDecimal.ZERO;
        int moneyMin, moneyMax;
        final List<Map<String, String>> records = new ArrayList<>();

        boolean isTransfer() {
            return "3".equals(listType);
        }
    }

    static class Coupon {
        String id, type, acvalue, content, time, usedTime = "";
        BigDecimal min;
        boolean used;
    }

    static class Ad {
        String id, type, title, text;
    }

    static class Article {
        String id, flag, title, time, text;
    }

    static class Reply {
        final String type;
        final byte[] body;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    // ------------------------------------------------------------------ public API

    /** Starts a stand-in with fresh seeded state on the port (0 = a free one). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to the phone, as the phone would show it; null if none. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The account as getAccountInfo returns it for the user with this phone (defaults if none). */
    public synchronized Map<String, String> account(String phone) {
        return accountInfo(byPhone(phone));
    }

    /** The user's availableMoney, e.g. "100.00"; null if no user has this phone. */
    public synchronized String availableMoney(String phone) {
        User u = byPhone(phone);
        return u == null ? null : money(u.available);
    }

    /**
     * Gives the user with this phone an unused coupon valid for 30 days, as the platform does in its
     * activities: type "1" 红包, "2" 加息券, other 抵用券; content "名称(说明,<min>元)".
     */
    public synchronized void giveCoupon(String phone, String type, String acvalue, String content, int min) {
        addCoupon(byPhone(phone), type, acvalue, content, LocalDate.now().plusDays(30).format(DAY), min);
    }

    public static void main(String[] args) throws InterruptedException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("后台替身已启动：" + backend.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ server

    private Backend(int port) throws IOException {
        seed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> p = params(ex);
            synchronized (this) {
                reply = route(ex.getRequestURI().getPath(), p);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(map("state", "500", "message", "服务器错误"));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(200, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Query string first, then form fields of the body. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                parse(body, p);
        }
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty())
            return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            p.putIfAbsent(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private Reply route(String path, Map<String, String> p) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/images/"))
            return png(name);
        switch (name) {
            // account
            case "login.action": return login(p);
            case "register": return register(p);
            case "captcha": return captcha(p);
            case "sendCode.action": return sendCodeAction(p);
            case "updatePassword": return updatePassword(p);
            case "updatePwd.action": return updatePwd(p);
            case "addPayPassword.action": return addPayPassword(p);
            case "getAccountInfo": return json(accountInfo(user(p)));
            case "getCity": return getCity();
            case "checkCardBefor": return checkCardBefor();
            case "checkCard": return checkCard(p);
            case "mailCertification": return mailCertification(p);
            case "save.action": return saveTel(p);
            case "sign": return sign(p);
            case "invite": return invite(p);
            // projects
            case "GetInvestmentList.action": return investmentList(p);
            case "findLssuingById.action": return detail(find(p.get("lssuingId"), false), user(p));
            case "findTransferByID": return detail(find(p.get("tenderId"), true), user(p));
            case "Buy": return buy(p);
            // coupons and records
            case "couponList": return couponList(p);
            case "userCouponList": return userCouponList(p);
            case "findInvestRecord.action": return records(p, "investRecord");
            case "fundsRecordInfo.action": return records(p, "fundRecord");
            case "rechargeRecord": return noteList(p, true);
            case "withdrawRecord": return noteList(p, false);
            case "inboxByIdPage": return inbox(p);
            // money
            case "sendMessage.action": return sendMessage(p);
            case "createtranslate": return withdraw(p);
            case "chargeAlter": return chargeAlter(p);
            // home, news, help
            case "findPhotosByType": return photos();
            case "index": return index();
            case "newList": return newList(p);
            case "problemList": return problemList(p);
            // pages
            case "recharge": return rechargePage(p);
            case "transferBuy": return transferBuyPage(p);
            case "openUserApp": return openUserPage(p);
            case "bindCardApp": return bindCardPage(p);
            case "goodsList": return goodsPage(p);
            case "problemDetail": return articlePage(p.get("newsId"));
            case "aboutUser": return aboutPage(p);
            case "GetActivity": return activityPage(p.get("newsId"));
            default: return json(map("state", "404", "message", "没有这个接口：" + path));
        }
    }

    // ------------------------------------------------------------------ account

    private Reply login(Map<String, String> p) {
        String phone = get(p, "userName");
        if (phone.contains("%"))
            phone = decode(phone);
        User u = byPhone(phone);
        if (u == null || !u.pwd.equals(get(p, "password")))
            return json(map("login_state", "0"));
        return json(map("login_state", "1", "sessionId", u.sessionId, "key", u.key, "uservip", u.uservip,
                "sign", signedToday(u) ? "已签到" : "未签到"));
    }

    private Reply register(Map<String, String> p) {
        String phone = get(p, "username");
        String pwd = get(p, "password");
        if (!isPhone(phone) || pwd.isEmpty())
            return json(map("register_state", "0", "userId", ""));
        if (byPhone(phone) != null)
            return json(map("register_state", "3", "userId", ""));
        if (!checkCode(phone, get(p, "captcha"), get(p, "session")))
            return json(map("register_state", "1", "userId", ""));
        codes.remove(phone);
        User u = newUser(phone, pwd, get(p, "referId"));
        return json(map("register_state", "2", "userId", u.userId));
    }

    private Reply captcha(Map<String, String> p) {
        String phone = get(p, "phone_number");
        if (!isPhone(phone))
            return json(map("state", "0"));
        if (byPhone(phone) != null)
            return json(map("state", "2"));
        return json(map("state", "1", "session", sendCode(phone, "注册")));
    }

    private Reply sendCodeAction(Map<String, String> p) {
        String phone = get(p, "phone");
        if (!isPhone(phone))
            return json(map("update_password", "2"));
        if (byPhone(phone) == null)
            return json(map("update_password", "0"));
        return json(map("update_password", "1", "session", sendCode(phone, "找回密码")));
    }

    private Reply updatePassword(Map<String, String> p) {
        String phone = get(p, "phone");
        User u = byPhone(phone);
        if (u == null || get(p, "new_password").isEmpty())
            return json(map("update_password", "2"));
        if (!checkCode(phone, get(p, "code"), get(p, "session")))
            return json(map("update_password", "3"));
        codes.remove(phone);
        u.pwd = get(p, "new_password");
        return json(map("update_password", "1"));
    }

    private Reply updatePwd(Map<String, String> p) {
        User u = user(p);
        if (u == null)
            return json(map("state", "3", "message", "不存在此用户"));
        if (!u.pwd.equals(get(p, "oldPassword")))
            return json(map("state", "0", "message", "原密码错误"));
        if (get(p, "newPassword").isEmpty())
            return json(map("state", "2", "message", "修改失败"));
        u.pwd = get(p, "newPassword");
        return json(map("state", "1", "message", "修改成功"));
    }

    private Reply addPayPassword(Map<String, String> p) {
        User u = user(p);
        if (u == null)
            return json(map("state", "3", "message", "不存在此用户"));
        if (!u.payPwd.equals(get(p, "oldPayPwd")))
            return json(map("state", "0", "message", "原密码错误"));
        if (get(p, "newPayPwd").isEmpty())
            return json(map("state", "2", "message", "修改失败"));
        u.payPwd = get(p, "newPayPwd");
        return json(map("state", "1", "message", "修改成功"));
    }

    private Map<String, String> accountInfo(User u) {
        Map<String, String> m = new LinkedHashMap<>();
        boolean none = u == null;
        m.put("nameStatus", none ? "0" : u.nameStatus);
        m.put("availableMoney", money(none ? BigDecimal.ZERO : u.available));
        m.put("frozenMoney", money(none ? BigDecimal.ZERO : u.frozen));
        m.put("collectTotalMoney", money(none ? BigDecimal.ZERO : u.collect));
        m.put("totalMoney", money(none ? BigDecimal.ZERO : u.available.add(u.frozen).add(u.collect)));
        m.put("parvalue", money(PARVALUE));
        m.put("bankName", none ? "" : u.bankName);
        m.put("bankNum", none ? "" : u.bankNum);
        m.put("realName", none ? "" : u.realName);
        m.put("idNum", none ? "" : u.idNum);
        m.put("accountNum", none ? "" : u.accountNum);
        m.put("mailStatus", none ? "0" : u.mailStatus);
        m.put("status", none ? "0" : u.status);
        m.put("cardStatus", none ? "0" : u.cardStatus);
        return m;
    }

    private Reply getCity() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] c : cities)
            list.add(map("provinceId", c[0], "provinceNm", c[1], "cityId", c[2], "cityNm", c[3]));
        return json(map("LIST", list));
    }

    private Reply checkCardBefor() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] b : banks)
            list.add(map("BankPId", b[0], "BankPName", b[1]));
        return json(map("bankList", list));
    }

    /** Real name + card binding: state "0" = success. */
    private Reply checkCard(Map<String, String> p) {
        User u = user(p);
        if (u == null)
            return json(map("state", "1", "message", "请先登录"));
        if ("1".equals(u.nameStatus))
            return json(map("state", "2", "message", "您已完成实名绑卡"));
        String bank = null;
        for (String[] b : banks)
            if (b[0].equals(get(p, "bankPid")))
                bank = b[1];
        if (bank == null)
            return json(map("state", "3", "message", "请选择开户银行"));
        if (get(p, "realName").trim().isEmpty())
            return json(map("state", "4", "message", "请输入真实姓名"));
        if (!get(p, "idNum").matches("\\d{17}[\\dXx]"))
            return json(map("state", "5", "message", "身份证号码有误"));
        if (!get(p, "cardNum").matches("\\d{12,19}"))
            return json(map("state", "6", "message", "银行卡号有误"));
        u.nameStatus = "1";
        u.realName = get(p, "realName").trim();
        u.idNum = get(p, "idNum").toUpperCase();
        u.bankName = bank;
        u.bankNum = get(p, "cardNum");
        u.cardStatus = "1";
        u.accountNum = "6216" + String.format("%012d", Long.parseLong(u.userId));
        message(u, "实名绑卡成功", "您已完成实名认证并绑定" + bank + "（尾号" + last4(u.bankNum) + "），现在可以充值和投资了。");
        return json(map("state", "0", "message", "认证成功"));
    }

    private Reply mailCertification(Map<String, String> p) {
        User u = user(p);
        if (u == null)
            return json(map("state", "001", "message", "请先登录"));
        String mail = get(p, "mail").trim();
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return json(map("state", "002", "message", "邮箱格式不正确"));
        u.mail = mail;
        u.mailStatus = "1";
        return json(map("state", "000", "message", "认证成功"));
    }

    /** Binds a new phone: phone_state "3" = success. */
    private Reply saveTel(Map<String, String> p) {
        User u = null;
        for (User x : users)
            if (x.userId.equals(get(p, "userId")))
                u = x;
        String phone = get(p, "phone_number");
        if (u == null)
            return json(map("phone_state", "5"));
        if (!isPhone(phone))
            return json(map("phone_state", "2"));
        if (byPhone(phone) != null)
            return json(map("phone_state", "1"));
        if (!checkCode(phone, get(p, "captcha"), ""))
            return json(map("phone_state", "4"));
        codes.remove(phone);
        u.phone = phone;
        return json(map("phone_state", "3"));
    }

    private Reply sign(Map<String, String> p) {
        User u = user(p);
        if (u == null)
            return json(list(map("errorCode", "2", "message", "请先登录")));
        if (signedToday(u))
            return json(list(map("errorCode", "1", "message", "今天已经签到过了")));
        u.signDay = LocalDate.now();
        return json(list(map("errorCode", "0", "message", "签到成功")));
    }

    private Reply invite(Map<String, String> p) {
        User u = user(p);
        if (u == null)
            return json(list(map("message", "请先登录")));
        return json(list(map("pcLink", url() + "/reg?referId=" + u.userId, "userId", u.userId,
                "wapLink", url() + "/wap/reg?referId=" + u.userId)));
    }

    // ------------------------------------------------------------------ projects

    private Reply investmentList(Map<String, String> p) {
        List<Object> all = new ArrayList<>();
        for (Project x : projects)
            if (x.listType.equals(get(p, "type")))
                all.add(item(x));
        return json(list(map("info_list", page(all, get(p, "currentPage"), get(p, "pageSize")))));
    }

    private Project find(String id, boolean transfer) {
        for (Project x : projects)
            if (x.id.equals(id) && x.isTransfer() == transfer)
                return x;
        return null;
    }

    /** A list item: every ProjectObj field, all strings. */
    private Map<String, Object> item(Project x) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("lssuingId", x.isTransfer() ? "" : x.id);
        m.put("tenderId", x.isTransfer() ? x.id : "");
        m.put("lssuingType", x.lssuingType);
        m.put("periodday", String.valueOf(days(x.periodTime)));
        m.put("isOrient", x.orientPassword.isEmpty() ? "0" : "1");
        m.put("isAward", "0");
        m.put("lssState", state(x));
        m.put("title", x.title);
        m.put("borrowMoney", money(x.borrow));
        m.put("rate", x.rate);
        m.put("periodTime", x.periodTime);
        m.put("scale", scale(x));
        m.put("returnWay", x.returnWay);
        m.put("away", "0.00");
        m.put("borrowTime", x.borrowTime);
        m.put("moneyuse", x.moneyuse);
        m.put("availMoney", "");
        m.put("moneyMax", String.valueOf(x.moneyMax));
        m.put("moneyMin", String.valueOf(x.moneyMin));
        m.put("explains", x.explains);
        m.put("record_list", x.records);
        m.put("photo_list", photoList(x));
        m.put("zuigao", x.rate);
        m.put("money", x.isTransfer() ? money(x.price) : "");
        m.put("shengyumoney", money(x.left));
        m.put("state", state(x));
        m.put("transfer", x.transfer);
        m.put("returnway", x.returnWay);
        m.put("protocolist", protocols());
        return m;
    }

    private Reply detail(Project x, User u) {
        if (x == null)
            return json(map("state", "0", "message", "项目不存在"));
        Map<String, Object> m = item(x);
        m.put("availMoney", money(u == null ? BigDecimal.ZERO : u.available));
        m.put("protoco", protocols());
        return json(m);
    }

    private List<Map<String, Object>> photoList(Project x) {
        List<Map<String, Object>> list = new ArrayList<>();
        String id = x.isTransfer() ? x.originId : x.id;
        for (String s : new String[]{"a", "b"})
            list.add(map("photo", url() + "/images/project" + id + s + ".png"));
        return list;
    }

    private List<Map<String, Object>> protocols() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Article a : articles)
            if (a.title.endsWith("协议"))
                list.add(map("title", a.title, "url", url() + "/appjson/aboutUser?newId=" + a.id));
        return list;
    }

    private Reply buy(Map<String, String> p) {
        User u = user(p);
        if (u == null)
            return fail("请先登录");
        Project x = find(get(p, "lssuingId"), false);
        if (x == null)
            return fail("项目不存在");
        if (!"1".equals(u.nameStatus))
            return fail("请先实名绑卡");
        if (!u.payPwd.equals(get(p, "paymentPassword")))
            return fail("支付密码错误");
        if (!x.orientPassword.isEmpty() && !x.orientPassword.equals(get(p, "orientPassword")))
            return fail("定向密码错误");
        BigDecimal amount = amount(get(p, "purchaseMoney"));
        if (amount == null || amount.signum() <= 0)
            return fail("请输入正确的投资金额");
        if (x.left.signum() == 0)
            return fail("该标已满额，无法进行投标");
        if (amount.compareTo(x.left) > 0)
            return fail("投资金额不能大于剩余可投金额" + money(x.left) + "元");
        if (amount.compareTo(new BigDecimal(x.moneyMin)) < 0 && x.left.compareTo(new BigDecimal(x.moneyMin)) >= 0)
            return fail("投资金额不能小于" + x.moneyMin + "元");
        if (x.moneyMax > 0 && amount.compareTo(new BigDecimal(x.moneyMax)) > 0)
            return fail("投资金额不能大于" + x.moneyMax + "元");
        if ("7".equals(x.lssuingType) && amount.compareTo(new BigDecimal(10000)) > 0)
            return fail("新手标单笔投资不能超过10000元");
        Coupon coupon = null;
        if (!get(p, "userdixianid").isEmpty()) {
            for (Coupon c : u.coupons)
                if (c.id.equals(get(p, "userdixianid")) && !c.used && !"2".equals(c.type))
                    coupon = c;
            if (coupon == null)
                return fail("红包不可用");
            if (amount.compareTo(coupon.min) < 0)
                return fail("投资满" + money(coupon.min) + "元才能使用该红包");
        }
        BigDecimal off = coupon == null ? BigDecimal.ZERO : new BigDecimal(coupon.acvalue).min(amount);
        BigDecimal pay = amount.subtract(off);
        if (pay.compareTo(u.available) > 0)
            return fail("可用余额不足，请先充值");

        String now = LocalDateTime.now().format(TIME);
        x.left = x.left.subtract(amount);
        x.records.add(0, record(u.phone, amount, now));
        u.available = u.available.subtract(pay);
        u.collect = u.collect.add(amount).add(interest(amount, x.rate, x.periodTime));
        if (coupon != null) {
            coupon.used = true;
            coupon.usedTime = now;
        }
        u.invests.add(0, investNote(x, x.id, amount, now));
        fund(u, pay.negate(), "投资【" + x.title + "】" + (coupon == null ? "" : "，红包抵扣" + money(off) + "元"));
        message(u, "投资成功", "您已成功投资【" + x.title + "】" + money(amount) + "元，预计" + returnDay(x.periodTime) + "回款。");
        return json(map("status", "1", "message", "投标成功"));
    }

    private Reply fail(String message) {
        return json(map("status", "0", "message", message));
    }

    private Map<String, String> investNote(Project x, String lssuingId, BigDecimal amount, String now) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("title", x.title);
        m.put("rate", x.rate);
        m.put("money", money(amount));
        m.put("tenderTime", now);
        m.put("everyReturnTime", returnDay(x.periodTime));
        m.put("lssuingId", lssuingId);
        m.put("periodTime", x.periodTime);
        m.put("scale", scale(x));
        m.put("shengyumoney", money(x.left));
        m.put("borrowMoney", money(x.borrow));
        return m;
    }

    // ------------------------------------------------------------------ coupons, records

    private Reply couponList(Map<String, String> p) {
        List<Object> jiaxi = new ArrayList<>(), dixian = new ArrayList<>();
        User u = user(p);
        if (u != null)
            for (Coupon c : u.coupons)
                if (!c.used)
                    ("2".equals(c.type) ? jiaxi : dixian).add(coupon(c));
        String page = get(p, "currentPage"), size = get(p, "pageSize");
        return json(list(map("jiaxiList", page(jiaxi, page, size), "dixianList", page(dixian, page, size))));
    }

    /** 已使用的优惠券 */
    private Reply userCouponList(Map<String, String> p) {
        List<Object> used = new ArrayList<>();
        User u = user(p);
        if (u != null)
            for (Coupon c : u.coupons)
                if (c.used)
                    used.add(coupon(c));
        return json(list(map("couponList", page(used, get(p, "currentPage"), get(p, "pageSize")))));
    }

    private Map<String, Object> coupon(Coupon c) {
        return map("couponId", c.id, "type", c.type, "acvalue", c.acvalue, "content", c.content, "time", c.time);
    }

    private Reply records(Map<String, String> p, String which) {
        User u = user(p);
        List<Object> all = new ArrayList<>();
        if (u != null)
            all.addAll(which.equals("investRecord") ? u.invests : u.funds);
        return json(map("record_list", page(all, get(p, "currentPage"), get(p, "pageSize"))));
    }

    private Reply noteList(Map<String, String> p, boolean recharge) {
        User u = user(p);
        List<Object> all = new ArrayList<>();
        if (u != null)
            all.addAll(recharge ? u.recharges : u.withdraws);
        return json(map("LIST", page(all, get(p, "page"), String.valueOf(RECORD_PAGE))));
    }

    private Reply inbox(Map<String, String> p) {
        User u = user(p);
        List<Object> all = new ArrayList<>();
        if (u != null)
            all.addAll(u.inbox);
        return json(list(map("inboxList", page(all, get(p, "currentPage"), get(p, "pageSize")))));
    }

    // ------------------------------------------------------------------ money

    private Reply sendMessage(Map<String, String> p) {
        User u = user(p);
        if (u == null)
            return json(map("state", "0", "message", "请先登录"));
        sendCode(u.phone, "提现");
        return json(map("state", "1", "message", "验证码已发送"));
    }

    private Reply withdraw(Map<String, String> p) {
        User u = user(p);
        if (u == null)
            return json(map("state", "0", "message", "请先登录"));
        if (!"1".equals(u.nameStatus))
            return json(map("state", "0", "message", "请先实名绑卡"));
        BigDecimal amount = amount(get(p, "cashAmount"));
        if (amount == null || amount.signum() <= 0)
            return json(map("state", "0", "message", "请输入正确的提现金额"));
        if (amount.compareTo(PARVALUE) < 0)
            return json(map("state", "0", "message", "最低提现金额" + money(PARVALUE) + "元"));
        if (amount.compareTo(u.available) > 0)
            return json(map("state", "0", "message", "可用余额不足"));
        if (p.containsKey("cityId") && get(p, "cityId").isEmpty())
            return json(map("state", "0", "message", "请选择开户行所在地"));
        if (!checkCode(u.phone, get(p, "code"), ""))
            return json(map("state", "0", "message", "验证码错误"));
        if (!u.payPwd.equals(get(p, "payPassword")))
            return json(map("state", "0", "message", "支付密码错误"));
        codes.remove(u.phone);
        String now = LocalDateTime.now().format(TIME);
        u.available = u.available.subtract(amount);
        u.frozen = u.frozen.add(amount);
        u.withdraws.add(0, strings("state", "1", "occurTime", now, "affectMoney", money(amount)));
        fund(u, amount.negate(), "提现申请，" + money(amount) + "元冻结审核中");
        message(u, "提现申请已提交", "您申请提现" + money(amount) + "元到" + u.bankName + "（尾号" + last4(u.bankNum) + "），正在审核。");
        return json(map("state", "1", "message", "提交成功"));
    }

    private Reply chargeAlter(Map<String, String> p) {
        User u = user(p);
        String text = "1、提现到账时间为1-2个工作日；2、最低提现金额" + money(PARVALUE) + "元；3、提现不收手续费。";
        if (u != null)
            text += "当前可提现金额" + money(u.available) + "元。";
        return json(map("alterMSG", text));
    }

    private void fund(User u, BigDecimal change, String introduction) {
        u.funds.add(0, strings("affectMoney", (change.signum() >= 0 ? "+" : "") + money(change),
                "availableBalance", money(u.available), "frozenMoney", money(u.frozen),
                "collectMoney", money(u.collect), "occurTime", LocalDateTime.now().format(TIME),
                "introduction", introduction));
    }

    private void recharge(User u, BigDecimal amount) {
        u.available = u.available.add(amount);
        u.recharges.add(0, strings("rechargeStatus", "1", "rechargeAmount", money(amount),
                "rechargeTime", LocalDateTime.now().format(TIME)));
        fund(u, amount, "充值");
        message(u, "充值成功", "您已成功充值" + money(amount) + "元。");
    }

    // ------------------------------------------------------------------ home, news, help

    private Reply photos() {
        List<Object> groups = new ArrayList<>();
        for (String type : new String[]{"0", "1", "2"}) {
            List<Object> slides = new ArrayList<>();
            for (Ad a : ads)
                if (a.type.equals(type))
                    slides.add(map("id", a.id, "title", a.title, "pathImages", url() + "/images/ad" + a.id + ".png"));
            groups.add(map("type", type, "slide_image", slides));
        }
        return json(groups);
    }

    /** 累计成交 and 累计收益, from what has been sold of every project. */
    private Reply index() {
        BigDecimal traded = BigDecimal.ZERO, earned = BigDecimal.ZERO;
        for (Project x : projects) {
            if (x.isTransfer())
                continue;
            BigDecimal sold = x.borrow.subtract(x.left);
            traded = traded.add(sold);
            earned = earned.add(interest(sold, x.rate, x.periodTime));
        }
        return json(map("chengjiao", money(traded), "shouyi", money(earned)));
    }

    private Reply newList(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Article a : articles)
            if (a.flag.equals(get(p, "flag")))
                list.add(map("id", a.id, "title", a.title, "time", a.time));
        return json(map("LIST", list));
    }

    private Reply problemList(Map<String, String> p) {
        String flag = p.containsKey("flag") ? get(p, "flag") : "problem";
        List<Object> list = new ArrayList<>();
        for (Article a : articles)
            if (a.flag.equals(flag))
                list.add(map("newId", a.id, "newTitle", a.title));
        return json(list(map("newsList", page(list, get(p, "currentPage"), get(p, "pageSize")))));
    }

    // ------------------------------------------------------------------ pages

    private Reply rechargePage(Map<String, String> p) {
        User u = user(p);
        if (u == null)
            return html("充值", "充值失败", "请先登录。");
        if (!"1".equals(u.nameStatus))
            return html("充值", "充值失败", "请先实名绑卡。");
        BigDecimal amount = amount(get(p, "money"));
        if (amount == null || amount.signum() <= 0)
            return html("充值", "充值失败", "充值金额有误。");
        recharge(u, amount);
        return html("充值", "充值成功", "充值金额：" + money(amount) + "元", "可用余额：" + money(u.available) + "元");
    }

    private Reply transferBuyPage(Map<String, String> p) {
        User u = user(p);
        if (u == null)
            return html("购买", "购买失败", "请先登录。");
        Project x = find(get(p, "tenderId"), true);
        if (x == null)
            return html("购买", "购买失败", "债权不存在。");
        if (!"1".equals(u.nameStatus))
            return html("购买", "购买失败", "请先实名绑卡。");
        if ("3".equals(x.transfer))
            return html("购买", "购买失败", "该债权已转让完成，请选择其他项目。");
        if (!u.payPwd.equals(md5_16(get(p, "payPwd"))))
            return html("购买", "购买失败", "支付密码错误。");
        if (x.price.compareTo(u.available) > 0)
            return html("购买", "购买失败", "可用余额不足，请先充值。");
        String now = LocalDateTime.now().format(TIME);
        x.left = BigDecimal.ZERO;
        x.transfer = "3";
        x.records.add(0, record(u.phone, x.price, now));
        u.available = u.available.subtract(x.price);
        u.collect = u.collect.add(x.borrow).add(interest(x.borrow, x.rate, x.periodTime));
        u.invests.add(0, investNote(x, x.originId, x.price, now));
        fund(u, x.price.negate(), "购买债权【" + x.title + "】");
        message(u, "债权购买成功", "您已成功购买【" + x.title + "】，支付" + money(x.price) + "元。");
        return html("购买", "购买成功", "债权：" + x.title, "支付金额：" + money(x.price) + "元",
                "可用余额：" + money(u.available) + "元");
    }

    private Reply openUserPage(Map<String, String> p) {
        User u = user(p);
        if (u == null)
            return html("托管认证", "开通失败", "请先登录。");
        u.status = "1";
        if (u.accountNum.isEmpty())
            u.accountNum = "6216" + String.format("%012d", Long.parseLong(u.userId));
        return html("托管认证", "存管账户已开通", "账户号：" + u.accountNum);
    }

    private Reply bindCardPage(Map<String, String> p) {
        User u = user(p);
        if (u == null)
            return html("绑定银行卡", "绑卡失败", "请先登录。");
        if (!"1".equals(u.status))
            return html("绑定银行卡", "绑卡失败", "请先开通存管账户。");
        u.cardStatus = "1";
        return html("绑定银行卡", "银行卡已绑定", u.bankNum.isEmpty() ? "" : u.bankName + "（尾号" + last4(u.bankNum) + "）");
    }

    private Reply goodsPage(Map<String, String> p) {
        User u = user(p);
        return html("积分商城", "积分商城", u == null ? "请先登录。" : "用户" + mask(u.phone) + "，暂无可兑换的商品。");
    }

    private Reply articlePage(String id) {
        for (Article a : articles)
            if (a.id.equals(id))
                return html(a.title, a.title, a.time, a.text);
        return html("提示", "页面不存在", "没有编号为" + id + "的内容。");
    }

    private Reply aboutPage(Map<String, String> p) {
        if (p.containsKey("flag")) {
            String[] page = aboutPages.get(get(p, "flag"));
            if (page != null)
                return html(page[0], page[0], page[1]);
            return html("提示", "页面不存在", "没有这个栏目。");
        }
        return articlePage(get(p, "newId"));
    }

    private Reply activityPage(String id) {
        for (Ad a : ads)
            if (a.id.equals(id))
                return html(a.title, a.title, a.text);
        return html("提示", "活动不存在", "没有编号为" + id + "的活动。");
    }

    private Reply html(String title, String heading, String... lines) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head>\n<body>\n<h3>"
                + esc(heading) + "</h3>\n");
        for (String line : lines)
            b.append("<p>").append(esc(line)).append("</p>\n");
        b.append("</body></html>\n");
        return new Reply("text/html; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small solid PNG, its colour taken from the name, for every image URL handed out. */
    private Reply png(String name) {
        int w = 360, h = 200, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int i = 0; i < w; i++) {
                    row[1 + i * 3] = (byte) (rgb >> 16);
                    row[2 + i * 3] = (byte) (rgb >> 8);
                    row[3 + i * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++)
                    z.write(row);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return new Reply("image/png", png.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    // ------------------------------------------------------------------ helpers

    private User user(Map<String, String> p) {
        for (User u : users)
            if (!get(p, "sessionId").isEmpty() && u.sessionId.equals(get(p, "sessionId")))
                return u;
        for (User u : users)
            if (!get(p, "key").isEmpty() && u.key.equals(get(p, "key")))
                return u;
        return null;
    }

    private User byPhone(String phone) {
        for (User u : users)
            if (u.phone.equals(phone))
                return u;
        return null;
    }

    private User newUser(String phone, String pwd, String referId) {
        User u = new User();
        u.phone = phone;
        u.pwd = pwd;
        u.payPwd = pwd;
        u.userId = String.valueOf(nextUserId++);
        u.referId = referId;
        u.key = token(32);
        u.uservip = token(16);
        u.sessionId = token(32);
        users.add(u);
        String until = LocalDate.now().plusDays(30).format(DAY);
        addCoupon(u, "1", "10", "新手红包(单笔投资满,1000元)", until, 1000);
        addCoupon(u, "2", "1.0", "新手加息券(单笔投资满,1000元)", until, 1000);
        message(u, "注册成功", "欢迎加入！新手红包10元和1.0%加息券已放入您的账户，实名绑卡后即可投资。");
        return u;
    }

    private void addCoupon(User u, String type, String acvalue, String content, String time, int min) {
        Coupon c = new Coupon();
        c.id = String.valueOf(nextCouponId++);
        c.type = type;
        c.acvalue = acvalue;
        c.content = content;
        c.time = time;
        c.min = new BigDecimal(min);
        u.coupons.add(c);
    }

    private void message(User u, String title, String content) {
        u.inbox.add(0, strings("title", title, "receiveTime", LocalDateTime.now().format(TIME), "content", content));
    }

    /** Sends (prints) a random 6-digit code to the phone and returns the session handed out with it. */
    private String sendCode(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        String session = token(16);
        codes.put(phone, code);
        codeSessions.put(phone, session);
        System.out.println("[短信] " + phone + "：您的" + purpose + "验证码是" + code + "，请勿告诉他人。");
        return session;
    }

    /** The code must be the last one sent to the phone; a non-empty session must be the one sent with it. */
    private boolean checkCode(String phone, String code, String session) {
        if (code.isEmpty() || !code.equals(codes.get(phone)))
            return false;
        return session.isEmpty() || session.equals(codeSessions.get(phone));
    }

    private boolean signedToday(User u) {
        return LocalDate.now().equals(u.signDay);
    }

    private String token(int length) {
        StringBuilder b = new StringBuilder();
        while (b.length() < length)
            b.append(Integer.toHexString(random.nextInt(16)));
        return b.toString();
    }

    /** The app's Md5.Md5_16: the middle 16 hex characters of the lower-case MD5 of the UTF-8 text. */
    static String md5_16(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d)
                b.append(String.format("%02x", x & 0xff));
            return b.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> record(String phone, BigDecimal amount, String time) {
        return strings("userName", mask(phone), "money", money(amount), "time", time);
    }

    private static String state(Project x) {
        if (x.isTransfer())
            return "3";
        return x.left.signum() == 0 ? "2" : "1";
    }

    /** Sold share in percent: "0" .. "100", at most two decimals, cut down. */
    private static String scale(Project x) {
        if (x.isTransfer())
            return x.left.signum() == 0 ? "100" : "0";
        return x.borrow.subtract(x.left).multiply(HUNDRED).divide(x.borrow, 2, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString();
    }

    /** Interest the way the app reckons it: rate / 12 per month, rate / 12 / 30 per day. */
    private static BigDecimal interest(BigDecimal amount, String rate, String periodTime) {
        int n = number(periodTime);
        BigDecimal year = new BigDecimal(periodTime.endsWith("个月") ? 12 : 360);
        return amount.multiply(new BigDecimal(rate)).multiply(new BigDecimal(n))
                .divide(HUNDRED.multiply(year), 2, RoundingMode.HALF_UP);
    }

    private static String returnDay(String periodTime) {
        LocalDate d = LocalDate.now();
        int n = number(periodTime);
        return (periodTime.endsWith("个月") ? d.plusMonths(n) : d.plusDays(n)).format(DAY);
    }

    private static int days(String periodTime) {
        return periodTime.endsWith("个月") ? number(periodTime) * 30 : number(periodTime);
    }

    private static int number(String periodTime) {
        return Integer.parseInt(periodTime.replaceAll("\\D", ""));
    }

    /** A money amount typed by the user: digits with at most two decimals, or null. */
    private static BigDecimal amount(String s) {
        s = s.replace(",", "").trim();
        if (!s.matches("\\d+(\\.\\d{0,2})?"))
            return null;
        return new BigDecimal(s);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static String last4(String s) {
        return s.length() > 4 ? s.substring(s.length() - 4) : s;
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** One page (1-based) of the list; past the end an empty list. */
    private static List<Object> page(List<Object> all, String page, String size) {
        int n = parseInt(page, 1), s = parseInt(size, 10);
        int from = Math.max(n - 1, 0) * s;
        if (s <= 0 || from >= all.size())
            return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(from + s, all.size())));
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> strings(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static List<Object> list(Object one) {
        List<Object> l = new ArrayList<>();
        l.add(one);
        return l;
    }

    private Reply json(Object o) {
        return new Reply("application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ seed

    private void seed() {
        LocalDate today = LocalDate.now();
        // list type "1" (projects tab)
        project("1001", "1", "7", "新手专享01期", "12.0", "30天", 50000, 100, 10000, "",
                "13911112231:5000:3", "13722220187:2000:2");
        project("1002", "1", "1", "优选计划A-17期", "10.5", "3个月", 200000, 100, 0, "",
                "13566661024:20000:5", "18800003345:50000:4", "13911112231:10000:1");
        project("1003", "1", "1", "优选计划B-08期（定向）", "11.0", "6个月", 100000, 1000, 0, "888666",
                "15000007788:30000:2");
        project("1004", "1", "1", "优选计划C-02期", "9.8", "1个月", 50000, 100, 0, "",
                "18800003345:30000:9", "13566661024:20000:8");
        // 1005-1011: more of type "1", so the projects tab (10 a page) has a second page
        for (int i = 5; i <= 11; i++)
            project(String.valueOf(1000 + i), "1", "1", "优选计划D-0" + (i - 4) + "期", "10.0", "2个月", 100000, 100, 0, "");
        // list type "2" (home and the hash list)
        project("2001", "2", "2", "月月盈12号", "8.5", "1个月", 300000, 100, 0, "",
                "13722220187:60000:1", "15000007788:15000:1");
        project("2002", "2", "2", "季季享05号", "9.6", "3个月", 500000, 100, 0, "",
                "13911112231:100000:6");
        project("2003", "2", "2", "年年丰01号", "12.0", "12个月", 1000000, 1000, 50000, "",
                "18800003345:50000:3", "13566661024:20000:2");
        project("2004", "2", "2", "月月盈11号", "8.5", "1个月", 200000, 100, 0, "",
                "13722220187:200000:12");
        // list type "3": transfers of claims from the projects above
        transfer("3001", "1002", "5000", "5020", "45天", "");
        transfer("3002", "2002", "10000", "10000", "60天", "");
        transfer("3003", "2003", "8000", "8050", "200天", "15000007788");

        ad("1", "2", "新手福利：注册即送红包", "新用户注册即送10元红包和1.0%加息券，实名绑卡后投资即可使用。");
        ad("2", "2", "邀请好友一起赚", "邀请好友注册并投资，双方均可获得奖励，详情见“邀请有礼”。");
        ad("3", "2", "资金银行存管上线", "平台资金由银行存管，用户资金与平台资金隔离。");
        ad("4", "1", "电脑端首页横幅", "平台电脑端活动横幅。");

        String d = today.format(DAY);
        article("901", "notice", "关于春节期间提现到账时间的公告", d, "春节期间提现将于节后第一个工作日起依次到账。");
        article("902", "notice", "系统升级维护公告", d, "平台将于本周六凌晨0:00-6:00进行系统升级，期间暂停服务。");
        article("903", "notice", "新一期优选计划发布公告", d, "优选计划A-17期已开放投资，年化利率10.5%。");
        article("911", "problem", "如何注册账户？", d, "点击“我的”-“注册”，输入手机号、短信验证码和登录密码即可完成注册。");
        article("912", "problem", "如何实名绑卡？", d, "在“设置”-“实名认证”中填写真实姓名、身份证号并绑定本人银行卡。");
        article("913", "problem", "如何充值？", d, "实名绑卡后，在“我的”-“我要充值”中输入金额，单笔最低50元。");
        article("914", "problem", "提现多久到账？", d, "提现申请提交后1-2个工作日到账，最低提现金额10元。");
        article("915", "problem", "支付密码是什么？", d, "新账户的支付密码与登录密码相同，可在“设置”-“修改支付密码”中修改。");
        article("921", "policies", "网络借贷信息中介机构业务活动管理暂行办法", d, "规范网络借贷信息中介机构业务活动的管理办法全文。");
        article("922", "policies", "网络借贷资金存管业务指引", d, "网络借贷资金存管业务的指引全文。");
        article("931", "center", "优选计划产品说明", d, "优选计划为固定期限、到期还本付息的出借产品。");
        article("932", "center", "月月盈产品说明", d, "月月盈为1个月期限的短期产品，按月付息。");
        article("941", "activity", "新手注册礼", d, "注册即送10元红包和1.0%加息券。");
        article("942", "activity", "每日签到", d, "每天签到一次，坚持签到有惊喜。");
        article("951", "guanyu", "新手指引", d, "第一步注册账户；第二步实名绑卡；第三步充值；第四步选择项目投资。");
        article("952", "guanyu", "平台介绍", d, "平台是一家网络借贷信息中介服务平台。");
        article("980", "guanyu", "存管协议", d, "用户、平台与存管银行三方就资金存管事项达成的协议。");
        article("981", "guanyu", "借款协议", d, "出借人、借款人与平台就借款事项达成的协议范本。");

        aboutPages.put("Introduction", new String[]{"公司简介", "平台是一家网络借贷信息中介服务平台，为出借人和借款人提供信息服务。"});
        aboutPages.put("team", new String[]{"核心团队", "核心团队成员来自银行、互联网和风控领域。"});
        aboutPages.put("manage", new String[]{"企业文化", "诚信、透明、稳健、共赢。"});
        aboutPages.put("control", new String[]{"风险管理", "贷前审核、贷中监控、贷后管理三道风控流程。"});
        aboutPages.put("center", new String[]{"产品中心", "优选计划、月月盈、季季享、年年丰和债权转让。"});
        aboutPages.put("contact", new String[]{"联系我们", "客服热线：400-000-0000，工作日9:00-18:00。"});

        String[][] cityRows = {
                {"11", "北京市", "1101", "北京市"},
                {"31", "上海市", "3101", "上海市"},
                {"44", "广东省", "4401", "广州市"}, {"44", "广东省", "4403", "深圳市"}, {"44", "广东省", "4404", "珠海市"},
                {"33", "浙江省", "3301", "杭州市"}, {"33", "浙江省", "3302", "宁波市"},
                {"32", "江苏省", "3201", "南京市"}, {"32", "江苏省", "3205", "苏州市"},
                {"51", "四川省", "5101", "成都市"},
        };
        for (String[] c : cityRows)
            cities.add(c);
        String[][] bankNames = {
                {"1", "中国工商银行"}, {"2", "中国农业银行"}, {"3", "中国银行"}, {"4", "中国建设银行"},
                {"5", "交通银行"}, {"6", "招商银行"}, {"7", "兴业银行"}, {"8", "中国民生银行"},
                {"9", "中国光大银行"}, {"10", "平安银行"}, {"11", "浦发银行"}, {"12", "中国邮政储蓄银行"},
        };
        for (String[] b : bankNames)
            banks.add(b);

        // one account that has bound its card and holds money: 13800138000 / 123456
        User demo = newUser("13800138000", md5_16("123456"), "");
        demo.nameStatus = "1";
        demo.realName = "张三";
        demo.idNum = "110101199003071234";
        demo.bankName = "中国工商银行";
        demo.bankNum = "6222021001234567890";
        demo.cardStatus = "1";
        demo.accountNum = "6216" + String.format("%012d", Long.parseLong(demo.userId));
        recharge(demo, new BigDecimal("50000"));
    }

    /** records: "phone:amount:days ago", newest first */
    private void project(String id, String listType, String lssuingType, String title, String rate, String periodTime,
                         int borrow, int min, int max, String orientPassword, String... records) {
        Project x = new Project();
        x.id = id;
        x.listType = listType;
        x.lssuingType = lssuingType;
        x.title = title;
        x.rate = rate;
        x.periodTime = periodTime;
        x.returnWay = periodTime.endsWith("天") ? "到期还本付息" : "按月付息，到期还本";
        x.moneyuse = "企业经营周转";
        x.explains = "借款企业为小微企业，经营状况良好。借款" + money(new BigDecimal(borrow)) + "元，期限" + periodTime
                + "，年化利率" + rate + "%，" + x.returnWay + "。";
        x.borrowTime = LocalDate.now().plusDays(15).format(DAY);
        x.borrow = new BigDecimal(borrow);
        x.left = x.borrow;
        x.moneyMin = min;
        x.moneyMax = max;
        x.orientPassword = orientPassword;
        for (String r : records) {
            String[] f = r.split(":");
            BigDecimal amount = new BigDecimal(f[1]);
            x.left = x.left.subtract(amount);
            x.records.add(record(f[0], amount, LocalDateTime.now().minusDays(Integer.parseInt(f[2])).format(TIME)));
        }
        projects.add(x);
    }

    /** A claim of the origin project offered for price; a non-empty buyer means it is already sold. */
    private void transfer(String tenderId, String originId, String principal, String price, String periodTime, String buyer) {
        Project o = find(originId, false);
        Project x = new Project();
        x.id = tenderId;
        x.listType = "3";
        x.lssuingType = "3";
        x.originId = originId;
        x.title = o.title + "（转让）";
        x.rate = o.rate;
        x.periodTime = periodTime;
        x.returnWay = "到期还本付息";
        x.moneyuse = o.moneyuse;
        x.explains = "原项目【" + o.title + "】的债权转让，本金" + principal + "元，剩余期限" + periodTime + "，转让价格" + price + "元。";
        x.borrowTime = LocalDate.now().plusDays(7).format(DAY);
        x.borrow = new BigDecimal(principal);
        x.price = new BigDecimal(price);
        x.left = buyer.isEmpty() ? x.price : BigDecimal.ZERO;
        x.transfer = buyer.isEmpty() ? "1" : "3";
        if (!buyer.isEmpty())
            x.records.add(record(buyer, x.price, LocalDateTime.now().minusDays(1).format(TIME)));
        projects.add(x);
    }

    private void ad(String id, String type, String title, String text) {
        Ad a = new Ad();
        a.id = id;
        a.type = type;
        a.title = title;
        a.text = text;
        ads.add(a);
    }

    private void article(String id, String flag, String title, String time, String text) {
        Article a = new Article();
        a.id = id;
        a.flag = flag;
        a.title = title;
        a.time = time;
        a.text = text;
        articles.add(a);
    }
}
