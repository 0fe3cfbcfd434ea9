// Stand-in for the app's server (its config, event-log and file API and its UDP ad-report port), which can't be
// had here: answers on loopback only.
package com.yc.dwf360.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's server, which can't be had here, on loopback only. It answers imeiLogin with code 1 and
 * the config from the data file that it is given ("{base}" and "{udp_port}" in it become its own addresses),
 * answers addLog, serves the files folder (with byte ranges, for resumed downloads) and receives the UDP ad-report
 * lines. Every request and line is printed and kept in log().
 */
public class StubServer {
    private final HttpServer http;
    private final DatagramSocket udp;
    private volatile Path dataFile;
    private final Path filesDir;
    private final List<String> log = new ArrayList<>();
    private final AtomicInteger failNext = new AtomicInteger();
    private volatile CountDownLatch hold;

    private static StubServer shared;

    /**
     * The one server of this JVM, started on first use with the data beside this file, and Config pointed at it.
     * Its package stays out of Robolectric's sandbox, so the runner and the tests see the same instance.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer(defaultDataFile(), defaultDataFile().resolveSibling("files"));
            System.setProperty("dwf360.base_url", shared.baseUrl());
        }
        return shared;
    }

    public StubServer(Path dataFile, Path filesDir) throws IOException {
        this.dataFile = dataFile;
        this.filesDir = filesDir;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        udp = new DatagramSocket(new InetSocketAddress(loopback, 0));
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/api/v1.user/imeiLogin", this::imeiLogin);
        http.createContext("/api/v1.event_tracking_log/addLog", ex -> {
            record("addLog " + form(ex));
            answer(ex, 200, "{\"code\":1,\"msg\":\"ok\",\"data\":\"\"}".getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/files/", this::file);
        http.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stub-server-http");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        Thread receiver = new Thread(this::receive, "stub-server-udp");
        receiver.setDaemon(true);
        receiver.start();
    }

    /** The base URL that Config reads from the system property dwf360.base_url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The next n imeiLogin requests answer HTTP 500, as an unreachable or failing server would. */
    public void failNext(int n) {
        failNext.set(n);
    }

    /** Answers imeiLogin from this data file from now on. */
    public void useDataFile(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** While on, a file is sent half, in two parts half a second apart, then held until this is turned off (a one-byte trial passes). */
    public void holdFiles(boolean on) {
        CountDownLatch held = hold;
        hold = on ? new CountDownLatch(1) : null;
        if (held != null) {
            held.countDown();
        }
    }

    public static Path defaultDataFile() {
        return Path.of("stubs/server/data/init.json").toAbsolutePath();
    }

    public void stop() {
        http.stop(0);
        udp.close();
    }

    private void record(String line) {
        System.out.println("[stub-server] " + line);
        synchronized (log) {
            log.add(line);
        }
    }

    private void imeiLogin(HttpExchange ex) throws IOException {
        record("imeiLogin " + form(ex));
        if (failNext.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            answer(ex, 500, new byte[0]);
            return;
        }
        String data = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)
                .replace("{base}", "http://127.0.0.1:" + http.getAddress().getPort())
                .replace("{udp_port}", String.valueOf(udp.getLocalPort()));
        answer(ex, 200, ("{\"code\":1,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange ex) throws IOException {
        Path path = filesDir.resolve(ex.getRequestURI().getPath().substring("/files/".length())).normalize();
        String range = ex.getRequestHeaders().getFirst("Range");
        record("file " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + (range == null ? "" : " " + range));
        if (!path.startsWith(filesDir) || !Files.isRegularFile(path)) {
            answer(ex, 404, new byte[0]);
            return;
        }
        long length = Files.size(path);
        long start = 0;
        long end = length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-");
            start = Long.parseLong(bounds[0]);
            end = bounds.length > 1 ? Math.min(end, Long.parseLong(bounds[1])) : end;
            ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        byte[] body = new byte[(int) (end + 1 - start)];
        try (RandomAccessFile in = new RandomAccessFile(path.toFile(), "r")) {
            in.seek(start);
            in.readFully(body);
        }
        ex.getResponseHeaders().add("Accept-Ranges", "bytes");
        CountDownLatch held = hold;
        if (held == null || body.length < 2) {
            answer(ex, range == null ? 200 : 206, body);
            return;
        }
        ex.sendResponseHeaders(range == null ? 200 : 206, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body, 0, body.length / 4);
            out.flush();
            Thread.sleep(500);
            out.write(body, body.length / 4, body.length / 2 - body.length / 4);
            out.flush();
            held.await(30, TimeUnit.SECONDS);
            out.write(body, body.length / 2, body.length - body.length / 2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void receive() {
        byte[] buffer = new byte[2048];
        while (!udp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udp.receive(packet);
                record("adlog " + new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> params = new TreeMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
