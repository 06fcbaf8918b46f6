// Part of the Firebase Remote Config stand-in (firebase-config is not served): the fetch type
// reported in the X-Firebase-RC-Fetch-Type header.
package remoteconfigcore;

public enum RemoteConfigFetchType {
    BASE("BASE"), REALTIME("REALTIME");

    private final String value;

    RemoteConfigFetchType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
