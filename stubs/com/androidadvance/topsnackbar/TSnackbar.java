/*
 * Stand-in for the TSnackbar library, which no registry here serves. It has only the members that
 * the activities call and hands the work on to the design library's Snackbar.
 */
package com.androidadvance.topsnackbar;

import android.support.design.widget.Snackbar;
import android.view.View;

public class TSnackbar {
    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;

    private final Snackbar snackbar;

    private TSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(Snackbar.make(view, text, duration));
    }

    /**
     * Tapping the action runs the listener and dismisses with DISMISS_EVENT_ACTION.
     */
    public TSnackbar setAction(CharSequence text, View.OnClickListener listener) {
        snackbar.setAction(text, listener);
        return this;
    }

    public TSnackbar setCallback(final Callback callback) {
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                callback.onDismissed(TSnackbar.this, event);
            }
        });
        return this;
    }

    public View getView() {
        return snackbar.getView();
    }

    public void show() {
        snackbar.show();
    }

    public abstract static class Callback {
        public static final int DISMISS_EVENT_ACTION = Snackbar.Callback.DISMISS_EVENT_ACTION;

        public abstract void onDismissed(TSnackbar snackbar, int event);
    }
}
