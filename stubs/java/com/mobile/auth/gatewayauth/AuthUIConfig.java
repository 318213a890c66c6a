// Stand-in for the Aliyun number-authentication SDK (gatewayauth)
// (com.mobile.auth.gatewayauth.AuthUIConfig), which no registry here serves: the look of the auth
// page. The page is never shown here (no carrier can be reached), so the settings are only kept by
// name.
package com.mobile.auth.gatewayauth;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthUIConfig {

    /**
     * Nothing in this stub reads these settings back, whereas the SDK lays out its auth page from
     * the config it is given.
     */
    private final Map<String, Object> settings;

    AuthUIConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    public static class Builder {

        private final Map<String, Object> settings = new LinkedHashMap<>();

        private Builder keep(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        private Builder keep(String name, Object first, Object second) {
            keep(name + ".first", first);
            return keep(name + ".second", second);
        }

        public Builder setPrivacyBefore(String value) {
            return keep("PrivacyBefore", value);
        }

        public Builder setAppPrivacyOne(String first, String second) {
            return keep("AppPrivacyOne", first, second);
        }

        public Builder setAppPrivacyTwo(String first, String second) {
            return keep("AppPrivacyTwo", first, second);
        }

        public Builder setAppPrivacyThree(String first, String second) {
            return keep("AppPrivacyThree", first, second);
        }

        public Builder setAppPrivacyColor(int first, int second) {
            return keep("AppPrivacyColor", first, second);
        }

        public Builder setPrivacyOneColor(int value) {
            return keep("PrivacyOneColor", value);
        }

        public Builder setPrivacyTwoColor(int value) {
            return keep("PrivacyTwoColor", value);
        }

        public Builder setPrivacyThreeColor(int value) {
            return keep("PrivacyThreeColor", value);
        }

        public Builder setPrivacyOperatorColor(int value) {
            return keep("PrivacyOperatorColor", value);
        }

        public Builder setPrivacyMargin(int value) {
            return keep("PrivacyMargin", value);
        }

        public Builder setUncheckedImgPath(String value) {
            return keep("UncheckedImgPath", value);
        }

        public Builder setCheckedImgPath(String value) {
            return keep("CheckedImgPath", value);
        }

        public Builder setVendorPrivacyPrefix(String value) {
            return keep("VendorPrivacyPrefix", value);
        }

        public Builder setVendorPrivacySuffix(String value) {
            return keep("VendorPrivacySuffix", value);
        }

        public Builder setSwitchAccHidden(boolean value) {
            return keep("SwitchAccHidden", value);
        }

        public Builder setLogBtnToastHidden(boolean value) {
            return keep("LogBtnToastHidden", value);
        }

        public Builder setNavColor(int value) {
            return keep("NavColor", value);
        }

        public Builder setStatusBarColor(int value) {
            return keep("StatusBarColor", value);
        }

        public Builder setWebViewStatusBarColor(int value) {
            return keep("WebViewStatusBarColor", value);
        }

        public Builder setLightColor(boolean value) {
            return keep("LightColor", value);
        }

        public Builder setWebNavTextSizeDp(int value) {
            return keep("WebNavTextSizeDp", value);
        }

        public Builder setAuthPageActIn(String first, String second) {
            return keep("AuthPageActIn", first, second);
        }

        public Builder setAuthPageActOut(String first, String second) {
            return keep("AuthPageActOut", first, second);
        }

        public Builder setProtocolShakePath(String value) {
            return keep("ProtocolShakePath", value);
        }

        public Builder setPageBackgroundPath(String value) {
            return keep("PageBackgroundPath", value);
        }

        public Builder setLogoImgPath(String value) {
            return keep("LogoImgPath", value);
        }

        public Builder setLogBtnText(String value) {
            return keep("LogBtnText", value);
        }

        public Builder setLogBtnBackgroundPath(String value) {
            return keep("LogBtnBackgroundPath", value);
        }

        public Builder setScreenOrientation(int value) {
            return keep("ScreenOrientation", value);
        }

        public Builder setNavHidden(boolean value) {
            return keep("NavHidden", value);
        }

        public Builder setNavReturnHidden(boolean value) {
            return keep("NavReturnHidden", value);
        }

        public Builder setNavText(String value) {
            return keep("NavText", value);
        }

        public Builder setNavReturnImgPath(String value) {
            return keep("NavReturnImgPath", value);
        }

        public Builder setSloganHidden(boolean value) {
            return keep("SloganHidden", value);
        }

        public Builder setNumberSizeDp(int value) {
            return keep("NumberSizeDp", value);
        }

        public Builder setPrivacyAlertIsNeedShow(boolean value) {
            return keep("PrivacyAlertIsNeedShow", value);
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean value) {
            return keep("PrivacyAlertIsNeedAutoLogin", value);
        }

        public Builder setPrivacyAlertBackgroundColor(int value) {
            return keep("PrivacyAlertBackgroundColor", value);
        }

        public Builder setPrivacyAlertMaskAlpha(float value) {
            return keep("PrivacyAlertMaskAlpha", value);
        }

        public Builder setPrivacyAlertAlignment(int value) {
            return keep("PrivacyAlertAlignment", value);
        }

        public Builder setPrivacyAlertWidth(int value) {
            return keep("PrivacyAlertWidth", value);
        }

        public Builder setPrivacyAlertHeight(int value) {
            return keep("PrivacyAlertHeight", value);
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] value) {
            return keep("PrivacyAlertCornerRadiusArray", value);
        }

        public Builder setPrivacyAlertTitleTextSize(int value) {
            return keep("PrivacyAlertTitleTextSize", value);
        }

        public Builder setPrivacyAlertTitleColor(int value) {
            return keep("PrivacyAlertTitleColor", value);
        }

        public Builder setPrivacyAlertContentTextSize(int value) {
            return keep("PrivacyAlertContentTextSize", value);
        }

        public Builder setPrivacyAlertContentColor(int value) {
            return keep("PrivacyAlertContentColor", value);
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int value) {
            return keep("PrivacyAlertContentHorizontalMargin", value);
        }

        public Builder setPrivacyAlertContentVerticalMargin(int value) {
            return keep("PrivacyAlertContentVerticalMargin", value);
        }

        public Builder setPrivacyAlertBtnTextColor(int value) {
            return keep("PrivacyAlertBtnTextColor", value);
        }

        public Builder setPrivacyAlertBtnTextColorPath(String value) {
            return keep("PrivacyAlertBtnTextColorPath", value);
        }

        public Builder setPrivacyAlertEntryAnimation(String value) {
            return keep("PrivacyAlertEntryAnimation", value);
        }

        public Builder setPrivacyAlertExitAnimation(String value) {
            return keep("PrivacyAlertExitAnimation", value);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new LinkedHashMap<>(settings));
        }
    }
}
