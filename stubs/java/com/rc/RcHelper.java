// Stand-in for the RcHelper risk-check library (com.rc.RcHelper), which no registry here serves:
// the device risk checks. This plain stand-in reports no mock location and no dangerous app
// ("false" for both).
package com.rc;

public class RcHelper {

    private RcHelper() {
    }

    /** "true" when the location is mocked; here always "false". */
    public static String checkMock() {
        return "false";
    }

    /** "true" when a dangerous app is installed; here always "false". */
    public static String checkDangerApp() {
        return "false";
    }
}
