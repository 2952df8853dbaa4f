/*
 * Stand-in for the SDK's servers (face., bdlogs., poster., image., adnotify. on the SDK domains,
 * and pv.sohu.com). It is reached through the SDK's real URLs: a hosts file maps those names to
 * 127.0.0.1 (-Djdk.net.hosts.file) and the trust store holds its self-signed certificate.
 */
package com.zennolio.standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Entry point. Listens on 127.0.0.1:443 (TLS, key store from system property
 * {@code standin.keystore}) and 127.0.0.1:80 (plain). The address can be moved with
 * {@code standin.address}, the ports with {@code standin.https.port} / {@code standin.http.port}. The game's appid/appkey come from the
 * developer settings file ({@code standin.developer.config}).
 */
public class StandInServer {

    private static boolean started;
    private static HttpsServer httpsServer;
    private static HttpServer httpServer;

    static String appId;
    static String appKey;

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            Properties config = new Properties();
            String configPath = System.getProperty("standin.developer.config",
                    "src/main/assets/developer_config.properties");
            try (InputStream in = new FileInputStream(configPath)) {
                config.load(in);
            }
            appId = config.getProperty("appid");
            appKey = config.getProperty("appkey");
            if (appId == null || appKey == null) {
                throw new IllegalStateException("appid/appkey missing in " + configPath);
            }

            String keystore = System.getProperty("standin.keystore");
            if (keystore == null) {
                throw new IllegalStateException("system property standin.keystore is not set");
            }
            char[] password = System.getProperty("standin.keystore.password", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            InetAddress loopback = InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1"));
            int httpsPort = Integer.getInteger("standin.https.port", 443);
            int httpPort = Integer.getInteger("standin.http.port", 80);
            Dispatcher dispatcher = new Dispatcher();

            httpsServer = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
            httpsServer.createContext("/", dispatcher);
            httpsServer.start();

            httpServer = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
            httpServer.createContext("/", dispatcher);
            httpServer.start();

            started = true;
            System.out.println("[stand-in] listening on " + loopback.getHostAddress() + ":" + httpsPort + " (https) and " + loopback.getHostAddress() + ":"
                    + httpPort + " (http), appid " + appId);
        } catch (IOException | java.security.GeneralSecurityException e) {
            if (httpsServer != null) {
                httpsServer.stop(0);
                httpsServer = null;
            }
            throw new IllegalStateException("stand-in server failed to start: " + e, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** The last SMS code sent to this phone (as printed to the log), or null. */
    public static String lastSmsCode(String phone) {
        return AccountHandler.lastSmsCode(phone);
    }

    /** The fields of the last role data (andUserInfo.php) received for this account, or null. */
    public static Map<String, String> lastRoleData(String uname) {
        return AccountHandler.lastRoleData(uname);
    }

    /** Marks the order paid, as the pay platform's notice would: its pay query then answers paid. */
    public static void markOrderPaid(String orderId) {
        PayHandler.markPaid(orderId);
    }

    /** The account's orders, oldest first: the get_oi fields, with oi, status and, once a pay page was asked for, cpc and amount. */
    public static List<Map<String, String>> orders(String uname) {
        return PayHandler.orders(uname);
    }

    /** Gives the account a coupon (money off orders of at least fullMoney); returns its code. */
    public static String giveCoupon(String uname, float money, float fullMoney) {
        return PayHandler.giveCoupon(uname, money, fullMoney);
    }

    /** The game forces phone binding: logins and paid queries of accounts without a phone answer bps 1. */
    public static void setForcePhoneBinding(boolean force) {
        synchronized (AccountHandler.class) {
            AccountHandler.forcePhoneBinding = force;
        }
    }

    /** The notice popup that news answers (show 1 with this url), or none with null. */
    public static void setNotice(String url) {
        synchronized (AccountHandler.class) {
            AccountHandler.noticeUrl = url;
        }
    }

    /** The init config's use_heart: 1 (the default) turns the SDK's session heartbeat off, 0 on. */
    public static void setUseHeart(int useHeart) {
        synchronized (AccountHandler.class) {
            AccountHandler.useHeart = useHeart;
        }
    }

    /** The agreement text the init config sends; its links are 《用户协议》 and 《隐私政策》. */
    public static void setAgreementText(String text) {
        synchronized (AccountHandler.class) {
            AccountHandler.agreementText = text;
        }
    }

    /** How many requests a report or log path (such as /sdk/heart) has recorded. */
    public static int recorded(String path) {
        return Dispatcher.recorded(path);
    }
}
