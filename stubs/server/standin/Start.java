/*
 * The start: a stand-in host for the app. It brings up the stand-in API (ApiServer, as its own
 * process), runs the app's launcher activity in Robolectric against it and prints what the
 * first screen shows. Not a test: it asserts nothing, and `mvn test` leaves it out.
 * Run: mvn -q -Pstart test
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvarix.android.abilectsp.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts ApiServer as a separate Java process and echoes its merged output until a line contains
 * "listening" or the stream ends. It then sets up SplashActivity under Robolectric, builds the
 * activity that SplashActivity started from its intent, and prints that activity's visible views.
 * The finally block always destroys the server process.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Process server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/server/standin/ApiServer.java", "stubs/server/seed.txt", "target/standin.p12", "changeit")
                .redirectErrorStream(true).start();
        try {
            BufferedReader log = new BufferedReader(new InputStreamReader(server.getInputStream()));
            for (String line = log.readLine(); line != null && !line.contains("listening"); line = log.readLine()) {
                System.out.println(line);
            }
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("SplashActivity opened " + screen.getClass().getSimpleName() + ", which shows:");
            print(screen.getWindow().getDecorView(), "  ");
        } finally {
            server.destroy();
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof Button) {
            System.out.println(indent + "(" + ((Button) view).getText() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof Spinner) {
            System.out.println(indent + "<" + ((Spinner) view).getSelectedItem() + " v>");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
