package com.lanvebex.DMCJUI.utils.generate;

import com.lanvebex.DMCJUI.parameters.DmcUIParameters;
import com.lanvebex.DMCJUI.parameters.DmcUIServerM1Configuration;
import com.lanvebex.DMCJUI.utils.DmcUIUtilities;
import com.lanvebex.DMCJUI.utils.FileDoubleName;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * Generation of MQL for metadata of the server: with syntaxOnly, the structure MQL, written to
 * structure.mql in the current folder.
 */
public class GenerateManager {

    /** The file of the structure MQL */
    public static final String STRUCTURE_FILE = "structure.mql";

    private final String[] _metadata;
    private final boolean _syntaxOnly;
    private final IGenerateCompleteListener _listener;
    private final DmcUIServerM1Configuration _conf;

    /**
     * @param metadata the metadata, each as "name.kind"
     * @param syntaxOnly true to generate the structure MQL
     * @param listener told of the progress
     * (the other arguments get no behaviour: the server is the first M1 configuration's)
     */
    public GenerateManager(String[] metadata, boolean replaceOnAll, boolean commentUniq, boolean allSubDco,
            boolean defSys, boolean syntaxOnly, boolean genData, String datafilter, String[] dcoSelection,
            String[] loadingFolders, String[] migratePlugDatas, IGenerateCompleteListener listener,
            String url, String user, String passwd) {
        _metadata = metadata;
        _syntaxOnly = syntaxOnly;
        _listener = listener;
        _conf = DmcUIParameters.getInstance().getListOfM1Configuration().get(0);
    }

    /**
     * Run the generation in the caller's thread
     */
    public void startGeneration() {
        _listener.generateStarted();
        boolean success = true;
        if (_syntaxOnly) {
            String subTask = DmcUIUtilities.getNLS("GenerateManager.structure");
            _listener.generateSubTaskStarted(subTask);
            try (PrintWriter out = new PrintWriter(STRUCTURE_FILE, StandardCharsets.UTF_8)) {
                for (String metadata : _metadata) {
                    FileDoubleName fDN = new FileDoubleName(metadata);
                    String name = fDN.getKind() + " " + fDN.getName();
                    try {
                        String line = "add " + name + " " + _conf.executeMql("print " + name) + ";";
                        out.println(line);
                        _listener.newStdOutLine(line);
                    } catch (IOException e) {
                        _listener.newErrOutLine(e.getMessage());
                        success = false;
                    }
                }
            } catch (IOException e) {
                _listener.newErrOutLine(e.getMessage());
                success = false;
            }
            _listener.generateSubTaskEnded(subTask, success);
        }
        _listener.generateEnded(success);
    }
}
