package com.velvarix.android.abilectsp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.squareup.picasso.PicassoProvider;
import com.velvarix.android.abilectsp.Activities.SplashActivity;
import com.velvarix.android.abilectsp.SessionManager.SessionManagement;
import com.velvarix.android.abilectsp.Utils.MyBookingNotif;
import com.velvarix.android.abilectsp.Utils.MyNotificationManager;
import com.velvarix.android.abilectsp.Utils.PrefUtils;
import com.velvarix.android.abilectsp.Utils.SingletonVolley;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it runs from its start, in Robolectric. Network tests call startServer() in
 * their @BeforeClass to get the stand-in API with fresh seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static ApiServer server;
    static ByteArrayOutputStream serverOut;

    static void startServer() throws Exception {
        serverOut = new ByteArrayOutputStream();
        server = ApiServer.start(Paths.get("stubs/server/seed.txt"), Paths.get("target/standin.p12"),
                "changeit".toCharArray(), new PrintStream(serverOut, true));
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /**
     * The app's singletons keep the context of the test that made them: each test starts anew.
     * Picasso's provider is made as the system makes it at the app's start.
     */
    @Before
    public void resetSingletons() throws Exception {
        for (Object[] f : new Object[][]{{PrefUtils.class, "instance"}, {MyNotificationManager.class, "mInstance"},
                {MyBookingNotif.class, "mInstance"}, {SingletonVolley.class, "mInstance"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Lets the requests a test left running answer in that test, not in the next one. */
    @After
    public void settle() throws InterruptedException {
        if (server == null) return;
        for (int quiet = 0, size = -1; quiet < 30; quiet = size == serverOut.size() ? quiet + 1 : 0) {
            size = serverOut.size();
            idle();
            Thread.sleep(10);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SessionManagement session() {
        return new SessionManagement(app());
    }

    /** The seed's business, employee 1 and freelancer, signed in as LoginActivity would. */
    static void businessSession() {
        session().createLoginBusSession("Business", "Marie Dupont", "business@example.com", "612345678", "0145678900",
                "Dupont Services", "1", "12", "Plumbing and cleaning");
    }

    static void employeeSession() {
        session().createLoginEmpSession("Employee", "Luc Martin", "698765432", "emp1@example.com", "Ten years of plumbing",
                "https://service.example/uploads/individual/1.jpg", "Dupont Services", "612345678", "business@example.com", "1", "1");
    }

    static void individualSession() {
        session().createLoginIndSession("Individual", "Jonas Weber", "freelancer@example.com", "1512345678", "2", "2");
    }

    /** Volley's network threads now running: each request queue starts four and never stops them. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    static void noNetwork() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the launcher and returns the screen it opened. */
    static Activity launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next();
    }

    /** Starts the activity the app asked for last, as the system would. */
    static Activity next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) fail("no activity was started");
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String nextStarted() {
        Intent intent = shadowOf(app()).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets Volley's answers reach the main looper until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    static void waitForActivity(String simpleName) {
        waitFor(() -> simpleName.equals(nextStarted()));
    }

    /** The last code the stand-in "sent by SMS" to a number ending in the given digits. */
    static String smsCode(String mobile) {
        Matcher m = Pattern.compile("SMS to \\S*" + Pattern.quote(mobile) + ": code (\\d+)").matcher(serverOut.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        if (code == null) fail("no SMS to " + mobile);
        return code;
    }

    /** Asks the stand-in API directly, to check what it now holds. */
    static String api(String name, String... keyValues) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://service.example/supplierapi/" + name).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toString("UTF-8");
        }
    }
}
