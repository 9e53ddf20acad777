package com.neo.neologistics.crashhandler;

import android.app.Activity;
import android.util.Log;

/**
 * Installed by each screen first thing in onCreate: an uncaught exception is logged with the
 * screen's name and stack trace, and that screen is closed. The process is left running.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The screen that installed this handler. Each screen replaces the process-wide default in
     * onCreate, so a crash anywhere is logged against, and closes, the last screen created.
     */
    private final Activity myContext;

    public ExceptionHandler(Activity context) {
        myContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Log.e("ExceptionHandler", "Crash in " + myContext.getClass().getSimpleName()
                + "\n" + Log.getStackTraceString(exception));
        myContext.finish();
    }
}
