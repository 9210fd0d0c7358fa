package com.lanvebex.DMCJUI.parameters;

import com.lanvebex.DMCJUI.utils.DmcUIFileTree;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Parameters of the application: the configuration file and the M1 server configurations.
 */
public class DmcUIParameters {

    /**
     * The configuration file, read from the current folder
     */
    public static final String CONFIGURATION_FILE = "DmcUI.properties";

    private static final DmcUIParameters INSTANCE = new DmcUIParameters();

    private boolean _formerTyping = false;
    private String _jdicPath = null;
    private final List<DmcUIServerM1Configuration> _listOfM1Configuration = new ArrayList<DmcUIServerM1Configuration>();

    private DmcUIParameters() {
        _listOfM1Configuration.add(new DmcUIServerM1Configuration());
    }

    /**
     * @return the parameters of the application
     */
    public static DmcUIParameters getInstance() {
        return INSTANCE;
    }

    /**
     * Read the configuration file of the current folder
     *
     * @throws IOException when the file can't be read
     */
    public static void loadConfigurationFile() throws IOException {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(CONFIGURATION_FILE)) {
            props.load(in);
        }
        INSTANCE._formerTyping = Boolean.parseBoolean(props.getProperty("formerTyping"));
        INSTANCE._jdicPath = props.getProperty("jdicPath");
        INSTANCE._listOfM1Configuration.get(0).setExtOfEnvFile(props.getProperty("extOfEnvFile"));
    }

    /**
     * @return the M1 server configurations, the first one being the run's
     */
    public List<DmcUIServerM1Configuration> getListOfM1Configuration() {
        return _listOfM1Configuration;
    }

    /**
     * @return true when the configuration allows the former typing
     */
    public boolean isFormerTyping() {
        return _formerTyping;
    }

    /**
     * @return the path of the jdic library
     */
    public String getJdicPath() {
        return _jdicPath;
    }

    /**
     * @param path the working folder of the run
     */
    public void setWorkingFolderPath(String path) {
        _listOfM1Configuration.get(0).setWorkingFolderPath(path);
    }

    /**
     * @param lPrefix the prefixes of the customizations
     */
    public void setPrefix(List<String> lPrefix) {
        _listOfM1Configuration.get(0).setPrefix(lPrefix);
    }

    /**
     * @return the tree of the working folder
     */
    public DmcUIFileTree getFileTree() {
        return new DmcUIFileTree(_listOfM1Configuration.get(0));
    }

    /**
     * @return true when the working folder holds the environments folder
     */
    public boolean isWorkingPathCorrectlySet() {
        return new File(getFileTree().getAdminEnvFileTree().getEnvironmentsFolderPath()).isDirectory();
    }
}
