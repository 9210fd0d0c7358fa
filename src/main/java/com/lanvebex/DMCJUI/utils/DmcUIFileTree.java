package com.lanvebex.DMCJUI.utils;

import com.lanvebex.DMCJUI.parameters.DmcUIServerM1Configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tree of the working folder of an M1 configuration.
 */
public class DmcUIFileTree {

    private final DmcUIServerM1Configuration _conf;

    /**
     * @param conf the configuration that gives the working folder and the prefixes
     */
    public DmcUIFileTree(DmcUIServerM1Configuration conf) {
        _conf = conf;
    }

    /**
     * @return the names of the files of the working folder that start with a prefix, sorted
     */
    public List<String> getListOfCusto() {
        List<String> listCusto = new ArrayList<String>();
        File[] files = new File(_conf.getWorkingFolderPath()).listFiles();
        Arrays.sort(files);
        for (File f : files) {
            for (String prefix : _conf.getPrefix()) {
                if (f.isFile() && f.getName().startsWith(prefix)) {
                    listCusto.add(f.getName());
                    break;
                }
            }
        }
        return listCusto;
    }

    /**
     * @return the tree of the admin folder
     */
    public DmcUIAdminEnvFileTree getAdminEnvFileTree() {
        return new DmcUIAdminEnvFileTree(_conf);
    }
}
