package com.neo.neologistics.driver.trip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The count badge on a trip cell. */
public class BadgeView extends TextView {

    /**
     * This class declares only the two-argument constructor, the one that layout inflation calls.
     */
    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
