package com.lanvebex.DMCJUI.utils;

import com.lanvebex.DMCJUI.parameters.DmcUIServerM1Configuration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Backup of the customizations of the server into a new folder of the working folder's backup
 * folder.
 */
public class BackupManager extends AbstractManager {

    /**
     * @param conf the configuration of the server and the working folder
     */
    public BackupManager(DmcUIServerM1Configuration conf) {
        super(conf);
    }

    /**
     * Write every customization of the server to backup/yyyyMMdd-HHmmss/name.kind
     */
    public void startBackupment() {
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        File folder = new File(new File(_conf.getWorkingFolderPath(), "backup"), stamp);
        notifyObs(OBS_STATUS, DmcUIUtilities.getNLS("BackupManager.status") + folder.getPath());
        try {
            Files.createDirectories(folder.toPath());
            for (String sCusto : _conf.getListCustoOnServer()) {
                notifyObs(OBS_RUN, "  " + sCusto);
                try {
                    String definition = _conf.executeMql("print " + sCusto);
                    Files.writeString(new File(folder, new FileDoubleName(sCusto).toString()).toPath(), definition);
                    notifyObs(OBS_SUCCESS_STATUS, getStatusMessage());
                } catch (IOException e) {
                    notifyError(e.getMessage());
                }
            }
        } catch (IOException e) {
            notifyError(e.getMessage());
        }
        notifyFinished();
    }
}
