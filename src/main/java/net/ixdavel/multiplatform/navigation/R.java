package net.ixdavel.multiplatform.navigation;

public final class R {
    private R() {
    }

    public static final class color {
        public static int maneuver_background = 2131100228;
        public static int maneuver_icon = 2131100229;
        public static int maneuver_stroke = 2131100230;
        public static int white = 2131100535;

        private color() {
        }
    }

    public static final class dimen {
        public static int maneuver_map_icon_image = 2131165773;
        public static int maneuver_map_icon_padding_horizontal = 2131165774;
        public static int maneuver_map_icon_padding_vertical = 2131165775;
        public static int maneuver_map_icon_stroke_width = 2131165776;
        public static int maneuver_map_icon_text = 2131165777;
        public static int maneuver_map_icon_text_spacing = 2131165778;
        public static int maneuver_map_icon_width = 2131165779;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_lane_left = 2131231126;
        public static int ic_lane_left_use_left = 2131231127;
        public static int ic_lane_right = 2131231128;
        public static int ic_lane_right_use_right = 2131231129;
        public static int ic_lane_slight_left = 2131231130;
        public static int ic_lane_slight_left_use_slight_left = 2131231131;
        public static int ic_lane_slight_right = 2131231132;
        public static int ic_lane_slight_right_use_slight_right = 2131231133;
        public static int ic_lane_through = 2131231134;
        public static int ic_lane_through_left = 2131231135;
        public static int ic_lane_through_left_use_left = 2131231136;
        public static int ic_lane_through_left_use_through = 2131231137;
        public static int ic_lane_through_right = 2131231138;
        public static int ic_lane_through_right_use_right = 2131231139;
        public static int ic_lane_through_right_use_through = 2131231140;
        public static int ic_lane_through_use_through = 2131231141;
        public static int ic_lane_unknown = 2131231142;
        public static int ic_nav_unknown_turn = 2131231238;
        public static int ic_turn_arrive_straight = 2131231527;
        public static int ic_turn_continue_left = 2131231528;
        public static int ic_turn_continue_right = 2131231529;
        public static int ic_turn_continue_sharp_left = 2131231530;
        public static int ic_turn_continue_sharp_right = 2131231531;
        public static int ic_turn_continue_slight_left = 2131231532;
        public static int ic_turn_continue_slight_right = 2131231533;
        public static int ic_turn_continue_straight = 2131231534;
        public static int ic_turn_depart_straight = 2131231535;
        public static int ic_turn_end_of_road_left = 2131231536;
        public static int ic_turn_end_of_road_right = 2131231537;
        public static int ic_turn_fork_left = 2131231538;
        public static int ic_turn_fork_slight_left = 2131231539;
        public static int ic_turn_fork_slight_right = 2131231540;
        public static int ic_turn_ramp_down = 2131231541;
        public static int ic_turn_ramp_up = 2131231542;
        public static int ic_turn_rotary_rht = 2131231543;
        public static int ic_turn_rotary_rht_left = 2131231544;
        public static int ic_turn_rotary_rht_right = 2131231545;
        public static int ic_turn_rotary_rht_sharp_left = 2131231546;
        public static int ic_turn_rotary_rht_sharp_right = 2131231547;
        public static int ic_turn_rotary_rht_slight_left = 2131231548;
        public static int ic_turn_rotary_rht_slight_right = 2131231549;
        public static int ic_turn_rotary_rht_straight = 2131231550;
        public static int ic_turn_rotaryrhtright = 2131231551;
        public static int ic_turn_rotaryrhtsharpright = 2131231552;
        public static int ic_turn_uturn_rht = 2131231553;
        public static int maneuver_left_background = 2131231733;
        public static int maneuver_right_background = 2131231734;

        private drawable() {
        }
    }

    public static final class id {
        public static int streetName = 2131362596;
        public static int turnIcon = 2131362673;

        private id() {
        }
    }

    public static final class layout {
        public static int lane_assist_entry = 2131558488;
        public static int maneuver_left = 2131558495;
        public static int maneuver_right = 2131558496;

        private layout() {
        }
    }

    public static final class string {
        public static int level = 2131952550;

        private string() {
        }
    }
}
