package com.veltanex.leyou_shop.feas.util.msa_oaid;

import android.content.Context;

/**
 * Reads the device ids (OAID) through the MSA identifier service, checked with the app's
 * certificate. The MSA SDK is not part of this build, so every request is answered as
 * "not supported" and the caller falls back to its own id.
 */
public class DemoHelper {

    private final AppIdsUpdater appIdsUpdater;
    private final String cert;

    public DemoHelper(AppIdsUpdater appIdsUpdater, String cert) {
        this.appIdsUpdater = appIdsUpdater;
        this.cert = cert;
    }

    public void getDeviceIds(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        if (appIdsUpdater != null) {
            appIdsUpdater.onIdsValid(false, false, "");
        }
    }

    public interface AppIdsUpdater {
        void onIdsValid(boolean isSupport, boolean isLimited, String oaid);
    }
}
