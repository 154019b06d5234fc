/*
 * Stand-in for the calendar holiday server that HolidayDataManager downloads from (the real
 * server cannot be reached). A small local HTTP server: GET /calendar/sub/holiday/sync?uptime=N
 * answers {"data":{"uptime":..,"holiday_list":[{"status":1,"year":Y,"rule":"<file>"},..]}} where
 * each rule is the content of a shipped data file holiday-<Y>.json, written in the format
 * HolidayDataManager.readHolidayData parses ({"data":[{"t":<julian day>,"h":1 holiday|2 workday}]}).
 * Years up to the current one are listed, oldest first, so the last entry is the current year.
 * Point the app at it with AlarmClockPreferences.setHolidayServerUrl(server.getBaseUrl()).
 */
package com.motorola.cn.deskclock.alarmclock.network;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HolidayServer {
    /** The shipped data files, relative to the project directory. */
    public static final String DEFAULT_DATA_DIR =
            "stubs/com/motorola/cn/deskclock/alarmclock/network";
    public static final int DEFAULT_PORT = 18080;
    public static final String SYNC_PATH = "/calendar/sub/holiday/sync";

    private static final Pattern DATA_FILE = Pattern.compile("holiday-(\\d{4})\\.json");

    private final File dataDir;
    private final HttpServer server;

    public HolidayServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext(SYNC_PATH, this::handleSync);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handleSync(HttpExchange exchange) throws IOException {
        byte[] body;
        int status;
        try {
            body = buildResponse().toString().getBytes(StandardCharsets.UTF_8);
            status = 200;
        } catch (JSONException | IOException e) {
            body = new byte[0];
            status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject buildResponse() throws IOException, JSONException {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        TreeMap<Integer, File> files = new TreeMap<>();
        File[] list = dataDir.listFiles();
        if (list != null) {
            for (File f : list) {
                Matcher m = DATA_FILE.matcher(f.getName());
                if (m.matches() && Integer.parseInt(m.group(1)) <= currentYear) {
                    files.put(Integer.parseInt(m.group(1)), f);
                }
            }
        }
        JSONArray holidayList = new JSONArray();
        long uptime = 0;
        for (Integer year : files.keySet()) {
            File f = files.get(year);
            String rule = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
            JSONObject entry = new JSONObject();
            entry.put("status", 1);
            entry.put("year", year);
            entry.put("rule", rule);
            holidayList.put(entry);
            uptime = Math.max(uptime, f.lastModified());
        }
        JSONObject data = new JSONObject();
        data.put("uptime", uptime);
        if (holidayList.length() > 0) {
            data.put("holiday_list", holidayList);
        }
        JSONObject response = new JSONObject();
        response.put("data", data);
        return response;
    }

    /** Runs the server on its own: HolidayServer [dataDir] [port]. */
    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : DEFAULT_DATA_DIR);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        HolidayServer holidayServer = new HolidayServer(dir, port);
        holidayServer.start();
        System.out.println("Holiday server on " + holidayServer.getBaseUrl() + SYNC_PATH);
    }
}
