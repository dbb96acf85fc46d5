import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The start of the game: creates the canvas once and shows it
public final class LoveTaxi extends MIDlet {
    // the game's canvas while the MIDlet lives
    GameCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
            new Thread(canvas).start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        canvas = null;
    }
}
