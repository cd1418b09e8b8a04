package com.up.ads.wrapper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.up.ads.UPAdsSdk;
import com.up.ads.tool.Helper;

/**
 * Asks the user to accept or decline the use of privacy info, hands the choice to the callback set
 * by UPAdsSdk before the start, and closes. Leaving without a choice keeps the status unknown.
 */
public class UPAccessPrivacyInfoNotifyActivity extends Activity {

    /**
     * Static, so it holds the callback for the life of the process. It must be set before the
     * activity starts, since a click calls it without a check.
     */
    private static UPAdsSdk.UPAccessPrivacyInfoStatusCallBack sStatusCallBack;

    public static void setStatusCallBack(UPAdsSdk.UPAccessPrivacyInfoStatusCallBack callBack) {
        sStatusCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and both ids must be merged into the host package; a missing one makes
        // onCreate fail.
        setContentView(Helper.getResId(this, "layout", "up_activity_privacy_notify"));
        final int acceptId = Helper.getResId(this, "id", "up_privacy_accept");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any id other than accept counts as decline, so only the two buttons may get this
                // listener.
                if (v.getId() == acceptId) {
                    sStatusCallBack.onAccessPrivacyInfoAccepted();
                } else {
                    sStatusCallBack.onAccessPrivacyInfoDefined();
                }
                // Closes only after the callback has run.
                finish();
            }
        };
        findViewById(acceptId).setOnClickListener(listener);
        findViewById(Helper.getResId(this, "id", "up_privacy_decline")).setOnClickListener(listener);
    }
}
