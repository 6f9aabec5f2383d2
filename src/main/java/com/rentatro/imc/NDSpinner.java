/*
 * Spinner subclass whose two setSelection overloads compare the requested position with the
 * current one before delegating, and call the item-selected listener themselves when the two
 * match.
 */
package com.rentatro.imc;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

/**
 * Spinner that notifies its listener even when the already selected item is selected again.
 */
public class NDSpinner extends AppCompatSpinner {

    public NDSpinner(Context context) {
        super(context);
    }

    public NDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NDSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * sameSelected must be read before super runs, because afterwards the positions always match.
     * With item 2 selected, setSelection(2, true) leaves the listener silent in the base class, so
     * this method calls it. setSelection(3, true) is reported by the normal path.
     */
    @Override
    public void setSelection(int position, boolean animate) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    /**
     * Uses the same check as the two-argument overload, so both entry points report a reselection.
     */
    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
