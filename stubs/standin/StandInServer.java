/*
 * Stand-in for the servers behind the app: the ad config, stat and Zhike DSP servers, the API
 * video servers, the push server and its click log, the SSP ad server of com.torrotro.madsdk with its
 * click replies, the Youdao native ad server (an empty reply when it has no ad), the ad trackers and a CDN for the ads' images, videos and APKs. It is not the real services: it answers the requests the code makes with the data in
 * answers.json beside it, chosen by the request (mid, sid, posId), and writes each request it
 * gets to a log file, one line each, with its sign header. An ad check answers whether an
 * answer served now holds that placementId; an SSP click answers from the "click-<pos>" entry
 * beside its ad (the page to land on, or the file to download with a new click id). A PUT to an answered address replaces that answer until a
 * DELETE to https://standin.example/answers. Runs as its own process:
 *   java -cp target/classes standin.StandInServer <keystore.p12> <password> <request log>
 * and needs the code's hosts mapped to 127.0.0.1 (stubs/hosts).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static final Path HOME = Paths.get("stubs/standin");
    static final Map<String, String> OVERRIDES = new HashMap<>();
    static final AtomicInteger CLICKS = new AtomicInteger();
    static Path log;

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        log = Paths.get(args[2]);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println("stand-in server on 127.0.0.1:443");
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String method = exchange.getRequestMethod();
            String sign = exchange.getRequestHeaders().getFirst("sign");
            synchronized (StandInServer.class) {
                Files.writeString(log, method + " " + host + path + (query == null ? "" : "?" + query) + " "
                        + body.replace('\n', ' ') + (sign == null ? "" : " sign=" + sign) + "\n",
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            Map<String, String> params = params(query);
            if ("/answers".equals(path) && "DELETE".equals(method)) {
                synchronized (OVERRIDES) {
                    OVERRIDES.clear();
                }
                send(exchange, 200, "text/plain", "cleared".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String key = answerKey(host, path, params, body);
            if (key != null && "PUT".equals(method)) {
                synchronized (OVERRIDES) {
                    OVERRIDES.put(key, body);
                }
                send(exchange, 200, "text/plain", "set".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (key != null) {
                sendJson(exchange, respond(key, answer(key)));
                return;
            }
            Path file = HOME.resolve("files").resolve(path.substring(1)).normalize();
            if ("cdn.example".equals(host)) {
                if (file.startsWith(HOME.resolve("files")) && Files.isRegularFile(file)) {
                    send(exchange, 200, contentType(file.toString()), Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if ("api.ssp.example".equals(host) && path.startsWith("/click/")) {
                String target = answer("click-" + params.get("pos"));
                if (target == null) {
                    send(exchange, 404, "text/plain", "no such ad".getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/click/land")) {
                    exchange.getResponseHeaders().set("Location", target.replace("\"", ""));
                    send(exchange, 302, "text/plain", new byte[0]);
                } else {
                    sendJson(exchange, "{\"ret\":0,\"data\":{\"dstlink\":" + target + ",\"clickid\":\"clk-"
                            + CLICKS.incrementAndGet() + "\"}}");
                }
                return;
            }
            sendJson(exchange, other(host, path, body));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The name under which answers.json holds the answer to this request, or null when the
     * request's answer does not depend on the data.
     */
    static String answerKey(String host, String path, Map<String, String> params, String body) {
        if (path.endsWith("/ads/index")) {
            return "ads-" + params.get("mid");
        }
        if (path.endsWith("/ad/dsp/server/v1/reqAd")) {
            return "zhike-" + params.getOrDefault("sid", field(body, "sid"));
        }
        if (path.contains("/ad/api/v1/adrequest/")) {
            return "api-" + path.substring(path.lastIndexOf('/') + 1);
        }
        if ("gorgon.youdao.example".equals(host)) {
            return "youdao-" + params.get("id");
        }
        if ("api.ssp.example".equals(host) && path.equals("/adx")) {
            return "ssp-" + params.getOrDefault("pos", field(body, "id"));
        }
        if (path.endsWith("/registry")) {
            String[] parts = path.split("/");
            return "push-" + parts[parts.length - 2];
        }
        return null;
    }

    /** The reply to an answered request, in the shape its client reads. */
    static String respond(String key, String answer) {
        if (key.startsWith("ads-")) {
            return "{\"code\":0,\"data\":" + (answer == null ? "[]" : answer) + "}";
        }
        if (key.startsWith("youdao-")) {
            return answer == null ? "" : answer;
        }
        if (key.startsWith("ssp-")) {
            String pos = key.substring(4);
            return answer == null ? "{\"ret\":1001,\"success\":false,\"error\":{\"msg\":\"no ad\"}}"
                    : "{\"ret\":0,\"success\":true,\"data\":{\"" + pos + "\":" + answer + "}}";
        }
        if (key.startsWith("push-")) {
            return answer == null ? "{\"code\":200,\"message\":\"ok\"}" : answer;
        }
        if (key.startsWith("api-")) {
            return answer == null ? "{\"errDesc\":\"no ad\"}" : "{\"data\":" + answer + "}";
        }
        return answer == null ? "{\"message\":\"没有广告\"}" : "{\"data\":" + answer + ",\"message\":\"ok\"}";
    }

    /** Stat reports, ad checks, trackers and landing pages. */
    static String other(String host, String path, String body) throws IOException {
        if (path.endsWith("/check")) {
            return "{\"data\":" + serves(field(body, "placementId")) + "}";
        }
        if (host.endsWith("push.example") || host.endsWith("service.example")) {
            return "{\"code\":200,\"message\":\"ok\"}";
        }
        if ("landing.example".equals(host)) {
            return "<html><body><h1>landing page " + path + "</h1></body></html>";
        }
        return "{\"code\":0,\"message\":\"ok\"}";
    }

    /** Whether an answer served now (answers.json, less what a run replaced, and the replacements) holds that ad. */
    static boolean serves(String placementId) throws IOException {
        String all = Files.readString(HOME.resolve("answers.json"));
        synchronized (OVERRIDES) {
            for (Map.Entry<String, String> replaced : OVERRIDES.entrySet()) {
                Matcher m = Pattern.compile("\"" + Pattern.quote(replaced.getKey()) + "\"\\s*:\\s*").matcher(all);
                if (m.find()) {
                    all = all.substring(0, m.end()) + all.substring(m.end() + value(all, m.end()).length());
                }
                all += replaced.getValue();
            }
        }
        return Pattern.compile("\"placementId\"\\s*:\\s*" + Pattern.quote(placementId) + "\\b").matcher(all).find();
    }

    /** The answer's JSON text, or null when there is none. */
    static String answer(String key) throws IOException {
        synchronized (OVERRIDES) {
            if (OVERRIDES.containsKey(key)) {
                String answer = OVERRIDES.get(key);
                return "null".equals(answer) ? null : answer;
            }
        }
        String all = Files.readString(HOME.resolve("answers.json"));
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*").matcher(all);
        if (!m.find()) {
            return null;
        }
        return value(all, m.end());
    }

    /** The JSON value that starts at start: an object, array or string by its brackets, else a literal. */
    static String value(String json, int start) {
        char first = json.charAt(start);
        if (first != '{' && first != '[' && first != '"') {
            Matcher m = Pattern.compile("[^,}\\]\\s]*").matcher(json).region(start, json.length());
            m.lookingAt();
            return m.group();
        }
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                    if (depth == 0) {
                        return json.substring(start, i + 1);
                    }
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if ((c == '}' || c == ']') && --depth == 0) {
                return json.substring(start, i + 1);
            }
        }
        throw new IllegalArgumentException("unterminated JSON at " + start);
    }

    /** A top-level number or string field of a JSON object, as text. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, json.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
