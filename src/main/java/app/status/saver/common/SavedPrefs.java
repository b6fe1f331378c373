/*
 * Opens the app's private "status_saver" preference file.
 */
package app.status.saver.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences; the home screen keeps its how-to flag there.
 */
public class SavedPrefs {

    public static SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    public SavedPrefs(Context context) {
        // Each construction reassigns the static field, so it stays null until the first
        // SavedPrefs is made.
        preferences = context.getSharedPreferences("status_saver", Context.MODE_PRIVATE);
    }
}
