// Stand-in for the CMB (China Merchants Bank) pay SDK (cmbapi.CMBEventHandler), which no registry
// here serves: receives the payment answer.
package cmbapi;

public interface CMBEventHandler {
    void onResp(CMBResponse resp);
}
