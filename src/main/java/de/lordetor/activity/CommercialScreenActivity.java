/*
 * Shows a promotional screen for the paid edition. onCreate loads the application properties and
 * fills six text views from string resources, with the app name put in. onClickBack just closes
 * the screen. onClickBuy reads store links from the loaded properties and picks the German or
 * English link through isGermanLanguage. When no app can handle the first link, it falls back to a
 * web link.
 */
package de.lordetor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.lordetor.common.PropertyHelper;
import de.lordetor.plus.R;

import java.util.Properties;

public class CommercialScreenActivity extends BaseActivity {

  /**
   * Null until onCreate loads it; onClickBuy dereferences it, so buy clicks rely on onCreate
   * having run first.
   */
  public Properties properties;

  /**
   * Diese Methode wird durch einen Button-Click aufgerufen und schließt
   * den CommercialScreen.
   */
  public void onClickBack(View v) {
    finish();
  }

  /**
   * Diese Methode wird durch einen Button-Click aufgerufen.
   * Sie führt den User auf die entsprechende Google-Play Webseite.
   */
  public void onClickBuy(View v) {
    // The first attempt uses the *_INTENT_* property link. If no installed activity handles that
    // view intent, startActivity throws ActivityNotFoundException, and the same language choice is
    // repeated with the *_HTTP_* link, which a browser can open. A German language picks the _DE
    // key; anything else picks the _EN key.
    try {
      //gehe zum Market
      Intent openMarket = new Intent(Intent.ACTION_VIEW);
      if (this.isGermanLanguage()) {
        openMarket.setData(Uri.parse(properties.getProperty("MARKET_LINK_GOOGLE_INTENT_DE")));
      } else {
        openMarket.setData(Uri.parse(properties.getProperty("MARKET_LINK_GOOGLE_INTENT_EN")));
      }
      startActivity(openMarket);
    } catch (ActivityNotFoundException anfe) {
      //der Market ist nicht auf diesem Gerät vorhanden, gehe über Browser
      Intent openMarket = new Intent(Intent.ACTION_VIEW);
      if (this.isGermanLanguage()) {
        openMarket.setData(Uri.parse(properties.getProperty("MARKET_LINK_GOOGLE_HTTP_DE")));
      } else {
        openMarket.setData(Uri.parse(properties.getProperty("MARKET_LINK_GOOGLE_HTTP_EN")));
      }
      startActivity(openMarket);
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.commercialscreen);

    //Applications-Properties holen
    properties = PropertyHelper.getProperties(getApplicationContext().getResources());

    // Each of the six blocks below takes one string resource and replaces every occurrence of the
    // literal token [APPNAME] with app_name. For example, "Welcome to [APPNAME]" with app_name "X"
    // becomes "Welcome to X". A resource without the token is shown unchanged.
    String appNameString = getString(R.string.app_name);
    TextView commercialHeader = (TextView) findViewById(R.id.commercialHeaderTV);
    String commercialHeaderString = getString(R.string.commercial);
    commercialHeaderString = commercialHeaderString.replace("[APPNAME]", appNameString);
    commercialHeader.setText(commercialHeaderString);

    TextView commercialBuy = (TextView) findViewById(R.id.buyItAndBecomePartOfItTV);
    String commercialBuyString = getString(R.string.buyItAndBecomePartOfIt);
    commercialBuyString = commercialBuyString.replace("[APPNAME]", appNameString);
    commercialBuy.setText(commercialBuyString);

    TextView commercialDescriptionUpper = (TextView) findViewById(R.id.commercialText1TV);
    String commercialDescriptionUpperString = getString(R.string.lordetorDePlus);
    commercialDescriptionUpperString = commercialDescriptionUpperString.replace("[APPNAME]", appNameString);
    commercialDescriptionUpper.setText(commercialDescriptionUpperString);

    TextView commercialDescriptionUpper2 = (TextView) findViewById(R.id.commercialText2TV);
    String commercialDescriptionUpper2String = getString(R.string.commercialText1);
    commercialDescriptionUpper2String = commercialDescriptionUpper2String.replace("[APPNAME]", appNameString);
    commercialDescriptionUpper2.setText(commercialDescriptionUpper2String);

    TextView commercialDescriptionLower1 = (TextView) findViewById(R.id.commercialText3TV);
    String commercialDescriptionLowerString = getString(R.string.commercialTextHighlights);
    commercialDescriptionLowerString = commercialDescriptionLowerString.replace("[APPNAME]", appNameString);
    commercialDescriptionLower1.setText(commercialDescriptionLowerString);

    TextView commercialDescriptionLower2 = (TextView) findViewById(R.id.commercialText4TV);
    String commercialDescriptionLower2String = getString(R.string.commercialText2);
    commercialDescriptionLower2String = commercialDescriptionLower2String.replace("[APPNAME]", appNameString);
    commercialDescriptionLower2.setText(commercialDescriptionLower2String);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    //clean up...
    unbindDrawables(findViewById(R.id.commercialLayout));
  }
}
