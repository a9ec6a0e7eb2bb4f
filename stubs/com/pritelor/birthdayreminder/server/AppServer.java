// Stand-in for the app's server (https://reminders-api.example/api/v4/...): a small HTTPS server on
// this machine, reached through a proxy that the JVM uses as its HTTPS proxy, so the app's own URLs
// reach it unchanged. Its certificate is made by the JDK's keytool at start and trusted by
// HttpsURLConnection. birthdaybackup.php keeps the posted rows per account id, birthdayrestore.php
// answers them as the backup_* rows RestoreService reads, sendfeedback.php and updateuser.php record
// what they get. Everything is kept in memory while the process runs.
package com.pritelor.birthdayreminder.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class AppServer {
    private static final String HOST = "reminders-api.example";
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static HttpsServer server;
    private static ServerSocket proxy;
    private static final Map<String, JSONArray> backups = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> received = new HashMap<>();

    /**
     * Starts the server and its proxy once on free local ports, makes the proxy the JVM's HTTPS
     * proxy (https.proxyHost / https.proxyPort; http.* too, where it refuses every request) and
     * makes HttpsURLConnection trust the server's certificate.
     */
    public static synchronized void start() throws Exception {
        if (server == null) {
            SSLContext context = sslContext();
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
            server.createContext("/", AppServer::handle);
            server.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            daemon(AppServer::acceptTunnels);
        }
        for (String scheme : new String[]{"https", "http"}) {
            System.setProperty(scheme + ".proxyHost", proxy.getInetAddress().getHostAddress());
            System.setProperty(scheme + ".proxyPort", "" + proxy.getLocalPort());
        }
    }

    /** A key and a certificate for the app's host name, made by keytool. */
    private static SSLContext sslContext() throws Exception {
        File store = File.createTempFile("app-server", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + HOST,
                "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(PASSWORD)).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "AppServer");
        thread.setDaemon(true);
        thread.start();
    }

    private static void acceptTunnels() {
        while (true) {
            try {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Joins a CONNECT to the app's host with the HTTPS server; answers anything else 404. */
    private static void tunnel(Socket client) {
        try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            OutputStream out = from.getOutputStream();
            if (!head.toString().startsWith("CONNECT " + HOST + ":443 ")) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> copy(in, to));
            copy(to.getInputStream(), from);
        } catch (IOException e) {
            // The client or the server closed the connection.
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            in.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // The other side closed the connection.
        }
    }

    /** The query parameters of every request a page has received, oldest first. */
    public static synchronized List<Map<String, String>> received(String page) {
        return received.containsKey(page) ? received.get(page) : new ArrayList<Map<String, String>>();
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        System.out.println("Server stand-in: " + exchange.getRequestMethod() + " " + path);
        String answer;
        int status = 200;
        if (!HOST.equals(host) || !path.startsWith("/api/v4/")) {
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
