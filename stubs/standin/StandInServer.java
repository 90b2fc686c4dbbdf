// Stand-in server for the app's backend and the web APIs it calls (not the real services): HTTPS on loopback.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Stand-in for the servers the app calls, which can't be reached here: the app's own backend
 * (Backend: /coreapi-v4/api/..., /register-v4/api/register and the sign-in token endpoint) and the
 * web APIs it names (WebApis: Google Directions, Roads, Static Maps, Places, the Facebook Graph
 * picture, OpenWeather, the app's image host) and the IoT gateway that takes the app's telemetry
 * packets on the same port. It keeps everything in memory and answers from what
 * earlier calls stored.
 *
 * It listens with HTTPS on port 443 of a loopback address of its own. The code's URLs name
 * placeholder hosts; the run points those names at that address with a JVM hosts file
 * (-Djdk.net.hosts.file, written here on start) and trusts the certificate made here on the
 * first start (-Djavax.net.ssl.trustStore, made with the JDK's keytool). pom.xml's surefire
 * argLine sets both. The start (AppLauncher) and the tests call start() and stop().
 */
public final class StandInServer {

    /** Every host name the app's code calls; each resolves to the server's address. */
    public static final List<String> HOSTS = Arrays.asList(
            "cloud.rider-app.example", "cloud.bikeplatform.example", "api.example", "cloud.vendor.example",
            "cloud.example", "api.rideapp.example", "api.ride-cloud.example", "cloud.motoapp.example",
            "api.vendor.example", "api.rider-cloud.example", "cloud.bike-vendor.example", "api.service.example",
            "cloud.motorcycle-app.example", "cloud.bikemaker.example", "cloud.bikeapp.example",
            "cloud.app-backend.example", "auth.example", "images.example", "links.example",
            "maps.googleapis.com", "roads.googleapis.com", "api.openweathermap.org", "graph.facebook.com",
            "iot.gateway.example");

    static final String STORE_PASSWORD = "stand-in";
    // JVM-wide keys: under Robolectric each sandbox loads its own copy of this class, so the
    // running server and the chosen address are kept where every copy sees them.
    private static final String RUNNING = "standin.server.running";
    private static final String ADDRESS = "standin.server.address";
    private static final String KEYSTORE_MADE = "standin.server.keystore";

    private static StandInServer instance;

    private final ServerSocket server;
    private final ExecutorService executor;
    private final Backend backend = new Backend();
    private final WebApis webApis = new WebApis(backend);

    private StandInServer(ServerSocket server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts a server with empty state, stopping one that runs already. */
    public static synchronized StandInServer start() throws Exception {
        stop();
        File keystore = keystore();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        SSLServerSocket socket = bind(ssl);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        StandInServer standIn = new StandInServer(socket, executor);
        executor.execute(standIn::accept);
        writeHostsFile(socket.getInetAddress().getHostAddress());
        System.getProperties().put(RUNNING, socket);
        instance = standIn;
        return standIn;
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        Object running = System.getProperties().remove(RUNNING);
        if (running instanceof Closeable) {
            try {
                ((Closeable) running).close();
            } catch (IOException ignored) {
                // Closed already.
            }
        }
        if (instance != null) {
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    /** The backend's state, for what reaches it outside HTTP (the SMS and the bike's unit). */
    public Backend backend() {
        return backend;
    }

    // Port 443 of one loopback address per JVM, picked at random so that runs side by side do not
    // meet; on a clash another address is tried.
    private static SSLServerSocket bind(SSLContext ssl) throws IOException {
        String chosen = System.getProperty(ADDRESS);
        Random random = new Random();
        for (int attempt = 0; ; attempt++) {
            String address = chosen != null ? chosen
                    : "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
            try {
                SSLServerSocket socket = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(443, 50,
                        InetAddress.getByAddress(parseAddress(address)));
                System.setProperty(ADDRESS, address);
                return socket;
            } catch (BindException e) {
                if (attempt >= 20) {
                    throw e;
                }
                chosen = null;
            }
        }
    }

    private static byte[] parseAddress(String address) {
        String[] parts = address.split("\\.");
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i]);
        }
        return bytes;
    }

    private static void writeHostsFile(String address) throws IOException {
        String path = System.getProperty("jdk.net.hosts.file");
        if (path == null) {
            System.out.println("StandInServer: -Djdk.net.hosts.file is not set, so the app's hosts do not reach "
                    + address + " (see pom.xml's surefire argLine).");
            return;
        }
        // This file is the run's only name service: the machine's own names stay on loopback.
        StringBuilder hosts = new StringBuilder("127.0.0.1 localhost");
        File hostname = new File("/etc/hostname");
        if (hostname.isFile()) {
            hosts.append(' ').append(new String(Files.readAllBytes(hostname.toPath()), StandardCharsets.UTF_8).trim());
        }
        hosts.append('\n');
        for (String host : HOSTS) {
            hosts.append(address).append(' ').append(host).append('\n');
        }
        File file = new File(path);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), hosts.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Makes the certificate before the test JVM starts, which reads it as its trust store (pom.xml). */
    public static void main(String[] args) throws Exception {
        keystore();
    }

    // The key and certificate (for every name in HOSTS) are made once per JVM with keytool, at the
    // trust store path the run names, so that the run trusts them.
    private static File keystore() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        File file;
        if (path == null) {
            file = new File(System.getProperty("java.io.tmpdir"), "stand-in-" + ProcessHandle.current().pid() + ".p12");
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        } else {
            file = new File(path);
        }
        if (System.getProperty(KEYSTORE_MADE) != null && file.isFile() || coversHosts(file)) {
            return file;
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.deleteIfExists(file.toPath());
        StringBuilder san = new StringBuilder("SAN=dns:localhost");
        for (String host : HOSTS) {
            san.append(",dns:").append(host);
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=stand-in server", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        System.setProperty(KEYSTORE_MADE, "yes");
        return file;
    }

    // A certificate left by an earlier run is kept while it names every host and is in date, so
    // that a run which read it already keeps trusting it.
    private static boolean coversHosts(File file) {
        if (!file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, STORE_PASSWORD.toCharArray());
            X509Certificate cert = (X509Certificate) ks.getCertificate("stand-in");
            cert.checkValidity();
            Set<String> names = new HashSet<>();
            for (List<?> name : cert.getSubjectAlternativeNames()) {
                names.add(String.valueOf(name.get(1)));
            }
            return names.containsAll(HOSTS);
        } catch (Exception e) {
            return false;
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                executor.execute(() -> serve(socket));
            } catch (IOException | RuntimeException e) {
                // Closed by stop(), or a client that went away.
            }
        }
    }

    // One HTTP/1.1 exchange per connection. Written here rather than on the JDK's HttpServer,
    // which refuses request lines that are not strict URIs, as the app's POI call sends.
    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedInputStream in = new BufferedInputStream(s.getInputStream());
            in.mark(4);
            boolean telemetry = new String(in.readNBytes(4), StandardCharsets.ISO_8859_1).equals("MCGP");
            in.reset();
            if (telemetry) {
                gateway(in, s.getOutputStream());
                return;
            }
            Request request = Request.read(in);
            if (request == null) {
                return;
            }
            Response response;
            try {
                response = backend.handles(request.path) ? backend.handle(request) : webApis.handle(request);
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                response = Response.error(404, "error.http.404", "Unable to process request");
            } catch (Exception e) {
                response = Response.error(500, "Internal Server Error", String.valueOf(e));
            }
            OutputStream out = s.getOutputStream();
            // The reason phrase is only "OK" below 400 and "Error" from 400 up, not the standard
            // phrase for each code such as "Not Found" for 404. Clients read the number, so this
            // only shows in logs.
            String head = "HTTP/1.1 " + response.status + " " + (response.status < 400 ? "OK" : "Error") + "\r\n"
                    + "Content-Type: " + response.contentType + "\r\nContent-Length: " + response.body.length
                    + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!request.method.equals("HEAD")) {
                out.write(response.body);
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            // A client that went away.
        }
    }

    // The IoT gateway: a stream of 70-byte telemetry packets, each answered with a 28-byte
    // acknowledgement, until the app closes the connection.
    private void gateway(InputStream in, OutputStream out) throws IOException {
        for (byte[] packet = in.readNBytes(70); packet.length == 70; packet = in.readNBytes(70)) {
            out.write(backend.telemetry(packet));
            out.flush();
        }
    }

    /** One call as the handlers see it. */
    static final class Request {
        final String method;
        final String host;
        final String path;
        final Map<String, String> query;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        private Request(String method, String host, String path, Map<String, String> query, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        static Request read(BufferedInputStream in) throws IOException {
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return null;
            }
            String[] parts = line.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            if (target.startsWith("http")) {
                target = target.replaceFirst("^https?://[^/]*", "");
            }
            int q = target.indexOf('?');
            Map<String, String> headers = new LinkedHashMap<>();
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
                }
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                    out.write(in.readNBytes(size));
                }
                readLine(in);
                body = out.toByteArray();
            } else {
                body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            }
            String host = headers.getOrDefault("host", "").replaceAll(":\\d+$", "");
            Request request = new Request(parts[0], host, q < 0 ? target : target.substring(0, q),
                    parseForm(q < 0 ? null : target.substring(q + 1)), body);
            request.headers.putAll(headers);
            return request;
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int c = in.read(); c != '\n'; c = in.read()) {
                if (c < 0) {
                    return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
                }
                if (c != '\r') {
                    line.write(c);
                }
            }
            return line.toString(StandardCharsets.ISO_8859_1);
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return form;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** One answer. */
    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response json(int status, Object json) {
            return new Response(status, "application/json", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        static Response png(byte[] png) {
            return new Response(200, "image/png", png);
        }

        /** The error body the app's error parsers read: "message" and "description". */
        static Response error(int status, String message, String description) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("status", status);
            body.put("message", message);
            body.put("description", description);
            return json(status, new org.json.JSONObject(body));
        }
    }
}
