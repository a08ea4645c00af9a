/*
 * Builds the extras menu each time the screen resumes. It inflates one clickable row per extra
 * from the loaded JSON config, then shows or hides the buy row for the paid edition. Seen-state is
 * kept in the default shared preferences under keys that end with the app version, so badges come
 * back after a version change. The first time a row or the buy button is opened in a version, its
 * key is set and the global badge count in ViewElementsHolder drops by one. Extra rows open their
 * URL in WebViewActivity only when the network is reachable; otherwise an alert is shown.
 */
package de.lordetor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import de.lordetor.common.BadgeView;
import de.lordetor.common.InternetReachability;
import de.lordetor.common.JsonConfigHolder;
import de.lordetor.common.PropertyHelper;
import de.lordetor.common.VersionHolder;
import de.lordetor.common.ViewElementsHolder;
import de.lordetor.dialog.LordetorAlertDialog;
import de.lordetor.plus.R;
import de.lordetor.requests.config.EntryExtra;
import de.lordetor.requests.config.JsonConfig;
import de.lordetor.requests.config.List;

import java.lang.reflect.Method;
import java.util.Properties;

public class ExtrasScreenActivity extends TimeredActivity {
  /**
   * Diese Methode wird durch einen Button-Click aufgerufen. Sie zeigt den
   * CommercialScreen zum Plus-Paket an.
   */
  public void onClickBuyPlusVersion(View v) {
    // The commercial screen counts as seen once per app version: with version "2.1" the key is
    // "SHOWN_COMMERCIAL_SCREEN_2.1". The badge total is lowered only while that key is still
    // false, so repeated clicks lower it once. The key is written before the screen starts.
    final SharedPreferences preferences = PreferenceManager
        .getDefaultSharedPreferences(getBaseContext());

    if (!preferences.getBoolean("SHOWN_COMMERCIAL_SCREEN_" + VersionHolder.getInstance().getAppVersion(),
        false)) {
      //commercialScreen wurde zuvor noch nicht geöffnet -> Badge auf diesem Button bei nächstem Menuaufruf nicht mehr zeigen.
      ViewElementsHolder.getInstance().decreaseTotalNumberOfBadgesByOne();
    }

    //merkt sich CommercialScreen wurde angezeigt.
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("SHOWN_COMMERCIAL_SCREEN_" + VersionHolder.getInstance().getAppVersion(), true);
    editor.commit();

    final Intent commercialscreenIntent = new Intent(getApplicationContext(),
        CommercialScreenActivity.class);

    startActivityForResult(commercialscreenIntent, 0);
  }

  /**
   * Parses the grey arrow SVG anew on each call and sets it on the given image view. setLayerType
   * is looked up by reflection. If the lookup or the call throws, the exception is dropped and the
   * view keeps its layer type, but the drawable is still set.
   */
  public final void createAndSetArrowDrawables(ImageView iv) {

    final SVG svgArrow = SVGParser.getSVGFromResource(getResources(), R.raw.arrow_grey);
    final PictureDrawable pictureDrawable = svgArrow.createPictureDrawable();

    //Software-Layer per Reflection setzen, falls die Methode vorhanden ist.
    try {
      Method method = iv.getClass().getMethod("setLayerType", new Class[]{int.class, Paint.class});
      method.invoke(iv, View.LAYER_TYPE_SOFTWARE, null);
    } catch (Exception e) {
    }

    iv.setImageDrawable(pictureDrawable);
  }

  public void onClickBack(View v) {
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    //clean up...
    unbindDrawables(findViewById(R.id.extrasLayout));
  }


  /**
   * The whole layout is set again on each resume, so rows are never added twice. Badges also
   * reflect preferences changed in the meantime: an extra tapped before the web view opened has
   * lost its badge on return.
   */
  public void onResume() {
    super.onResume();
    setContentView(R.layout.extrasscreen);
    final ImageView tvPlusVersionArrow = (ImageView) findViewById(R.id.buyPlusVersionArrowIV);
    createAndSetArrowDrawables(tvPlusVersionArrow);

    //Applications-Properties holen
    final Properties properties = PropertyHelper.getProperties(getApplicationContext().getResources());

    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());

    String versionText = this.getResources().getString(R.string.buyPlusVersion);
    final String appNameString = this.getString(R.string.app_name);
    versionText = versionText.replace("[APPNAME]", appNameString);
    final TextView tvPlusVersion = (TextView) findViewById(R.id.buyPlusVersionTV);
    tvPlusVersion.setText(versionText);

