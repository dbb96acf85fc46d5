/*
 * Runs the front-end screens of a taxi game on a MIDP canvas as a page state machine held in
 * static fields, so all instances share one current page. showPage switches pageId and loads that
 * page's images, fonts, sound and wrapped text. tick reads GameCanvas.keyState bits each frame to
 * move between pages, and paint draws the current page. handleKey takes raw key codes and drives
 * many of the same transitions. Pages run from loading to intro to menu, and from the menu to text
 * pages, sound settings, top scores with name entry, the hall of fame fetched by a ScoreFetcher
 * thread, exit confirmation, or the game itself.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mobile2win.j2me.font.BitmapFont;
import com.mobile2win.j2me.rms.RecordStore;
import com.mobile2win.j2me.sound.Sound;

/**
 * Holds the page number, menu cursor, name-entry buffer, scroll state and shared resources in
 * static fields, so every method works on one shared screen state. pageId values are 0 loading, 1
 * intro, 2 menu, 3 instructions, 4 controls, 5 sound, 6 top scores, 7 hall of fame, 8 about, 9
 * exit, 11 name entry and 12 submit score. showPage(10) never becomes a page: it starts the game
 * and leaves pageId at 2.
 */
public final class ScreenManager {
    // fonts

    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Not used for drawing here; paint uses it only to measure the typed name so it can place the
     * cursor after it.
     */
    public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    // --------------------------------------
    // Multi-tap characters for the keys 0-9
    public static final char[] keyBit1Chars = {
        '0'};
    /**
     * Each array's name gives the key's bit in GameCanvas.keyState, so keyBit2Chars belongs to key
     * 1 (bit 2) and keyBit4Chars to key 2 (bit 4). Repeated presses of one key cycle through its
     * array, and the key's digit always comes last.
     */
    public static final char[] keyBit2Chars = {'.', ',', '?', '!', '1'};
    public static final char[] keyBit4Chars = {'A', 'B', 'C', '2'};
    public static final char[] keyBit8Chars = {'D', 'E', 'F', '3'};
    public static final char[] keyBit16Chars = {'G', 'H', 'I', '4'};
    public static final char[] keyBit32Chars = {'J', 'K', 'L', '5'};
    public static final char[] keyBit64Chars = {'M', 'N', 'O', '6'};
    public static final char[] keyBit128Chars = {'P', 'Q', 'R', 'S', '7'};
    public static final char[] keyBit256Chars = {'T', 'U', 'V', '8'};
    public static final char[] keyBit512Chars = {'W', 'X', 'Y', 'Z', '9'};
    // -----------------------------------------

    // --------------------------------------
    // Hall of fame: asked for, fetch started, answer read
    protected static boolean scoreRequested, scoreStarted, scoreLoaded;
    // Page shown
    protected static int pageId;
    // Save Level
    protected static int savedLevel;
    // Score waiting to be saved in the top scores
    protected static int newScore;
    // Top Score Player Rank
    private static int playerRank;
    // Menu index
    private static int menuIndex;
    // Frames on the loading and intro pages
    private static int pageTimer;
    // Top scores: wait for some time and then send request to network
    private static int scoreRequestDelay;
    // Multi-tap timeout for the name entry
    private static int multiTapTimer = 20;
    // Key Index
    private static int lastKeyIndex;
    // For key pressed
    private static int charIndex = 0;
    // ---------------------------------
    // View area height
    private static int viewHeight;
    // listItems.size() * 15
    private static int listHeight;
    // Scroll position of the list, 0 at the top
    private static int scrollOffset;
    // How far the list can scroll
    private static int maxScroll;
    // Y-position of image
    private static int slideOffset;
    // Menu Items
    private static String[] menuItems = {"START", "INSTRUCTIONS", "CONTROLS", "SOUND SETTINGS",
        "TOP SCORE", "HALL OF FAME", "ABOUT", "EXIT"};
    // Hall of fame
    private static String[] nicknames = {"empty", "empty", "empty", "empty",
        "empty", "empty", "empty", "empty", "empty", "empty"};
    /**
     * Parallel to nicknames by index; parseHighScores resets both arrays to these placeholders
     * before filling them.
     */
    private static String[] scores = {"--", "--", "--", "--", "--", "--", "--", "--", "--", "--"};
    // File of sound 
    protected static String[] f_sounds = {"/intro.mid", "/GameStart.wav"};
    /**
     * Paired by index with f_sounds, so entry 0 (the MIDI tune that paint plays) uses the first
     * type.
     */
    protected static String[] type_sounds = {"audio/midi", "audio/x-wav"};
    // String for player NickName
    protected static String playerName;
    // List of Items
    private static Vector listItems = new Vector();
    // String Item
    private static Vector vText = new Vector();
    /**
     * The name being typed on page 11, capped at eight characters by the multi-tap logic in tick.
     */
    private static StringBuffer keyLastChar = new StringBuffer();
    // ----------------------------------------------
    // objects
    private static GameCanvas gameHost;
    /**
     * Hall-of-fame fetch (mode 0) or score submission (mode 1); tick and handleKey drop the
     * reference when the user backs out of page 7.
     */
    private static ScoreFetcher scoreThread;
    // -----------------------------------------------
    // image of menu
    static Image loadingImage, introImage, pressStartImage, scrollUpImage, scrollDownImage, menuBackground, panelImage, menuScrollImage, greenArrowTop, greenArrowBottom, menuFrame;
    // record store
    protected static RecordStore m_oRMS;
    // Font image data
    protected static BitmapFont[] m_Fonts;
    // sound data
    protected static Sound player;

    // constructor
    public ScreenManager(GameCanvas gh) {
        // The host must be stored before any page change, because showPage(10) and the exit page
        // both call back into it.
        gameHost = gh;
        // The screen always begins on the loading page, whose progress bar tick advances.
        showPage(0);
    }

