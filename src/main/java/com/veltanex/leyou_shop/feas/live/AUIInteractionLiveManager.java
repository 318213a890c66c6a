package com.veltanex.leyou_shop.feas.live;

/**
 * Entry of the interactive-live (AUI) kit: set up once at app start (SplashActivity.initSDK),
 * before LivePrototype opens a room.
 */
public class AUIInteractionLiveManager {

    private static boolean isSetup = false;

    public static void setup() {
        isSetup = true;
    }

    static boolean isSetup() {
        return isSetup;
    }
}
