/*
 * Boots one screen of the app under Robolectric and dumps what it shows. It takes the activity
 * class from the screen property, or from the package's first launcher activity, and builds the
 * Intent from the extras property. It then drives the activity through setup and lets network
 * answers settle. Finally it marks WebView pages finished, prints every visible text and renders
 * the decor view into a PNG.
 */
package com.quareto.sociax;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quareto.sociax.t4.android.Quareto;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start (not a test; `mvn test` does not run it): with the server stand-in up and the seed's
 * user signed in, opens the activity named by -Dscreen (default: the launcher) with the extras of
 * -Dextras=key=value,... (a value in double quotes stays text), waits for the network, prints the
 * texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(Quareto.getContext().getPackageName());
            List<ResolveInfo> found = Quareto.getContext().getPackageManager().queryIntentActivities(launcher, 0);
            // found.get(0) throws IndexOutOfBoundsException when the package declares no launcher
            // activity; when there are several, the first one the package manager returns is used.
            screen = found.get(0).activityInfo.name;
        }
        // Entries are split on commas, so a value cannot contain one; an entry with no '=' is
        // skipped, and that includes the single empty entry an unset property gives.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                // The key ends at the first '=', so the value may contain more of them: "url=a=b"
                // gives key "url" and value "a=b".
                String key = extra.substring(0, extra.indexOf('='));
                String value = extra.substring(extra.indexOf('=') + 1);
                // Types are tried in this order: id="5" gives the String 5 without its quotes,
                // id=5 gives the int 5, flag=true gives a boolean, and anything else stays raw
                // text; a digit run must fit an int, or parseInt throws.
                if (value.matches("\".*\"")) {
                    intent.putExtra(key, value.substring(1, value.length() - 1));
                } else if (value.matches("-?\\d+")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(screen);
        intent.setClass(Quareto.getContext(), cls);
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // window has been laid out before it is drawn below.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Gives answers started during setup 1.5 s to arrive and be delivered on the main looper.
        Net.settle();

        View root = activity.getWindow().getDecorView();
        // This runs before the texts are printed, so whatever the page-finished callbacks change
        // is included in the dump.
        finishWebPages(root);
        System.out.println("== " + screen);
        printTexts(root);
        // At 360dp x 640dp and xhdpi (factor 2), the decor view measures 720 x 1280 px; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws FileNotFoundException.
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /**
     * The host plays the WebView renderer: the pages loaded so far report that they finished.
     */
    private static void finishWebPages(View view) {
        // Only WebViews with a client set get the callback, and getUrl() may be null when nothing
        // has been loaded.
        if (view instanceof WebView && shadowOf((WebView) view).getWebViewClient() != null) {
            WebViewClient client = shadowOf((WebView) view).getWebViewClient();
            client.onPageFinished((WebView) view, ((WebView) view).getUrl());
        }
        // WebView is itself a ViewGroup, so the walk also goes into its children after the
        // callback.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishWebPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE hides its whole subtree, even if its children are
        // marked VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditTexts and Buttons are TextViews too, so their text is printed; hints are not, and
        // empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
