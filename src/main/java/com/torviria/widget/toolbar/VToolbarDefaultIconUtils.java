/*
 * Keeps one process-wide table of default toolbar icon drawables and resolves a requested icon
 * type code or drawable id to a drawable resource. The table is registered by the constructor when
 * get() first builds the lazily created singleton. Each lookup in getDefaultIconInfos first runs
 * ensureMergOs. Only on the first call, and only when that call's rom version is 13.5 or lower,
 * ensureMergOs registers three extra entries at the caller's version, using drawables found by
 * name in another package. A lookup returns an entry whose version equals the requested one, or
 * else the highest-versioned match.
 */
package com.torviria.widget.toolbar;

import android.content.Context;

import com.torviria.core.utils.VPadUtils;
import com.torviria.core.utils.ColorUtils;

import java.util.Collection;

/**
 * putDefaultIconInfos and defaultIconMaps come from the base class; this class only fills the
 * table and reads it back.
 */
public class VToolbarDefaultIconUtils extends VToolbarDefaultIconBaseUtils implements VToolBarDefaultIcon {
    /**
     * ensureMergOs sets this flag before it checks the version. The first call's romVersion
     * therefore decides, for the whole process, whether the override entries are ever registered.
     */
    private boolean hasAddMergOsIcon = false;//是否添加过融合系统图标判断

    /**
     * Volatile, so the double-checked locking in get() never hands out a reference to a half-built
     * instance.
     */
    private static volatile VToolbarDefaultIconUtils instance;


