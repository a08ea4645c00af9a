package de.lordetor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import de.lordetor.plus.R;

/**
 * The result is RESULT_OK only after confirming. Back and decline both return RESULT_CANCELED, so
 * the caller cannot tell these two apart.
 */
public class DisclaimerScreenActivity extends BaseActivity {

  /**
   * Diese Methode wird durch einen Button-Click aufgerufen.
   * Sie schließt den DisclaimerScreen ohne Bestätigung.
   */
  public void onClickBack(View v) {
    setResult(RESULT_CANCELED, new Intent());
    finish();
  }

  /**
   * Diese Methode wird durch einen Button-Click aufgerufen.
   * Der Disclaimer wurde nicht bestätigt.
   */
  public void onClickNotConfirmDisclaimer(View v) {
    setResult(RESULT_CANCELED, new Intent());
    finish();
  }

  /**
   * Diese Methode wird durch einen Button-Click aufgerufen.
   * Sie merkt sich, dass der DisclaimerScreen gelesen wurde.
   */
  public void onClickConfirmDisclaimer(View v) {
    //merkt sich, dass der Disclaimer gelesen wurde.
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("disclaimerShown", true);
    // commit writes synchronously, so the "disclaimerShown" flag is stored before the result goes
    // back to the caller.
    editor.commit();

    setResult(RESULT_OK, new Intent());
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Both branches load the same layout, so the orientation does not change anything here.
    if (isLandscape()) {
      setContentView(R.layout.disclaimerscreen);
    } else {
      setContentView(R.layout.disclaimerscreen);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    //clean up...
    unbindDrawables(findViewById(R.id.disclaimerScreenLayout));
  }
}
