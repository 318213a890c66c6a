// Stand-in for the CMB (China Merchants Bank) pay SDK (cmbapi.CMBRequest), which no registry here
// serves: the request the in-tree Ping++ CmbPaymentHandler.kt fills.
package cmbapi;

public class CMBRequest {
    public String requestData;
    public String CMBJumpAppUrl;
    public String CMBH5Url;
    public boolean isShowNavigationBar;
    public String method;
}
