// Stand-in for the CMB (China Merchants Bank) pay SDK (cmbapi.CMBApiFactory), which no registry here
// serves: makes and drops the (unpaid-answering) CMBApi.
package cmbapi;

import android.app.Activity;

public class CMBApiFactory {

    private static CMBApi api;

    private CMBApiFactory() {
    }

    public static CMBApi createCMBAPI(Activity activity, String appId) {
        api = new CMBApi();
        return api;
    }

    public static void destroyCMBAPI() {
        api = null;
    }
}
