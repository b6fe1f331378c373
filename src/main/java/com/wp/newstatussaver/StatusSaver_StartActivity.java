/*
 * Entry screen where the user picks which app's status folder to browse. Each of the three buttons
 * writes the shared StatusPaths.sourcePath and savePath before starting StatusSaver_MainActivity,
 * so later screens read whichever pair was set last. On creation it requests the storage and
 * network permissions if any of them is not granted. The privacy icon opens
 * StatusSaver_PrivacyActivity.
 */
package com.wp.newstatussaver;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import app.util.StatusPaths;

import java.io.File;

public class StatusSaver_StartActivity extends AppCompatActivity {

    public Button statusButton,gbStatusButton, businessButton;
    public ImageView privacyButton;

    /**
     * All four permissions are checked, and requested together, in one batch.
     */
    public String[] permissions= new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.statussaver_activity_start);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // checkSelfPermission gives 0 for granted and -1 for denied, so the sum is nonzero as
            // soon as one permission is missing; for example, two denied permissions give -2.
            int permissionCheck = 0;
            for (String permission : permissions) {
                permissionCheck+= androidx.core.content.ContextCompat.checkSelfPermission(this, permission);
            }
            if(permissionCheck!=0){


                // Runtime requests exist from API 23; on earlier versions this block requests
                // nothing.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    requestPermissions(permissions,1); //Any number
                }
            }
        }

        statusButton = (Button) findViewById(R.id.status);
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points the shared paths at the hidden .Statuses media folder of the first app
                // and at the matching subfolder made by StatusSaver_MainActivity; the trailing
                // separator lets callers append a file name directly.
                StatusPaths.sourcePath = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses";
                StatusPaths.savePath = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + getString(R.string.status_folder) + File.separator;

                Intent i = new Intent(StatusSaver_StartActivity.this, StatusSaver_MainActivity.class);

                startActivity(i);
            }
        });

        gbStatusButton = (Button) findViewById(R.id.gbstatus);
        gbStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the status button, but with the GWAActivity source folder and
                // the gb status save folder.
                StatusPaths.sourcePath = Environment.getExternalStorageDirectory() + File.separator + "GWAActivity" + File.separator + "Media" + File.separator + ".Statuses";
                StatusPaths.savePath = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + getString(R.string.gb_status_folder) + File.separator;

                Intent i = new Intent(StatusSaver_StartActivity.this, StatusSaver_MainActivity.class);

                startActivity(i);
            }
        });

        businessButton = (Button) findViewById(R.id.businessstatus);
        businessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern again, but with the business source folder and the business status
                // save folder.
                StatusPaths.sourcePath = Environment.getExternalStorageDirectory() + File.separator + "WhatsApp Business" + File.separator + "Media" + File.separator + ".Statuses";
                StatusPaths.savePath = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + getString(R.string.business_status_folder) + File.separator;

                Intent i = new Intent(StatusSaver_StartActivity.this, StatusSaver_MainActivity.class);

                startActivity(i);
            }
        });

        privacyButton = (ImageView) findViewById(R.id.privacy_policy);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StatusSaver_StartActivity.this, StatusSaver_PrivacyActivity.class);

                startActivity(i);
            }
        });

    }

}
