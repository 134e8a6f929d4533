/*
 * Shows a full-screen splash, then after a 4000 ms delay posted on a Handler opens MainActivity
 * and finishes. isResumed gates openMainScreen, so a delay that fires while the activity is paused
 * does nothing. onPause clears pending messages and onResume posts the delay again. A launcher
 * MAIN start on top of an existing task finishes this activity at once.
 */
package com.norberel.menabsmaker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import app.base.ActivityHost;

public class SplashActivity extends ActivityHost {


    public boolean isResumed = true;
    public Handler handler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Not being the task root means this activity was started on top of an existing task.
        // Returning here leaves handler null, and the null checks in onPause and onResume cover
        // that case.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }
        handler = new Handler();
        System.out.println("^^^^^^@@@@@   onCreate before intent" + isResumed);
        handler.postDelayed(this::openMainScreen, 4000);
    }

    public void openMainScreen() {
        if (isResumed) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }


    @Override
    public final void onRestart() {
        super.onRestart();
        System.out.println("^^^^^^@@@@@   onRestart is handler "+ isResumed);
        // onResume, which follows, removes this post and posts a new one.
        handler.postDelayed(this::openMainScreen, 4000);
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
        if (handler != null)
            handler.removeMessages(0);

        System.out.println("^^^^^^@@@@@   onPause " + isResumed);
    }

    @Override
    public final void onResume() {
        isResumed = true;
        // onPause removed the pending open, so each resume starts the 4000 ms wait again; the
        // wait that onCreate or onRestart posted is replaced, not doubled.
        if (handler != null) {
            handler.removeMessages(0);
            handler.postDelayed(this::openMainScreen, 4000);
        }
        System.out.println("^^^^^^@@@@@   onResume  " + isResumed);
        super.onResume();
    }
}
