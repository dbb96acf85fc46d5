/*
 * Keeps the saved data in public fields and stores it as the first record of the MIDP record store
 * given by name: one byte array of the level, the sound flag and five name and score pairs.
 * loadRecord and saveRecord each open and close the store. The scores are kept highest first:
 * checkPlayerRank finds a slot, and savePlayerScore shifts the lower ones down and writes the
 * whole record.
 */
package com.mobile2win.j2me.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// The game's saved data, one record: the level, the sound setting and the five top scores
public final class RecordStore {
    public int Level = 1;
    public boolean Sound_status = true;
    /**
     * Five empty slots with score 0 are what a first start shows.
     */
    public String[] g_sScoreName = {"empty", "empty", "empty", "empty", "empty"};
    public int[] g_iScore = new int[5];
    private final String name;

    public RecordStore(String name) {
        this.name = name;
    }

    // reads the record; a first start keeps the defaults
    public void loadRecord() {
        javax.microedition.rms.RecordStore store = null;
        try {
            // true creates the store on the first start, so it then opens with no records.
            store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                Level = in.readInt();
                Sound_status = in.readBoolean();
                // Reads in the order saveRecord writes; changing one means changing the other.
                for (int i = 0; i < g_iScore.length; i++) {
                    g_sScoreName[i] = in.readUTF();
                    g_iScore[i] = in.readInt();
                }
            }
        } catch (Exception e) {
            // A failure part way leaves the fields read so far changed and the rest as they were.
            System.out.println("Unable to read the record store " + e);
        } finally {
            close(store);
        }
    }

    // writes the whole record
    public void saveRecord() {
        javax.microedition.rms.RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(Level);
            out.writeBoolean(Sound_status);
            for (int i = 0; i < g_iScore.length; i++) {
                out.writeUTF(g_sScoreName[i]);
                out.writeInt(g_iScore[i]);
            }
            byte[] data = bytes.toByteArray();
            store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
            // The first save adds the record, which takes ID 1; later saves overwrite it.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
            System.out.println("Unable to write the record store " + e);
        } finally {
            close(store);
        }
    }

    private void close(javax.microedition.rms.RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
                System.out.println("Unable to close the record store " + e);
            }
        }
    }

    // the slot 0-4 that a score higher than the one there takes, or -1
    public int checkPlayerRank(int score) {
        for (int i = 0; i < g_iScore.length; i++) {
            // The comparison is strict: with {500, 400, 300, 200, 100}, 500 gives 1, so an equal
            // score goes below the one already there.
            if (score > g_iScore[i]) {
                return i;
            }
        }
        return -1;
    }

    // puts the score at rank, the lower ones move down one, and writes the record
    public void savePlayerScore(int rank, int score, String playerName) {
        // Copies from the bottom up so each entry moves before it is overwritten, and slot 4 falls
        // off. Rank 1 in {500, 300, 0, 0, 0} gives {500, new, 300, 0, 0}.
        for (int i = g_iScore.length - 1; i > rank; i--) {
            g_sScoreName[i] = g_sScoreName[i - 1];
            g_iScore[i] = g_iScore[i - 1];
        }
        g_sScoreName[rank] = playerName;
        g_iScore[rank] = score;
        saveRecord();
    }
}
