/*
 * Shows a static imprint page whose mail text view reacts to link taps; a button closes it.
 */
package de.lordetor.activity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import de.lordetor.plus.R;

public class ImprintScreen extends TimeredActivity {

  /**
   * Diese Methode wird durch einen Button-Click aufgerufen.
   * Der ImprintScreen wird beendet.
   */
  public void onClickFinish(View v) {
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //notwendig für ProgresBar
    this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(R.layout.imprintscreen);

    final TextView mailTV = (TextView) findViewById(R.id.imprinteMailValueTV);
    // LinkMovementMethod lets the text view act on link spans, such as a mail link, when they are
    // tapped.
    mailTV.setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    //clean up...
    unbindDrawables(findViewById(R.id.linearLayoutImprint));
  }
}
