// Stand-in for the CMB (China Merchants Bank) pay SDK (cmbapi.CMBApi), which no registry here serves.
// Billing: the bank app/H5 page can't be reached, so sendReq sends nothing (false) and any intent
// handed back is answered as cancelled by the user (respCode 8): unpaid.
package cmbapi;

import android.content.Intent;

public class CMBApi {

    CMBApi() {
    }

    public boolean sendReq(CMBRequest request) {
        return false;
    }

    public boolean handleIntent(Intent intent, CMBEventHandler handler) {
        CMBResponse response = new CMBResponse();
        response.respCode = 8;
        response.respMsg = "用户取消";
        handler.onResp(response);
        return true;
    }
}
