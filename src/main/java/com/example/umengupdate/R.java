package com.example.umengupdate;

public final class R {
    public static final class drawable {
        public static final int umeng_common_gradient_green=0x7f0200c2;
        public static final int umeng_common_gradient_orange=0x7f0200c3;
        public static final int umeng_common_gradient_red=0x7f0200c4;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f02014e;
        public static final int umeng_update_btn_check_off_holo_light=0x7f02014f;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020150;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020151;
        public static final int umeng_update_btn_check_on_holo_light=0x7f020152;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020153;
        public static final int umeng_update_button_cancel_bg_focused=0x7f020154;
        public static final int umeng_update_button_cancel_bg_normal=0x7f020155;
        public static final int umeng_update_button_cancel_bg_selector=0x7f020156;
        public static final int umeng_update_button_cancel_bg_tap=0x7f020157;
        public static final int umeng_update_button_check_selector=0x7f020158;
        public static final int umeng_update_button_close_bg_selector=0x7f020159;
        public static final int umeng_update_button_ok_bg_focused=0x7f02015a;
        public static final int umeng_update_button_ok_bg_normal=0x7f02015b;
        public static final int umeng_update_button_ok_bg_selector=0x7f02015c;
        public static final int umeng_update_button_ok_bg_tap=0x7f02015d;
        public static final int umeng_update_close_bg_normal=0x7f02015e;
        public static final int umeng_update_close_bg_tap=0x7f02015f;
        public static final int umeng_update_dialog_bg=0x7f020160;
        public static final int umeng_update_title_bg=0x7f020161;
        public static final int umeng_update_wifi_disable=0x7f020162;
    }
    public static final class id {
        public static final int umeng_common_icon_view=0x7f0b00ef;
        public static final int umeng_common_notification_controller=0x7f0b00f0;
        public static final int umeng_common_rich_notification_continue=0x7f0b00f1;
        public static final int umeng_common_rich_notification_cancel=0x7f0b00f2;
        public static final int umeng_common_notification=0x7f0b00f3;
        public static final int umeng_common_title=0x7f0b00f4;
        public static final int umeng_common_progress_text=0x7f0b00f5;
        public static final int umeng_common_progress_bar=0x7f0b00f6;
        public static final int umeng_update_wifi_indicator=0x7f0b019d;
        public static final int umeng_update_id_close=0x7f0b019e;
        public static final int umeng_update_content=0x7f0b019f;
        public static final int umeng_update_id_check=0x7f0b01a0;
        public static final int umeng_update_id_ok=0x7f0b01a1;
        public static final int umeng_update_id_cancel=0x7f0b01a2;
        public static final int umeng_update_id_ignore=0x7f0b01a3;
    }
    public static final class layout {
        public static final int umeng_common_download_notification=0x7f03003f;
        public static final int umeng_update_dialog=0x7f03006b;
    }
    public static final class string {
        public static final int umeng_common_action_info_exist=0x7f0700a6;
        public static final int umeng_common_info_interrupt=0x7f0700a7;
        public static final int umeng_common_action_pause=0x7f0700a8;
        public static final int umeng_common_action_cancel=0x7f0700aa;
        public static final int umeng_common_action_continue=0x7f0700a9;
        public static final int umeng_common_download_notification_prefix=0x7f0700ab;
        public static final int umeng_common_pause_notification_prefix=0x7f0700ac;
        public static final int umeng_common_start_download_notification=0x7f0700ad;
        public static final int umeng_common_start_patch_notification=0x7f0700ae;
        public static final int umeng_common_network_break_alert=0x7f0700af;
        public static final int umeng_common_download_failed=0x7f0700b0;
        public static final int umeng_common_download_finish=0x7f0700b1;
        public static final int umeng_common_patch_finish=0x7f0700b2;
        public static final int umeng_common_silent_download_finish=0x7f0700b3;
        public static final int umeng_common_icon=0x7f0700b4;
        public static final int UMBreak_Network=0x7f0700b5;
        public static final int UMNewVersion=0x7f0700b7;
        public static final int UMUpdateTitle=0x7f0700b6;
        public static final int UMUpdateContent=0x7f0700b8;
        public static final int UMUpdateSize=0x7f0700b9;
        public static final int UMTargetSize=0x7f0700ba;
        public static final int UMGprsCondition=0x7f0700bb;
        public static final int UMUpdateNow=0x7f0700bc;
        public static final int UMNotNow=0x7f0700be;
        public static final int UMIgnore=0x7f0700bf;
        public static final int UMAppUpdate=0x7f0700bd;
        public static final int UMToast_IsUpdating=0x7f0700c0;
        public static final int UMDialog_InstallAPK=0x7f0700c1;
        public static final int UMUpdateCheck=0x7f0700c2;
    }
}
