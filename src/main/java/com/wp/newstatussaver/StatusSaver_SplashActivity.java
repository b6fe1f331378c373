/*
 * Shows the splash layout for three seconds, then opens StatusSaver_StartActivity and finishes so
 * back does not return here.
 */
package com.wp.newstatussaver;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class StatusSaver_SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.statussaver_activity_splash);
        // The Handler is bound to the main thread, so the runnable runs there after 3000 ms.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        Intent i = new Intent(StatusSaver_SplashActivity.this, StatusSaver_StartActivity.class);

                        startActivity(i);

                        finish();
                    }
                },
                3000);
    }

}
