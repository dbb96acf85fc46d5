/*
 * Checks the library classes against the running game. BitmapFont is drawn into a mutable image
 * and read back row by row. Sound is driven through the keys of the sound settings page.
 * RecordStore is checked for its ranking and for a save read back by a new instance. Phone.start
 * launches the game once before any test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mobile2win.j2me.font.BitmapFont;
import com.mobile2win.j2me.rms.RecordStore;
import com.mobile2win.j2me.sound.Sound;

public class LibraryTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    // a font of two glyphs, A 4 wide and B 6 wide, both 5 high; line height 12, space 5, spacing 2
    private static BitmapFont twoGlyphs() {
        // Kerning is all 0, so bKern changes nothing; A's cell starts at column 0 of the font
        // image and B's at column 5.
        return new BitmapFont("/text.png", (byte) 12, (byte) 5, new byte[]{0, 0}, new byte[]{4, 6}, new byte[]{5, 5},
                new int[]{0, 5}, new int[]{0, 0}, (byte) 36, (byte) 2, 240, 320);
    }

    // the columns of row y that the text's colour covers, as a string of # and .
    private static String row(Image image, int y) {
        int[] rgb = new int[image.getWidth()];
        image.getRGB(rgb, 0, rgb.length, 0, y, rgb.length, 1);
        StringBuffer cells = new StringBuffer();
        for (int i = 0; i < rgb.length; i++) {
            // Any pixel of colour 0x1e1e1e, with alpha ignored, counts as text.
            cells.append((rgb[i] & 0xffffff) == 0x1e1e1e ? '#' : '.');
        }
        return cells.toString();
    }

    @Test
    public void fontHonoursTheAnchorsAndLeavesTheClip() {
        Image image = Image.createImage(40, 30);
        Graphics g = image.getGraphics();
        g.setClip(1, 2, 38, 27);
        // "AB" is 6 + 8 wide: centred on 20 it starts at 13; its bottom on 20 puts the top at 8
        twoGlyphs().drawPalatinoString(g, "AB", 20, 20, Graphics.HCENTER | Graphics.BOTTOM, true);
        // The width is (4 + 2) + (6 + 2) = 14, so x = 20 - 7 = 13. A covers columns 13 to 16, the
        // pen moves 6 to 19, and B covers 19 to 24. BOTTOM gives y = 20 - 12 = 8, and the 5-high
        // glyphs fill rows 8 to 12.
        assertEquals(".............####..######.....", row(image, 8).substring(0, 30));
        assertEquals(row(image, 8), row(image, 12));
        assertEquals(-1, row(image, 7).indexOf('#'));
        assertEquals(-1, row(image, 13).indexOf('#'));
        // Each glyph narrows the clip, and then the saved clip is set again.
        assertArrayEquals(new int[]{1, 2, 38, 27}, new int[]{g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});

        image = Image.createImage(40, 30);
        twoGlyphs().drawPalatinoString(image.getGraphics(), "B", 30, 20, Graphics.RIGHT | Graphics.VCENTER, true);
        // RIGHT ends B's 8-wide advance at 30, so B covers columns 22 to 27; VCENTER gives y = 20
        // - 6 = 14.
        assertEquals("......................######..", row(image, 14).substring(0, 30));
        assertEquals(-1, row(image, 13).indexOf('#'));
    }

    @Test
    public void aCharacterWithoutGlyphMovesThePenByASpace() {
        Image image = Image.createImage(40, 10);
        twoGlyphs().drawPalatinoString(image.getGraphics(), "~Aa", 2, 1, Graphics.TOP | Graphics.LEFT, true);
        // '~' is not in GLYPHS, so it moves the pen 5 to 7, where A is drawn. 'a' is in GLYPHS but
        // past the two widths, so it draws nothing.
        assertEquals(".......####...........", row(image, 1).substring(0, 22));
    }

    @Test
    public void soundSettingsChangeTheVolumeInTensAndMute() throws Exception {
        Phone.menu(3);
        Phone.press(Phone.FIRE);
        // Item 3 of the main menu opens page 5, the sound settings.
        assertEquals(5, ScreenManager.pageId);
        Sound sound = ScreenManager.player;
        // The starting state is set on the display's serial queue, between frames.
        Phone.run(() -> {
            sound.G_iVolume = 50;
            sound.g_bSoundOn = true;
            GameCanvas.g_iSettingRow = 0;
        });
        Phone.press(Phone.RIGHT);
        assertEquals(60, sound.G_iVolume);
        Phone.press(Phone.LEFT, Phone.LEFT);
        assertEquals(40, sound.G_iVolume);
        Phone.press(Phone.FIRE);
        assertTrue("fire on the volume row leaves the sound on", sound.g_bSoundOn);
        // Five more steps of 10 reach 0, and volume 0 turns the sound off.
        Phone.press(Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT);
        assertEquals(0, sound.G_iVolume);
        assertFalse("volume 0 mutes", sound.g_bSoundOn);
        // On the mute row FIRE toggles the sound: on here, and off on the next press.
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals(1, GameCanvas.g_iSettingRow);
        assertTrue(sound.g_bSoundOn);
        Phone.press(Phone.FIRE);
        assertFalse(sound.g_bSoundOn);
        // Back on the volume row, RIGHT from 0 gives 10.
        Phone.press(Phone.UP, Phone.RIGHT);
        assertEquals(0, GameCanvas.g_iSettingRow);
        assertEquals(10, sound.G_iVolume);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2, ScreenManager.pageId);
    }

    @Test
    public void rankIsTheFirstSlotWithALowerScore() {
        RecordStore store = new RecordStore("rank");
        store.g_iScore = new int[]{500, 400, 300, 200, 100};
        assertEquals(0, store.checkPlayerRank(501));
        assertEquals("an equal score goes below", 1, store.checkPlayerRank(500));
        assertEquals("last slot", 4, store.checkPlayerRank(101));
        assertEquals("no slot", -1, store.checkPlayerRank(100));
    }

    @Test
    public void aSavedRecordIsReadBackByAFreshStore() {
        RecordStore store = new RecordStore("saved");
        store.loadRecord();
        assertTrue(store.Sound_status);
        // A store of this name with no record keeps the defaults.
        assertArrayEquals(new String[]{"empty", "empty", "empty", "empty", "empty"}, store.g_sScoreName);
        assertArrayEquals(new int[5], store.g_iScore);
        // ANN 300 takes slot 0, BOB 500 pushes ANN to 1, and TONY 400 at 1 pushes ANN to 2.
        store.savePlayerScore(0, 300, "ANN");
        store.savePlayerScore(0, 500, "BOB");
        // These are set before the last save, which writes the whole record with them.
        store.Sound_status = false;
        store.Level = 3;
        store.savePlayerScore(1, 400, "TONY");

        RecordStore fresh = new RecordStore("saved");
        fresh.loadRecord();
        assertArrayEquals(new String[]{"BOB", "TONY", "ANN", "empty", "empty"}, fresh.g_sScoreName);
        assertArrayEquals(new int[]{500, 400, 300, 0, 0}, fresh.g_iScore);
        assertFalse(fresh.Sound_status);
        assertEquals(3, fresh.Level);
    }
}
