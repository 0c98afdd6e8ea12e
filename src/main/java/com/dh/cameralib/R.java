package com.dh.cameralib;

public final class R {
    private R() {}

    public static final class anim {
        public static int focusview_show = 2130837548;
        public static int right_in = 2130837554;
        public static int scale_take_bt = 2130837555;
        public static int unfinish_rotate = 2130837556;

        private anim() {}
    }

    public static final class attr {
        public static int focus_fail_id = 2130772188;
        public static int focus_focusing_id = 2130772189;
        public static int focus_success_id = 2130772190;

        private attr() {}
    }

    public static final class drawable {
        public static int arrow_back_left_white = 2131165266;
        public static int finish_icon = 2131165366;
        public static int focus_focus_failed = 2131165367;
        public static int focus_focused = 2131165368;
        public static int focus_focusing = 2131165369;
        public static int ic_back = 2131165373;
        public static int ic_mask = 2131165382;
        public static int ic_take_photo = 2131165384;
        public static int image_holder_pic = 2131165394;
        public static int loading_icon = 2131165397;
        public static int pic_upload_failed_icon = 2131165413;
        public static int shape_50_solid_orange_gradient = 2131165416;
        public static int shape_progress_drawable_skin_one = 2131165418;
        public static int shape_progress_drawable_skin_two = 2131165419;
        public static int tip_pop_back_blue = 2131165436;
        public static int tip_pop_back_green = 2131165437;

        private drawable() {}
    }

    public static final class id {
        public static int back = 2131230812;
        public static int back_image = 2131230813;
        public static int bottom_bg = 2131230823;
        public static int bottom_layout = 2131230826;
        public static int btn_back = 2131230828;
        public static int btn_confirm = 2131230830;
        public static int btn_re_capture = 2131230835;
        public static int btn_take_photo = 2131230839;
        public static int c_p_layout = 2131230846;
        public static int confirm_group = 2131230868;
        public static int cover_view = 2131230875;
        public static int example_back = 2131230958;
        public static int example_im = 2131230959;
        public static int example_lt = 2131230960;
        public static int example_tv = 2131230961;
        public static int finish_bt = 2131230969;
        public static int finish_icon = 2131230970;
        public static int finish_tv = 2131230971;
        public static int focus_view = 2131230985;
        public static int group_e = 2131230997;
        public static int holder_name = 2131231001;
        public static int icon_image = 2131231011;
        public static int inner_pop_layout = 2131231028;
        public static int iv_back = 2131231034;
        public static int iv_capture = 2131231035;
        public static int iv_mask = 2131231039;
        public static int main_layout = 2131231089;
        public static int main_pop_layout = 2131231090;
        public static int out_layout = 2131231142;
        public static int pop_content = 2131231182;
        public static int pop_tip_bt = 2131231183;
        public static int pop_title = 2131231184;
        public static int position_rv = 2131231186;
        public static int pre_guide_im = 2131231188;
        public static int pre_view = 2131231189;
        public static int preview = 2131231190;
        public static int preview_container = 2131231191;
        public static int progress_tv = 2131231196;
        public static int progress_view = 2131231197;
        public static int retake_bt = 2131231213;
        public static int sample_back = 2131231226;
        public static int sample_content_tv = 2131231227;
        public static int sample_head = 2131231228;
        public static int sample_page = 2131231229;
        public static int sample_pop = 2131231230;
        public static int sample_title = 2131231231;
        public static int scale_rv = 2131231233;
        public static int show_view = 2131231288;
        public static int take_bt = 2131231350;
        public static int tip_content_tv = 2131231362;
        public static int tip_tv = 2131231363;
        public static int title = 2131231364;
        public static int title_layout = 2131231366;
        public static int toast_tv = 2131231368;
        public static int tv_desc = 2131231388;
        public static int tv_title = 2131231412;
        public static int upload_back = 2131231423;

        private id() {}
    }

    public static final class layout {
        public static int ac_camera = 2131427356;
        public static int activity_take_photo = 2131427357;
        public static int item_photo_holder = 2131427410;
        public static int pop_tip = 2131427417;

        private layout() {}
    }

    public static final class styleable {
        public static int FocusImageView_focus_fail_id = 0;
        public static int FocusImageView_focus_focusing_id = 1;
        public static int FocusImageView_focus_success_id = 2;
        public static int[] FocusImageView = {2130772188, 2130772189, 2130772190};

        private styleable() {}
    }
}
