// Stand-in backend for the app's server, which cannot be had: the HTTP side (forms, uploads, files, the answer envelope).
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves every address the app calls, on 127.0.0.1. POST forms (url-encoded or multipart) go to
 * the table in endpoints.tsv and come back as the app's envelope {"request_code", "success",
 * "result", "msg", "error", "response"}; GET /uploads/NAME gives an uploaded file back, GET
 * /records/COLLECTION/ID a stored record.
 *
 * Settings (system properties): ygtool.server.port (8099), ygtool.server.data (the folder for
 * store.json and uploads; when unset, a temp folder that stop() removes) and
 * ygtool.server.tables (the folder holding endpoints.tsv and reference.json; else the class path,
 * else stubs/backend in the working folder or one above it).
 */
public final class StubServer {
    private static HttpServer server;
    private static ExecutorService executor;
    private static Backend backend;
    private static Path tempDir;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(System.getProperty("ygtool.server.port", "8099")));
        System.out.println("Stand-in backend listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts the server on the port (0 for any free one) and gives the bound port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return port();
        }
        String table = table("endpoints.tsv"), reference = table("reference.json");
        String data = System.getProperty("ygtool.server.data");
        tempDir = data != null ? null : Files.createTempDirectory("ygtool-backend");
        backend = new Backend(table, reference, data != null ? Paths.get(data) : tempDir);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", StubServer::serve);
        server.start();
        return port();
    }

    /** The port the running server listens on. */
    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    /** Stops the server; a temp data folder goes with it. */
    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        if (tempDir != null) {
            try (java.util.stream.Stream<Path> files = Files.walk(tempDir)) {
                files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
            tempDir = null;
        }
    }

    private static String table(String name) throws IOException {
        String dir = System.getProperty("ygtool.server.tables");
        if (dir != null) {
            return Files.readString(Paths.get(dir, name));
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/backend/" + name)) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        for (Path up = Paths.get("").toAbsolutePath(); up != null; up = up.getParent()) {
            Path file = up.resolve(Paths.get("stubs", "backend", name));
            if (Files.isRegularFile(file)) {
                return Files.readString(file);
            }
        }
        throw new java.io.FileNotFoundException(name + " not found: run from the project folder or set -Dygtool.server.tables=DIR");
    }

    private static void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/uploads/")) {
                Path file = backend.uploads().resolve(path.substring("/uploads/".length())).normalize();
                if (file.startsWith(backend.uploads()) && Files.isRegularFile(file)) {
                    send(ex, 200, Files.probeContentType(file), Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (ex.getRequestMethod().equals("GET") && path.startsWith("/records/")) {
                String[] p = path.substring("/records/".length()).split("/");
                JsonElement rec = p.length == 2 ? backend.record(p[0], p[1]) : null;
                send(ex, rec == null ? 404 : 200, "application/json; charset=utf-8",
                        (rec == null ? "{}" : rec.toString()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            Map<String, List<String>> files = new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                urlencoded(query, form);
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type, form, files, base);
            } else {
                urlencoded(new String(body, StandardCharsets.UTF_8), form);
            }
            Backend.Answer a;
            try {
                a = backend.handle(path, form, files, base);
            } catch (RuntimeException e) {
                a = Backend.fail("服务器错误: " + e);
            }
            if (a.body != null) {
                send(ex, 200, a.contentType, a.body.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject env = new JsonObject();
            env.addProperty("request_code", form.get("request_code"));
            env.addProperty("success", a.ok ? "t" : "f");
            env.addProperty("result", a.ok ? "ok" : "fail");
            env.addProperty("msg", a.msg);
            env.addProperty("error", a.error);
            env.add("response", a.response);
            String json = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(env);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void urlencoded(String text, Map<String, String> form) {
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                form.put(k.trim(), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Splits a multipart/form-data body. A part with a file name, or with a type other than text,
     * is a file: it is stored, and its address goes under the part's name.
     */
    private static void multipart(byte[] body, String type, Map<String, String> form,
            Map<String, List<String>> files, String base) throws IOException {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                int contentEnd = next - 2 >= headersEnd + 4 ? next - 2 : headersEnd + 4;
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, contentEnd);
                String name = header(headers, "name");
                String fileName = header(headers, "filename");
                java.util.regex.Matcher t = java.util.regex.Pattern
                        .compile("(?im)^content-type:\\s*([^\\r\\n;]+)").matcher(headers);
                String partType = t.find() ? t.group(1).trim().toLowerCase() : "text/plain";
                boolean isFile = fileName != null
                        || (partType.contains("/") && !partType.startsWith("text/") && !partType.contains("json"));
                if (name != null && isFile) {
                    files.computeIfAbsent(name.trim(), k -> new ArrayList<>())
                            .add(backend.saveFile(fileName, content, base));
                } else if (name != null) {
                    form.put(name.trim(), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String header(String headers, String attribute) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)[;\\s]" + attribute + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
