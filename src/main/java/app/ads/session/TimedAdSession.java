/*
 * A BaseSession with a public, mutable startTime that callers set and read.
 */
package app.ads.session;

import session.BaseSession;

public final class TimedAdSession extends BaseSession {

    public long startTime;

    public TimedAdSession(int i) {
        super(i);
    }
}
