package com.lanvebex.DMCJUI.utils;

import com.lanvebex.DMCJUI.parameters.DmcUIServerM1Configuration;
import com.lanvebex.DMCJUI.swing.nodes.impl.DmcUIFactoryNode;
import com.lanvebex.DMCJUI.swing.nodes.impl.DmcUINodeListEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * Migration of the backups kept in the working folder from former typing to new typing.
 */
public class MigrationBackupManager extends MigrationManager {

    /**
     * @param conf the configuration of the working folder
     */
    public MigrationBackupManager(DmcUIServerM1Configuration conf) {
        super(conf, null);
    }

    /**
     * Migrate each folder of the working folder's backup folder with an environment of the
     * dictionary
     */
    public void startMigrationBackup() {
        DmcUINodeListEnvironment listEnv = DmcUIFactoryNode.createListEnvironment(DmcUIDictionaryLoader.getInstance());
        File[] folders = new File(_conf.getWorkingFolderPath(), "backup").listFiles();
        if (folders != null) {
            Arrays.sort(folders);
            for (File folder : folders) {
                if (folder.isDirectory()) {
                    migrateFolder(folder, listEnv);
                }
            }
        }
        notifyFinished();
    }
}
