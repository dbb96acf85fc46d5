/*
 * Checks the game's start-up and navigation through the emulator bridge. It covers the loading
 * page into the intro and then the menu, and every menu page returning on the right soft key. It
 * also covers held-key scrolling, reading the saved level back at start, and the extra soft-key
 * codes. All tests share one phone from Phone.start and leave it on the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.mobile2win.j2me.rms.RecordStore;

public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void loadingBarThenIntroThenMenuOnFire() throws Exception {
        assertTrue(MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() instanceof GameCanvas);
        assertSame(MIDletBridge.getCurrentMIDlet(), GameCanvas.midlet);
        Phone.run(() -> {
            // Resetting to screen 0, page 0 replays the loading page, which moves on by itself to
            // the intro, page 1.
            GameCanvas.currentScreen = 0;
            GameCanvas.screenManager.showPage(0);
        });
        assertEquals(0, ScreenManager.pageId);
        Phone.waitFor(() -> ScreenManager.pageId == 1);
        Phone.press(Phone.FIRE);
        assertEquals(2, ScreenManager.pageId);
    }

    @Test
    public void menuGoesThroughEachPageAndRightSoftKeyComesBack() throws Exception {
        Phone.menu(0);
        // The menu keeps its selection after returning, so each DOWN reaches the next entry.
        // Entries 1 to 7 open pages 3 to 9.
        int[] pages = {3, 4, 5, 6, 7, 8, 9};
        for (int i = 0; i < pages.length; i++) {
            Phone.press(Phone.DOWN, Phone.FIRE);
            assertEquals(pages[i], ScreenManager.pageId);
            Phone.press(Phone.RIGHT_SOFT);
            assertEquals(2, ScreenManager.pageId);
        }
        Phone.press(Phone.DOWN, Phone.UP, Phone.FIRE);
        assertEquals("down from EXIT wraps to START, up wraps back to EXIT", 9, ScreenManager.pageId);
    }

    @Test
    public void textPagesScrollWhileDownIsHeld() throws Exception {
        Phone.menu(2);
        Phone.press(Phone.FIRE);
        // Pressing and releasing through the display directly holds DOWN for 500 ms, so scrolling
        // repeats while the key is down. The offset turns negative.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Phone.DOWN);
        Thread.sleep(500);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(Phone.DOWN);
        int scrolled = (Integer) Phone.field(ScreenManager.class, "scrollOffset");
        assertTrue("scrolled " + scrolled, scrolled < 0);
        // UP scrolls within the page and does not leave it.
        Phone.press(Phone.UP);
        assertEquals(4, ScreenManager.pageId);

        Phone.menu(4);
        Phone.press(Phone.FIRE, Phone.LEFT_SOFT, Phone.DOWN);
        assertEquals("submit page", 12, ScreenManager.pageId);
        assertEquals("a text shorter than its view stays at the top", 0, Phone.field(ScreenManager.class, "scrollOffset"));
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void theDayReachedIsReadBackAtTheStartAndTheLevelPageStopsThere() throws Exception {
        // Stores Level 3, then re-shows the intro so the game reads the record again.
        RecordStore saved = new RecordStore("Template");
        saved.loadRecord();
        saved.Level = 3;
        saved.saveRecord();
        Phone.run(() -> {
            GameCanvas.currentScreen = 0;
            GameCanvas.screenManager.showPage(1);
        });
        Phone.startDay(1);
        Phone.run(() -> GameCanvas.game.showPage(1));
        // Three DOWNs would pass level 3, but the level page stops at the saved level.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(3, TaxiGame.iLevel);
    }

    @Test
    public void motorolaSoftKeyCodeReachesHandleKey() throws Exception {
        Phone.menu(2);
        // Code -20 acts as select and opens page 4 from entry 2. Code -22 acts as the right soft
        // key and returns to the menu.
        Phone.press(-20);
        assertEquals("Motorola select", 4, ScreenManager.pageId);
        Phone.press(-22);
        assertEquals("Motorola right soft key", 2, ScreenManager.pageId);
    }
}
