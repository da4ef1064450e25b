package com.talviren.ttzc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part (Robolectric is the host here): starts the MAIN/LAUNCHER activity of the manifest (or the one
 * named by -Dstart.activity), follows the screens it opens, then prints the last screen's view tree and writes a
 * PNG of it to target/start.png. With -Dstandin.port it uses a stand-in server already running there (the README's
 * start), else it starts one in-process. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Override
    public void startStandIn() throws Exception {
        Integer port = Integer.getInteger("standin.port");
        if (port == null) {
            super.startStandIn();
            server.swi = Integer.getInteger("standin.swi", 1);
        } else {
            StandInServer.useProxyAt(port);
        }
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity");
        Intent intent = name == null
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.talviren.ttzc")
                : new Intent().setClassName("com.talviren.ttzc", name);
        Activity activity = show(intent);
        for (int screen = 0; screen < 5; screen++) {
            final Activity current = activity;
            long end = System.currentTimeMillis() + 3000;
            waitFor(() -> shadowOf(current).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) break;
            activity = show(next);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 && (view.getId() >>> 24) > 1 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }
}
