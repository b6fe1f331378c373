/*
 * Shows a layout with a toolbar that becomes the action bar, titled with the privacy policy
 * string.
 */
package com.wp.newstatussaver;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the privacy policy text.
 */
public class StatusSaver_PrivacyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statussaver_activity_privacy);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar is non-null here because a toolbar was just set as the action bar.
        getSupportActionBar().setTitle(R.string.privacy_policy_title);
    }
}
