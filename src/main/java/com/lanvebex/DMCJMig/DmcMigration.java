/*
 * Command-line batch driver that parses migration options, sets up the shared server configuration
 * and parameters, then runs one of several migration modes and prints progress to standard output.
 * main loads the NLS text and the configuration file and extends the class path, then the
 * constructor calls doAction, which calls checkArgSetVar to fill the mode flags and option fields.
 * The backup and metadata modes register observers on the dictionary loader singleton and start
 * only once it reports the dictionary loaded. The metadata mode then chains migration, backup and
 * publication, each step started from the previous manager's FINISHED notification. Every manager
 * notification goes through traitMsg to the append methods, which queue their console output on
 * the Swing event thread.
 */
package com.lanvebex.DMCJMig;

import com.lanvebex.DMCJUI.exception.CommandExecutionException;
import com.lanvebex.DMCJUI.logger.Logger;
import com.lanvebex.DMCJUI.parameters.DmcUIParameters;
import com.lanvebex.DMCJUI.parameters.DmcUIServerM1Configuration;
import com.lanvebex.DMCJUI.swing.nodes.impl.DmcUIFactoryNode;
import com.lanvebex.DMCJUI.swing.nodes.impl.DmcUINodeListEnvironment;
import com.lanvebex.DMCJUI.utils.BackupManager;
import com.lanvebex.DMCJUI.utils.DeployManager;
import com.lanvebex.DMCJUI.utils.DmcUIClassPathChanger;
import com.lanvebex.DMCJUI.utils.DmcUIDicoUtilities;
import com.lanvebex.DMCJUI.utils.DmcUIDictionaryLoader;
import com.lanvebex.DMCJUI.utils.DmcUIUtilities;
import com.lanvebex.DMCJUI.utils.FileDoubleName;
import com.lanvebex.DMCJUI.utils.MigrationBackupManager;
import com.lanvebex.DMCJUI.utils.MigrationManager;
import com.lanvebex.DMCJUI.utils.generate.GenerateManager;
import com.lanvebex.DMCJUI.utils.generate.IGenerateCompleteListener;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * DmcMigration Manage all migration operation : migration launch (-migr),
 *                                               migration of structure (-struct),
 *                                               migration of backup of metadata (-backup)
 *
 * ex: [-ws <Path>] -server <url> -prefix <prefix...> [-maskToComp <maskToCompile...>] [-migr | -backup | -struct]
 *
 */
public class DmcMigration {

    /**
     * Used for the debug traces before generation and for the configuration-file error in main.
     */
    private static final Logger LOGGER = Logger.getLogger(DmcMigration.class);

    /**
     * For the generation, set an environment
     */
    private DmcUINodeListEnvironment _listEnv = null;

    /**
     * To set the list option to the publish operation
     */
    private List<String> _listOfMetadata = null;
    /**
     * Masks handed to DeployManager at publication; filled from -maskToComp, or set to the single
     * entry "DEFAULT" when -migr is given without masks.
     */
    private List<String> _maskToComp = null;

    /**
     * Server URL, user and password passed unchanged to GenerateManager by generation.
     */
    private String _sUrl = null;
    private String _sUser = null;
    private String _sPasswd = null;

    /**
     * First entry of the M1 configuration list, with its RMI path set from -server by
     * checkArgSetVar; every manager built in this class receives this same object.
     */
    DmcUIServerM1Configuration _conf = null;

    // for backup
    private boolean _backup = false;
    // Used for migration
    private boolean _doMigration = false;
    // Used for structure migration (Generate mql for structure)
    private boolean _structMigration = false;
    // Used for data migration (Generate mql for data)
    private boolean _dataMigration = false;

    /**
     * Prefixes read from -prefix; at least one is required, and they are pushed into
     * DmcUIParameters during argument checking.
     */
    private List<String> _lPrefix = null;

