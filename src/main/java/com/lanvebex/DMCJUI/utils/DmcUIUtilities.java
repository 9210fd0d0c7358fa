package com.lanvebex.DMCJUI.utils;

import com.lanvebex.DMCJUI.parameters.DmcUIParameters;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Utilities of the application: NLS texts, typing and environment variables.
 */
public class DmcUIUtilities {

    private static ResourceBundle _nls = null;
    private static final Map<Integer, String> _varEnv = new HashMap<Integer, String>();

    /**
     * Load the NLS texts
     */
    public static void loadNLSFile() {
        _nls = ResourceBundle.getBundle("DmcUINLS");
    }

    /**
     * @param key the key of a text
     * @return the text
     */
    public static String getNLS(String key) {
        return _nls.getString(key);
    }

    /**
     * @return true when the configuration allows the former typing
     */
    public static boolean isFormerTyping() {
        return DmcUIParameters.getInstance().isFormerTyping();
    }

    /**
     * @param index the index of the variable
     * @param value its value
     */
    public static void setVarEnv(int index, String value) {
        _varEnv.put(index, value);
    }
}
