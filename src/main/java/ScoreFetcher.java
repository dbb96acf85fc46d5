/*
 * Runs one exchange with the score server on its own thread, the URL read from the Score-URL
 * property of GameCanvas.midlet. Mode 1 posts the player's name and newScore as a form and reads
 * the reply without using it. Mode 0 reads the reply and hands it to
 * ScreenManager.parseHighScores, unless cancel or a newer fetch came first. Errors are only
 * printed, and the stream and the connection are closed either way.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// Talks to the score server at the JAD's Score-URL: 0 fetches the hall of fame, 1 sends the player's score
final class ScoreFetcher extends Thread {
    // the fetch whose answer is still wanted
    private static volatile ScoreFetcher current;
    private final int mode;

    ScoreFetcher(int mode) {
        this.mode = mode;
        if (mode == 0) {
            // Only fetches register, so a newer fetch replaces an older one and the older one's
            // answer is dropped.
            current = this;
        }
    }

    // drops the fetch under way: its answer is not used
    static void cancel() {
        // The thread still runs to its end; only the parse is skipped.
        current = null;
    }

    public void run() {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(GameCanvas.midlet.getAppProperty("Score-URL"));
            if (mode == 1) {
                connection.setRequestMethod(HttpConnection.POST);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.openOutputStream();
                out.write(("name=" + ScreenManager.playerName + "&score=" + ScreenManager.newScore).getBytes());
                out.close();
            }
            in = connection.openInputStream();
            StringBuffer text = new StringBuffer();
            for (int c = in.read(); c != -1; c = in.read()) {
                text.append((char) c);
            }
            if (mode == 0 && current == this) {
                ScreenManager.parseHighScores(text.toString());
            }
        } catch (Exception e) {
            System.out.println("Exception talking to the score server " + e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
                System.out.println("Exception closing the score connection " + e);
            }
        }
    }
}
