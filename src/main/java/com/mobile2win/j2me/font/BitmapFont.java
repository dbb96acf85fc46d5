package com.mobile2win.j2me.font;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A font drawn from the glyph cells of one image
public final class BitmapFont {
    // the characters of the glyphs, in the order of the font image's rows:
    // capitals, small letters and the first punctuation, digits and the rest
    static final String GLYPHS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz.,!?':$&0123456789()-/=@%_\u00a9+;";
    private Image image;
    // height of a line, for the VCENTER and BOTTOM anchors
    private final int lineHeight;
    // pen move of a character that has no glyph
    private final int spaceWidth;
    // pen move between two glyphs
    private final int spacing;
    // per glyph: kerning, width, height and the cell's place in the image
    private final byte[] kerning, widths, heights;
    private final int[] xPos, yPos;

    // bGlyphBox and the image size are not needed to draw
    public BitmapFont(String sImgPath, byte bLineHeight, byte bSpaceWidth, byte[] bKerning, byte[] bCharWidths,
            byte[] bCharHeights, int[] nXPos, int[] nYPos, byte bGlyphBox, byte bSpacing, int nImgWidth, int nImgHeight) {
        try {
            image = Image.createImage(sImgPath);
        } catch (Exception e) {
            System.out.println("Exception during creating font img " + sImgPath + " " + e);
        }
        lineHeight = bLineHeight;
        spaceWidth = bSpaceWidth;
        spacing = bSpacing;
        kerning = bKerning;
        widths = bCharWidths;
        heights = bCharHeights;
        xPos = nXPos;
        yPos = nYPos;
    }

    // the glyph of a character, or -1
    int glyphIndex(char c) {
        int glyph = GLYPHS.indexOf(c);
        return glyph < widths.length ? glyph : -1;
    }

    // pen move of a glyph, or of a character without one; with bKern the glyph's kerning is added
    private int advance(int glyph, boolean bKern) {
        if (glyph < 0) {
            return spaceWidth;
        }
        return widths[glyph] + spacing + (bKern ? kerning[glyph] : 0);
    }

    // draws s anchored as Graphics.drawString does; the clip is left as it was found
    public void drawPalatinoString(Graphics g, String s, int x, int y, int anchor, boolean bKern) {
        if ((anchor & (Graphics.HCENTER | Graphics.RIGHT)) != 0) {
            int width = 0;
            for (int i = 0; i < s.length(); i++) {
                width += advance(glyphIndex(s.charAt(i)), bKern);
            }
            x -= (anchor & Graphics.HCENTER) != 0 ? width / 2 : width;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= lineHeight / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y -= lineHeight;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        for (int i = 0; i < s.length(); i++) {
            int glyph = glyphIndex(s.charAt(i));
            if (glyph >= 0) {
                g.clipRect(x, y, widths[glyph], heights[glyph]);
                g.drawImage(image, x - xPos[glyph], y - yPos[glyph], Graphics.TOP | Graphics.LEFT);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            }
            x += advance(glyph, bKern);
        }
    }
}
