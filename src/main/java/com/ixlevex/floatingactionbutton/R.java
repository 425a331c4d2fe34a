package com.ixlevex.floatingactionbutton;

public final class R {
    public static final class attr {
        public static final int drawable = 0x7f01015c;
        public static final int shadowColor = 0x7f010161;
        /**  left/right 
         */
        public static final int shadowDx = 0x7f01015f;
        /**  top/bottom 
         */
        public static final int shadowDy = 0x7f010160;
        /**  the button press color 
         */
        public static final int FloatingActionButton_color = 0x7f01015d;
        public static final int shadowRadius = 0x7f01015e;
    }
    public static final class styleable {
        public static final int FloatingActionButton_FloatingActionButton_color = 7;

        public static final int FloatingActionButton_shadowRadius = 8;

        public static final int[] FloatingActionButton = { 0x7f010056, 0x7f010157, 0x7f010158, 0x7f010159, 0x7f01015a, 0x7f01015b, 0x7f01015c, 0x7f01015d, 0x7f01015e, 0x7f01015f, 0x7f010160, 0x7f010161, 0x7f010162, 0x7f010163, 0x7f010164, 0x7f010165, 0x7f010166, 0x7f010167, 0x7f010168, 0x7f010260, 0x7f010261 };

        public static final int FloatingActionButton_shadowColor = 11;

        /**  left/right 
         */
        public static final int FloatingActionButton_shadowDx = 9;

        /**  top/bottom 
         */
        public static final int FloatingActionButton_shadowDy = 10;

        /**  The resource for the button's drawable 
         */
        public static final int FloatingActionButton_drawable = 6;
    }
}
