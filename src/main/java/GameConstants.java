/** Game Constants
 */
class GameConstants
{

	/**
	 * A compile-time constant: classes that read it get the value copied in when they are
	 * compiled, so after a change every class that uses it must be recompiled too. The same holds
	 * for every constant in this class.
	 */
	public static final boolean bSound = true;
       
    /**
     * With the value false, any branch guarded only by this flag is dead code. GS_AUTO_FLIP_CARD
     * keeps its state number whatever this flag says.
     */
    static final boolean SUPPORT_AUTOFLIP = false;


	// resolution
    static final short SCREEN_WIDTH = 176;
    /**
     * The screen is 176 pixels wide and 204 high, and many placements below end exactly on these
     * edges. For example, a banner at top 194 with height 10 ends at row 203, the last row.
     */
    static final short SCREEN_HEIGHT = 204;
    // 'YOU WIN'
    static final int SPRITE_YOUWIN_LEFT       = 0;
    /**
     * Each SPRITE_ group gives a rectangle in a source image, and the plain LEFT/TOP pair gives
     * where it is drawn on screen. Here the 60x32 image drawn at (92,24) covers x 92–151 and y
     * 24–55.
     */
    static final int SPRITE_YOUWIN_TOP        = 0;
    static final int SPRITE_YOUWIN_WIDTH      = 60;
    static final int SPRITE_YOUWIN_HEIGHT     = 32;
    static final int YOUWIN_LEFT                = 92;
    static final int YOUWIN_TOP                 = 24;

    // 'Jackpot!'
    static final int SPRITE_JACKPOT_LEFT       = 0;
    /**
     * Source rows 32–70 lie just under the 'YOU WIN' rows 0–31 in the same column. On screen the
     * 60x39 image covers x 65–124 and y 87–125.
     */
    static final int SPRITE_JACKPOT_TOP        = 32;
    static final int SPRITE_JACKPOT_WIDTH      = 60;
    static final int SPRITE_JACKPOT_HEIGHT     = 39;
    static final int JACKPOT_LEFT                = 65;
    static final int JACKPOT_TOP                 = 87;

    // 'Autosaving'
    static final int SPRITE_AUTOSAVE_LEFT       = 0;
    /**
     * Drawn at (0,194) with height 10, so it fills the bottom strip down to the last screen row.
     */
    static final int SPRITE_AUTOSAVE_TOP        = 73;
    static final int SPRITE_AUTOSAVE_WIDTH      = 59;
    static final int SPRITE_AUTOSAVE_HEIGHT     = 10;
    static final int AUTOSAVE_LEFT                = 0;
    static final int AUTOSAVE_TOP                 = 194;

    // 'Loading'
    static final int SPRITE_LOAD_LEFT       = 109;
    /**
     * Drawn at the same (0,194) as the autosave text, so the two use the same bottom strip; this
     * one is 70 wide against 59.
     */
    static final int SPRITE_LOAD_TOP        = 83;
    static final int SPRITE_LOAD_WIDTH      = 70;
    static final int SPRITE_LOAD_HEIGHT     = 10;
    static final int LOAD_LEFT                = 0;
    static final int LOAD_TOP                 = 194;

    // sparkles
    static final int SPRITE_SPARKLE_LEFT        = 86;
    /**
     * Sparkle cells are square, 9 by 9 pixels.
     */
    static final int SPRITE_SPARKLE_TOP         = 39;
    static final int SPRITE_SPARKLE_SIZE        = 9;
    // sparkle structure
    static final int SPARKLE_POS_X =  0; // pos x
    /**
     * The sparkle fields are indices 0 to 6 into one per-sparkle array, so each array needs at
     * least 7 entries, and a new field would take index 7.
     */
    static final int SPARKLE_POS_Y =  1; // pos y
    static final int SPARKLE_CURR_FRAME = 2; // current frame
    static final int SPARKLE_CURR_TIME = 3;  // current time
    static final int SPARKLE_FRAME_UPDATE = 4; // number of frame for deltas
    static final int SPARKLE_FRAME_CURR_DELAY = 5; // current delay for update
    static final int SPARKLE_WAIT_DELAY = 6; // wait delay before 'disappear'

    //confety
    static final short MAX_CONFETY      =  40;
    /**
     * Applied to the 40 of MAX_CONFETY, a 40 percent share comes to 16 pieces.
     */
    static final short PERCENT_SMALL_CONFETY =  40; // percent of small confety
    static final short CONFETY_NB_FRAME       =  5;
    static final short CONFETY_NB_BEHAVIOUR   =  3;
    // confety structure
    static final int POS_X =  0; // pos x
    /**
     * The confetti fields are indices 0 to 8, so each per-piece array needs 9 entries. These index
     * values overlap the SPARKLE_ ones, so a confetti array and a sparkle array cannot be read
     * with each other's names.
     */
    static final int POS_Y =  1; // pos y
    static final int SPEED_X = 2; // speed x
    static final int SPEED_Y = 3; // speed y
    static final int CURR_FRAME = 4; // current frame
    static final int CURR_TIME = 5;  // current time
    static final int FRAME_UPDATE = 6; // number of frame for deltas
    static final int CONFETY_COLOR = 7; // small confety : 0 idem red card, 1 idem black card
    static final int CONFETY_SIZE = 8; // 0 small, 1 big

