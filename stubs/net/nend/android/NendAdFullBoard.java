/** Stand-in for the nend SDK: a loaded full-board ad. Shows nothing real. */
package net.nend.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class NendAdFullBoard {

    private FullBoardAdListener listener;
    private boolean shown;

    NendAdFullBoard() {
    }

    public void setAdListener(FullBoardAdListener listener) {
        this.listener = listener;
    }

    /** Shows the board once. */
    public void show(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            FullBoardAdListener l = listener;
            if (l != null) {
                l.onShowAd(this);
                l.onDismissAd(this);
            }
        });
    }

    public interface FullBoardAdListener {

        void onClickAd(NendAdFullBoard board);

        void onShowAd(NendAdFullBoard board);

        void onDismissAd(NendAdFullBoard board);
    }
}
