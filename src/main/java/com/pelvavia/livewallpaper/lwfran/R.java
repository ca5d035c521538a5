package com.pelvavia.livewallpaper.lwfran;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class array {
		public static final int list_bg_name = 0x7f050002;
		public static final int list_bg_value = 0x7f050003;
		public static final int list_chara_name = 0x7f050004;
		public static final int list_chara_value = 0x7f050005;
		public static final int list_logopos_name = 0x7f050006;
		public static final int list_logopos_value = 0x7f050007;
		public static final int list_slide_name = 0x7f050000;
		public static final int list_slide_value = 0x7f050001;
	}
	public static final class attr {
	}
	public static final class color {
		public static final int transparent = 0x7f060000;
	}
	public static final class drawable {
		public static final int back_01 = 0x7f020000;
		public static final int back_02 = 0x7f020001;
		public static final int back_03 = 0x7f020002;
		public static final int back_04 = 0x7f020003;
		public static final int ic_launcher = 0x7f020004;
		public static final int icon = 0x7f020005;
		public static final int landscape = 0x7f020006;
		public static final int search_base = 0x7f020007;
		public static final int search_base_default = 0x7f020008;
		public static final int search_base_press = 0x7f020009;
		public static final int search_mike = 0x7f02000a;
		public static final int search_word = 0x7f02000b;
		public static final int widget_preview = 0x7f02000c;
		public static final int belvevo_search_background = 0x7f02000d;
		public static final int belvevo_search_base = 0x7f02000e;
		public static final int belvevo_search_btn_default = 0x7f02000f;
		public static final int belvevo_search_btn_dialog = 0x7f020010;
		public static final int belvevo_search_btn_press = 0x7f020011;
		public static final int belvevo_search_ic_delete = 0x7f020012;
		public static final int belvevo_search_ic_logo = 0x7f020013;
		public static final int belvevo_search_ic_mike = 0x7f020014;
		public static final int belvevo_search_ic_search = 0x7f020015;
		public static final int belvevo_search_text_default = 0x7f020016;
		public static final int belvevo_search_text_press = 0x7f020017;
		public static final int belvevo_search_text_select = 0x7f020018;
		public static final int belvevo_search_textfield = 0x7f020019;
	}
	public static final class id {
		public static final int listview = 0x7f090005;
		public static final int belvevo_search = 0x7f090000;
		public static final int belvevo_search_btn = 0x7f090003;
		public static final int belvevo_search_editText = 0x7f090002;
		public static final int belvevo_search_icon = 0x7f090001;
		public static final int belvevo_search_list_delete_image = 0x7f090007;
		public static final int belvevo_search_list_edit_image = 0x7f090008;
		public static final int belvevo_search_list_text = 0x7f090006;
		public static final int belvevo_search_speak_btn = 0x7f090004;
		public static final int belvevo_widget_search_window = 0x7f090009;
		public static final int belvevo_widget_voice_btn = 0x7f09000a;
	}
	public static final class layout {
		public static final int main = 0x7f030000;
		public static final int belvevo_search = 0x7f030001;
		public static final int belvevo_search_list = 0x7f030002;
		public static final int belvevo_widget_search = 0x7f030003;
	}
	public static final class string {
		public static final int app_name = 0x7f070000;
		public static final int description = 0x7f070002;
		public static final int menu_settings = 0x7f070003;
		public static final int search_hint = 0x7f070005;
		public static final int search_label = 0x7f070004;
		public static final int title = 0x7f070001;
		public static final int belvevo_search_ref = 0x7f070008;
		public static final int belvevo_search_url = 0x7f070007;
		public static final int zukcs_search_delete_message = 0x7f070009;
		public static final int zukcs_search_delete_message_no = 0x7f07000b;
		public static final int zukcs_search_delete_message_yes = 0x7f07000a;
		public static final int zukcs_widget_image_desc = 0x7f070006;
	}
	public static final class style {
		public static final int Transparent = 0x7f080000;
	}
	public static final class xml {
		public static final int livewallpaper = 0x7f040000;
		public static final int setting = 0x7f040001;
	}
}
