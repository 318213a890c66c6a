// Stand-in for the Aliyun AUI interactive-live kit (com.alivc.auicommon.common.roombase.Const),
// which no registry here serves: the signed-in user id the kit uses.
package com.alivc.auicommon.common.roombase;

public class Const {

    private static String userId;

    public static void setUserId(String id) {
        userId = id;
    }
}
