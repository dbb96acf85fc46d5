/*
 * Wraps one MIDP Player per sound resource, at the same index as in files and types. A sound that
 * cannot be created or started is closed and left null, and every later call skips it. g_bSoundOn
 * only gates sound_play. A change to G_iVolume reaches the players only when sound_volume runs;
 * the constructor runs it once.
 */
package com.mobile2win.j2me.sound;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// The game's sounds: one player for each resource
public final class Sound {
    // sound on
    public boolean g_bSoundOn = true;
    // volume, 0 to 100 in tens
    public int G_iVolume = 50;
    private final Player[] players;

    public Sound(String[] files, String[] types) {
        players = new Player[files.length];
        for (int i = 0; i < files.length; i++) {
            try {
                players[i] = Manager.createPlayer(getClass().getResourceAsStream(files[i]), types[i]);
                players[i].realize();
            } catch (Exception e) {
                System.out.println("Unable to create the sound " + files[i] + " " + e);
                // A player that was created but not realized is closed before it is dropped.
                if (players[i] != null) {
                    players[i].close();
                }
                players[i] = null;
            }
        }
        sound_volume();
    }

    // starts sound i when sound is on and it is not playing already
    public void sound_play(int i) {
        // A sound that is already playing is not restarted, and turning the sound off does not
        // stop one that is playing.
        if (g_bSoundOn && players[i] != null && players[i].getState() != Player.STARTED) {
            try {
                players[i].start();
            } catch (Exception e) {
                System.out.println("Unable to play the sound " + i + " " + e);
                // After one failed start, the sound stays silent for the rest of the run.
                players[i].close();
                players[i] = null;
            }
        }
    }

    // gives the sounds the volume G_iVolume
    public void sound_volume() {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                VolumeControl volume = (VolumeControl) players[i].getControl("VolumeControl");
                // A player without a volume control keeps its own level.
                if (volume != null) {
                    volume.setLevel(G_iVolume);
                }
            }
        }
    }

    // stops all sounds
    public void stop() {
        for (int i = 0; i < players.length; i++) {
            stop(i);
        }
    }

    // stops sound i
    public void stop(int i) {
        if (players[i] != null && players[i].getState() == Player.STARTED) {
            try {
                players[i].stop();
            } catch (Exception e) {
                System.out.println("Unable to stop the sound " + i + " " + e);
            }
        }
    }
}
