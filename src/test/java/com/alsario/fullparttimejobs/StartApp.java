/*
 * Starts the app's launcher activity under Robolectric and waits, using the inherited waitFor and
 * context helpers, until the department grid has an adapter and at least one laid-out child. It
 * then walks the window's decor view to print the visible texts, and renders the same view into a
 * PNG file.
 */
package com.alsario.fullparttimejobs;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the manifest's launcher activity the way the host does,
 * waits for the server's answers, prints the texts the screen shows and writes
 * target/screenshot.png. Not a test of its own; run it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The package manager resolves the activity that the manifest marks as the launcher; a
        // null intent fails the assertion before anything is built.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull(launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and measured.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerViewDept);
        // The child count stays zero until the adapter is set and rows are laid out, so this waits
        // until the list data has actually arrived.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);

        View root = activity.getWindow().getDecorView();
        System.out.println("Launched " + launcher.getName() + "; the screen shows:");
        print(root);
        try {
            // A zero-width or zero-height root makes createBitmap throw, and native drawing can
            // fail to load; both are caught so the printed text still counts.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshot.png");
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            System.out.println("No screenshot: " + e);
        }
    }

    /**
     * Walks the tree depth-first in child order and skips an invisible or gone view together with
     * its whole subtree. A text view with empty text prints its hint in brackets instead, for
     * example an empty input field.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
