/*
 * Value object for a library name and version, with equality, hashing and a readable string. A
 * null version is rejected in the constructor. Two instances are equal when both fields match, and
 * hashCode mixes the same two fields.
 */
package app.util.misc;

import app.helpers.CommonUtils;

public final class LibraryVersion {
    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // A null version throws here; libraryName is stored without any check.
        if (version == null) {
            throw new NullPointerException("Null version");
        } else {
            this.version = version;
        }
    }

    public final boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else if (other instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion)other;
            if (this.libraryName.equals(that.libraryName) && this.version.equals(that.version)) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    public final int hashCode() {
        // * binds tighter than ^, so this is ((nameHash ^ 1000003) * 1000003) ^ versionHash; int
        // overflow simply wraps.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    public final String toString() {
        StringBuilder builder = (new StringBuilder("LibraryVersion{libraryName=")).append(this.libraryName).append(", version=");
        // The builder already holds the name part, and CommonUtils.appendTwo is given the version
        // and the closing brace to finish the string.
        return CommonUtils.appendTwo(builder, this.version, "}");
    }

    public final String libraryName;
    public final String version;
}