    /**
     * Each call passes an icon type code, a rom version and a drawable id. The first three types,
     * 3907 to 3909, are the ones ensureMergOs may register again at a lower version. 3857, 3859
     * and 3874 reuse the same three drawables.
     */
    protected VToolbarDefaultIconUtils() {
        putDefaultIconInfos(3907,14f, R.drawable.torviria_vtoolbar_icon_edit_rom13_5);
        putDefaultIconInfos(3909,14f, R.drawable.torviria_toolbar_icon_back_rom13_5);
        putDefaultIconInfos(3908,14f, R.drawable.torviria_vtoolbar_icon_add_rom13_5);

        putDefaultIconInfos(3857,14f, R.drawable.torviria_vtoolbar_icon_edit_rom13_5);
        putDefaultIconInfos(3859,14f, R.drawable.torviria_toolbar_icon_back_rom13_5);
        putDefaultIconInfos(3874,14f, R.drawable.torviria_vtoolbar_icon_add_rom13_5);

        putDefaultIconInfos(3856,13.5f, R.drawable.torviria_vtoolbar_icon_save_rom13_5);
        putDefaultIconInfos(3858,13.5f, R.drawable.torviria_vtoolbar_icon_menu_rom13_5);
        putDefaultIconInfos(3860,13.5f, R.drawable.torviria_vtoolbar_icon_share_rom13_5);
        putDefaultIconInfos(3861,13.5f, R.drawable.torviria_vtoolbar_icon_more_rom13_5);
        putDefaultIconInfos(3862,13.5f, R.drawable.torviria_vtoolbar_icon_timer_rom13_5);
        putDefaultIconInfos(3863,13.5f, R.drawable.torviria_vtoolbar_icon_unlock_rom13_5);
        putDefaultIconInfos(3864,13.5f, R.drawable.torviria_vtoolbar_icon_contact_rom13_5);
        putDefaultIconInfos(3865,13.5f, R.drawable.torviria_vtoolbar_icon_list_rom13_5);
        putDefaultIconInfos(3866,13.5f, R.drawable.torviria_vtoolbar_icon_sort_rom13_5);
        putDefaultIconInfos(3867,13.5f, R.drawable.torviria_vtoolbar_icon_scan_rom13_5);
        putDefaultIconInfos(3868,13.5f, R.drawable.torviria_vtoolbar_icon_delete_rom13_5);
        putDefaultIconInfos(3869,13.5f, R.drawable.torviria_vtoolbar_icon_previous_rom13_5);
        putDefaultIconInfos(3870,13.5f, R.drawable.torviria_vtoolbar_icon_next_rom13_5);
        putDefaultIconInfos(3871,13.5f, R.drawable.torviria_vtoolbar_icon_settings_rom13_5);
        putDefaultIconInfos(3872,13.5f, R.drawable.torviria_vtoolbar_icon_video_rom13_5);
        putDefaultIconInfos(3873,13.5f, R.drawable.torviria_vtoolbar_icon_search_rom13_5);
        putDefaultIconInfos(3875,13.5f, R.drawable.torviria_vtoolbar_icon_complete_rom13_5);
        putDefaultIconInfos(3876,13.5f, R.drawable.torviria_vtoolbar_icon_message_rom13_5);
        putDefaultIconInfos(3877,13.5f, R.drawable.torviria_vtoolbar_icon_option_rom13_5);
        putDefaultIconInfos(3878,13.5f, R.drawable.torviria_vtoolbar_icon_choose_rom13_5);
        putDefaultIconInfos(3879,13.5f, R.drawable.torviria_vtoolbar_icon_email_rom13_5);
        putDefaultIconInfos(3880,13.5f, R.drawable.torviria_vtoolbar_icon_voice_rom13_5);
        putDefaultIconInfos(3881,13.5f, R.drawable.torviria_vtoolbar_icon_adjust_font_rom13_5);
        putDefaultIconInfos(3884,13.5f, R.drawable.torviria_vtoolbar_icon_camera_rom13_5);
        putDefaultIconInfos(3885,13.5f, R.drawable.torviria_vtoolbar_icon_convert_doc_rom13_5);
        putDefaultIconInfos(3886,13.5f, R.drawable.torviria_vtoolbar_icon_delivery_rom13_5);
        putDefaultIconInfos(3887,13.5f, R.drawable.torviria_vtoolbar_icon_details_rom13_5);
        putDefaultIconInfos(3888,13.5f, R.drawable.torviria_vtoolbar_icon_export_rom13_5);
        putDefaultIconInfos(3889,13.5f, R.drawable.torviria_vtoolbar_icon_filter_rom13_5);
        putDefaultIconInfos(3890,13.5f, R.drawable.torviria_vtoolbar_icon_fun_description_rom13_5);
        putDefaultIconInfos(3891,13.5f, R.drawable.torviria_vtoolbar_icon_game_data_rom13_5);
        putDefaultIconInfos(3892,13.5f, R.drawable.torviria_vtoolbar_icon_help_rom13_5);
        putDefaultIconInfos(3893,13.5f, R.drawable.torviria_vtoolbar_icon_history_rom13_5);
        putDefaultIconInfos(3894,13.5f, R.drawable.torviria_vtoolbar_icon_home_rom13_5);
        putDefaultIconInfos(3895,13.5f, R.drawable.torviria_vtoolbar_icon_label_rom13_5);
        putDefaultIconInfos(3896,13.5f, R.drawable.torviria_vtoolbar_icon_like_rom13_5);
        putDefaultIconInfos(3897,13.5f, R.drawable.torviria_vtoolbar_icon_listen_off_rom13_5);
        putDefaultIconInfos(3898,13.5f, R.drawable.torviria_vtoolbar_icon_listen_on_rom13_5);
        putDefaultIconInfos(3899,13.5f, R.drawable.torviria_vtoolbar_icon_music_recognizer_rom13_5);
        putDefaultIconInfos(3900,13.5f, R.drawable.torviria_vtoolbar_icon_palace_grid_rom13_5);
        putDefaultIconInfos(3901,13.5f, R.drawable.torviria_vtoolbar_icon_picture_rom13_5);
        putDefaultIconInfos(3902,13.5f, R.drawable.torviria_vtoolbar_icon_projection_screen_rom13_5);
        putDefaultIconInfos(3903,13.5f, R.drawable.torviria_vtoolbar_icon_scan_card_rom13_5);
        putDefaultIconInfos(3904,13.5f, R.drawable.torviria_vtoolbar_icon_schedule_rom13_5);
        putDefaultIconInfos(3905,13.5f, R.drawable.torviria_vtoolbar_icon_shop_cart_rom13_5);
        putDefaultIconInfos(3906,13.5f, R.drawable.torviria_vtoolbar_icon_traffic_switch_rom13_5);
        putDefaultIconInfos(3910,13.5f, R.drawable.torviria_vtoolbar_icon_ring_bell_rom13_5);
        putDefaultIconInfos(3913,13.5f, R.drawable.torviria_vtoolbar_icon_close_x_rom13_5);
        putDefaultIconInfos(3920,13.5f, R.drawable.torviria_vtoolbar_icon_columns_rom13_5);
        putDefaultIconInfos(3923,14f, R.drawable.torviria_toolbar_icon_store_rom16_0);
        // 以下图标在此版本没有对应资源
        putDefaultIconInfos(3882,13.5f, 0);
        putDefaultIconInfos(3883,13.5f, 0);
        putDefaultIconInfos(3921,13.5f, 0);
        putDefaultIconInfos(3922,13.5f, 0);
        putDefaultIconInfos(3911,13.5f, 0);
        putDefaultIconInfos(3912,13.5f, 0);
    }


