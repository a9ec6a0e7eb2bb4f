package android.support.transition;

public final class R {
    public static final class id {
        public static final int action_container = 2131296284;
        public static final int action_divider = 2131296287;
        public static final int action_image = 2131296289;
        public static final int action_text = 2131296302;
        public static final int actions = 2131296303;
        public static final int async = 2131296325;
        public static final int blocking = 2131296333;
        public static final int chronometer = 2131296348;
        public static final int forever = 2131296432;
        public static final int ghost_view = 2131296435;
        public static final int icon = 2131296440;
        public static final int icon_group = 2131296442;
        public static final int info = 2131296447;
        public static final int italic = 2131296450;
        public static final int line1 = 2131296464;
        public static final int line3 = 2131296465;
        public static final int normal = 2131296505;
        public static final int notification_background = 2131296506;
        public static final int notification_main_column = 2131296507;
        public static final int notification_main_column_container = 2131296508;
        public static final int parent_matrix = 2131296523;
        public static final int right_icon = 2131296540;
        public static final int right_side = 2131296541;
        public static final int save_non_transition_alpha = 2131296548;
        public static final int save_image_matrix = 2131296547;
        public static final int save_scale_type = 2131296549;
        public static final int tag_transition_group = 2131296606;
        public static final int text = 2131296607;
        public static final int text2 = 2131296608;
        public static final int time = 2131296620;
        public static final int title = 2131296621;
        public static final int transition_current_scene = 2131296630;
        public static final int transition_layout_save = 2131296631;
        public static final int transition_position = 2131296632;
        public static final int transition_scene_layoutid_cache = 2131296633;
        public static final int transition_transform = 2131296634;
    }
}
