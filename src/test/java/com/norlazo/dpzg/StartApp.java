/*
 * Launches the manifest's launcher activity under Robolectric against the API server that
 * AppTestBase starts, prints the text of every shown TextView on the first screen and on any
 * dialog over it, then saves a PNG of the screen. The start test looks the launcher class up by
 * name from the package manager, builds and sets it up, and lets half a second of posted work run
 * before reading the views. print walks the view tree depth first, and the picture is drawn with
 * the dialog centred over a dimmed copy of the screen.
 */
package com.norlazo.dpzg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app: the API stand-in (through {@link AppTestBase}) and, under Robolectric, the
 * launcher activity of the manifest. Prints what the first screen shows and writes a PNG of it
 * (system property start.png). Not a test of the suite: run it with
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in: " + System.getProperty("dpzg.api.url"));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cast is unchecked because the class comes from the manifest by name, not from a
        // literal.
        System.out.println("Launcher: " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; advance then runs
        // main-looper posts that fall due within 500 ms, so delayed work such as a dialog is shown
        // before the views are read.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        advance(500);

        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":");
        print(screen);
        // The latest dialog may already be dismissed, so it only counts as an overlay while
        // isShowing is true.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View over = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (over != null) {
            System.out.println("Dialog over it:");
            print(over);
        }

        // Sized from the decor view as laid out for the 360x640 dp xhdpi qualifiers; the white
        // fill keeps areas no view paints from staying transparent in the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (over != null) {
            // Alpha 0x99 dims the screen with translucent black. The translate centres the dialog:
            // a 720 px wide screen and a 600 px wide dialog give an x offset of 60.
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - over.getWidth()) / 2f, (screen.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        // Written to target/start-screen.png unless -Dstart.png names another file.
        String file = System.getProperty("start.png", "target/start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }

    private static void print(View view) {
        // isShown also checks the ancestors, so a hidden group skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Only an empty EditText with a hint shows the hint, in brackets; an empty EditText
            // with hint "Phone" prints "[Phone]", and any other TextView prints its text.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) || text.getHint() == null
                    ? text.getText().toString() : "[" + text.getHint() + "]";
            // Blank or whitespace-only text prints nothing, but the children of a group are still
            // visited below.
            if (shown.trim().length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
