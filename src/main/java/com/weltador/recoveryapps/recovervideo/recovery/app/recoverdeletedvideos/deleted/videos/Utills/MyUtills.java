/*
 * Finds mounted storage volumes by running the mount command, reading its whole output and keeping
 * the mount points of writable, vold-managed volumes with common filesystem types, then adds the
 * primary external storage path. deepQuick is a shared flag that VideoScanner reads to pick its
 * scan mode.
 */
package com.weltador.recoveryapps.recovervideo.recovery.app.recoverdeletedvideos.deleted.videos.Utills;

import android.os.Environment;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;

public class MyUtills {
    
    public static int userAction = 0;
    public static int deepQuick = 0;

    public static HashSet<String> getStoragesMount() {
        HashSet<String> storages = new HashSet<String>();
        StringBuilder founds = new StringBuilder();
        try {
            ProcessBuilder cmd = new ProcessBuilder().command("mount").redirectErrorStream(true);
            Process proc = cmd.start();
            proc.waitFor();
            InputStream in = proc.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                founds.append(new String(buffer, 0, read));
            }
            in.close();
        } catch (Exception e) {
            // If the command fails, the output stays empty and only the primary storage path is
            // returned.
            e.printStackTrace();
        }
        String[] lines = founds.toString().split("\n");
        String regExp = "(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*";
        for (String line : lines) {
            if (!line.toLowerCase(Locale.US).contains("asec") && line.matches(regExp)) {
                // For example, a line such as "/dev/block/vold/179:1 /storage/sdcard1 vfat rw"
                // matches; of its two slash-led tokens, the first is dropped because it contains
                // vold, leaving /storage/sdcard1.
                String[] parts = line.split(" ");
                for (String part : parts) {
                    if (part.startsWith("/") && !part.toLowerCase(Locale.US).contains("vold")) {
                        storages.add(part);
                    }
                }
            }
        }
        // Always include the primary external storage directory
        storages.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        return storages;
    }
}
