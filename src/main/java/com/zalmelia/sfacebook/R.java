package com.zalmelia.sfacebook;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        /** Indicates if photos should be shown on default picker display
         *          mode.
         */
        public static final int show_pictures=0x7f010020;
        /**  The color of Done Button background.
         		This should be a color value,
         */
        public static final int done_button_background=0x7f010026;
        /**  The color of text Done Button.
         		This should be a color value,
         */
        public static final int done_button_text=0x7f010024;
        /** Designates the list of fields to request for a user when fetching their 
         *          user information. This will be a comma-separated list like you would specify to the "fields"
         *          parameter in a graph API call.
         */
        public static final int extra_fields=0x7f010021;
        /**  Indicates if user information should be fetched.
         	
         */
        public static final int fetch_user_info=0x7f01002d;
        /** Indicates if the image should be cropped to a circle.
         */
        public static final int is_cropped=0x7f010031;
        /**  The text that is displayed on login button. 
         	
         */
        public static final int login_text=0x7f01002e;
        /**  The text that is displayed on logout button.
         	
         */
        public static final int logout_text=0x7f01002f;
        /** Specify whether the picker should allow multi-select.
         */
        public static final int multi_select=0x7f010027;
        /** The radius to limit Places search.
         */
        public static final int radius_in_meters=0x7f010028;
        /** The maximum number of results to return in Places search.
         */
        public static final int results_limit=0x7f010029;
        /** The initial text to display for Places search.
         */
        public static final int search_text=0x7f01002a;
        /** Indicates if the search box should be shown.
         */
        public static final int show_search_box=0x7f01002b;
        /** Indicates if the UI elements should show a title at the top.
         */
        public static final int show_title_bar=0x7f010022;
        /** If true then a logged out user sees a completed button.
         		If it is false then a logged out user see a neutral login button.
         */
        public static final int confirm_logout=0x7f01002c;
        /** Specify a preset size for this view.
         */
        public static final int preset_size=0x7f010030;
        /** The title to be displayed at the top of the UI element.
         */
        public static final int title_text=0x7f010023;
        /**  The color of title bar background.
         		This should be a color value,
         */
        public static final int title_bar_background=0x7f010025;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f060019;
        /**  The color of com_facebook_loginview_text_color.
         	
         */
        public static final int com_facebook_loginview_text_color=0x7f06001d;
        /**  The color of com_facebook_picker_search_bar_background.
         	
         */
        public static final int com_facebook_picker_search_bar_background=0x7f060017;
        /**  The color of com_facebook_picker_search_bar_text.
         	
         */
        public static final int com_facebook_picker_search_bar_text=0x7f060018;
        /*  The color of com_facebook_usersettingsfragment_connected_shadow_color.   	 */
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f06001b;
        /*  The color of com_facebook_usersettingsfragment_connected_text_color.   	 */
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f06001a;
        /*  The color of com_facebook_usersettingsfragment_not_connected_text_color.   	 */
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f06001c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
        /** Default padding in pixels to place between the compound drawable and
         text in the Login/Logout button. 
         */
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f09000a;
        public static final int com_facebook_loginview_padding_bottom=0x7f090009;
        /** Default padding in pixels to place on the left of button text in
         Login/Logout button. 
         */
        public static final int com_facebook_loginview_padding_left=0x7f090006;
        /** Default padding in pixels to place on the right of button text in
         Login/Logout button. 
         */
        public static final int com_facebook_loginview_padding_right=0x7f090007;
        /** Default padding in pixels to place on the top of button
         text. 
         */
        public static final int com_facebook_loginview_padding_top=0x7f090008;
        /** Default text size for Login/Logout button. 
         */
        public static final int com_facebook_loginview_text_size=0x7f09000b;
        public static final int com_facebook_picker_divider_width=0x7f090003;
        public static final int com_facebook_picker_place_image_size=0x7f090002;
        /** Large preset size of profile picture view. 
         */
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f09000e;
        /** Normal preset size of profile picture view. 
         */
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f09000d;
        /** Small preset size of profile picture view. 
         */
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f09000c;
        /** Default horizontal padding in pixels to place between edge of tooltip
         bubble and content. 
         */
        public static final int com_facebook_tooltip_horizontal_padding=0x7f09000f;
        /** Default height of profile picture in pixels. 
         */
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f090005;
        /** Default width of profile picture in pixels. 
         */
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f090004;
    }
    public static final class drawable {
        public static final int com_facebook_button_blue=0x7f020000;
        public static final int com_facebook_button_blue_focused=0x7f020001;
        public static final int com_facebook_button_blue_normal=0x7f020002;
        public static final int com_facebook_button_blue_pressed=0x7f020003;
        public static final int com_facebook_button_check=0x7f020004;
        public static final int com_facebook_button_check_off=0x7f020005;
        public static final int com_facebook_button_check_on=0x7f020006;
        public static final int com_facebook_button_grey_focused=0x7f020007;
        public static final int com_facebook_button_grey_normal=0x7f020008;
        public static final int com_facebook_button_grey_pressed=0x7f020009;
        public static final int com_facebook_close=0x7f02000a;
        public static final int com_facebook_inverse_icon=0x7f02000b;
        public static final int com_facebook_list_divider=0x7f02000c;
        public static final int com_facebook_list_section_header_background=0x7f02000d;
        public static final int com_facebook_loginbutton_silver=0x7f02000e;
        public static final int com_facebook_logo=0x7f02000f;
        public static final int com_facebook_picker_default_separator_color=0x7f020049;
        public static final int com_facebook_picker_item_background=0x7f020010;
        public static final int com_facebook_picker_list_focused=0x7f020011;
        public static final int com_facebook_picker_list_longpressed=0x7f020012;
        public static final int com_facebook_picker_list_pressed=0x7f020013;
        public static final int com_facebook_picker_list_selector=0x7f020014;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020015;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020016;
        public static final int com_facebook_picker_magnifier=0x7f020017;
        public static final int com_facebook_picker_top_button=0x7f020018;
        public static final int com_facebook_place_default_icon=0x7f020019;
        public static final int com_facebook_profile_default_icon=0x7f02001a;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02001b;
        public static final int com_facebook_profile_picture_blank_square=0x7f02001c;
        public static final int com_facebook_tooltip_black_background=0x7f02001d;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f02001e;
        public static final int com_facebook_tooltip_black_topnub=0x7f02001f;
        public static final int com_facebook_tooltip_black_xout=0x7f020020;
        public static final int com_facebook_tooltip_blue_background=0x7f020021;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f020022;
        public static final int com_facebook_tooltip_blue_topnub=0x7f020023;
        public static final int com_facebook_tooltip_blue_xout=0x7f020024;
        public static final int com_facebook_top_background=0x7f020025;
        public static final int com_facebook_top_button=0x7f020026;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f020027;
        public static final int ic_launcher=0x7f020040;
    }
    public static final class id {
        public static final int action_settings=0x7f070033;
        public static final int com_facebook_body_frame=0x7f07002b;
        public static final int com_facebook_button_xout=0x7f07002d;
        public static final int com_facebook_login_activity_progress_bar=0x7f07001b;
        public static final int com_facebook_picker_activity_circle=0x7f07001a;
        public static final int com_facebook_picker_checkbox=0x7f07001d;
        public static final int com_facebook_picker_checkbox_stub=0x7f070021;
        public static final int com_facebook_picker_divider=0x7f070025;
        public static final int com_facebook_picker_done_button=0x7f070024;
        public static final int com_facebook_picker_image=0x7f07001e;
        public static final int com_facebook_picker_list_section_header=0x7f070022;
        public static final int com_facebook_picker_list_view=0x7f070019;
        public static final int com_facebook_picker_profile_pic_stub=0x7f07001f;
        public static final int com_facebook_picker_row_activity_circle=0x7f07001c;
        public static final int com_facebook_picker_search_text=0x7f07002a;
        public static final int com_facebook_picker_title=0x7f070020;
        public static final int com_facebook_picker_title_bar=0x7f070027;
        public static final int com_facebook_picker_title_bar_stub=0x7f070026;
        public static final int com_facebook_picker_top_bar=0x7f070023;
        public static final int com_facebook_search_bar_view=0x7f070029;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f07002f;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f07002e;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f07002c;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f070032;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f070030;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f070031;
        public static final int large=0x7f070015;
        public static final int normal=0x7f070001;
        public static final int picker_subtitle=0x7f070028;
        public static final int small=0x7f070014;
        public static final int webview=0x7f070016;
    }
    public static final class layout {
        public static final int activity_fblike=0x7f030000;
        public static final int com_facebook_friendpickerfragment=0x7f030004;
        public static final int com_facebook_login_activity_layout=0x7f030005;
        public static final int com_facebook_picker_activity_circle_row=0x7f030006;
        public static final int com_facebook_picker_checkbox=0x7f030007;
        public static final int com_facebook_picker_image=0x7f030008;
        public static final int com_facebook_picker_list_row=0x7f030009;
        public static final int com_facebook_picker_list_section_header=0x7f03000a;
        public static final int com_facebook_picker_search_box=0x7f03000b;
        public static final int com_facebook_picker_title_bar=0x7f03000c;
        public static final int com_facebook_picker_title_bar_stub=0x7f03000d;
        public static final int com_facebook_placepickerfragment=0x7f03000e;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000f;
        public static final int com_facebook_search_bar_layout=0x7f030010;
        public static final int com_facebook_tooltip_bubble=0x7f030011;
        public static final int com_facebook_usersettingsfragment=0x7f030012;
    }
    public static final class menu {
        public static final int main=0x7f0a0001;
    }
    public static final class string {
        public static final int action_settings=0x7f04001b;
        public static final int app_name=0x7f040000;
        /** Title text when multiple friends are selected. 
         */
        public static final int com_facebook_choose_friends=0x7f04002c;
        /*  Text for button that ends Dialog Activity by going back to caller. 	 */
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f04001d;
        public static final int com_facebook_internet_permission_error_message=0x7f040030;
        public static final int com_facebook_internet_permission_error_title=0x7f04002f;
        /** Title text shown when fetching friends. 
         */
        public static final int com_facebook_loading=0x7f04002e;
        public static final int com_facebook_loginview_cancel_action=0x7f040023;
        public static final int com_facebook_loginview_log_in_button=0x7f04001f;
        public static final int com_facebook_loginview_log_out_action=0x7f040022;
        public static final int com_facebook_loginview_log_out_button=0x7f04001e;
        public static final int com_facebook_loginview_logged_in_as=0x7f040020;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f040021;
        public static final int com_facebook_logo_content_description=0x7f040024;
        /** Title text when no places are selected. 
         */
        public static final int com_facebook_nearby=0x7f04002d;
        public static final int com_facebook_picker_done_button_text=0x7f04002b;
        /** Format string for the Subtitle field when only a category is known.
         */
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f040029;
        /** Format string for the Subtitle field when there are multiple possibilities.
         */
        public static final int com_facebook_placepicker_subtitle_format=0x7f040028;
        /** Format string for the Subtitle field when "Here" has been selected.
         */
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f04002a;
        public static final int com_facebook_requesterror_password_changed=0x7f040033;
        public static final int com_facebook_requesterror_permissions=0x7f040035;
        public static final int com_facebook_requesterror_reconnect=0x7f040034;
        public static final int com_facebook_requesterror_relogin=0x7f040032;
        public static final int com_facebook_requesterror_web_login=0x7f040031;
        public static final int com_facebook_tooltip_default=0x7f040036;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f040025;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f040026;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f040027;
        public static final int hello_world=0x7f04001c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
        public static final int com_facebook_loginview_default_style=0x7f050007;
        public static final int com_facebook_loginview_silver_style=0x7f050008;
        public static final int tooltip_bubble_text=0x7f050009;
    }
    public static final class styleable {
        public static final int[] com_facebook_friend_picker_fragment={
            /** Specify whether the picker should allow multi-select.
             */
            0x7f010027
        };
        public static final int[] com_facebook_login_view={
            0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f
        };
        public static final int[] com_facebook_picker_fragment={
            0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
            0x7f010024, 0x7f010025, 0x7f010026
        };
        public static final int[] com_facebook_place_picker_fragment={
            0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b
        };
        public static final int com_facebook_friend_picker_fragment_multi_select=0;
        /** These attributes are used with com_facebook_login_view and control the display of the button. 
         */
        public static final int com_facebook_login_view_confirm_logout=0;
        public static final int com_facebook_login_view_fetch_user_info=1;
        public static final int com_facebook_login_view_login_text=2;
        public static final int com_facebook_login_view_logout_text=3;
        public static final int com_facebook_picker_fragment_done_button_background=6;
        /** These attributes are used with com_facebook_picker_fragment and control the display of the UI elements.
         */
        public static final int com_facebook_picker_fragment_done_button_text=4;
        public static final int com_facebook_picker_fragment_extra_fields=1;
        public static final int com_facebook_picker_fragment_show_pictures=0;
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        public static final int com_facebook_picker_fragment_title_text=3;
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        /** These attributes are used with com_facebook_place_picker_fragment and control the display of the UI elements.
         */
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        public static final int com_facebook_place_picker_fragment_search_text=2;
        public static final int com_facebook_place_picker_fragment_show_search_box=3;
        public static final int[] com_facebook_profile_picture_view={
            /** Specify a preset size for this view.
             */
            0x7f010030, 0x7f010031
        };
        public static final int com_facebook_profile_picture_view_is_cropped=1;
        public static final int com_facebook_profile_picture_view_preset_size=0;
    }
}