    // changing the screen according to the action
    public final void showPage(int nextPageId) {
        // Each case first sets pageId, then builds what paint will need for that page; a page
        // whose resources are missing will fail in paint, not here.
        switch (nextPageId) {

            // For loading the image
            case 0:
                pageId = 0;
                try {
                    // A failure is only logged, leaving loadingImage null for paint.
                    loadingImage = Image.createImage("/loading.png");
                } catch (Exception e) {
                    System.out.println("Exception during creating loading img " + e);
                }
                break;

            // For Intro
            case 1:
                pageId = 1;
                pageTimer = 0;
                // The loading image is dropped as soon as the intro starts, because no later page
                // draws it.
                loadingImage = null;
                try {
                    introImage = Image.createImage("/intro.png");
                    pressStartImage = Image.createImage("/pressjoystick_60.png");
                } catch (Exception e) {
                    System.out.println("Exception during creating imgs for INTRO_PAGE" + e);
                }
                // Create the sound player
                player = new Sound(f_sounds, type_sounds);
                // font data on the Canvas
                m_Fonts = new BitmapFont[2];
                // New RMS Record
                m_oRMS = new RecordStore("Template");
                // Load the data
                m_oRMS.loadRecord();
                // Getting sound data
                player.g_bSoundOn = m_oRMS.Sound_status;
                // The stored level becomes the start level when showPage(10) first creates the
                // game.
                savedLevel = m_oRMS.Level;
                System.out.println("get level from rms " + m_oRMS.Level);
                System.out.println("get sound from rms " + m_oRMS.Sound_status);

                break;
            // Menu
            case 2:
                pageId = 2;
                slideOffset = 0;
                try {
                    // Clearing the intro images releases them; the menu images below load only
                    // while null, so later returns to the menu reuse them.
                    if (introImage != null) {
                        introImage = null;
                    }
                    if (pressStartImage != null) {
                        pressStartImage = null;
                    }

                    if (menuBackground == null) {
                        menuBackground = Image.createImage("/menu-screen_02.png");
                    }
                    if (panelImage == null) {
                        panelImage = Image.createImage("/panel.png");
                    }
                    if (menuScrollImage == null) {
                        menuScrollImage = Image.createImage("/menu_scroll.png");
                    }
                    if (scrollUpImage == null) {
                        scrollUpImage = Image.createImage("/au.png");
                    }
                    if (scrollDownImage == null) {
                        scrollDownImage = Image.createImage("/ad.png");
                    }
                    if (menuFrame == null) {
                        menuFrame = Image.createImage("/menu-screen.png");
                    }
                    if (greenArrowTop == null) {
                        greenArrowTop = Image.createImage("/green-arrow.png");
                    }
                    if (greenArrowBottom == null) {
                        greenArrowBottom = Image.createImage("/green-arrow1.png");
                    }
                    // altogether Font loads

                    loadFont(0, "/menu-font_.png", (byte) 12, (byte) 5,
                            new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                            new byte[]{8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8},
                            new byte[]{14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14},
                            new int[]{
                                0, 9, 18, 27, 36, 45, 54, 63, 72, 81, 90, 99, 108, 117, 126, 135, 144, 153, 162, 171, 180, 189, 198, 207, 216, 225
                            },
                            new int[]{
                                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                            },
                            (byte) 36, (byte) 2, 240, 320);

                    // Its length, 81 glyphs, sets the size of the derived height and position
                    // arrays below, which match the 81 widths in charWidth.
                    byte[] kerning = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

                    // Three rows of glyph widths in the font image: indices 0 to 25, 26 to 59 and
                    // 60 to 80, matching rowEnds.
                    byte[] charWidth = {
                        5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                        3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 2, 2, 2, 2, 2, 2,
                        4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 2, 2, 3, 3, 4, 6, 5, 4, 6, 4, 2
                    };

                    // Heights and positions are derived rather than listed: each row's first glyph
                    // is seeded by hand, and the loop fills the rest of the row from it.
                    byte[] charHeight = new byte[kerning.length];
                    int[] Xpos = new int[kerning.length];
                    int[] Ypos = new int[kerning.length];
                    int rowStart = 0;
                    // Last glyph index of each row; the row that follows starts one index later,
                    // at 26 and at 60.
                    int[] rowEnds = {25, 59, 80};

                    // Seeds for the first glyph of each row; the loop begins at rowStart + 1, so
                    // it never overwrites these.
                    Ypos[0] = 0;
                    Ypos[26] = 11;
                    Ypos[60] = 25;

                    Xpos[60] = 0;
                    Xpos[26] = 0;
                    Xpos[0] = 0;

                    charHeight[0] = 0xa;
                    charHeight[26] = 0xd;
                    charHeight[60] = 0xe;

                    // For row r, the row's first index is 0 when r is 0, otherwise rowEnds[r - 1]
                    // + 1. Every glyph copies its height and Y from that first glyph.
                    for (int r = 0; r < rowEnds.length; r++) {
                        for (int iChar = rowStart + 1; iChar <= rowEnds[r]; iChar++) {
                            charHeight[iChar] = charHeight[r - 1 >= 0 ? rowEnds[r - 1] + 1 : 0];
                            // Glyphs sit side by side with a one-pixel gap: in row 0, Xpos[1] = 0
                            // + 5 + 1 = 6 and Xpos[2] = 12; in row 1, Xpos[27] = 0 + 3 + 1 = 4.
                            Xpos[iChar] = (Xpos[iChar - 1] + charWidth[iChar - 1]) + 1;
                            Ypos[iChar] = Ypos[r - 1 >= 0 ? rowEnds[r - 1] + 1 : 0];
                        }
                        // Moves the start to the next row's first glyph, for example 26 after row
                        // 0, so that its seeded values stay in place.
                        rowStart = rowEnds[r] + 1;

                    }
                    // Slot 1 is the text font used for page bodies, and slot 0 the font for menu
                    // items and soft keys.
                    loadFont(1, "/text.png", (byte) 12, (byte) 5, kerning, charWidth, charHeight, Xpos, Ypos, (byte) 36, (byte) 2, 240, 320);

                } catch (Exception e) {
                    System.out.println("Exception during creating imgs for MENU_PAGE " + e);
                }
                break;
            // Instructions
            case 3:
                pageId = 3;
                // Clears the lines of the previous page, which listItems may still point to,
                // before a new vector replaces vText.
                vText.removeAllElements();
                // A width of 190 wraps lines once they reach 180 pixels in smallFont, because
                // wrapText subtracts 10.
                vText = wrapText("Sandra is smitten by a beautiful diamond ring and " +
                        "has asked Tony to get it for her as a Valentine gift. But " +
                        "the ring costs $5000...ouch!! Tony, who drives a cab to " +
                        "earn a living, has decided to work extra hard this week " +
                        "to buy that ring for Sandra and keep his promise. " +
                        "Play as Tony, drive passengers to their " +
                        "destinations and earn cash. Are you the man? She thinks " +
                        "you are....", 190);
                // Scrollable body with a 200-pixel viewport, drawn by drawScrollList and moved by
                // updateScroll in tick.
                setScrollList(vText, 200);
                break;
            // Controls
            case 4:
                pageId = 4;
                vText.removeAllElements();
                vText = wrapText("Press 2 / UP to start. ^Press 4 / LEFT to turn left. " +
                        "^Press 6 / RIGHT to turn right. ^Press 8 / DOWN to stop. ^Drive to the people waiting for a taxi." +
                        " Press 5 / FIRE to pick them up," +
                        "take them to their destinations & then Press 5 / FIRE again to drop them. If you can do this in less time than expected, they will be impressed" +
                        " and you will get a generous tip! But do not offend them by driving slowly or you will lose money..", 190);
                // This page's viewport is only 150 pixels tall, so the list scrolls sooner than on
                // the instructions page.
                setScrollList(vText, 150);
                break;
            // Sound settings
            case 5:
                pageId = 5;
                break;
            // Top scores
            case 6:
                pageId = 6;
                break;
            // Hall of fame
            case 7:
                pageId = 7;
                vText.removeAllElements();
                // No scroll list is set up here; paint draws these lines directly, and only while
                // no fetch has been asked for.
                vText = wrapText("List of top 10 players and their score. Downloading data may " +
                        "^take some time. This functionality is available only with compatible handsets and operator networks.", 190);
                break;
            // About
            case 8:
                pageId = 8;
                vText.removeAllElements();
                vText = wrapText("^LoveTaxi ^============================== ^Support & Information : " +
                        "^support@examplegames.example ^www.examplegames.example ^© Example Games ^============================== ^^" +
                        "CREDITS : " + "^^Creative Director : ^Alex Carter ^^Concept : ^Blake Morgan " +
                        "^^Art Director : ^Casey Reed ^^Graphics : ^Dana Hayes ^^" +
                        "Team Leader : ^Evan Brooks ^^Programming : ^Frances Lane ^^Testing : ^Glen Foster", 190);
                setScrollList(vText, 200);
                break;
            // Exit confirmation
            case 9:
                pageId = 9;
                vText.removeAllElements();
                // Also drawn directly by paint, one line every 15 pixels, not through the scroll
                // list.
                vText = wrapText("Do you really want ^to exit ?", 190);
                break;
            // Switch to the game screen
            case 10:
                System.out.println("in change screen");
                // Loads the menu page first, so the menu assets exist when the game screen later
                // returns to it; pageId stays 2.
                showPage(2);
                // The game object is created only once; later starts resume it and reset the level
                // to 1 once it has passed 7.
                if (!GameCanvas.gameRunning) {
                    try {
                        GameCanvas.game = new TaxiGame(gameHost);
                        TaxiGame.iLevel = savedLevel;
                    } catch (Exception e) {
                        System.out.println("error in creation game object menu class" + e);
                    }
                } else if (TaxiGame.iLevel > 7) {
                    TaxiGame.iLevel = 1;
                }
                // Hands drawing and input over from this manager to the game screen.
                GameCanvas.currentScreen = 1;
                break;
            // Name entry
            case 11:
                pageId = 11;
                // A fresh timer and no pending key (-1) make the first digit press append a new
                // character instead of cycling one.
                multiTapTimer = 20;
                lastKeyIndex = -1;
                break;
            // Submit score
            case 12:
                pageId = 12;
                vText.removeAllElements();
                vText = wrapText("Wanna compete with other gamers? ^Submit your score now ... ^^(Note: This function is available "
                        + " only with compatible handsets & operator networks.)", 210);
                // Wider wrap of 210 gives 200-pixel lines; paint draws them through the scroll
                // list like the text pages.
                setScrollList(vText, 200);
                break;
        }
    }

