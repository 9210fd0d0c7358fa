package com.lanvebex.DMCJUI.exception;

/**
 * Error of a command given to the tools: its message tells what went wrong.
 */
public class CommandExecutionException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public CommandExecutionException(String message) {
        super(message);
    }
}