    // big and small confety
    static final short SPRITE_CONFETY_RED_LEFT         =  93;
    /**
     * Small pieces are 4x4 and big pieces 7x7. The source rectangles are named only by their red
     * left edge and their top.
     */
    static final short SPRITE_CONFETY_TOP              =  78;
    static final short SPRITE_CONFETY_SIZE             =  4;
    static final short SPRITE_BIG_CONFETY_RED_LEFT     =  0;
    static final short SPRITE_BIG_CONFETY_TOP          =  85;
    static final short SPRITE_BIG_CONFETY_SIZE         =  7;

    // menu arrows
    static final int SPRITE_MENU_ARROW_LEFT                     =   20;
    /**
     * The 7x4 arrow drawn at (167,196) covers x 167–173 and y 196–199.
     */
    static final int SPRITE_MENU_ARROW_TOP                      =   78;
    static final int SPRITE_MENU_ARROW_WIDTH                    =   7;
    static final int SPRITE_MENU_ARROW_HEIGHT                   =   4;
    static final int MENU_ARROW_LEFT                     =   167;
    static final int MENU_ARROW_TOP                      =   196;

    // loading
    static final byte   SPRITELOADING_LEFT       = 0;
    /**
     * These four are bytes, which hold at most 127, so a larger source coordinate here would need
     * a wider type.
     */
    static final byte   SPRITELOADING_TOP        = 95;
    static final byte   SPRITELOADING_WIDTH      = 66;
    static final byte   SPRITELOADING_HEIGHT     = 15;
    static final short  LOADING_LEFT             = 110;
    static final short  LOADING_TOP              = 101;

    // high score vegas
    static final int SPRITE_SCOREVEGAS_CONTAINER_LEFT               = 55;
    /**
     * The 38x13 container drawn at (126,191) covers x 126–163 and rows 191–203.
     */
    static final int SPRITE_SCOREVEGAS_CONTAINER_TOP                = 72;
    static final int SPRITE_SCOREVEGAS_CONTAINER_WIDTH              = 38;
    static final int SPRITE_SCOREVEGAS_CONTAINER_HEIGHT             = 13;
    static final int SCOREVEGAS_CONTAINER_LEFT                      = 126;
    static final int SCOREVEGAS_CONTAINER_TOP                       = 191;

    // high score timer & standard
    static final int SPRITE_TIMERSTDSCORE_CONTAINER_LEFT            = 114;
    static final int SPRITE_TIMERSTDSCORE_CONTAINER_TOP             = 40;
    static final int SPRITE_TIMERSTDSCORE_CONTAINER_WIDTH           = 28;
    static final int SPRITE_TIMERSTDSCORE_CONTAINER_HEIGHT          = 13;
    /**
     * The timer and standard-score containers share one 28x13 source image, drawn on row 191 at x
     * 74 and x 136. The standard copy therefore covers x 136–163.
     */
    static final int TIMER_CONTAINER_LEFT                           = 74;
    static final int TIMER_CONTAINER_TOP                            = 191;
    static final int STDSCORE_CONTAINER_LEFT           = 136;
    static final int STDSCORE_CONTAINER_TOP            = 191;



    // score font
    static final int SPRITE_SCOREFONT_LEFT                      = 0;
    /**
     * Score digits use 5x6 cells.
     */
    static final int SPRITE_SCOREFONT_TOP                       = 72;
    static final int SPRITE_SCOREFONT_WIDTH                     = 5;
    static final int SPRITE_SCOREFONT_HEIGHT                    = 6;

    // help items cicero fonts
    static final int SPRITE_HELP_ALPHA_FONT_LEFT          = 0;
    /**
     * This font starts at the same source point (0,72) as the score font but uses 6x8 cells.
     */
    static final int SPRITE_HELP_ALPHA_FONT_TOP           = 72;
    static final int SPRITE_HELP_ALPHA_FONT_WIDTH         = 6;
    static final int SPRITE_HELP_ALPHA_FONT_HEIGHT        = 8;

    // help items for numers in ciccero fonts
    static final int SPRITE_HELP_NUMBER_FONT_LEFT         = 120;
    /**
     * Help digits use the same 6x8 cell as the help alphabet.
     */
    static final int SPRITE_HELP_NUMBER_FONT_TOP          = 62;
    static final int SPRITE_HELP_NUMBER_FONT_WIDTH        = 6;
    static final int SPRITE_HELP_NUMBER_FONT_HEIGHT       = 8;

    // to get special chars in special font
    // 0 '®', 1 '´', 2 '¹', 3 'µ', 4 '(', 5 ')', 6 '\', 7 '/', 8'ù', 9 'ï', 10 '$', 11 'ð', 12 'ñ',13 'ú', 14 ':', 15 '#&',
    // 16 '«', 17 '»', 18 '¤', 19 '+', 20 ',', 21 '-', 22 '.', 23 '°', 24 '²', 25 '³'
    static final int SPRITE_HELP_SPECIAL_FONT_LEFT         = 87;
    /**
     * The list above numbers 26 glyphs, 0 to 25, each in a 6x8 cell like the other help fonts.
     */
    static final int SPRITE_HELP_SPECIAL_FONT_TOP          = 30;
    static final int SPRITE_HELP_SPECIAL_FONT_WIDTH        = 6;
    static final int SPRITE_HELP_SPECIAL_FONT_HEIGHT       = 8;

