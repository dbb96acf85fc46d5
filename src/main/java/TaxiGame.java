/*
 * Runs a top-down taxi game on a MIDP canvas as a page state machine: showPage switches m_iPage
 * and prepares that page's data, update advances one frame of logic for the current page, and
 * paint draws the same page. On the play page each frame snapshots the positions, then either
 * scrolls the 960x960 tile map or moves the taxi on screen, and rolls the whole frame back when
 * the taxi's boxes hit an obstacle or car rectangle. The same frame handles passenger pickup,
 * destination choice, the falling fare and the level timer. Most game state lives in static
 * fields, so it is shared through the class name and outlives a single instance. Input arrives
 * both as the GameCanvas.keyState bitmask read in update and as key codes passed to handleKey, and
 * the two paths apply largely the same rules.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TaxiGame{
	/**
	 * One-based level, 1 to 7; every per-level table such as POSTLEVEL, g_iTarget and g_sDayOfWeek
	 * is read at iLevel - 1, so zero must never reach those reads.
	 */
	protected static int iLevel;	// current level of game

	/**
	 * 0 loading, 1 level selection, 2 level description, 3 play, 4 pause menu, 5 level over, 6
	 * level lost, 7 loser screen, 8 winner screen, 9 score board, 10 leave the ride.
	 */
	protected static int m_iPage;	// game page number according to state
	/**
	 * Counts frames spent on the loading page; each value from 0 to 8 loads one image group, 16
	 * finishes the first load, and paint turns it into a bar 10 px per count.
	 */
	protected static int m_iloadingCounter;
	/**
	 * Index into g_sMainMenu on the pause page; it wraps so it always stays between 0 and 2.
	 */
	protected static int g_iCurrentMenuItem;
	/**
	 * Set to ten times the money when a level is passed, then handed to checkRank on the loser and
	 * winner screens.
	 */
	protected static int m_iScore;
	/**
	 * Reset by useLevel and advanced once per play frame; the fare, the arrow bob, the radar blink
	 * and the animated hoardings all key off its remainders.
	 */
	protected static int g_iFrameCounter;
	
	GameCanvas  g_BoardCanvas; 	// reference of game canvas
	/**
	 * Pixel offset of the screen's left edge in the map; a world X equals screen X plus this
	 * value, and movement keeps it between 0 and 720, which is the 960-px map minus the 240-px
	 * screen.
	 */
	int m_iMapStartX;	// starting map X, changes as player moves
	/**
	 * Copy taken at the start of each play frame so a collision can restore the map offset.
	 */
	int m_iOldStartX;
	/**
	 * Vertical counterpart of m_iMapStartX, kept between 0 and 640, which is the 960-px map minus
	 * the 320-px screen.
	 */
	int m_iMapStartY;	 // starting map Y, changes as player moves
	int m_iOldStartY;
	/**
	 * Even value from 0 to 14 chosen by the movement switch: 0 up, 2 up-right, 4 right, 6
	 * down-right, 8 down, 10 down-left, 12 left, 14 up-left.
	 */
	byte m_byTaxiUpdate;	 // taxi direction used for movement
	/**
	 * Set to -4 on every fourth play frame and 0 otherwise; it lifts the passenger arrow for one
	 * frame in four so the arrow bobs.
	 */
	byte m_byBlink;
	/**
	 * Runs from 0 to 15 and indexes the 28-px-wide cells of the taxi strip as well as every
	 * 16-entry offset table below.
	 */
	byte m_byTaxiFrame;	 // taxi direction chosen by the keys, also the sprite frame
	/**
	 * Screen coordinate, not map coordinate; the map position of the taxi is g_iPlayerX +
	 * m_iMapStartX.
	 */
	static int g_iPlayerX ;	// taxi X position	
	static int g_iPlayerY ;	// taxi Y position
	/**
	 * Overwritten at the start of each play frame and copied back when a collision is detected.
	 */
	static int g_iOldPlayerX ;	// saved taxi X position and y
	static int g_iOldPlayerY ;
	/**
	 * Gates drawing of the taxi sprite in paint.
	 */
	static boolean g_bShowTaxi;
	/**
	 * While set, every movement branch is skipped; it is cleared again by any later collision test
	 * that finds no overlap.
	 */
	static boolean g_bHitObstacle; // for collision with obstacles and cars
	/**
	 * Movement happens only while this is false; the forward input clears it, the stop input sets
	 * it, and every collision sets it again, so the player must restart after a bump.
	 */
	static boolean g_bStopTaxi;
	/**
	 * Direction of the last steering input; it decides whether an odd taxi frame rounds up or down
	 * to the next drivable heading.
	 */
	static boolean g_bSteeringRight;
	/**
	 * Recomputed every play frame; the select input can only end a trip while this is true and the
	 * taxi is stopped.
	 */
	static boolean g_bDestDone;	// taxi is at the destination of the passenger
	/**
	 * Otherwise the index in g_vPassImages of the passenger the taxi is next to; 100 works as a
	 * sentinel because the list never holds more than 22 entries.
	 */
	static int g_iPassengerToTake;	// 100 when no passenger is near
	/**
	 * Index of the passenger being carried or delivered; the delivery code removes the list entry
	 * at this index.
	 */
	static int g_iPassId ;
	
	/**
	 * Computed each frame as screen position / 16 plus map offset / 16, so one radar pixel covers
	 * 16 map pixels.
	 */
	static int m_iRadarX; 	// player location in mini map
	static int m_iRadarY;	// player location in mini map
	
	/**
	 * Map position of the destination divided by 16, in the same scale as m_iRadarX.
	 */
	static int m_iDestRadarX; // destination location in mini map
	static int m_iDestRadarY;
	
	/**
	 * Radar values from the start of the frame, restored together with the positions after a
	 * collision.
	 */
	static int m_iOldRadarX;  //saved values
	static int m_iOldRadarY;
	 
	/**
	 * Index into g_sDestination and the parallel g_iDest tables, 0 to 10.
	 */
	static int m_iDestId;
	/**
	 * While g_bMarkerFlashing is set these move 2 px left and 2 px down per frame; starting from
	 * 186, Y passes 320 after 68 frames and the flash ends.
	 */
	static int m_iFlashX ;
	static int m_iFlashY ;
	/**
	 * Counts down by the step size on frames where the marker offset from the map origin is under
	 * a screen width or height; flashing starts while it is between -31 and 132.
	 */
	static int m_iWIMapPosX ;
	/**
	 * Map position of the marker that drives m_iWIMapPosX.
	 */
	static int m_iMarkerX ;
	static int m_iMarkerY ;
	/**
	 * Set to 40, 50 or 60 at pickup and lowered by one every 40 play frames; the value left at
	 * delivery is the money earned.
	 */
	static int m_iTargetsTime;	// fare, decreasing during the trip
	/**
	 * Reset to 0 each time a drop-off starts.
	 */
	static int m_iFlashCounter;
	/**
	 * True from the moment a passenger is accepted until the delivery is banked.
	 */
	static boolean g_bPassWithTaxi;
	/**
	 * While true, paint draws the destination dot on the radar and outlines the destination
	 * rectangle on the map.
	 */
	static boolean m_bShowDest;
	/**
	 * One-shot request set by the select input; the next play frame consumes it to choose a
	 * destination and start the fare.
	 */
	static boolean g_bTakePass;
	static boolean m_bShowMsg; // to show message during Trip
	/**
	 * Starts the flash animation that moves m_iFlashX and m_iFlashY.
	 */
	static boolean g_bMarkerFlashing;
	/**
	 * While true the fare counts down.
	 */
	static boolean g_bFareRunning;
	
	/**
	 * drawPopup compares this by reference with the "Thank You !!" literal; that works because
	 * identical string literals are the same interned object, so any other way of building this
	 * text would show the destination branch.
	 */
	String m_sMsg;
	/**
	 * Shift for 32-px tiles: a value shifted left by 5 is multiplied by 32.
	 */
	byte m_byShiftBy;
	/**
	 * Pixels moved per frame along one axis; diagonal moves use half of it on each axis, so 4
	 * becomes 2 and 2.
	 */
	int m_iStep;
	/**
	 * Fare of the most recent delivery, shown as "$ n" in the thank-you popup.
	 */
	int m_iWhichScore;
	/**
	 * Money earned; useLevel does not clear it, so it carries across levels, and it is compared
	 * with the cumulative target in g_iTarget when the timer expires.
	 */
	int g_iTotalScore;
	/**
	 * Only ever shown on the score board.
	 */
	int m_iBonus;
	  
	 /**
	  * Set when the player starts over or leaves; it makes resetRide clear money and score, and
	  * makes the loading page finish on level selection.
	  */
	 protected static boolean g_bRideStatus;
	 /**
	  * Labels shown one at a time on the pause page, indexed by g_iCurrentMenuItem.
	  */
	 private static String []g_sMainMenu = {"RESUME","NEW GAME","MAIN MENU"};
	 /**
	  * Description of each level, read at iLevel - 1 and wrapped to 180 px for the description
	  * page.
	  */
	 private String []POSTLEVEL ={
			"You must earn at least $300 so that you can save up enough money to buy a diamond ring for your girlfriend at the end."
			,
			"Your earnings must reach a total of $700 today"
			,
			"Your earnings must reach a total of $1200 today"
			,
			"Today is a non working day so you may find it difficult to get passengers. But every penny counts!" +
			" Your earnings must reach a total of $1850 today",
			"It may be a holiday for everyone else, but not for you. It's going to be a tough day." +
			" So gear up!! Your earnings must reach a total of $2600 today"
			,
			"No time for Monday morning blues kid! Get ready to rock the road!!" +
			" Your earnings must reach a total of $3750 today",
			"Today is your day! You must earn enough money to buy that ring for Sandra. " +
			"And you would not want to upset....right? Your earnings must reach a total of $5000 today"
			};
	 /**
	  * End-of-level messages: levels 1 to 3 draw their entry as a single line, and later levels
	  * wrap it to 160 px.
	  */
	 private String[] POSTLEVEL_MSG = {
			 "That was great! "
			 ,
			 "Good Going!"
			 	,
			 "Fantastic !!"
			 ,
			 "You doing well....keep it up !!"
			 ,
			 "Great Job! You are getting there !"
			 ,
			 "That's the way! Just one more day and you will have earned enough money!."
			 ,
			 "Congratulations!!! You have finally managed to earn enough cash to buy that beautiful diamond ring. Sandra is going to be really happy!."};
	/**
	 * Text built from the money when a level is passed, followed by "till now." on screen.
	 */
	String m_sPostLevelMsg;
	
	/**
	 * Lines produced by ScreenManager.wrapText; each page that shows wrapped text replaces the
	 * whole vector.
	 */
	Vector g_vecMessageInfo = new Vector();
	
    /**
     * Set when the taxi has stopped at the destination with a passenger and select is pressed; it
     * leads straight to g_bDropping.
     */
    static boolean g_bTripOver;
    static boolean g_bDropping;	// passenger is leaving the taxi
   
    // RIDE VARIABLES
    
    byte m_byTotalCols; // COUNT OF TOTAL ROWS AND COLS IN MAP
	/**
	 * Both map dimensions are 30 tiles, so the map is 960 px square.
	 */
	byte m_byTotalRows;
	/**
	 * Visible tile window, start inclusive and end exclusive, recomputed from the map offset in
	 * update and walked by paint.
	 */
	int m_iStartColumn ; // tiles to draw
	int m_iEndColumn ;
	int m_iStartRow ;
	int m_iEndRow ;
	
	/**
	 * 32 times the tile count, which is 960.
	 */
	int m_iMapWidth;		// Maximum Width of map in pixels
	/**
	 * Indexed [row][column] by paint; each value is a cell index in the town tile sheet, and -1
	 * marks an empty cell that is not drawn.
	 */
	int m_iMapTile[][];	// map data

	/**
	 * Shared by randomInt and randomScaled.
	 */
	static Random random = new Random();

	 /**
	  * Two-digit clock text; it reads "XX" until the first play frame fills it.
	  */
	 public String sSec= "XX";
	 public String sMin= "XX";
	 /**
	  * Start at -1 so the first play frame always differs and rebuilds the strings.
	  */
	 public int iSec = -1;
	 public int iMin = -1;
	 /**
	  * Level length, 240000 ms, which is four minutes.
	  */
	 public static int g_iTimeLimitMS;
	 /**
	  * Moved forward by resumeTimer, so time spent paused does not count.
	  */
	 public long g_iTimeStartMS;
	 /**
	  * Time the pause began; resuming sets it back to 0.
	  */
	 public long g_iTimeStopMS;

	/**
	 * Image fields are static; once GameCanvas.g_bImagesLoaded is set, the loading page skips
	 * reloading them.
	 */
	static Image g_imgTownTile;
	static Image g_imgFigure;
	static Image g_imgTree;
	static Image g_imgPassanger;
	static Image g_imgTrafficSigns;
	static Image g_imgTrafficSigns1;
	static Image g_imgMap;
	static Image g_imgHording;
	static Image g_imgBC;
	static Image g_imgRedCar;			 
	static Image g_imgBlueCar;
	static Image g_imgExtCar;			 
	static Image g_imgCar2;
	static Image g_imgCar3;	
	static Image g_imgRed;
	static Image g_imgPual;
	/**
	 * Filled from w_05.png and w_06.png on the loading page.
	 */
	static Image[] g_imgPassangers1;
	/**
	 * Filled from w_01.png and w_02.png on the loading page.
	 */
	static Image[] g_imgPassangers;
	static Image g_imgAirport;	
	static Image g_imgGarden;	
	static Image g_imgBank	;	 
	static Image g_imgCarPark;		
	static Image g_imgPShadow ;
	static Image g_imgLock ;
	static Image g_imgTree1;	
	static Image g_imgTree2;	
	static Image g_imgTree3;	
	static Image g_imgTree4;	
	static Image g_imgTextPanel ;
	static Image g_imgScoreBoard ;
	/**
	 * One image per entry of m_iPopupPosX, loaded as 1.png and 2.png.
	 */
	static Image[] g_imgPopup ;
	static Image g_imgMenuBg ;
	static Image g_imgPannel;
	static Image g_imgWin;
	static Image g_imgLoose;
	static Image g_imgPressJoystick;
	static Image g_imgPassDest;
	static Image g_imgMiniMap;
	
	 /**
	  * One frame of the taxi strip; frame n starts 28 * n px into the image.
	  */
	 int m_iTaxiWidth = 28;  // taxi dimension 
	 int m_iTaxiHeight = 28;
	 
	 /**
	  * Per frame, the offset from the taxi's corner of a 14x9 box at the front of the car, used in
	  * collision tests.
	  */
	 int [] m_iOffsetHeadX ={
		   8-1, 11-2, 15-2, 16-2, 15-2,  1, 3-1, 7-2, 9-2, 10-2, 15-2, 15-2,15-2,   0, 3 ,6};
	 int [] m_iOffsetHeadY ={
		   1, 0, 2, 3, 10, 3, 1, 0, 1, 0, 1, 2, 10, 2, 1, 0};
		
	 /**
	  * Per frame, the offset of a second box along the side of the car, used for sideways and
	  * downward headings.
	  */
	 int[] m_iSideOffsetX ={
	 		 7, 4, 2, 1, 0, 14, 13, 11, 7, 4, 0, 0, 0, 13, 14, 12};
	 	
	 int[] m_iSideOffsetY ={
		 		 20-1, 20-1, 19-1, 18-1, 11-1, 18-1, 18-1, 20-1, 20-1, 20-1, 20-1, 17-1,11-1,17-1,18-1,20-1};
		
	 /**
	  * Map positions of trees; the first eight draw g_imgTree and the rest g_imgTree1.
	  */
	 int[] m_iTreePosX ={
			 554, 555, 555, 555, 89+81, 89+81, 89+81, 89+81, 327, 426, 321};
	 
     int[] m_iTreePosY ={
			 615, 655, 691,  724,140+1, 178+1, 225+ 1, 277 +1, 794, 797, 756};
	 
     /**
      * Map positions for g_imgTree2.
      */
     int[] m_iTree2PosX ={
			 400 + 59, 361 +59, 391 + 59, 291+ 59, 244+60};
     
     int[] m_iTree2PosY ={
    		752, 755, 800, 755, 754};
     
     /**
      * Map positions of the two popup signs drawn from g_imgPopup.
      */
     int[] m_iPopupPosX ={
    		 332 + 90, 246+90};
     int[] m_iPopupPosY ={
    		 746+1, 789+1};
     
     /**
      * Map positions of signals; the first two draw g_imgTrafficSigns and the rest
      * g_imgTrafficSigns1.
      */
     int[] m_iSignalPosX ={
    		 279, 80, 150, 535, 534, 846, 924, 345};
     int[] m_iSignalPosY ={
    		 170, 109, 427, 525, 90, 801, 133, 4};
     
     /**
      * Where the parked cars are drawn; collisions use the separate m_iTraffic tables below, which
      * differ in one entry.
      */
     int[] m_iCarPosX ={
    		 486, 941, 527, 192, 668, 781, 898, 778};
     int[] m_iCarPosY ={
    		 614, 540, 693, 353, 161, 604, 411, 271};
     
     /**
      * Collision rectangles for the cars, read together with m_iTrafficWidth and m_iTrafficHeight
      * at the same index.
      */
     int[] m_iTrafficPosX ={
    		 486, 941, 527, 190, 668, 781, 898, 778};
     int[] m_iTrafficPosY ={
    		 614, 540, 693, 353, 161, 604, 411, 271};
     
     int[] m_iTrafficWidth ={
    		 23, 23, 14, 81	, 79, 26, 26, 20};
     
     int[] m_iTrafficHeight ={
    		 10, 10, 27, 20, 20, 16, 16, 58};
   
    /**
     * Six hoardings; the offset and size tables hold eight sprite cells, of which hoardings 0 and
     * 1 each alternate between two cells and the other four take one cell each.
     */
    int[] m_iHordingPosX = { 195, 374, 573, 828, 762, 827 };
	int[] m_iHordingPosY = { 511, 255, 33, 260, 39, 539 };
	/**
	 * Cell position of each hoarding inside g_imgHording; drawing subtracts it so that, after
	 * clipping, only the cell shows.
	 */
	int[] m_iHordingOffSetX = { 0, 29, 58, 100, 142, 176, 0, 45};
	int[] m_iHordingOffSetY = { 0, 0, 0,0, 0 , 0 , 27, 27};
	int[] m_iHordingWidth = {29,29,42,42,34,38,45,42};
	int[] m_iHordingHeight ={27,27,27,27,27,27,27,29};	
	
	/**
	 * Parallel tables of 22 passengers read together by index in useLevel; g_iPassBuildingId holds
	 * the destination index that pickDestination steers away from.
	 */
	int g_iPassLeftFace[] = {432, 365, 171, 700,363, 172 ,715, 560,651, 363, 812,267, 174, 730, 643, 881, 886, 880, 76, 269, 268 ,462};
	int g_iPassUpFace[] = {485,  167, 475, 811,145, 601,  812, 588,146, 257,356,20,  617, 812,434,300, 292,580,290,266,513,772};
	int g_iPassBuildingId[] = {11, 9, 3, 0, 9, 11, 0, 11, 7, 9, 11, 11, 11, 0, 11, 6, 6, 8, 10, 4, 3, 2};
	int g_iPassDownFace[] = {432,345,151,700,344,148,715,530,651,342,790,267,148,730,643,900,903,900,105,298,294,486};
	int g_iPassDFrame[] = {510,167,475,843,145,601,838,588,173,257,356,43,617,843,460,300,292,580,290,266,513,772};
	 
	/**
	 * Map positions of g_imgRed, drawn every play frame with no on-screen test.
	 */
	int[] m_iRedMPosX = { 844 , 558, 556 , 557, 78}; 
	int [] m_iRedMPosY = { 899, 772, 570, 87, 428};
	
	/**
	 * Eleven names, aligned by index with the g_iDest position and size tables.
	 */
	String [] g_sDestination={"Airport","Bank","Garden", 
											 "Shopping Mall","Car Parking", "School","Hotel","Library",
											 "Casino","Theatre","Bussiness Centre"};
											  
	int g_iDestXLoc[]={745,590,272,290,290,514,900,772,900,328,105}; // position of destination in map
	int g_iDestYLoc[]={838,326,772,478,214,38,245,160,536,235,354 };
	/**
	 * Destination sizes; with g_iDestXLoc and g_iDestYLoc they form the rectangle the taxi must
	 * overlap to deliver.
	 */
	int g_iDestWidth[]={26,26,18,26,28,29+3,26,26,26,25,28 };
	int g_iDestHeight[]={22,18,30,28,28,27,26,20,20,25,28+4};
	
	/**
	 * Copied into the fares vector by useLevel.
	 */
	int[] g_iFare={2000,1200,800,350,200,70,3,1};
	
	/**
	 * Cumulative money needed at the end of each level, read at iLevel - 1.
	 */
	int g_iTarget[];
	/**
	 * Day label of each level, read at iLevel - 1.
	 */
	String[] g_sDayOfWeek; 
	/**
	 * Rebuilt from g_iFare on every useLevel call.
	 */
	Vector fares;				
    Vector bonusVector;                                    
    /**
     * Live passengers; delivery removes entries, so indices shift during a level and useLevel
     * rebuilds all 22.
     */
    Vector g_vPassImages;      
     
     // Obstacle data
     final int[]  iObstacleX;
     final int [] iObstacleY;
     final int [] iObstacleWidth;
     final int [] iObstacleHeight;
     /**
      * 0 to 50 slides the popup in, 60 to 99 holds it, 100 to 140 slides it out.
      */
     int m_iMsgY;	// popup slide counter
     /**
      * Drives the type 2 bar in drawPopup from 0 to 72.
      */
     int m_iLevelUpFrameCounter;

	/**
	 * Fills the tables, keeps the canvas reference and enters page 0, which reads the tile map
	 * straight away.
	 */
	public TaxiGame(GameCanvas l_BoardCanvas) {
		int[] iPrizeScores = {30000, 20000, 14000, 5000, 3000, 0, 0};
		g_iTarget = new int[]{300,700,1200,1850,2600,3750,5000};
		byte[] iPostIds = {0, 0, 0, 0, 0, 0, 0};
		String[] sGiftNames = {"Diamond Ring ","Gold Necklace ","Designer Wear ","Perfume Bottle ",
	                                        "Soft Toy ","Rose Bouquet ","Greeting Card ","A rose "};
		g_sDayOfWeek = new String[]{"Wednesday","Thursday","Friday","Saturday","Sunday","Monday","Tuesday"};
		fares = new Vector();
		bonusVector = new Vector();
		g_vPassImages = new Vector();
		iObstacleX = new int[]{164, 354, 162, 162, 287, 546, 546, 546, 546, 802, 802, 355, 90, 548, 550, 223, 213, 92, 86};
		iObstacleY = new int[]{100, 97, 419, 577, 737, 227, 387, 515, 739, 515, 227, 417, 23, 25, 152, 896, 743, 739, 26};
		iObstacleWidth = new int[]{127, 125, 124, 316, 192, 188, 189, 189, 349, 93, 94, 124, 460, 8, 411, 738, 11, 130, 8};
		iObstacleHeight = new int[]{254, 253, 158, 94, 96, 92, 61, 223, 92, 158, 220, 95, 11, 135, 9, 12, 162, 8, 710};
		 // Stored before showPage so the canvas reference is ready for everything the pages do.
		 g_BoardCanvas = l_BoardCanvas;	
		 showPage(0);
	}
	
	/**
	 * Sets m_iPage and prepares the page's data; update and paint then act on the new page from
	 * the next call.
	 */
	public final void showPage( int iPageNo)
{
		switch (iPageNo) {
		
    	case 0: // loading
	         m_iPage = iPageNo;
	         // The map is read again every time page 0 is entered.
	         loadTaxiRideMap();
	         return ;

      	case 1 : // level selection
    		 m_iPage = iPageNo;
    		 return ;

      	case 2 : // level description
    		 m_iPage = iPageNo;
    		 try
			{
				 if
				 ( g_imgMenuBg  == null)
				 {
					 // Loaded here only if the loading sequence has not set it yet.
					 g_imgMenuBg = Image.createImage("/menu-screen_02.png");
				 }
				  
			}
			catch (Exception l_e)
			{
				System.out.println("Unable to create g_imgMenuBg ");
			}
    		
    		 g_vecMessageInfo.removeAllElements();
    	     // Depends on iLevel being 1 to 7; the wrapped lines are what paint shows under the
    	     // level title.
    	     g_vecMessageInfo = ScreenManager.wrapText( POSTLEVEL[iLevel-1],  180); 
             return ;

      	case 3: // play
    		 m_iPage = iPageNo;
    		 g_bRideStatus = false;
    		 return ;

     	case 4 : // pause menu
   		 m_iPage = iPageNo;
   		 return ;

      	case 5 : // level over
    		 m_iPage = iPageNo;
   	        System.out.println("g_iGamelevel " + iLevel + " POSTLEVEL[g_iGamelevel-1] " + POSTLEVEL_MSG[iLevel-1]);

    		 g_vecMessageInfo.removeAllElements();
    		 // Levels 1 to 3 draw their message directly in paint, so only higher levels need
    		 // wrapped lines.
    		 if ( iLevel > 3 )
    		 {
    		 g_vecMessageInfo = ScreenManager.wrapText( POSTLEVEL_MSG[iLevel -1],  160);
    		 }
   	         // The money total is captured here, before the next level begins.
   	         m_sPostLevelMsg = "You have collected " + this.g_iTotalScore;
    		 return ;
      	case 6 : // level lost
    		 m_iPage = iPageNo;
    		 g_vecMessageInfo.removeAllElements();
    	     g_vecMessageInfo = ScreenManager.wrapText( "Oops!! Sorry to say but you failed" +
    				 " to earn enough money to buy what you had promised." +
    				 "Buy hey! Don't be disappointed....why don't you try again?",  160);
    		 return ;
     	case 7 : // loser screen
    		 m_iPage = iPageNo;
    		 try
				{
					// Read again on every entry to this page.
					g_imgLoose =  Image.createImage("/game-over_01.png");
					return ;
				}
				catch (Exception l_e)
				{
					System.out.println("Unable to create g_imgLoose " + l_e );
					return ;
				}
      	case 8 : // winner screen
    		 m_iPage = iPageNo;
    		 try
				{
					 g_imgWin =  Image.createImage("/game-over.png");
					 return ;
				}
				catch (Exception l_e)
				{
					System.out.println("Unable to create g_imgWin " + l_e );
					return ;
				}
     	case 9 : // score board
   		 m_iPage = iPageNo;
   		 return ;
     	// The next update on page 10 resets the loading counter and returns to the loading page.
     	case 10 : // leave the ride
     		m_iPage = iPageNo;
      		break;
      	default:
      		break;
       }
}
	
	/**
	 * Resets the loading counter and menu; when g_bRideStatus is set it also clears bonus, score
	 * and money, and it always finishes with a fresh useLevel.
	 */
	public final void resetRide()
	{
		   System.out.println(" initialize all variables");
		    m_iloadingCounter=0;
	          g_iCurrentMenuItem = 0;
	          if ( g_bRideStatus  )
	          {
	        	 this.bonusVector.removeAllElements();
	        	 m_iScore = 0;
					this.g_iTotalScore=0; 
	          }
	          this.useLevel(iLevel);
	}
	
   /**
    * Puts the level back to its start: taxi at screen (112, 144), map origin 0, every trip flag
    * clear, timer restarted with 240000 ms, fares reloaded, and the 22 passengers rebuilt with
    * random looks.
    */
   public final void useLevel(  int iLevel_)
	{
		g_iFrameCounter=0;
		g_bTripOver = false;
		g_bDropping = false;
		m_byShiftBy =5;
	    m_iStep = 4;
	    m_byTaxiFrame=0;
		g_iPlayerX = 112;
		g_iPlayerY = 144;
		g_bShowTaxi = true;
		g_bStopTaxi = true;
	    g_bHitObstacle = false;
		g_bPassWithTaxi = false;
		g_iPassId =0;
		g_iPassengerToTake = 0;
		g_bTakePass = false;
	    m_bShowDest = false;
	    m_iTargetsTime = 0;
	    g_bFareRunning = false;
	    m_iFlashX =160;
		m_iFlashY = 186;
		m_iWIMapPosX = 240;
		m_iMarkerX = 577;
		m_iMarkerY = 739;
		m_iMapStartX =0;		// map nesting in horizontal direction
		m_iMapStartY=0;              // map nesting in vertical direction
		m_iMsgY = 0;
		m_bShowMsg= false;
		m_iOldStartX = 0;
		m_iOldStartY=0;
		g_iOldPlayerX = 0;
		g_iOldPlayerY = 0;
		// The level clock starts here, so every later elapsed-time check counts from this call.
		g_iTimeStartMS = System.currentTimeMillis();
		m_iStartColumn = 0;
		m_iEndColumn = 0;
		m_iStartRow = 0;
		m_iEndRow =0;
		sSec = "XX";
		sMin = "XX";
		iSec = -1;
		iMin= -1;
		g_iTimeLimitMS = 240000;
		 fares.removeAllElements();
		// Each Integer wraps one entry of g_iFare, in the same order.
		for ( int iLoop = 0; iLoop < g_iFare.length;iLoop++)
		{
			this.fares.addElement(new Integer( g_iFare[iLoop])) ;
		}
	
	    // clear and fill vector for total passanger
		g_vPassImages.removeAllElements();
	    // One Passenger per entry of the parallel tables, so all 22 return after every reset.
	    for ( int iLoop = 0; iLoop < g_iPassLeftFace.length; iLoop++)
        {
        	// A value from 0 to 4: 0 to 2 pick one of three looks, and 3 or 4 fall to the
        	// walking-only branch that passes 1 as the first argument.
        	int iFaceId = randomInt(5);
        	int iXTemp, iYTemp;
        	iXTemp = iYTemp = 0;
        	// Entries 0 to 14 use the left-side sprite layout, and 15 to 21 the right-side layout.
        	if (iLoop < 15)
           { // in left side of map
        		switch(iFaceId)
        		{
        		case 0: 
        		case 1:
        		case 2:
        			// iXTemp becomes face * 18 + 9 and iYTemp is then reset to face * 18; for face
        			// 1 that gives 27 and 18.
        			iYTemp = iXTemp = iFaceId * 18 + 9;
        			if ( iFaceId == 0)
        			{
        				iYTemp = 0*18;
        			}
        			else if (iFaceId == 1)
        			{
        				iYTemp = 1 * 18;
        			}else if (iFaceId == 2)
        			{
        				iYTemp = 2 * 18;
        			}
        			g_vPassImages.addElement(new Passenger( 0  ,  g_iPassLeftFace[iLoop], g_iPassUpFace[iLoop],  			
        					 iXTemp, 0, 9,
         				18, g_iPassDownFace[iLoop], g_iPassDFrame [iLoop] , iFaceId,iYTemp,g_iPassBuildingId[iLoop]));
        			break;
        		// only walking 
        		default:
        			g_vPassImages.addElement(new Passenger( 1  ,  g_iPassLeftFace[iLoop], g_iPassUpFace[iLoop],  			
       					 0, 17, 12,
        				17,g_iPassDownFace[iLoop], g_iPassDFrame [iLoop] , iFaceId,0,g_iPassBuildingId[iLoop]));
        		}
           }
        	else // in right side of map
        	{
        		switch(iFaceId)
        		{
        		case 0: 
        		case 1:
        		case 2:
        			// Right side uses face * 18 for X and reverses the Y order, so face 0 gets 36,
        			// face 1 gets 18 and face 2 gets 0.
        			iYTemp = iXTemp = iFaceId * 18;
        			if ( iFaceId == 0)
        			{
        				iYTemp = 36;
        			}
        			else if (iFaceId == 1)
        			{
        				iYTemp = 1 * 18;
        			}else if (iFaceId == 2)
        			{
        				iYTemp = 0;
        			}
        			g_vPassImages.addElement(new Passenger( 0  ,  g_iPassLeftFace[iLoop], g_iPassUpFace[iLoop],  			
        					 iXTemp, 19, 9,
         				18, g_iPassDownFace[iLoop], g_iPassDFrame [iLoop] , iFaceId,iYTemp,g_iPassBuildingId[iLoop]));
        			break;
        		// only walking 
        		default:
        			g_vPassImages.addElement(new Passenger( 1  ,  g_iPassLeftFace[iLoop], g_iPassUpFace[iLoop],  			
      					24, 0, 12,
        				17,g_iPassDownFace[iLoop], g_iPassDFrame [iLoop] , iFaceId,0,g_iPassBuildingId[iLoop]));
        		}
        	}
        }
}
   
   /**
    * Reads 900 bytes from the /tile1 resource into the 30x30 map, one byte per cell in row-major
    * order, each reduced by 1 so a stored 0 becomes the empty marker -1.
    */
   public final void loadTaxiRideMap()
   { 
           int m, n;
           m_byTotalCols = 30;
           m_byTotalRows = 30;
           m_iMapWidth =  32 * m_byTotalRows ;  
           System.out.println(" g_iMapWidth " + this.m_iMapWidth);
            
           // Both dimensions are 30, so the row and column counts here are interchangeable.
           m_iMapTile = new int[m_byTotalCols][m_byTotalRows];
   		   DataInputStream dataInputStream = null;
   		   InputStream l_InputStream;
           
           try
           {
        	   l_InputStream = this.getClass().getResourceAsStream("/tile1");
        	 	dataInputStream = new DataInputStream(l_InputStream);
    		
            for (m = 0; m <  m_byTotalCols; m++) { 
                for (n = 0; n <  m_byTotalRows; n++) { 
                    // readByte is signed, so a stored cell value can reach at most 127, which
                    // limits the tile sheet index to 126.
                    m_iMapTile[m][n] = dataInputStream.readByte() - 1;
                } 
            } 
            return;
           }
           catch (Exception l_e){
               System.out.println("Error in reading map" + l_e);
               return;
           }
           finally
           {
               // Runs after both the normal return and the catch; a failure while closing is only
               // logged.
               try
               {
                   dataInputStream.close();
               }
               catch (Exception l_e)
               {
                   System.out.println("Error in closing map" + l_e);
               }
           }
   }
   
   /**
    * Advances one frame of logic for the current page; on most pages it reacts to
    * GameCanvas.keyState bits and changes page through showPage.
    */
   public final void update(Graphics g)
{
		switch (m_iPage)
			{
			 case 0: // loading, one group of images per frame
				 // First entry: each counter value from 0 to 8 loads one image group, values 9 to
				 // 15 do nothing, and 16 completes, so the bar (10 px per count) reaches its full
				 // 160 px exactly as loading ends.
				 if ( !GameCanvas.g_bImagesLoaded ) 
                    {
					 try
					 {
                        // Every group has its own try, so one missing image only leaves its own
                        // fields null and loading still completes.
                        switch (m_iloadingCounter)
                        {
                        case 0:
                                try
                                {
                                   g_imgTownTile = Image.createImage("/town-tile_01.png");
                                }
                                catch (Exception l_e)
                                {
                                    System.out.println("Unable to create town tiles  " + l_e);
                                }
                                break;
                        case 1:
                				try
                				{
                					g_imgFigure = Image.createImage("/user-taxi.png");
                				}
                				catch (Exception l_e)
                				{
                					 System.out.println("Unable to create taxi imgs " + l_e);
                				}
                				break;
                        case 2:
                                try
                                {
                                	g_imgTree =  Image.createImage("/tree.png");
                                	g_imgTree1 =  Image.createImage("/tree1.png");
                                	g_imgTree2 =  Image.createImage("/tree2.png");
                                	g_imgTree3 =  Image.createImage("/tree3.png");
                                	g_imgTree4 =  Image.createImage("/tree4.png");
                                	g_imgTrafficSigns = Image.createImage("/traffic-signal.png");
                                	g_imgTrafficSigns1 = Image.createImage("/traffic-signal_01.png");
                                    g_imgRedCar = Image.createImage("/red-car.png");
									g_imgBlueCar = Image.createImage("/blue-car.png");
									g_imgExtCar = Image.createImage("/01.png");
									g_imgCar2 = Image.createImage("/02.png");
									g_imgCar3 = Image.createImage("/03.png");
									g_imgRed = Image.createImage("/red.png");
                                }
                                catch (Exception l_e)
                                {
                                    System.out.println("Unable to create objects img  " + l_e);
                                }
                                break;
                        case 3:
                                try
                                {
                                	g_imgPassanger = Image.createImage("/w_03.png");
                                	g_imgPassangers = new Image[2];
                                	for ( int iLoop = 0; iLoop < 2; iLoop++)
                                	g_imgPassangers[iLoop] = Image.createImage("/w_0" + ( iLoop+1) + ".png");
                                	
                                	g_imgPassangers1 = new Image[2];
                                	for ( int iLoop = 0; iLoop < 2; iLoop++)
                                	g_imgPassangers1[iLoop] = Image.createImage("/w_0" + ( iLoop+5) + ".png");
                                }
                                catch (Exception l_e)
                                {
                                    System.out.println("Unable to create g_imgPassanger " + l_e);
                                }
                                break;
                        case 4:
                                try
                                {
                                	g_imgPual = Image.createImage("/pual.png");
                                	g_imgMap = Image.createImage("/map.png");
                                	g_imgPassDest = Image.createImage("/arrow.png");
                                }
                                catch (Exception l_e)
                                {
                                    System.out.println("Unable to create g_imgPual or map" + l_e);
                                }
                                break;
                        case 5:
                                try
                                {
                                	g_imgHording = Image.createImage("/holding.png");
                                	g_imgBC = Image.createImage("/business-centre.png");
                                	g_imgLock =  Image.createImage("/lock.png");
                                	g_imgPressJoystick = Image.createImage("/pressjoystick_60.png");
                                }
                                catch (Exception l_e)
                                {
                                    System.out.println("Unable to create g_imgHording or g_imgBC" + l_e);
                                }
                                break;
                        case 6:
                                try
                                {
                                	g_imgAirport = Image.createImage("/air.png");
                                	g_imgGarden = Image.createImage("/garden.png");
                                	g_imgBank = Image.createImage("/bank.png");
                                	g_imgCarPark = Image.createImage("/car-parking.png");
                                	Image.createImage("/plan.png");
                                	g_imgPShadow = Image.createImage("/plan-shadow_01.png");
                                	Image.createImage("/plan-shadow.png");
                                }
                                catch (Exception l_e)
                                {
                                    System.out.println( " Unable to create boards "  + l_e);
                                }
                                break;
                        case 7:
                                try
                                {
                                	g_imgTextPanel  = Image.createImage("/text-panel.png");
                                	g_imgScoreBoard  = Image.createImage("/scor-bord.png");
                                	g_imgPopup  = new Image[2];
                                	// Bounded by m_iPopupPosX.length, so the popup image count
                                	// follows the number of popup positions.
                                	for ( int iLoop =0; iLoop < m_iPopupPosX.length; iLoop++)
                                	{
                                		g_imgPopup[iLoop] = Image.createImage("/" + (iLoop+1)+ ".png");
                                	}
                                }
                                catch (Exception l_e)
                                {
                                    System.out.println( " Unable to create g_imgPopUp or scoreboard" + l_e);
                                }
                                break;
                        case 8:
                                try
                                {
                                	g_imgMenuBg =  Image.createImage("/menu-screen_02.png");
                                	g_imgPannel  = Image.createImage("/panel.png");
                                	g_imgMiniMap =  Image.createImage("/mini-map.png");
                                }
                                catch (Exception l_e)
                                {
                                    System.out.println( " Unable to create img " + l_e);
                                }
                                break;
                        case 16:
                            	// resetRide runs before g_bRideStatus is cleared, so a restart
                            	// request still clears the money.
                            	resetRide();
                            	g_bRideStatus = false;
                            	GameCanvas.g_bImagesLoaded = true;
                            	// A level already chosen goes to level selection; a fresh start
                            	// sets level 1 and goes straight to its description.
                            	if ( iLevel >= 1 )
                                {	
                                	showPage( 1);
                                }
                            	else 
                            	{
                            		iLevel = 1;
                            		showPage( 2);
                            	}
                                System.out.println("  Loading all images ");
                                break;
                        default:
                        	break;
                        }
					 }
					 catch (Exception l_e)
					 {
						 System.out.println("exception in  g_iloadingCounter " + m_iloadingCounter + " error is " + l_e);
					 }
                    }
                else if ( m_iloadingCounter >= 17)
                {
                	// useLevel runs first; when a restart was requested, resetRide also clears the
                	// money and useLevel runs a second time.
                	useLevel(iLevel);
                	if ( g_bRideStatus )
                	{
                		resetRide();
                		showPage( 1);
                		g_bRideStatus = false;
                	}
                	else 
                	{
                		showPage( 2);
                	}
                	System.out.println("  don't Load all images ");
                }
			// Incremented on every frame spent on this page, including the frame that leaves it.
			m_iloadingCounter++;
	         return ;
             
	        case 1: // level selection
				// On level selection the 0x4020 bits confirm, the 0x404 bits lower the level down
				// to 1, and the 0x900 bits raise it, but only while ScreenManager.savedLevel is
				// above the current level.
				if ( ( GameCanvas.keyState & 0x4020 )!= 0  )
	    		{
	    			showPage( 2);
	    			return ;
	    		}
				if ( ( GameCanvas.keyState & 0x404 )!= 0  )
	    		{
					if ( iLevel >  1)
					{
						iLevel--;
						return ;
					}
					break;
	    		}
				if ( ( GameCanvas.keyState & 0x900) != 0 && ScreenManager.savedLevel > iLevel )
	    		{
					iLevel++;
					return ;
	    		}
        		 break;
             
            case 2: // level description
				if ( ( GameCanvas.keyState & 0x4020 )!= 0  )
        		{
        			showPage( 3);
        			// Sound 1 starts as the play page begins.
        			ScreenManager.player.sound_play(1);
        			return ;
        		}
        		 break;
             
            case 3 : // play
			{ 	
				// Snapshot of every position at the start of the frame; each collision branch
				// copies these back to undo the whole frame's move.
				m_iOldRadarX = m_iRadarX;
			    m_iOldRadarY = m_iRadarY;
				m_iOldStartX = m_iMapStartX;
			    m_iOldStartY = m_iMapStartY;
				g_iOldPlayerX = g_iPlayerX;
			    g_iOldPlayerY = g_iPlayerY;

		   // Each heading first scrolls the map while the taxi sits in the central band (X 60 to
		   // 180, Y 100 to 220) and the map has room; otherwise it moves the taxi on screen.
		   // Example: taxi at X 100 with map X 0 heading right moves the map to 4 and leaves the
		   // taxi at 100.
		   switch ( m_byTaxiUpdate)
				{
					case 0: // up
						if ( m_iMapStartY > 0 && g_iPlayerY > 100 && g_iPlayerY < 220 && !g_bHitObstacle && !g_bStopTaxi)
						{ 
							m_iMapStartY = m_iMapStartY - m_iStep;
							break;
						}
						if ( g_iPlayerY > 0 && !g_bHitObstacle && !g_bStopTaxi)
						{
							g_iPlayerY = g_iPlayerY - m_iStep;
						}
						break ;

					case 2:// up right
						if ( m_iMapStartY > 0 && m_iMapStartX < 720
								&& (g_iPlayerX > 60 && g_iPlayerX < 180 || g_iPlayerY > 100 && g_iPlayerY < 220)
								&& !g_bHitObstacle && !g_bStopTaxi)
						{
							// Diagonal scroll uses half the step on each axis, 2 px with the
							// default step of 4.
							m_iMapStartX = m_iMapStartX + (m_iStep >> 1); 
							m_iMapStartY = m_iMapStartY - (m_iStep >> 1);
							break;
						}
						if ( g_iPlayerY > 0 && g_iPlayerX <= 212 && !g_bHitObstacle && !g_bStopTaxi)
						{
							g_iPlayerX = g_iPlayerX + (m_iStep >> 1); 
							g_iPlayerY = g_iPlayerY - (m_iStep >> 1);
						}
						break;
						
					case 4: // right  
						// At map X 720 the map can scroll no further, so the taxi itself moves
						// right until its X passes 212.
						if ( m_iMapStartX < 720 && g_iPlayerX > 60 && g_iPlayerX < 180 && !g_bHitObstacle && !g_bStopTaxi)
						{
							m_iMapStartX = m_iMapStartX + m_iStep;
							break;
						}
						if ( g_iPlayerX <= 212 && !g_bHitObstacle && !g_bStopTaxi)
						{
							g_iPlayerX = g_iPlayerX + m_iStep;
						}
						break;
						
					case 6: // down/right
						if ( m_iMapStartX < 720 && m_iMapStartY < 640
								&& (g_iPlayerX > 60 && g_iPlayerX < 180 || g_iPlayerY > 100 && g_iPlayerY < 220)
								&& !g_bHitObstacle && !g_bStopTaxi)
						{
							m_iMapStartX = m_iMapStartX + (m_iStep >> 1); 
							m_iMapStartY = m_iMapStartY + (m_iStep >> 1);
							break;
						}
						// Lower screen limit for the taxi is 292 minus the score board height,
						// keeping it above the board.
						if ( g_iPlayerY < 292 - g_imgScoreBoard.getHeight() && g_iPlayerX <= 212 && !g_bHitObstacle && !g_bStopTaxi)
						{
							g_iPlayerX = g_iPlayerX + (m_iStep >> 1); 
							g_iPlayerY = g_iPlayerY + (m_iStep >> 1);
						}
						break;

					case 8: // down
						if ( m_iMapStartY < 640 && g_iPlayerY > 100 && g_iPlayerY < 220 && !g_bHitObstacle && !g_bStopTaxi)
						{
							m_iMapStartY = m_iMapStartY + m_iStep;
							break;
						}
						if ( g_iPlayerY < 292 - g_imgScoreBoard.getHeight() && !g_bHitObstacle && !g_bStopTaxi)
						{
							g_iPlayerY = g_iPlayerY + m_iStep;
						}
						break;
						
					case 10: // down/left
						if ( m_iMapStartX > 0 && m_iMapStartY < 640
								&& (g_iPlayerX > 60 && g_iPlayerX < 180 || g_iPlayerY > 100 && g_iPlayerY < 220)
								&& !g_bHitObstacle && !g_bStopTaxi)
						{
							m_iMapStartX = m_iMapStartX - (m_iStep >> 1); 
							m_iMapStartY = m_iMapStartY + (m_iStep >> 1);
							break;
						}
						if ( g_iPlayerX > 0 && g_iPlayerY < 292 - g_imgScoreBoard.getHeight() && !g_bHitObstacle && !g_bStopTaxi)
						{
							g_iPlayerX = g_iPlayerX - (m_iStep >> 1); 
							g_iPlayerY = g_iPlayerY + (m_iStep >> 1);
						}
						break;

					case 12: // left
						if ( m_iMapStartX > 0 && g_iPlayerX > 60 && g_iPlayerX < 180 && !g_bHitObstacle && !g_bStopTaxi)
						{
							m_iMapStartX = m_iMapStartX - m_iStep;
							break;
						}
						if ( g_iPlayerX > 0 && !g_bHitObstacle && !g_bStopTaxi)
						{
							g_iPlayerX = g_iPlayerX - m_iStep; 
						}
						break;

					case 14: // left/up
						if ( m_iMapStartY > 0 && m_iMapStartX > 0
								&& (g_iPlayerX > 60 && g_iPlayerX < 180 || g_iPlayerY > 100 && g_iPlayerY < 220)
								&& !g_bHitObstacle && !g_bStopTaxi)
						{
							m_iMapStartX = m_iMapStartX - (m_iStep >> 1);
							m_iMapStartY = m_iMapStartY - (m_iStep >> 1);
							break;
						}
						if ( g_iPlayerX > 0 && g_iPlayerY > 0 && !g_bHitObstacle && !g_bStopTaxi)
						{
							g_iPlayerX = g_iPlayerX - (m_iStep >> 1);
							g_iPlayerY = g_iPlayerY - (m_iStep >> 1);
						}
						break;
					default:
						break;
				}
			// One radar pixel per 16 map pixels: at the start, (112, 144) with map origin 0 gives
			// radar (7, 9).
			m_iRadarX = g_iPlayerX/16 + m_iMapStartX/16;
			m_iRadarY = g_iPlayerY/16 + m_iMapStartY/16;
			if ( this.m_iStartColumn >  0)
			{
				this.m_iStartColumn = m_iMapStartX >> m_byShiftBy;
			}

			if ( m_iEndColumn <  m_byTotalCols )
			{
				// The addition binds tighter than the shift, so this is (offset + 240) / 32 + 1;
				// at map X 100 that is 340 >> 5 = 10, plus 1, giving 11.
				this.m_iEndColumn = (m_iMapStartX + 240 >> m_byShiftBy) + 1;
			}

			if ( m_iStartRow >  0)
			{
				this.m_iStartRow = m_iMapStartY >> m_byShiftBy;
			}

			if ( m_iEndRow <  m_byTotalRows )
			{
				this.m_iEndRow = (m_iMapStartY + 320 >> m_byShiftBy) + 1;
			}

			// Remaining time rounded up to whole seconds: 1500 ms after the start, (240000 - 1500
			// + 999) / 1000 gives 239, which shows as 03:59.
			int iSecondsLeft = ((int)(g_iTimeLimitMS - (System.currentTimeMillis() - g_iTimeStartMS)) + 999) / 1000;
			int iNewSec = iSecondsLeft % 60;
			int iNewMin = iSecondsLeft / 60 % 60;
		
		// The strings are rebuilt only when the value changes, not on every frame.
		if (this.iSec != iNewSec )
        {
         this.iSec = iNewSec;
         
         if ( this.iSec < 10)
         {
        	 sSec= "0" + this.iSec;
         }
         else
         {
        	 sSec = String.valueOf(this.iSec);
         }
        }
    
        if (this.iMin != iNewMin )
        {
        	this.iMin = iNewMin;
         
         if ( this.iMin < 10)
         {
        	 sMin = "0" + this.iMin;
         }
         else
         {
        	 sMin = String.valueOf(this.iMin);
         }
        }

		// Once the time is up the current level's target decides: for level 2, less than 700 total
		// goes to the lost page, otherwise to level over.
		if (( System.currentTimeMillis() - g_iTimeStartMS) > g_iTimeLimitMS )
		{
			System.out.println("g_iGamelevel " + iLevel );
			if ( this.g_iTotalScore < g_iTarget[iLevel-1])
			{
				showPage( 6);
			}
			else
			{
			showPage( 5);
			// Score is set after showPage(5), so it only changes when the level is passed.
			m_iScore = this.g_iTotalScore * 10;
			}
		}
		
		if ( g_iFrameCounter % 4 == 0)
		{
			  m_byBlink = -4;
		}
		else
		{
			m_byBlink = 0;
		}
		
		g_iFrameCounter ++;
		
		// odd frames are in-between directions, settle on the next even one
		if ( this.m_byTaxiFrame % 2 != 0)
		{
			// An odd frame is an in-between sprite; right steering rounds it up and left steering
			// rounds it down, so frame 3 after a right press becomes 4.
			if ( g_bSteeringRight)
			{
				m_byTaxiFrame++;
			}
			else
			{
				m_byTaxiFrame--;
			}
		}
		
		// From here on the movement and collision switches only ever see an even heading.
		this.m_byTaxiUpdate = m_byTaxiFrame;
		
		// The marker counter moves on frames where either the horizontal or the vertical marker
		// offset is under a screen size.
		if ( m_iMarkerX - m_iMapStartX < 240 || m_iMarkerY - m_iMapStartY < 320 )
		{
			m_iWIMapPosX = m_iWIMapPosX - this.m_iStep;
		}
		
		if ( m_iWIMapPosX < 132 && m_iWIMapPosX > -31)
		{
			g_bMarkerFlashing = true;
		}
		
		if (g_bMarkerFlashing)
		{
			m_iFlashX = m_iFlashX - 2;
			m_iFlashY = m_iFlashY + 2;
			if (m_iFlashY > 320)
			{
				g_bMarkerFlashing = false;
			}
		}
		
		// check for collision with obstacles
		for ( int iLoop = 0;  iLoop <  this.iObstacleX.length;iLoop++)
		{
			// An obstacle goes on to the overlap tests when either its X or its Y lies within 32
			// px of the screen; the overlap test then decides.
			if  (	 iObstacleX[iLoop] - this.m_iMapStartX >= -32
					&& iObstacleX[iLoop] - this.m_iMapStartX <= 272 
				||
					 iObstacleY[iLoop] - this.m_iMapStartY >= -32
					&& iObstacleY[iLoop] - this.m_iMapStartY <= 352 
				)
		{
			// The heading picks which two 14x9 taxi boxes are tested: upward headings use the
			// front box and a centre box at (7, 10), left and right use the front and side boxes,
			// and downward headings use the centre and side boxes.
			switch( m_byTaxiUpdate)
			{
			case ( 0):
			case ( 2):
			case (14):
			case (16):
				// Positions are converted to screen space by subtracting the map offset, matching
				// the screen-space taxi coordinates.
				if (overlap(g,
						this.g_iPlayerX + this.m_iOffsetHeadX[this.m_byTaxiFrame],
						this.g_iPlayerY + this.m_iOffsetHeadY[this.m_byTaxiFrame],
						 14,
						 9,
						 iObstacleX[iLoop] - m_iMapStartX,
						 iObstacleY[iLoop] - m_iMapStartY,
						 this.iObstacleWidth[iLoop],
						 this.iObstacleHeight[iLoop])
		 ||
					overlap(g,
							this.g_iPlayerX + 7,
							this.g_iPlayerY + 10,
							 14,
							 9,
							 iObstacleX[iLoop] - m_iMapStartX,
							 iObstacleY[iLoop] - m_iMapStartY,
							 this.iObstacleWidth[iLoop],
							 this.iObstacleHeight[iLoop]))
				{
					// restore all variables 
					g_bHitObstacle = true;
					// On a hit every position and radar value goes back to the frame's snapshot
					// and the taxi is stopped, so the move is undone.
					g_bShowTaxi = true;
					m_iMapStartX = this.m_iOldStartX;
					m_iMapStartY = this.m_iOldStartY;
					g_iPlayerX = g_iOldPlayerX;
					g_iPlayerY = g_iOldPlayerY;
					m_iRadarX = m_iOldRadarX;
					m_iRadarY = m_iOldRadarY;
					g_bStopTaxi = true;
				}
				else
				{
					// The loop keeps going after a hit, so the flag ends up holding the result of
					// the last obstacle that passed the range test.
					g_bHitObstacle = false;
				}
				break;
			
			case ( 4):
			case (12):
				if (overlap(g,
						this.g_iPlayerX + this.m_iOffsetHeadX[this.m_byTaxiFrame],
						this.g_iPlayerY + this.m_iOffsetHeadY[this.m_byTaxiFrame],
						 14,
						 9,
						 iObstacleX[iLoop] - m_iMapStartX,
						 iObstacleY[iLoop] - m_iMapStartY,
						 this.iObstacleWidth[iLoop],
						 this.iObstacleHeight[iLoop])
		 ||
					overlap(g,
							this.g_iPlayerX + this.m_iSideOffsetX[this.m_byTaxiFrame],
							this.g_iPlayerY + this.m_iSideOffsetY[this.m_byTaxiFrame],
							 10,
							 9,
							 iObstacleX[iLoop] - m_iMapStartX,
							 iObstacleY[iLoop] - m_iMapStartY,
							 this.iObstacleWidth[iLoop],
							 this.iObstacleHeight[iLoop]))
				{
					// restore all variables 
					g_bHitObstacle = true;
					g_bShowTaxi = true;
					m_iMapStartX = this.m_iOldStartX;
					m_iMapStartY = this.m_iOldStartY;
					g_iPlayerX = g_iOldPlayerX;
					g_iPlayerY = g_iOldPlayerY;
					m_iRadarX = m_iOldRadarX;
					m_iRadarY = m_iOldRadarY;
					g_bStopTaxi = true;
				}
				else
				{
					g_bHitObstacle = false;
				}
				break;
				
			case ( 6):
			case ( 8):
			case ( 10):
				if (overlap(g,
						this.g_iPlayerX + 7,
						this.g_iPlayerY + 10,
						 14,
						 9,
						 iObstacleX[iLoop] - m_iMapStartX,
						 iObstacleY[iLoop] - m_iMapStartY,
						 this.iObstacleWidth[iLoop],
						 this.iObstacleHeight[iLoop])
		 ||
					overlap(g,
							this.g_iPlayerX + this.m_iSideOffsetX[this.m_byTaxiFrame],
							this.g_iPlayerY + this.m_iSideOffsetY[this.m_byTaxiFrame],
							 10,
							 9,
							 iObstacleX[iLoop] - m_iMapStartX,
							 iObstacleY[iLoop] - m_iMapStartY,
							 this.iObstacleWidth[iLoop],
							 this.iObstacleHeight[iLoop]))
				{
					// restore all variables 
					g_bHitObstacle = true;
					g_bShowTaxi = true;
					m_iMapStartX = this.m_iOldStartX;
					m_iMapStartY = this.m_iOldStartY;
					g_iPlayerX = g_iOldPlayerX;
					g_iPlayerY = g_iOldPlayerY;
					m_iRadarX = m_iOldRadarX;
					m_iRadarY = m_iOldRadarY;
					g_bStopTaxi = true;
				}
				else
				{
					g_bHitObstacle = false;
				}
				break;
			default:
				break;
			}
		}
		}
		
		// check for collision with car
		for ( int iLoop = 0;  iLoop < this.m_iTrafficPosX.length;iLoop++)
		{
			// Unlike the obstacle loop, a car is tested only when both its X and Y lie within 32
			// px of the screen.
			if  (	 m_iCarPosX[iLoop] - this.m_iMapStartX >= -32
				&& m_iCarPosX[iLoop] - this.m_iMapStartX <= 272 
				&& m_iCarPosY[iLoop] - this.m_iMapStartY >= -32
				&& m_iCarPosY[iLoop] - this.m_iMapStartY <= 352 )
		{
				// Three 14x9 taxi boxes are tested against the car: front, side and centre.
				if (overlap(g,
									this.g_iPlayerX + this.m_iOffsetHeadX[this.m_byTaxiFrame],
									this.g_iPlayerY + this.m_iOffsetHeadY[this.m_byTaxiFrame],
									 14,
									 9,
									 m_iTrafficPosX[iLoop] - m_iMapStartX,
									 m_iTrafficPosY[iLoop] - m_iMapStartY,
									 this.m_iTrafficWidth[iLoop],
									 this.m_iTrafficHeight[iLoop])
							 ||
							 overlap(g,
										this.g_iPlayerX + this.m_iSideOffsetX[this.m_byTaxiFrame],
										this.g_iPlayerY + this.m_iSideOffsetY[this.m_byTaxiFrame],
										 14,
										 9,
								 m_iTrafficPosX[iLoop] - m_iMapStartX,
								 m_iTrafficPosY[iLoop] - m_iMapStartY,
								 this.m_iTrafficWidth[iLoop],
								 this.m_iTrafficHeight[iLoop])
							 ||
							 overlap(g,
											this.g_iPlayerX + 7,
											this.g_iPlayerY + 10,
											 14,
											 9,
									 m_iTrafficPosX[iLoop] - m_iMapStartX,
									 m_iTrafficPosY[iLoop] - m_iMapStartY,
									 this.m_iTrafficWidth[iLoop],
									 this.m_iTrafficHeight[iLoop]))
				{
					// restore all variables 
					g_bHitObstacle = true;
					g_bShowTaxi = true;
					m_iMapStartX = this.m_iOldStartX;
					m_iMapStartY = this.m_iOldStartY;
					g_iPlayerX = g_iOldPlayerX;
					g_iPlayerY = g_iOldPlayerY;
					m_iRadarX = m_iOldRadarX;
					m_iRadarY = m_iOldRadarY;
					g_bStopTaxi = true;
					// The first car hit ends the loop, so the flag stays true for this frame.
					break;
				}
				// Reached only when this car was not hit; the flag is cleared before the next car
				// is checked.
				g_bHitObstacle = false;
		}
		}

		// check for collision with Passanger
		try
		{
		// Only passengers strictly inside the screen are considered. The first one near the taxi
		// is recorded and ends the loop; a visible passenger that is not near resets the sentinel
		// and stops walking, and when no passenger is visible the previous value remains.
		for ( int iLoop = 0;  iLoop < g_vPassImages.size();iLoop++)
		{
			Passenger l_p = (Passenger)( this.g_vPassImages.elementAt(iLoop));
			
			if ( m_iMapStartX < l_p.m_iPosX && l_p.m_iPosX < m_iMapStartX +  240  
				&& m_iMapStartY < l_p.m_iPosY && l_p.m_iPosY < m_iMapStartY +  320 )
		{
			if ( l_p.nearTaxi(g, m_iMapStartX, this.m_iMapStartY))
			{
				g_iPassengerToTake = iLoop;
				// A passenger that is walking and has not reached the taxi takes one more step
				// this frame.
				if (l_p.m_bMoving && ! l_p.reachedTaxi( g, m_iMapStartX, m_iMapStartY))
				{
					l_p.walk(g, m_iMapStartX, m_iMapStartY);
					break;
				}
				if (  l_p.reachedTaxi( g, m_iMapStartX, m_iMapStartY))
				{
					// Reaching the taxi records the index that the fare and drop-off code use.
					g_iPassId = iLoop;
				}
				break;
			}
			g_iPassengerToTake = 100;
			l_p.m_bMoving = false;
		}
		}
		}catch (Exception l_e)
		{
			System.out.println("Exception during passanger pick up " + l_e);
		}
		
		// passenger taken, choose the destination
		if (g_bTakePass)
		{
			// Cleared first, so a destination is chosen only once per pickup.
			g_bTakePass = false;
			m_iDestId = pickDestination( this.g_sDestination.length, g_iPassId);
			m_sMsg = "Take me to the ";
			// randomScaled(4, 3, 10) returns (4 + 0, 1 or 2) * 10, so the starting fare is 40, 50
			// or 60.
			m_iTargetsTime = randomScaled(4, 3, 10);
			g_bFareRunning = true;
			m_bShowDest = true;
    	    m_iDestRadarX  = this.g_iDestXLoc[m_iDestId] / 16;
    	    m_iDestRadarY =  this.g_iDestYLoc[m_iDestId] / 16;
    	    // Starts the popup slide from the top.
    	    this.m_iMsgY= 0;
			m_bShowMsg= true;
		}
		
		// One unit every 40 play frames, paused during the drop-off; a fare of 50 therefore lasts
		// 2000 frames.
		if ( g_bFareRunning && g_iFrameCounter  % 40 == 0 &&  ! g_bDropping)
		{
			m_iTargetsTime--;
		}
		
		// fare is what is left of the trip time
		try
		{
			Passenger l_p = (Passenger)( this.g_vPassImages.elementAt(g_iPassId));
			// Uses the whole 28x28 taxi box in screen space against the destination rectangle
			// moved into screen space.
			if (! g_bTripOver &&  g_bPassWithTaxi &&
					overlap(g,
							 g_iPlayerX,
							 g_iPlayerY,
									 28,
								 	 28,
									 this.g_iDestXLoc[m_iDestId] - m_iMapStartX,
									 this.g_iDestYLoc[m_iDestId] - m_iMapStartY,
									 this.g_iDestWidth[m_iDestId],
									 this.g_iDestHeight[m_iDestId]))
					{
						// Places the passenger on the destination, 10 px above its top edge.
						l_p.x = this.g_iDestXLoc[m_iDestId];
						l_p.y = this.g_iDestYLoc[m_iDestId] - 10;
						g_bDestDone = true;
					}
					else
					{
						g_bDestDone = false;
					}

			// Once the passenger reports m_bHitDest, the remaining fare is banked and the popup
			// switches to the thank-you text.
			if ( l_p.m_bHitDest )
			{// Mark destination over
				m_sMsg = "Thank You !!";
		        this.m_iWhichScore = m_iTargetsTime;
		        // The remaining fare is added to the money: 47 left when the passenger arrives
		        // adds 47.
		        g_iTotalScore+= this.m_iWhichScore;
				this.m_iMsgY= 0;
				m_bShowMsg = true;
				l_p.m_bHitDest = false;
				// Removal shifts every later passenger down one index, so stored indices must not
				// be used for the old entries after this.
				this.g_vPassImages.removeElementAt(g_iPassId);
				// Chained assignment clears every trip flag at once, ready for the next pickup.
				g_bPassWithTaxi = g_bTripOver = g_bDropping = g_bDestDone = m_bShowDest = g_bFareRunning = false;
			}
		}
		catch (Exception l_e)
		{
			System.out.println("Exception during collision detection g_iPassId " + g_iPassId + " e " + l_e);
		}

		// The pause bits record when the pause began, so resumeTimer can later move the clock
		// start by the paused time.
		if ((GameCanvas.keyState & 0x10000)!= 0)
		{
			g_iTimeStopMS = System.currentTimeMillis();
			showPage(4);
			return;
		}
		if ((GameCanvas.keyState & 0x10000)!= 0)
		{
			if ( g_iTimeStopMS == 0L)
			{
				g_iTimeStopMS = System.currentTimeMillis();
				return;
			}
			break;
		}
		// Select either accepts the nearby passenger when none is aboard, or, when the taxi is
		// stopped at the destination with a passenger, ends the trip and starts the drop-off.
		if ((GameCanvas.keyState & 0x4020)!= 0)
		{
        	 if ( g_iPassengerToTake !=  100 && ! g_bPassWithTaxi  )
        	 {
        		((Passenger) this.g_vPassImages.elementAt(g_iPassengerToTake)).m_bMoving= true;
        		// Marks the passenger as aboard straight away, while the destination is chosen on
        		// the next frame through g_bTakePass.
        		g_bPassWithTaxi = true;
        		g_iPassId = g_iPassengerToTake;
        		((Passenger) this.g_vPassImages.elementAt(g_iPassengerToTake)).m_bShowPassArrow = false;
        		m_bShowMsg= true;
        		g_bTakePass = true;
        	 }
        	 // All three conditions must hold, so pressing select while moving or away from the
        	 // destination does nothing.
        	 if ( g_bStopTaxi && g_bPassWithTaxi && g_bDestDone)
        	 {
        		 g_bTripOver = true;
        	 }
        	 if ( g_bTripOver)
        	 {
        		 g_bDropping = true;
        		 m_iFlashCounter = 0;
        		 return;
        	 }
        	 break;
		}
		// Steering right does not change the frame while dropping; stepping past 14 wraps to 0, so
		// frame 15 is skipped on this path.
		if ((GameCanvas.keyState & 0x2040)!= 0)
		{
			if ( ! g_bDropping)
			{
				m_byTaxiFrame++;
			}
			if ( m_byTaxiFrame > 14)
			{
				m_byTaxiFrame = 0;
			}
			g_bSteeringRight = true;
			return;
		}
		// Steering left from 0 jumps to 15 and then, unless dropping, to 14; the jump to 15
		// happens even during the drop-off.
		if ((GameCanvas.keyState & 0x1010)!= 0)
		{
			if ( m_byTaxiFrame == 0)
			{
				m_byTaxiFrame = 15;
			}
			if ( ! g_bDropping)
			{
				m_byTaxiFrame--;
			}
			g_bSteeringRight = false;
			return;
		}
		// The forward bits release the brake, except during a drop-off.
		if ((GameCanvas.keyState & 0x404)!= 0)
		{
			if ( ! g_bDropping)
			{
				g_bStopTaxi = false;
				return;
			}
			break;
		}
		// The stop bits set the brake and keep it set until the forward input.
		if ((GameCanvas.keyState & 0x900)!= 0)
		{
			g_bStopTaxi = true;
			return;
		}
		break;
			}
		
		// Up and down wrap the menu index between 0 and 2, and select then acts on the item shown.
		case 4 : // pause menu
			if ( ( GameCanvas.keyState & 0x404 )!=0 )
			{
				g_iCurrentMenuItem--;
				if ( g_iCurrentMenuItem < 0)
				{
					g_iCurrentMenuItem = 2;
				}
			}
			else if ( ( GameCanvas.keyState & 0x900 )!=0 )
			{
				g_iCurrentMenuItem++;
				if ( g_iCurrentMenuItem > 2)
				{
					g_iCurrentMenuItem = 0;
				}
			}
			if ( ( GameCanvas.keyState & 0x4020 )!=0 )
			{
				switch ( g_iCurrentMenuItem)
				{
				case 0:
					// Resume shifts the clock start by the paused time, then clears the stop mark.
					resumeTimer();
					g_iTimeStopMS = 0L;
					showPage(3);
					break;
				case 1:
					g_iCurrentMenuItem = 0;
					// Starting over sends the game to the loading page with g_bRideStatus set,
					// which ends at level selection with the money cleared; the highest level
					// reached is saved first.
					m_iloadingCounter = 0;
					g_bRideStatus = true;
					if ( iLevel >= ScreenManager.savedLevel)
					{
						ScreenManager.savedLevel = iLevel;
					}
					showPage(0);
					break;
				case 2:
					g_iCurrentMenuItem = 0;
					// Main menu goes through page 10, which hands control back to the canvas.
					showPage(10);
					break;
				default:
					break;
				}
				return;
			}
			break;
 
		case 5: // level over
			if ( ( GameCanvas.keyState & 0x4020)!=0 )
    		{
				if ( iLevel < 7)
				{
					iLevel++;
					// useLevel does not clear g_iTotalScore, so money carries into the next level;
					// this is why the targets in g_iTarget keep rising.
					useLevel(iLevel);
					showPage(2);
					return;
				}
				// game over
				this.showPage( 8);
				return;
    		}
			break;

		case 6: // level lost
			if ( ( GameCanvas.keyState & 0x4020)!=0 )
			{
				this.showPage(7);
				return;
			}
			break;
		case  7 : // loser screen
			if ( ( GameCanvas.keyState & 0x4020)!=0 )
			{
				// Ranks whatever value m_iScore holds, then saves the highest level reached.
				GameCanvas.screenManager.checkRank(m_iScore);
				if (iLevel >= ScreenManager.savedLevel)
                {
					ScreenManager.savedLevel = iLevel;
                }
                g_bRideStatus = true;
				showPage( 10);
				return;
			}
			break;
		case 8 : // winner screen
			if ( ( GameCanvas.keyState & 0x4020)!=0 )
			{
				GameCanvas.screenManager.checkRank(m_iScore);
				if (iLevel >= ScreenManager.savedLevel)
                {
					ScreenManager.savedLevel = iLevel;
                }
                g_bRideStatus = true;
				showPage( 10);
				return;
			}
			break;
		case 9: // score board
			if ( ( GameCanvas.keyState & 0x4020)!=0 )
			{
				showPage( 2);
				return;
			}
			break;
		case 10: // leave the ride
			// Hands control back to screen 0 of the canvas and restarts the loading sequence for
			// the next time this game is shown.
			GameCanvas.currentScreen = 0;
			m_iloadingCounter = 0;
			showPage(0);
			break;
		default:
			break;
}
}

   /**
    * Stops sound channel 0, then draws the current page. On the play page the layers go, back to
    * front: tiles, scenery, cars, hoardings, buildings, passengers and arrows, the taxi, signals,
    * the score board and mini map, and last the message popup.
    */
   public final void paint(Graphics g)
		{
			ScreenManager.player.stop(0);
			 
			switch (m_iPage)
				{
				case 0: // loading bar
					g.drawImage(ScreenManager.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
					g.drawImage(ScreenManager.panelImage, 120, 0, Graphics.TOP | Graphics.HCENTER);
					g.setColor(255, 255, 255);
					// White background bar 160 px wide; the green fill grows by 10 px per loading
					// count.
					g.fillRect(40, 307, 160, 6);
					g.setColor(0, 255, 0);
					g.fillRect(40, 307, 10 * m_iloadingCounter, 6);
					return;
				case 1: // level selection
					g.drawImage(g_imgMenuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
					g.drawImage(g_imgPannel, 120, 0, Graphics.TOP | Graphics.HCENTER);
					// Levels 1 to 7 each sit 25 px apart; levels above savedLevel also get a lock
					// icon, and the selected one gets the scroll marker.
					for ( int iLoop = 1; iLoop < 8; iLoop++)
					{
						if ( iLoop <= ScreenManager.savedLevel)
						{
							ScreenManager.m_Fonts[1].drawPalatinoString(g, "Level " + iLoop, 120, 20 + 25 * iLoop - 3, Graphics.TOP | Graphics.HCENTER, true);
						}
						else
						{
							g.drawImage(g_imgLock, 70, 17 + 25 * iLoop - 4, Graphics.TOP | Graphics.LEFT);
							ScreenManager.m_Fonts[1].drawPalatinoString(g, "Level " + iLoop, 120, 20 + 25 * iLoop - 3, Graphics.TOP | Graphics.HCENTER, true);
						}
						if ( iLoop == iLevel)
						{
							g.drawImage(ScreenManager.menuScrollImage, 75, 15 + 25 * iLoop, Graphics.TOP | Graphics.LEFT);
						}
					}
					// The prompt is drawn only on frames where the counter is a multiple of 5.
					if ( g_iFrameCounter % 5 == 0)
					{
						g.drawImage(g_imgPressJoystick, 120, 302, Graphics.TOP | Graphics.HCENTER);
						return;
					}
					break;
				case 2: // level description
					g.drawImage(g_imgMenuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
					g.drawImage(g_imgPannel, 120, 0, Graphics.TOP | Graphics.HCENTER);
					ScreenManager.m_Fonts[1].drawPalatinoString(g, "Level " + iLevel, 120, 30, Graphics.TOP | Graphics.HCENTER, true);
					ScreenManager.m_Fonts[1].drawPalatinoString(g, g_sDayOfWeek[iLevel - 1], 120, 50, Graphics.TOP | Graphics.HCENTER, true);
					for ( int iLoop = 0; iLoop < g_vecMessageInfo.size(); iLoop++)
					{
						ScreenManager.m_Fonts[1].drawPalatinoString(g, "" + g_vecMessageInfo.elementAt(iLoop), 30, 70 + iLoop * 20, Graphics.TOP | Graphics.LEFT, true);
					}
					if ( g_iFrameCounter % 5 == 0)
					{
						g.drawImage(g_imgPressJoystick, 120, 302, Graphics.TOP | Graphics.HCENTER);
						return;
					}
					break;
				case 3 : // play
					 try
			            {
			                // Walks only the visible tile window computed in update, reading the
			                // map as [row][column].
			                for (int iRow = this.m_iStartRow; iRow < m_iEndRow; iRow++)
			                {
			                    for (int iColumn = this.m_iStartColumn; iColumn < m_iEndColumn; iColumn++)
			                    {
			                       int iTile = this.m_iMapTile[iRow][iColumn];
			                       
				    			    // -1 comes from a stored 0 and marks an empty cell.
				    			    if ( iTile != -1 )
				    			    {
			                            int iTileX = -this.m_iMapStartX + (iColumn << m_byShiftBy);
			                            int iTileY = -this.m_iMapStartY + (iRow << m_byShiftBy);
			                            // The tile sheet is ten cells wide: tile 23 is column 3,
			                            // row 2, so the sheet is drawn 96 px left and 64 px up of
			                            // the tile, and the 32x32 clip shows only that cell.
			                            int iX=iTile%10;
			                            int iY=iTile/10;
			                            
			                            // Skips tiles outside the screen plus a 32 px margin.
			                            if (iTileX < 240 && iTileX > (-32) && iTileY > (-32) && iTileY < 352)
			                            {
			                            	g.setClip(iTileX , iTileY ,32 , 32);
		                                    	g.drawImage(g_imgTownTile, iTileX - (iX << m_byShiftBy),
		                                    	iTileY - (iY << m_byShiftBy), Graphics.TOP | Graphics.LEFT);
			                            	// Restores the full 240x320 clip so later drawing is
			                            	// not limited to one tile.
			                            	g.setClip(0 , 0  , 240 , 320);
			                            }
			                        }
			                    }
			                }
			            }catch (Exception l_e)
			            {
			            	// A failure while drawing tiles fills the screen yellow and logs the
			            	// window bounds.
			            	g.setColor(255, 255, 0);
			            	g.fillRect(0, 0, 240, 320);
				    			System.out.println("During rendering bg " + l_e);
				    			System.out.println(" g_iEndTile_Y "+ this.m_iEndRow + " g_iStartTile_Y " + m_iStartRow);
				    			System.out.println(" g_iStartTile_X " + this.m_iStartColumn + " g_iEndTile_X " + this.m_iEndColumn);
			            }
					               try
			                       {
			                            for ( int loop_no = 0; loop_no <  this.m_iTreePosX.length; loop_no++)
			                            {
			                            	if  ( m_iTreePosX[loop_no] - this.m_iMapStartX >= -32
			                            			&& m_iTreePosX[loop_no] - this.m_iMapStartX <= 272 &&
			                            			m_iTreePosY[loop_no] - this.m_iMapStartY >= -32
			                            			&& m_iTreePosY[loop_no] - this.m_iMapStartY <= 352 )
			                            	{
			                            	if ( loop_no < 8)
			                                    	g.drawImage(g_imgTree,  
			                  				m_iTreePosX[loop_no] - m_iMapStartX, 
			                           		  m_iTreePosY[loop_no] - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
			                            	else
			                            		 g.drawImage(g_imgTree1,  
					                  				m_iTreePosX[loop_no] - m_iMapStartX, 
					                           		  m_iTreePosY[loop_no] - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
			                            	}
			                            }
			                            for ( int loop_no = 0; loop_no <  m_iTree2PosX.length; loop_no++)
			                            {
			                            	if  ( m_iTree2PosX[loop_no] - this.m_iMapStartX >= -32
			                            			&& m_iTree2PosX[loop_no] - this.m_iMapStartX <= 272 &&
			                            			m_iTree2PosY[loop_no] - this.m_iMapStartY >= -32
			                            			&& m_iTree2PosY[loop_no] - this.m_iMapStartY <= 352 )
			                            	{
			                                    	g.drawImage(g_imgTree2,  
			                  				m_iTree2PosX[loop_no] - m_iMapStartX, 
			                           		  m_iTree2PosY[loop_no] - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
			                            	}
			                            }
			                            	if  ( 367 - this.m_iMapStartX >= -32
			                            			&& 367 - this.m_iMapStartX <= 272 &&
			                            			749 - this.m_iMapStartY >= -32
			                            			&& 749 - this.m_iMapStartY <= 352 )
			                            	{
			                                	g.drawImage(g_imgTree4,  
					                  				367 - m_iMapStartX, 
					                           		  749 - m_iMapStartY, Graphics.TOP | Graphics.LEFT);		
			                            	}
				                            	if  ( 371 - this.m_iMapStartX >= -32
				                            			&& 371 - this.m_iMapStartX <= 272 &&
				                            			770 - this.m_iMapStartY >= -32
				                            			&& 770 - this.m_iMapStartY <= 352 )
				                            	{
				                                	g.drawImage(g_imgTree3,  
							                  				371 - m_iMapStartX, 
							                           		  770 - m_iMapStartY, Graphics.TOP | Graphics.LEFT);		
				                            	}
				                            	
				                            	// draw popups
				                            	for ( int loop_no = 0; loop_no <  m_iPopupPosX.length; loop_no++)
				                                {
				                                	if  ( m_iPopupPosX[loop_no] - this.m_iMapStartX >= -32
				                                			&& m_iPopupPosX[loop_no] - this.m_iMapStartX <= 272 &&
				                                			m_iPopupPosY[loop_no] - this.m_iMapStartY >= -32
				                                			&& m_iPopupPosY[loop_no] - this.m_iMapStartY <= 352 )
				                                	{
				                                    	g.drawImage(g_imgPopup[loop_no],  
				                                 			m_iPopupPosX[loop_no] - m_iMapStartX, 
				                           		  m_iPopupPosY[loop_no] - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
				                                	}
				                                }
		                                // Draw Cars
				                            	for ( int loop_no = 0; loop_no <  m_iCarPosX.length; loop_no++)
				                                {
				                                	// Cars use a wider margin than other scenery: 64 px
				                                	// before the screen and up to 544 by 704 px past the
				                                	// origin.
				                                	if  ( m_iCarPosX[loop_no] - this.m_iMapStartX >= -64
				                                			&& m_iCarPosX[loop_no] - this.m_iMapStartX <= 544 &&
				                                			m_iCarPosY[loop_no] - this.m_iMapStartY >= -64
				                                			&& m_iCarPosY[loop_no] - this.m_iMapStartY <= 704)
				                                	{
				                                	// Cars are drawn in pairs of two per image: indices
				                                	// 0 and 1 red, 2 and 3 blue, 4 and 5 the first extra
				                                	// image, 6 and 7 the second.
				                                	if ( loop_no < 2)
				                                    	g.drawImage(g_imgRedCar,  
				                  				m_iCarPosX[loop_no] - m_iMapStartX, 
				                           		  m_iCarPosY[loop_no] - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
				                                	else if ( loop_no >= 2 && loop_no < 4)
				                                    	g.drawImage(g_imgBlueCar,  
				                  				m_iCarPosX[loop_no] - m_iMapStartX, 
				                           		  m_iCarPosY[loop_no] - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
				                                	else if ( loop_no >= 4 && loop_no < 6)
				                                    	g.drawImage(g_imgExtCar,  
				                  				m_iCarPosX[loop_no] - m_iMapStartX, 
				                           		  m_iCarPosY[loop_no] - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
				                                	else if ( loop_no >= 6 && loop_no < 8)
				                                    	g.drawImage(g_imgCar2,  
				                  				m_iCarPosX[loop_no] - m_iMapStartX, 
				                           		  m_iCarPosY[loop_no] - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
				                                	else if ( loop_no >= 8 && loop_no < m_iCarPosX.length -1)
				                                    	g.drawImage(g_imgCar3,  
				                  				m_iCarPosX[loop_no] - m_iMapStartX, 
				                           		  m_iCarPosY[loop_no] - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
				                                	}
				                                }
			                            	
				                            	// hordings, the first two are animated
				                            	for ( int loop_no = 0; loop_no < m_iHordingPosX.length; loop_no++)
				                            	 {
				                            		 // Hoardings 0 and 1 switch to their second cell on
				                            		 // every fourth frame; hoarding 1 starts at cell 2,
				                            		 // so it uses cells 2 and 3 while hoarding 0 uses
				                            		 // cells 0 and 1.
				                            		 if (loop_no < 2)
				                            		 {
				                            			 int iPosY = 0;
				                            			 int iHorIt= 0;
				                            			 if ( loop_no == 1)
				                            			 {
				                            				 iHorIt = 1;
				                            			 }
				                            			 if ( g_iFrameCounter   % 4 == 0)
					         	                          	{
					         	                          		iPosY = 1;
					         	                        }	
				                            			 // The clip matches the cell size, so only that cell
				                            			 // of the hoarding sheet shows.
				                            			 g.setClip(m_iHordingPosX [loop_no] - m_iMapStartX, m_iHordingPosY [loop_no] - m_iMapStartY, 
				                        			 	m_iHordingWidth[loop_no +iPosY +iHorIt] ,
				                        			 	m_iHordingHeight[loop_no +iPosY +iHorIt] );
				                        			 	
				                            			g.drawImage(g_imgHording, m_iHordingPosX [loop_no] - m_iHordingOffSetX [loop_no+iPosY + iHorIt] - this.m_iMapStartX
				                                			, this.m_iHordingPosY [loop_no]- m_iHordingOffSetY [loop_no+iPosY + iHorIt] - this.m_iMapStartY, Graphics.TOP | Graphics.LEFT);
				                            			g.setClip(0, 0, 240,320);
				                            		 }
				                            		 else
				                            			 { 
				                            			 // Static hoardings 2 to 5 use cells 4 to 7.
				                            			 g.setClip(m_iHordingPosX [loop_no] - m_iMapStartX, m_iHordingPosY [loop_no] - m_iMapStartY, 
					                            			 	m_iHordingWidth[loop_no + 2] ,
					                            			 	m_iHordingHeight[loop_no + 2] );
				                            			 	
				                                			g.drawImage(g_imgHording, m_iHordingPosX [loop_no] - m_iHordingOffSetX [loop_no+2] - m_iMapStartX
				                                			, m_iHordingPosY [loop_no]- m_iHordingOffSetY [loop_no+2] - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
				                            			 g.setClip(0, 0, 240,320);
				                             			 }
				                            	 }

			                                		// Fixed buildings are drawn every frame with no
			                                		// on-screen test.
			                                		g.drawImage(g_imgBC, 33 - m_iMapStartX, 339 - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
			                                	g.drawImage(g_imgAirport, 702 - m_iMapStartX, 783 - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
				                            	g.drawImage(g_imgGarden, 304 - m_iMapStartX, 772 - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
		              	g.drawImage(g_imgBank, 590 - m_iMapStartX, 276 - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
		              	g.drawImage(g_imgCarPark, 268 - m_iMapStartX, 243 - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
		              	g.drawImage(g_imgPShadow, 646- m_iMapStartX, 661 - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
		              	}
			                            	catch (Exception l_e)
			                            	{
			                            		System.out.println("Exception here " + l_e);
			                            	}
				                            	
				                            	// draw passenger
				                            	try
	                                            { 
				                        	    // Each passenger draws itself, given the map offset.
				                        	    for ( int iLoop = 0; iLoop < this.g_vPassImages.size(); iLoop++)
				                        	    {
				                        	    	Passenger l_pDisplay = (Passenger)( this.g_vPassImages.elementAt(iLoop));
				                        	    	l_pDisplay.draw(g, this.m_iMapStartX, m_iMapStartY);
				                        	    }
	                        	    	}catch (Exception l_e)
				                        	  {
				                        	  		System.out.println("Exception during drawPassanger " + l_e);
				                        	  	}
	                        	    
	                        	    for ( int iLoop = 0; iLoop < this.g_vPassImages.size(); iLoop++)
	                        	    {
	                        	    	Passenger l_pDisplay = (Passenger)( this.g_vPassImages.elementAt(iLoop));
				                        	    	// The arrow sits 18 px above the passenger, raised
				                        	    	// another 4 px on blink frames, and only for
				                        	    	// passengers still flagged to show it.
				                        	    	if ( l_pDisplay.m_iPosX - m_iMapStartX >= -32
				                                			&& l_pDisplay.m_iPosX - m_iMapStartX <= 272
				                                			&& l_pDisplay.m_iPosY - m_byBlink - m_iMapStartY - 18 >= -32
				                                			&& l_pDisplay.m_iPosY + m_byBlink - m_iMapStartY - 18 <= 352
				                                			&& l_pDisplay.m_bShowPassArrow )
				                        	    	{
				                        	    	g.drawImage(g_imgPassDest,
				                        	    			l_pDisplay.m_iPosX - m_iMapStartX , 
				                           		 			l_pDisplay.m_iPosY + m_byBlink - m_iMapStartY - 18, 
				                                			Graphics.TOP | Graphics.LEFT);
				                        	    	}
	                        	    }
                        	    	
                        	    	try
	                                            {
	                        	    for ( int iLoop = 0; iLoop < this.m_iRedMPosX.length; iLoop++)
	                        	    {
	                        	    	g.drawImage(g_imgRed, m_iRedMPosX[ iLoop] - m_iMapStartX, 
	                        	    			m_iRedMPosY[ iLoop] - m_iMapStartY, Graphics.TOP | Graphics.LEFT); 
	                        	    }
	                        	    	}catch (Exception l_e){
	                        	    		System.out.println("Exception during g_imgRed " + l_e);
	                        	    	}
	
    			                        	    try
                                           {
        			                        	   Passenger l_pDisplay = (Passenger)( this.g_vPassImages.elementAt(g_iPassId));  
        			                        	   // During a drop-off the carried passenger is drawn
        			                        	   // through drawInTaxi.
        			                        	   if ( g_bDropping )
	                        	    	     {
        			                        		   l_pDisplay.drawInTaxi(g, m_iMapStartX, m_iMapStartY);
	                        	    	     }
    			                        	   }catch(Exception l_e)
                        	    	             {
    			                        		   System.out.println("Exception during Passanger id selection g_iPassId " + g_iPassId);
                        	    	             }

         		 try
                 {
					if ( g_bShowTaxi )
					{
						// Clipping to one 28x28 cell and shifting the strip left by 28 px per
						// frame shows only the current heading: frame 4 shifts it 112 px.
						g.setClip(g_iPlayerX, g_iPlayerY, m_iTaxiWidth, m_iTaxiHeight);
						g.drawImage(g_imgFigure, g_iPlayerX - m_iTaxiWidth * m_byTaxiFrame, g_iPlayerY, Graphics.TOP | Graphics.LEFT);
						g.setClip(0, 0, 240, 320);
					}
                 }
                 catch (Exception l_e){
                     System.out.println("Exception during taxi drawing " + l_e);
                 }

				g.drawImage(g_imgPual, 880 - m_iMapStartX, 350 - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
				g.drawImage(g_imgPual, 80 - m_iMapStartX, 550 - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
				for ( int iLoop = 0; iLoop < m_iSignalPosX.length; iLoop++)
				{
					if ( iLoop < 2)
					{
						g.drawImage(g_imgTrafficSigns, m_iSignalPosX[iLoop] - m_iMapStartX, m_iSignalPosY[iLoop] - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
					}
					else
					{
						g.drawImage(g_imgTrafficSigns1, m_iSignalPosX[iLoop] - m_iMapStartX, m_iSignalPosY[iLoop] - m_iMapStartY, Graphics.TOP | Graphics.LEFT);
					}
				}

              // score and clock
				g.drawImage(g_imgScoreBoard, 0, 320 - g_imgScoreBoard.getHeight(), Graphics.TOP | Graphics.LEFT);
				// Money, then the clock split into minutes and seconds, right-aligned on the score
				// board.
				ScreenManager.m_Fonts[1].drawPalatinoString(g, "Money: " + g_iTotalScore + " $", 70,
						320 - g_imgScoreBoard.getHeight() + 20, Graphics.TOP | Graphics.LEFT, true);
				ScreenManager.m_Fonts[1].drawPalatinoString(g, "Time ", 190, 320 - g_imgScoreBoard.getHeight() + 5, Graphics.TOP | Graphics.RIGHT, true);
				ScreenManager.m_Fonts[1].drawPalatinoString(g, " " + this.sMin + " ", 210,
						320 - g_imgScoreBoard.getHeight() + 5, Graphics.TOP | Graphics.RIGHT, true);
				ScreenManager.m_Fonts[1].drawPalatinoString(g, " : " + this.sSec, 230,
						320 - g_imgScoreBoard.getHeight() + 5, Graphics.TOP | Graphics.RIGHT, true);

				// mini map
				g.drawImage(g_imgMap, 0, 320 - g_imgMap.getHeight(), Graphics.TOP | Graphics.LEFT);
				// The mini map image sits directly above the map image at the bottom of the
				// screen.
				g.drawImage(g_imgMiniMap, 0, 320 - g_imgMap.getHeight() - g_imgMiniMap.getHeight(), Graphics.TOP | Graphics.LEFT);
			
					// Radar dots appear on one frame in three; the taxi dot is yellow when empty
					// and green while carrying a passenger.
					if ( g_iFrameCounter % 3 == 0)
					{
						if ( ! g_bPassWithTaxi )
		                    {
		                    g.setColor( 255, 255, 0 );
		                    }
		              else
		            	  {
		                    g.setColor( 0, 255, 0 );
		            	  }
                 g.fillRect(m_iRadarX, 320 - g_imgMap.getHeight() + m_iRadarY,
                         2, 2);

	             if ( m_bShowDest)
		         {
	            	        g.setColor( 255, 0, 0 );
	                             g.fillRect(m_iDestRadarX , 320 - g_imgMap.getHeight() +  m_iDestRadarY ,
	                             2, 2);
	                             g.setColor( 255, 0, 0 );
	      					// Also outlines the destination rectangle on the main view in red.
	      					g.	drawRect(
		                                		this.g_iDestXLoc[ m_iDestId]- m_iMapStartX,
		                                		this.g_iDestYLoc[ m_iDestId] - m_iMapStartY,
		                                		g_iDestWidth[m_iDestId ],
			                                	g_iDestHeight[m_iDestId ]
	        	        	);
		        }
	             }
		              // The popup is drawn last so it covers the rest of the scene.
		              if ( m_bShowMsg)
		              {
		            	  this.drawPopup(120, 0,
		            			  g_imgTextPanel.getWidth(),
		            			  g_imgTextPanel.getHeight(), 
		            			  g_imgTextPanel, 
		            			  m_sMsg,  g, 1);
		            	  return;
		              }
                break;

				case 4: // pause menu
					g.drawImage(ScreenManager.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
					g.drawImage(ScreenManager.greenArrowTop, 120, 0, Graphics.TOP | Graphics.LEFT);
					g.drawImage(ScreenManager.greenArrowBottom, 120, 47, Graphics.TOP | Graphics.LEFT);
					// Only the selected label is drawn, between the two arrows.
					ScreenManager.m_Fonts[0].drawPalatinoString(g, g_sMainMenu[g_iCurrentMenuItem], 126, 23, Graphics.TOP | Graphics.HCENTER, true);
					return;

				case 5: // level over
					g.drawImage(g_imgMenuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
					g.drawImage(g_imgPannel, 120, 0, Graphics.TOP | Graphics.HCENTER);
					// Levels 1 to 3 draw their message on one line, 4 to 6 draw the wrapped lines,
					// and 7 shows the final wrapped message under "Game Over".
					switch (iLevel)
					{
					case 1:
					case 2:
					case 3:
						ScreenManager.m_Fonts[1].drawPalatinoString(g, "Level " + iLevel + " Over ", 120, 30, Graphics.TOP | Graphics.HCENTER, true);
						ScreenManager.m_Fonts[1].drawPalatinoString(g, POSTLEVEL_MSG[iLevel - 1], 120, 160, Graphics.TOP | Graphics.HCENTER, true);
						ScreenManager.m_Fonts[1].drawPalatinoString(g, m_sPostLevelMsg, 120, 180, Graphics.TOP | Graphics.HCENTER, true);
						ScreenManager.m_Fonts[1].drawPalatinoString(g, "till now.", 120, 200, Graphics.TOP | Graphics.HCENTER, true);
						break;
					case 4:
					case 5:
					case 6:
						ScreenManager.m_Fonts[1].drawPalatinoString(g, "Level " + iLevel + " Over ", 120, 30, Graphics.TOP | Graphics.HCENTER, true);
						for ( int iLoop = 0; iLoop < g_vecMessageInfo.size(); iLoop++)
						{
							ScreenManager.m_Fonts[1].drawPalatinoString(g, "" + g_vecMessageInfo.elementAt(iLoop), 120, 60 + iLoop * 20, Graphics.TOP | Graphics.HCENTER, true);
						}
						ScreenManager.m_Fonts[1].drawPalatinoString(g, m_sPostLevelMsg, 120, 140, Graphics.TOP | Graphics.HCENTER, true);
						ScreenManager.m_Fonts[1].drawPalatinoString(g, "till now.", 120, 160, Graphics.TOP | Graphics.HCENTER, true);
						break;
					case 7:
						ScreenManager.m_Fonts[1].drawPalatinoString(g, "Game Over ", 120, 30, Graphics.TOP | Graphics.HCENTER, true);
						for ( int iLoop = 0; iLoop < g_vecMessageInfo.size(); iLoop++)
						{
							ScreenManager.m_Fonts[1].drawPalatinoString(g, "" + g_vecMessageInfo.elementAt(iLoop), 120, 60 + iLoop * 20, Graphics.TOP | Graphics.HCENTER, true);
						}
						break;
					default:
						break;
					}
					if ( g_iFrameCounter % 5 == 0)
					{
						g.drawImage(g_imgPressJoystick, 120, 302, Graphics.TOP | Graphics.HCENTER);
						return;
					}
					break;

				case 6: // level lost
					g.drawImage(g_imgMenuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
					g.drawImage(g_imgPannel, 120, 0, Graphics.TOP | Graphics.HCENTER);
					ScreenManager.m_Fonts[1].drawPalatinoString(g, "Game Over", 120, 30, Graphics.TOP | Graphics.HCENTER, true);
					for ( int iLoop = 0; iLoop < g_vecMessageInfo.size(); iLoop++)
					{
						ScreenManager.m_Fonts[1].drawPalatinoString(g, "" + g_vecMessageInfo.elementAt(iLoop), 120, 60 + iLoop * 20, Graphics.TOP | Graphics.HCENTER, true);
					}
					break;

				case 7: // loser screen
					g.drawImage(g_imgLoose, 0, 0, Graphics.TOP | Graphics.LEFT);
					return;

				case 8: // winner screen
					g.drawImage(g_imgWin, 0, 0, Graphics.TOP | Graphics.LEFT);
					return;
                
             case ( 9): // score board
                g.drawImage(g_imgMenuBg, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(g_imgPannel, 120, 0, Graphics.TOP | Graphics.HCENTER);
				ScreenManager.m_Fonts[1].drawPalatinoString( g, "Score Board", 120, 10, Graphics.TOP | Graphics.HCENTER ,true);
				// Shows the day at iLevel - 2, the one before the current level.
				ScreenManager.m_Fonts[1].drawPalatinoString( g, "Day  " +  g_sDayOfWeek[iLevel-2] +  " Over ", 50, 50, Graphics.TOP | Graphics.LEFT ,true);
				ScreenManager.m_Fonts[1].drawPalatinoString( g, "Money  " +  this.g_iTotalScore + " $ ", 50, 65, Graphics.TOP | Graphics.LEFT ,true);
				ScreenManager.m_Fonts[1].drawPalatinoString( g, "Score  " +  m_iScore, 50, 115, Graphics.TOP | Graphics.LEFT ,true);
				ScreenManager.m_Fonts[1].drawPalatinoString( g, "Bonus  " +  this.m_iBonus, 50, 130, Graphics.TOP | Graphics.LEFT ,true);
				break;
            default:
				break;
				}
} 

	/**
	 * Keeps paused time out of the level clock: paused at 100000 ms and resumed at 130000 ms moves
	 * the start forward by 30000 ms.
	 */
	public final void resumeTimer()
	{
		long lPaused = System.currentTimeMillis() - g_iTimeStopMS;
		g_iTimeStartMS += lPaused;
		g_iTimeStopMS = 0L;
	}

	/**
	 * Rectangles given as corner plus size; edges are inclusive, so boxes that only touch count as
	 * overlapping, for example (0, 0, 10, 10) and (10, 0, 5, 5).
	 */
	public final boolean overlap(Graphics g, int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return x1 + w1 >= x2 && x1 <= x2 + w2 && y1 + h1 >= y2 && y1 <= y2 + h2;
	}

	/**
	 * Draws the sliding message panel (type 1) or the level up bar (type 2).
	 */
	public final void drawPopup(int iX, int iY, int iWidth, int iHeight, Image img, String msg, Graphics g, int iType)
	{
		g.setFont(ScreenManager.smallFont);
		if (iType == 1)
		{
			// Slide-in runs at 0, 10 up to 50 (six frames from y -50 to 0), the hold runs from 60
			// up to 99 one step a frame, and the slide-out runs from 100 to 140 before the panel
			// hides.
			if (m_iMsgY <= 50)
			{
				// slide in
				g.drawImage(img, iX, -50 + m_iMsgY, Graphics.TOP | Graphics.HCENTER);
				ScreenManager.m_Fonts[1].drawPalatinoString(g, "" + msg, iX, -50 + m_iMsgY + 10, Graphics.TOP | Graphics.HCENTER, true);
				// Reference equality with the literal picks the fare line over the destination
				// name.
				if (msg == "Thank You !!")
				{
					ScreenManager.m_Fonts[1].drawPalatinoString(g, "$ " + m_iWhichScore, iX, -50 + m_iMsgY + 25, Graphics.TOP | Graphics.HCENTER, true);
				}
				else
				{
					ScreenManager.m_Fonts[1].drawPalatinoString(g, g_sDestination[m_iDestId], iX, -50 + m_iMsgY + 25, Graphics.TOP | Graphics.HCENTER, true);
				}
				m_iMsgY += 10;
			}
			else if (m_iMsgY > 50 && m_iMsgY < 100)
			{
				// hold
				g.drawImage(img, iX, 0, Graphics.TOP | Graphics.HCENTER);
				ScreenManager.m_Fonts[1].drawPalatinoString(g, "" + msg, iX, 10, Graphics.TOP | Graphics.HCENTER, true);
				if (msg == "Thank You !!")
				{
					ScreenManager.m_Fonts[1].drawPalatinoString(g, "$ " + m_iWhichScore, iX, 25, Graphics.TOP | Graphics.HCENTER, true);
				}
				else
				{
					ScreenManager.m_Fonts[1].drawPalatinoString(g, g_sDestination[m_iDestId], iX, 25, Graphics.TOP | Graphics.HCENTER, true);
				}
				m_iMsgY++;
			}
			else if (m_iMsgY >= 100 && m_iMsgY <= 150)
			{
				// slide out
				g.drawImage(img, iX, 100 - m_iMsgY, Graphics.TOP | Graphics.HCENTER);
				ScreenManager.m_Fonts[1].drawPalatinoString(g, "" + msg, iX, 100 - m_iMsgY + 10, Graphics.TOP | Graphics.HCENTER, true);
				if (msg == "Thank You !!")
				{
					ScreenManager.m_Fonts[1].drawPalatinoString(g, "$ " + m_iWhichScore, iX, 100 - m_iMsgY + 25, Graphics.TOP | Graphics.HCENTER, true);
				}
				else
				{
					ScreenManager.m_Fonts[1].drawPalatinoString(g, g_sDestination[m_iDestId], iX, 100 - m_iMsgY + 25, Graphics.TOP | Graphics.HCENTER, true);
				}
				m_iMsgY += 10;
				if (m_iMsgY == 150)
				{
					m_bShowMsg = false;
					// The panel stops showing here; callers reset m_iMsgY to 0 before the next
					// message.
					m_iMsgY = -500;
				}
			}
		}
		// The bar rises 1 px a frame from y 208 to 185, holds at 184 from frame 24 to 48, then
		// sinks back from 184 to 208 by frame 72.
		if (iType == 2)
		{
			if (m_iLevelUpFrameCounter < 24)
			{
				g.setColor(255, 0, 0);
				g.fillRoundRect(0, 208 - m_iLevelUpFrameCounter, iWidth, 24, 5, 5);
			}
			else if (m_iLevelUpFrameCounter >= 24 && m_iLevelUpFrameCounter <= 48)
			{
				g.setColor(255, 0, 0);
				g.fillRoundRect(0, 184, iWidth, 24, 5, 5);
				g.setColor(255, 0, 0);
			}
			else if (m_iLevelUpFrameCounter >= 48 && m_iLevelUpFrameCounter <= 72)
			{
				g.setColor(255, 0, 0);
				g.fillRoundRect(0, 136 + m_iLevelUpFrameCounter, iWidth, 24, 5, 5);
			}
			m_iLevelUpFrameCounter++;
		}
	}
   
/**
 * nextInt() % key lies strictly between -key and key, so the absolute value gives 0 to key - 1;
 * key must not be 0.
 */
public static final int randomInt(int key) {
    return Math.abs(random.nextInt() % key);
}

/**
 * Returns (iBase + 0 to iMaxValue - 1) * iMultby; for example (4, 3, 10) gives 40, 50 or 60.
 */
public final int  randomScaled( int iBase, int iMaxValue, int iMultby) 
{
	int iSum = iBase + Math.abs(random.nextInt()%iMaxValue);
	return (iSum * iMultby);
}

/**
 * <p>
 * Picks a random destination; when it equals the building the passenger starts from, a fixed other destination is used.
 * </p>
 * @param rndmBound Range for the random.
 * @param startDestId The index of the passenger.
 * @return A selected destination index.
 */
protected final int pickDestination( int rndmBound, int startDestId ) {

    // With 11 destinations the draw is 0 to 10, so passengers whose building id is 11 keep
    // whatever is drawn.
    int ranNum = TaxiGame.randomInt( rndmBound );
	Passenger l_p = (Passenger)( this.g_vPassImages.elementAt(startDestId ));
    
	System.out.println( "startDestId " + startDestId + 
			" ran " + ranNum + " p.p_Start " + l_p.m_iBuildingId);

			// A clash with the passenger's own building is resolved by a fixed table: building 6
			// goes to destination 10, and building 9 goes to destination 8.
			if ( ranNum == l_p.m_iBuildingId )
			{
				switch (l_p.m_iBuildingId)
				{
					case ( 0):
						ranNum = 3;
						break;
					case ( 1):
						ranNum = 4;
						break;
					case ( 2):
						ranNum = 3;
						break;
					case ( 3):
						ranNum = 5;
						break;
					case ( 4):
						ranNum = 2;
						break;
					case ( 5):
						ranNum = 0;
						break;
					case ( 6):
						ranNum = 10;
						break;
					case ( 7):
						ranNum = 3;
						break;
					case ( 8):
						ranNum = 5;
						break;
					case ( 9):
						ranNum = 8;
						break;
					case ( 10):
						ranNum = 3;
						break;
					default:
						break;
				}
			}
	return ranNum ;
  }

	/**
	 * Key-code path that mirrors the keyState handling in update; negative and positive codes
	 * behave the same, and each code's effect depends on the current page.
	 */
	public final void handleKey(int kCode)
	{
		System.out.println( kCode);
		switch (kCode)
		{
		case -22:
		case 22: // pause
			// Pause is handled only during play; the stop time is recorded before showPage(4).
			if ( m_iPage == 3)
			{
				g_iTimeStopMS = System.currentTimeMillis();
				showPage(4);
				if ( g_iTimeStopMS == 0L)
				{
					g_iTimeStopMS = System.currentTimeMillis();
					return;
				}
			}
			break;
		case -21:
		case 21:
			// Code 21 is ignored.
			return;
		case -20:
		case 20: // select
			if ( m_iPage == 1)
			{
				showPage(2);
				return;
			}
			if ( m_iPage == 2)
			{
				showPage(3);
				return;
			}
			if ( m_iPage == 3)
			{
        		// Same pickup rules as the keyState path, except that this path leaves
        		// m_bShowPassArrow as it is.
        		if ( g_iPassengerToTake !=  100 && ! g_bPassWithTaxi  )
        		{
			        ((Passenger) this.g_vPassImages.elementAt(g_iPassengerToTake)).m_bMoving= true;
			        g_bPassWithTaxi = true;
	        		g_iPassId = g_iPassengerToTake;
	        		m_bShowMsg= true;
	        		g_bTakePass = true;
        		}
        		if ( g_bStopTaxi && g_bPassWithTaxi && g_bDestDone)
        		{
        			g_bTripOver = true;
        		}
        		if ( g_bTripOver)
        		{
        			g_bDropping = true;
        			m_iFlashCounter = 0;
        			return;
        		}
        		break;
			}
			if ( m_iPage == 4)
			{
				switch ( g_iCurrentMenuItem)
				{
				case 0:
					resumeTimer();
					g_iTimeStopMS = 0L;
					showPage(3);
					break;
				case 1:
					g_iCurrentMenuItem = 0;
					m_iloadingCounter = 0;
					g_bRideStatus = true;
					if ( iLevel >= ScreenManager.savedLevel)
					{
						ScreenManager.savedLevel = iLevel;
					}
					showPage(0);
					break;
				case 2:
					g_iCurrentMenuItem = 0;
					showPage(10);
					break;
				default:
					break;
				}
				return;
			}
			if ( m_iPage == 5)
			{
				if ( iLevel < 7)
				{
					iLevel++;
					useLevel(iLevel);
					showPage(2);
					return;
				}
				showPage(8);
				return;
			}
			if ( m_iPage == 6)
			{
				showPage(7);
				return;
			}
			if ( m_iPage == 7)
			{
				GameCanvas.screenManager.checkRank(m_iScore);
				if ( iLevel >= ScreenManager.savedLevel)
				{
					ScreenManager.savedLevel = iLevel;
				}
				g_bRideStatus = true;
				showPage(10);
				return;
			}
			if ( m_iPage == 8)
			{
				GameCanvas.screenManager.checkRank(m_iScore);
				if ( iLevel >= ScreenManager.savedLevel)
				{
					ScreenManager.savedLevel = iLevel;
				}
				g_bRideStatus = true;
				showPage(10);
				return;
			}
			if ( m_iPage == 9)
			{
				showPage(2);
				return;
			}
			break;
		case -6:
		// Code 6 raises the level on selection, brakes during play, and moves down the pause menu
		// with wrap-around.
		case 6:
			if ( m_iPage == 1)
			{
				if ( ScreenManager.savedLevel > iLevel)
				{
					iLevel++;
					return;
				}
				break;
			}
			if ( m_iPage == 3)
			{
				g_bStopTaxi = true;
				return;
			}
			if ( m_iPage == 4)
			{
				g_iCurrentMenuItem++;
				if ( g_iCurrentMenuItem > 2)
				{
					g_iCurrentMenuItem = 0;
					return;
				}
			}
			break;
		case -5:
		case 5: // steer right
			// Steering right here is neither limited to the play page nor blocked during a
			// drop-off; past 14 it wraps to 0.
			m_byTaxiFrame++;
			if ( m_byTaxiFrame > 14)
			{
				m_byTaxiFrame = 0;
			}
			g_bSteeringRight = true;
			break;
		case -2:
		case 2: // steer left
			// From 0 the frame goes to 16 and then 15, which update rounds down to 14 because
			// steering left clears g_bSteeringRight.
			if ( m_byTaxiFrame == 0)
			{
				m_byTaxiFrame = 16;
			}
			m_byTaxiFrame--;
			g_bSteeringRight = false;
			return;
		case -1:
		// Code 1 lowers the level on selection, releases the brake during play, and moves up the
		// pause menu with wrap-around.
		case 1:
			if ( m_iPage == 1)
			{
				if ( iLevel > 1)
				{
					iLevel--;
					return;
				}
				break;
			}
			if ( m_iPage == 3)
			{
				g_bStopTaxi = false;
				return;
			}
			if ( m_iPage == 4)
			{
				g_iCurrentMenuItem--;
				if ( g_iCurrentMenuItem < 0)
				{
					g_iCurrentMenuItem = 2;
					return;
				}
			}
			break;
		default:
			break;
		}
	}
}
