package com.calletro.login;

/**
 * The login screens' resources under the names the screens use.
 */
public final class LoginResources {

    public static final class LoginLayouts {
        public static final int picker_view = R.layout.picker_view;
        public static final int select_flow_activity = R.layout.select_flow_activity;
        public static final int username_check_activity = R.layout.username_check_activity;
        public static final int username_validate_activity = R.layout.username_validate_activity;
        public static final int register_activity = R.layout.register_activity;
        public static final int terms_activity = R.layout.terms_activity;
        public static final int reset_password_activity = R.layout.reset_password_activity;
        public static final int update_password_activity = R.layout.update_password_activity;
    }

    public static final class LoginStyles {
        public static final int KweseLoginDialog = R.style.KweseLoginDialog;
    }

    public static final class LoginColors {
        public static final int kwese_error_red = R.color.kwese_error_red;
        public static final int kwese_brand_purple = R.color.kwese_brand_purple;
    }

    public static final class LoginStrings {
        public static final int new_customer_button_caption = R.string.new_customer_button_caption;
        public static final int new_customer_button_description = R.string.new_customer_button_description;
        public static final int existing_customer_button_caption = R.string.existing_customer_button_caption;
        public static final int existing_customer_button_description = R.string.existing_customer_button_description;
    }

    public static final class LoginIds {
        public static final int scroll_view = R.id.scroll_view;
        public static final int button_login = R.id.button_login;
        public static final int button_new_register = R.id.button_new_register;
        public static final int button_existing_register = R.id.button_existing_register;
        public static final int user_underline = R.id.user_underline;
        public static final int remember_me_container = R.id.remember_me_container;
        public static final int remember_me_checkbox = R.id.remember_me_checkbox;
        public static final int account_label = R.id.account_label;
        public static final int checkbox = R.id.checkbox;
        public static final int link_terms = R.id.link_terms;
        public static final int register_scroll_view = R.id.register_scroll_view;
        public static final int register_input_user_layout = R.id.register_input_user_layout;
        public static final int register_input_user = R.id.register_input_user;
        public static final int register_input_account_layout = R.id.register_input_account_layout;
        public static final int register_input_account = R.id.register_input_account;
        public static final int register_account_underline = R.id.register_account_underline;
        public static final int register_country = R.id.register_country;
        public static final int register_button_next = R.id.register_button_next;
        public static final int register_loading_wheel = R.id.register_loading_wheel;
        public static final int register_dimmed_view = R.id.register_dimmed_view;
        public static final int otp_scroll_view = R.id.otp_scroll_view;
        public static final int otp_button_next = R.id.otp_button_next;
        public static final int otp_loading_wheel = R.id.otp_loading_wheel;
        public static final int otp_dimmed_view = R.id.otp_dimmed_view;
        public static final int otp_text_1 = R.id.otp_text_1;
        public static final int otp_text_2 = R.id.otp_text_2;
        public static final int otp_text_3 = R.id.otp_text_3;
        public static final int otp_text_4 = R.id.otp_text_4;
        public static final int forgotten_scroll_view = R.id.forgotten_scroll_view;
        public static final int forgotten_input_user_layout = R.id.forgotten_input_user_layout;
        public static final int forgotten_input_user = R.id.forgotten_input_user;
        public static final int forgotten_user_underline = R.id.forgotten_user_underline;
        public static final int forgotten_country = R.id.forgotten_country;
        public static final int forgotten_button_next = R.id.forgotten_button_next;
        public static final int forgotten_loading_wheel = R.id.forgotten_loading_wheel;
        public static final int forgotten_dimmed_view = R.id.forgotten_dimmed_view;
        public static final int forgotten_password_layout = R.id.forgotten_password_layout;
        public static final int forgotten_password_underline = R.id.forgotten_password_underline;
        public static final int forgotten_input_password = R.id.forgotten_input_password;
        public static final int submit_scroll_view = R.id.submit_scroll_view;
        public static final int submit_password_layout = R.id.submit_password_layout;
        public static final int submit_password_underline = R.id.submit_password_underline;
        public static final int submit_input_password = R.id.submit_input_password;
        public static final int submit_email_layout = R.id.submit_email_layout;
        public static final int submit_email_underline = R.id.submit_email_underline;
        public static final int submit_input_email = R.id.submit_input_email;
        public static final int submit_name_layout = R.id.submit_name_layout;
        public static final int submit_name_underline = R.id.submit_name_underline;
        public static final int submit_input_name = R.id.submit_input_name;
        public static final int submit_surname_layout = R.id.submit_surname_layout;
        public static final int submit_surname_underline = R.id.submit_surname_underline;
        public static final int submit_input_surname = R.id.submit_input_surname;
        public static final int submit_button_submit = R.id.submit_button_submit;
        public static final int submit_loading_wheel = R.id.submit_loading_wheel;
        public static final int submit_dimmed_view = R.id.submit_dimmed_view;
    }
}
