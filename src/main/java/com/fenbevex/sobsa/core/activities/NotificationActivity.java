/*
 * Trampoline activity launched from a notification tap: if it is the only activity in its task, it
 * starts the app's launch activity in a new task, and in every case it closes itself.
 */
package com.fenbevex.sobsa.core.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTaskRoot()) {
            PackageManager pm = super.getApplicationContext().getPackageManager();
            // The launch intent can be null when the package declares no launcher activity, so
            // nothing is started in that case.
            Intent intent = pm.getLaunchIntentForPackage(super.getApplicationContext().getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        // Reached on both paths, so this activity never stays on screen.
        finish();
    }
}
