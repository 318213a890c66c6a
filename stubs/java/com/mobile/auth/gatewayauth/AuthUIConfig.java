// Stand-in for the Aliyun number-authentication SDK (gatewayauth)
// (com.mobile.auth.gatewayauth.AuthUIConfig), which no registry here serves: the look of the auth
// page. The page is never shown here (no carrier can be reached), so the settings are only kept by
// name.
package com.mobile.auth.gatewayauth;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthUIConfig {

    private final Map<String, Object> settings;

    AuthUIConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    public static class Builder {

        private final Map<String, Object> settings = new LinkedHashMap<>();

        public Builder setPrivacyBefore(String value) {
            settings.put("PrivacyBefore", value);
            return this;
        }

        public Builder setAppPrivacyOne(String first, String second) {
            settings.put("AppPrivacyOne.first", first);
            settings.put("AppPrivacyOne.second", second);
            return this;
        }

        public Builder setAppPrivacyTwo(String first, String second) {
            settings.put("AppPrivacyTwo.first", first);
            settings.put("AppPrivacyTwo.second", second);
            return this;
        }

        public Builder setAppPrivacyThree(String first, String second) {
            settings.put("AppPrivacyThree.first", first);
            settings.put("AppPrivacyThree.second", second);
            return this;
        }

        public Builder setAppPrivacyColor(int first, int second) {
            settings.put("AppPrivacyColor.first", first);
            settings.put("AppPrivacyColor.second", second);
            return this;
        }

        public Builder setPrivacyOneColor(int value) {
            settings.put("PrivacyOneColor", value);
            return this;
        }

        public Builder setPrivacyTwoColor(int value) {
            settings.put("PrivacyTwoColor", value);
            return this;
        }

        public Builder setPrivacyThreeColor(int value) {
            settings.put("PrivacyThreeColor", value);
            return this;
        }

        public Builder setPrivacyOperatorColor(int value) {
            settings.put("PrivacyOperatorColor", value);
            return this;
        }

        public Builder setPrivacyMargin(int value) {
            settings.put("PrivacyMargin", value);
            return this;
        }

        public Builder setUncheckedImgPath(String value) {
            settings.put("UncheckedImgPath", value);
            return this;
        }

        public Builder setCheckedImgPath(String value) {
            settings.put("CheckedImgPath", value);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String value) {
            settings.put("VendorPrivacyPrefix", value);
            return this;
        }

        public Builder setVendorPrivacySuffix(String value) {
            settings.put("VendorPrivacySuffix", value);
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            settings.put("SwitchAccHidden", value);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean value) {
            settings.put("LogBtnToastHidden", value);
            return this;
        }

        public Builder setNavColor(int value) {
            settings.put("NavColor", value);
            return this;
        }

        public Builder setStatusBarColor(int value) {
            settings.put("StatusBarColor", value);
            return this;
        }

        public Builder setWebViewStatusBarColor(int value) {
            settings.put("WebViewStatusBarColor", value);
            return this;
        }

        public Builder setLightColor(boolean value) {
            settings.put("LightColor", value);
            return this;
        }

        public Builder setWebNavTextSizeDp(int value) {
            settings.put("WebNavTextSizeDp", value);
            return this;
        }

        public Builder setAuthPageActIn(String first, String second) {
            settings.put("AuthPageActIn.first", first);
            settings.put("AuthPageActIn.second", second);
            return this;
        }

        public Builder setAuthPageActOut(String first, String second) {
            settings.put("AuthPageActOut.first", first);
            settings.put("AuthPageActOut.second", second);
            return this;
        }

        public Builder setProtocolShakePath(String value) {
            settings.put("ProtocolShakePath", value);
            return this;
        }

        public Builder setPageBackgroundPath(String value) {
            settings.put("PageBackgroundPath", value);
            return this;
        }

        public Builder setLogoImgPath(String value) {
            settings.put("LogoImgPath", value);
            return this;
        }

        public Builder setLogBtnText(String value) {
            settings.put("LogBtnText", value);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String value) {
            settings.put("LogBtnBackgroundPath", value);
            return this;
        }

        public Builder setScreenOrientation(int value) {
            settings.put("ScreenOrientation", value);
            return this;
        }

        public Builder setNavHidden(boolean value) {
            settings.put("NavHidden", value);
            return this;
        }

        public Builder setNavReturnHidden(boolean value) {
            settings.put("NavReturnHidden", value);
            return this;
        }

        public Builder setNavText(String value) {
            settings.put("NavText", value);
            return this;
        }

        public Builder setNavReturnImgPath(String value) {
            settings.put("NavReturnImgPath", value);
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            settings.put("SloganHidden", value);
            return this;
        }

        public Builder setNumberSizeDp(int value) {
            settings.put("NumberSizeDp", value);
            return this;
        }

        public Builder setPrivacyAlertIsNeedShow(boolean value) {
            settings.put("PrivacyAlertIsNeedShow", value);
            return this;
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean value) {
            settings.put("PrivacyAlertIsNeedAutoLogin", value);
            return this;
        }

        public Builder setPrivacyAlertBackgroundColor(int value) {
            settings.put("PrivacyAlertBackgroundColor", value);
            return this;
        }

        public Builder setPrivacyAlertMaskAlpha(float value) {
            settings.put("PrivacyAlertMaskAlpha", value);
            return this;
        }

        public Builder setPrivacyAlertAlignment(int value) {
            settings.put("PrivacyAlertAlignment", value);
            return this;
        }

        public Builder setPrivacyAlertWidth(int value) {
            settings.put("PrivacyAlertWidth", value);
            return this;
        }

        public Builder setPrivacyAlertHeight(int value) {
            settings.put("PrivacyAlertHeight", value);
            return this;
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] value) {
            settings.put("PrivacyAlertCornerRadiusArray", value);
            return this;
        }

        public Builder setPrivacyAlertTitleTextSize(int value) {
            settings.put("PrivacyAlertTitleTextSize", value);
            return this;
        }

        public Builder setPrivacyAlertTitleColor(int value) {
            settings.put("PrivacyAlertTitleColor", value);
            return this;
        }

        public Builder setPrivacyAlertContentTextSize(int value) {
            settings.put("PrivacyAlertContentTextSize", value);
            return this;
        }

        public Builder setPrivacyAlertContentColor(int value) {
            settings.put("PrivacyAlertContentColor", value);
            return this;
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int value) {
            settings.put("PrivacyAlertContentHorizontalMargin", value);
            return this;
        }

        public Builder setPrivacyAlertContentVerticalMargin(int value) {
            settings.put("PrivacyAlertContentVerticalMargin", value);
            return this;
        }

        public Builder setPrivacyAlertBtnTextColor(int value) {
            settings.put("PrivacyAlertBtnTextColor", value);
            return this;
        }

        public Builder setPrivacyAlertBtnTextColorPath(String value) {
            settings.put("PrivacyAlertBtnTextColorPath", value);
            return this;
        }

        public Builder setPrivacyAlertEntryAnimation(String value) {
            settings.put("PrivacyAlertEntryAnimation", value);
            return this;
        }

        public Builder setPrivacyAlertExitAnimation(String value) {
            settings.put("PrivacyAlertExitAnimation", value);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new LinkedHashMap<>(settings));
        }
    }
}
