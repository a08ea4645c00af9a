/*
 * Shows alert windows as system overlays through WindowManager, and steers a floating panel that
 * LordetorApplication creates, hides and removes. createPanel runs only when no activity is
 * counted and unfallScoutOrPaceStarted is false. It then either shows a question dialog with a
 * five-second countdown or creates the panel at once; on a direct start it also stores an
 * expiration time and may stack GPS and power-save alerts. Each dialog view lives in a static
 * field that doubles as its "shown" marker, and the cancel handlers restore the panel only when
 * the other alert fields are null. removePanel tears all of them down, and every view is added
 * through addViewToWindowManager, which needs the overlay permission.
 */
package de.lordetor.panel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import de.lordetor.activity.MainScreen;
import de.lordetor.application.LordetorApplication;
import de.lordetor.common.BackgroundInfoHolder;
import de.lordetor.common.PropertyHelper;
import de.lordetor.plus.R;

import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses a window alert dialog.
 */
public class PanelHelper {

	/**
	 * The countdown question view; no button handler nulls it, and removePanel is the one place
	 * that sets it back to null.
	 */
	public static View backgroundAppDialog;
	public static View closeAppDialog;
	/**
	 * The enableGps, powerSave and closeApp fields are checked against each other by the button
	 * handlers, so the panel comes back only after the last of these alerts is dismissed.
	 */
	public static View enableGpsDialog;
	public static View powerSaveModeDialog;
	/**
	 * Replaced on each question dialog; CounterTask compares itself with counterTask before
	 * cancelling this timer, so an older task cannot stop a newer timer.
	 */
	public static Timer counterTimer;
	public static CounterTask counterTask;

