/*
 * Drives the game's score screens end to end through the shared Phone helper and checks their
 * results. The first test plays a ranking and a non-ranking score through multi-tap name entry and
 * into the saved local table. The second opens the online hall of fame, first with no server and
 * then with a separate score-server process, and submits a score. Tests share one phone and each
 * returns to the menu, page 2, before the next.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mobile2win.j2me.rms.RecordStore;

public class ScoresTest {
    /**
     * Set only once the second test launches the server process, so it stays null if that test
     * fails before then.
     */
    private static Process server;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @AfterClass
    public static void stopServer() {
        // Destroying the process keeps it from outliving the test run and holding the port.
        if (server != null) {
            server.destroy();
        }
    }

    // the loser screen of a game that scored score; fire hands the score to checkRank
    private static void endGameWith(int score) throws Exception {
        Phone.startDay(1);
        Phone.run(() -> {
            TaxiGame.m_iScore = score;
            GameCanvas.game.showPage(7);
        });
        Phone.press(Phone.FIRE);
    }

    private static String typed() throws Exception {
        return Phone.field(ScreenManager.class, "keyLastChar").toString();
    }

    @Test
    public void aRankingScoreTakesTheKeypadNameAndIsListed() throws Exception {
        endGameWith(5000);
        assertEquals("name entry", 11, ScreenManager.pageId);
        // Multi-tap: a second press of 2 turns A into B, and a different key appends a new letter.
        Phone.press('2', '2');
        assertEquals("the same key again changes the letter", "B", typed());
        Phone.press('3');
        assertEquals("another key adds one", "BD", typed());
        Phone.press(Phone.CLEAR);
        assertEquals("B", typed());
        // The first CLEAR removed D, leaving B. The second removes B, so 3 starts a fresh letter
        // and gives D.
        Phone.press(Phone.CLEAR, '3');
        assertEquals("after clear the same key adds a letter", "D", typed());
        // Key 7 cycles P, Q, R, S, 7, so the sixth press wraps back to P.
        Phone.press('7', '7', '7', '7', '7', '7');
        assertEquals("after S comes 7, then P again", "DP", typed());
        Phone.press('4', '5', '6', '8', '9', '2');
        assertEquals("DPGJMTWA", typed());
        // The ninth letter is dropped, so the name stays at 8 characters.
        Phone.press('3');
        assertEquals("eight letters at most", 8, typed().length());
        String name = typed();
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("TOP SCORE", 6, ScreenManager.pageId);
        assertEquals(name, ScreenManager.m_oRMS.g_sScoreName[0]);
        assertEquals(5000, ScreenManager.m_oRMS.g_iScore[0]);

        // A new store with the same name, read back from storage, must equal the in-memory table,
        // proving the table was written and not just held in memory.
        RecordStore restarted = new RecordStore("Template");
        restarted.loadRecord();
        assertArrayEquals(ScreenManager.m_oRMS.g_sScoreName, restarted.g_sScoreName);
        assertArrayEquals(ScreenManager.m_oRMS.g_iScore, restarted.g_iScore);

        endGameWith(0);
        assertEquals("a score that does not rank goes back to the menu", 2, ScreenManager.pageId);
    }

    private static void post(String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + Phone.scorePort + "/").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        assertEquals(200, connection.getResponseCode());
    }

    private static String[] hallOfFame(String field) throws Exception {
        Phone.menu(5);
        Phone.press(Phone.FIRE, Phone.LEFT_SOFT);
        Phone.waitFor(() -> ScreenManager.scoreLoaded);
        // The array is cloned before leaving the page, so the assertions see the list as it was
        // when loaded.
        String[] list = ((String[]) Phone.field(ScreenManager.class, field)).clone();
        Phone.press(Phone.RIGHT_SOFT);
        return list;
    }

    @Test
    public void hallOfFameWaitsWithoutServerThenFetchesTheTenBestAndASubmittedScore() throws Exception {
        Phone.menu(5);
        Phone.press(Phone.FIRE, Phone.LEFT_SOFT);
        // After 2.5 s with nothing listening on the port, the fetch has started but must still be
        // waiting.
        Thread.sleep(2500);
        assertTrue(ScreenManager.scoreStarted);
        assertFalse("no server: still getting score", ScreenManager.scoreLoaded);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, ScreenManager.pageId);
        // Leaving the page withdraws the pending request.
        assertFalse(ScreenManager.scoreRequested);

        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the server source file with this JVM's own launcher, on the port the phone posts
        // to.
        server = new ProcessBuilder(java, "stubs/ScoreServer.java", "" + Phone.scorePort).inheritIO().start();
        Phone.waitFor(() -> {
            try (Socket socket = new Socket("localhost", Phone.scorePort)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        // Posts P1..P11 scored 100..1100. Only the ten best come back, so P1 at 100 is left out.
        for (int i = 1; i <= 11; i++) {
            post("name=P" + i + "&score=" + i * 100);
        }
        assertArrayEquals(new String[]{"P11", "P10", "P9", "P8", "P7", "P6", "P5", "P4", "P3", "P2"}, hallOfFame("nicknames"));
        assertEquals("1100", hallOfFame("scores")[0]);

        // Setting the values inside Phone.run gives the submit page a known name and score.
        Phone.run(() -> {
            ScreenManager.playerName = "TONY";
            ScreenManager.newScore = 1050;
        });
        Phone.menu(4);
        Phone.press(Phone.FIRE, Phone.LEFT_SOFT);
        assertEquals("submit page", 12, ScreenManager.pageId);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(2, ScreenManager.pageId);
        // Time for the submission to reach the server. 1050 ranks between P11 at 1100 and P10 at
        // 1000, so TONY is second.
        Thread.sleep(500);
        assertEquals("TONY", hallOfFame("nicknames")[1]);

        // A fetcher cancelled before it runs must not mark scores as loaded, even though the
        // server answers.
        ScoreFetcher late = new ScoreFetcher(0);
        ScoreFetcher.cancel();
        late.run();
        assertFalse("a cancelled fetch's answer is not used", ScreenManager.scoreLoaded);
    }
}
