/*
 * The stand-in server: no server of this product can be had, so this answers every endpoint that the app calls,
 * computed from the requests and from state it keeps in memory. It is an HTTP proxy (MockWebServer underneath):
 * the JVM's proxy settings (http.proxyHost / http.proxyPort, see useAsProxy) send the hosts that the code names
 * here, so no URL in the code changes.
 *
 * The https hosts (ssczlib's web.api.example, and the server lines that 切换线路 picks) come through a second port
 * (the http one + 1) that tunnels CONNECT and answers with a certificate made at start, which a trust store file
 * (trustStore(port)) lets the app trust.
 *
 * Start it as its own process: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=com.talviren.standin.StandInServer -Dstandin.port=8089 [-Dstandin.swi=0|1]
 */
package com.talviren.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class StandInServer extends Dispatcher {
    /** The server line that the switch hands out; a host of its own that the proxy brings here too. */
    public static final String SERVER_URL = "http://api.ttzc.example/";

    /** The server lines that the switch hands out: hosts on this machine (ping reaches them; the proxy setting brings their calls here). */
    static final String[] LINES = {"127.0.0.1", "127.0.0.2", "127.0.0.3", "localhost"};

    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final MockWebServer tlsServer = new MockWebServer();
    private final Gson gson = new Gson();
    private final DogData dogs = new DogData();
    public final LotteryServer lottery = new LotteryServer(SERVER_URL);
    public final SsczServer ssc = new SsczServer("https://web.api.example/");

    /** Each request as path?query (decoded), in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** The headers of the last call to the lottery server (lower-case names). */
    public volatile Map<String, String> lastHeaders = new LinkedHashMap<>();

    /** What the switch answers: its code (1111 = valid) and swi (1 = the lottery, 0 = the dog content). */
    public volatile int forwardCode = 1111;
    public volatile int swi = 1;

    public static StandInServer start(int port) throws IOException {
        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
        StandInServer standIn = new StandInServer();
        standIn.server.setDispatcher(standIn);
        standIn.server.start(port);
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).commonName("stand-in").build();
        HeldCertificate.Builder hosts = new HeldCertificate.Builder().signedBy(root).addSubjectAlternativeName("web.api.example");
        for (String line : LINES) hosts.addSubjectAlternativeName(line);
        HeldCertificate host = hosts.build();
        standIn.tlsServer.useHttps(new HandshakeCertificates.Builder().heldCertificate(host).build().sslSocketFactory(), true);
        standIn.tlsServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getMethod().equals("CONNECT") ? new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) : standIn.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        standIn.tlsServer.start(port == 0 ? 0 : port + 1);
        try (FileOutputStream out = new FileOutputStream(trustStore(standIn.port()))) {
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("stand-in", root.certificate());
            trusted.store(out, TRUST_PASSWORD.toCharArray());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        return standIn;
    }

    public int port() {
        return server.getPort();
    }

    /** Points the JVM's HTTP and HTTPS proxies at this server, so that every host of the app reaches it. */
    public StandInServer useAsProxy() {
        useProxyAt(port(), tlsServer.getPort());
        return this;
    }

    /** Points the JVM's proxies at a stand-in server started on this machine's port (https on the next one). */
    public static void useProxyAt(int port) {
        useProxyAt(port, port + 1);
    }

    private static void useProxyAt(int port, int httpsPort) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsPort));
        System.setProperty("javax.net.ssl.trustStore", trustStore(port).getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD);
    }

    private static final String TRUST_PASSWORD = "stand-in";

    /** The trust store holding the certificate of the stand-in on a port (written when it starts). */
    static File trustStore(int port) {
        return new File(System.getProperty("java.io.tmpdir"), "standin-" + port + ".p12");
    }

    public void stop() throws IOException {
        server.shutdown();
        tlsServer.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.parse(target.startsWith("http") ? target : "http://" + request.getHeader("Host") + target);
        String path = url.encodedPath().replaceAll("/+", "/");
        requests.add(path + (url.query() == null ? "" : "?" + url.query()));
        try {
            if (path.endsWith("/api/forward/")) return toggle();
            if (path.startsWith("/api/voicesdogs/")) return json(dogs.answer(path.substring(16), url));
            if (path.startsWith("/images/")) return png(path.substring(8));
            if (path.equals("/kefu/")) return page("在线客服", "您好，请问有什么可以帮您？");
            if (path.equals("/game/")) return page("棋牌游戏", "游戏大厅（账号 " + url.queryParameter("uid") + "）");
            if (path.startsWith("/discount/")) return page("活动详情", "活动 " + path.substring(10) + " 的规则与奖励。");
            if (path.startsWith("/pay/")) return page("订单支付", "订单 " + path.substring(5) + " 待支付。");
            if (path.startsWith("/rules/")) return page("游戏规则", "玩法 " + path.substring(7) + "：按所选号码与开奖号码对照结算。");
            if (path.equals("/download/app.apk")) return download(request.getHeader("Range"));
            if (path.startsWith("/captcha/")) {
                byte[] image = lottery.captchaImage(path.substring(9).replace(".png", ""));
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(image));
            }
            if (path.equals("/api/lottery/user/picImage")) {
                byte[] image = LotteryServer.codeImage(ssc.captchas.getOrDefault(String.valueOf(url.queryParameter("picToken")), "----"));
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(image));
            }
            if (path.startsWith("/api/lottery/")) {
                Object answer = ssc.answer(path, form(request));
                if (answer instanceof String) return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody((String) answer);
                return answer == null ? new MockResponse().setResponseCode(404) : json(answer);
            }
            if (path.toLowerCase().startsWith("/api/")) {
                lastHeaders = headers(request);
                Object answer = lottery.answer(path, lastHeaders, form(request));
                return answer == null ? new MockResponse().setResponseCode(404) : json(answer);
            }
        } catch (RuntimeException | IOException e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e.getMessage()));
        }
        return new MockResponse().setResponseCode(404);
    }

    private static Map<String, String> headers(RecordedRequest request) {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String name : request.getHeaders().names()) headers.put(name.toLowerCase(), request.getHeader(name));
        return headers;
    }

    /** The fields of a form-encoded body. */
    private static Map<String, String> form(RecordedRequest request) {
        Map<String, String> form = new LinkedHashMap<>();
        HttpUrl fields = HttpUrl.parse("http://form/?" + request.getBody().readUtf8());
        for (String name : fields.queryParameterNames()) form.put(name, fields.queryParameter(name));
        return form;
    }

    private MockResponse toggle() {
        Map<String, Object> toggle = new LinkedHashMap<>();
        toggle.put("swi", swi);
        toggle.put("serverUrl", SERVER_URL);
        toggle.put("referrer", "10001");
        toggle.put("url", "http://www.service.example/kefu/");
        for (int i = 1; i <= 4; i++) toggle.put("line" + i, LINES[i - 1]);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Code", forwardCode);
        answer.put("Data", Base64.getEncoder().encodeToString(gson.toJson(toggle).getBytes(StandardCharsets.UTF_8)));
        return json(answer);
    }

    /** The "app" to download: a small file (no real APK can be built here). */
    static final byte[] APK = "PK stand-in app download".getBytes(StandardCharsets.UTF_8);

    /** The download, whole or the byte range asked for ("bytes=a-" or "bytes=a-b"). */
    static MockResponse download(String range) {
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                .setHeader("Accept-Ranges", "bytes").setHeader("ETag", "\"app-1\"");
        if (range == null || !range.startsWith("bytes=")) return response.setBody(new Buffer().write(APK));
        String[] bounds = range.substring(6).split("-", -1);
        int from = Integer.parseInt(bounds[0]), to = bounds[1].isEmpty() ? APK.length - 1 : Math.min(APK.length - 1, Integer.parseInt(bounds[1]));
        return response.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + APK.length)
                .setBody(new Buffer().write(APK, from, to - from + 1));
    }

    static MockResponse page(String title, String text) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>");
    }

    MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }

    /** A plain placeholder picture: one solid square whose colour follows the name. */
    static MockResponse png(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }

    static int intParam(HttpUrl url, String name, int fallback) {
        String value = url.queryParameter(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    static <T> List<T> page(List<T> all, HttpUrl url) {
        return page(all, intParam(url, "pageIndex", 1), intParam(url, "pageSize", 20));
    }

    /** Page [index] (from 1) of [size] items. */
    static <T> List<T> page(List<T> all, int index, int size) {
        int from = Math.min(all.size(), (index - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = start(Integer.getInteger("standin.port", 8089));
        standIn.swi = Integer.getInteger("standin.swi", 1);
        System.out.println("stand-in server on port " + standIn.port());
        Thread.currentThread().join();
    }
}
