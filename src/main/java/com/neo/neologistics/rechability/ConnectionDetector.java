/*
 * Keeps the context passed at construction and offers no other behaviour.
 */
package com.neo.neologistics.rechability;

import android.content.Context;

public class ConnectionDetector {

    private final Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }
}
