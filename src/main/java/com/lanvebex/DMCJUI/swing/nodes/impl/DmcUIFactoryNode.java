package com.lanvebex.DMCJUI.swing.nodes.impl;

import com.lanvebex.DMCJUI.utils.DmcUIDictionaryLoader;

/**
 * Makes the nodes of the dictionary.
 */
public class DmcUIFactoryNode {

    /**
     * @param loader the loaded dictionary
     * @return an environment of the dictionary
     */
    public static DmcUINodeListEnvironment createListEnvironment(DmcUIDictionaryLoader loader) {
        return new DmcUINodeListEnvironment(loader.getListCusto());
    }
}
