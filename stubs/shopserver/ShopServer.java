// Stand-in for the shop's HTTP API server (push-server.example), which can't be had here.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ShopServer {
    static final String COOKIE = "ck_mb_app";
    static final String NEED_LOGIN = "로그인이 필요합니다.";
    static final String REQUIRED = "필수 항목을 입력해주세요.";

    interface Action {
        String run(HttpExchange ex, Map<String, String> p);
    }

    static final class User {
        final String id, password, name, nick, email, hp, store;
        volatile String mb8 = "0", registrationKey;

        User(Map<String, String> p) {
            id = p.get("mb_id");
            password = p.get("mb_password");
            name = p.get("mb_name");
            nick = p.get("mb_nick");
            email = p.get("mb_email");
            hp = p.get("mb_hp");
            store = p.get("mb_9");
            registrationKey = p.get("mb_10");
        }
    }

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // token -> mb_id
    private final Map<String, String> devices = new ConcurrentHashMap<>(); // userID -> push token
    private final Map<String, AtomicInteger> visits = new ConcurrentHashMap<>(); // date|userID -> count
    private final SecureRandom random = new SecureRandom();

    public static HttpServer start(int port) throws IOException {
        ShopServer s = new ShopServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.route(server, "/bbs/register_form_rest.php", s::register);
        s.route(server, "/bbs/login_check_rest.php", s::login);
        s.route(server, "/bbs/userInfo.php", s::userInfo);
        s.route(server, "/bbs/setting.php", s::setting);
        s.route(server, "/bbs/password_lost2_rest.php", s::passwordLost);
        s.route(server, "/admin/register.php", s::deviceRegister);
        s.route(server, "/admin/Connection.php", s::connection);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shopserver");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread inherits daemon status from its creator, so a JVM that never stops us can still exit.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        HttpServer server = start(port);
        System.out.println("ShopServer on 127.0.0.1:" + server.getAddress().getPort());
        Thread.currentThread().join();
    }

    private void route(HttpServer server, String path, Action action) {
        server.createContext(path, ex -> {
            try (ex) {
                Map<String, String> p = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), p);
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                byte[] body = action.run(ex, p).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        });
    }

    private String register(HttpExchange ex, Map<String, String> p) {
        for (String k : new String[] {"mb_id", "mb_password", "mb_password_re", "mb_name", "mb_nick", "mb_email", "mb_hp"}) {
            if (blank(p.get(k))) return reply(0, REQUIRED, null);
        }
        if (!p.get("mb_password").equals(p.get("mb_password_re"))) return reply(0, "비밀번호가 일치하지 않습니다.", null);
        User u = new User(p);
        if (users.putIfAbsent(u.id, u) != null) return reply(0, "이미 사용중인 아이디입니다.", null);
        return reply(1, "회원가입이 완료되었습니다.", obj("mb_id", u.id, "mb_nick", u.nick));
    }

    private String login(HttpExchange ex, Map<String, String> p) {
        User u = users.get(p.getOrDefault("mb_id", ""));
        if (u == null || !u.password.equals(p.get("mb_password"))) {
            return reply(0, "아이디 또는 비밀번호가 일치하지 않습니다.", null);
        }
        u.registrationKey = p.getOrDefault("registrationKey", "");
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        sessions.put(token.toString(), u.id);
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        return reply(1, "로그인되었습니다.", obj("mb_id", u.id, "mb_nick", u.nick, "mb_8", u.mb8, "registrationKey", u.registrationKey));
    }

    private String userInfo(HttpExchange ex, Map<String, String> p) {
        User u = loggedIn(ex, p.get("mb_id"));
        if (u == null) return reply(0, NEED_LOGIN, null);
        return reply(1, "회원 정보입니다.", obj("mb_id", u.id, "mb_nick", u.nick, "mb_8", u.mb8));
    }

    private String setting(HttpExchange ex, Map<String, String> p) {
        User u = loggedIn(ex, p.get("mb_id"));
        if (u == null) return reply(0, NEED_LOGIN, null);
        u.mb8 = p.getOrDefault("mb_8", "");
        String msg = "-1".equals(u.mb8) ? "푸시 알림을 받지 않습니다." : "푸시 알림을 받습니다.";
        return reply(1, msg, obj("mb_id", u.id, "mb_8", u.mb8));
    }

    private String passwordLost(HttpExchange ex, Map<String, String> p) {
        String email = p.getOrDefault("mb_email", "").trim();
        for (User u : users.values()) {
            if (!email.isEmpty() && email.equalsIgnoreCase(u.email.trim())) {
                return reply(1, u.email + " 주소로 비밀번호 재설정 메일을 보냈습니다.", obj("mb_email", u.email));
            }
        }
        return reply(0, "등록되지 않은 이메일입니다.", null);
    }

    private String deviceRegister(HttpExchange ex, Map<String, String> p) {
        String id = p.get("userID"), token = p.get("token");
        if (blank(id) || blank(token)) return reply(0, REQUIRED, null);
        devices.put(id, token);
        return reply(1, "기기가 등록되었습니다.", obj("userID", id, "token", token));
    }

    private String connection(HttpExchange ex, Map<String, String> p) {
        String id = p.get("userID");
        if (blank(id)) return reply(0, REQUIRED, null);
        int n = visits.computeIfAbsent(LocalDate.now() + "|" + id, k -> new AtomicInteger()).incrementAndGet();
        return reply(1, "오늘 " + n + "번째 접속입니다.", obj("userID", id, "count", n));
    }

    private User loggedIn(HttpExchange ex, String mbId) {
        if (blank(mbId)) return null;
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.List.of())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE) && mbId.equals(sessions.get(kv[1].trim()))) {
                    return users.get(mbId);
                }
            }
        }
        return null;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String reply(int code, String message, Map<String, Object> entity) {
        StringBuilder sb = new StringBuilder("{\"returnCode\":").append(code).append(",\"returnMessage\":");
        quote(sb, message).append(",\"entity\":");
        if (entity == null) {
            sb.append("null");
        } else {
            sb.append('{');
            String sep = "";
            for (Map.Entry<String, Object> e : entity.entrySet()) {
                quote(sb.append(sep), e.getKey()).append(':');
                Object v = e.getValue();
                if (v instanceof Number) sb.append(v);
                else if (v == null) sb.append("null");
                else quote(sb, v.toString());
                sep = ",";
            }
            sb.append('}');
        }
        return sb.append('}').toString();
    }

    private static StringBuilder quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"');
    }
}