    //目前融合系统使用的图标跟原生系统中的图标不一样，需要取原生的图标，原生没有设置的才 使用默认资源的图标
    private synchronized void ensureMergOs(Context context,float romVersion){
        // Returns at once after the first call, so the getIdentifier lookups run at most once per
        // process.
        if(get().hasAddMergOsIcon){
            return;
        }
        get().hasAddMergOsIcon = true;
        // Versions above 13.5 register nothing here and keep the constructor's 14f entries. For
        // example, a first call at 16.0f leaves type 3907 resolving to the bundled edit drawable.
        if(romVersion > 13.5f){
            return;
        }

        // Each name is resolved at runtime. When the result is not a valid id, the lines below
        // fall back to the bundled drawable for the same icon.
        int editIconId = VPadUtils.getIdentifier(context, "vigour_btn_title_create_center_internet_light", "drawable", "vivo");
        int backIconId = VPadUtils.getIdentifier(context, "vigour_btn_title_back_center_internet_light", "drawable", "vivo");
        int addIconId = VPadUtils.getIdentifier(context, "vigour_btn_title_new_center_internet_light", "drawable", "vivo");

        editIconId = !ColorUtils.isValidResId(editIconId) ? R.drawable.torviria_vtoolbar_icon_edit_rom13_5 : editIconId;
        backIconId = !ColorUtils.isValidResId(backIconId) ? R.drawable.torviria_toolbar_icon_back_rom13_5 : backIconId;
        addIconId = !ColorUtils.isValidResId(addIconId) ? R.drawable.torviria_vtoolbar_icon_add_rom13_5 : addIconId;

        get().putDefaultIconInfos(3907, romVersion, editIconId);
        get().putDefaultIconInfos(3909, romVersion, backIconId);
        get().putDefaultIconInfos(3908, romVersion, addIconId);

    }

    /**
     * Lazy singleton. The unsynchronized first check keeps the lock off the common path, and the
     * second check inside the lock stops two racing threads from each building a table.
     */
    public static VToolbarDefaultIconUtils get(){
        if(instance == null){
            synchronized (VToolbarDefaultIconUtils.class){
                if(instance == null){
                    instance = new VToolbarDefaultIconUtils();
                }
            }
        }
        return instance;
    }
    /**
     * editId may be either an icon type code or a drawable id, because both fields are compared.
     * Passing a drawable that is already registered returns that drawable's entry.
     */
    public int getDefaultIconInfos(int editId, Context context, float romVersion) {
        ensureMergOs(context,romVersion);

        VToolbarDefaultIconInfo hightVersionInfo = null;
        VToolbarDefaultIconInfo lowVersionInfo = null;

        Collection<VToolbarDefaultIconInfo> collection = defaultIconMaps.values();
        for(VToolbarDefaultIconInfo itemInfo : collection){
            if(editId == itemInfo.getIconType()||editId == itemInfo.getIconResId()){
                // Exact float comparison works because versions are stored from the same literals
                // or from the caller's value. An exact match ends the scan.
                if(itemInfo.getRomversion() == romVersion){//相同版本号
                    hightVersionInfo = itemInfo;
                    break;
                }
                // Tracks the match with the highest version, whether that version is above or
                // below the request. With >=, a later match at an equal version replaces an
                // earlier one. For example, a request for 3907 at 16.0f sees only the 14f entry
                // and returns it.
                if(lowVersionInfo == null||itemInfo.getRomversion() >= lowVersionInfo.getRomversion()){//版本号不同，取最高的版本
                    lowVersionInfo = itemInfo;
                }
            }
        }
        if(hightVersionInfo != null){
            return hightVersionInfo.getIconResId();
        }
        if(lowVersionInfo != null){
            return lowVersionInfo.getIconResId();
        }
        // No entry matched either the type code or the drawable id.
        return 0;
    }

}
