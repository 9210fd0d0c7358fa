package com.lanvebex.DMCJUI.utils;

import com.lanvebex.DMCJUI.parameters.DmcUIServerM1Configuration;
import com.lanvebex.DMCJUI.swing.nodes.impl.DmcUINodeListEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * Migration of the working folder from former typing to new typing.
 */
public class MigrationManager extends AbstractManager {

    private final DmcUINodeListEnvironment _listEnv;

    /**
     * @param conf the configuration of the working folder
     * @param listEnv the environment that gives the new names
     */
    public MigrationManager(DmcUIServerM1Configuration conf, DmcUINodeListEnvironment listEnv) {
        super(conf);
        _listEnv = listEnv;
    }

    /**
     * Migrate the working folder
     */
    public void startMigration() {
        migrateFolder(new File(_conf.getWorkingFolderPath()), _listEnv);
        notifyFinished();
    }

    /**
     * Rename each file of the folder whose name is a former name of the environment to its
     * FileDoubleName; other files stay as they are.
     *
     * @param folder the folder
     * @param listEnv the environment that gives the new names
     */
    protected void migrateFolder(File folder, DmcUINodeListEnvironment listEnv) {
        notifyObs(OBS_STATUS, DmcUIUtilities.getNLS("MigrationManager.folder") + folder.getPath());
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            FileDoubleName fDN = listEnv.getFileDoubleName(f.getName());
            if (f.isFile() && fDN != null) {
                notifyObs(OBS_RUN, "  " + f.getName() + " -> " + fDN);
                if (f.renameTo(new File(folder, fDN.toString()))) {
                    notifyObs(OBS_SUCCESS_STATUS, getStatusMessage());
                } else {
                    notifyError(DmcUIUtilities.getNLS("MigrationManager.cantRename") + f.getPath());
                }
            }
        }
    }
}