    // To print message
    private String _message = "";
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Does the whole batch run from inside the constructor: only when former typing is active,
     * after setting variable 4 to "YES", is doAction called; otherwise an error message is printed
     * and nothing runs.
     */
    public DmcMigration(String[] args){

        if (DmcUIUtilities.isFormerTyping()) {
            DmcUIUtilities.setVarEnv(4, "YES");
            doAction(args);

        } else {
            System.out.println("ERROR: " + DmcUIUtilities.getNLS("DmcTools.FormerTyping.Message"));
        }
    }

    /**
     * Prints the start time, validates the arguments, then runs exactly one mode, chosen in the
     * fixed order backup, migr, struct, data; with both -backup and -migr given, only the backup
     * migration runs.
     */
    public void doAction(String[] args) {

        // Time of day in the default locale's time format, appended to the start banner.
        String sTime = DateFormat.getTimeInstance().format(new Date());
        TraceBeginStep(DmcUIUtilities.getNLS("BatchMigration.Starts") + sTime, false, true);

        try {
            // False means help was shown or an unknown option was met, and nothing runs; a missing
            // server, working folder or prefix throws instead and is reported by the outer catch.
            if (checkArgSetVar(args)){

                // Launch migration of backup
                if (_backup){
                    // Returns as soon as loading is started; the actual backup migration runs
                    // later, in the loader's observer callback.
                    launchBackupMigration();
                } else if (_doMigration){
                    // Launch migration of metadata
                    launch_DicoLoading_doMigration_Generation_Publication();
                } else if (_structMigration){
                    // Struct failures are caught here so they print only the abort message,
                    // without the usage text that the outer catch adds for argument errors.
                    try {
                        // Generate structure MQL
                        structureMigration();
                    } catch (CommandExecutionException e) {
                        appendMessage(DmcUIUtilities.getNLS("BatchMigration.Aborted")+ e.getMessage(), true);
                    }

                } else if (_dataMigration){
                    // Generate data MQL
                    launch_DicoLoading_dataMigration();
                }


            }
        } catch (CommandExecutionException e1) {
            // Argument errors print the abort reason followed by the usage text, straight to the
            // console rather than through the Swing queue.
            System.out.println(DmcUIUtilities.getNLS("BatchMigration.Aborted")+ e1.getMessage());
            System.out.println(DmcUIUtilities.getNLS("BatchMigration.Usage"));
        }

    }

    /**
     * Method use to factorize backup & publish
     * 
     * @param arg
     * @param sMessage
     * @param sError
     * @param isOK
     * @param isFailed
     * @param errmqquestion
     */
    private void traitMsg(Object arg, String sMessage, String sError, boolean isOK, boolean isFailed, boolean errmqquestion) {
        // Dispatch the observer notification to the matching append method.
        // These notify can be the notify from DeployManager too
        if (arg.equals(DeployManager.OBS_STATUS) || 
                arg.equals(MigrationManager.OBS_STATUS) || 
                arg.equals(BackupManager.OBS_STATUS) || 
                arg.equals(MigrationBackupManager.OBS_STATUS)) {
            // Status text ends its line; a RUN text below stays open so the success or failure
            // marker printed next appears on the same line.
            appendUserMessage(sMessage, true);
        } else if (arg.equals(DeployManager.OBS_RUN) || 
                arg.equals(MigrationManager.OBS_RUN) || 
                arg.equals(BackupManager.OBS_RUN) || 
                arg.equals(MigrationBackupManager.OBS_RUN)) {
            // Printed without a newline, so a later "  .... success" marker completes this line.
            appendUserMessage(sMessage, false);
        } else if (arg.equals(DeployManager.OBS_RMQ) || 
                arg.equals(MigrationManager.OBS_RMQ) || 
                arg.equals(BackupManager.OBS_RMQ) || 
                arg.equals(MigrationBackupManager.OBS_RMQ)) {
            // Remarks print the status message like plain status text.
            appendRmqMessage(sMessage, true);
        } else if (arg.equals(DeployManager.OBS_WRNG) || 
                arg.equals(MigrationManager.OBS_WRNG) || 
                arg.equals(BackupManager.OBS_WRNG) || 
                arg.equals(MigrationBackupManager.OBS_WRNG)) {
            // Warnings and errors print the manager's last error rather than its status message,
            // each after a marker line.
            appendWrngMessage(sError, true);
        } else if (arg.equals(DeployManager.OBS_ERROR) || 
                arg.equals(MigrationManager.OBS_ERROR) || 
                arg.equals(BackupManager.OBS_ERROR) || 
                arg.equals(MigrationBackupManager.OBS_ERROR)) {
            // An error prints a failure marker line, then the manager's last error.
            appendErrorMessage(sError, true);
        } else if (arg.equals(DeployManager.OBS_SUCCESS_STATUS) || 
                arg.equals(MigrationManager.OBS_SUCCESS_STATUS) || 
                arg.equals(BackupManager.OBS_SUCCESS_STATUS) || 
                arg.equals(MigrationBackupManager.OBS_SUCCESS_STATUS)) {
            // A success status prints only the success marker; any notification matching none of
            // these branches, such as a FINISHED event, prints nothing.
            appendSuccessMessage();

        }

    }

