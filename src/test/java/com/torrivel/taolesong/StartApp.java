package com.torrivel.taolesong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (not part of the test run; see README): starts the shop API stand-in,
 * launches the manifest's launcher activity (or -Dstart.activity with -Dstart.extras=k=v;k2=int:1),
 * follows each started activity, clicks the views named in -Dstart.clicks (id names, in order,
 * each on the first screen that shows it), and prints every screen's class and texts, saving a
 * PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private int shot;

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
        Activity activity = ShopTestSupport.start(Class.forName(name).asSubclass(Activity.class), intent);
        for (int step = 0; step < 40 && activity != null; step++) {
            show(activity);
            final Activity current = activity;
            final String click = next < clicks.length ? clicks[next] : "";
            // the app may start the next screen after a delay, or wait for the next click
            ShopTestSupport.waitFor(() -> ShopTestSupport.nextStarted() != null
                    || (!click.isEmpty() && shown(ShopTestSupport.byName(current, click))), 8000);
            Activity started = ShopTestSupport.followNext();
            if (started != null) {
                activity = started;
                continue;
            }
            View v = click.isEmpty() ? null : ShopTestSupport.byName(activity, click);
            if (!shown(v)) {
                break;
            }
            System.out.println("   click " + click);
            next++;
            v.performClick();
            ShopTestSupport.settle();
            started = ShopTestSupport.followNext();
            if (started != null) {
                activity = started;
            }
        }
    }

    private static boolean shown(View v) {
        return v != null && v.isShown();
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
    }
}
