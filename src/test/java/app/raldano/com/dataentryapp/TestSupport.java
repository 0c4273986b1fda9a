package app.raldano.com.dataentryapp;

import android.content.Context;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.raldano.com.dataentryapp.Preferences.PreferenceManager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server (stubs/server) and waiting for background work. */
public final class TestSupport {
    private static int port;
    private static File dataDir;

    /**
     * Starts the stand-in server once per JVM, routes the backend's fixed host to it (http and https
     * proxy, trusting the stand-in's own certificate), returns its port.
     */
    public static synchronized int startServer() throws Exception {
        if (port == 0) {
            dataDir = Files.createTempDirectory("standin").toFile();
            Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "stubs/server/StandInServer.java", "0", dataDir.getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            port = Integer.parseInt(line.replace("listening on ", "").trim());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        // The app's JDK HttpsURLConnection takes the JVM-wide default SSLContext (Robolectric's Conscrypt),
        // which reads these once, at the first https connection; none is opened before this.
        System.setProperty("javax.net.ssl.trustStore", new File(dataDir, "standin.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        return port;
    }

    /** The folder where the stand-in server stores what it receives. */
    public static File serverData() {
        return dataDir;
    }

    /** Points the app's "Change IP" setting at the stand-in plant server. */
    public static void usePlantServer(Context context) throws Exception {
        new PreferenceManager(context).setSharedpref("BaseIp", "http://127.0.0.1:" + startServer());
    }

    /** The date offset days from today, as the app stores it (yyyy-MM-dd). */
    public static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met in 10 s");
    }
}
