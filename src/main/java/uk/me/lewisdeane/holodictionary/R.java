package uk.me.lewisdeane.holodictionary;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_ab_up_light=0x7f020000;
        public static final int ic_fav=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int ic_overflow=0x7f020003;
        public static final int search_icon=0x7f020004;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class id {
        public static final int fav_menu=0x7f080009;
        public static final int favouriteLV=0x7f080002;
        public static final int lv_definition=0x7f080007;
        public static final int lv_example=0x7f080008;
        public static final int lv_heading=0x7f080006;
        public static final int mainLV=0x7f080005;
        public static final int noResultsTV=0x7f080004;
        public static final int noResultsTV2=0x7f080001;
        public static final int searchET=0x7f080003;
        public static final int title=0x7f080000;
    }
    public static final class layout {
        public static final int action_bar_title=0x7f030000;
        public static final int action_bar_title_fav=0x7f030001;
        public static final int activity_favourite=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int lv_item=0x7f030004;
    }
    public static final class menu {
        public static final int favourite=0x7f070000;
        public static final int main=0x7f070001;
    }
    public static final class string {
        public static final int action_settings=0x7f050000;
        public static final int app_name=0x7f050001;
        public static final int hello_world=0x7f050002;
        public static final int title_activity_favourite=0x7f050003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
    }
}