    // With no config or no extras section, no rows are built and only the buy-row logic below
    // runs.
    if (JsonConfigHolder.getInstance().jsonConfig != null &&
        ((JsonConfig) JsonConfigHolder.getInstance().jsonConfig).getExtras() != null) {

      List list = ((JsonConfig) JsonConfigHolder.getInstance().jsonConfig).getExtras().getList();
      if (list != null) {

        // i only hides the divider of the first row; once it becomes 1, every later row keeps its
        // divider.
        int i = 0;
        for (final EntryExtra extra : list.getEntryExtra()) {

          LinearLayout extrasscreen_entry = (LinearLayout) this.getLayoutInflater().inflate(
              R.layout.extrasscreen_entry,
              null);

          TextView textView = (TextView) extrasscreen_entry.findViewById(R.id.entry_text);
          textView.setText(extra.getName() + "          ");
          ImageView entryArrow = (ImageView) extrasscreen_entry.findViewById(R.id.entry_arrow);
          createAndSetArrowDrawables(entryArrow);

          //beim ersten Eintrag keinen Trenner anzeigen
          if (i == 0) {
            TextView divider = (TextView) extrasscreen_entry.findViewById(R.id.divider);
            divider.setVisibility(View.GONE);
            i++;
          }

          // The key is the extra name, an underscore and the app version; for example, "News" and
          // "3.0" give "News_3.0". The badge stays until the click handler sets that key to true.
          if (!preferences.getBoolean(extra.getName() + "_" + VersionHolder.getInstance().getAppVersion(), false)) {
            //Badge zeigen
            //Darstellungsobjekt für Anzahl der Badges
            BadgeView newBadgesView = new BadgeView(this, textView);
            newBadgesView.setText("1");
            newBadgesView.setBadgePosition(2);
            newBadgesView.show();
          }

          LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.extrasEntries);
          linearLayout.addView(extrasscreen_entry);

          extrasscreen_entry.setOnClickListener(
              /**
               *  Diese Methode wird durch einen Button-Click aufgerufen.
               *
               * Zeigt Zusatzoptionen von Lordetor.de Plus an.
               */
              new View.OnClickListener() {
                public void onClick(View v) {
                  // The seen key and the badge count change only when the web view actually opens.
                  // Without a network nothing is recorded; instead a non-cancelable dialog with a
                  // single OK button is shown, and dismissDialog closes it.
                  if (InternetReachability.getInstance().isNetworkAvailable()) {
                    final Intent webViewIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                    //url mitgeben
                    webViewIntent.putExtra("Website", extra.getUrl());
                    //Headline mitgeben
                    webViewIntent.putExtra("extraHeadline", extra.getName());
                    startActivityForResult(webViewIntent, 0);

                    final SharedPreferences.Editor editor = preferences.edit();

                    // Checked again so that a second tap on the same extra does not lower the
                    // badge total twice.
                    if (!preferences.getBoolean(extra.getName() + "_" + VersionHolder.getInstance().getAppVersion(), false)) {
                      //merkt sich, dass diese Extra ausgewählt wurde
                      editor.putBoolean(extra.getName() + "_" + VersionHolder.getInstance().getAppVersion(), true);
                      editor.commit();

                      ViewElementsHolder.getInstance().decreaseTotalNumberOfBadgesByOne();
                    }
                  } else {
                    final LordetorAlertDialog dialog = new LordetorAlertDialog(ExtrasScreenActivity.this);
                    dialog.cancelable = false;
                    dialog.title = getString(R.string.notPossibleText);
                    dialog.contentText = getString(R.string.noInternetConnectionDialog);
                    dialog.positiveText = getString(R.string.okayText);
                    dialog.mPositiveClickListener = new View.OnClickListener() {

                      @Override
                      public void onClick(View v) {
                        ExtrasScreenActivity.this.dismissDialog(dialog);
                      }
                    };

                    dialog.show();
                  }
                }
              });
        }
      }
    }

    // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing or
    // different SHOW_BUY_MENU hides the buy row entirely. Only when the row is shown and the
    // commercial screen has not been opened in this version does the row get a badge.
    if (!Boolean.parseBoolean(properties.getProperty("SHOW_BUY_MENU"))) {
      final RelativeLayout rlPlusVersion = (RelativeLayout) findViewById(R.id.buyPlusVersionRL);
      rlPlusVersion.setVisibility(View.GONE);
    } else if (!preferences.getBoolean("SHOWN_COMMERCIAL_SCREEN_" + VersionHolder.getInstance().getAppVersion(), false)) {
      //Badge zeigen
      //Darstellungsobjekt für Anzahl der Badges
      versionText = this.getResources().getString(R.string.buyPlusVersion);
      versionText = versionText.replace("[APPNAME]", appNameString);
      tvPlusVersion.setText(versionText + "          ");
      BadgeView newBadgesView = new BadgeView(this, tvPlusVersion);
      newBadgesView.setText("1");
      newBadgesView.setBadgePosition(2);
      newBadgesView.show();

    }
  }
}
