/*
 * Starts the M1 server program once for the whole class on a free local port, loaded from
 * stubs/sample.mql, then calls DmcMigration.main with command-line arguments and checks what it
 * prints and the files it leaves in a per-test temporary working folder. Every test talks to the
 * same server process, so objects that one test adds or modifies stay there for the tests that run
 * after it. The run helper redirects System.out around main and waits for the Swing event thread,
 * so output that main queues there is also captured.
 */
package com.lanvebex.DMCJMig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.DMCJUI.parameters.DmcUIServerM1Configuration;
import com.lanvebex.DMCJUI.utils.DeployManager;
import com.lanvebex.DMCJUI.utils.DmcUIDictionaryLoader;
import com.lanvebex.DMCJUI.utils.FileDoubleName;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of DmcMigration, run as main runs them, against the M1 server stand-in.
 */
public class DmcMigrationTest {

    /**
     * Shared by every test: the server process is started in startServer and destroyed in
     * stopServer.
     */
    private static Process _server;
    private static String _url;

    /**
     * JUnit creates a new empty folder before each test and deletes it afterwards, so working
     * folders never carry files from one test into the next.
     */
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding port 0 lets the OS pick a free port; the socket is closed before the server
        // starts so that the server can take the port.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The paths are relative, so the tests must run from the project root; inheritIO sends the
        // server's console output to the test's console.
        _server = new ProcessBuilder("java", "stubs/M1Server.java", "" + port, "stubs/sample.mql").inheritIO().start();
        _url = "http://localhost:" + port + "/";
        // Polls until the server accepts a connection: 101 tries, 200 ms apart, so about 20
        // seconds, after which the last connection error is rethrown.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        _server.destroy();
    }

    private static String run(String... args) throws Exception {
        // The loader is a singleton that lives across the runs of main in this JVM, so observers
        // left over from earlier runs are removed first.
        DmcUIDictionaryLoader.getInstance().deleteObservers();
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer right away.
        System.setOut(new PrintStream(buffer, true));
        try {
            DmcMigration.main(args);
            // An empty task passed through invokeAndWait returns only after every event queued
            // before it on the Swing event thread has run, so output printed from there is in the
            // buffer before System.out is restored.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        } finally {
            // Restored in finally, so a main that throws doesn't leave System.out redirected for
            // the tests that follow.
            System.setOut(out);
        }
        return buffer.toString();
    }

    private File workingFolder() throws IOException {
        File ws = _tmp.getRoot();
        // admin/environments is what makes a folder count as a working folder; the plain folder in
        // argumentErrorsAbort lacks it and is rejected.
        new File(ws, "admin/environments").mkdirs();
        return ws;
    }

    private static void write(File folder, String name, String text) throws IOException {
        File f = new File(folder, name);
        // Creates any missing parent folders, so names such as "backup/20250101-000000/ACME_Part"
        // can be written in one call.
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
    }

    @Test
    public void helpPrintsUsage() throws Exception {
        String out = run("-h");
        assertTrue(out.contains("Batch migration starts at"));
        assertTrue(out.contains("Usage: java -jar DmcMigration.jar [-ws <Path>]"));
        assertFalse(out.contains("aborted"));
    }

    @Test
    public void argumentErrorsAbort() throws Exception {
        // Each call triggers a single abort; the messages show the checks: unknown option, missing
        // server url, missing -prefix, and a missing or unprepared working folder for -migr and
        // -backup.
        assertTrue(run("-server", _url, "-bad").contains("aborted: Invalid parameter : -bad"));
        assertTrue(run("-prefix", "ACME", "-struct").contains("aborted: The server url is missing"));
        assertTrue(run("-server", _url, "-struct").contains("aborted: -prefix is mandatory"));
        assertTrue(run("-server", _url, "-prefix", "ACME", "-migr").contains("aborted: The working folder is missing"));
        assertTrue(run("-server", _url, "-prefix", "ACME", "-backup").contains("aborted: The working folder is missing"));
        String notWs = _tmp.newFolder("plain").getPath();
        assertTrue(run("-ws", notWs, "-server", _url, "-prefix", "ACME", "-migr").contains("aborted: The working folder is not correctly set"));
    }

    @Test
    public void structWritesTheStructureMqlOfThePrefixes() throws Exception {
        // Only objects whose names start with a given prefix are written; several prefixes may
        // follow -prefix, as the last call shows.
        String out = run("-server", _url, "-prefix", "ACME", "-struct");
        String line = "add type ACME_Part description \"A part\" attribute ACME_Weight;";
        assertTrue(out.contains("  Structure starts\n    add attribute ACME_Weight"));
        assertTrue(out.contains("    " + line + "\n"));
        assertFalse(out.contains("OTHER_Doc"));
        assertTrue(out.contains("Generation ends  .... success"));
        // structure.mql is written to the current directory, not to the temporary folder.
        assertTrue(Files.readAllLines(new File("structure.mql").toPath()).contains(line));
        assertTrue(run("-server", _url, "-prefix", "ACME", "OTHER", "-struct").contains("add type OTHER_Doc"));
    }

    @Test
    public void migrRenamesBacksUpAndPublishes() throws Exception {
        File ws = workingFolder();
        write(ws, "admin/environments/Prod.env", "HOST=prod-host\n");
        write(ws, "admin/disc.mql", "add attribute ACME_Disc type string\n");
        // No extension: migration must find the kind of ACME_Check on the server and rename the
        // file to ACME_Check.program.
        write(ws, "ACME_Check", "code \"run on ${HOST}\"");
        write(ws, "ACME_Length.attribute", "type real default ${HOST}");
        String out = run("-ws", ws.getPath(), "-server", _url, "-prefix", "ACME", "-migr", "-maskToComp", "ACME*");

        assertTrue(out.contains("  ACME_Check -> ACME_Check.program  .... success"));
        assertTrue(new File(ws, "ACME_Check.program").isFile());
        File[] backups = new File(ws, "backup").listFiles();
        assertEquals(1, backups.length);
        // The backup keeps the definition the server had before publishing, with ${SERVER}
        // unreplaced, so the backup is taken before the modify.
        assertEquals("code \"check ${SERVER}\"", Files.readString(new File(backups[0], "ACME_Check.program").toPath()));
        assertTrue(new File(backups[0], "ACME_Part.type").isFile());
        assertTrue(out.contains("  add attribute ACME_Disc type string  .... success"));
        assertTrue(out.contains("  modify program ACME_Check  .... success"));
        assertTrue(out.contains("  add attribute ACME_Length  .... success"));
        assertTrue(out.contains("  compile program ACME*  .... success\n    1 program(s) compiled"));
        DmcUIServerM1Configuration conf = new DmcUIServerM1Configuration();
        conf.setMatrixRmiPath(_url);
        // ${HOST} in the published definitions was replaced by the value from
        // admin/environments/Prod.env.
        assertEquals("code \"run on prod-host\"", conf.executeMql("print program ACME_Check"));
        assertEquals("type real default prod-host", conf.executeMql("print attribute ACME_Length"));
    }

    @Test
    public void migrStopsBeforeBackupOnAnUnknownFormerFile() throws Exception {
        File ws = workingFolder();
        write(ws, "ACME_Unknown", "x");
        // ACME_Unknown matches no server object, so migration stops: the file keeps its name and
        // no backup folder is created.
        run("-ws", ws.getPath(), "-server", _url, "-prefix", "ACME", "-migr");
        assertTrue(new File(ws, "ACME_Unknown").isFile());
        assertFalse(new File(ws, "backup").exists());
    }

    @Test
    public void backupMigratesTheBackupFolders() throws Exception {
        File ws = workingFolder();
        // Two dated backup folders: files without an extension get the kind found on the server,
        // ACME_Gone has no server object and keeps its name, and a name that already has its kind
        // is left as it is.
        write(ws, "backup/20250101-000000/ACME_Part", "a");
        write(ws, "backup/20250101-000000/ACME_Weight.attribute", "b");
        write(ws, "backup/20250101-000000/ACME_Gone", "c");
        write(ws, "backup/20250201-000000/ACME_Weight", "d");
        String out = run("-ws", ws.getPath(), "-server", _url, "-prefix", "ACME", "-backup");
        assertTrue(out.contains("  ACME_Part -> ACME_Part.type  .... success"));
        String[] names = new File(ws, "backup/20250101-000000").list();
        Arrays.sort(names);
        assertEquals(Arrays.asList("ACME_Gone", "ACME_Part.type", "ACME_Weight.attribute"), Arrays.asList(names));
        assertTrue(new File(ws, "backup/20250201-000000/ACME_Weight.attribute").isFile());
    }

    @Test
    public void serverErrorFailsTheStepAndPublicationGoesOn() throws Exception {
        File ws = workingFolder();
        write(ws, "admin/disc.mql", "bogus command\n");
        write(ws, "ACME_Late.type", "description \"late\"");
        DmcUIServerM1Configuration conf = new DmcUIServerM1Configuration();
        conf.setMatrixRmiPath(_url);
        conf.setWorkingFolderPath(ws.getPath());
        // DeployManager is called directly here; the list in the third position holds the file to
        // publish.
        DeployManager manager = new DeployManager(new ArrayList<String>(), new ArrayList<String>(),
                Arrays.asList("ACME_Late.type"), new ArrayList<String>(), true, true, conf);
        manager.startDeployment();
        // The server answers the bogus line with 400, and its text becomes the last error;
        // ACME_Late is still published afterwards.
        assertEquals("Unknown command: bogus command", manager.getLastError());
        assertFalse(manager.isSucceeded());
        assertEquals("description \"late\"", conf.executeMql("print type ACME_Late"));
    }

    @Test
    public void fileDoubleNameReadsBothForms() {
        FileDoubleName server = new FileDoubleName("type ACME_Part");
        FileDoubleName file = new FileDoubleName("ACME_Part.type");
        // Both forms give the same object; toString gives the file form "name.kind", and a name
        // with no dot has a null kind.
        assertEquals("ACME_Part.type", server.toString());
        assertEquals("type", file.getKind());
        assertEquals("ACME_Part", file.getName());
        assertNull(new FileDoubleName("ACME_Part").getKind());
    }
}