    // color background for help items
    static final int HELP_BOARD_COLOR = 0x7100;

    // help items background items
    static final int SPRITE_BOARD_LEFT          = 0;
    static final int SPRITE_BOARD_TOP           = 62;
    /**
     * The strip is 176 wide, equal to SCREEN_WIDTH. Drawn at (0,194) with height 10, it covers the
     * whole bottom strip also used by the autosave and loading texts.
     */
    static final int SPRITE_BOARD_WIDTH         = 176;
    static final int SPRITE_BOARD_HEIGHT        = 10;

    static final int BOARD_HELP_LEFT            = 0;
    static final int BOARD_HELP_TOP             = 194;

    // help item croupier
    static final int SPRITE_CROUPIERFACE_LEFT            = 46;
    /**
     * The croupier face is a 13x13 square.
     */
    static final int SPRITE_CROUPIERFACE_TOP             = 0;
    static final int SPRITE_CROUPIERFACE_WIDTH           = 13;
    static final int SPRITE_CROUPIERFACE_HEIGHT          = 13;

    static final int SPRITE_BUBBLE_LEFT                   = 0;
    /**
     * The speech bubble is 17 wide and 18 high.
     */
    static final int SPRITE_BUBBLE_TOP                    = 55;
    static final int SPRITE_BUBBLE_WIDTH                  = 17;
    static final int SPRITE_BUBBLE_HEIGHT                 = 18;

    static final int CROUPIER_FACE_LEFT      = 15;
    /**
     * The face drawn at top 158 ends at row 170. The bubble at top 174 starts 3 empty rows below
     * it and 7 pixels further left.
     */
    static final int CROUPIER_FACE_TOP       = 158;
    static final int CROUPIER_BUBBLE_LEFT    = 8;
    static final int CROUPIER_BUBBLE_TOP     = 174;


    // high score items

    static final int HIGHSCORE_LEFT             = 14;
    /**
     * Origin of the high-score table on screen.
     */
    static final int HIGHSCORE_TOP              = 59;
    
    // number spritefont
    static final int SPRITE_HIGHSCORE_NUMBER_FONT_LEFT  = 66;
    /**
     * Score digits are 7x9 cells, the same size as the high-score letters.
     */
    static final int SPRITE_HIGHSCORE_NUMBER_FONT_TOP   = 0;
    static final int SPRITE_HIGHSCORE_NUMBER_FONT_WIDTH = 7;
    static final int SPRITE_HIGHSCORE_NUMBER_FONT_HEIGHT= 9;
    
    // well proportionned graphic font too !
    static final int SPRITE_HIGHSCORE_ALPHA_FONT_LEFT   = 0;
    static final int SPRITE_HIGHSCORE_ALPHA_FONT_TOP    = 53;
    static final int SPRITE_HIGHSCORE_ALPHA_FONT_WIDTH  = 7;
    static final int SPRITE_HIGHSCORE_ALPHA_FONT_HEIGHT = 9;
    
    // inverted color lines
    static final int SPRITE_HIGHSCORE_LIGHT_H_LEFT     = 136;
    /**
     * The horizontal light strip is 28x9. The two vertical strips, 6x45 each, sit side by side in
     * the source at x 170–175 and 176–181.
     */
    static final int SPRITE_HIGHSCORE_LIGHT_H_TOP      = 0;
    static final int SPRITE_HIGHSCORE_LIGHT_H_WIDTH    = 28;
    static final int SPRITE_HIGHSCORE_LIGHT_H_HEIGHT   = 9;
    
    static final int SPRITE_HIGHSCORE_LIGHT_V1_LEFT    = 170;
    static final int SPRITE_HIGHSCORE_LIGHT_V1_TOP     = 0;
    static final int SPRITE_HIGHSCORE_LIGHT_V1_WIDTH   = 6;
    static final int SPRITE_HIGHSCORE_LIGHT_V1_HEIGHT  = 45;
    
    static final int SPRITE_HIGHSCORE_LIGHT_V2_LEFT    = 176;
    static final int SPRITE_HIGHSCORE_LIGHT_V2_TOP     = 0;
    static final int SPRITE_HIGHSCORE_LIGHT_V2_WIDTH   = 6;
    static final int SPRITE_HIGHSCORE_LIGHT_V2_HEIGHT  = 45;

    // 'VEGAS'
    static final int SPRITE_HIGHSCORE_VEGAS_LEFT        = 120;
    /**
     * 'VEGAS' covers source rows 9–17, and the draw and clock icons start right below it on row
     * 18, at x 120 and 140.
     */
    static final int SPRITE_HIGHSCORE_VEGAS_TOP         = 9;
    static final int SPRITE_HIGHSCORE_VEGAS_WIDTH       = 43;
    static final int SPRITE_HIGHSCORE_VEGAS_HEIGHT      = 9;
    
    // 'STANDARD'
    static final int SPRITE_HIGHSCORE_STANDARD_LEFT     = 86;
    static final int SPRITE_HIGHSCORE_STANDARD_TOP      = 30;
    static final int SPRITE_HIGHSCORE_STANDARD_WIDTH    = 55;
    static final int SPRITE_HIGHSCORE_STANDARD_HEIGHT   = 9;
    
