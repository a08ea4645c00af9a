/*
 * Builds a view that stacks the letters of "Service" one per row inside a padded vertical layout
 * with a drawable background. The letter size, color and spacing come from the UscSosStrap styled
 * attributes. The constructor reads those attributes once, builds every child view from them, adds
 * the layout to itself and then queues a runnable with post. The getters return the stored fields,
 * and the setters overwrite a field and call invalidate.
 */
package com.garvidex.unfallscout.sosview;

import a.a.a.l.a_2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import de.lordetor.plus.R;

public class SosStrap extends a_2 {
    /**
     * Letter size in pixels, passed to each TextView with COMPLEX_UNIT_PX.
     */
    public float textSize;
    /**
     * Top margin in pixels, put above every letter after the first, so it spaces the letters apart
     * without adding space above the first row.
     */
    public float textSpace;
    /**
     * ARGB color int; -1 is 0xFFFFFFFF, opaque white.
     */
    public int textColor;

    public SosStrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These starting values are replaced below by the attribute reads, which carry their own
        // fallbacks.
        this.textSize = 24.0F;
        this.textColor = -1;
        this.textSpace = 0.0F;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, com.garvidex.unfallscout.R.styleable.UscSosStrap, 0, 0);
        try {
            // Indexes 1, 0 and 2 follow the order of the UscSosStrap styleable. getDimension
            // returns pixels, so a missing size falls back to 16 px rather than the 24 set above.
            this.textSize = typedArray.getDimension(1, 16.0F);
            this.textColor = typedArray.getColor(0, -1);
            this.textSpace = typedArray.getDimension(2, 0.0F);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws; the array must
            // not be used after this point.
            typedArray.recycle();
        }
        LinearLayoutCompat layout = new LinearLayoutCompat(context, attrs);
        // 8 dp converted to pixels and used as padding on all four sides; at a density of 2.0 this
        // gives 16 px.
        int mContextWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, getResources().getDisplayMetrics());
        layout.setOrientation(LinearLayoutCompat.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(mContextWidth, mContextWidth, mContextWidth, mContextWidth);
        layout.setBackground(getContext().getDrawable(R.drawable.usc__rounded_red_background_2));
        TextView textView = new TextView(context, attrs);
        textView.setText("S");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        textView.setTextColor(this.textColor);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        TextView secondTextView = new TextView(context, attrs);
        secondTextView.setText("e");
        secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        secondTextView.setTextColor(this.textColor);
        secondTextView.setGravity(Gravity.CENTER);
        layout.addView(secondTextView);
        ((LinearLayoutCompat.LayoutParams)secondTextView.getLayoutParams()).setMargins(0, (int)this.textSpace, 0, 0);
        textView = new TextView(context, attrs);
        textView.setText("r");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        textView.setTextColor(this.textColor);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        ((LinearLayoutCompat.LayoutParams)textView.getLayoutParams()).setMargins(0, (int)this.textSpace, 0, 0);
        textView = new TextView(context, attrs);
        textView.setText("v");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        textView.setTextColor(this.textColor);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        ((LinearLayoutCompat.LayoutParams)textView.getLayoutParams()).setMargins(0, (int)this.textSpace, 0, 0);
        textView = new TextView(context, attrs);
        textView.setText("i");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        textView.setTextColor(this.textColor);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        ((LinearLayoutCompat.LayoutParams)textView.getLayoutParams()).setMargins(0, (int)this.textSpace, 0, 0);
        textView = new TextView(context, attrs);
        textView.setText("c");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        textView.setTextColor(this.textColor);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        ((LinearLayoutCompat.LayoutParams)textView.getLayoutParams()).setMargins(0, (int)this.textSpace, 0, 0);
        textView = new TextView(context, attrs);
        textView.setText("e");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        textView.setTextColor(this.textColor);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        ((LinearLayoutCompat.LayoutParams)textView.getLayoutParams()).setMargins(0, (int)this.textSpace, 0, 0);
        addView(layout);
        // post queues the runnable on the view's message queue, so it runs after the constructor
        // returns, not during it.
        post(new SosStrap$a(this));
    }

    public int getTextColor(){
        return this.textColor;
    }

    public float getTextSize(){
        return this.textSize;
    }

    public float getTextSpace(){
        return this.textSpace;
    }

    public void setTextColor(int textColor){
        this.textColor = textColor;
        this.invalidate();
    }

    public void setTextSize(float textSize){
        this.textSize = textSize;
        this.invalidate();
    }

    /**
     * Takes an int although the field is a float; the value is widened, so 5 becomes 5.0.
     */
    public void setTextSpace(int textSpace){
        this.textSpace = textSpace;
        this.invalidate();
    }
}
