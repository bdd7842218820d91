import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garlavik.go.recorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does: the Application, then the manifest's launcher activity. The main
 * looper runs as the app goes on; each activity it opens is started in turn. For every screen and
 * dialog that shows, it prints the activity, the dialog on top and the text on screen, and writes a
 * PNG screenshot under target/app-start/.
 *
 * Run: mvn -B test -Dtest=AppStart (surefire leaves this class out of the normal test run).
 * -Dstart.agree=false leaves the privacy dialog of a first start unanswered; by default the start
 * taps its agree button, as a user would, and goes on to the main screen. -Dstart.seconds=N sets
 * how long the app runs (default 8); the last screenshot is taken as the run ends. On the splash's scene chooser the start picks the scene that
 * -Dstart.scene names (record_only by default, play_with_ai, play_on_third_party), allows the camera
 * and taps Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class AppStart {
    private final File outDir = new File("target/app-start");
    private int shot;

    @Test
    public void start() throws Exception {
        outDir.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        launcher.setClassName(app, found.get(0).activityInfo.name);
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        boolean agree = !"false".equals(System.getProperty("start.agree"));
        long seconds = Long.getLong("start.seconds", 8);
        List<ActivityController<? extends Activity>> running = new ArrayList<>();
        running.add(launch(launcher));

        String lastScreen = "";
        boolean agreed = false;
        boolean entered = false;
        String scene = System.getProperty("start.scene", "record_only");
        for (long ms = 0; ms <= seconds * 1000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // the step takes its time for real too: the camera's pictures come on a thread in real time
            Thread.sleep(100);
            // activities the app started
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    running.add(launch(next));
                } else {
                    System.out.println("-- the app asks another app for: " + next);
                }
            }
            // finished activities go away
            for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    System.out.println("-- finished: " + c.get().getClass().getName());
                    c.pause().stop().destroy();
                    running.remove(c);
                }
            }
            if (running.isEmpty()) {
                System.out.println("== the app has closed");
                return;
            }
            Activity top = running.get(running.size() - 1).get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && !dialog.isShowing()) {
                dialog = null;
            }
            String screen = describe(top, dialog);
            if (!screen.equals(lastScreen)) {
                lastScreen = screen;
                System.out.println(screen);
                screenshot(top, dialog);
            }
            if (agree && !agreed && dialog != null) {
                View agreeButton = dialog.findViewById(R.id.agree);
                if (agreeButton != null) {
                    System.out.println("-- tapping: " + ((TextView) agreeButton).getText());
                    agreeButton.performClick();
                    agreed = true;
                }
            }
            View enter = top.findViewById(R.id.enter);
            if (!entered && dialog == null && enter != null && ms >= 500) {
                shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
                ((android.widget.RadioGroup) top.findViewById(R.id.scene)).check(app.getResources().getIdentifier(scene, "id", app.getPackageName()));
                System.out.println("-- choosing " + scene + ", tapping: " + ((TextView) enter).getText());
                enter.performClick();
                entered = true;
            }
        }
        // the screen as the run ends (a camera picture changes no text)
        Activity top = running.get(running.size() - 1).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        screenshot(top, dialog != null && dialog.isShowing() ? dialog : null);
    }

    private ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("-- starting: " + cls.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        controller.setup();
        return controller;
    }

    private static String describe(Activity activity, Dialog dialog) {
        StringBuilder out = new StringBuilder();
        out.append("== activity: ").append(activity.getClass().getName());
        if (activity.getTitle() != null) {
            out.append("  (title: ").append(activity.getTitle()).append(')');
        }
        out.append('\n');
        out.append("   text on screen: ").append(texts(activity.getWindow().getDecorView())).append('\n');
        if (dialog != null) {
            out.append("== dialog on top: ").append(dialog.getClass().getName()).append('\n');
            out.append("   dialog text: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
        }
        return out.toString();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private void screenshot(Activity activity, Dialog dialog) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(153, 0, 0, 0));
            canvas.save();
            canvas.translate((width - dialogRoot.getWidth()) / 2f, (height - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        String name = String.format("%02d-%s%s.png", ++shot, activity.getClass().getSimpleName(),
                dialog != null ? "-" + dialog.getClass().getSimpleName() : "");
        File file = new File(outDir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }
}
