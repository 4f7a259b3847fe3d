package com.rennofen.android.standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's servers, which can't be had: HTTPS on 127.0.0.1:443 for every host of
 * stubs/server/hosts (names mapped to this machine by -Djdk.net.hosts.file, one self-signed
 * certificate trusted by -Djavax.net.ssl.trustStore), the live-room socket on 9110 and the shake
 * socket on 12000. Answers are computed from the store (seeded from stubs/server/data.json).
 * Started in-process by StandInListener before any test; all its threads are daemons.
 */
public final class StandIn {
    /** Each area's REST endpoints: add your class here. */
    static final List<Api> APIS = List.of(
            new StartApi(),
            new AccountApi(),
            new PageApi(),
            new LiveApi(),
            new ShakeApi(),
            new LoginApi(),
            new PayApi(),
            new CourseApi(),
            new DownloadApi(),
            new StudyApi(),
            new ProfileApi(),
            new ClassApi());

    /** The socket ports and the command handler of each. */
    static final Map<Integer, FrameServer.Commands> SOCKETS = new LinkedHashMap<>();
    static {
        SOCKETS.put(9110, new LiveRoomSocket());
        SOCKETS.put(12000, new ShakeSocket());
    }

    static final String PASS = "changeit";
    private static final String RUNNING = "standin.running"; // JVM-wide flag, seen by every class loader
    private static final List<AutoCloseable> open = new ArrayList<>();

    private StandIn() {
    }

    static File dir() {
        return new File(System.getProperty("standin.dir", ".standin")).getAbsoluteFile();
    }

    static File serverDir() {
        return new File(System.getProperty("standin.server", "stubs/server")).getAbsoluteFile();
    }

    /** Starts the servers once per JVM; if the ports are already served by a stand-in, uses it. */
    public static synchronized void ensureStarted() throws Exception {
        if (System.getProperty(RUNNING) != null) return;
        ensureKeys();
        try {
            start();
            System.setProperty(RUNNING, "in-process");
        } catch (BindException e) {
            verifyExternal(e);
            System.setProperty(RUNNING, "external");
        }
    }

    public static synchronized void stop() {
        for (AutoCloseable c : open) {
            try {
                c.close();
            } catch (Exception ignored) {
                // closing anyway
            }
        }
        open.clear();
        System.clearProperty(RUNNING);
    }

    /** The names of the hosts file: the certificate's SAN lists them all. */
    static Set<String> hostNames() throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(new File(serverDir(), "hosts").toPath())) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            names.addAll(Arrays.asList(words).subList(Math.min(1, words.length), words.length));
        }
        names.remove("");
        return names;
    }

    /** server.p12 (key + certificate) and truststore.p12, made with the JDK's keytool when missing or when the hosts changed. */
    static void ensureKeys() throws Exception {
        File dir = dir();
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String h : hostNames()) san.append(",dns:").append(h);
        File sanFile = new File(dir, "san.txt");
        if (new File(dir, "server.p12").isFile() && sanFile.isFile()
                && new String(Files.readAllBytes(sanFile.toPath()), StandardCharsets.UTF_8).equals(san.toString())) {
            return;
        }
        dir.mkdirs();
        File tmp = Files.createTempDirectory(dir.toPath(), "gen").toFile();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        File ks = new File(tmp, "server.p12"), pem = new File(tmp, "standin.pem"), ts = new File(tmp, "truststore.p12");
        run(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=stand-in", "-ext", san.toString(),
                "-keystore", ks.getPath(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        run(keytool, "-exportcert", "-rfc", "-alias", "standin", "-keystore", ks.getPath(),
                "-storepass", PASS, "-file", pem.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "standin", "-file", pem.getPath(),
                "-keystore", ts.getPath(), "-storetype", "PKCS12", "-storepass", PASS);
        Files.write(new File(tmp, "san.txt").toPath(), san.toString().getBytes(StandardCharsets.UTF_8));
        // trust store first, server key last: whoever sees server.p12 sees both
        for (String name : new String[] {"standin.pem", "truststore.p12", "san.txt", "server.p12"}) {
            Files.move(new File(tmp, name).toPath(), new File(dir, name).toPath(),
                    StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
        tmp.delete();
    }

    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IOException(String.join(" ", cmd) + " failed: " + out);
        }
    }

    private static void start() throws Exception {
        InetAddress lo = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        Store store = new Store(new File(serverDir(), "data.json"));
        Router router = new Router(store);
        for (Api api : APIS) api.register(router);
        try {
            for (Map.Entry<Integer, FrameServer.Commands> socket : SOCKETS.entrySet()) {
                ServerSocket ss = new ServerSocket(socket.getKey(), 50, lo);
                open.add(ss);
                new FrameServer(ss, socket.getValue(), store).start();
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(dir(), "server.p12"))) {
                ks.load(in, PASS.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, PASS.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            prewarmJsse(ssl);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-https");
                t.setDaemon(true);
                return t;
            });
            https.setExecutor(pool);
            https.createContext("/", router);
            https.start();
            open.add(() -> https.stop(0));
            open.add(pool::shutdownNow);
        } catch (Exception e) {
            stop();
            throw e;
        }
    }

    /**
     * SunJSSE's static init asks the first security provider for EC parameters; Robolectric's
     * Conscrypt (first once a test runs) rejects some curves and breaks SunJSSE for the JVM's
     * life. Run that init once with Conscrypt out of the list.
     */
    private static void prewarmJsse(SSLContext ssl) {
        Provider[] all = Security.getProviders();
        int pos = -1;
        for (int i = 0; i < all.length; i++) if (all[i].getName().equals("Conscrypt")) pos = i;
        if (pos >= 0) Security.removeProvider("Conscrypt");
        try {
            ssl.createSSLEngine();
        } finally {
            if (pos >= 0) Security.insertProviderAt(all[pos], pos + 1);
        }
    }

    /** A port is taken: that is fine only if a stand-in with our certificate answers on 443. */
    private static void verifyExternal(BindException cause) throws Exception {
        KeyStore ts = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir(), "truststore.p12"))) {
            ts.load(in, PASS.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(null, tmf.getTrustManagers(), null);
        try (SSLSocket s = (SSLSocket) c.getSocketFactory().createSocket(InetAddress.getLoopbackAddress(), 443)) {
            s.setSoTimeout(5000);
            s.startHandshake();
        } catch (IOException e) {
            IllegalStateException ise = new IllegalStateException("a stand-in port is in use, but 443 is not served by"
                    + " a stand-in whose certificate is in " + dir() + "/truststore.p12", e);
            ise.addSuppressed(cause);
            throw ise;
        }
    }
}
