// Stand-in for the Tencent map SDK (the served tencent-map-vector-sdk lacks this class)
// (com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer), which no registry here serves:
// records the user's privacy consent for the map SDK.
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapInitializer {

    private static boolean agreePrivacy;

    private TencentMapInitializer() {
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }
}
