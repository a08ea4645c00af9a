/*
 * Entry screen that binds services and initialises the application on creation, then chooses one
 * of two paths on each start. On one path it shows the splash images and starts a background
 * thread that waits SPLASH_TIME seconds before launching MainScreen; a touch cuts the wait short,
 * and destruction stops the launch. On the other path it launches MainScreen at once with a
 * moveTaskToBack extra. The active and destroyed flags are shared between the UI thread and the
 * waiting thread. startedAlready and the BackgroundInfoHolder panel flags decide which path a
 * later start takes.
 */
package de.lordetor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.larvalabs.svgandroid.SVGParser;

import de.lordetor.application.LordetorApplication;
import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.common.PropertyHelper;
import de.lordetor.plus.R;

import java.lang.reflect.Method;
import java.util.Properties;

public class SplashScreen extends BaseActivity {
  /**
   * Set at the end of every onStart, so only the first start can take the splash path through the
   * panelStarted condition.
   */
  public boolean startedAlready = false;

  /**
   * Volatile because the UI thread clears it on touch or destroy while the splash thread polls it.
   */
  public volatile boolean active = true;

  /**
   * Keeps the waiting thread from launching MainScreen after this screen has been destroyed.
   */
  private volatile boolean destroyed = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LordetorApplication.getInstance().bindServices();
    LordetorApplication.getInstance().initApp();
  }

  @Override
  public void onDestroy() {
    destroyed = true;
    active = false;
    super.onDestroy();
  }

  @Override
  public void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so that getIntent returns the newest one instead of the launch
    // intent.
    setIntent(intent);
  }

  @Override
  public void onStart() {
    super.onStart();

    // && binds tighter than ||, so the splash path runs when the panel was started and this is the
    // first start, or when the panel is not in direct mode. Both panel flags are reset on that
    // path.
    if (BackgroundInfoHolder.getInstance().panelStarted &&
        !startedAlready ||
        !BackgroundInfoHolder.getInstance().isPanelDirectModus()) {

      BackgroundInfoHolder.getInstance().panelStarted = false;
      BackgroundInfoHolder.getInstance().panelStartedDirectly = false;

      setContentView(R.layout.splash);

      ImageView splash = (ImageView) findViewById(R.id.splashIV);
      ImageView splashVersion = (ImageView) findViewById(R.id.splashVersionIV);

      //Software-Layer per Reflection setzen, falls die Methode vorhanden ist.
      try {
        Method method = splash.getClass()
            .getMethod("setLayerType", new Class[]{int.class, Paint.class});
        method.invoke(splash, View.LAYER_TYPE_SOFTWARE, null);

        method = splashVersion.getClass().getMethod("setLayerType", new Class[]{int.class, Paint.class});
        method.invoke(splashVersion, View.LAYER_TYPE_SOFTWARE, null);
      } catch (Exception e) {
      }

      Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.launcher_plus, null);
      splash.setImageDrawable(drawable);

      PictureDrawable version_picture;
      Properties properties = PropertyHelper.getProperties(getApplicationContext().getResources());
      // A switch on a null String throws NullPointerException, so APPLICATION_PACKAGE must be set.
      // Unknown values fall back to the lordetor image.
      switch (properties.getProperty("APPLICATION_PACKAGE")) {
        case "de.lordetor":
          version_picture = SVGParser.getSVGFromResource(this.getResources(), R.raw.lordetor).createPictureDrawable();
          break;
        case "de.lordetor.plus":
          version_picture = SVGParser.getSVGFromResource(this.getResources(), R.raw.blitzerplus).createPictureDrawable();
          break;
        case "de.lordetor.beta":
          version_picture = SVGParser.getSVGFromResource(this.getResources(), R.raw.beta).createPictureDrawable();
          break;
        case "com.camsam":
          version_picture = SVGParser.getSVGFromResource(this.getResources(), R.raw.camsam).createPictureDrawable();
          break;
        case "com.camsam.plus":
          version_picture = SVGParser.getSVGFromResource(this.getResources(), R.raw.camsamplus).createPictureDrawable();
          break;
        default:
          version_picture = SVGParser.getSVGFromResource(this.getResources(), R.raw.lordetor).createPictureDrawable();
      }
      splashVersion.setImageDrawable(version_picture);

      // Splash-Screen für Splash-Sekunden anzeigen
      final Intent intent = new Intent(SplashScreen.this, MainScreen.class);
      // SPLASH_TIME must hold an integer number of seconds, otherwise Integer.valueOf throws. For
      // example, "3" gives 3000 ms, which the loop below covers in 30 sleeps of 100 ms.
      final int splashSeconds = Integer.valueOf(PropertyHelper.getProperties(getApplicationContext().getResources()).getProperty("SPLASH_TIME")).intValue() * 1000;

      // thread for displaying the SplashScreen
      Thread splashThread = new Thread() {
        @Override
        public void run() {
          try {
            int waited = 0;

            while (active && (waited < splashSeconds)) {
              Thread.sleep(100);

              // waited only grows while the screen is still active. After a touch clears active,
              // the loop condition fails on the next check and the finally block starts MainScreen
              // early.
              if (active) {
                waited += 100;
              }
            }
          } catch (InterruptedException e) {
            // do nothing
          } finally {
            // MainScreen starten
            if (!destroyed) {
              SplashScreen.this.startActivity(intent);
            }
          }
        }
      };

      // The finally block starts MainScreen whether the wait ends by timeout, touch or interrupt,
      // unless the screen was destroyed.
      splashThread.start();
    } else {
      // A direct start skips the splash: it marks the panel as started directly and passes
      // moveTaskToBack=true to MainScreen.
      BackgroundInfoHolder.getInstance().panelStartedDirectly = true;
      final Intent intent = new Intent(SplashScreen.this, MainScreen.class);
      //mainscreen direkt starten
      intent.putExtra("moveTaskToBack", true);
      startActivity(intent);
    }

    startedAlready = true;
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    // Only a press-down ends the wait; returning true consumes every touch event on this screen.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      active = false;
    }
    return true;
  }
}
