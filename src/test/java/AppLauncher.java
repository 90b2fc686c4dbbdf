/*
 * Reads the manifest to find the application class and the launcher activity, and gives up quietly
 * if either class is not on the classpath. It then starts StandInServer and runs the nested
 * Robolectric test through JUnitCore, stopping the server even if that run throws. The nested test
 * launches the app, follows one screen change, and prints the view tree and a screenshot path.
 * Nested failures are printed, and the outer test fails only if the nested run was unsuccessful.
 */
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import standin.StandInServer;

/**
 * The start: runs the app in Robolectric, its host here. Not picked up by `mvn test`; run it with
 * `mvn -q test -Dtest=AppLauncher`. It launches the manifest's launcher activity with the manifest's
 * Application, follows it to the next screen, prints the visible views and writes target/screenshot.png.
 * It starts the stand-in server (stubs/standin) for the backend and web APIs first, and stops it after.
 */
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The default parser is not namespace-aware, so attributes are looked up by their literal
        // qualified name, "android:name".
        Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getDocumentElement();
        String pkg = manifest.getAttribute("package");
        String app = ((Element) manifest.getElementsByTagName("application").item(0)).getAttribute("android:name");
        NodeList activities = manifest.getElementsByTagName("activity");
        String launcher = null;
        // Every activity is checked, and the last one with a launcher category wins.
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            if (hasLauncherCategory(activity)) {
                launcher = activity.getAttribute("android:name");
            }
        }
        for (String name : new String[] {app, launcher}) {
            // A name starting with a dot is relative to the package, so ".Main" in package "a.b"
            // becomes "a.b.Main".
            String cls = name.startsWith(".") ? pkg + name : name;
            try {
                Class.forName(cls);
            } catch (ClassNotFoundException e) {
                System.out.println("The start stops here: " + cls + " is not in the build yet (README.md says why).");
                // The test returns here and passes instead of failing.
                return;
            }
        }
        // The backend and the web APIs the app calls answer from a stand-in server on loopback.
        StandInServer.start();
        Result result;
        try {
            // runClasses reports failures in its Result rather than throwing them, so the server
            // is stopped and the traces are still printed below.
            result = JUnitCore.runClasses(Launch.class);
        } finally {
            StandInServer.stop();
        }
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        assertTrue(result.wasSuccessful());
    }

    private static boolean hasLauncherCategory(Element activity) {
        NodeList categories = activity.getElementsByTagName("category");
        for (int i = 0; i < categories.getLength(); i++) {
            if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(i)).getAttribute("android:name"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Native graphics mode makes root.draw produce real pixels for the screenshot.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric resolves this intent from the manifest it loaded, so it targets the same
            // launcher activity found above.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = start(intent);
            // The splash screen moves on after 2 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Robolectric only records an activity the current one asked to start; it does not
            // launch it. The recorded intent is started by hand here, and when it is null the
            // first screen is the one reported.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
                // One second of main-looper time lets work the second screen posted on creation
                // run before the tree is printed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            System.out.println("Screen: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            print(root, "  ");
            // Bitmap creation rejects zero width or height, so an unlaid-out root still yields a
            // 1×1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshot.png");
            // PNG is lossless, so the quality argument of 100 has no effect.
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }

        private static Activity start(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, resume and visible, so its views
            // exist before anything is printed.
            return Robolectric.buildActivity(cls, intent).setup().get();
        }

        private static void print(View view, String indent) {
            // isShown is false when the view or any ancestor is not visible, so whole hidden
            // subtrees are skipped.
            if (!view.isShown()) {
                return;
            }
            String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Each level adds two spaces of indent, so depth shows in the printout.
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
