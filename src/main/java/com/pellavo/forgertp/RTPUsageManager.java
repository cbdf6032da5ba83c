/*
 * Keeps a count of successful random teleports per player in a properties file, keyed by UUID
 * string. Beside each count, a "<uuid>.name" entry holds the last recorded name. load replaces the
 * in-memory map with the file; getUses and hasReachedMaxUses read that map. recordUse increments a
 * count and immediately rewrites the whole file. I/O errors are logged and swallowed, so a failed
 * load starts from zero and a failed save leaves the file behind memory.
 */
package com.pellavo.forgertp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.UUID;

public class RTPUsageManager {

    private final File file;
    private final Properties uses = new Properties();

    public RTPUsageManager(File file) {
        this.file = file;
    }

    public void load() {
        // Clearing first means a missing or unreadable file leaves no counts rather than stale
        // ones.
        this.uses.clear();
        if (!this.file.exists()) {
            return;
        }

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(this.file);
            this.uses.load(stream);
        } catch (IOException error) {
            RTPLogger.warn("Failed to load RTP usage data: " + error.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public int getUses(UUID playerUuid) {
        // A missing, non-numeric or negative value all count as 0.
        String value = this.uses.getProperty(playerUuid.toString(), "0");
        try {
            return Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    public boolean hasReachedMaxUses(UUID playerUuid, int maxUses) {
        // A maxUses of zero or below disables the limit entirely.
        return maxUses > 0 && getUses(playerUuid) >= maxUses;
    }

    public int recordUse(UUID playerUuid, String playerName) {
        // A stored 2 becomes 3, which is written, saved and returned.
        int updated = getUses(playerUuid) + 1;
        this.uses.setProperty(playerUuid.toString(), String.valueOf(updated));
        this.uses.setProperty(playerUuid.toString() + ".name", playerName);
        save();
        RTPLogger.info("Recorded successful RTP use for " + playerName + " (" + playerUuid + "): " + updated);
        return updated;
    }

    private void save() {
        File parent = this.file.getParentFile();
        // Saving is abandoned if the parent directory cannot be created, so the new count lives
        // only in memory.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            RTPLogger.warn("Failed to create RTP usage data directory: " + parent.getAbsolutePath());
            return;
        }

        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(this.file);
            this.uses.store(stream, "ForgeRTP persistent use counts. Set maxUses=0 in the ForgeRTP config to disable enforcement.");
        } catch (IOException error) {
            RTPLogger.warn("Failed to save RTP usage data: " + error.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
