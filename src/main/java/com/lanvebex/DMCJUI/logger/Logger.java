package com.lanvebex.DMCJUI.logger;

import java.util.logging.Level;

/**
 * Logger of a class, over java.util.logging.
 */
public class Logger {

    private final java.util.logging.Logger _logger;

    private Logger(Class<?> clazz) {
        _logger = java.util.logging.Logger.getLogger(clazz.getName());
    }

    /**
     * @param clazz the class that logs
     * @return its logger
     */
    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz);
    }

    /**
     * @param message the error to log
     */
    public void error(String message) {
        _logger.logp(Level.SEVERE, _logger.getName(), null, message);
    }

    /**
     * @param message the detail to log
     */
    public void debug(String message) {
        _logger.logp(Level.FINE, _logger.getName(), null, message);
    }
}
