package za.co.cyrivel.covermag;

public final class R {
    public static final class anim {
        public static final int slide_down_anim=0x7f040000;
        public static final int slide_down_header_anim=0x7f040001;
        public static final int slide_rotate_left_anim=0x7f040002;
        public static final int slide_rotate_right_anim=0x7f040003;
        public static final int slide_up_anim=0x7f040004;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int heading_gradiant_color1=0x7f050001;
        public static final int heading_gradiant_color2=0x7f050002;
        public static final int splash_bg_colour=0x7f050000;
    }
    public static final class drawable {
        public static final int appicon=0x7f020000;
        public static final int bg=0x7f020001;
        public static final int bottombarblack=0x7f020002;
        public static final int camera_button_off=0x7f020003;
        public static final int camera_button_off_notext=0x7f020004;
        public static final int camera_button_on=0x7f020005;
        public static final int camera_button_on_notext=0x7f020006;
        public static final int cancelbtnbg=0x7f020007;
        public static final int content_small=0x7f020008;
        public static final int coverbottom=0x7f020009;
        public static final int covertop=0x7f02000a;
        public static final int dividerline=0x7f02000b;
        public static final int icon=0x7f02000c;
        public static final int logo=0x7f02000d;
        public static final int share=0x7f02000e;
        public static final int shoesheaderbar=0x7f02000f;
        public static final int small_cover_left=0x7f020010;
        public static final int small_cover_middle=0x7f020011;
        public static final int small_cover_right=0x7f020012;
        public static final int startbtn=0x7f020013;
        public static final int yellowbar=0x7f020014;
    }
    public static final class id {
        public static final int Headline1Container=0x7f080039;
        public static final int Headline2Container=0x7f08003a;
        public static final int adview=0x7f08001d;
        public static final int adview2=0x7f08001a;
        public static final int adview3=0x7f08002e;
        public static final int btnCamera=0x7f08003f;
        public static final int btnGallery=0x7f080040;
        public static final int btnNameSet=0x7f08002b;
        public static final int cancelOption=0x7f080029;
        public static final int cancelShareOption=0x7f080037;
        public static final int coverBottomCrop=0x7f080009;
        public static final int coverTopCrop=0x7f080005;
        public static final int cropLayout=0x7f080004;
        public static final int cropheaderbar=0x7f08000a;
        public static final int donebtn=0x7f08002d;
        public static final int facebookShare=0x7f080034;
        public static final int first_header_name=0x7f080012;
        public static final int framePreview=0x7f080000;
        public static final int frontCamera=0x7f080026;
        public static final int galleryCovers=0x7f08003c;
        public static final int galleryOption=0x7f080027;
        public static final int headerbar1=0x7f08000c;
        public static final int headline1_select_layout=0x7f080010;
        public static final int headline1_value=0x7f080014;
        public static final int headline2_select_layout=0x7f080015;
        public static final int headline2_value=0x7f080019;
        public static final int headliner=0x7f08000e;
        public static final int imgBottomBar=0x7f080001;
        public static final int imgMainBottom=0x7f08001e;
        public static final int imgTopLayout=0x7f080024;
        public static final int imgTopPopupLayout=0x7f080033;
        public static final int label1=0x7f080007;
        public static final int label1layout=0x7f080006;
        public static final int label2=0x7f080008;
        public static final int lblCovers=0x7f08003b;
        public static final int lblHeadlines=0x7f080038;
        public static final int lblImageSelect=0x7f08003d;
        public static final int logoTop=0x7f08001c;
        public static final int mainCropLayout=0x7f080003;
        public static final int mainbgLayout=0x7f08001b;
        public static final int menugap=0x7f080028;
        public static final int menugap1=0x7f080036;
        public static final int nxtStepBtn=0x7f08000d;
        public static final int popup_options=0x7f080023;
        public static final int popup_share_options=0x7f080032;
        public static final int previewImage=0x7f080031;
        public static final int previewbottombar=0x7f08002f;
        public static final int previewbtn=0x7f08000b;
        public static final int previewheaderbar=0x7f08002c;
        public static final int rearCamera=0x7f080025;
        public static final int relImageContainer=0x7f08003e;
        public static final int saveOption=0x7f080035;
        public static final int second_header_name=0x7f080017;
        public static final int select2header=0x7f080016;
        public static final int selectheader=0x7f080011;
        public static final int shareOptionsBtn=0x7f080030;
        public static final int smallcoverleft=0x7f08001f;
        public static final int smallcovermiddle=0x7f080021;
        public static final int smallcoverright=0x7f080020;
        public static final int startBtn=0x7f080022;
        public static final int takePicBtn=0x7f080002;
        public static final int testImage=0x7f08000f;
        public static final int textViewFileName=0x7f08002a;
        public static final int top_of_select2_divider=0x7f080018;
        public static final int top_of_select_divider=0x7f080013;
    }
    public static final class layout {
        public static final int camera=0x7f030000;
        public static final int cropactivity=0x7f030001;
        public static final int headingslayout=0x7f030002;
        public static final int landing_layout_1=0x7f030003;
        public static final int namelayout=0x7f030004;
        public static final int previewlayout=0x7f030005;
        public static final int settings_activity=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello=0x7f060003;
        public static final int mag_headline1=0x7f060001;
        public static final int mag_headline2=0x7f060002;
    }
    public static final class style {
        public static final int headline1_drum=0x7f070004;
        public static final int headline1_huisgenoot=0x7f070002;
        public static final int headline1_you=0x7f070000;
        public static final int headline2_drum=0x7f070005;
        public static final int headline2_huisgenoot=0x7f070003;
        public static final int headline2_you=0x7f070001;
    }
    public static final class styleable {
        public static final int[] CoverGallery={ 0x0101014c };
        public static final int CoverGallery_android_galleryItemBackground=0;
    }
}
