/*
 * Static wrappers that send debug and error messages, with format arguments, to one shared logger
 * tagged "VastLog".
 */
package app.vast;

import app.logging.LogLevel;
import app.logging.Logger;

public abstract class VastLogger {
    public static final Logger logger;

    static {
        logger = new Logger("VastLog");
    }

    public static void debug(String msg, String msg2, Object... args) {
        logger.log(LogLevel.debug, msg, msg2, args);
    }

    public static void error(String msg, String msg2, Object... args) {
        logger.log(LogLevel.error, msg, msg2, args);
    }
}
