/*
 * A GridView subclass that adds no behaviour; it only declares the attribute constructor that
 * inflation from XML calls.
 */
package com.neo.neologistics.employee.pending.Menus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The staff menu's grid of tiles. */
public class HorizontalView extends GridView {

    public HorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
