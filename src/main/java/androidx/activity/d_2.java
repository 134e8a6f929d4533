package androidx.activity;

import app.gesture.SuitButtonClickListener;
import app.gesture.SuitAdapter;
import app.gesture.CropClickListener;
import app.gesture.EraserClickListener;
import app.gesture.ScreenshotClickListener;
import app.gesture.StickerAdapter;
import app.gesture.ToolClickListener;

import K.M_2;
import K.f0_2;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.DecorToolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Logger;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.l_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norberel.menabsmaker.BgStickerActivity;
import com.norberel.menabsmaker.CropActivity;
import com.norberel.menabsmaker.Eraser1;
import com.norberel.menabsmaker.MainActivity;
import com.norberel.menabsmaker.ShareImage;
import com.norberel.menabsmaker.SplashActivity;
import com.norberel.menabsmaker.SuitSelectActivity;
import com.norberel.menabsmaker.imageEdit;

import e.O_2;
import e.P_2;
import e.Q_2;

import app.json.util.FileNameJoiner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;

/**
 * A single Runnable whose behaviour is picked by i. Each value of i expects a different type for
 * j, and a mismatched j throws ClassCastException when run. Every value above 27, and every
 * negative one, falls through to the default branch.
 */
public final class d_2 implements Runnable {
  public final int i;
  public final Object j;

  /**
   * The caller must pair i with a j of the type that branch casts to, because nothing checks the
   * pairing here.
   */
  public d_2(int i, Object obj) {
    this.i = i;
    this.j = obj;
  }

  /**
   * The pending value is taken and reset to NOT_SET in one step under mDataLock, so a post racing
   * with this run is either included now or sees NOT_SET again. setValue is called after the lock
   * is released.
   */
  private void b() {
    Object obj;
    synchronized (((LiveData) this.j).mDataLock) {
      obj = ((LiveData) this.j).mPendingData;
      ((LiveData) this.j).mPendingData = LiveData.NOT_SET;
    }
    ((LiveData) this.j).setValue(obj);
  }

  /**
   * Holds the read lock on c.h for the whole check, so the tables are never read while a close
   * holding the write side is in progress.
   */
  private void c() {
    Lock closeLock = ((a0.g_2) this.j).c.h.readLock();
    Set invalidatedTableIds = null;
    try {
      closeLock.lock();
      if (!((a0.g_2) this.j).a()) {
        return;
      }
      // The flag d is cleared atomically, so two queued runs for one request do only one refresh.
      // The second run returns here.
      if (!((a0.g_2) this.j).d.compareAndSet(true, false)) {
        return;
      }
      // Skipped while a transaction is open on this connection, because its changes are not final
      // yet.
      if (((f0.b_2) ((a0.g_2) this.j).c.c.b()).i.inTransaction()) {
        return;
      }
      // When c.f is set, the log is read and cleared inside its own transaction, so the read and
      // the reset in a() happen together.
      if (((a0.g_2) this.j).c.f) {
        f0.b_2 database = (f0.b_2) ((a0.g_2) this.j).c.c.b();
        database.a();
        try {
          invalidatedTableIds = a();
          database.g();
        } finally {
          database.c();
        }
      } else {
        invalidatedTableIds = a();
      }
    } catch (IllegalStateException | SQLiteException exception) {
      Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", exception);
    } finally {
      closeLock.unlock();
    }
    if (invalidatedTableIds != null && !invalidatedTableIds.isEmpty()) {
      synchronized (((a0.g_2) this.j).h) {
        k.e_2 iterator = (k.e_2) ((a0.g_2) this.j).h.iterator();
        if (iterator.hasNext()) {
          // notifying a registered observer always fails here
          ((a0.f_2) ((Map.Entry) iterator.next()).getValue()).getClass();
          throw null;
        }
      }
    }
  }