    // 'draw' icon in high scoreboard
    static final int SPRITE_HIGHSCORE_DRAW_LEFT        = 120;
    /**
     * Each icon is 10x9, so the draw icon covers x 120–129 and the clock icon x 140–149.
     */
    static final int SPRITE_HIGHSCORE_DRAW_TOP         = 18;
    static final int SPRITE_HIGHSCORE_DRAW_WIDTH       = 10;
    static final int SPRITE_HIGHSCORE_DRAW_HEIGHT      = 9;
    
    // 'timer' icon in high scoreboard
    static final int SPRITE_HIGHSCORE_CLOCK_LEFT        = 140;
    static final int SPRITE_HIGHSCORE_CLOCK_TOP         = 18;
    static final int SPRITE_HIGHSCORE_CLOCK_WIDTH       = 10;
    static final int SPRITE_HIGHSCORE_CLOCK_HEIGHT      = 9;

    // the highscore table lines
    static final int HIGHSCORE_TYPE_LEFT        = 59;
    /**
     * Name and score share top 41, while the icons sit one row lower at 42. The icons are 15 apart
     * (102 and 117), which leaves a 5-pixel gap after the 10-wide draw icon.
     */
    static final int HIGHSCORE_TYPE_TOP         = 48;
    static final int HIGHSCORE_RANK_RIGHT      = 34;
    static final int HIGHSCORE_RANK_TOP       = 11;
    static final int HIGHSCORE_NAME_LEFT        = 45;
    static final int HIGHSCORE_NAME_TOP         = 41;
    static final int HIGHSCORE_SCORE_RIGHT     = 95;
    static final int HIGHSCORE_SCORE_TOP       = 41;
    static final int HIGHSCORE_DRAW_LEFT       = 102;
    static final int HIGHSCORE_DRAW_TOP        = 42;
    static final int HIGHSCORE_CLOCK_LEFT       = 117;
    static final int HIGHSCORE_CLOCK_TOP        = 42;

    /** the bound between left and right menu */
    static final int MENU_MIDDLE_BOUND        = 145;

    /**
     * Each menu option row is 15 pixels high.
     */
    static final int MENU_OPTION_HEIGHT = 15;

    /** various speeds*/ 
    static final int SPEED_NORMAL = 0;
    /**
     * Speed codes run 0, 1, 2, for normal, fast and no animation.
     */
    static final int SPEED_FAST   = 1;
    static final int SPEED_NO_ANIM= 2;
    static final int SPEED_NB_LEVELS = 2; 
    
    static final byte STACK_HEIGHT = 8; // game specific
    /**
     * Both values are bytes, so they stay within 127.
     */
    static final byte MAX_NB_CARDS_PER_STACK = 21; // game specific

    /**
     * Number of save-game slots.
     */
    static final byte TOTAL_NB_SAVEGAME = 20;    
    static final int GREEN   =    0xff00;
    
    static final byte PROTECT_NONE = 0;
    /**
     * The three protection modes are distinct values 0, 1 and 2.
     */
    static final byte PROTECT_IMEI = 1;
    static final byte PROTECT_30D  = 2;
    /**
     * Selects the protection mode at compile time; here it is the no-protection mode.
     */
    static final byte PROTECT_CURRENT = PROTECT_NONE;
    static final boolean CHEAT = false; // do not open all cards

    /** card dimensions */
    final static byte CARD_WIDTH  = 20;
    /**
     * Cards are 20x28. With STACK_CARD_GAP of 5, consecutive left edges placed with that gap are
     * 25 apart.
     */
    final static byte CARD_HEIGHT = 28;
    
    /** dim x between top row cards */
    final static byte STACK_CARD_GAP = 5;

    // confirmDiag
    final static int CONFIRMDIAG_LEFT   = 30;
    /**
     * The confirmation dialog covers x 30–89 and y 50–79.
     */
    final static int CONFIRMDIAG_TOP    = 50;
    final static int CONFIRMDIAG_WIDTH  = 60;
    final static int CONFIRMDIAG_HEIGHT = 30;

    // positions (game specific)
    final static byte STACKS_LEFT = 3;    
    /**
     * Stacks start at row 35. A deck or suit card at top 1 that is 28 high ends at row 28, which
     * leaves 6 clear rows above the stacks.
     */
    final static byte STACKS_TOP  = 35;

    final static byte SUITS_LEFT  = 78;
    /**
     * The suit piles start at x 78 and the deck at x 1, both on row 1.
     */
    final static byte SUITS_TOP   = 1;
    
    final static byte DECK_LEFT   = 1;
    final static byte DECK_TOP    = 1; 
    
    final static short SCORE_WIDTH = 40;
    final static short SCORE_HEIGHT = 15;
    final static short SCORE_LEFT = 134;
    /**
     * The 40x15 score box at (134,187) covers x 134–173 and rows 187–201.
     */
    final static short SCORE_TOP  = 187;
    
    final static short TIMER_WIDTH = 40;
    final static short TIMER_HEIGHT = 15;
    final static short TIMER_LEFT = 134;
    /**
     * The timer box at top 172 with height 15 ends at row 186, directly above the score box at
     * 187.
     */
    final static short TIMER_TOP  = 172;

