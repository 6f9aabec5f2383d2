package com.rentatro.imc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, with Robolectric as the phone: the server stand-in runs and the device is online (as
 * Phone sets them up), Splash is launched as a phone launches it, its timer hands over, and the
 * screen it asked for opens. That screen's visible texts are printed and its picture is saved as
 * target/screen.png. Run it with: mvn -q test -Dtest=Launch
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch extends Phone {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Activity screen = open(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Picture: target/screen.png");
    }

    /** Prints each shown text of the view tree, or a text field's hint while it is empty. */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
