/** Stand-in for the nend SDK: loads full-board ads for one spot. Loads nothing real. */
package net.nend.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NendAdFullBoardLoader {

    private final int spotId;
    private final String spotKey;

    public NendAdFullBoardLoader(Context context, int spotId, String spotKey) {
        this.spotId = spotId;
        this.spotKey = spotKey;
    }

    /** Answers onSuccess with a new board, posted to the main looper. */
    public void loadAd(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new NendAdFullBoard()));
    }

    public interface Callback {

        void onSuccess(NendAdFullBoard board);

        void onFailure(FullBoardAdError error);
    }

    /** Why a load failed. The stand-in never fails, so none is made. */
    public static final class FullBoardAdError {

        private FullBoardAdError() {
        }
    }
}
