/*
 * Launches the app through AppDriver and draws the front activity's whole window into a bitmap. It
 * writes the bitmap to target/screen.png and prints the activity's class and the file's path.
 */
package com.wp.newstatussaver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: launches it through the manifest's launcher, lets the splash
 * pass and writes the screen in front to target/screen.png. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        final Activity shown = new AppDriver().launch();
        final View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A zero width or height there would make
        // createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the test runs in.
        final File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Shown: " + shown.getClass().getSimpleName() + ", screenshot: " + png.getAbsolutePath());
    }
}
