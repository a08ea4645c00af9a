/*
 * Preference category that draws its header with the optionsholder layout and wires up an optional
 * minus button. When the autostartPreferenceScreen preference is open as a dialog, pressing the
 * button dismisses it; otherwise it starts the Options activity. Creating the view also paints the
 * parent container black and removes its padding.
 */
package de.lordetor.activity.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import de.lordetor.application.LordetorApplication;
import de.lordetor.plus.R;

public class LordetorPreferenceCategory extends PreferenceCategory {

    public LordetorPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        LordetorApplication.getInstance().setLanguageApplication(context);
        this.setLayoutResource(R.layout.optionsholder);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        // The view is forced to one end-ellipsized line only when the bound root is itself a
        // TextView; a layout whose root is a container skips this.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLines(1);
            textView.setSingleLine();
        }
        ImageButton minusButton = (ImageButton) view
                .findViewById(R.id.button_minus);

        // the layout may come without a minus button
        if (minusButton != null) {
            minusButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Dialog openDialog = null;

                    PreferenceScreen autostartPreferenceScreen = (PreferenceScreen) LordetorPreferenceCategory.this
                            .getPreferenceManager().findPreference(
                                    "autostartPreferenceScreen");
                    // getDialog returns null while the screen is not shown as a dialog, so a
                    // missing preference and a closed screen both lead to opening Options.
                    if (autostartPreferenceScreen != null)
                        openDialog = autostartPreferenceScreen.getDialog();
                    if (openDialog == null) {
                        // no autostart dialog open: open the options
                        Intent open = new Intent(
                                LordetorPreferenceCategory.this.getContext(),
                                Options.class);
                        LordetorPreferenceCategory.this.getContext()
                                .startActivity(open);
                    } else
                        openDialog.dismiss();
                }
            });
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View result = super.onCreateView(parent);
        // This changes the parent container, not only this row, and runs again each time a header
        // view is created.
        parent.setBackgroundColor(getContext().getResources().getColor(
                R.color.black));
        parent.setPadding(0, 0, 0, 0);
        return result;
    }
}
