/*
 * A shared activity base with a toolbar field and a color lookup.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * A screen whose Toolbar serves as its action bar.
 */
public class BaseActivity extends AppCompatActivity {

    public Toolbar actionBarToolbar;

    public int getColorCompat(int colorRes) {
        // Reads the color through ContextCompat, so the call works on every API level.
        return ContextCompat.getColor(this, colorRes);
    }
}
