/*
 * An immutable pair of available and total byte counts, with equals, hashCode and toString all
 * built from both fields, so two instances match only when both counts are equal.
 */
package com.moloco.sdk.internal.utils;

import app.helpers.CommonUtils;

public final class StorageInfo {
    public final long availableBytes;
    public final long totalBytes;

    public StorageInfo(long availableBytes, long totalBytes) {
        this.availableBytes = availableBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public final int hashCode() {
        long a = this.availableBytes;
        long t = this.totalBytes;
        // Each long is folded to an int by XORing its high and low halves, then combined as
        // a*31+t: available 5, total 10 gives 5*31+10 = 165.
        return (int) (a ^ (a >>> 32)) * 31 + (int) (t >>> 32 ^ t);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StorageInfo(availableBytes=")
                .append(this.availableBytes);
        sb.append(", totalBytes=");
        return CommonUtils.appendAndBuild(sb, this.totalBytes, ')');
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // instanceof is false for null, so equals(null) returns false without a cast.
        if (!(other instanceof StorageInfo)) return false;
        StorageInfo o = (StorageInfo) other;
        // Both counts must match; this agrees with hashCode, which uses the same two fields.
        return this.availableBytes == o.availableBytes && this.totalBytes == o.totalBytes;
    }
}
