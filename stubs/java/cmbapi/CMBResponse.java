// Stand-in for the CMB (China Merchants Bank) pay SDK (cmbapi.CMBResponse), which no registry here
// serves: the answer handed to CMBEventHandler.onResp (respCode 8 is "cancelled by the user").
package cmbapi;

public class CMBResponse {
    public int respCode;
    public String respMsg;
}
