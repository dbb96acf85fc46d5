/*
 * Plays the ride on the running game. Each test starts a day through Phone.startDay, sets the
 * taxi's place or the clock in TaxiGame's fields between frames, presses keys, and checks the
 * fields. The checks cover a pickup and a paid drop-off, the day's end won or lost, the pause menu
 * and an obstacle. All the tests share the one game and its static state, and each starts its own
 * day.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class RideTest {
    private static TaxiGame game;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    private static void startDay(int level) throws Exception {
        Phone.startDay(level);
        game = GameCanvas.game;
    }

    // the day's clock runs out with earned collected
    private static void timeOver(int level, int earned) throws Exception {
        startDay(level);
        Phone.run(() -> {
            game.g_iTotalScore = earned;
            // Moving the start back by the whole limit makes the clock read as run out.
            game.g_iTimeStartMS -= TaxiGame.g_iTimeLimitMS;
        });
    }

    // puts the taxi, stopped, at (mapX, mapY) on the map, the view as near its top left corner as the map allows
    private static void placeTaxi(int mapX, int mapY) throws Exception {
        Phone.run(() -> {
            // Keeps the view corner within 0 to 720 across and 0 to 640 down, with the taxi 100 in
            // from it where that fits. For example, mapX 452 gives corner 352 and taxi x 100,
            // while mapX 50 gives 0 and 50.
            game.m_iMapStartX = Math.max(0, Math.min(720, mapX - 100));
            game.m_iMapStartY = Math.max(0, Math.min(640, mapY - 100));
            TaxiGame.g_iPlayerX = mapX - game.m_iMapStartX;
            TaxiGame.g_iPlayerY = mapY - game.m_iMapStartY;
            TaxiGame.g_bStopTaxi = true;
        });
    }

    // takes a passenger: the taxi stops beside it and fire calls it in
    private static void take(Passenger passenger) throws Exception {
        // The taxi's centre ends 34 - width / 2 across and 9 - height / 2 down from the
        // passenger's centre. That is inside the 42 of Passenger.nearTaxi for any passenger under
        // 152 wide and 102 high.
        placeTaxi(passenger.m_iPosX + 20, passenger.m_iPosY - 5);
        Phone.press(Phone.FIRE);
        assertTrue(TaxiGame.g_bPassWithTaxi);
        assertSame(passenger, game.g_vPassImages.elementAt(TaxiGame.g_iPassId));
        assertFalse(passenger.m_bShowPassArrow);
    }

    @Test
    public void aPassengerIsTakenDroppedAndPaidThenTheNextCanBeTaken() throws Exception {
        startDay(1);
        // the first passenger stands at (432, 485), with no other near
        Passenger first = (Passenger) game.g_vPassImages.elementAt(0);
        take(first);
        assertTrue("a destination is chosen", TaxiGame.m_bShowDest);
        assertTrue("its fare is set", TaxiGame.m_iTargetsTime >= 40 && TaxiGame.m_iTargetsTime <= 60);
        // reachedTaxi ignores its Graphics, so null is passed; it turns true once the walk comes
        // within 3 pixels of the taxi.
        Phone.waitFor(() -> first.reachedTaxi(null, game.m_iMapStartX, game.m_iMapStartY));

        int paidBefore = game.g_iTotalScore;
        int destination = TaxiGame.m_iDestId;
        placeTaxi(game.g_iDestXLoc[destination], game.g_iDestYLoc[destination]);
        Phone.press(Phone.FIRE);
        assertTrue("the passenger gets out", TaxiGame.g_bDropping);
        // Waits for the passenger to be removed once it has got out; 21 left means the day began
        // with 22.
        Phone.waitFor(() -> !game.g_vPassImages.contains(first));
        assertEquals("Thank You !!", game.m_sMsg);
        assertTrue(game.m_iWhichScore > 0);
        assertEquals(paidBefore + game.m_iWhichScore, game.g_iTotalScore);
        assertEquals(21, game.g_vPassImages.size());
        // The ride is back to no passenger, no destination and no running fare.
        assertFalse(TaxiGame.g_bDropping || TaxiGame.g_bPassWithTaxi || TaxiGame.g_bFareRunning || TaxiGame.m_bShowDest);

        // the passenger that stood seventh, at (560, 588) with no other near
        take((Passenger) game.g_vPassImages.elementAt(6));
    }

    @Test
    public void theDayEndsLostUnderItsTargetAndOverAtIt() throws Exception {
        timeOver(2, 699);
        Phone.waitFor(() -> TaxiGame.m_iPage == 6);
        Phone.press(Phone.FIRE);
        assertEquals("the loser screen", 7, TaxiGame.m_iPage);

        // 700 is enough on day 2, and page 5 shows a score of 7000.
        timeOver(2, 700);
        Phone.waitFor(() -> TaxiGame.m_iPage == 5);
        assertEquals(7000, TaxiGame.m_iScore);
        Phone.press(Phone.FIRE);
        assertEquals("the next day", 3, TaxiGame.iLevel);
        assertEquals(2, TaxiGame.m_iPage);
    }

    @Test
    public void thePauseMenuResumesRestartsAndLeaves() throws Exception {
        startDay(1);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals("paused", 4, TaxiGame.m_iPage);
        // The clock start is read while paused; RESUME must move it on by at least the 500 ms
        // waited.
        long started = game.g_iTimeStartMS;
        Thread.sleep(500);
        Phone.press(Phone.FIRE);
        assertEquals("RESUME", 3, TaxiGame.m_iPage);
        assertTrue("the clock does not run while paused", game.g_iTimeStartMS - started >= 500);

        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        assertEquals("NEW GAME loads the ride again", 0, TaxiGame.m_iPage);
        Phone.waitFor(() -> TaxiGame.m_iPage == 1);

        // FIRE twice reaches the town through the day's page; then pause, UP and FIRE choose MAIN
        // MENU.
        Phone.press(Phone.FIRE, Phone.FIRE, Phone.RIGHT_SOFT, Phone.UP, Phone.FIRE);
        assertEquals("MAIN MENU", 0, GameCanvas.currentScreen);
        assertEquals(2, ScreenManager.pageId);
    }

    @Test
    public void anObstacleStopsTheTaxiWhereItWas() throws Exception {
        startDay(1);
        // below the second obstacle (354, 97, 125 x 253), heading up
        placeTaxi(400, 360);
        // The taxi's top starts at 360, 10 under the obstacle's bottom edge of 97 + 253 = 350, and
        // x 400 lies within 354 to 479. UP sets it moving.
        Phone.press(Phone.UP);
        Phone.waitFor(() -> TaxiGame.g_bStopTaxi);
        int top = game.m_iMapStartY + TaxiGame.g_iPlayerY;
        assertTrue("moved " + top, top < 360);
        // The taxi moved up, but its head, m_iOffsetHeadY[0] below its top, is still under the
        // edge at 350.
        assertTrue("short of the obstacle " + top, top + game.m_iOffsetHeadY[0] > 97 + 253);
        // The place is checked again after about three frames to show the taxi stays stopped.
        Thread.sleep(300);
        assertEquals(top, game.m_iMapStartY + TaxiGame.g_iPlayerY);
    }
}
