package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the two servers the app asks and that cannot be had here: the ad config server
 * (GET http://config-server.example/ad/config/getAdConfig?gameId=...) and the public city
 * endpoint (GET https://api.bilibili.com/x/web-interface/zone). It listens on a free port of this
 * machine and is reached as the JVM's http and https proxy (HTTPS through CONNECT, with the
 * certificate that stubs/make-certificate.sh makes), so the app's URLs stay as they are.
 *
 * It answers from the data folder it is given: ad-configs.properties maps a gameId to that game's
 * adConfig object, cities.properties maps a caller's address to its city. An unknown gameId or
 * address gets an answer without data, which the app treats as a failure.
 */
public class StubServer implements Closeable {
    public static final String KEYSTORE = "target/stub-server.p12";
    public static final String STORE_PASSWORD = "stubpass";

    private final ServerSocket serverSocket;
    private final Properties configs;
    private final Properties cities;
    private final SSLContext sslContext;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StubServer(Path dataDir) throws Exception {
        configs = load(dataDir.resolve("ad-configs.properties"));
        cities = load(dataDir.resolve("cities.properties"));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, STORE_PASSWORD.toCharArray());
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "stub-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Starts the server on a free loopback port and points this JVM's proxy settings at it. The
     * JVM's trust store (javax.net.ssl.trustStore, set in the pom's argLine) is target/stub-truststore.p12.
     */
    public static StubServer start(Path dataDir) throws Exception {
        StubServer server = new StubServer(dataDir);
        String port = String.valueOf(server.serverSocket.getLocalPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        return server;
    }

    /** The paths asked so far, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Stops the server and takes the proxy settings back. */
    @Override
    public void close() throws IOException {
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
        serverSocket.close();
    }

    private static Properties load(Path file) throws IOException {
        Properties properties = new Properties();
        if (Files.exists(file)) {
            try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
        }
        return properties;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> handle(socket), "stub-server-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket plain = socket) {
            String[] requestLine = readHead(plain.getInputStream());
            if ("CONNECT".equals(requestLine[0])) {
                OutputStream out = plain.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String[] hostPort = requestLine[1].split(":");
                // Unlike a real proxy, this does not tunnel a CONNECT to the named host. The TLS
                // session ends here, with this stub's certificate, whatever host was asked.
                try (SSLSocket tls = (SSLSocket) sslContext.getSocketFactory()
                        .createSocket(plain, hostPort[0], Integer.parseInt(hostPort[1]), true)) {
                    tls.setUseClientMode(false);
                    respond(readHead(tls.getInputStream()), plain, tls.getOutputStream());
                }
            } else {
                respond(requestLine, plain, plain.getOutputStream());
            }
        } catch (Exception e) {
            System.err.println("stub-server: " + e);
        }
    }

    /** Reads the request line and the headers; returns the request line's parts. */
    private static String[] readHead(InputStream in) throws IOException {
        String requestLine = readLine(in);
        while (!readLine(in).isEmpty()) {
            // headers are not needed
        }
        return requestLine.split(" ");
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private void respond(String[] requestLine, Socket socket, OutputStream out) throws IOException {
        URI uri = URI.create(requestLine[1]);
        requests.add(uri.getPath());
        String body;
        // Only the path is matched. The host, method and headers are ignored, so a request to any
        // host with this path gets this answer.
        if ("/ad/config/getAdConfig".equals(uri.getPath())) {
            String gameId = queryParameter(uri.getRawQuery(), "gameId");
            String adConfig = gameId == null ? null : configs.getProperty(gameId);
            body = adConfig == null
                    ? "{\"success\":false,\"code\":404,\"message\":\"no config for game " + gameId + "\"}"
                    : "{\"success\":true,\"code\":200,\"message\":\"ok\",\"data\":{\"adConfig\":" + adConfig + "}}";
        } else if ("/x/web-interface/zone".equals(uri.getPath())) {
            // The server listens only on loopback, so this is always a loopback address. The
            // public endpoint sees the caller's public address instead.
            String address = socket.getInetAddress().getHostAddress();
            String city = cities.getProperty(address);
            body = city == null
                    ? "{\"code\":-404,\"message\":\"unknown address " + address + "\"}"
                    : "{\"code\":0,\"message\":\"0\",\"data\":{\"addr\":\"" + address + "\",\"city\":\"" + city + "\"}}";
        } else {
            write(out, "404 Not Found", "{}");
            return;
        }
        write(out, "200 OK", body);
    }

    private static String queryParameter(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue[0].equals(name) && keyValue.length == 2) {
                    return URLDecoder.decode(keyValue[1], "UTF-8");
                }
            }
        }
        return null;
    }

    private static void write(OutputStream out, String status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }
}
