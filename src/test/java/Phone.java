import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs LoveTaxi once for all the tests, headless on MicroEmulator with the large device, and presses its keys
final class Phone {
    /**
     * These are the emulator device's key codes. -6, -7 and -8 are the ones GameCanvas gives the
     * soft-key and clear bits.
     */
    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8;
    // the port that the game's Score-URL names
    static int scorePort;

    static synchronized void start() throws Exception {
        // The GameCanvas constructor sets midlet, so every test class shares the one running game.
        if (GameCanvas.midlet != null) {
            return;
        }
        // Port 0 gives a free port. It is closed again so that the stub server can take it later,
        // and nothing listens there until then.
        try (ServerSocket socket = new ServerSocket(0)) {
            scorePort = socket.getLocalPort();
        }
        File jad = File.createTempFile("LoveTaxi", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad)) {
            out.write("MIDlet-1: LoveTaxi, , LoveTaxi\nMIDlet-Name: LoveTaxi\nMIDlet-Vendor: Example Games\n"
                    + "MIDlet-Version: 1.0\nScore-URL: http://localhost:" + scorePort + "/scores\n");
        }
        // The game's classes must be the ones the tests read, since the tests use its static
        // fields directly.
        Headless.main(new String[]{"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml",
            "--propertiesjad", jad.getPath(), "LoveTaxi"});
        // The menus have shown a page.
        waitFor(() -> ScreenManager.pageId >= 1);
    }

    // presses and releases a key as the phone does, then lets the frames run
    static void press(int... keyCodes) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        for (int keyCode : keyCodes) {
            display.keyPressed(keyCode);
            display.keyReleased(keyCode);
            // 300 ms is about three frames at 100 ms, so each key is handled before the next.
            Thread.sleep(300);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked up to 100 times 100 ms, about 10 s.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    // runs between two frames, as the game's own code does
    static void run(Runnable action) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs the action on the display thread between paints, and await blocks
        // until it has run.
        Display.getDisplay(GameCanvas.midlet).callSerially(() -> {
            action.run();
            done.countDown();
        });
        done.await();
    }

    static Object field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    // the main menu, with the item at menuIndex chosen
    static void menu(int menuIndex) throws Exception {
        Field index = ScreenManager.class.getDeclaredField("menuIndex");
        index.setAccessible(true);
        run(() -> {
            GameCanvas.currentScreen = 0;
            GameCanvas.screenManager.showPage(2);
        });
        // The index is set after showPage(2) has run.
        index.set(null, menuIndex);
    }

    // leaves the ride as its MAIN MENU does; then START from the menu, the level page set to the day,
    // fire to the day's page, fire to the town
    static void startDay(int level) throws Exception {
        if (GameCanvas.game != null) {
            run(() -> {
                // Page 10 and the ride screen are set together, so the ride's next frame acts on
                // page 10.
                GameCanvas.game.showPage(10);
                GameCanvas.currentScreen = 1;
            });
            waitFor(() -> GameCanvas.currentScreen == 0);
        }
        menu(0);
        press(FIRE);
        // The ride may still show its loading page 1 or already be on 2.
        waitFor(() -> GameCanvas.currentScreen == 1 && (TaxiGame.m_iPage == 1 || TaxiGame.m_iPage == 2));
        run(() -> {
            // The level is set first so that showPage(1) shows the page for that day.
            TaxiGame.iLevel = level;
            GameCanvas.game.showPage(1);
        });
        press(FIRE);
        assertEquals("the day's page", 2, TaxiGame.m_iPage);
        press(FIRE);
        assertEquals("the town", 3, TaxiGame.m_iPage);
    }
}
