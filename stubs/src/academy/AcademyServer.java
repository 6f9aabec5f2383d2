/*
 * Stands in for the academy's HTTP server: a small stand-in for the app's tests and its start, not
 * the real server. It answers every endpoint the app calls (util/Constant.java's URL_* and
 * forgot_password) on http://127.0.0.1:<port>/api/<endpoint>, starts from the seed data in
 * stubs/seed.json (or the file named by the system property academy.seed) and keeps every change
 * (sign-ups, saves, votes, publishes) while it runs. Files are not kept: links point at
 * /uploads/<name>, which answers 404.
 *
 * Tests call AcademyServer.start(port) before each test: the first call binds the port, later calls
 * on the same port only reload fresh seed data. To run it alone, from the project directory:
 *
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=academy.AcademyServer -Dexec.args=8088
 *
 * Only the JDK and Gson are used. AcademyData holds the data and computes each answer.
 */
package academy;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class AcademyServer {

    /** Servers of this class running in this JVM, by port. */
    private static final Map<Integer, AcademyServer> RUNNING = new HashMap<>();
    /** The data of servers that stop stopped, by port, until resume binds them again. */
    private static final Map<Integer, AcademyData> STOPPED = new HashMap<>();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    /** Guarded by this: every request works on it under the server's lock. */
    private AcademyData data;

    private AcademyServer(HttpServer http, ExecutorService pool, AcademyData data) {
        this.http = http;
        this.pool = pool;
        this.port = http.getAddress().getPort();
        this.data = data;
    }

    /**
     * Listens on 127.0.0.1:port with fresh seed data. When a server of this class already runs on
     * that port in this JVM, it is not bound again: its data is reset from the seed and it is
     * returned.
     */
    public static synchronized AcademyServer start(int port) {
        AcademyServer running = RUNNING.get(port);
        if (running != null) {
            running.reload();
            return running;
        }
        return bind(port, AcademyData.load(seedPath()));
    }

    /** Listens on 127.0.0.1:port with the given data. */
    private static AcademyServer bind(int port, AcademyData data) {
        ExecutorService pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "academy-server");
            t.setDaemon(true);
            return t;
        });
        try {
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            http.setExecutor(pool);
            AcademyServer server = new AcademyServer(http, pool, data);
            http.createContext("/", server::handle);
            http.start();
            RUNNING.put(server.port, server);
            return server;
        } catch (IOException e) {
            pool.shutdownNow();
            throw new UncheckedIOException("Cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /**
     * Stops the server on that port, if one of this class runs there, as an outage does; start
     * binds it again with fresh data, resume with the data it had.
     */
    public static synchronized void stop(int port) {
        AcademyServer running = RUNNING.remove(port);
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            STOPPED.put(port, running.data);
        }
    }

    /** Binds the port again after stop, with the data the server had when it stopped. */
    public static synchronized void resume(int port) {
        bind(port, STOPPED.remove(port));
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8088;
        AcademyServer server = start(port);
        System.out.println("Academy server stand-in listening on " + server.baseUrl()
                + " (seed " + seedPath().toAbsolutePath() + ")");
        new CountDownLatch(1).await(); // the server's threads are daemons: keep the JVM alive
    }

    /** The seed file: system property academy.seed, else stubs/seed.json under the working directory. */
    public static Path seedPath() {
        return Path.of(System.getProperty("academy.seed", "stubs/seed.json"));
    }

    /** Replaces all data with a fresh copy of the seed. */
    public synchronized void reload() {
        data = AcademyData.load(seedPath());
    }

    /** http://127.0.0.1:port/api/ : the app's endpoints are this plus their names. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/api/";
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                send(ex, 404, "application/json; charset=utf-8", json(Map.of("msg", "No such file")));
                return;
            }
            String endpoint = lastSegment(path);
            Map<String, String> fields = new LinkedHashMap<>();
            readForm(ex.getRequestURI().getRawQuery(), fields);
            readBody(ex.getRequestHeaders().getFirst("Content-Type"), body, fields);
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null || host.isBlank() ? "127.0.0.1:" + port : host;
            Map<String, Object> answer;
            String barcode = null;
            synchronized (this) {
                if (endpoint.equals("barcode")) {
                    barcode = data.barcodeText(fields.get("participant_enrollment_id"));
                }
                answer = barcode == null ? data.handle(endpoint, fields, host) : null;
            }
            byte[] png = barcode == null ? null : barcodePng(barcode);
            if (png != null) {
                send(ex, 200, "image/png", png);
            } else if (barcode != null) {
                send(ex, 200, "application/json; charset=utf-8",
                        json(AcademyData.reply(true, "Cannot draw a barcode for this id.", null, null)));
            } else if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", json(Map.of("msg", "Unknown endpoint " + endpoint)));
            } else {
                send(ex, 200, "application/json; charset=utf-8", json(answer));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", json(Map.of("msg", "Server error: " + e)));
        }
    }

    private static String lastSegment(String path) {
        String p = path == null ? "" : path;
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.substring(p.lastIndexOf('/') + 1);
    }

    private static byte[] json(Object value) {
        return GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Adds the pairs of a query string or a form body ("a=b&c=d&", URL-encoded UTF-8). */
    static void readForm(String raw, Map<String, String> fields) {
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!key.isEmpty()) fields.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException badEscape) {
            return s;
        }
    }

    /** Adds the fields of a multipart/form-data or form body. */
    private static void readBody(String contentType, byte[] body, Map<String, String> fields) {
        if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            readMultipart(parameter(contentType, "boundary"), body, fields);
        } else if (body.length > 0) {
            readForm(new String(body, StandardCharsets.UTF_8), fields);
        }
    }

    /** A parameter of a header value, e.g. boundary of "multipart/form-data; boundary=X". */
    private static String parameter(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (!p.toLowerCase(Locale.ROOT).startsWith(name + "=")) continue;
            String value = p.substring(name.length() + 1).trim();
            boolean quoted = value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"");
            return quoted ? value.substring(1, value.length() - 1) : value;
        }
        return null;
    }

    /**
     * Reads the parts of a multipart/form-data body. A text part becomes name -> value; a file part
     * becomes name -> its file name, plus name_bytes -> the number of bytes received.
     */
    static void readMultipart(String boundary, byte[] body, Map<String, String> fields) {
        if (boundary == null || boundary.isEmpty()) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(body, delimiter, 0), next; at >= 0; at = next) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') return; // closing line
            next = indexOf(body, delimiter, start);
            int end = next < 0 ? body.length : next;
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2; // CRLF before next
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > end) continue;
            String name = null;
            String fileName = null;
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    name = parameter(line, "name");
                    fileName = parameter(line, "filename");
                }
            }
            int contentStart = headersEnd + 4;
            int length = Math.max(0, end - contentStart);
            if (name != null && fileName != null) {
                fields.put(name, fileName);
                fields.put(name + "_bytes", Integer.toString(length));
            } else if (name != null) {
                fields.put(name, new String(body, contentStart, length, StandardCharsets.UTF_8));
            }
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- barcode

    private static final String CODE39_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. *";
    /** Code 39 patterns of CODE39_CHARS: nine elements (bar, space, bar, ...), 1 = wide, 0 = narrow. */
    private static final String[] CODE39 = {
        "000110100", "100100001", "001100001", "101100000", "000110001", "100110000", "001110000", "000100101",
        "100100100", "001100100", "100001001", "001001001", "101001000", "000011001", "100011000", "001011000",
        "000001101", "100001100", "001001100", "000011100", "100000011", "001000011", "101000010", "000010011",
        "100010010", "001010010", "000000111", "100000110", "001000110", "000010110", "110000001", "011000001",
        "111000000", "010010001", "110010000", "011010000", "010000101", "110000100", "011000100", "010010100"};

    /** A Code 39 barcode of text, framed by the * start and stop character, as PNG; null if it cannot be drawn. */
    static byte[] barcodePng(String text) {
        System.setProperty("java.awt.headless", "true");
        String code = "*" + text.toUpperCase(Locale.ROOT) + "*";
        String inner = code.substring(1, code.length() - 1);
        if (inner.length() > 60 || !inner.chars().allMatch(c -> c != '*' && CODE39_CHARS.indexOf(c) >= 0)) {
            return null;
        }
        int narrow = 2, wide = 6, quiet = 20, height = 100;
        // Every Code 39 character has 3 wide and 6 narrow elements, then a narrow gap.
        BufferedImage image = new BufferedImage(2 * quiet + code.length() * (3 * wide + 7 * narrow), height,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), height);
        g.setColor(Color.BLACK);
        int x = quiet;
        for (char c : code.toCharArray()) {
            String pattern = CODE39[CODE39_CHARS.indexOf(c)];
            for (int e = 0; e < pattern.length(); e++) {
                int w = pattern.charAt(e) == '1' ? wide : narrow;
                if (e % 2 == 0) g.fillRect(x, 10, w, height - 20); // even elements are bars
                x += w;
            }
            x += narrow;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
