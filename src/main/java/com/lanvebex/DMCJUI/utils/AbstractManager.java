package com.lanvebex.DMCJUI.utils;

import com.lanvebex.DMCJUI.parameters.DmcUIServerM1Configuration;

import java.util.Observable;

/**
 * An operation on an M1 configuration whose observers are notified with one of the OBS_
 * constants: STATUS for a heading, RUN then SUCCESS_STATUS or ERROR for each item, RMQ for an
 * answer of the server, and FINISHED last.
 */
public abstract class AbstractManager extends Observable {

    /** A heading */
    public static final String OBS_STATUS = "STATUS";
    /** An item starts */
    public static final String OBS_RUN = "RUN";
    /** An answer of the server */
    public static final String OBS_RMQ = "RMQ";
    /** A warning */
    public static final String OBS_WRNG = "WRNG";
    /** An item failed */
    public static final String OBS_ERROR = "ERROR";
    /** An item succeeded */
    public static final String OBS_SUCCESS_STATUS = "SUCCESS_STATUS";
    /** The operation is finished */
    public static final String OBS_FINISHED = "FINISHED";

    /** The configuration the operation works on */
    protected final DmcUIServerM1Configuration _conf;

    private String _statusMessage = "";
    private String _lastError = "";
    private boolean _succeeded = false;
    private boolean _stepFailed = false;

    /**
     * @param conf the configuration the operation works on
     */
    protected AbstractManager(DmcUIServerM1Configuration conf) {
        _conf = conf;
    }

    /**
     * @return the last message
     */
    public String getStatusMessage() {
        return _statusMessage;
    }

    /**
     * @return the last error
     */
    public String getLastError() {
        return _lastError;
    }

    /**
     * @return true when the operation finished with no step failed
     */
    public boolean isSucceeded() {
        return _succeeded;
    }

    /**
     * @return true when a step failed
     */
    public boolean isStepFailed() {
        return _stepFailed;
    }

    /**
     * @param obs one of the OBS_ constants
     * @param message the message
     */
    protected void notifyObs(String obs, String message) {
        _statusMessage = message;
        setChanged();
        notifyObservers(obs);
    }

    /**
     * A step failed
     *
     * @param error the error
     */
    protected void notifyError(String error) {
        _lastError = error;
        _stepFailed = true;
        notifyObs(OBS_ERROR, _statusMessage);
    }

    /**
     * The operation is finished, succeeded when no step failed
     */
    protected void notifyFinished() {
        _succeeded = !_stepFailed;
        notifyObs(OBS_FINISHED, _statusMessage);
    }
}