  /**
   * Collects the id in column 0 of every log row flagged as invalidated. The set is empty when no
   * table changed.
   */
  public final HashSet a() {
    HashSet<Integer> hashSet = new HashSet<>();
    Cursor cursor = ((a0.g_2) this.j).c.g(new m.c_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
    try {
      while (cursor.moveToNext())
        hashSet.add(cursor.getInt(0));
    } finally {
      cursor.close();
    }
    // f.g() runs only if at least one table was found. An empty result leaves it alone.
    if (!hashSet.isEmpty())
      ((a0.g_2) this.j).f.g();
    return hashSet;
  }

  @Override
  public final void run() {
    String className = null;
    Bitmap bitmap = null;
    File file = null;
    switch (this.i) {
      case 0:
        try {
          // Only the IllegalStateException with exactly this message is swallowed. Any other
          // message, or a null one, is rethrown.
          ComponentActivity.access$001((ComponentActivity) this.j);
        } catch (IllegalStateException illegalStateException) {
          if (!TextUtils.equals(illegalStateException.getMessage(), "Can not perform this action after onSaveInstanceState"))
            throw illegalStateException;
        }
        return;
      case 1:
        {
          Q_2 actionBar = (Q_2) this.j;
          Window.Callback callback = actionBar.b;
          boolean menuCallbackSet = actionBar.e;
          DecorToolbar decorToolbar = actionBar.a;
          // The menu callbacks are installed only on the first run, and e records that they have
          // been installed.
          if (!menuCallbackSet) {
            decorToolbar.setMenuCallbacks(new O_2(actionBar), new P_2(0, actionBar));
            actionBar.e = true;
          }
          Menu menu = decorToolbar.getMenu();
          MenuBuilder menuBuilder;
          if (menu instanceof MenuBuilder) {
            menuBuilder = (MenuBuilder) menu;
          } else {
            menuBuilder = null;
          }
          // Item-change dispatch is paused, so clearing and refilling the menu causes one update
          // instead of one per item.
          if (menuBuilder != null)
            menuBuilder.stopDispatchingItemsChanged();
          try {
            menu.clear();
            // If either the create callback or the prepare callback returns false, the menu is
            // cleared, so a half-built menu is never shown.
            if (!callback.onCreatePanelMenu(0, menu) ||
              !callback.onPreparePanel(0, null, menu))
              menu.clear();
          } finally {
            // Dispatch is restarted in finally, so a throwing callback cannot leave the menu
            // frozen.
            if (menuBuilder != null)
              menuBuilder.startDispatchingItemsChanged();
          }
          return;
        }
      case 2:
        {
          f.i_2 drawable = (f.i_2) this.j;
          drawable.a(true);
          drawable.invalidateSelf();
          return;
        }
      case 3:
        {
          N.h_2 autoScroll = (N.h_2) this.j;
          if (autoScroll.w) {
            // On the first run after u is set, the scroller clock restarts. g = -1 means no stop
            // has been requested, f is the last delta time, and h is reset to 0.5.
            if (autoScroll.u) {
              autoScroll.u = false;
              N.a_2 scroller = autoScroll.i;
              long startTime = scroller.e = AnimationUtils.currentAnimationTimeMillis();
              scroller.g = -1L;
              scroller.f = startTime;
              scroller.h = 0.5F;
            }
            N.a_2 scroller = autoScroll.i;
            // Scrolling ends once a stop time g has passed by more than i ms, or once f() reports
            // that no further scroll is possible.
            if (scroller.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i || !autoScroll.f()) {
              autoScroll.w = false;
            } else {
              // While v is set, one synthetic event at (0, 0) goes to the target view before
              // scrolling continues, and v is cleared so it is sent only once.
              if (autoScroll.v) {
                autoScroll.v = false;
                long l = SystemClock.uptimeMillis();
                MotionEvent motionEvent = MotionEvent.obtain(l, l, 3, 0.0F, 0.0F, 0);
                autoScroll.k.onTouchEvent(motionEvent);
                motionEvent.recycle();
              }
              // f is 0 only when the clock has never been started, so the delta below would be
              // meaningless.
              if (scroller.f == 0L) {
                throw new RuntimeException("Cannot compute scroll delta before calling start()");
              }
              long currentTime = AnimationUtils.currentAnimationTimeMillis();
              float value = scroller.a(currentTime);
              long elapsed = currentTime - scroller.f;
              scroller.f = currentTime;
              // 4v − 4v² peaks at 1 when v = 0.5 and is 0 when v is 0 or 1. For example, 16 ms
              // elapsed at v = 0.5 with d = 2 gives a delta of 32. Reading f and then updating it
              // makes each run measure only its own elapsed time.
              int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * scroller.d);
              N.i_2.b(autoScroll.y, delta);
              View view = autoScroll.k;
              WeakHashMap viewMap = f0_2.a;
              // This runnable is handed on with the view, so the loop continues until w is cleared
              // above.
              M_2.m(view, this);
            }
          }
          return;
        }
      case 4:
        ((Q.e_2) this.j).n(0);
        return;
      case 5:
        b();
        return;
      case 6:
        // ON_PAUSE is sent only when no activity is resumed.
        if (((ProcessLifecycleOwner) this.j).mResumedCounter == 0) {
          ((ProcessLifecycleOwner) this.j).mPauseSent = true;
          ((ProcessLifecycleOwner) this.j).mRegistry.e(androidx.lifecycle.m_2.ON_PAUSE);
        }
        // ON_STOP also requires mPauseSent, so a stop is never dispatched ahead of its pause.
        if (((ProcessLifecycleOwner) this.j).mStartedCounter == 0 && ((ProcessLifecycleOwner) this.j).mPauseSent) {
          ((ProcessLifecycleOwner) this.j).mRegistry.e(androidx.lifecycle.m_2.ON_STOP);
          ((ProcessLifecycleOwner) this.j).mStopSent = true;
        }
        return;
      case 7:
        c();
        return;
      case 8:
        ((ViewPager) this.j).setScrollState(0);
        ((ViewPager) this.j).populate();
        return;
      case 9:
        {
          ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.j;
          // Only a String value is used. A missing value or a value of another type leaves
          // className null, which is handled as empty below.
          Object object = worker.getInputData().a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
          if (object instanceof String)
            className = (String) object;
          androidx.work.k_2 failure;
          if (TextUtils.isEmpty(className)) {
            Logger.get().error(ConstraintTrackingWorker.TAG, "No worker to delegate to.");
            failure = new androidx.work.k_2();
          } else {
            // A factory that returns no worker ends in the same failure as an empty name.
            if ((worker.mDelegate = worker.getWorkerFactory().a(worker.getApplicationContext(), className, worker.mWorkerParameters)) != null) {
              u0.j_2 workSpec = m0.k_2.q(worker.getApplicationContext()).l.n().h(worker.getId().toString());
              // Without a stored spec for this id, the work fails at once without checking
              // constraints.
              if (workSpec == null) {
                androidx.work.k_2 noSpecFailure = new androidx.work.k_2();
                worker.mFuture.j(noSpecFailure);
                return;
              }
              q0.c_2 constraintsTracker = new q0.c_2(worker.getApplicationContext(), worker.getTaskExecutor(), worker);
              constraintsTracker.c((Collection) Collections.singletonList(workSpec));
              // Constraints are checked only for this work id, from the single spec just loaded.
              if (constraintsTracker.a(worker.getId().toString())) {
                Logger.get().debug(ConstraintTrackingWorker.TAG, FileNameJoiner.join("Constraints met for delegate ", className));
                try {
                  x1.a_2 listenableFuture = worker.mDelegate.startWork();
                  m.a_2 workerCallback = new m.a_2(worker, 9, listenableFuture);
                  Executor executor = worker.getBackgroundExecutor();
                  ((w0.h_2) listenableFuture).b(workerCallback, executor);
                  return;
                } catch (Throwable throwable) {
                  Logger logger = Logger.get();
                  String tag = ConstraintTrackingWorker.TAG;
                  logger.debug(tag, FileNameJoiner.joinAll("Delegated worker ", className, " threw exception in startWork."), throwable);
                  // If startWork throws, the choice between retry and failure depends on whether
                  // constraints became unmet meanwhile. That flag is read under mLock.
                  synchronized (worker.mLock) {
                    if (worker.mAreConstraintsUnmet) {
                      Logger.get().debug(tag, "Constraints were unmet, Retrying.");
                      l_2 retry = new l_2();
                      worker.mFuture.j(retry);
                    } else {
                      androidx.work.k_2 startFailure = new androidx.work.k_2();
                      worker.mFuture.j(startFailure);
                    }
                    return;
                  }
                }
              }
              // Constraints that are not met always request a retry, never a failure.
              Logger.get().debug(ConstraintTrackingWorker.TAG, FileNameJoiner.joinAll("Constraints not met for delegate ", className, ". Requesting retry."));
              l_2 retry = new l_2();
              worker.mFuture.j(retry);
              return;
            }
            Logger.get().debug(ConstraintTrackingWorker.TAG, "No worker to delegate to.");
            failure = new androidx.work.k_2();
          }
          worker.mFuture.j(failure);
          return;
        }
      case 10:
        {
          S0.f_2 client = (S0.f_2) this.j;
          long lastUsedTime = S0.f_2.b(client.a).getLong("app_set_id_last_used_time", -1L);
          long expiryTime;
          // -1 means no last-used time was ever stored, and such an ID never expires.
          if (lastUsedTime != -1L) {
            // The expiry is the last-used time plus 33696000000 ms, which is 390 days.
            expiryTime = lastUsedTime + 33696000000L;
          } else {
            expiryTime = -1L;
          }
          if (expiryTime != -1L && System.currentTimeMillis() > expiryTime) {
            Context context = client.a;
            // commit() writes synchronously. If it fails, the failure is only logged, and the
            // last-used time is still removed below.
            if (!S0.f_2.b(context).edit().remove("app_set_id").commit()) {
              String packageName = String.valueOf(context.getPackageName());
              Log.e("AppSet",
                  packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName)
                  : new String("Failed to clear app set ID generated for App "));
            }
            if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time")
                .commit()) {
              String packageName = String.valueOf(context.getPackageName());
              Log.e("AppSet",
                  packageName.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName)
                  : new String("Failed to clear app set ID last used time for App "));
            }
          }
          return;
        }
      case 11:
        {
          J0.j_2 settleTracker = (J0.j_2) this.j;
          // b is cleared first, so a later settle request can schedule this runnable again.
          settleTracker.b = false;
          Q.e_2 viewDragHelper = ((BottomSheetBehavior) settleTracker.a).viewDragHelper;
          // While the drag helper is still settling, the tracker is re-run for the same target
          // state c.
          if (viewDragHelper != null && viewDragHelper.f()) {
            settleTracker.b(settleTracker.c);
          } else {
            BottomSheetBehavior sheet = (BottomSheetBehavior) settleTracker.a;
            // Only a sheet still in state 2 is moved to c. Any other state set meanwhile is kept.
            if (sheet.state == 2) {
              sheet.setStateInternal(settleTracker.c);
            }
          }
          return;
        }
      case 12:
        ((InputMethodManager) ((View) this.j).getContext().getSystemService("input_method")).showSoftInput((View) this.j, 1);
        return;
      case 13:
        {
          BgStickerActivity activity = (BgStickerActivity) this.j;
          // A new adapter replaces any earlier one, and the list is scrolled back to position 0.
          StickerAdapter stickerAdapter = activity.pendingAdHolder = new StickerAdapter(activity, activity);
          activity.effectRecycler.setAdapter(stickerAdapter);
          activity.pendingAdHolder.notifyDataSetChanged();
          activity.effectRecycler.h0(0);
          return;
        }
      case 14:
        {
          ScreenshotClickListener listener = (ScreenshotClickListener) this.j;
          BgStickerActivity activity = listener.target;
          try {
            View view = (RelativeLayout) activity.findViewById(2131231375);
            // The background is cleared before drawing, so the capture holds only the view's
            // content.
            view.setBackgroundColor(0);
            // The bitmap takes the view's measured size. If it cannot be created or drawn, the
            // error is logged and bitmap stays null, which skips saving.
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
          } catch (Exception exception) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + exception.getMessage());
          }
          if (bitmap != null && !bitmap.isRecycled()) {
            // The random part is 0–999, so two saves can produce the same name.
            String fileName = FileNameJoiner.joinNumbered("absmaker", new Random().nextInt(1000), ".png");
            try {
              // From API 29, the image is written through MediaStore under Pictures/MenAbsMaker.
              // eraseUri takes the insert result even when that result is null.
              if (Build.VERSION.SDK_INT >= 29) {
                ContentResolver contentResolver = activity.getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", fileName);
                contentValues.put("mime_type", "image/png");
                contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + "MenAbsMaker");
                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                activity.eraseUri = uri;
                if (uri != null) {
                  OutputStream outputStream = contentResolver.openOutputStream(uri);
                  bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                  if (outputStream != null)
                    outputStream.close();
                }
              } else {
                // Before API 29, the file is written directly to external storage, registered by
                // its path, and shared through the FileProvider authority.
                File file1 = new File(Environment.getExternalStorageDirectory(), "MenAbsMaker");
                if (!file1.exists())
                  file1.mkdirs();
                File file2 = new File(file1, fileName);
                FileOutputStream outputStream = new FileOutputStream(file2);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
                ContentValues contentValues = new ContentValues();
                contentValues.put("title", fileName);
                contentValues.put("mime_type", "image/png");
                contentValues.put("_data", file2.getAbsolutePath());
                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                activity.eraseUri = FileProvider.getUriForFile(activity, "com.norberel.menabsmaker.fileprovider", file2);
              }
            } catch (Exception exception) {
              exception.printStackTrace();
            }
          }
          System.out.println("biitmapppsp " + listener.target.eraseUri + "  bitmap  " + bitmap);
          // The share screen opens only while the app is in the foreground. The dialog is
          // dismissed and the button tint reset either way.
          if (!listener.target.isAppInBackground(listener.target)) {
            Intent intent = new Intent(listener.target, ShareImage.class);
            intent.putExtra("imageToShare-uri", listener.target.eraseUri.toString());
            listener.target.startActivity(intent);
          }
          listener.target.progressDialog.dismiss();
          listener.target.sixpackButton.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
          return;
        }
      case 15:
        {
          CropClickListener listener = (CropClickListener) this.j;
          listener.target.undoButton.setColorFilter(listener.target.getResources().getColor(2131034759));
          listener.target.infoText.setTextColor(listener.target.getResources().getColor(2131034759));
          return;
        }
      case 16:
        {
          CropClickListener listener = (CropClickListener) this.j;
          listener.target.redoButton.setColorFilter(listener.target.getResources().getColor(2131034759));
          listener.target.statusText.setTextColor(listener.target.getResources().getColor(2131034759));
          return;
        }
      case 17:
        {
          CropClickListener listener = (CropClickListener) this.j;
          Context context = listener.target;
          boolean inBackground = false;
          try {
            // Only the top task is asked for. The app counts as in the background when that task's
            // top activity belongs to another package.
            List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
            if (!runningTasks.isEmpty()
                && !runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
              inBackground = true;
            }
          } catch (Exception exception) {
            // if the task lookup fails, the app is treated as being in the foreground
          }
          // In the background, the dialog is only dismissed. The crop result is passed on, and
          // this screen finished, only in the foreground.
          if (inBackground) {
            listener.target.progressDialog.dismiss();
          } else {
            Intent intent = new Intent(listener.target, SuitSelectActivity.class);
            intent.putExtra("crop_Uri", listener.target.outputUri.toString());
            listener.target.startActivity(intent);
            listener.target.cropFrame.setVisibility(4);
            listener.target.progressAnimation.reset();
            listener.target.progressAnimation.cancel();
            listener.target.progressDialog.dismiss();
            listener.target.finish();
          }
          return;
        }
      case 18:
        {
          EraserClickListener listener = (EraserClickListener) this.j;
          listener.target.brushButton.setColorFilter(listener.target.getResources().getColor(2131034758));
          listener.target.brushLabel.setTextColor(listener.target.getResources().getColor(2131034759));
          return;
        }
      case 19:
        {
          EraserClickListener listener = (EraserClickListener) this.j;
          listener.target.eraserButton.setColorFilter(listener.target.getResources().getColor(2131034758));
          listener.target.eraserLabel.setTextColor(listener.target.getResources().getColor(2131034759));
          return;
        }
      case 20:
        {
          EraserClickListener listener = (EraserClickListener) this.j;
          Eraser1 activity = listener.target;
          View view = activity.findViewById(2131231222);
          // A fully transparent background is set for the capture, and the drawable is restored
          // right after.
          view.setBackgroundColor(Color.parseColor("#00FFFFFF"));
          view.setDrawingCacheEnabled(true);
          // The cache is copied before the drawing cache is switched off, so the copy outlives the
          // cache.
          activity.maskBitmap = Bitmap.createBitmap(view.getDrawingCache());
          view.setDrawingCacheEnabled(false);
          activity.resultBitmap = Bitmap.createBitmap(activity.maskBitmap.getWidth(), activity.maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
          view.draw(new Canvas(activity.resultBitmap));
          view.setBackgroundResource(2131166331);
          activity.overlayBitmap = activity.resultBitmap;
          bitmap = listener.target.overlayBitmap;
          if (bitmap != null && !bitmap.isRecycled()) {
            try {
              File file1 = new File(listener.target.getCacheDir(), "temp");
              if (!file1.exists())
                file1.mkdirs();
              // A millisecond timestamp in the cache's temp folder keeps the names of repeated
              // saves apart.
              File file2 = new File(file1, "temp_" + System.currentTimeMillis() + ".png");
              FileOutputStream fileOutputStream = new FileOutputStream(file2);
              bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
              fileOutputStream.close();
              file = file2;
            } catch (IOException iOException) {
              iOException.printStackTrace();
            }
          }
          // If writing fails, file stays null and imageUri keeps its earlier value.
          if (file != null)
            listener.target.imageUri = FileProvider.getUriForFile(listener.target, "com.norberel.menabsmaker.fileprovider", file);
          System.out.println("zzzzzzzzzz Eraser1 Send SuitEdit image" + listener.target.overlayBitmap.getWidth() + " "
              + listener.target.overlayBitmap.getHeight());
          // Either way the dialog is dismissed and the shape button reset. The next screen opens
          // only in the foreground.
          if (listener.target.isAppInBackground(listener.target)) {
            listener.target.shapeButton.setColorFilter(listener.target.getResources().getColor(2131034758));
            listener.target.shapeLabel.setTextColor(listener.target.getResources().getColor(2131034759));
            listener.target.progressDialog.dismiss();
          } else {
            Intent intent = new Intent(listener.target, BgStickerActivity.class);
            intent.putExtra("erase_Uri", listener.target.imageUri.toString());
            listener.target.startActivity(intent);
            listener.target.progressDialog.dismiss();
            listener.target.shapeButton.setColorFilter(listener.target.getResources().getColor(2131034758));
            listener.target.shapeLabel.setTextColor(listener.target.getResources().getColor(2131034759));
          }
          return;
        }
      case 21:
        {
          SplashActivity activity = (SplashActivity) this.j;
          // Nothing happens unless the splash is still resumed when this fires.
          if (activity.isResumed) {
            boolean inBackground = false;
            try {
              List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) activity.getSystemService("activity")).getRunningTasks(1);
              if (!runningTasks.isEmpty()
                  && !runningTasks.get(0).topActivity.getPackageName().equals(activity.getPackageName())) {
                inBackground = true;
              }
            } catch (Exception exception) {
              // if the task lookup fails, the app is treated as being in the foreground
            }
            // isResumed is cleared after the launch, so a second run of this runnable does not
            // open MainActivity again. In the background, the splash stays and isResumed remains
            // set.
            if (!inBackground) {
              Intent intent = new Intent(activity, MainActivity.class);
              intent.addFlags(131072);
              intent.addFlags(536870912);
              activity.startActivity(intent);
              activity.isResumed = false;
              activity.finish();
            }
            System.out.println("^^^^^^@@@@@   onCreate after calling handler " + activity.isResumed);
          }
          return;
        }
      case 22:
        {
          SuitButtonClickListener listener = (SuitButtonClickListener) this.j;
          // Both the background and the filter colour have alpha 0, so the button's highlight is
          // removed.
          listener.target.shareButton.setBackgroundColor(0);
          listener.target.shareButton.setColorFilter(Color.parseColor("#00ffffff"));
          return;
        }
      case 23:
        {
          SuitButtonClickListener listener = (SuitButtonClickListener) this.j;
          listener.target.menuButton.setBackgroundColor(0);
          listener.target.menuButton.setColorFilter(Color.parseColor("#00ffffff"));
          return;
        }
      case 24:
        {
          SuitButtonClickListener listener = (SuitButtonClickListener) this.j;
          SuitSelectActivity activity = listener.target;
          try {
            View view = (RelativeLayout) activity.findViewById(2131231574);
            view.setBackgroundColor(0);
            // Same capture as the screenshot branch, but the image goes to the cache folder and is
            // handed on by a FileProvider URI.
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
          } catch (Exception exception) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + exception.getMessage());
          }
          if (bitmap != null && !bitmap.isRecycled()) {
            try {
              File file1 = new File(activity.getCacheDir(), "temp");
              if (!file1.exists())
                file1.mkdirs();
              File file2 = new File(file1, "temp_" + System.currentTimeMillis() + ".png");
              FileOutputStream fileOutputStream = new FileOutputStream(file2);
              bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
              fileOutputStream.close();
              file = file2;
            } catch (IOException iOException) {
              iOException.printStackTrace();
            }
          }
          if (file != null)
            listener.target.imageUri = FileProvider.getUriForFile(listener.target, "com.norberel.menabsmaker.fileprovider", file);
          // suitPosition is passed along with the image, so the next screen keeps the chosen suit.
          if (!listener.target.isAppInBackground(listener.target)) {
            Intent intent = new Intent(listener.target, Eraser1.class);
            intent.putExtra("zoom", listener.target.imageUri.toString());
            intent.putExtra("suit_pos", listener.target.suitPosition);
            listener.target.startActivity(intent);
          }
          listener.target.progressDialog.dismiss();
          listener.target.saveButton.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
          return;
        }
      case 25:
        {
          SuitSelectActivity activity = (SuitSelectActivity) this.j;
          // The adapter is rebuilt from the current suitSize and imageFolder, then the list
          // returns to the top.
          SuitAdapter suitAdapter = activity.adapter = new SuitAdapter(activity, activity, activity.suitSize, activity.imageFolder);
          activity.recyclerView.setAdapter(suitAdapter);
          activity.adapter.notifyDataSetChanged();
          activity.recyclerView.h0(0);
          return;
        }
      case 26:
        {
          ToolClickListener listener = (ToolClickListener) this.j;
          FileNameJoiner.tintButton(listener.target, 2131034759, listener.target.gridButton);
          FileNameJoiner.tintLabel(listener.target, 2131034759, listener.target.gridLabel);
          return;
        }
      case 27:
        {
          ToolClickListener listener = (ToolClickListener) this.j;
          FileNameJoiner.tintButton(listener.target, 2131034759, listener.target.optionButton);
          FileNameJoiner.tintLabel(listener.target, 2131034759, listener.target.optionLabel);
          return;
        }
      default:
        {
          ToolClickListener listener = (ToolClickListener) this.j;
          FileNameJoiner.tintButton(listener.target, 2131034759, listener.target.extraButton);
          FileNameJoiner.tintLabel(listener.target, 2131034759, listener.target.extraLabel);
          return;
        }
    }
  }

  /**
   * Always builds the task for branch 10, the app set ID expiry check.
   */
  public d_2(S0.f_2 client) {
    this.i = 10;
    this.j = client;
  }
}
