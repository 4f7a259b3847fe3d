package com.zenmerel.fcpermission;

public final class R {
    private R() {
    }

    public static final class drawable {

        public static final int bg_fcpermission_dialog_button_shape=0x7f0800a2;
        public static final int bg_fcpermission_dialog_shape=0x7f0800a3;
        private drawable() {
        }
    }


    public static final class color {
        public static final int colorAccent=0x7f060043;
        public static final int colorPrimary=0x7f060045;
        public static final int colorPrimaryDark=0x7f060046;
        public static final int dialog_color=0x7f060105;
        public static final int tv_1a1a1a=0x7f060179;
        private  color() {
        }
    }


    public static final class id {

        public static final int GridView1=0x7f090009;
        public static final int btn_know=0x7f090092;
        public static final int image=0x7f09019a;
        public static final int text=0x7f09047e;
        public static final int tv_message=0x7f090533;
        public static final int tv_title=0x7f09057f;
        private id() {
        }
    }


    public static final class layout {
        public static final int dialog_layout=0x7f0c0090;
        public static final int item_view_fcpermission_dialog=0x7f0c0154;
        public static final int show_permission_view=0x7f0c0190;
        private layout() {
        }
    }


    public static final class mipmap {
        public static final int p_access_fine_location=0x7f0d0083;
        public static final int p_call_phone=0x7f0d0084;
        public static final int p_camera=0x7f0d0085;
        public static final int p_external_storage=0x7f0d0086;

        private mipmap() {
        }
    }


    public static final class string {
        public static final int app_name=0x7f0f009e;
        public static final int btn_camera=0x7f0f00b1;

        public static final int cancel=0x7f0f00bc;
        public static final int p_access_fine_location=0x7f0f01a6;
        public static final int p_call_phone=0x7f0f01a7;
        public static final int p_camera=0x7f0f01a8;
        public static final int p_external_storage=0x7f0f01a9;
        public static final int prompt_already_get_permission=0x7f0f01bc;
        public static final int prompt_been_denied=0x7f0f01bd;


        public static final int prompt_request_camara=0x7f0f01be;
        public static final int prompt_request_never_ask=0x7f0f01bf;
        public static final int prompt_we_need_camera=0x7f0f01c0;
        public static final int setting=0x7f0f01e5;
        public static final int start=0x7f0f01fa;
        private string() {
        }
    }
}
