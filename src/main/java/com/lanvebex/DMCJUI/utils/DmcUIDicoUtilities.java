package com.lanvebex.DMCJUI.utils;

import com.lanvebex.DMCJUI.logger.Logger;
import com.lanvebex.DMCJUI.parameters.DmcUIParameters;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Utilities on the metadata of the working folder.
 */
public class DmcUIDicoUtilities {

    private static final Logger LOGGER = Logger.getLogger(DmcUIDicoUtilities.class);

    /**
     * Read each metadata of the working folder
     *
     * @return null when all are in new typing and readable, else the error text, also logged
     */
    public static String loadAllMetadataFromWorkingFolder() {
        DmcUIParameters parameters = DmcUIParameters.getInstance();
        String workingFolder = parameters.getListOfM1Configuration().get(0).getWorkingFolderPath();
        StringBuilder errors = new StringBuilder();
        for (String metadata : parameters.getFileTree().getListOfCusto()) {
            if (new FileDoubleName(metadata).getKind() == null) {
                errors.append(DmcUIUtilities.getNLS("DmcUIDicoUtilities.formerTyping")).append(metadata).append('\n');
            } else {
                try {
                    Files.readAllBytes(new File(workingFolder, metadata).toPath());
                } catch (IOException e) {
                    errors.append(DmcUIUtilities.getNLS("DmcUIDicoUtilities.unreadable")).append(metadata).append('\n');
                }
            }
        }
        if (errors.length() == 0) {
            return null;
        }
        LOGGER.error(errors.toString());
        return errors.toString();
    }
}
