/*
 * Maps each known layout, view id and animation used by the login and loading screens to an
 * Android resource ID, by one of two routes chosen by CustomUIConfig.defaultResFromRid. When the
 * flag is set, getID returns the ID compiled into the enum constant from this library's R class.
 * Otherwise it parses the constant's name and looks up a resource of that type and name at runtime
 * through CPResourceUtil and ApplicationContext.context.
 */
package com.ixrenix.jiyansdk.ui;

import com.ixrenix.jiyansdk.R;
import com.ixrenix.jiyansdk.utils.ApplicationContext;
import com.ixrenix.jiyansdk.utils.CPResourceUtil;

public class DefaultResID {

    enum Type {
        LAYOUT,
        STRING,
        DRAWABLE,
        STYLE,
        ANIM,
        COLOR,
        ARRAY,
        ID
    }

    /**
     * Each constant name follows R_<type>_<name> so that getID can rebuild the resource type and
     * name from it; renaming a constant changes the runtime lookup.
     */
    enum ResID {
        R_layout_logindialog_landscape(R.layout.logindialog_landscape),
        R_layout_logindialog_portrait(R.layout.logindialog_portrait),
        R_layout_loginfullscreen_portrait(R.layout.loginfullscreen_portrait),
        R_layout_loginfullscreen_landscape(R.layout.loginfullscreen_landscape),
        R_layout_logindialog_landscape_lr(R.layout.logindialog_landscape_lr),
        R_layout_loginfullscreen_landscape_lr(R.layout.loginfullscreen_landscape_lr),

        R_id_ctrl_container(R.id.ctrl_container),
        R_id_dialog_background(R.id.dialog_background),
        R_id_dialog_back_image(R.id.dialog_back_image),
        R_id_nav_bar(R.id.nav_bar),
        R_id_nav_bar_title(R.id.nav_bar_title),
        R_id_background_view(R.id.background_view),
        R_id_background_image(R.id.background_image),
        R_id_login_image(R.id.login_image),
        R_id_close_button(R.id.close_button),
        R_id_slogan_text(R.id.slogan_text),
        R_id_phone_number_text(R.id.phone_number_text),
        R_id_one_click_button(R.id.one_click_button),
        R_id_switch_account_button(R.id.switch_account_button),
        R_id_custom_view(R.id.custom_view),
        R_id_privacy_clause(R.id.privacy_clause),
        R_id_privacy_check_button(R.id.privacy_check_button),
        R_id_privacy_text(R.id.privacy_text),

        R_anim_alpha_out(R.anim.alpha_out),
        R_layout_loaddialog(R.layout.loaddialog),
        R_id_progress_tip(R.id.progress_tip),
        R_id_progress_animate_view_container(R.id.progress_animate_view_container),
        R_id_progress_view(R.id.progress_view);


        /**
         * Compiled resource ID, returned only when the flag selects the R-class route.
         */
        private int rawID;

        ResID(int _rawId) {
            rawID = _rawId;
        }
    }


    static int getID(ResID resIDEnum){
        if (CustomUIConfig.defaultResFromRid) return resIDEnum.rawID;
        // otherwise resolve by name: R_<type>_<name>
        String value = resIDEnum.name();
        // Only split[1], the type, is read from the split; the name keeps its own underscores, so
        // R_id_phone_number_text splits into five parts.
        String[] split = value.split("_");
        int count = split.length;
        // A name without both a type and a resource name resolves to 0, the same value returned
        // for unknown types.
        if (count < 3) {
            return 0;
        }
        String key = split[1];
        // Cuts past the first "<type>_", e.g. R_anim_alpha_out: indexOf("anim") is 2, plus 4 plus
        // 1 gives 7, leaving "alpha_out".
        value = value.substring(value.indexOf(key) + key.length() + 1);

        switch (split[1]) {
            case "layout":
                return CPResourceUtil.getLayoutId(ApplicationContext.context,value);
            case "id":
                return CPResourceUtil.getId(ApplicationContext.context,value);
            case "anim":
                return CPResourceUtil.getAnim(ApplicationContext.context,value);
            case "drawable":
                return CPResourceUtil.getDrawableId(ApplicationContext.context,value);
            case "color":
                return CPResourceUtil.getColorId(ApplicationContext.context,value);
            // Only five types are handled; any other type, such as string or style, yields 0.
            default:
                return 0;
        }
    }



}
