/*
 * Closes the activity with RESULT_CANCELED once a configured number of seconds passes without a
 * click. onCreate, onRestart and onClickScreen each schedule a CloseTimeTask on a new Timer, while
 * onPause and onDestroy cancel it and drop it. The task runs on the Timer thread and posts the
 * close to viewHandler.
 */
package de.lordetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import de.lordetor.common.PropertyHelper;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public abstract class TimeredActivity extends BaseActivity
{
	public Timer timerClose;
	public Properties properties;
	/**
	 * Built with the activity, so its posts run on that thread's Looper, away from the Timer
	 * thread.
	 */
	public final Handler viewHandler = new Handler();


    public class CloseTimeTask extends TimerTask
    {

        @Override
        public void run()
        {
            viewHandler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    TimeredActivity.this.setResult(RESULT_CANCELED);
                    TimeredActivity.this.finish();
                }
            });
        }
    }

    // restarts the automatic close timer on every click
    public void onClickScreen(View v)
    {
        // A cancelled Timer takes no new tasks, so the old one is cancelled, which ends its
        // pending close, and then replaced.
        if (timerClose != null)
            timerClose.cancel();

        timerClose = new Timer();
        // The value is a String of seconds: "30" gives 30 * 1000 = 30000 ms, counted from this
        // click.
        timerClose.schedule(new CloseTimeTask(), Long.valueOf((String) properties.get("AUTOMATIC_CLOSE_OF_ACTIVITY_IN_SECONDS")) * 1000L);
    }


    /*
     * (non-Javadoc)
     * @see
     * android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        properties = PropertyHelper.getProperties(getResources());
        timerClose = new Timer();
        timerClose.schedule(new CloseTimeTask(), Long.valueOf((String) properties.get("AUTOMATIC_CLOSE_OF_ACTIVITY_IN_SECONDS")) * 1000L);
    }


	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		if (timerClose != null)
		{
			timerClose.cancel();
			timerClose = null;
		}
		super.onDestroy();
	}


	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Activity#onPause()
	 */
	public void onPause()
	{
		// After a pause nothing is scheduled until onRestart or a click schedules a new timer.
		if (timerClose != null)
		{
			timerClose.cancel();
			timerClose = null;
		}
		super.onPause();
	}


	/*
	 * (non-Javadoc)
	 * @see
	 * android.app.Activity#onRestart()
	 */
	public void onRestart()
	{
		super.onRestart();

		if (timerClose != null)
			timerClose.cancel();

		timerClose = new Timer();
		timerClose.schedule(new CloseTimeTask(), Long.valueOf((String) properties.get("AUTOMATIC_CLOSE_OF_ACTIVITY_IN_SECONDS")) * 1000L);
	}
}
