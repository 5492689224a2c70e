package com.torrivel.taolesong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The program's start (not part of the test run; see README): starts the shop API stand-in,
 * launches the manifest's launcher activity (or -Dstart.activity with -Dstart.extras=k=v;k2=int:1),
 * keeps the started screens as a back stack (a finished screen hands its result on and the one below
 * comes back), clicks the views named in -Dstart.clicks (id names, in order, each in the top window
 * of the first screen that shows it; "id=text" types the text instead), and prints every screen's
 * class and texts and those of its popups, saving a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private int shot;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The screen that started each screen for a result. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    /** The popups printed since the shown screen was last printed. */
    private final Set<View> printed = new HashSet<>();

    @Test
    public void run() throws Exception {
        ShopTestSupport.startServer();
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = intent.getComponent().getClassName();
        } else {
            if (name.startsWith(".")) {
                name = "com.torrivel.taolesong" + name;
            }
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        for (String kv : System.getProperty("start.extras", "").split(";")) {
            String v = kv.substring(kv.indexOf('=') + 1);
            if (kv.contains("=") && v.startsWith("int:")) {
                intent.putExtra(kv.substring(0, kv.indexOf('=')), Integer.parseInt(v.substring(4)));
            } else if (kv.contains("=")) {
                intent.putExtra(kv.substring(0, kv.indexOf('=')), v);
            }
        }
        final String[] clicks = System.getProperty("start.clicks", "").split(",");
        int next = 0;
        push(Class.forName(name).asSubclass(Activity.class), intent, false);
        show(top().get());
        for (int step = 0; step < 60 && !stack.isEmpty(); step++) {
            final Activity current = top().get();
            final String entry = next < clicks.length ? clicks[next] : "";
            final String id = entry.split("=")[0];
            // the app may start or close a screen after a delay, or wait for the next click
            ShopTestSupport.waitFor(() -> ShopTestSupport.nextStarted() != null || current.isFinishing()
                    || (!id.isEmpty() && shown(find(current, id))), 8000);
            showPopups(current);
            if (ShopTestSupport.nextStarted() != null) {
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                ShadowActivity.IntentForResult forResult = shadowOf(current).getNextStartedActivityForResult();
                push(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started,
                        forResult != null && forResult.requestCode >= 0);
            } else if (current.isFinishing()) {
                back();
                if (stack.isEmpty()) {
                    break;
                }
            } else {
                View v = id.isEmpty() ? null : find(current, id);
                if (!shown(v)) {
                    break;
                }
                next++;
                if (entry.contains("=")) {
                    System.out.println("   type " + entry);
                    ((TextView) v).setText(entry.substring(id.length() + 1));
                } else {
                    System.out.println("   click " + entry);
                    v.performClick();
                }
                ShopTestSupport.settle();
                if (ShopTestSupport.nextStarted() != null || current.isFinishing()) {
                    continue;
                }
            }
            show(top().get());
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Stops (or, when it is finishing, destroys) the shown screen and brings up the started one. */
    private void push(Class<? extends Activity> cls, Intent intent, boolean forResult) {
        Activity caller = stack.isEmpty() ? null : top().get();
        if (caller != null) {
            top().pause().stop();
            if (caller.isFinishing()) {
                stack.remove(top().destroy());
            }
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        if (forResult) {
            callers.put(top().get(), caller);
        }
        ShopTestSupport.settle();
    }

    /**
     * The shown screen has finished: destroys it and the finishing screens below, hands a result to the
     * screen that asked for it, and restarts the nearest screen left.
     */
    private void back() {
        List<Activity> closed = new ArrayList<>();
        while (!stack.isEmpty() && top().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            (closed.isEmpty() ? done.pause().stop() : done).destroy();
            closed.add(done.get());
        }
        if (stack.isEmpty()) {
            return;
        }
        Activity below = top().restart().get();
        for (Activity done : closed) {
            if (callers.get(done) == below) {
                shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
        }
        top().resume();
        ShopTestSupport.settle();
    }

    private static boolean shown(View v) {
        return v != null && v.isShown();
    }

    /** The view with this id name in the top window of the screen that shows one, or null. */
    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> windows = popups(activity);
        windows.add(0, activity.getWindow().getDecorView());
        for (int i = windows.size() - 1; i >= 0 && id != 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The screen's shown popup windows and dialogs, bottom to top. */
    private static List<View> popups(Activity activity) {
        List<View> out = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context c = root.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == activity && root != activity.getWindow().getDecorView() && root.isShown()) {
                out.add(root);
            }
        }
        return out;
    }

    private void showPopups(Activity activity) {
        for (View root : popups(activity)) {
            if (printed.add(root)) {
                System.out.println("-- popup over " + activity.getClass().getSimpleName());
                for (String t : ShopTestSupport.textsOf(root)) {
                    System.out.println("   " + t.replace('\n', ' '));
                }
            }
        }
    }

    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        for (String t : ShopTestSupport.texts(activity)) {
            System.out.println("   " + t.replace('\n', ' '));
        }
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("   -> " + out);
        printed.clear();
        showPopups(activity);
    }
}
