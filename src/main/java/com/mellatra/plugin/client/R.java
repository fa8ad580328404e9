package com.mellatra.plugin.client;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int actionbar_background=0x7f050000;
        public static final int background_dark_gray=0x7f05000b;
        public static final int background_orange=0x7f05000a;
        public static final int black=0x7f050008;
        public static final int gray=0x7f050007;
        public static final int gray_6=0x7f05000e;
        public static final int green=0x7f050006;
        public static final int orange=0x7f050004;
        public static final int red=0x7f05000d;
        public static final int share_content=0x7f050005;
        public static final int subtitle=0x7f050003;
        public static final int task_item_bg=0x7f050009;
        public static final int tools_box_bg=0x7f05000c;
        public static final int white=0x7f050002;
        public static final int window_background=0x7f050001;
    }
    public static final class dimen {
        public static final int actionbar_height=0x7f040000;
        public static final int activity_horizontal_margin=0x7f040001;
        public static final int activity_vertical_margin=0x7f040002;
    }
    public static final class drawable {
        public static final int actionbar_background=0x7f020000;
        public static final int circle_bg_red=0x7f020001;
        public static final int company_add=0x7f020002;
        public static final int company_area=0x7f020003;
        public static final int company_contact=0x7f020004;
        public static final int company_name=0x7f020005;
        public static final int company_product=0x7f020006;
        public static final int company_profile=0x7f020007;
        public static final int company_tel=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int icon_seoeffect=0x7f02000a;
        public static final int intimate_arr=0x7f02000b;
        public static final int intimate_icon=0x7f02000c;
        public static final int no_data=0x7f02000d;
        public static final int order_tag_company=0x7f02000e;
        public static final int selector_listview_item_bg=0x7f02000f;
        public static final int sendmind_icon=0x7f020010;
        public static final int shape_line=0x7f020011;
        public static final int user_icon_seo=0x7f020012;
        public static final int user_icon_seonew=0x7f020013;
    }
    public static final class id {
        public static final int actionBar1=0x7f08001c;
        public static final int button1=0x7f080002;
        public static final int button2=0x7f080003;
        public static final int button3=0x7f080004;
        public static final int iv_arr=0x7f080008;
        public static final int iv_head1=0x7f080006;
        public static final int iv_head2=0x7f080007;
        public static final int iv_icon=0x7f08000c;
        public static final int no_data=0x7f080011;
        public static final int pullToRefreshListView1=0x7f080000;
        public static final int rl_icon=0x7f08000b;
        public static final int rl_nodata=0x7f080001;
        public static final int tv_address=0x7f080016;
        public static final int tv_amount=0x7f080019;
        public static final int tv_area=0x7f080013;
        public static final int tv_corp_name=0x7f080012;
        public static final int tv_created=0x7f08001a;
        public static final int tv_descriptions=0x7f08001b;
        public static final int tv_detail=0x7f080018;
        public static final int tv_intimacy=0x7f08000f;
        public static final int tv_intimacy_title=0x7f080009;
        public static final int tv_intimacy_value=0x7f08000a;
        public static final int tv_main_products=0x7f080017;
        public static final int tv_new_msg=0x7f08000d;
        public static final int tv_peer_user=0x7f080005;
        public static final int tv_real_name=0x7f080014;
        public static final int tv_realname=0x7f08000e;
        public static final int tv_telephone=0x7f080015;
        public static final int tv_userid=0x7f080010;
    }
    public static final class layout {
        public static final int activity_listview2=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int client_detail1=0x7f030002;
        public static final int client_item1=0x7f030003;
        public static final int client_list_activity=0x7f030004;
        public static final int enterprise_detail_activity=0x7f030005;
        public static final int gift_item1=0x7f030006;
        public static final int gift_item2=0x7f030007;
        public static final int gift_receive_activity=0x7f030008;
        public static final int titlebar=0x7f030009;
    }
    public static final class string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
    }
    public static final class style {
        public static final int ActionBar=0x7f060000;
        public static final int AppBaseTheme=0x7f060003;
        public static final int AppTheme=0x7f060004;
        public static final int line=0x7f060002;
        public static final int line0=0x7f060001;
        public static final int line_box_1=0x7f060005;
    }
}
