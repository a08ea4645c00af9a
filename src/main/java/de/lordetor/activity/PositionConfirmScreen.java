package de.lordetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import de.lordetor.application.LordetorApplication;
import de.lordetor.plus.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * zeigt kurz eine Positionsbestätigung an...
 * Danach verschwindet dieser Screen wieder von selber: Autodismiss
 */
public class PositionConfirmScreen extends Activity {
  /**
   * The timer fires on its own thread, so finish is posted through viewHandler instead of being
   * called directly.
   */
  public class CloseTimerTask extends TimerTask {
    @Override
    public void run() {
      viewHandler.post(new Runnable() {
        public void run() {
          finish();
        }
      });
    }
  }

  ////////////////////////////
  // STATIC
  ////////////////////////////
  public static Handler viewHandler = new Handler();
  /**
   * The timer is static, so a second screen replaces the first one's timer. onDestroy of each
   * screen cancels the timer that screen created.
   */
  public static Timer closeTimer;
  private Timer ownTimer;

  ////////////////////////////
  //  OVERRIDES
  ////////////////////////////
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getWindow() != null) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    // This must come before setContentView, or Android throws an exception.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    LordetorApplication.getInstance().setLanguageApplication(this);
    setContentView(R.layout.positionconfirmscreen);

    //Screen nach 2 Sekunden automatisch schließen
    ownTimer = new Timer();
    PositionConfirmScreen.closeTimer = ownTimer;
    // The screen closes after 2000 ms. Cancelling in onDestroy stops the task if the screen is
    // gone earlier.
    ownTimer.schedule(new CloseTimerTask(), 2000);
  }

  @Override
  public void onDestroy() {
    if (ownTimer != null) {
      ownTimer.cancel();
      if (PositionConfirmScreen.closeTimer == ownTimer) {
        PositionConfirmScreen.closeTimer = null;
      }
      ownTimer = null;
    }

    super.onDestroy();
  }
}
