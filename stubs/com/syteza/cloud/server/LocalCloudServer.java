/*
 * Stands in for the cloud server of the com.syteza.cloud client (policy and collection updates),
 * which cannot be had here. A small HTTP server on this machine that answers the client's check,
 * content and collection requests in the formats the client parses, from the data below, with the
 * MD5 of each policy computed from the content it serves. The client finds it through the
 * XUIConfig domain setting (default http://127.0.0.1:8719, see res/values/applib_strings.xml).
 * Run it with main() or, in tests, new LocalCloudServer(0).start().
 */
package com.syteza.cloud.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

public class LocalCloudServer {

    public static final int DEFAULT_PORT = 8719;
    /** Seconds the client may keep a check result before asking again. */
    static final int ACCESS_INTERVAL = 3600;
    /** Width of the sid ranges a collection update is split into. */
    static final int RANGE_WIDTH = 10;

    /** A policy: its version and content. */
    static final class Policy {
        final long version;
        final String content;

        Policy(long version, String content) {
            this.version = version;
            this.content = content;
        }
    }

    /** Shipped data: policies by id, and collections by id (items by numeric sid). */
    private final Map<String, Policy> policies = new HashMap<>();
    private final Map<String, TreeMap<Integer, String>> collections = new HashMap<>();
    /** Policies whose content download arrives cut short (a damaged transfer). */
    private final Set<String> damaged = Collections.synchronizedSet(new HashSet<>());
    /** Path and parameters of each request answered, in order. */
    private final List<Map<String, String>> requestLog = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public LocalCloudServer(int port) throws IOException {
        policies.put("deskclock_config", new Policy(5,
                "{\"holidaySync\":true,\"syncIntervalHours\":24,\"note\":\"节假日数据每日同步\"}"));
        policies.put("xlog_control_special", new Policy(2, "{\"logLevel\":\"debug\",\"upload\":false}"));
        policies.put("xlog_row_control_special", new Policy(2, "{\"logLevel\":\"info\",\"upload\":false}"));
        TreeMap<Integer, String> ringtones = new TreeMap<>();
        for (int sid = 1; sid <= 15; sid++) {
            ringtones.put(sid, "{\"sid\":\"" + sid + "\",\"title\":\"Ringtone " + sid + "\"}");
        }
        collections.put("deskclock_ringtones", ringtones);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v3/check-policy-update", this::checkPolicy);
        server.createContext("/api/v1/policy-content/", this::policyContent);
        server.createContext("/api/v1/check-collection-update", this::checkCollection);
        server.createContext("/api/v1/get-collection-update", this::collectionUpdate);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port": the value for the client's domain setting. */
    public String getDomain() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    /** Number of requests answered so far. */
    public int getRequestCount() {
        return requestLog.size();
    }

    /** Each request so far: its parameters (query or form) plus "path". */
    public List<Map<String, String>> getRequestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    private void record(HttpExchange ex, Map<String, String> params) {
        Map<String, String> entry = new LinkedHashMap<>(params);
        entry.put("path", ex.getRequestURI().getPath());
        requestLog.add(entry);
    }

    public void setContentDamaged(String policyId, boolean isDamaged) {
        if (isDamaged) {
            damaged.add(policyId);
        } else {
            damaged.remove(policyId);
        }
    }

    // GET ?policyId&version&channel&...&sign
    private void checkPolicy(HttpExchange ex) throws IOException {
        Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
        record(ex, q);
        String id = q.get("policyId");
        Policy policy = id == null ? null : policies.get(id);
        if (policy == null) {
            sendJson(ex, error("unknown policy " + id), false);
            return;
        }
        long clientVersion = parseLong(q.get("version"));
        StringBuilder sb = new StringBuilder("{\"status\":0,\"accessInterval\":").append(ACCESS_INTERVAL)
                .append(",\"timestamp\":").append(quote(now()));
        if (policy.version > clientVersion) {
            String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/api/v1/policy-content/" + id;
            sb.append(",\"hasUpdate\":true,\"data\":{\"policyId\":").append(quote(id))
                    .append(",\"url\":").append(quote(url))
                    .append(",\"md5\":").append(quote(md5Hex(policy.content)))
                    .append(",\"encrypted\":false,\"version\":").append(policy.version)
                    .append(",\"downloadCondition\":\"all\"}");
        } else {
            sb.append(",\"hasUpdate\":false");
        }
        sendJson(ex, sb.append('}').toString(), false);
    }

    // GET /api/v1/policy-content/<policyId>
    private void policyContent(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String id = path.substring(path.lastIndexOf('/') + 1);
        record(ex, Collections.emptyMap());
        Policy policy = policies.get(id);
        if (policy == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no policy " + id).getBytes(StandardCharsets.UTF_8), false);
            return;
        }
        byte[] body = policy.content.getBytes(StandardCharsets.UTF_8);
        if (damaged.contains(id)) {
            body = Arrays.copyOf(body, body.length - 1);
        }
        send(ex, 200, "text/plain; charset=utf-8", body, acceptsGzip(ex));
    }

    // GET ?collectionId&maxSid&sidMd5&channel&...&sign
    private void checkCollection(HttpExchange ex) throws IOException {
        Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
        record(ex, q);
        String id = q.get("collectionId");
        TreeMap<Integer, String> items = id == null ? null : collections.get(id);
        if (items == null) {
            sendJson(ex, error("unknown collection " + id), false);
            return;
        }
        StringBuilder sids = new StringBuilder();
        for (Integer sid : items.keySet()) {
            sids.append(sids.length() > 0 ? "," : "").append(sid);
        }
        StringBuilder sb = new StringBuilder("{\"status\":0,\"accessInterval\":").append(ACCESS_INTERVAL)
                .append(",\"timestamp\":").append(quote(now()));
        if (md5Hex(sids.toString()).equalsIgnoreCase(q.get("sidMd5"))) {
            sb.append(",\"hasUpdate\":false");
        } else {
            sb.append(",\"hasUpdate\":true,\"data\":{\"downloadCondition\":\"all\",\"range\":[");
            int max = items.lastKey();
            for (int begin = 1; begin <= max; begin += RANGE_WIDTH) {
                sb.append(begin > 1 ? "," : "").append("{\"begin\":").append(begin)
                        .append(",\"end\":").append(Math.min(begin + RANGE_WIDTH - 1, max)).append('}');
            }
            sb.append("]}");
        }
        sendJson(ex, sb.append('}').toString(), false);
    }

    // POST form collectionId, begin, end, exist, sidList, common params, sign. exist=1: sidList
    // holds the sids the client has in [begin, end]; exist=0: the sids it lacks.
    private void collectionUpdate(HttpExchange ex) throws IOException {
        Map<String, String> f = parseForm(readBody(ex.getRequestBody()));
        record(ex, f);
        String id = f.get("collectionId");
        TreeMap<Integer, String> items = id == null ? null : collections.get(id);
        if (!"POST".equals(ex.getRequestMethod()) || items == null) {
            sendJson(ex, error("unknown collection " + id), false);
            return;
        }
        int begin = (int) parseLong(f.get("begin"));
        int end = (int) parseLong(f.get("end"));
        Set<Integer> listed = new HashSet<>();
        String sidList = f.get("sidList");
        if (sidList != null && !sidList.isEmpty()) {
            for (String sid : sidList.split(",")) {
                listed.add((int) parseLong(sid.trim()));
            }
        }
        boolean exist = "1".equals(f.get("exist"));
        StringBuilder sb = new StringBuilder("{\"status\":0,\"collectionId\":").append(quote(id))
                .append(",\"begin\":").append(begin).append(",\"end\":").append(end).append(",\"items\":[");
        boolean first = true;
        for (Map.Entry<Integer, String> item : items.subMap(begin, true, end, true).entrySet()) {
            if (listed.contains(item.getKey()) != exist) {
                sb.append(first ? "" : ",").append(item.getValue());
                first = false;
            }
        }
        sendJson(ex, sb.append("]}").toString(), acceptsGzip(ex));
    }

    private String error(String message) {
        return "{\"status\":1,\"errorMessage\":" + quote(message) + ",\"accessInterval\":0}";
    }

    private void sendJson(HttpExchange ex, String json, boolean gzip) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), gzip);
    }

    private void send(HttpExchange ex, int code, String type, byte[] body, boolean gzip) throws IOException {
        if (gzip) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
                zip.write(body);
            }
            body = out.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static boolean acceptsGzip(HttpExchange ex) {
        List<String> values = ex.getRequestHeaders().get("Accept-Encoding");
        return values != null && String.join(",", values).contains("gzip");
    }

    private static Map<String, String> parseForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static String md5Hex(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        LocalCloudServer server = new LocalCloudServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("cloud server at " + server.getDomain());
    }
}
