/*
 * Builds a transparent, vertically stacked tile with a large "S O S" line above a localized
 * emergency-call label. The size and color of each line are read from the UscSosTile styled
 * attributes. All child views are created once in the constructor; the getters return the stored
 * fields, and the setters overwrite a field and call invalidate.
 */
package com.garvidex.unfallscout.sosview;

import a.a.a.k;
import a.a.a.l.a_2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import de.lordetor.plus.R;

public class SosTile extends a_2 {
    /**
     * Sizes are in pixels, as they are applied with COMPLEX_UNIT_PX.
     */
    public float textEmergencySize;
    public float textSosSize;
    public int textEmergencyColor;
    public int textSosColor;

    public SosTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textSosSize = 24.0F;
        this.textSosColor = -1;
        this.textEmergencySize = 24.0F;
        this.textEmergencyColor = -1;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, com.garvidex.unfallscout.R.styleable.UscSosTile, 0, 0);
        try {
            // Indexes 0 to 3 follow the UscSosTile styleable order. A missing attribute falls back
            // to 24 px for the SOS line, 14 px for the label and -1 (opaque white) for both
            // colors.
            this.textSosSize = typedArray.getDimension(3, 24.0F);
            this.textSosColor = typedArray.getColor(2, -1);
            this.textEmergencySize = typedArray.getDimension(1, 14.0F);
            this.textEmergencyColor = typedArray.getColor(0, -1);
        } finally {
            // Released in finally, so a failed read still returns the array.
            typedArray.recycle();
        }
        LinearLayoutCompat layout = new LinearLayoutCompat(context, attrs);
        layout.setOrientation(LinearLayoutCompat.VERTICAL);
        // Horizontal and vertical gravity are set separately; together they center both lines in
        // the layout.
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        layout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(this.getContext().getColor(R.color.usc__transparent));
        TextView sosTextView = new TextView(context, attrs);
        sosTextView.setText("S O S");
        sosTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSosSize);
        sosTextView.setTextColor(this.textSosColor);
        sosTextView.setGravity(Gravity.CENTER);
        layout.addView(sosTextView);
        ((LinearLayoutCompat.LayoutParams)sosTextView.getLayoutParams()).setMargins(0, 0, 0, (int)k.a(context, 8.0F));
        TextView emergencyTextView = new TextView(context, attrs);
        // The label is resolved through the context's resources, so it follows their configured
        // locale.
        emergencyTextView.setText(context.getString(R.string.usc__emergency_call));
        emergencyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textEmergencySize);
        emergencyTextView.setTextColor(this.textEmergencyColor);
        emergencyTextView.setGravity(Gravity.CENTER);
        layout.addView(emergencyTextView);
        this.addView(layout);
    }

    public int getTextEmergencyColor(){
        return this.textEmergencyColor;
    }

    public float getTextEmergencySize(){
        return this.textEmergencySize;
    }

    public int getTextSosColor(){
        return this.textSosColor;
    }

    public float getTextSosSize(){
        return this.textSosSize;
    }

    public void setTextEmergencyColor(int textEmergencyColor){
        this.textEmergencyColor = textEmergencyColor;
        this.invalidate();
    }

    public void setTextEmergencySize(float textEmergencySize){
        this.textEmergencySize = textEmergencySize;
        this.invalidate();
    }

    public void setTextSosColor(int textSosColor){
        this.textSosColor = textSosColor;
        this.invalidate();
    }

    public void setTextSosSize(float textSosSize){
        this.textSosSize = textSosSize;
        this.invalidate();
    }
}
