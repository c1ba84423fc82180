// Stand-in for the genius net library's HTTP client, doing a form POST with java.net.HttpURLConnection.
package ra.genius.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.Cookie;

import ra.genius.net.GBean;
import ra.genius.net.http.codec.IHttpDecoder;
import ra.genius.net.http.handler.IHttpHandler;

public class GHttpClient {

    private static final int TIMEOUT_MS = 15000;

    private String uri;
    private final List<String[]> parameters = new ArrayList<>();
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();
    private final List<IHttpHandler> handlers = new ArrayList<>();
    private IHttpDecoder decoder;
    private volatile HttpURLConnection connection;

    public GHttpClient() {
    }

    public GHttpClient setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public GHttpClient addParameter(String key, Object value) {
        parameters.add(new String[] {key, value == null ? "" : String.valueOf(value)});
        return this;
    }

    public GHttpClient addCookies(Cookie[] newCookies) {
        if (newCookies != null) {
            for (Cookie cookie : newCookies) {
                if (cookie != null) {
                    cookies.put(cookie.getName(), cookie);
                }
            }
        }
        return this;
    }

    public GHttpClient addHandler(IHttpHandler handler) {
        handlers.add(handler);
        return this;
    }

    public GHttpClient setDecoder(IHttpDecoder decoder) {
        this.decoder = decoder;
        return this;
    }

    public void cancel() {
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public void execute() {
        GBean bean;
        try {
            bean = request();
        } catch (IOException e) {
            bean = new GBean();
            bean.putException(e);
        }
        for (IHttpHandler handler : handlers) {
            if (bean == null) {
                break;
            }
            bean = handler.handle(bean);
        }
    }

    private GBean request() throws IOException {
        URL url = new URL(uri);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        connection = conn;
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (!cookies.isEmpty()) {
                StringBuilder header = new StringBuilder();
                for (Cookie cookie : cookies.values()) {
                    if (header.length() > 0) {
                        header.append("; ");
                    }
                    header.append(cookie.getName()).append('=').append(cookie.getValue());
                }
                conn.setRequestProperty("Cookie", header.toString());
            }

            StringBuilder form = new StringBuilder();
            for (String[] p : parameters) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
            }
            byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }

            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String result = in == null ? "" : readAll(in);
            Cookie[] received = parseCookies(conn, url.getHost());

            GBean bean = decoder != null ? decoder.decode(result, received) : new GBean();
            if (bean != null) {
                bean.setHttpStatus(status);
            }
            return bean;
        } finally {
            conn.disconnect();
            connection = null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static Cookie[] parseCookies(HttpURLConnection conn, String host) {
        List<Cookie> result = new ArrayList<>();
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (header.getKey() == null || !header.getKey().equalsIgnoreCase("Set-Cookie")) {
                continue;
            }
            for (String line : header.getValue()) {
                String[] parts = line.split(";");
                int eq = parts[0].indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String name = parts[0].substring(0, eq).trim();
                String value = parts[0].substring(eq + 1).trim();
                String domain = host;
                String path = "/";
                for (int i = 1; i < parts.length; i++) {
                    String attr = parts[i].trim();
                    int aeq = attr.indexOf('=');
                    if (aeq <= 0) {
                        continue;
                    }
                    String attrName = attr.substring(0, aeq).trim();
                    String attrValue = attr.substring(aeq + 1).trim();
                    if (attrName.equalsIgnoreCase("Domain") && !attrValue.isEmpty()) {
                        domain = attrValue;
                    } else if (attrName.equalsIgnoreCase("Path") && !attrValue.isEmpty()) {
                        path = attrValue;
                    }
                }
                result.add(new Cookie(domain, name, value, path, null, false));
            }
        }
        return result.toArray(new Cookie[0]);
    }
}
