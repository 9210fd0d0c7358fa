package com.lanvebex.DMCJUI.utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Changes the class path of the program: the added files are loaded by a class loader set as the
 * context class loader.
 */
public class DmcUIClassPathChanger {

    /**
     * @param path the file to add to the class path, none when null
     * @throws IOException when the path gives no URL
     */
    public static void addFile(String path) throws IOException {
        if (path != null) {
            URL[] urls = new URL[] {new File(path).toURI().toURL()};
            Thread thread = Thread.currentThread();
            thread.setContextClassLoader(new URLClassLoader(urls, thread.getContextClassLoader()));
        }
    }

    /**
     * Print the class path once files have been added to it
     */
    public static void displayClassPath() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader instanceof URLClassLoader) {
            StringBuilder classPath = new StringBuilder(System.getProperty("java.class.path"));
            for (; loader instanceof URLClassLoader; loader = loader.getParent()) {
                for (URL url : ((URLClassLoader) loader).getURLs()) {
                    classPath.append(File.pathSeparator).append(url.getPath());
                }
            }
            System.out.println(DmcUIUtilities.getNLS("DmcUIClassPathChanger.classPath") + classPath);
        }
    }
}
