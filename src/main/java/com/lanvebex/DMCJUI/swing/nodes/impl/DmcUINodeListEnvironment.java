package com.lanvebex.DMCJUI.swing.nodes.impl;

import com.lanvebex.DMCJUI.utils.FileDoubleName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An environment of the dictionary: gives the FileDoubleName of a former name.
 */
public class DmcUINodeListEnvironment {

    private final Map<String, FileDoubleName> _byFormerName = new HashMap<String, FileDoubleName>();

    /**
     * @param listCusto the customizations of the dictionary, each as "kind name"
     */
    public DmcUINodeListEnvironment(List<String> listCusto) {
        for (String sCusto : listCusto) {
            FileDoubleName fDN = new FileDoubleName(sCusto);
            _byFormerName.putIfAbsent(fDN.getName(), fDN);
        }
    }

    /**
     * @param formerName the name of a file in former typing
     * @return its FileDoubleName, null when the dictionary doesn't know it
     */
    public FileDoubleName getFileDoubleName(String formerName) {
        return _byFormerName.get(formerName);
    }
}