    final static short VEGASSCORE_WIDTH = 40;
    final static short VEGASSCORE_HEIGHT = 15;
    final static short VEGASSCORE_LEFT = 134;
    /**
     * This is the same rectangle as the standard score, so both scores are drawn over the same
     * screen area.
     */
    final static short VEGASSCORE_TOP  = 187;

    // hand flick cursor
    static final int SPRITE_HAND_FLICK_LEFT              =  0;
    static final int SPRITE_HAND_FLICK_TOP               =  0;
    static final int SPRITE_HAND_FLICK_WIDTH             =  11;
    /**
     * The flick cursor is 11x15 and starts at the source origin.
     */
    static final int SPRITE_HAND_FLICK_HEIGHT            =  15;

    final static byte SPRITEFONT5_LEFT  = 112;
    final static byte SPRITEFONT5_TOP   = 0;
    final static byte FONT5_WIDTH   = 3;
    /**
     * The small font uses 3x5 cells starting at source (112,0).
     */
    final static byte FONT5_HEIGHT  = 5;
    // graphic constants (game specific)
    final static short SPRITEOPENHAND_LEFT = 164;
    /**
     * SPRITEOPENHAND_LEFT is a short because 164 exceeds the byte maximum of 127, while this top
     * of 0 fits a byte.
     */
    final static byte  SPRITEOPENHAND_TOP  = 0;    
    final static byte  HAND_WIDTH  = 16;
    final static byte  HAND_HEIGHT = 23;
    final static byte  HAND_OPEN = 0;
    final static byte  XOFFSET_HAND = 4;
    /**
     * The open and full hand use the same x offset of 4 but different y offsets, 6 and 2.
     */
    final static byte  YOFFSET_HAND = 6;
    final static byte  XOFFSET_HANDFULL = 4;
    final static byte  YOFFSET_HANDFULL = 2;
    // nb of vblank in frames as unit
    final static int WAITHAND_FRAMEDELAY = 30;
    /**
     * Both delays are counted in frames: 30 for the hand wait and 40 for the sleepy wait.
     */
    final static int SLEEPY_WAIT_DELAY = 40;
    
    // spade during turns
    final static int  SPRITESPADETURN_LEFT   =   6;
    final static int  SPRITESPADETURN_TOP   =   26;
    final static int  SPRITESPADETURN_WIDTH  =   9;
    /**
     * The turning spade is 9x9.
     */
    final static int  SPRITESPADETURN_HEIGHT =   9;
    
    // selectors for menus
    final static int  SPRITEMENUSELECTORLEFT_LEFT   =   43;
    final static int  SPRITEMENUSELECTORLEFT_TOP    =   24;
    
    /**
     * The left and right selector pieces are 4x15 each and adjacent on source row 24, at x 43–46
     * and 47–50.
     */
    final static int  SPRITEMENUSELECTORLEFT_WIDTH  =   4;
    final static int  SPRITEMENUSELECTORLEFT_HEIGHT =   15;
        
    final static int  SPRITEMENUSELECTORRIGHT_LEFT   =   47;
    final static int  SPRITEMENUSELECTORRIGHT_TOP    =   24;
    
    final static int  SPRITEMENUSELECTORRIGHT_WIDTH  =   4;
    final static int  SPRITEMENUSELECTORRIGHT_HEIGHT =   15;
    
    final static byte SPRITESPADE_LEFT   =  73;
    final static byte SPRITESPADE_TOP    =  35;
    final static byte SPRITESPADE_WIDTH   =  5;
    /**
     * The spade is 5x5.
     */
    final static byte SPRITESPADE_HEIGHT  =  5;
    
    //menu
    final static byte SPRITEMENU_LEFT   = 0;
    final static byte SPRITEMENU_TOP    = 76;
    final static byte SPRITEMENU_WIDTH  = 17;
    final static byte SPRITEMENU_HEIGHT = 4;
    /**
     * The 17x4 menu label drawn at (157,194) covers x 157–173 and rows 194–197.
     */
    final static short MENU_LEFT  = 157;
    final static short MENU_TOP   = 194;

    //ok
    final static byte SPRITEOK_LEFT   = 86;
    final static byte SPRITEOK_TOP    = 50;
    final static byte SPRITEOK_WIDTH  = 8;
    final static byte SPRITEOK_HEIGHT = 6;
    final static byte OK_LEFT  = 0;
    /**
     * Drawn at top 198 with height 6, it ends on the last screen row.
     */
    final static short OK_TOP   = 198;
    
    // back button behind player face
    final static short SPRITEBACK_LEFT   = 156;
    /**
     * SPRITEBACK_LEFT is a short because 156 exceeds 127.
     */
    final static byte SPRITEBACK_TOP    = 35;
    final static byte SPRITEBACK_WIDTH  = 38;
    final static byte SPRITEBACK_HEIGHT = 19;     
    final static byte BACK_LEFT  = 0;
    /**
     * The 38x19 back button at (0,185) fills the bottom-left corner down to row 203.
     */
    final static short BACK_TOP   = 185;

    //select (button behind face)
    final static short SPRITESELECT_LEFT   = 142;
    final static byte SPRITESELECT_TOP    = 27;
    final static byte SPRITESELECT_WIDTH  = 46;
    final static byte SPRITESELECT_HEIGHT = 19;
    final static short SELECT_LEFT  = 130;
    /**
     * At (130,185) with size 46x19, it reaches x 175 and row 203, the bottom-right corner.
     */
    final static short SELECT_TOP   = 185;

