// Stand-in for the app's server (http://reminders-api.example/api/v4/...): a small HTTP server on
// this machine that the JVM uses as its HTTP proxy, so the app's own URLs reach it unchanged.
// birthdaybackup.php keeps the posted rows per account id, birthdayrestore.php answers them as the
// backup_* rows RestoreService reads, sendfeedback.php and updateuser.php record what they get.
// Everything is kept in memory while the process runs.
package com.pritelor.birthdayreminder.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppServer {
    private static HttpServer server;
    private static final Map<String, JSONArray> backups = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> received = new HashMap<>();

    /**
     * Starts the server once on a free local port and makes it the JVM's HTTP proxy
     * (http.proxyHost / http.proxyPort).
     */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", AppServer::handle);
            server.start();
        }
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    /** The query parameters of every request a page has received, oldest first. */
    public static synchronized List<Map<String, String>> received(String page) {
        return received.containsKey(page) ? received.get(page) : new ArrayList<Map<String, String>>();
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        String path = exchange.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        System.out.println("Server stand-in: " + exchange.getRequestMethod() + " " + path);
        String answer;
        int status = 200;
        if (!"reminders-api.example".equals(host) || !path.startsWith("/api/v4/")) {
            status = 404;
            answer = "Not found";
        } else if (page.equals("birthdaybackup.php")) {
            answer = backup(query.get("data"));
        } else if (page.equals("birthdayrestore.php")) {
            answer = restore(query.get("phone"));
        } else if (page.equals("sendfeedback.php")) {
            record(page, query);
            answer = "Thank you for your feedback";
        } else if (page.equals("updateuser.php")) {
            record(page, query);
            answer = "User updated";
        } else {
            status = 404;
            answer = "Not found";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The posted data is [{"phone": account id, "time": ...}, [rows]]; a new backup replaces the
     * account's previous one.
     */
    private static String backup(String data) {
        if (data == null) {
            return "Nothing to back up";
        }
        try {
            JSONArray posted = new JSONArray(data);
            String account = posted.getJSONObject(0).getString("phone");
            JSONArray rows = posted.getJSONArray(1);
            backups.put(account, rows);
            return "Backup completed: " + rows.length() + " birthdays saved";
        } catch (JSONException e) {
            return "Nothing to back up";
        }
    }

    /** The account's rows under the names RestoreService reads; a field never sent is empty. */
    private static String restore(String account) {
        JSONArray rows = backups.get(account);
        if (rows == null) {
            return "No backup found";
        }
        JSONArray answer = new JSONArray();
        try {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject out = new JSONObject();
                out.put("backup_name", row.optString("persons_name", ""));
                out.put("backup_dob", row.optString("persons_birthday", ""));
                out.put("backup_phone", row.optString("persons_phonnumber", ""));
                out.put("backup_email", row.optString("persons_email", ""));
                out.put("backup_source", row.optString("persons_icon", ""));
                out.put("backup_specialid", row.optString("persons_specialid", ""));
                out.put("backup_isfavorite", row.optString("persons_favorite", ""));
                out.put("backup_about", row.optString("persons_about", ""));
                answer.put(out);
            }
        } catch (JSONException e) {
            return "No backup found";
        }
        return answer.toString();
    }

    private static void record(String page, Map<String, String> query) {
        if (!received.containsKey(page)) {
            received.put(page, new ArrayList<Map<String, String>>());
        }
        received.get(page).add(query);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
