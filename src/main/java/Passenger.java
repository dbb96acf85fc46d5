import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A passenger: waits on the map, walks to the taxi that takes it, rides and gets out at its destination
final class Passenger {
    // pixels a passenger walks to the taxi in a frame
    private static final int STEP = 3;
    // frames that getting out takes
    private static final int DROP_FRAMES = 10;
    // where it is on the map now
    int m_iPosX;
    int m_iPosY;
    // where it gets out
    int x;
    int y;
    // the building it stands at
    int m_iBuildingId;
    boolean m_bShowPassArrow = true;
    // called by the taxi
    boolean m_bMoving;
    // it has got out
    boolean m_bHitDest;
    // 0 stands, 1 walks to and fro between (m_iStartX, m_iStartY) and (m_iEndX, m_iEndY)
    private final int m_iType;
    private final int m_iStartX, m_iStartY, m_iEndX, m_iEndY;
    // its cell in the passenger images
    private final int m_iFrameX, m_iCellY, m_iWidth, m_iHeight;
    private boolean m_bOutward = true;
    private boolean m_bInTaxi;

    Passenger(int type, int x, int y, int frameX, int frameY, int width, int height,
            int x2, int y2, int faceId, int faceY, int buildingId) {
        m_iType = type;
        m_iPosX = m_iStartX = x;
        m_iPosY = m_iStartY = y;
        m_iEndX = x2;
        m_iEndY = y2;
        m_iFrameX = frameX;
        m_iCellY = type == 0 ? faceY : frameY;
        m_iWidth = width;
        m_iHeight = height;
        m_iBuildingId = buildingId;
    }

    // from the passenger's centre to the taxi's, on the map
    private int toTaxiX(int mapX) {
        // The taxi's centre is taken as 14 pixels right of and below its corner. For example, view
        // 100, taxi 50, passenger 150, width 20 gives 100 + 50 + 14 - 150 - 10 = 4.
        return mapX + TaxiGame.g_iPlayerX + 14 - m_iPosX - m_iWidth / 2;
    }

    private int toTaxiY(int mapY) {
        return mapY + TaxiGame.g_iPlayerY + 14 - m_iPosY - m_iHeight / 2;
    }

    private static int clamp(int d, int max) {
        return Math.max(-max, Math.min(max, d));
    }

    // the taxi is near enough to take it, about a taxi's length
    boolean nearTaxi(Graphics g, int mapX, int mapY) {
        // The test is a square 83 pixels across, not a circle.
        return Math.abs(toTaxiX(mapX)) < 42 && Math.abs(toTaxiY(mapY)) < 42;
    }

    // a passenger that was called has reached the taxi
    boolean reachedTaxi(Graphics g, int mapX, int mapY) {
        // Arrival is within STEP on each axis. Once set, m_bInTaxi stays true, but the result is
        // still false unless the passenger was called.
        if (m_bMoving && Math.abs(toTaxiX(mapX)) <= STEP && Math.abs(toTaxiY(mapY)) <= STEP) {
            m_bInTaxi = true;
        }
        return m_bMoving && m_bInTaxi;
    }

    // a step towards the taxi
    void walk(Graphics g, int mapX, int mapY) {
        // Each axis moves at most STEP, so a passenger within STEP lands exactly on the taxi.
        m_iPosX += clamp(toTaxiX(mapX), STEP);
        m_iPosY += clamp(toTaxiY(mapY), STEP);
    }

    private Image image() {
        if (m_iType == 0) {
            return TaxiGame.g_imgPassanger;
        }
        Image[] frames = m_bOutward ? TaxiGame.g_imgPassangers : TaxiGame.g_imgPassangers1;
        // Addition binds before the shift, so the two walk frames swap every 4 pixels of x + y.
        // For example, 8-11 gives frame 0 and 12-15 gives frame 1.
        return frames[(m_iPosX + m_iPosY >> 2) & 1];
    }

    private void drawCell(Graphics g, int screenX, int screenY) {
        // The clip shows only this passenger's cell of the sheet. The next line puts back the full
        // 240 x 320 screen.
        g.setClip(screenX, screenY, m_iWidth, m_iHeight);
        g.drawImage(image(), screenX - m_iFrameX, screenY - m_iCellY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, 240, 320);
    }

    // draws it at its place on the map until it is in the taxi; a walker that waits takes a step
    void draw(Graphics g, int mapX, int mapY) {
        if (m_bInTaxi) {
            return;
        }
        if (m_iType == 1 && !m_bMoving) {
            int targetX = m_bOutward ? m_iEndX : m_iStartX;
            int targetY = m_bOutward ? m_iEndY : m_iStartY;
            // A walker moves 1 pixel per axis per frame and turns only on reaching its target
            // exactly.
            m_iPosX += clamp(targetX - m_iPosX, 1);
            m_iPosY += clamp(targetY - m_iPosY, 1);
            if (m_iPosX == targetX && m_iPosY == targetY) {
                m_bOutward = !m_bOutward;
            }
        }
        drawCell(g, m_iPosX - mapX, m_iPosY - mapY);
    }

    // draws it getting out, from the taxi to (x, y); once there m_bHitDest is set
    void drawInTaxi(Graphics g, int mapX, int mapY) {
        // The counter is shared and never reset here, so the drop takes DROP_FRAMES frames only
        // when it starts at 0.
        int frame = ++TaxiGame.m_iFlashCounter;
        int fromX = mapX + TaxiGame.g_iPlayerX + 14 - m_iWidth / 2;
        int fromY = mapY + TaxiGame.g_iPlayerY + 14 - m_iHeight / 2;
        // The passenger moves in a straight line, with integer steps. At frame 5 of 10, a start of
        // 100 and an end of 200 give 150.
        drawCell(g, fromX + (x - fromX) * frame / DROP_FRAMES - mapX, fromY + (y - fromY) * frame / DROP_FRAMES - mapY);
        if (frame >= DROP_FRAMES) {
            m_bHitDest = true;
        }
    }
}
