package com.rd.pageindicatorview;

public final class R {
	public static final class styleable {
		public static final int PageIndicatorView_piv_animationDuration = 0;
		public static final int PageIndicatorView_piv_animationType = 1;
		public static final int PageIndicatorView_piv_autoVisibility = 2;
		public static final int PageIndicatorView_piv_count = 3;
		public static final int PageIndicatorView_piv_dynamicCount = 4;
		public static final int PageIndicatorView_piv_interactiveAnimation = 5;
		public static final int PageIndicatorView_piv_orientation = 6;
		public static final int PageIndicatorView_piv_padding = 7;
		public static final int PageIndicatorView_piv_radius = 8;
		public static final int PageIndicatorView_piv_rtl_mode = 9;
		public static final int PageIndicatorView_piv_scaleFactor = 10;
		public static final int PageIndicatorView_piv_select = 11;
		public static final int PageIndicatorView_piv_selectedColor = 12;
		public static final int PageIndicatorView_piv_strokeWidth = 13;
		public static final int PageIndicatorView_piv_unselectedColor = 14;
		public static final int PageIndicatorView_piv_viewPager = 15;
		public static final int[] PageIndicatorView = {
			0x7f02011c, 0x7f02011d, 0x7f02011e, 0x7f02011f,
			0x7f020120, 0x7f020121, 0x7f020122, 0x7f020123,
			0x7f020124, 0x7f020125, 0x7f020126, 0x7f020127,
			0x7f020128, 0x7f020129, 0x7f02012a, 0x7f02012b
		};
	}
	public static final class attr {
		public static final int piv_animationDuration=0x7f02011c;
		public static final int piv_animationType=0x7f02011d;
		public static final int piv_autoVisibility=0x7f02011e;
		public static final int piv_count=0x7f02011f;
		public static final int piv_dynamicCount=0x7f020120;
		public static final int piv_interactiveAnimation=0x7f020121;
		public static final int piv_orientation=0x7f020122;
		public static final int piv_padding=0x7f020123;
		public static final int piv_radius=0x7f020124;
		public static final int piv_rtl_mode=0x7f020125;
		public static final int piv_scaleFactor=0x7f020126;
		public static final int piv_select=0x7f020127;
		public static final int piv_selectedColor=0x7f020128;
		public static final int piv_strokeWidth=0x7f020129;
		public static final int piv_unselectedColor=0x7f02012a;
		public static final int piv_viewPager=0x7f02012b;
	}
	public static final class id {
		public static final int color=0x7f07005a;
		public static final int drop=0x7f070073;
		public static final int fill=0x7f070087;
		public static final int horizontal=0x7f0700c6;
		public static final int none=0x7f07011c;
		public static final int off=0x7f070121;
		public static final int on=0x7f070122;
		public static final int scale=0x7f070163;
		public static final int slide=0x7f07017a;
		public static final int swap=0x7f07018c;
		public static final int thinWorm=0x7f0701b2;
		public static final int vertical=0x7f07020d;
		public static final int worm=0x7f070219;
		public static final int auto=0x7f070021;
	}
}
