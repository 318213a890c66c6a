// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.utils.OperatorType), which no registry
// here serves: the SIM's carrier.
package com.ixrenix.jiyansdk.utils;

public enum OperatorType {
    CMCC, CUCC, CTCC, UNKNOW, NOSIM;

    /** "mobile", "unicom", "telecom", or "unknown" / "nosim". */
    public static String getString(OperatorType type) {
        if (type == CMCC) {
            return "mobile";
        }
        if (type == CUCC) {
            return "unicom";
        }
        if (type == CTCC) {
            return "telecom";
        }
        return type == NOSIM ? "nosim" : "unknown";
    }
}