	public static void createPanel() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
		// Runs before any getString call below, so every title and button text is looked up after
		// the application language is applied.
		LordetorApplication.getInstance().setLanguageApplication(LordetorApplication.getInstance());
		// When an activity is counted or unfallScoutOrPaceStarted is set, the method does nothing
		// at all: no dialog and no panel.
		if (BackgroundInfoHolder.getInstance().activityCounter == 0 && !BackgroundInfoHolder.getInstance().unfallScoutOrPaceStarted) {
			TelephonyManager tm = (TelephonyManager) LordetorApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			// A call counts as in progress when the line is off-hook or ringing; a null
			// TelephonyManager is treated as no call.
			boolean isCallInProgress = tm != null ? tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK || tm.getCallState() == TelephonyManager.CALL_STATE_RINGING : false;
			// The question is skipped during a call, in panel direct mode, or when the
			// "askForBackground" preference is false (default true); the else branch then creates
			// the panel at once.
			if (!isCallInProgress && !BackgroundInfoHolder.getInstance().isPanelDirectModus() && settings.getBoolean("askForBackground", true)) {
				// ask user whether call to background should be done

				final String title = LordetorApplication.getInstance().getString(R.string.appInBackgroundTitle)
						.replace("[APPNAME]", LordetorApplication.getInstance().getString(R.string.app_name));
				final String messageText = LordetorApplication.getInstance().getString(R.string.appInBackgroundMessage)
						.replace("[APPNAME]", LordetorApplication.getInstance().getString(R.string.app_name));
				final String positiveText = LordetorApplication.getInstance().getString(R.string.yes);
				final String negativeText = LordetorApplication.getInstance().getString(R.string.btnCancelText);
				final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows
				// behind it.
				params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				params.format = PixelFormat.RGBA_8888;
				// From Android O on, overlays of other apps must use TYPE_APPLICATION_OVERLAY;
				// earlier versions use TYPE_SYSTEM_ALERT.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
				} else {
					params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				}

				// Width 300dp
				params.width = (int) (300f * LordetorApplication.getInstance().getResources().getDisplayMetrics().density);
				// Height depends on the language: 290dp for en, de and pl, 320dp for ru, 220dp
				// otherwise; for example, ru at density 2.0 gives 640 px, and the int cast
				// truncates any fraction.
				if (Locale.getDefault().getLanguage().equalsIgnoreCase("en") || Locale.getDefault().getLanguage().equalsIgnoreCase("de") || Locale.getDefault().getLanguage().equalsIgnoreCase("pl")) {
					params.height = (int) (290f * LordetorApplication.getInstance().getResources().getDisplayMetrics().density);
				} else if (Locale.getDefault().getLanguage().equalsIgnoreCase("ru")) {
					params.height = (int) (320f * LordetorApplication.getInstance().getResources().getDisplayMetrics().density);
				} else {
					params.height = (int) (220f * LordetorApplication.getInstance().getResources().getDisplayMetrics().density);
				}
				params.horizontalWeight = 0.0f;
				params.verticalWeight = 0.0f;
				final WindowManager wmgr = (WindowManager) LordetorApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
				backgroundAppDialog = View.inflate(LordetorApplication.getInstance(), R.layout.lordetor_alert_dialog, null);
				// The countdown starts at 5. CounterTask creates its Handler here, so createPanel
				// must run on a thread with a Looper, and the ticks are posted back to that
				// thread.
				counterTask = new CounterTask(5, wmgr, backgroundAppDialog);
				counterTimer = new Timer();
				// The shared alert layout has a counter text that only this dialog makes visible;
				// the other alerts leave it as the layout defines it.
				TextView counterTextView = backgroundAppDialog.findViewById(R.id.counter_text);
				counterTextView.setVisibility(View.VISIBLE);
				Button okButton = backgroundAppDialog.findViewById(R.id.okButton);
				Button cancelButton = backgroundAppDialog.findViewById(R.id.cancelButton);
				TextView headerText = backgroundAppDialog.findViewById(R.id.headerText);
				TextView messageTextView = backgroundAppDialog.findViewById(R.id.messageText);
				headerText.setText(title);
				// Only this message goes through Html.fromHtml, so its string resource may carry
				// markup; the other alerts set plain text.
				messageTextView.setText(Html.fromHtml(messageText));
				okButton.setClickable(true);
				okButton.setText(positiveText);
				cancelButton.setClickable(true);
				cancelButton.setText(negativeText);
				// link listener
				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The countdown is stopped first, so a later tick cannot reach zero and
						// create the panel a second time. removeView failures are ignored, e.g.
						// when addViewToWindowManager skipped adding the view.
						counterTask.cancel();
						counterTimer.cancel();
						try {
							wmgr.removeView(backgroundAppDialog);
						} catch (Exception e) {
						}
						LordetorApplication.getInstance().createPanel();
					}
				});
				// Cancel keeps the app in front: it stops the countdown and opens MainScreen
				// instead of creating the panel.
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						counterTask.cancel();
						counterTimer.cancel();
						try {
							wmgr.removeView(backgroundAppDialog);
						} catch (Exception e) {
						}
						Intent intent = new Intent(LordetorApplication.getInstance(), MainScreen.class);
						// NEW_TASK is needed to start an activity from the application context;
						// CLEAR_TOP reuses an existing MainScreen by clearing the activities above
						// it.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						LordetorApplication.getInstance().startActivity(intent);
					}
				});
				// The view is added before the timer starts. A 0 ms delay with a 1000 ms period
				// makes the first tick show "5s" at once, and the zero tick comes about five
				// seconds later.
				addViewToWindowManager(backgroundAppDialog, wmgr, params);
				counterTimer.schedule(counterTask, 0, 1000);
			} else {
				// Without the question, the panel is created immediately; the checks below run
				// only for a direct panel start.
				LordetorApplication.getInstance().createPanel();
				if (BackgroundInfoHolder.getInstance().panelStartedDirectly) {

					// read properties from prop file
					Properties prop = PropertyHelper.getProperties(LordetorApplication.getInstance().getResources());

					// A stored value of 0 (the default) means no expiration is saved yet, so it is
					// computed and committed once and kept on later starts.
					final long appLaunch = settings.getLong("EXPIRATION_POINT_OF_TIME", 0);
					if (appLaunch == 0) {
						// Normally the property is an absolute time in milliseconds. For the beta
						// package it is treated as a duration, so a property of 1000 stores now
						// plus 1000 ms.
						long expirationPointOfTime = Long.parseLong((String) prop.get("EXPIRATION_POINT_OF_TIME"));
						String applicationPackage = (String) prop.get("APPLICATION_PACKAGE");

						if (applicationPackage.equalsIgnoreCase("de.lordetor.beta")) {
							// Beta app expires relative to the current time
							Date now = new Date();
							expirationPointOfTime = now.getTime() + Long.parseLong((String) prop.get("EXPIRATION_POINT_OF_TIME"));
						}
						// store expiration point of time in preferences
						settings.edit().putLong("EXPIRATION_POINT_OF_TIME", expirationPointOfTime).commit();
					}

					// The GPS alert is shown only when the GPS provider is disabled; both alerts
					// below can appear together, and each one hides the panel.
					LocationManager locationManager = (LocationManager) LordetorApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
					// check GPS is enabled if not so show alert
					if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						final String title = LordetorApplication.getInstance().getString(R.string.gps);
						final String messageText = LordetorApplication.getInstance().getString(R.string.disabledGPSWarningText);
						final String positiveText = LordetorApplication.getInstance().getString(R.string.yes);
						final String negativeText = LordetorApplication.getInstance().getString(R.string.no);
						showEnableGpsAlert(title, messageText, positiveText, negativeText);
					}
					// isPowerSaveMode is checked only when the PowerManager is not null;
					// showPowerSaveModeAlert also applies its own flag.
					PowerManager powerManager = (PowerManager) LordetorApplication.getInstance().getSystemService(Context.POWER_SERVICE);
					// check if PowerSaveMode is enabled, if so show alert
					if (powerManager != null && powerManager.isPowerSaveMode()) {
						final String title = LordetorApplication.getInstance().getString(R.string.powerSaveModeTitle);
						final String messageText = LordetorApplication.getInstance().getString(R.string.powerSaveModeMessageYesNo);
						final String positiveText = LordetorApplication.getInstance().getString(R.string.yes);
						final String negativeText = LordetorApplication.getInstance().getString(R.string.no);
						showPowerSaveModeAlert(title, messageText, positiveText, negativeText);
					}
				}
			}
		}
	}

	/**
	 * This is a no-op unless the panel is set to show only on warnings, in which case the
	 * application hides it.
	 */
	public static void hidePanel() {
		if (BackgroundInfoHolder.getInstance().isShowPanelInCaseOfWarningOnly()) {
			LordetorApplication.getInstance().hidePanel();
		}
	}

	/**
	 * Every dialog is removed and its field set to null, so later show calls can create fresh
	 * views; errors for views that are not attached are ignored.
	 */
	public static void removePanel() {
		LordetorApplication.getInstance().removePanel();
		if (backgroundAppDialog != null) {
			WindowManager wm = (WindowManager) LordetorApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
			try {
				wm.removeView(backgroundAppDialog);
			} catch (Exception e) {
			}
			backgroundAppDialog = null;
		}
		if (closeAppDialog != null) {
			WindowManager wm = (WindowManager) LordetorApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
			try {
				wm.removeView(closeAppDialog);
			} catch (Exception e) {
			}
			closeAppDialog = null;
		}
		if (enableGpsDialog != null) {
			WindowManager wm = (WindowManager) LordetorApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
			try {
				wm.removeView(enableGpsDialog);
			} catch (Exception e) {
			}
			enableGpsDialog = null;
		}
		if (powerSaveModeDialog != null) {
			WindowManager wmgr = (WindowManager) LordetorApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
			try {
				wmgr.removeView(powerSaveModeDialog);
			} catch (Exception e) {
			}
			powerSaveModeDialog = null;
		}
		// The task and timer are cancelled but not nulled; cancelling them again later does
		// nothing.
		if (counterTask != null) {
			counterTask.cancel();
		}
		if (counterTimer != null) {
			counterTimer.cancel();
		}
	}

	/**
	 * Shows an alert to enable GPS
	 * 
	 * @param title
	 *            the title to show
	 * @param messageText
	 *            the message text to show
	 * @param positiveText
	 *            the text of the positive button
	 * @param negativeText
	 *            the text of the negative button
	 */
	public static void showEnableGpsAlert(String title, String messageText, String positiveText, String negativeText) {
		// An existing GPS alert blocks a second one, so repeated GPS checks never stack identical
		// windows.
		if (enableGpsDialog != null) {
			return;
		}
		// The panel is hidden while the alert shows; one of the buttons brings it back only if no
		// other alert is left.
		LordetorApplication.getInstance().hidePanel();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.format = PixelFormat.RGBA_8888;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}

		// Width 300dp
		params.width = (int) (300f * LordetorApplication.getInstance().getResources().getDisplayMetrics().density);
		// Fixed size of 300 by 220 dp, unlike the language-dependent height of the question
		// dialog.
		params.height = (int) (220f * LordetorApplication.getInstance().getResources().getDisplayMetrics().density);
		params.horizontalWeight = 0.0f;
		params.verticalWeight = 0.0f;
		final WindowManager wmgr = (WindowManager) LordetorApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
		enableGpsDialog = View.inflate(LordetorApplication.getInstance(), R.layout.lordetor_alert_dialog, null);
		Button okButton = enableGpsDialog.findViewById(R.id.okButton);
		Button cancelButton = enableGpsDialog.findViewById(R.id.cancelButton);
		TextView headerText = enableGpsDialog.findViewById(R.id.headerText);
		TextView messageTextView = enableGpsDialog.findViewById(R.id.messageText);
		headerText.setText(title);
		messageTextView.setText(messageText);
		okButton.setClickable(true);
		okButton.setText(positiveText);
		cancelButton.setClickable(true);
		cancelButton.setText(negativeText);

		// link listener
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					wmgr.removeView(enableGpsDialog);
				} catch (Exception e) {
				}
				enableGpsDialog = null;
				// This is the shared rule: the panel is unhidden only when the close-app and
				// power-save alerts are gone too.
				if (closeAppDialog == null && powerSaveModeDialog == null) {
					// only show panel if no other close app or power save mode alert is shown !
					LordetorApplication.getInstance().unhidePanel();
				}
				// OK also opens the location settings screen after dismissing the alert, so the
				// user can turn GPS on there.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				LordetorApplication.getInstance().startActivity(intent);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					wmgr.removeView(enableGpsDialog);
				} catch (Exception e) {
				}
				enableGpsDialog = null;
				if (closeAppDialog == null && powerSaveModeDialog == null) {
					// only show panel if no other close app or power save mode alert is shown !
					LordetorApplication.getInstance().unhidePanel();
				}
			}
		});
		addViewToWindowManager(enableGpsDialog, wmgr, params);
	}

	/**
	 * Shows an alert to remove PowerSaveMode
	 * 
	 * @param title
	 *            the title to show
	 * @param messageText
	 *            the message text to show
	 * @param positiveText
	 *            the text of the positive button
	 * @param negativeText
	 *            the text of the negative button
	 */
	public static void showPowerSaveModeAlert(String title, String messageText, String positiveText, String negativeText) {
		LordetorApplication.getInstance().setLanguageApplication(LordetorApplication.getInstance());
		// Besides blocking a duplicate alert, the application-wide showPowerSaveModeDialog flag
		// must be true; Cancel sets it false, so no power-save alert appears while it stays false.
		if ((powerSaveModeDialog == null) && (LordetorApplication.showPowerSaveModeDialog.get())) {
			LordetorApplication.getInstance().hidePanel();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			params.format = PixelFormat.RGBA_8888;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			} else {
				params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			}

			// Width 300dp
			params.width = (int) (300f * LordetorApplication.getInstance().getResources().getDisplayMetrics().density);
			// Fixed size of 300 by 270 dp.
			params.height = (int) (270f * LordetorApplication.getInstance().getResources().getDisplayMetrics().density);
			params.horizontalWeight = 0.0f;
			params.verticalWeight = 0.0f;
			final WindowManager wmgr = (WindowManager) LordetorApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
			powerSaveModeDialog = View.inflate(LordetorApplication.getInstance(), R.layout.lordetor_alert_dialog, null);
			Button okButton = powerSaveModeDialog.findViewById(R.id.okButton);
			Button cancelButton = powerSaveModeDialog.findViewById(R.id.cancelButton);
			TextView headerText = powerSaveModeDialog.findViewById(R.id.headerText);
			TextView messageTextView = powerSaveModeDialog.findViewById(R.id.messageText);
			headerText.setText(title);
			messageTextView.setText(messageText);
			okButton.setClickable(true);
			okButton.setText(positiveText);
			cancelButton.setClickable(true);
			cancelButton.setText(negativeText);

			// link listener
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						wmgr.removeView(powerSaveModeDialog);
					} catch (Exception e) {
					}
					powerSaveModeDialog = null;
					if (enableGpsDialog == null && closeAppDialog == null) {
						// only show panel if no other close app or enable GPS alert is shown !
						LordetorApplication.getInstance().unhidePanel();
					}
					// OK opens the battery saver settings screen. It leaves the flag set, so the
					// alert can appear again on a later direct start.
					Intent intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					LordetorApplication.getInstance().startActivity(intent);
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						wmgr.removeView(powerSaveModeDialog);
					} catch (Exception e) {
					}
					powerSaveModeDialog = null;
					LordetorApplication.showPowerSaveModeDialog.set(false);
					if (enableGpsDialog == null && closeAppDialog == null) {
						// only show panel if no other close app or enable GPS alert is shown !
						LordetorApplication.getInstance().unhidePanel();
					}
				}
			});
			addViewToWindowManager(powerSaveModeDialog, wmgr, params);
		}
	}

	/**
	 * Shows an alert asking whether the app should be quit
	 * 
	 * @param title
	 *            the title to show
	 * @param messageText
	 *            the message text to show
	 * @param positiveText
	 *            the text of the positive button, or null to hide it
	 * @param negativeText
	 *            the text of the negative button, or null to hide it
	 * @param widthDP
	 *            the width of the alert in dp
	 * @param heightDP
	 *            the height of the alert in dp
	 */
	public static void showQuestionQuitAlert(String title, String messageText, String positiveText, String negativeText, int widthDP, int heightDP) {
		// Unlike the other alerts, nothing here prevents a second dialog. A new call replaces
		// closeAppDialog with a fresh view after removing the one shown.
		LordetorApplication.getInstance().hidePanel();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.format = PixelFormat.RGBA_8888;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}

		// width
		params.width = (int) ((widthDP) * LordetorApplication.getInstance().getResources().getDisplayMetrics().density);
		// height
		params.height = (int) ((heightDP) * LordetorApplication.getInstance().getResources().getDisplayMetrics().density);
		params.horizontalWeight = 0.0f;
		params.verticalWeight = 0.0f;
		final WindowManager wmgr = (WindowManager) LordetorApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
		// The old view is removed before its field is replaced; without this it would stay on
		// screen with no reference left to remove it.
		if (closeAppDialog != null) {
			try {
				wmgr.removeView(closeAppDialog);
			} catch (Exception e) {
			}
		}
		closeAppDialog = View.inflate(LordetorApplication.getInstance(), R.layout.lordetor_alert_dialog, null);
		Button okButton = closeAppDialog.findViewById(R.id.okButton);
		Button cancelButton = closeAppDialog.findViewById(R.id.cancelButton);
		TextView headerText = closeAppDialog.findViewById(R.id.headerText);
		TextView messageTextView = closeAppDialog.findViewById(R.id.messageText);
		headerText.setText(title);
		messageTextView.setText(messageText);
		// A null text hides its button with GONE; its listener is still attached below but cannot
		// be tapped.
		if (positiveText != null) {
			okButton.setClickable(true);
			okButton.setText(positiveText);
		} else {
			okButton.setVisibility(View.GONE);
		}
		if (negativeText != null) {
			cancelButton.setClickable(true);
			cancelButton.setText(negativeText);
		} else {
			cancelButton.setVisibility(View.GONE);
		}

		// link listener
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					wmgr.removeView(closeAppDialog);
				} catch (Exception e) {
				}
				closeAppDialog = null;
				// Confirming ends the app through terminateApp, so the panel is not unhidden on
				// this path.
				LordetorApplication.getInstance().terminateApp();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					wmgr.removeView(closeAppDialog);
				} catch (Exception e) {
				}
				closeAppDialog = null;
				if (enableGpsDialog == null && powerSaveModeDialog == null) {
					// only show panel if no other power save mode or enable GPS alert is shown !
					LordetorApplication.getInstance().unhidePanel();
				}
			}
		});
		addViewToWindowManager(closeAppDialog, wmgr, params);
	}

	/**
	 * The TimerTask runs on the Timer's own thread, so each tick posts its view work to
	 * viewHandler instead of touching the TextView directly.
	 */
	public static class CounterTask extends TimerTask {
		public final TextView counterText;
		public final View backgroundAppDialog;
		public final WindowManager wmgr;
		/**
		 * Seconds left to show. It is read and decremented only inside the posted runnables, all
		 * of which run on the handler's thread.
		 */
		public int reps;
		public final Handler viewHandler;

		public CounterTask(int reps, WindowManager wmgr, View backgroundAppDialog) {
			super();
			this.reps = reps;
			this.viewHandler = new Handler();
			this.wmgr = wmgr;
			this.backgroundAppDialog = backgroundAppDialog;
			this.counterText = backgroundAppDialog.findViewById(R.id.counter_text);
		}

		@Override
		public void run() {

			viewHandler.post(new Runnable() {
				@Override
				public void run() {
					// The label is set before the zero check and the decrement after it, so reps 5
					// shows 5s, 4s, 3s, 2s, 1s and 0s, and finishes on the 0s tick.
					counterText.setText(CounterTask.this.reps + "s");
					if (CounterTask.this.reps == 0) {
						CounterTask.this.cancel();
						// The shared timer is cancelled only if this task is still the current
						// one; otherwise a newer dialog's timer keeps running.
						if (counterTask == CounterTask.this && counterTimer != null) {
							counterTimer.cancel();
						}
						try {
							CounterTask.this.wmgr.removeView(backgroundAppDialog);
						} catch (Exception e) {
						}
						// At zero this creates the panel in LordetorApplication, like the OK
						// button, without going back through PanelHelper.createPanel.
						LordetorApplication.getInstance().createPanel();
					}
					CounterTask.this.reps--;
				}
			});
		}
	}

	/**
	 * Without the overlay permission nothing is shown, but callers still keep the inflated view in
	 * their static field, so the duplicate guards above treat it as shown until removePanel or a
	 * handler clears it.
	 */
	public static void addViewToWindowManager(View view, WindowManager wm, ViewGroup.LayoutParams params) {
		// The view can be added to the Window Manager only if the Permission has been granted by the user
		// Otherwise an exception would be thrown
		if (Settings.canDrawOverlays(LordetorApplication.getInstance())) {
			wm.addView(view, params);
		}
	}
}