    // Painting the screen
    public final void paint(Graphics g) {
        // The player exists only after the intro page is built, so it is skipped on the loading
        // page; from then on the tune is asked for every frame.
        if (pageId != 0) {
            player.sound_play(0);
        }
        switch (pageId) {
            case 0:
                // Progress bar: white 160-pixel track filled in green 10 pixels per tick, so it is
                // full when pageTimer reaches 16, one tick before the intro opens.
                g.drawImage(loadingImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                g.fillRect(40, 307, 160, 6);
                g.setColor(0, 255, 0);
                g.fillRect(40, 307, 10 * pageTimer, 6);
                break;
            case 1:
                g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // blink the "press" text
                if (pageTimer % 5 != 0) {
                    g.drawImage(pressStartImage, 120, 302, Graphics.TOP | Graphics.HCENTER);
                }
                break;
            // Only the selected item is shown between the two arrows; tick and handleKey change
            // which one.
            case 2:
                g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(menuFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(greenArrowTop, 120, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(greenArrowBottom, 120, 47, Graphics.TOP | Graphics.LEFT);
                drawMenuItem(g, menuItems, 126, 23, menuIndex);
                break;
            case 3:
                g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                // The panel slides down 10 pixels per frame from above the screen; the body text
                // appears only once the slide is complete.
                if (slideOffset < panelImage.getHeight() - 10 + 1) {
                    g.drawImage(panelImage, 15, (-panelImage.getHeight() - 10) + slideOffset, Graphics.TOP | Graphics.LEFT);
                    slideOffset += 10;
                } else {
                    g.drawImage(panelImage, 15, (-panelImage.getHeight() - 10) + slideOffset, Graphics.TOP | Graphics.LEFT);
                    // Drawn before the frame and menu item, so these overlays stay on top of the
                    // scrolled text.
                    drawScrollList(g, 70);
                }
                g.drawImage(menuFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenuItem(g, menuItems, 126, 23, menuIndex);
                g.setColor(0, 0, 0);
                drawSoftKeyRight(g, "BACK");
                break;
            case 4:
                g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (slideOffset < panelImage.getHeight() - 10) {
                    g.drawImage(panelImage, 15, (-panelImage.getHeight() - 10) + slideOffset, Graphics.TOP | Graphics.LEFT);
                    slideOffset += 10;
                } else {
                    g.drawImage(panelImage, 15, (-panelImage.getHeight() - 10) + slideOffset, Graphics.TOP | Graphics.LEFT);
                    drawScrollList(g, 70);
                }
                g.drawImage(menuFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenuItem(g, menuItems, 126, 23, menuIndex);
                g.setColor(0, 0, 0);
                drawSoftKeyRight(g, "BACK");
                break;
            case 5:
                g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                // turn on, turn off sound
                if (slideOffset < panelImage.getHeight() - 30) {
                    g.drawImage(panelImage, 15, (-panelImage.getHeight() - 30) + slideOffset, Graphics.TOP | Graphics.LEFT);
                    slideOffset += 10;
                } else {
                    g.drawImage(panelImage, 15, (-panelImage.getHeight() - 30) + slideOffset, Graphics.TOP | Graphics.LEFT);
                    // Ten rising bars with bottoms at y = 150: bar i is 7 * i tall at x = 25 + 14
                    // * i, so bar 10 is 70 tall at x = 165.
                    for (int i = 1; i <= 10; i++) {
                        // solid
                        if (i <= player.G_iVolume / 10) {
                            g.setColor(255, 255, 255);
                            g.fillRect(25 + i * 14, 150 - i * 7, 10, i * 7);
                        }
                        // framed
                        g.setColor(255, 255, 255);
                        g.drawRect(25 + i * 14, 150 - i * 7, 10, i * 7);
                    }
                    m_Fonts[1].drawPalatinoString(g, "Volume (" + player.G_iVolume + "%)", 120, 160, Graphics.TOP | Graphics.HCENTER, true);
                    // volume
                    if (GameCanvas.g_iSettingRow == 0) {
                        g.drawRect(20, 70, 195, 110);
                    } // mute on/off
                    else if (GameCanvas.g_iSettingRow == 1) {
                        g.drawRect(20, 180, 195, 50);
                    }
                    // The label shows the current sound state: sound on reads as mute off.
                    if (player.g_bSoundOn) {
                        m_Fonts[1].drawPalatinoString(g, "Mute OFF", 120, 200, Graphics.TOP | Graphics.HCENTER, true);
                    } else {
                        m_Fonts[1].drawPalatinoString(g, "Mute ON", 120, 200, Graphics.TOP | Graphics.HCENTER, true);
                    }
                }
                g.drawImage(menuFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenuItem(g, menuItems, 126, 23, menuIndex);
                drawSoftKeyRight(g, "BACK");
                break;
            case 6:
                g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Top Score
                if (slideOffset < 90) {
                    g.drawImage(panelImage, 15, -200 + slideOffset, Graphics.TOP | Graphics.LEFT);
                    slideOffset += 10;
                } else {
                    g.drawImage(panelImage, 15, -200 + slideOffset, Graphics.TOP | Graphics.LEFT);
                    // Reads the locally stored top scores from the record store, not the network
                    // list.
                    drawTopScores(g);
                }
                g.drawImage(menuFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenuItem(g, menuItems, 126, 23, menuIndex);
                // The left soft key is blank here, yet in tick it still opens the submit page.
                drawSoftKeyLeft(g, "");
                drawSoftKeyRight(g, "BACK");
                break;
            case 7:
                g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                // hall of fame
                if (slideOffset < 90) {
                    g.drawImage(panelImage, 15, -200 + slideOffset, Graphics.TOP | Graphics.LEFT);
                    slideOffset += 10;
                } else {
                    g.drawImage(panelImage, 15, -200 + slideOffset, Graphics.TOP | Graphics.LEFT);
                    // Three phases: no request shows the description; a request not yet answered
                    // shows a wait text and starts the fetch; an answered request shows the
                    // downloaded table.
                    if (!scoreRequested && !scoreLoaded) {
                        for (int i = 0; i < vText.size(); i++) {
                            m_Fonts[1].drawPalatinoString(g, (String) vText.elementAt(i), 20, 70 + i * 15, Graphics.TOP | Graphics.LEFT, true);
                        }
                        drawSoftKeyLeft(g, "");
                    } else if (scoreRequested && !scoreLoaded) {
                        // Waits five frames before the thread starts, so the wait text is drawn at
                        // least once; scoreStarted makes sure the thread starts only once per
                        // request.
                        m_Fonts[1].drawPalatinoString(g, "getting score ...", 120, 160, Graphics.VCENTER | Graphics.HCENTER, true);
                        if (scoreRequestDelay < 5) {
                            scoreRequestDelay++;
                        } else {
                            if (!scoreStarted) {
                                scoreStarted = true;
                                try {
                                    scoreThread = new ScoreFetcher(0);
                                    scoreThread.start();
                                } catch (Exception e) {
                                    System.out.println("Exception in in");
                                }
                            }
                        }
                    } else if (scoreRequested && scoreLoaded) {
                        // Redraws the background over the first panel and can slide it further
                        // against a limit based on panel height before drawHighScores runs.
                        g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                        if (slideOffset < panelImage.getHeight() - 20) {
                            g.drawImage(panelImage, 15, (-panelImage.getHeight() - 20) + slideOffset, Graphics.TOP | Graphics.LEFT);
                            slideOffset += 10;
                        } else {
                            g.drawImage(panelImage, 15, (-panelImage.getHeight() - 20) + slideOffset, Graphics.TOP | Graphics.LEFT);
                            drawHighScores(g);
                        }
                        g.drawImage(menuFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
                        drawMenuItem(g, menuItems, 126, 23, menuIndex);
                    }
                }
                g.drawImage(menuFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenuItem(g, menuItems, 126, 23, menuIndex);
                drawSoftKeyRight(g, "BACK");
                break;
            case 8:
                g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (slideOffset < panelImage.getHeight() - 10) {
                    g.drawImage(panelImage, 15, (-panelImage.getHeight() - 10) + slideOffset, Graphics.TOP | Graphics.LEFT);
                    slideOffset += 10;
                } else {
                    g.drawImage(panelImage, 15, (-panelImage.getHeight() - 10) + slideOffset, Graphics.TOP | Graphics.LEFT);
                    drawScrollList(g, 70);
                }
                g.drawImage(menuFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenuItem(g, menuItems, 126, 23, menuIndex);
                drawSoftKeyRight(g, "BACK");
                break;
            case 9:
                g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Rests after 8 steps, at offset 80 with the panel at y = -130, before the
                // question is drawn.
                if (slideOffset < 80) {
                    g.drawImage(panelImage, 15, -210 + slideOffset, Graphics.TOP | Graphics.LEFT);
                    slideOffset += 10;
                } else {
                    g.drawImage(panelImage, 15, -210 + slideOffset, Graphics.TOP | Graphics.LEFT);
                    for (int i = 0; i < vText.size(); i++) {
                        // Lines are anchored by their bottom edge, starting at y = 100 and going
                        // 15 pixels apart.
                        m_Fonts[1].drawPalatinoString(g, (String) vText.elementAt(i), 120, 100 + i * 15, Graphics.BOTTOM | Graphics.HCENTER, true);
                    }
                }
                g.drawImage(menuFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenuItem(g, menuItems, 126, 23, menuIndex);
                drawSoftKeyLeft(g, "YES");
                drawSoftKeyRight(g, "");
                break;
            case 11:
                g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (slideOffset < 90) {
                    g.drawImage(panelImage, 15, -200 + slideOffset, Graphics.TOP | Graphics.LEFT);
                    slideOffset += 10;
                } else {
                    g.drawImage(panelImage, 15, -200 + slideOffset, Graphics.TOP | Graphics.LEFT);
                }
                g.drawImage(menuFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(greenArrowTop, 120, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(greenArrowBottom, 120, 47, Graphics.TOP | Graphics.LEFT);
                drawMenuItem(g, menuItems, 126, 23, menuIndex);

                //Name entry
                if (keyLastChar.length() < 8 && multiTapTimer > 0) {
                    multiTapTimer--;
                }
                m_Fonts[1].drawPalatinoString(g, "You have a new high score ...", 20, 65, Graphics.LEFT| Graphics.TOP, true);
                m_Fonts[1].drawPalatinoString(g, "Enter your name", 40,115, Graphics.LEFT | Graphics.TOP, true);
                m_Fonts[1].drawPalatinoString(g, keyLastChar.toString(), 60, 141, Graphics.LEFT| Graphics.TOP, true);
                // The cursor goes 2 pixels after the name's width in boldFont, while the name
                // itself is drawn with the bitmap font.
                m_Fonts[1].drawPalatinoString(g, "_", 60 + boldFont.stringWidth(keyLastChar.toString()) + 2,
                        141, Graphics.LEFT | Graphics.TOP, true);

                // clip setting
                g.setClip(0, 0, 240, 320);
                drawSoftKeyLeft(g, "");
                drawSoftKeyRight(g, "CANCEL");
                break;

            case 12:
                g.drawImage(menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (slideOffset < panelImage.getHeight() - 10) {
                    g.drawImage(panelImage, 15, (-panelImage.getHeight() - 10) + slideOffset, Graphics.TOP | Graphics.LEFT);
                    slideOffset += 10;
                } else {
                    g.drawImage(panelImage, 15, (-panelImage.getHeight() - 10) + slideOffset, Graphics.TOP | Graphics.LEFT);
                }
                g.drawImage(menuFrame, 0, 0, Graphics.TOP | Graphics.LEFT);
                drawMenuItem(g, menuItems, 126, 23, menuIndex);
                drawSoftKeyLeft(g, "");
                drawSoftKeyRight(g, "CANCEL");
                // Drawn last, over the frame and soft keys, unlike the other text pages.
                drawScrollList(g, 70);
                break;
        }
    }

    // tick of the game screen //
    // keyState bits: 1..0x200 keys 0-9, 0x400 up, 0x800 down, 0x1000 left, 0x2000 right,
    // 0x4000 fire, 0x8000 left soft key, 0x10000 right soft key, 0x20000 clear
    public final void tick() {
        // Bits follow the legend above; many tests combine a keypad digit with a direction, for
        // example 0x4020 is fire or key 5, 0x404 is up or key 2, and 0x900 is down or key 8.
        switch (pageId) {
            case 0:
                pageTimer++;
                // The loading page lasts 17 ticks and then opens the intro automatically.
                if (pageTimer > 16) {
                    showPage(1);// Corresponds to IntroPage
                }
                break;
            case 1:
                if ((GameCanvas.keyState & 0x4020) != 0) {
                    showPage(2); // Corresponds to MenuPage
                }
                pageTimer++;
                // Wraps the blink counter to 0 after 10, giving paint an 11-frame cycle.
                if (pageTimer > 10) {
                    pageTimer = 0;
                }
                break;
            case 2:
                // The cursor wraps at both ends: up from item 0 goes to item 7, and down from item
                // 7 goes back to item 0.
                if ((GameCanvas.keyState & 0x404) != 0) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = menuItems.length - 1;
                    }

                } else if ((GameCanvas.keyState & 0x900) != 0) {
                    menuIndex++;
                    if (menuIndex > menuItems.length - 1) {
                        menuIndex = 0;
                    }
                }
                if ((GameCanvas.keyState & 0x4020) != 0) {
                    System.out.println("1");
                    // Item 0 starts or resumes the game through page 10; every other item i opens
                    // page i + 2, so item 7 opens the exit page 9.
                    switch (menuIndex) {
                        case 0:
                            showPage(10);
                            break;
                        case 1:
                            showPage(3);
                            break;
                        case 2:
                            showPage(4);
                            break;
                        case 3:
                            showPage(5);
                            break;
                        case 4:
                            showPage(6);
                            break;
                        case 5:
                            showPage(7);
                            break;
                        case 6:
                            showPage(8);
                            break;
                        case 7:
                            showPage(9);
                            break;
                    }
                    System.out.println("g_iPage " + pageId + "");
                }
                break;
            case 3:
                if ((GameCanvas.keyState & 0x10000) != 0) {
                    showPage(2);
                    slideOffset = 0;
                }
                // Scrolling reads held keys, not keyState, so the text keeps moving while a key is
                // held.
                updateScroll();
                break;
            case 4:
                if ((GameCanvas.keyState & 0x10000) != 0) {
                    showPage(2);
                    slideOffset = 0;
                }
                updateScroll();
                break;
            case 5:

                // Right raises the volume in steps of 10 up to 100, but only while the cursor is
                // on the volume row.
                if ((GameCanvas.keyState & 0x2000) != 0) {
                    if (GameCanvas.g_iSettingRow == 0) {
                        if (player.G_iVolume < 100) {
                            player.G_iVolume += 10;
                        }
                        player.sound_volume();
                    }
                }

                if ((GameCanvas.keyState & 0x1000) != 0) {
                    if (GameCanvas.g_iSettingRow == 0) {
                        if (player.G_iVolume > 0) {
                            player.G_iVolume -= 10;
                        }
                        // Reaching 0 also stops playback and turns sound off, so mute and zero
                        // volume go together.
                        if (player.G_iVolume <= 0) {

                            player.stop();
                            player.g_bSoundOn = false;
                        }
                        player.sound_volume();
                    }
                }

                // Up and down move the cursor between the two settings rows, 0 for volume and 1
                // for mute.
                if ((GameCanvas.keyState & 0x400) != 0) {
                    if (GameCanvas.g_iSettingRow == 1) {
                        GameCanvas.g_iSettingRow = 0;
                    }
                }
                if ((GameCanvas.keyState & 0x800) != 0) {
                    if (GameCanvas.g_iSettingRow == 0) {
                        GameCanvas.g_iSettingRow = 1;
                    }
                }
                if ((GameCanvas.keyState & 0x4020) != 0) {
                    // sound
                    if (GameCanvas.g_iSettingRow == 1) {
                        player.g_bSoundOn = !player.g_bSoundOn;
                    }

                    if (player.g_bSoundOn) {
                        player.sound_volume();
                    } else {
                        player.stop();
                        player.sound_volume();
                    }
                }
                if ((GameCanvas.keyState & 0x10000) != 0) {
                    showPage(2);
                    slideOffset = 0;
                }
                break;
            case 6:
                if ((GameCanvas.keyState & 0x10000) != 0) {
                    showPage(2);
                    slideOffset = 0;
                }
                // The left soft key leads to the submit page 12, and slideOffset is reset so its
                // panel slides in again.
                if ((GameCanvas.keyState & 0x8000) != 0) {
                    showPage(12);
                    slideOffset = 0;
                    System.out.println("in Top score page");
                }
                break;
            case 7:
                if ((GameCanvas.keyState & 0x8000) != 0) {
                    // Only marks the request; paint then waits and starts the fetch thread.
                    if (!scoreRequested) {
                        scoreRequested = true;
                    }
                    System.out.println("in hallof fame left key page");
                }
                if ((GameCanvas.keyState & 0x10000) != 0) {
                    // Backing out cancels any fetch and clears all four hall-of-fame state fields,
                    // so the next visit starts again from the description.
                    ScoreFetcher.cancel();
                    scoreThread = null;

                    scoreRequestDelay = 0;
                    scoreRequested = scoreLoaded = scoreStarted = false;
                    showPage(2);
                    slideOffset = 0;
                }
                break;
            case 8:
                if ((GameCanvas.keyState & 0x10000) != 0) {
                    showPage(2);
                    slideOffset = 0;
                }
                updateScroll();
                break;
            case 9:
                if ((GameCanvas.keyState & 0x10000) != 0) {
                    showPage(2);
                    slideOffset = 0;
                } else if ((GameCanvas.keyState & 0x8000) != 0) {
                    // The level reached is stored only when it is higher than the saved one, and
                    // only while a game exists.
                    if (GameCanvas.gameRunning) {
                        if (TaxiGame.iLevel > savedLevel) {
                            m_oRMS.Level = savedLevel = TaxiGame.iLevel;
                        }
                    }
                    // Save the Sound Status on the RMS
                    m_oRMS.Sound_status = player.g_bSoundOn;
                    gameHost.exitApplication();
                    menuIndex = 0;
                    System.out.println("in exit page");
                }
                break;
            case 12:
                if ((GameCanvas.keyState & 0x8000) != 0) {
                    try {
                        // Mode 1 submits the score; whether or not the thread starts, finally
                        // returns to the menu.
                        scoreThread = new ScoreFetcher(1);
                        scoreThread.start();
                    } catch (Exception e) {
                        System.out.println("error in connection " + e);
                    } finally {
                        showPage(2);
                    }
                    menuIndex = 0;
                    System.out.println("in Wann complete page");
                } else if ((GameCanvas.keyState & 0x10000) != 0) {
                    showPage(2);
                    menuIndex = 0;
                    System.out.println("in Wanna page");
                }
                updateScroll();
                break;
            case 11:

                // Saves under the typed name; if nothing was typed, playerName keeps the empty
                // string set by checkRank.
                if ((GameCanvas.keyState & 0x8000) != 0) {
                    if (keyLastChar.length() > 0) {
                        playerName = keyLastChar.toString();
                        keyLastChar.setLength(0);
                    }
                    m_oRMS.savePlayerScore(playerRank, newScore, playerName);
                    showPage(6);
                    System.out.println(playerName + " g_iPlayerPosition " + playerRank);
                    menuIndex = 0;
                    System.out.println("in High score page");

                } else if ((GameCanvas.keyState & 0x10000) != 0) {
                    showPage(2);
                    menuIndex = 0;
                } else if ((GameCanvas.keyState & 0x20000) != 0) {

                    // Deletes the last character and forgets the last key, so the next digit press
                    // appends instead of cycling.
                    if (keyLastChar.length() > 0) {
                        keyLastChar.setLength(keyLastChar.length() - 1);
                    }
                    lastKeyIndex = -1;
                } else if ((GameCanvas.keyState & 1) != 0) {
                    // Same pattern for every digit key: a new key, or the same key after the timer
                    // reaches 0, appends that key's first character; the same key while the timer
                    // runs replaces the last character with the next one in the array. At eight
                    // characters, only the replacement branch can run, and only while the timer is
                    // above 0.
                    if (keyLastChar.length() < 8 && (lastKeyIndex != 0 || (lastKeyIndex == 0 && multiTapTimer == 0))) {
                        lastKeyIndex = 0;
                        charIndex = 0;
                        keyLastChar.append(keyBit1Chars[charIndex]);
                    } else if (keyLastChar.length() < 8 || (keyLastChar.length() == 8 && multiTapTimer > 0)) {
                        // Key 0's array holds a single character, so pressing it again within the
                        // timer keeps '0'.
                        if (charIndex < keyBit1Chars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        keyLastChar.setCharAt(keyLastChar.length() - 1, keyBit1Chars[charIndex]);
                    }
                    // Every press restarts the 20-frame window for cycling.
                    multiTapTimer = 20;
                } else if ((GameCanvas.keyState & 2) != 0) {

                    if (keyLastChar.length() < 8 && (lastKeyIndex != 1 || (lastKeyIndex == 1 && multiTapTimer == 0))) {
                        lastKeyIndex = 1;
                        charIndex = 0;
                        keyLastChar.append(keyBit2Chars[charIndex]);
                    } else if (keyLastChar.length() < 8 || (keyLastChar.length() == 8 && multiTapTimer > 0)) {
                        if (charIndex < keyBit2Chars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        keyLastChar.setCharAt(keyLastChar.length() - 1, keyBit2Chars[charIndex]);
                    }
                    multiTapTimer = 20;
                }
           
                else if ((GameCanvas.keyState & 4) != 0) {
                    // Worked example for key 2: the first press appends 'A'; quick repeats give
                    // 'B', 'C', '2' and then 'A' again; after 20 frames without a press, key 2
                    // appends a new 'A'.
                    if (keyLastChar.length() < 8 && (lastKeyIndex != 2 || (lastKeyIndex == 2 && multiTapTimer == 0))) {
                        lastKeyIndex = 2;
                        charIndex = 0;
                        keyLastChar.append(keyBit4Chars[charIndex]);
                    } else if (keyLastChar.length() < 8 || (keyLastChar.length() == 8 && multiTapTimer > 0)) {
                        if (charIndex < keyBit4Chars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        keyLastChar.setCharAt(keyLastChar.length() - 1, keyBit4Chars[charIndex]);
                    }
                    multiTapTimer = 20;
                } else if ((GameCanvas.keyState & 8) != 0) {
                    if (keyLastChar.length() < 8 && (lastKeyIndex != 3 || (lastKeyIndex == 3 && multiTapTimer == 0))) {
                        lastKeyIndex = 3;
                        charIndex = 0;
                        keyLastChar.append(keyBit8Chars[charIndex]);
                    } else if (keyLastChar.length() < 8 || (keyLastChar.length() == 8 && multiTapTimer > 0)) {
                        if (charIndex < keyBit8Chars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        keyLastChar.setCharAt(keyLastChar.length() - 1, keyBit8Chars[charIndex]);
                    }
                    multiTapTimer = 20;
                } else if ((GameCanvas.keyState & 0x10) != 0) {
                    if (keyLastChar.length() < 8 && (lastKeyIndex != 4 || (lastKeyIndex == 4 && multiTapTimer == 0))) {
                        lastKeyIndex = 4;
                        charIndex = 0;
                        keyLastChar.append(keyBit16Chars[charIndex]);
                    } else if (keyLastChar.length() < 8 || (keyLastChar.length() == 8 && multiTapTimer > 0)) {
                        if (charIndex < keyBit16Chars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        keyLastChar.setCharAt(keyLastChar.length() - 1, keyBit16Chars[charIndex]);
                    }
                    multiTapTimer = 20;
                } else if ((GameCanvas.keyState & 0x20) != 0) {

                    if (keyLastChar.length() < 8 && (lastKeyIndex != 5 || (lastKeyIndex == 5 && multiTapTimer == 0))) {
                        lastKeyIndex = 5;
                        charIndex = 0;
                        keyLastChar.append(keyBit32Chars[charIndex]);
                    } else if (keyLastChar.length() < 8 || (keyLastChar.length() == 8 && multiTapTimer > 0)) {
                        if (charIndex < keyBit32Chars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        keyLastChar.setCharAt(keyLastChar.length() - 1, keyBit32Chars[charIndex]);
                    }
                    multiTapTimer = 20;
                } else if ((GameCanvas.keyState & 0x40) != 0) {
                    if (keyLastChar.length() < 8 && (lastKeyIndex != 6 || (lastKeyIndex == 6 && multiTapTimer == 0))) {
                        lastKeyIndex = 6;
                        charIndex = 0;
                        keyLastChar.append(keyBit64Chars[charIndex]);
                    } else if (keyLastChar.length() < 8 || (keyLastChar.length() == 8 && multiTapTimer > 0)) {
                        if (charIndex < keyBit64Chars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        keyLastChar.setCharAt(keyLastChar.length() - 1, keyBit64Chars[charIndex]);
                    }
                    multiTapTimer = 20;
                } else if ((GameCanvas.keyState & 0x80) != 0) {
                    if (keyLastChar.length() < 8 && (lastKeyIndex != 7 || (lastKeyIndex == 7 && multiTapTimer == 0))) {
                        lastKeyIndex = 7;
                        charIndex = 0;
                        keyLastChar.append(keyBit128Chars[charIndex]);
                    } else if (keyLastChar.length() < 8 || (keyLastChar.length() == 8 && multiTapTimer > 0)) {
                        if (charIndex < keyBit128Chars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        keyLastChar.setCharAt(keyLastChar.length() - 1, keyBit128Chars[charIndex]);
                    }
                    multiTapTimer = 20;
                } else if ((GameCanvas.keyState & 0x100) != 0) {
                    if (keyLastChar.length() < 8 && (lastKeyIndex != 8 || (lastKeyIndex == 8 && multiTapTimer == 0))) {
                        lastKeyIndex = 8;
                        charIndex = 0;
                        keyLastChar.append(keyBit256Chars[charIndex]);
                    } else if (keyLastChar.length() < 8 || (keyLastChar.length() == 8 && multiTapTimer > 0)) {
                        if (charIndex < keyBit256Chars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        keyLastChar.setCharAt(keyLastChar.length() - 1, keyBit256Chars[charIndex]);
                    }
                    multiTapTimer = 20;
                } else if ((GameCanvas.keyState & 0x200) != 0) {
                    if (keyLastChar.length() < 8 && (lastKeyIndex != 9 || (lastKeyIndex == 9 && multiTapTimer == 0))) {
                        lastKeyIndex = 9;
                        charIndex = 0;
                        keyLastChar.append(keyBit512Chars[charIndex]);
                    } else if (keyLastChar.length() < 8 || (keyLastChar.length() == 8 && multiTapTimer > 0)) {
                        if (charIndex < keyBit512Chars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        keyLastChar.setCharAt(keyLastChar.length() - 1, keyBit512Chars[charIndex]);
                    }
                    multiTapTimer = 20;
                }

                break;
        }
    }

    // Wraps text to the given width; '^' forces a line break
    public final static Vector wrapText(String text, int w) {
        // Works character by character: letters build a word, and a space ends the word and tries
        // to add it to the current line. '^' ends the current line without touching the word in
        // progress. The example "Do you really want ^to exit ?" gives "Do you really want " and
        // "to exit ?" when each fits.
        Vector splitted = new Vector(0);
        int length = text.length();
        int n = 0;
        StringBuffer line = new StringBuffer();
        StringBuffer word = new StringBuffer();

        while (n < length) {
            char eachChar = text.charAt(n++);
            if (eachChar == '^') {
                splitted.addElement(line.toString());
                line.delete(0, line.length());
                continue;
            }
            if (eachChar == ' ') {
                word.append(eachChar);
                String t = line.toString() + word.toString();
                // A word fits when line plus word measures under w - 10 pixels in smallFont;
                // otherwise the line is stored and the word, with its trailing space, starts a new
                // one.
                if (smallFont.stringWidth(t) < w - 10) {
                    line.append(word);
                    word.delete(0, word.length());
                } else {
                    splitted.addElement(line.toString());
                    line.delete(0, line.length());
                    line.append(word);
                    word.delete(0, word.length());
                }
            } else {
                word.append(eachChar);
            }
        }
        // The last word has no space after it, so it is placed here: added to the line if it fits,
        // otherwise stored as a line of its own.
        String t = line.toString() + word.toString();

        if (smallFont.stringWidth(t) < w - 10) {
            if (word.charAt(0) == '^') {
                word.deleteCharAt(0);
            }
            line.append(word);
            splitted.addElement(line.toString());
        } else {
            if (word.charAt(0) == '^') {
                word.deleteCharAt(0);
            }
            splitted.addElement(line.toString());
            splitted.addElement(word.toString());
        }
        return splitted;
    }

    // Setting the ScroLLing Menu 
    protected final static void setScrollList(Vector vItems, int nViewHeight) {
        // Each line is 15 pixels tall: 20 lines in a 200-pixel view give listHeight 300 and
        // maxScroll 100, so scrollOffset can run from 0 down to -100. A list shorter than the view
        // gets maxScroll 0 and cannot scroll.
        viewHeight = nViewHeight;
        listHeight = vItems.size() * 15;
        maxScroll = Math.max(listHeight - viewHeight, 0);
        scrollOffset = 0;
        // The list now shares the caller's vector, so later changes to that vector show in the
        // scroll list.
        listItems = vItems;
    }

    /**
     * Places line i at y = i * 15 + scrollOffset + nTop; scrollOffset is 0 or negative, so
     * scrolling moves lines up. Lines above nTop - 15 are skipped, the loop stops after nTop +
     * viewHeight + 100, and only lines with y strictly between nTop - 12 and nTop + viewHeight are
     * drawn. The up arrow shows whenever the list has scrolled, and the down arrow until
     * scrollOffset reaches -maxScroll, so a list with maxScroll 0 shows neither.
     */
    protected final static void drawScrollList(Graphics g, int nTop) {
        int nY;
        for (int nIndex = 0; nIndex < listItems.size(); nIndex++) {
            nY = (nIndex * 15) + scrollOffset + nTop;
            if (nY < (nTop - 15)) {
                continue;
            } else if (nY > (nTop + viewHeight + 100)) {
                break;
            }

            if (nY > (nTop - 12) && nY < nTop + viewHeight) {
                m_Fonts[1].drawPalatinoString(g, (String) listItems.elementAt(nIndex),
                        120, nY, Graphics.TOP | Graphics.HCENTER, true);
            }
        }

        // Restores the full-screen clip in case the font drawing narrowed it, before the arrows
        // are drawn outside the text area.
        g.setClip(0, 0, 240, 320);

        if (scrollOffset != 0) {
            g.drawImage(scrollUpImage, 120, nTop - 12,
                    Graphics.TOP | Graphics.HCENTER);
        }
        if (scrollOffset != -maxScroll) {
            g.drawImage(scrollDownImage, 120,
                    nTop + viewHeight + 10, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // Scrolls the text list while the up or down keys are held
    protected final static void updateScroll() {
        // Both tests for a direction fire together, so holding down or key 8 moves the text 6
        // pixels per tick, and holding up or key 2 moves it 6 back.
        if ((GameCanvas.heldKeys & 0x900) != 0) {
            scrollOffset -= 2;
        }
        if ((GameCanvas.heldKeys & 0x900) != 0) {
            scrollOffset -= 4;
        }
        if ((GameCanvas.heldKeys & 0x404) != 0) {
            scrollOffset += 2;
        }
        if ((GameCanvas.heldKeys & 0x404) != 0) {
            scrollOffset += 4;
        }
        // Clamps to the range from -maxScroll to 0, which drawScrollList's arrow checks rely on.
        if (scrollOffset > 0) {
            scrollOffset = 0;
        }
        if (scrollOffset < -maxScroll) {
            scrollOffset = -maxScroll;
        }
    }

    //draw menu item
    public final void drawMenuItem(Graphics g, String[] strings, int x, int y, int i) {
        // While a game exists, the first entry of the passed array is overwritten, and since
        // callers pass menuItems the new label stays for later frames: "PLAY AGAIN" when the ride
        // status is set, otherwise "RESUME". Only entry i is drawn, centred at x + 1.
        if (GameCanvas.gameRunning) {
            if (TaxiGame.g_bRideStatus) {
                strings[0] = "PLAY AGAIN";
            } else {
                strings[0] = "RESUME";
            }


        }
        m_Fonts[0].drawPalatinoString(g, strings[i], x + 1, y + 1, Graphics.TOP | Graphics.HCENTER, true);
    }

    // soft key left
    public final static void drawSoftKeyLeft(Graphics g, String value) {
        // Bottom-left anchor at (20, 315) keeps the label inside the lower left corner of the 240
        // by 320 screen.
        m_Fonts[0].drawPalatinoString(g, value, 20, 315, Graphics.BOTTOM | Graphics.LEFT, true);
    }

    // soft key right
    public final static void drawSoftKeyRight(Graphics g, String value) {
        // Right-anchored at x = 215, so labels of any length end at the same point on the right.
        m_Fonts[0].drawPalatinoString(g, value, 215, 315, Graphics.BOTTOM | Graphics.RIGHT, true);
    }


    // Top Score
    private static void drawTopScores(Graphics g) {
        // Name
        m_Fonts[1].drawPalatinoString(g, "name", 80, 65, Graphics.TOP | Graphics.HCENTER, true);
        // Score
        m_Fonts[1].drawPalatinoString(g, "score", 140, 65, Graphics.TOP | Graphics.HCENTER, true);
        // One row per stored name, 20 pixels apart from y = 85; the scores are read at the same
        // index, so g_iScore must be at least as long as g_sScoreName.
        for (int i = 0, iLen = m_oRMS.g_sScoreName.length; i < iLen; i++) {
            // Name
            m_Fonts[1].drawPalatinoString(g, m_oRMS.g_sScoreName[i], 80, 85 + i * 20, Graphics.TOP | Graphics.HCENTER, true);
            // Score
            m_Fonts[1].drawPalatinoString(g, "" + m_oRMS.g_iScore[i], 140, 85 + i * 20, Graphics.TOP | Graphics.HCENTER, true);
        }

    }

    // checking the Rank
    protected final void checkRank(int nNewScore) {
        // Stores the score and clears the name, so saving without typing stores an empty name. A
        // rank of -1 means the score gets no place and goes straight back to the menu; any other
        // rank opens name entry, which later saves at that rank.
        newScore = nNewScore;
        playerName = "";
        playerRank = m_oRMS.checkPlayerRank(nNewScore);
        if (playerRank != -1) {
            for (int i = 0; i < 5; i++) {
                System.out.println("" + m_oRMS.g_sScoreName[i] + "   " + m_oRMS.g_iScore[i]);
            }
            showPage(11);
        } else {
            menuIndex = 0;
            showPage(2);
        }
    }

    // drawing the hig scores
    public final static void drawHighScores(Graphics g) {
        // Draws only entries where both name and score are present, 15 pixels apart from y = 77,
        // with 1-based rank numbers in the left column.
        m_Fonts[1].drawPalatinoString(g, "", 20, 65, Graphics.TOP | Graphics.LEFT, true);
        m_Fonts[1].drawPalatinoString(g, "Name", 50, 65, Graphics.TOP | Graphics.LEFT, true);
        m_Fonts[1].drawPalatinoString(g, "Score", 120, 65, Graphics.TOP | Graphics.LEFT, true);
        for (int i = 0; i < nicknames.length; i++) {
            if (nicknames[i] != null && scores[i] != null) {
                m_Fonts[1].drawPalatinoString(g, "" + (i + 1) + ".", 20, 77 + i * 15, Graphics.TOP | Graphics.LEFT, true);
                m_Fonts[1].drawPalatinoString(g, nicknames[i], 50, 77 + i * 15, Graphics.TOP | Graphics.LEFT, true);
                m_Fonts[1].drawPalatinoString(g, scores[i], 120, 77 + i * 15, Graphics.TOP | Graphics.LEFT, true);
            }
        }
    }

    // Parses the '~'-separated hall of fame data
    static final void parseHighScores(String sHighScores) {
        // Every slot is reset first, so entries a shorter answer leaves out show "empty" and "--"
        // again.
        for (int i = 0; i < 10; i++) {
            nicknames[i] = "empty";
            scores[i] = "--";
        }

        String sNickname = null;
        int i = 0;
        sHighScores = sHighScores.trim();

        // Each field is read up to '~', and then two characters are skipped: the '~' and the one
        // after it. For "AB~;120~;" this gives nicknames[0] "AB" and then scores[0] "120", and
        // leaves nothing. Parsing goes on while more than two characters remain.
        if (!sHighScores.equals("")) {
            while (sHighScores.length() > 2) {
                sNickname = sHighScores.substring(0, sHighScores.indexOf('~'));
                nicknames[i] = sNickname;
                sHighScores = sHighScores.substring(sNickname.length() + 2, sHighScores.length());
                String sScore = sHighScores.substring(0, sHighScores.indexOf('~'));
                scores[i] = sScore;
                sHighScores = sHighScores.substring(sScore.length() + 2, sHighScores.length());
                ++i;
            }
        }
        // Setting scoreLoaded is what makes the hall-of-fame page in paint switch to the table.
        scoreLoaded = true;
    }

    // Creates the bitmap font of a slot if it is not loaded yet
    protected final static void loadFont(int nFontset, String sImgPath, byte bLineHeight, byte bSpaceWidth,
            byte[] bKerning, byte[] bCharWidths, byte[] bCharHeights, int[] nXPos, int[] nYPos, byte bGlyphBox, byte bSpacing,
            int nImgWidth, int nImgHeight) {
        // A font is built only for an empty slot, so repeated menu visits reuse it until the intro
        // page replaces the array.
        if (m_Fonts[nFontset] == null) {
            m_Fonts[nFontset] = new BitmapFont(sImgPath, bLineHeight, bSpaceWidth, bKerning, bCharWidths, bCharHeights, nXPos, nYPos, bGlyphBox, bSpacing, nImgWidth, nImgHeight);
        }
    }

    // handle the key
    public final void handleKey(int key) {
        System.out.println(key);
        // Raw key codes come in as a pair of a positive and a negative value per action; each case
        // only acts on the pages it lists, and any other page falls through to break with no
        // effect.
        switch (key) {
            case -20:
            case 20:
                // Confirm: opens the menu from the intro, or opens the selected item from the menu
                // with the same mapping as tick.
                if (pageId == 1) {
                    showPage(2);
                    return;
                }
                if (pageId == 2) {
                    switch (menuIndex) {
                        case 0:
                            showPage(10);
                            break;
                        case 1:
                            showPage(3);
                            break;
                        case 2:
                            showPage(4);
                            break;
                        case 3:
                            showPage(5);
                            break;
                        case 4:
                            showPage(6);
                            break;
                        case 5:
                            showPage(7);
                            break;
                        case 6:
                            showPage(8);
                            break;
                        case 7:
                            showPage(9);
                            break;
                    }
                    return;
                }


                break;
            case -22:
            case 22:
                // Back: every listed page returns to the menu; the hall of fame also cancels its
                // fetch and clears its state, as tick does.
                if (pageId == 3) {
                    showPage(2);
                    slideOffset = 0;
                    return;
                }
                if (pageId == 4) {
                    showPage(2);
                    slideOffset = 0;
                    return;
                }
                if (pageId == 6) {
                    showPage(2);
                    slideOffset = 0;
                    return;
                }
                if (pageId == 7) {
                    ScoreFetcher.cancel();
                    scoreThread = null;
                    scoreRequestDelay = 0;
                    scoreRequested = scoreLoaded = scoreStarted = false;
                    showPage(2);
                    slideOffset = 0;
                    return;
                }
                if (pageId == 8) {
                    showPage(2);
                    slideOffset = 0;
                    return;
                }
                if (pageId == 9) {
                    showPage(2);
                    slideOffset = 0;
                    return;
                }
                if (pageId == 11) {
                    showPage(2);
                    menuIndex = 0;
                    return;
                }
                if (pageId == 12) {
                    showPage(2);
                    menuIndex = 0;
                    return;
                }
                break;
            case -6:
            case 6:
                // Moves the menu cursor forward with wrap, whatever page is shown.
                menuIndex++;
                if (menuIndex > menuItems.length - 1) {
                    menuIndex = 0;
                    return;
                }
                break;
            case -21:
            case 21:
                // Left-soft actions: open submit from top scores, exit from the exit page, or ask
                // for the hall-of-fame fetch.
                if (pageId == 6) {
                    showPage(12);
                    slideOffset = 0;
                    return;
                }
                if (pageId == 9) {
                    // Saves a higher level, like the exit in tick, but sets no sound status before
                    // exiting.
                    if (GameCanvas.gameRunning) {
                        if (TaxiGame.iLevel > savedLevel) {
                            m_oRMS.Level = savedLevel = TaxiGame.iLevel;
                        }
                    }
                    gameHost.exitApplication();
                    menuIndex = 0;
                    return;
                } else if (pageId == 7) {
                    if (!scoreRequested) {
                        scoreRequested = true;
                        return;
                    }
                }

                // Saves the score under the typed name, or under the empty name from checkRank,
                // then shows the top scores with menuIndex left at 0.
                if (pageId == 11) {
                    if (keyLastChar.length() > 0) {
                        playerName = keyLastChar.toString();
                        keyLastChar.setLength(0);
                    }
                    m_oRMS.savePlayerScore(playerRank, newScore, playerName);
                    menuIndex = 4;
                    showPage(6);
                    menuIndex = 0;
                    return;
                }

                // Starts the submission thread (mode 1); finally returns to the menu even if
                // starting fails.
                if (pageId == 12) {
                    try {
                        scoreThread = new ScoreFetcher(1);
                        scoreThread.start();
                    } catch (Exception e) {
                        System.out.println("error in connection " + e);
                    } finally {
                        showPage(2);
                    }
                    menuIndex = 0;
                }
                break;
            case -1:
            case 1:
                // Moves the menu cursor back, wrapping from item 0 to the last item; it acts only
                // on the menu page.
                if (pageId == 2) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = menuItems.length - 1;
                        return;
                    }
                }
                break;
        }
    }
}