    //toggle on off toggle gauge
    final static short SPRITETOGGLE_LEFT   = 142;
    final static byte SPRITETOGGLE_TOP    = 43;
    final static byte SPRITETOGGLE_WIDTH  = 55;
    final static byte SPRITETOGGLE_HEIGHT = 19;
    final static short TOGGLE_LEFT  = 121;
    /**
     * 121 + 55 = 176 and 185 + 19 = 204, so the toggle also fills the bottom-right corner.
     */
    final static short TOGGLE_TOP   = 185;

    //triangle up/down
    final static byte SPRITETRIANGLE_LEFT   = 75;
    final static byte SPRITETRIANGLE_TOP    = 60;
    final static byte SPRITETRIANGLE_WIDTH  = 7;
    final static byte SPRITETRIANGLE_HEIGHT = 4;
    final static short TRIANGLE_LEFT  = 169;
    /**
     * 169 + 7 = 176 and 200 + 4 = 204, so the triangle ends in the bottom-right corner pixel.
     */
    final static short TRIANGLE_TOP   = 200;
    
    //arrows
    final static byte SPRITEARROWS_LEFT   = 72;
    final static byte SPRITEARROWS_TOP    = 58;
    final static byte SPRITEARROWS_WIDTH  = 18;
    final static byte SPRITEARROWS_HEIGHT = 6;
    final static byte ARROWS_LEFT  = 79;
    /**
     * The arrows cover x 79–96 and rows 198–203.
     */
    final static short ARROWS_TOP   = 198;

    //accept
    final static byte SPRITEACCEPT_LEFT   = 46;
    final static byte SPRITEACCEPT_TOP    = 58;
    final static byte SPRITEACCEPT_WIDTH  = 60;
    final static byte SPRITEACCEPT_HEIGHT = 19;
    final static short ACCEPT_LEFT  = 116;
    /**
     * 116 + 60 = 176 and 185 + 19 = 204, so accept ends at the bottom-right corner, like select
     * and toggle.
     */
    final static short ACCEPT_TOP   = 185;

    // cards stuff
    final static byte SPRITE_NOCARD = 14; // game specific
    /**
     * These are card image indices, unlike the pixel coordinates around them.
     */
    final static byte SPRITE_NOCARDINVERT = 30; // game specific
    final static byte SPRITE_HIDDENCARD = 13; // game specific 

    // croupier status definition
    final static byte SPRITECROUPIER_LEFT   = 0;
    final static byte SPRITECROUPIER_TOP    = 0;
    final static byte SPRITECROUPIER_WIDTH  = 46;
    final static byte SPRITECROUPIER_HEIGHT = 55;
    final static byte CROUPIER_LEFT  = 0;
    /**
     * The 46x55 croupier at (0,149) covers x 0–45 and rows 149–203.
     */
    final static short CROUPIER_TOP   = 149;

    // states of croupier
    final static byte CROUPIERSTATE_NORMAL = 2;
    final static byte CROUPIERSTATE_SLEEPY = 3;
    final static byte CROUPIERSTATE_SLEEPY2 = 4;
    final static byte CROUPIERSTATE_ANGRY = 1;
    /**
     * The croupier states take the values 0 to 4 with no gaps.
     */
    final static byte CROUPIERSTATE_HAPPY = 0;

    /**
     * A 30-frame delay, the same as WAITHAND_FRAMEDELAY.
     */
    final static byte CROUPIER_FRAMEDELAY  =  30;
        
    //betagainorcashout
    final static byte SPRITEBETAGAIN_LEFT   = 40;
    final static byte SPRITEBETAGAIN_TOP    = 30;
    final static byte SPRITEBETAGAIN_WIDTH  = 45;
    final static byte SPRITEBETAGAIN_HEIGHT = 23;
    final static byte  BETAGAIN_LEFT          =    2;
    /**
     * Bet-again covers x 2–46 and rows 179–201, and cash-out covers x 133–172 on the same rows.
     */
    final static short  BETAGAIN_TOP         =  179;

    final static byte  SPRITECASHOUT_LEFT    =  0;
    final static byte  SPRITECASHOUT_TOP     =  30;
    final static byte  SPRITECASHOUT_WIDTH   =  40;
    final static byte  SPRITECASHOUT_HEIGHT  =  23;
    final static short CASHOUT_LEFT        =    133;
    final static short CASHOUT_TOP         =    179;

    /**
     * A short because 130 exceeds 127.
     */
    final static short  SPRITEBUTTONLEFT_LEFT    = 130;
    final static byte  SPRITEBUTTONLEFT_TOP     =  45;
    final static byte  SPRITEBUTTONLEFT_WIDTH   =  11;
    final static byte  SPRITEBUTTONLEFT_HEIGHT  =  14;
    final static byte  BUTTONLEFT_LEFT        =  0;
    /**
     * At top 190 with height 14, the left button ends on row 203.
     */
    final static short  BUTTONLEFT_TOP         =  190;

