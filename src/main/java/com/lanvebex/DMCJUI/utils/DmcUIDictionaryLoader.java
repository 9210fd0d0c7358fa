package com.lanvebex.DMCJUI.utils;

import com.lanvebex.DMCJUI.logger.Logger;
import com.lanvebex.DMCJUI.parameters.DmcUIParameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The dictionary: the customizations of the first M1 configuration's server. Its observers are
 * notified once it is loaded.
 */
public class DmcUIDictionaryLoader extends Observable {

    private static final Logger LOGGER = Logger.getLogger(DmcUIDictionaryLoader.class);

    private static final DmcUIDictionaryLoader INSTANCE = new DmcUIDictionaryLoader();

    private List<String> _listCusto = new ArrayList<String>();
    private boolean _dictionnaryLoaded = false;

    /**
     * @return the dictionary
     */
    public static DmcUIDictionaryLoader getInstance() {
        return INSTANCE;
    }

    /**
     * @return true once the dictionary is loaded
     */
    public boolean isDictionnaryLoaded() {
        return _dictionnaryLoaded;
    }

    /**
     * @return the customizations of the dictionary, each as "kind name"
     */
    public List<String> getListCusto() {
        return _listCusto;
    }

    /**
     * Load the dictionary from the server, then notify the observers; a server error is logged
     * and nothing is loaded.
     */
    public void launchLoading() {
        _dictionnaryLoaded = false;
        try {
            _listCusto = DmcUIParameters.getInstance().getListOfM1Configuration().get(0).getListCustoOnServer();
        } catch (IOException e) {
            LOGGER.error(DmcUIUtilities.getNLS("DmcUIDictionaryLoader.loadingFailed") + e.getMessage());
            return;
        }
        _dictionnaryLoaded = true;
        setChanged();
        notifyObservers();
    }
}
