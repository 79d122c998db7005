// Stand-in replacement for the app's jobs server, written from the app's calls.
// This file: entry points, HTTP on a plain ServerSocket, request parsing (query, form, multipart), file serving.
package jobsserver;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public class JobsServer {
    static final String API = "/onlinejobs/api.php";
    static final String UPLOADS = "/onlinejobs/uploads/";
    static Path uploadDir;
    private static boolean started;

    public static synchronized void start(int port) {
        if (started) return;
        try {
            uploadDir = Files.createTempDirectory("jobs-uploads");
            Api.init(uploadDir);
            ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "jobs-server");
                t.setDaemon(true);
                return t;
            });
            pool.execute(() -> {
                while (true) {
                    try {
                        Socket s = ss.accept();
                        pool.execute(() -> handle(s));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            started = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        start(port);
        System.out.println("jobs server listening on localhost:" + port);
        Thread.currentThread().join();
    }

    /** A parsed request: method, path, parameters (query + form/multipart text parts) and uploaded files. */
    static class Req {
        String method, path;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> headers = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();

        String get(String k) { return params.get(k); }

        /** The value, or null when absent, empty or the text "null". */
        String opt(String k) {
            String v = params.get(k);
            return v == null || v.trim().isEmpty() || v.trim().equalsIgnoreCase("null") ? null : v.trim();
        }
    }

    static void handle(Socket s) {
        try (s) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null || line.isBlank()) return;
            Req r = new Req();
            int a = line.indexOf(' '), b = line.lastIndexOf(' ');
            if (a < 0) return;
            r.method = line.substring(0, a);
            String target = b > a ? line.substring(a + 1, b) : line.substring(a + 1);
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int c = h.indexOf(':');
                if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
            }
            byte[] body = readBody(in, r.headers);
            int q = target.indexOf('?');
            r.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) parseForm(target.substring(q + 1), r.params);
            String ct = r.headers.getOrDefault("content-type", "");
            if (ct.toLowerCase().startsWith("multipart/form-data")) parseMultipart(body, ct, r);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r.params);

            OutputStream out = s.getOutputStream();
            if (r.path.equals(API)) {
                String json;
                synchronized (Api.class) {
                    json = Json.write(Api.call(r));
                }
                send(out, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (r.path.startsWith(UPLOADS)) {
                serveFile(out, r.path.substring(UPLOADS.length()));
            } else {
                send(out, 404, "application/json; charset=utf-8",
                        "{\"result\":[{\"success\":\"0\",\"msg\":\"Not found\"}]}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') buf.write(c);
        if (c == -1 && buf.size() == 0) return null;
        String l = buf.toString(StandardCharsets.UTF_8);
        return l.endsWith("\r") ? l.substring(0, l.length() - 1) : l;
    }

    static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        String len = h.get("content-length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
    }

    static String decode(String v) {
        try {
            return URLDecoder.decode(v, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e), v = e < 0 ? "" : pair.substring(e + 1);
            into.put(decode(k), decode(v));
        }
    }

    /** Splits a multipart body; parts with a filename go to files, the others to params. */
    static void parseMultipart(byte[] body, String ct, Req r) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1); // byte-for-byte
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            if (part.startsWith("\r\n")) part = part.substring(2);
            int he = part.indexOf("\r\n\r\n");
            if (he >= 0) {
                String head = part.substring(0, he), content = part.substring(he + 4);
                String name = attr(head, "name"), file = attr(head, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (name != null && file != null) {
                    r.files.put(name, bytes);
                    r.fileNames.put(name, new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else if (name != null) {
                    r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    static String attr(String head, String key) {
        for (String l : head.split("\r\n")) {
            if (!l.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : l.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    static void serveFile(OutputStream out, String rel) throws IOException {
        Path p = uploadDir.resolve(decode(rel.replace("+", "%2B"))).normalize();
        if (!p.startsWith(uploadDir) || !Files.isRegularFile(p)) {
            send(out, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = p.getFileName().toString().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".doc") ? "application/msword"
                : n.endsWith(".docx") ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                : "application/octet-stream";
        send(out, 200, type, Files.readAllBytes(p));
    }

    static void send(OutputStream out, int code, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