    /**
     * Both buttons take the same source rectangle (130,45,11,14). The right one drawn at x 165
     * ends at column 175.
     */
    final static short  SPRITEBUTTONRIGHT_LEFT    = 130;
    final static byte  SPRITEBUTTONRIGHT_TOP     =  45;
    final static byte  SPRITEBUTTONRIGHT_WIDTH   =  11;
    final static byte  SPRITEBUTTONRIGHT_HEIGHT  =  14;
    final static short  BUTTONRIGHT_LEFT        =  165;
    final static short  BUTTONRIGHT_TOP         =  190;

    //ontimer
    final static byte  SPRITETIMERON_LEFT        =  65;
    final static byte  SPRITETIMERON_TOP         =  50;
    final static byte  SPRITETIMERON_WIDTH       =  7;
    final static byte  SPRITETIMERON_HEIGHT      =  7;
    /**
     * These mode icons define only a screen x and no screen top.
     */
    final static byte  TIMERON_LEFT          =  89;

    //onecard
    final static byte  SPRITEONECARD_LEFT        =  72;
    final static byte  SPRITEONECARD_TOP         =  50;
    final static byte  SPRITEONECARD_WIDTH       =  5;
    final static byte  SPRITEONECARD_HEIGHT      =  7;    
    /**
     * The one-card and three-card icons are drawn at the same x of 78.
     */
    final static byte  ONECARD_LEFT          =  78;

    //threecard
    final static byte  SPRITETHREECARD_LEFT        =  77;
    final static byte  SPRITETHREECARD_TOP         =  50;
    final static byte  SPRITETHREECARD_WIDTH       =  9;
    final static byte  SPRITETHREECARD_HEIGHT      =  7;    
    final static byte  THREECARD_LEFT          =  78;

	final static byte  SPRITEFONT11_LEFT = 0;
	final static byte  SPRITEFONT11_TOP = 15;
	final static byte  FONT11_HEIGHT=15;
	/**
	 * Large font cells are 12 wide and 15 high, starting at source (0,15).
	 */
	final static byte  FONT11_WIDTH=12;

    final static byte  SCOREONSPLASH_LEFT = 115;
    final static byte  SCOREONSPLASH_TOP = 62;
    
    final static byte YOULOSESCORE_LEFT = 105;
    final static byte YOULOSESCORE_TOP = 69;

    // key codes
    final static byte KEY_MENUR   = 22;
    /**
     * Each key code is distinct.
     */
    final static byte KEY_MENUL   = 21;
    final static byte KEY_MENU    = 23;
    final static byte KEY_SELECT  = 20;
    final static byte KEY_UP      =  1;
    final static byte KEY_DOWN    =  6;
    final static byte KEY_RIGHT   =  5;
    final static byte KEY_LEFT    =  2;
    
    // game states
    final static byte GS_INIT = 0;
    /**
     * The game states use the numbers 0 to 30 with no gaps, except GS_HELPCONTACT, which is 55.
     * Any new state needs a number that no other state uses.
     */
    final static byte GS_SPLASH = 1;
    final static byte GS_LOADED = 2;
    final static byte GS_RUNNING = 3;
    final static byte GS_DEALING = 4;
    final static byte GS_TURNCARDFROMDECK = 5;
    final static byte GS_TURNBACKDECK = 6;
    final static byte GS_MOVEHAND     = 7;
    final static byte GS_PICKCARD     = 8;
    final static byte GS_DROPCARD     = 9;
    final static byte GS_PICKONEMORECARD = 10;
    final static byte GS_DROPONECARD = 11;
    final static byte GS_MENU = 12;
    final static byte GS_QUIT = 13;
    final static byte GS_WIN = 14;
    final static byte GS_WINALLSUITS = 15;
    final static byte GS_IMPOSSIBLEDROP = 16;
    final static byte GS_HIGHSCOREVIEW = 17;
    final static byte GS_HIGHSCOREGETNAME = 18;
    final static byte GS_CASHOUTORBETAGAIN = 19;
    final static byte GS_LOSEVEGAS = 20;

    /**
     * 55 lies outside the 0–30 run of the other states.
     */
    final static byte GS_HELPCONTACT = 55;
    final static byte GS_HELPPLAYING = 21;
    final static byte GS_HELPRULES = 22;
    final static byte GS_HELPSCORING = 23;
    final static byte GS_LOADING = 24;
    final static byte GS_PROTECTFAILED = 25;	
    final static byte GS_PROTECT30DWARN = 26;
    final static byte GS_TURNCARDFROMSTACK = 27;
    final static byte GS_CONFIRM_REDEAL  = 28;
    
    final static byte GS_MOVE_CARD_TO_SUIT = 29;
    
    final static byte GS_AUTO_FLIP_CARD = 30;
    
