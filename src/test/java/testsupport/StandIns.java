/*
 * Shared helper for the Robolectric tests. start() launches the server JVM if nothing listens on
 * port 443 yet, then resets its answers. answer() and requests() write to the server over HTTPS
 * and read the log it writes. waitFor() is the loop tests block in: every 20 ms pass it runs the
 * services the app started and advances the main looper by the same 20 ms. runStartedServices and
 * completeDownloads carry out work that Robolectric only records.
 */
package testsupport;

import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Starts the stand-in server (stubs/standin) in its own process once per test run, and lets a
 * test set its answers, read the requests it got, and wait for the app's work while the main
 * looper's clock keeps pace with real time.
 */
public final class StandIns {
    /**
     * Passed to the server process as its last argument; the server writes to it, and requests()
     * reads it back.
     */
    public static final Path LOG = Paths.get("target/standin/requests.log");
    /**
     * Kept only so the shutdown hook can stop the process when the test JVM exits.
     */
    private static Process server;

    static {
        // Retrofit hands its results to the main thread only on Android, which it knows by this.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private StandIns() {
    }

    /**
     * Synchronized so that two callers cannot both see nothing listening and launch two servers.
     */
    public static synchronized void start() {
        try {
            // Anything already accepting on port 443 counts as the server, whether launched
            // earlier in this JVM or by another process, and is not restarted.
            if (!listening()) {
                // The old log is removed before a new server starts, so requests() sees only this
                // server's lines.
                Files.deleteIfExists(LOG);
                // Runs the java binary of the current JDK on target/classes, passing the keystore
                // path, its password and the log path.
                server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                        "-cp", "target/classes", "standin.StandInServer", "target/standin/server.p12", "changeit",
                        LOG.toString()).inheritIO().start();
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                // Waits up to 20 seconds for the port to open, checking every 100 ms.
                long end = System.currentTimeMillis() + 20000;
                while (!listening()) {
                    if (System.currentTimeMillis() > end) {
                        throw new IllegalStateException("stand-in server did not start");
                    }
                    Thread.sleep(100);
                }
            }
            // Runs on every start, even when the server was reused, so answers set by an earlier
            // test never leak into the next.
            call("DELETE", "https://standin.example/answers", "");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Replaces the stand-in's answer at that address until the next start(). */
    public static void answer(String url, String json) {
        // Throws IllegalStateException if the server does not reply 200.
        call("PUT", url, json);
    }

    /** The request lines the stand-in has logged that contain the text. */
    public static List<String> requests(String containing) {
        try {
            // A missing log gives an empty list. Each call rereads the whole file, so lines the
            // server wrote since the last call are included.
            return Files.exists(LOG) ? Files.readAllLines(LOG).stream().filter(l -> l.contains(containing))
                    .collect(Collectors.toList()) : List.of();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the services the app has started, as Android would (Robolectric only records them).
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Intent intent;
        // Loops until nothing is recorded, so a service started while another runs its command is
        // also run in the same call.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                // The service class comes from the intent's component name, so the intent must be
                // explicit. A missing class becomes IllegalStateException.
                Class<? extends Service> service = (Class<? extends Service>) Class.forName(
                        intent.getComponent().getClassName());
                // Runs onCreate, then onStartCommand with flags 0 and start id 1, as a first start
                // of the service.
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Does the system download manager's part (Robolectric only records the requests): fetches
     * each requested file to its destination, marks it done and broadcasts its completion. Returns
     * how many it completed.
     */
    public static int completeDownloads() {
        android.app.DownloadManager manager = (android.app.DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        org.robolectric.shadows.ShadowDownloadManager shadow = shadowOf(manager);
        int completed = 0;
        // Ids from 0 through the request count, inclusive, are tried; an id with no request gives
        // null and is skipped.
        for (long id = 0; id <= shadow.getRequestCount(); id++) {
            android.app.DownloadManager.Request request = shadow.getRequest(id);
            // Requests already marked successful are skipped, so a second call neither fetches nor
            // broadcasts them again.
            if (request == null || shadowOf(request).getStatus() == android.app.DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            // The file is fetched for real from the request's URI through the JVM's URL handling.
            try (java.io.InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Path file = Paths.get(shadowOf(request).getDestination().getPath());
                // Parent folders are created and an existing file is replaced, so the copy works
                // on a fresh or a reused path.
                Files.createDirectories(file.getParent());
                Files.copy(in, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Marked done only after the copy succeeded; a failed fetch throws before this point.
            shadowOf(request).setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
            // Limited to the app's own package, and carries the id so a receiver can tell which
            // download finished.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                    .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
            completed++;
        }
        return completed;
    }

    /**
     * Runs the main looper, its clock moving with real time, and the started services, until the
     * condition holds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A 20-second limit; going past it fails the test with the `what` text in the message.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before each pass, so a condition that is already true returns
        // at once, without running anything.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The real sleep gives the app's background threads and the server time to work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            runStartedServices();
            // The looper clock moves by exactly the time slept. For example, a task posted with a
            // 100 ms delay runs after about five passes.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Any reply other than 200 throws, naming the method, the URL and the code.
     */
    private static void call(String method, String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // A body is always written, even an empty one; for the DELETE in start() it is zero
            // bytes.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException(method + " " + url + ": " + connection.getResponseCode());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
