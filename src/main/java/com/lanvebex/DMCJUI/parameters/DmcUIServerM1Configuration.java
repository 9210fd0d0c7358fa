package com.lanvebex.DMCJUI.parameters;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Configuration of an M1 server: its url, the working folder and the prefixes of the run.
 * It is the one place that sends MQL commands to the server.
 */
public class DmcUIServerM1Configuration {

    private String _matrixRmiPath = null;
    private String _extOfEnvFile = null;
    private String _workingFolderPath = null;
    private List<String> _lPrefix = new ArrayList<String>();

    /**
     * @param path the url of the server
     */
    public void setMatrixRmiPath(String path) {
        _matrixRmiPath = path;
    }

    /**
     * @return the extension of the environment files
     */
    public String getExtOfEnvFile() {
        return _extOfEnvFile;
    }

    /**
     * @param ext the extension of the environment files
     */
    public void setExtOfEnvFile(String ext) {
        _extOfEnvFile = ext;
    }

    /**
     * @return the working folder
     */
    public String getWorkingFolderPath() {
        return _workingFolderPath;
    }

    /**
     * @param path the working folder
     */
    public void setWorkingFolderPath(String path) {
        _workingFolderPath = path;
    }

    /**
     * @return the prefixes of the customizations
     */
    public List<String> getPrefix() {
        return _lPrefix;
    }

    /**
     * @param lPrefix the prefixes of the customizations
     */
    public void setPrefix(List<String> lPrefix) {
        _lPrefix = lPrefix;
    }

    /**
     * @return true when the url of the server is set
     */
    public boolean isValid() {
        return _matrixRmiPath != null;
    }

    /**
     * @return the customizations of the prefixes on the server, each as "kind name"
     * @throws IOException when the server can't be reached or answers an error
     */
    public List<String> getListCustoOnServer() throws IOException {
        List<String> listCusto = new ArrayList<String>();
        for (String prefix : _lPrefix) {
            for (String line : executeMql("list admin " + prefix + "*").split("\n")) {
                if (!line.isEmpty()) {
                    listCusto.add(line);
                }
            }
        }
        return listCusto;
    }

    /**
     * Send an MQL command to the server
     *
     * @param command the command
     * @return the output of the command
     * @throws IOException carrying the server's text when it answers an error
     */
    public String executeMql(String command) throws IOException {
        HttpURLConnection cnx = (HttpURLConnection) new URL(_matrixRmiPath).openConnection();
        cnx.setRequestMethod("POST");
        cnx.setDoOutput(true);
        try (OutputStream out = cnx.getOutputStream()) {
            out.write(command.getBytes(StandardCharsets.UTF_8));
        }
        boolean ok = cnx.getResponseCode() == HttpURLConnection.HTTP_OK;
        try (InputStream in = ok ? cnx.getInputStream() : cnx.getErrorStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!ok) {
                throw new IOException(answer);
            }
            return answer;
        }
    }
}
