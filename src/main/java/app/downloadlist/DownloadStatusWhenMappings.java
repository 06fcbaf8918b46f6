/*
 * Builds, once when the class loads, a table from each DownloadStatus ordinal to a branch number
 * from 1 to 10, so a switch over a status can jump on a plain int.
 */
package app.downloadlist;

import app.downloader.DownloadStatus;

// Maps each download status ordinal to a branch index used by switch statements.
public abstract class DownloadStatusWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized from the live enum, so any status not assigned below keeps the slot
        // value 0.
        int[] is = new int[DownloadStatus.values().length];
        // Each store sits in its own NoSuchFieldError catch, so if one named constant is missing
        // at run time, only its slot stays 0 and the rest still fill in.
        try {
            is[DownloadStatus.COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.DOWNLOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.QUEUED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.PAUSED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.CANCELLED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.FAILED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.ADDED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.NONE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.DELETED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[DownloadStatus.REMOVED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