    // menu states
    /*
     * SEQUENCE OF MENU STATES
     *
     * initial state : GS_MENU + MENU_MAIN0 
     *
     * From MENU_MAIN0
     * ('New game') : GS_RUNNING + MENU_MAIN0
     * ('Continue') : GS_RUNNING + MENU_MAIN0
     * 'Options' : -> MENU_OPTIONS
     * 'Help' : -> MENU_HELP
     * 'Highscores' : -> MENU_HIGHSCORES
     * 'Exit' : -> MENU_MAIN1 ('Exit' and 'Cancel')
     * 
     * From MENU_MAIN1
     * 'Exit' : exit
     * 'Cancel' : -> MENU_MAIN0
     */
    final static byte   MENU_MAIN0         = 0; 
    /**
     * The menu states use 0 to 4 and 6 to 12; 5 is unused.
     */
    final static byte   MENU_MAIN1         = 1; // applied to (New game, continue) & Exit 
    final static byte   MENU_OPTIONS       = 2; // applied to options
    final static byte   MENU_HELP          = 3;
    final static byte   MENU_HIGHSCORES    = 4;
    final static byte   MENU_HELP_CONTACT   = 6;
    final static byte   MENU_HELP_CONTROLS  = 7;
    final static byte   MENU_HELP_RULES    = 8;
    final static byte   MENU_HELP_SCORING_STD  = 9;
    final static byte   MENU_HELP_SCORING_VEGAS  = 10;
    final static byte   MENU_HIGHSCORES_STD    = 11;
    final static byte   MENU_HIGHSCORES_VEGAS  = 12;

	// menu options in main menu
 final static byte MO_NEW_GAME          = 0;
 /**
  * The option codes 0 to 22 are unique across all menus, with 15 skipped, so one code identifies
  * an option in any menu.
  */
 final static byte MO_OPTION          = 1;
 final static byte MO_HELP            = 2;
 final static byte MO_HIGHSCORES      = 3;
 final static byte MO_EXIT            = 4;
 final static byte MO_RESUME          = 5;
 final static byte MO_ENDGAME         = 6;
 final static byte MO_SOUND           = 7;

 // menu option in help/score/exit menu
 final static byte MO_HELP2           = 8;
 final static byte MO_HIGHSCORE2      = 9;
 final static byte MO_EXIT2           = 10;

 // menu options in option menu
 final static byte MO_OPTION_SCORING   = 11;
 final static byte MO_OPTION_DRAW      = 12;
 final static byte MO_OPTION_TIMER     = 13;
 final static byte MO_OPTION_SOUND     = 14;

 // menu option in help menu
 final static byte MO_HELP_CONTACT     = 16;
 final static byte MO_HELP_CONTROLS    = 17;
 final static byte MO_HELP_RULES       = 18;
 final static byte MO_HELP_SCORING_STD    = 19;
 final static byte MO_HELP_SCORING_VEGAS    = 20;

 final static byte MO_HS_STD   = 21;
 final static byte MO_HS_VEGAS   = 22;

    final static byte MIN = 0;
    /**
     * MIN and MAX are indices 0 and 1 into two-entry pairs.
     */
    final static byte MAX = 1;

    // must be the top of the menu
    // vertical interspace between two menu items
    final static byte SCOREMENU_TOP = 4;
    final static byte SCOREMENU_LINEHEIGHT = 11;
    // gap between two lines
    final static byte MAINMENU_TOP = 2;
    final static byte MAINMENU_LINEHEIGHT = 11;

    /** format of the cards is one byte for flags, and one for value */
    final static byte CARD_FLAGS = 0;
    /**
     * A card takes two bytes: index 0 holds the flags and index 1 the value. The exists and
     * visible flags are bits 0 and 1 of the flag byte.
     */
    final static byte CARD_VALUE = 1;
    // 2 card flags : exists and visible
    final static byte MASK_CARDEXIST =  0x01;
    final static byte MASK_CARDVISIBLE = 0x02;
    // bit for color
    final static byte MASK_COLOR = 0x10;
    // bit for rank in color sequence
    final static byte MASK_RANK = 0x20;
    /**
     * The masks do not overlap: the low four bits give a highness of 0–15, 0x10 is the colour bit
     * and 0x20 the rank bit. For example, 0x3C gives highness 12 with both bits set.
     */
    final static byte MASK_HIGHNESS = 0x0F;

    /** identifiers for piles */
    final static byte PILE_NONE = -1;
    
    /** game mode flags */
    final static byte MODE_DRAW3 = 1;
    /**
     * The mode flags are distinct powers of two, so they combine with OR; for example DRAW3 |
     * TIMER = 5, tested with (mode & MODE_TIMER) != 0. A further flag of 64 still fits a byte, but
     * 128 would read as -128.
     */
    final static byte MODE_TURNDECK = 2;
    final static byte MODE_TIMER = 4;
    final static byte MODE_VEGASSCORE = 8;   
    final static byte MODE_SOUND = 16;
    final static byte MODE_VIBRATE = 32;

    final static byte X = 0;
    /**
     * X and Y are indices 0 and 1 into coordinate pairs.
     */
    final static byte Y = 1;

    final static byte SAVEGAME_STATUS   = 0x1;
    final static byte SAVEGAME_SCORE    = 0x2;
    /**
     * The save flags are bits that combine; 7 selects status, score and settings together.
     */
    final static byte SAVEGAME_SETTINGS = 0x4;

    // sounds
    final static byte NB_SND = 9;
    /**
     * The sound ids lie in 0–8, below NB_SND's 9; id 3 has no name here.
     */
    public final static byte SND_DROPCARD = 0;
    public final static byte SND_TURNDECKCARD = 6;
	public final static byte SND_YOUWIN = 8;
	public final static byte SND_YOULOSE = 7;
	public final static byte SND_TITRE = 5;
	public final static byte SND_STACK = 4;
	public final static byte SND_ERROR = 1;
	public final static byte SND_BONUS = 2;

}
