package com.lanvebex.DMCJUI.utils;

import com.lanvebex.DMCJUI.parameters.DmcUIServerM1Configuration;

import java.io.File;

/**
 * Tree of the admin folder of a working folder: environments and disc file.
 */
public class DmcUIAdminEnvFileTree {

    private final DmcUIServerM1Configuration _conf;

    /**
     * @param conf the configuration that gives the working folder and the environment extension
     */
    public DmcUIAdminEnvFileTree(DmcUIServerM1Configuration conf) {
        _conf = conf;
    }

    /**
     * @return the folder of the environment files
     */
    public String getEnvironmentsFolderPath() {
        return _conf.getWorkingFolderPath() + File.separator + "admin" + File.separator + "environments";
    }

    /**
     * @return the disc file, sent first on publication
     */
    public String getDiscFilePath() {
        return _conf.getWorkingFolderPath() + File.separator + "admin" + File.separator + "disc.mql";
    }

    /**
     * @return the extension of the environment files
     */
    public String getExtOfEnvFile() {
        return _conf.getExtOfEnvFile();
    }
}
