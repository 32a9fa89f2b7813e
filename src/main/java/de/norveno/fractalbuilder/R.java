package de.norveno.fractalbuilder;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin=2131099730;
        public static int activity_vertical_margin=2131099731;
    }
    public static final class drawable {
        private drawable() {}

        public static int color_button=2131165280;
        public static int ic_featuregraphic=2131165289;
        public static int ic_launcher=2131165290;
        public static int ic_left_arrow=2131165291;
        public static int ic_right_arrow=2131165292;
        public static int mandelbrot3_small=2131165293;
        public static int mandelbrot4_small=2131165294;
        public static int mandelbrot_small=2131165295;
        public static int tango_down_arrow_blue_300px=2131165310;
        public static int tango_left_arrow_blue_300px=2131165311;
        public static int tango_right_arrow_blue_300px=2131165312;
        public static int tango_up_arrow_blue_300px=2131165313;
    }
    public static final class id {
        private id() {}

        public static int a_more=2131230726;
        public static int about_ok=2131230727;
        public static int about_text=2131230728;
        public static int action_about=2131230763;
        public static int action_help=2131230774;
        public static int button_imag_dec=2131230795;
        public static int button_imag_inc=2131230796;
        public static int button_random=2131230797;
        public static int button_real_dec=2131230798;
        public static int button_real_inc=2131230799;
        public static int content_frame=2131230813;
        public static int drawer_layout=2131230820;
        public static int fractal_view=2131230832;
        public static int help_delimiter=2131230837;
        public static int help_ok=2131230838;
        public static int help_text=2131230839;
        public static int item_share_fractal_view=2131230851;
        public static int item_share_main=2131230852;
        public static int left_drawer=2131230855;
        public static int main_layout=2131230862;
        public static int menu_download=2131230864;
        public static int palette_spinner=2131230876;
        public static int palette_spinner_item=2131230877;
        public static int progress_bar_main=2131230883;
        public static int progress_bar_photo_view=2131230884;
        public static int size_spinner=2131230920;
        public static int sliding_layout=2131230921;
        public static int spinner_item=2131230925;
        public static int text_parameter_values=2131230953;
        public static int tips_delimiter=2131230955;
        public static int tips_ok=2131230956;
        public static int tips_text=2131230957;
        public static int transformation_spinner=2131230963;
        public static int welcome_delimiter=2131230978;
        public static int welcome_ok=2131230979;
        public static int welcome_text=2131230980;
        public static int xy_selection=2131230983;
        public static int xy_view=2131230984;
    }
    public static final class layout {
        private layout() {}

        public static int activity_display_about=2131427356;
        public static int activity_display_help=2131427357;
        public static int activity_display_tips=2131427358;
        public static int activity_display_welcome=2131427359;
        public static int activity_fractal_view=2131427360;
        public static int activity_main=2131427361;
        public static int drawer=2131427363;
        public static int palette_spinner_item=2131427384;
        public static int spinner_item=2131427405;
        public static int xy_selection=2131427407;
    }
    public static final class menu {
        private menu() {}

        public static int menu_fractal_view=2131492864;
        public static int menu_main=2131492865;
    }
    public static final class string {
        private string() {}

        public static int OK=2131558400;
        public static int about=2131558428;
        public static int about_show_version_history=2131558429;
        public static int action_about=2131558430;
        public static int action_help=2131558431;
        public static int action_settings=2131558432;
        public static int action_tips=2131558433;
        public static int action_welcome=2131558434;
        public static int app_name=2131558436;
        public static int download=2131558445;
        public static int drawer_close=2131558446;
        public static int drawer_open=2131558447;
        public static int drawer_title=2131558448;
        public static int error_occurred=2131558449;
        public static int error_saving=2131558450;
        public static int formula=2131558452;
        public static int help=2131558453;
        public static int image_content_description=2131558454;
        public static int image_size=2131558455;
        public static int menu_more=2131558456;
        public static int need_permissions=2131558457;
        public static int no=2131558458;
        public static int palette_name=2131558461;
        public static int rendering_image=2131558463;
        public static int request_permissions=2131558464;
        public static int save_confirm=2131558465;
        public static int save_confirm_title=2131558466;
        public static int saved_in=2131558467;
        public static int set_parameters=2131558469;
        public static int share=2131558470;
        public static int text_generate=2131558473;
        public static int text_random=2131558474;
        public static int tips=2131558475;
        public static int version_history=2131558478;
        public static int welcome=2131558479;
        public static int whats_new=2131558480;
        public static int yes=2131558481;
    }
    public static final class style {
        private style() {}

        public static int AppTheme=2131623941;
        public static int CustomShowcaseTheme=2131624099;
        public static int CustomShowcaseThemeText=2131624100;
        public static int MyActionBar=2131624101;
    }
    public static final class xml {
        private xml() {}

        public static int share_file_path=2131755008;
    }
}
