import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The full-screen canvas: runs the frames of the menus and of the ride, and turns the keys into keyState bits
public final class GameCanvas extends Canvas implements Runnable {
    // keys pressed since the last frame, in the bits listed above ScreenManager.tick()
    protected static int keyState;
    // keys held down, in the same bits
    protected static int heldKeys;
    // 0: the menus, 1: the ride
    protected static int currentScreen;
    // the ride
    protected static TaxiGame game;
    // true from the first time the ride is shown
    protected static boolean gameRunning;
    // row of the sound settings page: 0 volume, 1 mute
    protected static int g_iSettingRow;
    // the ride's images are loaded
    protected static boolean g_bImagesLoaded;
    // the menus, pages and high scores
    protected static ScreenManager screenManager;
    // the MIDlet that shows this canvas
    protected static LoveTaxi midlet;

    public GameCanvas(LoveTaxi m) {
        midlet = m;
        setFullScreenMode(true);
        screenManager = new ScreenManager(this);
    }

    // frame thread: about 10 frames a second while the MIDlet holds this canvas
    public void run() {
        // The loop ends once the MIDlet holds another canvas or none, and the thread then returns.
        while (midlet.canvas == this) {
            long frameStart = System.currentTimeMillis();
            repaint();
            // This blocks until paint has run, so the frame's time includes the painting.
            serviceRepaints();
            // A frame that took 30 ms sleeps 70. One that took more than 100 ms still sleeps 1 ms
            // rather than 0 or less.
            long wait = 100 - (System.currentTimeMillis() - frameStart);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
                System.out.println("frame thread " + e);
            }
        }
    }

    protected void paint(Graphics g) {
        if (currentScreen == 0) {
            screenManager.tick();
            screenManager.paint(g);
        } else {
            gameRunning = true;
            game.update(g);
            game.paint(g);
        }
        // Presses are cleared only after the frame has read them, so a press counts in one frame.
        keyState = 0;
    }

    protected void keyPressed(int keyCode) {
        int bit = keyBit(keyCode);
        // Only keys without a bit go to the current screen's handleKey. Keys with a bit reach the
        // screens only through keyState and heldKeys.
        if (bit == 0) {
            if (currentScreen == 0) {
                screenManager.handleKey(keyCode);
            } else {
                game.handleKey(keyCode);
            }
        }
        keyState |= bit;
        heldKeys |= bit;
    }

    protected void keyReleased(int keyCode) {
        heldKeys &= ~keyBit(keyCode);
    }

    // keys 0-9: 1..0x200, up 0x400, down 0x800, left 0x1000, right 0x2000, fire 0x4000,
    // left soft key 0x8000, right soft key 0x10000, clear 0x20000; 0 for any other key
    private int keyBit(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            // KEY_NUM0 to KEY_NUM9 are consecutive codes, so '3' gives 1 << 3 = 8.
            return 1 << (keyCode - KEY_NUM0);
        }
        switch (keyCode) {
            // These codes are tested before getGameAction, so they keep their own bits whatever
            // game action the phone gives them.
            case -6:
                return 0x8000;
            case -7:
                return 0x10000;
            case -8:
                return 0x20000;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                return 0x400;
            case DOWN:
                return 0x800;
            case LEFT:
                return 0x1000;
            case RIGHT:
                return 0x2000;
            case FIRE:
                return 0x4000;
        }
        return 0;
    }

    // writes the days reached and the sound setting to the record store and ends the MIDlet
    public void exitApplication() {
        // Both fields must be copied before saveRecord, which writes every field of the record.
        ScreenManager.m_oRMS.Level = ScreenManager.savedLevel;
        ScreenManager.m_oRMS.Sound_status = ScreenManager.player.g_bSoundOn;
        ScreenManager.m_oRMS.saveRecord();
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }
}
