/*
 * Launches MainActivity under Robolectric's native graphics on a 360 by 640 dp xhdpi screen. It
 * prints the view tree with each view's id name and text, then renders the window into a PNG file.
 * print walks the tree depth first, and start renders only after it.
 */
package com.brinorel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinorel.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (the README's start command): prints the main screen's views
 * and texts and writes target/main-screen.png. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunMainActivity {

    @Test
    public void start() throws Exception {
        // visible() attaches the window so the decor view has a size; a 0 by 0 size would make
        // createBitmap throw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must exist there.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/main-screen.png");
    }

    private static void print(View view, String indent) {
        // Only positive ids are looked up, and views without an id print none.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level indents two more spaces.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
