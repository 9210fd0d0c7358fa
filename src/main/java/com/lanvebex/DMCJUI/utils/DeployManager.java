package com.lanvebex.DMCJUI.utils;

import com.lanvebex.DMCJUI.parameters.DmcUIServerM1Configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Publication of the working folder on the server: disc file, metadata, then compilation.
 */
public class DeployManager extends AbstractManager {

    private final List<String> _envList;
    private final List<String> _listOfMetadata;
    private final List<String> _maskToComp;
    private final boolean _hasDisc;

    /**
     * @param listUnused no use in this program
     * @param envList the environments whose files give the values of the ${KEY} variables
     * @param listOfMetadata the files of the working folder to publish
     * @param maskToComp the masks of the programs to compile
     * @param hasDisc true to send the disc file first
     * @param unused no use in this program
     * @param conf the configuration of the server and the working folder
     */
    public DeployManager(List<String> listUnused, List<String> envList, List<String> listOfMetadata,
            List<String> maskToComp, boolean hasDisc, boolean unused, DmcUIServerM1Configuration conf) {
        super(conf);
        _envList = envList;
        _listOfMetadata = listOfMetadata;
        _maskToComp = maskToComp;
        _hasDisc = hasDisc;
    }

    /**
     * Send the disc file's commands, each metadata as modify when the server has it, else add, then
     * compile the masks
     */
    public void startDeployment() {
        DmcUIAdminEnvFileTree adminTree = new DmcUIFileTree(_conf).getAdminEnvFileTree();
        notifyObs(OBS_STATUS, DmcUIUtilities.getNLS("DeployManager.status"));
        if (_hasDisc) {
            try {
                for (String command : Files.readAllLines(Paths.get(adminTree.getDiscFilePath()))) {
                    if (!command.isBlank()) {
                        runMql("  " + command, command);
                    }
                }
            } catch (IOException e) {
                notifyError(e.getMessage());
            }
        }
        Properties env = new Properties();
        for (String envName : _envList) {
            File envFile = new File(adminTree.getEnvironmentsFolderPath(), envName + adminTree.getExtOfEnvFile());
            try (InputStream in = Files.newInputStream(envFile.toPath())) {
                env.load(in);
            } catch (IOException e) {
                notifyError(e.getMessage());
            }
        }
        for (String metadata : _listOfMetadata) {
            FileDoubleName fDN = new FileDoubleName(metadata);
            String name = fDN.getKind() + " " + fDN.getName();
            try {
                String definition = replaceVariables(Files.readString(Paths.get(_conf.getWorkingFolderPath(), metadata)), env);
                String onServer = _conf.executeMql("list admin " + fDN.getName());
                String verb = Arrays.asList(onServer.split("\n")).contains(name) ? "modify" : "add";
                runMql("  " + verb + " " + name, verb + " " + name + " " + definition);
            } catch (IOException e) {
                notifyObs(OBS_RUN, "  " + name);
                notifyError(e.getMessage());
            }
        }
        for (String mask : _maskToComp) {
            String answer = runMql("  compile program " + mask, "compile program " + mask);
            if (answer != null) {
                notifyObs(OBS_RMQ, "    " + answer);
            }
        }
        notifyFinished();
    }

    /**
     * @param text a text
     * @param env the values of the variables
     * @return the text with each ${KEY} of env replaced by its value
     */
    private static String replaceVariables(String text, Properties env) {
        for (String key : env.stringPropertyNames()) {
            text = text.replace("${" + key + "}", env.getProperty(key));
        }
        return text;
    }

    /**
     * Run a command on the server as an item
     *
     * @return the output, null when the server answers an error
     */
    private String runMql(String message, String command) {
        notifyObs(OBS_RUN, message);
        try {
            String output = _conf.executeMql(command);
            notifyObs(OBS_SUCCESS_STATUS, message);
            return output;
        } catch (IOException e) {
            notifyError(e.getMessage());
            return null;
        }
    }
}