    /**
     * Launch migration of backup
     */
    private synchronized void launchBackupMigration() {

        // MigrationBackup object with a InnerClass as observer
        final MigrationBackupManager migrBackManager = new MigrationBackupManager(_conf);
        // Every notification of the backup migration manager is forwarded to traitMsg with that
        // manager's current message, error and state.
        migrBackManager.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                MigrationBackupManager manager = (MigrationBackupManager)o;
                traitMsg(arg, manager.getStatusMessage(), manager.getLastError(), manager.isSucceeded(), manager.isStepFailed(), true);
            }
        });

        // InnerClass observes if the dictionnary is loaded
        DmcUIDictionaryLoader.getInstance().addObserver(new Observer() {
            // Starts the backup migration from the loader callback, so it never runs on a partly
            // loaded dictionary; each notification that arrives while the dictionary reports
            // loaded triggers another start call.
            public void update(Observable o, Object arg) {
                // Launch migration of backup only when the dictionnary is fully loaded
                if (DmcUIDictionaryLoader.getInstance().isDictionnaryLoaded()) {
                    // Runs on whatever thread the loader notifies from, not on the caller of
                    // launchBackupMigration.
                    migrBackManager.startMigrationBackup();
                }
            }
        });

        // Launch loading of dico
        DmcUIDictionaryLoader.getInstance().launchLoading();

    }

    /**
     * Launch publication
     */
    private synchronized void launchPublication() {

        // Create a FilenameFilter to filter environment files
        FilenameFilter ff = new FilenameFilter() {
            // Keeps only files whose names end with the environment-file extension of the shared
            // configuration.
            public boolean accept(File dir, String name) {
                // A plain suffix test: with an extension ".env", "prod.env" is kept and
                // "prod.env.bak" is not.
                return name.endsWith(_conf.getExtOfEnvFile());
            }
        };

        // Listing all environments in the environments folder
        File[] listFiles = new File(
                DmcUIParameters.getInstance().getFileTree().getAdminEnvFileTree().getEnvironmentsFolderPath())
                .listFiles(ff);
        // Environment names passed to DeployManager, built from file names with the file-tree
        // extension removed.
        List<String> envList = new ArrayList<String>();

        // Each matching file yields one name; replace removes every occurrence of the extension,
        // so with ".env" the file "prod.env" gives "prod".
        for (File f : listFiles) {
            envList.add(f.getName().replace(DmcUIParameters.getInstance().getFileTree().getAdminEnvFileTree().getExtOfEnvFile(), ""));
        }

        boolean hasDisc = false;
        // The disc flag given to DeployManager depends only on whether the disc file exists on
        // disk.
        if (new File(DmcUIParameters.getInstance().getFileTree().getAdminEnvFileTree().getDiscFilePath()).exists()) {
            hasDisc = true;
        }

        // DeployManager object is an observable
        final DeployManager deployManager  = new DeployManager(new ArrayList<String>(), envList, _listOfMetadata,
                _maskToComp, hasDisc, true, _conf);

        // Observers catch 'status' event of deployManager
        deployManager.addObserver(new Observer() {

            // Forwards each deployment notification to traitMsg; this observer only prints and
            // starts no further step.
            @Override
            public void update(Observable o, Object arg) {

                // Observable is cast back to get the deployment's status, last error and state.
                DeployManager manager = (DeployManager) o;

                // To update the progress
                traitMsg(arg, manager.getStatusMessage(), manager.getLastError(), manager.isSucceeded(), manager.isStepFailed(), true);

            }
        });

        // Start publication
        deployManager.startDeployment();

    }

    /**
     * Launch backup and publication
     */
    private synchronized void launchBackupAndPublication() {

        // Backup step of the publication chain, built on the same shared configuration as the
        // later deployment.
        final BackupManager backupManager = new BackupManager(_conf);
        // Prints each backup notification and starts publication once the backup is done.
        backupManager.addObserver(new Observer() {

            @Override
            public void update(Observable o, Object arg) {

                // Cast needed to read the backup's status message, error and success flag.
                BackupManager manager = (BackupManager) o;

                // Trace message
                traitMsg(arg, manager.getStatusMessage(), manager.getLastError(), manager.isSucceeded(), manager.isStepFailed(), false);

                // Publication starts only when the FINISHED event arrives with a successful
                // backup; a failed backup ends the chain with no deployment.
                if (arg.equals(BackupManager.OBS_FINISHED) && manager.isSucceeded()) {

                    // Runs inside the backup manager's notification, so the deployment starts on
                    // that manager's thread.
                    launchPublication();

                }
            }
        });

        // Start the backup
        backupManager.startBackupment();
    }

    /**
     * Launch do migration, generation and publication
     */
    private synchronized void launch_doMigration_Generation_Publication() {

        // Create the environment list used by the migration
        _listEnv = DmcUIFactoryNode.createListEnvironment(DmcUIDictionaryLoader.getInstance());

        // MigrationManager is an observable
        final MigrationManager migrationManager = new MigrationManager(_conf, _listEnv);
        // Prints each migration notification and, after success, moves on to backup and
        // publication.
        migrationManager.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                MigrationManager manager = (MigrationManager)o;
                traitMsg(arg, manager.getStatusMessage(), manager.getLastError(), manager.isSucceeded(), manager.isStepFailed(),false);
                // Only a successful FINISHED event continues the chain; any other event or a
                // failed migration stops after printing.
                if (arg.equals(MigrationManager.OBS_FINISHED) && manager.isSucceeded()) {

                    // Metadata list for publication
                    _listOfMetadata = DmcUIParameters.getInstance().getFileTree().getListOfCusto();

                    // Publish only when loading metadata from the working folder returns no error
                    if (DmcUIDicoUtilities.loadAllMetadataFromWorkingFolder() == null) {

                        // A null result from the working-folder load is taken as success; any
                        // other result skips backup and publication.
                        launchBackupAndPublication();

                    }
                }
            }
        });

        // Start the migration
        migrationManager.startMigration();

    }

    /**
     * migration for structure of dictionnary (m1) generation of mql
     */
    private void structureMigration() throws CommandExecutionException {

        // Load metadata list from server
        DmcUIServerM1Configuration conf = DmcUIParameters.getInstance().getListOfM1Configuration().get(0);

        // An invalid configuration makes structure migration do nothing, with no message.
        if (conf.isValid()) {

            List<String> listCusto;
            try {
                // An IOException here is rethrown as CommandExecutionException and reported by
                // doAction as an abort.
                listCusto = conf.getListCustoOnServer();

                // A null or empty server list generates nothing and leaves _listOfMetadata
                // unchanged.
                if (listCusto != null && !listCusto.isEmpty()) {
                    _listOfMetadata = new ArrayList<String>();
                    for (String sCusto : listCusto) {

                        // Each server name is turned into FileDoubleName and stored as its string
                        // form for the generator.
                        FileDoubleName fDN = new FileDoubleName(sCusto);
                        _listOfMetadata.add(fDN.toString());
                    }


                    // Generation takes an array, so the list is copied into one sized to match.
                    String[] metadataTabOfString = _listOfMetadata.toArray(new String[_listOfMetadata.size()]);

                    LOGGER.debug("Generate mql for structure migration of all metadata");
                    // Only syntaxOnly is true, which selects structure output; every filter,
                    // selection and folder argument is null.
                    generation(metadataTabOfString, false, false, false, false, true, false, null, null,
                            null, null);
                }

            } catch (IOException e) {
                throw new CommandExecutionException(e.getMessage());
            }
        }

    }
    
    /**
     * migration for data of dictionnary (m1) generation of mql
     */
    private void dataMigration() throws CommandExecutionException {

        // Needs _listOfMetadata already filled; the data path sets it right before calling this.
        String[] metadataTabOfString = _listOfMetadata.toArray(new String[_listOfMetadata.size()]);

        // An empty list skips generation and prints nothing.
        if (!_listOfMetadata.isEmpty()){
            LOGGER.debug("Generate mql for data migration of all metadata");
            // Only genData is true here, selecting data output instead of structure.
            generation(metadataTabOfString, false, false, false, false, false, true, null, null,
                    null, null);

        }
    }

    /**
     * Generate mql for the given metadata
     * 
     * @param metadata List of metadata
     * @param replaceOnAll
     * @param syntaxOnly true to generate structure mql
     * @param genData true to generate data mql
     */
    private synchronized void generation(String[] metadata, boolean replaceOnAll, boolean commentUniq, boolean allSubDco,
            boolean defSys, boolean syntaxOnly, boolean genData,
            String datafilter, String[] dcoSelection, String[] loadingFolders,
            String[] migratePlugDatas) {

        // Turns generation events into console lines, with sub-tasks indented two spaces and tool
        // output four.
        IGenerateCompleteListener generateCompleteListener = new IGenerateCompleteListener() {
            public void generateEnded(boolean bSuccess) {
                // The end line is left open so the success or failure marker follows on the same
                // line.
                appendUserMessage(DmcUIUtilities.getNLS("GenerateJDialog.generationEnds"), false);
                if (bSuccess)
                    appendSuccessMessage();
                else
                    appendFailMessage();
            }

            public void generateStarted() {
                // Start banner ends its own line.
                appendUserMessage(DmcUIUtilities.getNLS("GenerateJDialog.generationStarts"), true);
            }

            public void generateSubTaskStarted(String subTaskName) {
                // Sub-task start gets a full line, e.g. "  <subtask> starts".
                appendUserMessage("  " + subTaskName + " " + DmcUIUtilities.getNLS("GenerateJDialog.starts"),
                        true);
            }

            public void generateSubTaskEnded(String subTaskName, boolean bSuccess) {
                // Sub-task end is left open for the marker printed just after it.
                appendUserMessage("  " + subTaskName + " " + DmcUIUtilities.getNLS("GenerateJDialog.ends"),
                        false);
                if (bSuccess)
                    appendSuccessMessage();
                else
                    appendFailMessage();
                // Prints a blank line to separate sub-tasks.
                appendUserMessage("", true);
            }

            public void newStdOutLine(String line) {
                // Standard output lines from the generator are echoed with a four-space indent.
                appendUserMessage("    " + line, true);
            }

            public void newErrOutLine(String line) {
                // Each error line is preceded by a failure marker line.
                appendErrorMessage("    " + line, true);
            }

        };

        // Built with the listener and the stored server credentials; the listener is the only
        // channel for progress.
        GenerateManager generateManager = new GenerateManager(metadata, replaceOnAll, commentUniq,
                allSubDco, defSys, syntaxOnly,genData, datafilter, dcoSelection, loadingFolders, 
                migratePlugDatas, generateCompleteListener, _sUrl, _sUser, _sPasswd);
        // Whether this returns before generation ends depends on GenerateManager; completion is
        // reported only through the listener.
        generateManager.startGeneration();

    }


    /**
     * parse arguments
     * @param args
     * @throws CommandExecutionException
     */
    private boolean checkArgSetVar(String[] args) throws CommandExecutionException{

        // Store working Path, server url
        String strWorkPath = null;
        // Server URL from -server; required, checked after parsing.
        String strUrl = null;
        // Reset on every parse so masks come only from the current arguments.
        _maskToComp = new ArrayList<String> ();

        // Single pass: value-taking options advance i past their values, flags advance by one.
        int i = 0;
        while (i < args.length) {
            // Tokens not starting with "-" outside an option's values are skipped by the final
            // else.
            if (args[i].startsWith("-")) {
                if (args[i].equalsIgnoreCase("-maskToComp")) {
                    i++;
                    // Takes every following token up to the next one starting with "-", so a mask
                    // cannot itself begin with "-"; repeated -maskToComp options add to the same
                    // list.
                    while (i < args.length && !args[i].startsWith("-")) {
                        _maskToComp.add(args[i]);
                        i++;
                    }
                } else if (args[i].equalsIgnoreCase("-prefix")) {
                    // A new list each time, so with several -prefix options only the last one's
                    // values are kept.
                    _lPrefix = new ArrayList<String> ();
                    i++;
                    while (i < args.length && !args[i].startsWith("-")) {
                        _lPrefix.add(args[i]);
                        i++;
                    }
                } else if (args[i].equalsIgnoreCase("-backup")) {
                    // Flags may be combined; doAction decides which one runs.
                    _backup = true;
                    i++;
                } else if (args[i].equalsIgnoreCase("-migr")) {
                    _doMigration = true;
                    i++;
                } else if (args[i].equalsIgnoreCase("-struct")) {
                    _structMigration = true;
                    i++;
                } else if (args[i].equalsIgnoreCase("-ws")) {
                    i++;
                    // The value is optional: "-ws -server url" leaves the working path null and
                    // continues parsing at -server.
                    if (i < args.length && !args[i].startsWith("-")) {
                        strWorkPath = args[i];
                        i++;
                    }
                    // Check if url is specified
                } else if (args[i].equalsIgnoreCase("-server")) {
                    i++;
                    // Same optional-value rule as -ws; a missing value makes the later server
                    // check throw.
                    if (i < args.length && !args[i].startsWith("-")) {
                        strUrl = args[i];
                        i++;
                    }
                } else if (args[i].equalsIgnoreCase("-h") 
                        || args[i].equalsIgnoreCase("-help") 
                        || args[i].equalsIgnoreCase("-?")){
                    // Help prints usage and stops without running anything or throwing.
                    System.out.println(DmcUIUtilities.getNLS("BatchMigration.Usage"));
                    return false;
                } else {
                    // Any other dash option aborts with its name printed, followed by the usage
                    // text.
                    System.out.println(DmcUIUtilities.getNLS("BatchMigration.Aborted")
                            +"Invalid parameter : "+ args[i]);
                    System.out.println(DmcUIUtilities.getNLS("BatchMigration.Usage"));
                    return false;
                }
            } else {
                i++;
            }
        }


        // Gives migration one mask when none is given; other modes keep an empty list.
        if (_doMigration && _maskToComp.isEmpty()) {
            // No -maskToComp given for migration: use the default mask.
            _maskToComp.add("DEFAULT");
        }


        // A server URL is required for every mode, including help-free runs of -struct.
        if (strUrl == null) {
            throw new CommandExecutionException(DmcUIUtilities.getNLS("BatchPublication.koserver"));
        } else {
            
            // Writes the RMI path into the shared first configuration entry, which
            // structureMigration and the data path read again later.
            _conf = DmcUIParameters.getInstance().getListOfM1Configuration().get(0);
            _conf.setMatrixRmiPath(strUrl);

        }
        // The working folder is required only for -migr and -backup; struct may run without it.
        if (strWorkPath == null) {
            if (_doMigration || _backup) {
                throw new CommandExecutionException(DmcUIUtilities.getNLS("BatchPublication.kows"));
            }
        } else {
            // Set before validating, so an invalid path is already stored when the exception is
            // thrown.
            DmcUIParameters.getInstance().setWorkingFolderPath(strWorkPath);
            // Check if the working path has been correctly set
            if (!DmcUIParameters.getInstance().isWorkingPathCorrectlySet()) {
                throw new CommandExecutionException(DmcUIUtilities.getNLS("DmcTools.incorrectWorkingPath"));
            }
        }
        
        // Checked after the server and working folder, so those errors are reported first.
        if (_lPrefix == null || _lPrefix.isEmpty()){
            throw new CommandExecutionException("-prefix is mandatory");
        } else {
            DmcUIParameters.getInstance().setPrefix(_lPrefix);
        }

        // Check all parameters for dataMigration are filled
        if (_dataMigration){
            // Data mode also needs the stored credentials, since generation passes them to
            // GenerateManager.
            if (_sPasswd == null || _sUrl == null || _sUser == null){
                throw new CommandExecutionException("Arguments are missing, check -url -user -passwd ");
            }
        }
        
        // True means the mode flags and shared parameters are all set and doAction may dispatch.
        return true;

    }

    /**
     *
     * @param sBeginMsg message to display in the console, must not be null
     * @param newLimit when user begins new step
     * @param newLine display new line end
     */
    private void TraceBeginStep(String sBeginMsg, boolean newLimit, boolean newLine) {

        // Write beginline in the console
        if (sBeginMsg == null)
            throw new IllegalArgumentException();

        // newLimit puts a blank line before the message; the composed text is also kept in
        // _message.
        if (newLimit) {
            _message = "\n" + sBeginMsg;
        } else {
            _message = sBeginMsg;
        }
        // Printed directly rather than through the Swing queue, so it appears before any queued
        // output.
        if (newLine)
            System.out.println(_message);
        else
            System.out.print(_message);
    }


    /**
     * Dictionnary loading then migration, generation and publication
     */
    private void launch_DicoLoading_doMigration_Generation_Publication() {

        // InnerClass observes if the dictionnary is loaded
        DmcUIDictionaryLoader.getInstance().addObserver(new Observer() {
            // Starts the migration chain only once the dictionary is fully loaded, because the
            // environment list is built from the loader.
            public void update(Observable o, Object arg) {
                // Launch migration only when the dictionnary is fully loaded
                if (DmcUIDictionaryLoader.getInstance().isDictionnaryLoaded()) {
                    // Runs inside the loader's notification, on the loader's thread.
                    launch_doMigration_Generation_Publication();
                }
            }
        });

        // Launch loading of dico
        DmcUIDictionaryLoader.getInstance().launchLoading();
    }
    
    /**
     * launch Dictionnary Load Data Migration
     */
    private synchronized void launch_DicoLoading_dataMigration() {
        // InnerClass observes if the dictionnary is loaded
        DmcUIDictionaryLoader.getInstance().addObserver(new Observer() {
            // Fetches the server list and runs data generation after the dictionary is loaded.
            public void update(Observable o, Object arg) {
                // Launch data migration only when the dictionnary is fully loaded
                if (DmcUIDictionaryLoader.getInstance().isDictionnaryLoaded()) {
                    // Load metadata list from server
                    try {
                        // Same first configuration entry that checkArgSetVar updated with the
                        // server path.
                        DmcUIServerM1Configuration conf = DmcUIParameters.getInstance().getListOfM1Configuration().get(0);

                        if (conf.isValid()) {

                            List<String> listCusto = conf.getListCustoOnServer();

                            // A null or empty list ends the run with no generation and no message.
                            if (listCusto != null && !listCusto.isEmpty()) {
                                _listOfMetadata = new ArrayList<String>();
                                for (String sCusto : listCusto) {

                                    FileDoubleName fDN = new FileDoubleName(sCusto);
                                    _listOfMetadata.add(fDN.toString());
                                }

                                // Called only after _listOfMetadata has been rebuilt from the
                                // server list.
                                dataMigration();
                            }
                        }

                    } catch (IOException e) {
                        // Errors are printed as aborts inside the callback, since doAction has
                        // already returned.
                        appendMessage(DmcUIUtilities.getNLS("BatchPublication.Aborted")+ e.getMessage(), true);
                    } catch (CommandExecutionException e) {
                        appendMessage(DmcUIUtilities.getNLS("BatchPublication.Aborted")+ e.getMessage(), true);
                    }
                }
            }
        });
        // Launch loading of dico
        DmcUIDictionaryLoader.getInstance().launchLoading();
    }

    /**
     * Print a message on the console
     *
     * @param tosView
     *            the message
     * @param cutLine
     *            the message is followed with newline
     */
    private void appendMessage(final String tosView, final boolean cutLine) {
        // Print on the Swing event thread
        SwingUtilities.invokeLater(new Runnable() {
            // invokeLater runs tasks in the order queued, so console lines keep the order of the
            // append calls.
            public void run() {
                String sView = tosView;

                if (cutLine) {
                    // cutLine adds the newline; without it the next queued text continues the same
                    // line.
                    sView = sView + "\n";
                }

                System.out.print(sView);
            }
        });
    }

    /**
     * @param s
     */
    private void appendUserMessage(final String s, final boolean cutLine) {
        // Plain pass-through; kept separate so message kinds could be printed differently.
        appendMessage(s, cutLine);
    }

    /**
     * @param s
     */
    private void appendRmqMessage(final String s, final boolean cutLine) {
        // Remarks print the same way as user messages.
        appendMessage(s, cutLine);
    }

    /**
     * @param s
     */
    private void appendErrorMessage(final String s, final boolean cutLine) {
        // Failure marker on its own line, then the message.
        appendMessage("  .... " + DmcUIUtilities.getNLS("BackupJDialog.failed"), true);
        appendMessage(s, cutLine);
    }

    private void appendSuccessMessage() {
        // Always a full line, closing any open RUN or end line before it.
        appendMessage("  .... " + DmcUIUtilities.getNLS("BackupJDialog.success"), true);
    }

    /**
     * @param s
     */
    private void appendWrngMessage(final String s, final boolean cutLine) {
        // Warning marker line first, then the warning text.
        appendMessage("  .... " + DmcUIUtilities.getNLS("BackupJDialog.warning"), true);
        appendMessage(s, cutLine);
    }

    private void appendFailMessage() {
        // Used by the generation listener when a step or the whole generation fails.
        appendMessage("  .... " + DmcUIUtilities.getNLS("GenerateJDialog.fail"), true);
    }
    
    /**
     * To start the Migration.
     * @param args
     */
    public static void main(String[] args) {

        // Initialization :
        // Load NLS file
        DmcUIUtilities.loadNLSFile();
        // Load application parameters from the configuration file
        try {
            // A configuration load failure is only logged; the run continues with whatever
            // parameters are already there.
            DmcUIParameters.loadConfigurationFile();
        } catch (IOException e) {
            LOGGER.error(DmcUIUtilities.getNLS("DmcMigration.cantOpenConfFile")+ e.getMessage() + DmcUIUtilities.getNLS("DMC.endBrace"));
        }

        // Set library path.
        try {
            // Adds the configured library path to the class path and prints the result; a failure
            // only prints the stack trace.
            DmcUIClassPathChanger.addFile(DmcUIParameters.getInstance().getJdicPath());
            DmcUIClassPathChanger.displayClassPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // The constructor does all the work, so the instance is not kept.
        new DmcMigration(args);
    }

}
