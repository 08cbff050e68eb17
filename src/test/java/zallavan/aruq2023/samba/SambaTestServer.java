package zallavan.aruq2023.samba;

import java.io.File;
import java.io.FileWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Debian's samba (smbd) run on loopback for the tests: a private configuration, one Samba user
 * (root) with a password and the shares named in SHARES, each a temporary folder.
 */
public class SambaTestServer {
    public static final String HOST = "aruq-smb.test";
    public static final String USER = "root";
    public static final String PASSWORD = "aruqtest";
    public static final String[] SHARES = {"tempo", "Posi", "Pict", "Emr"};

    private Process m_smbd;
    public File m_root;

    public void start() throws Exception {
        m_root = Files.createTempDirectory("smbtest").toFile();
        StringBuilder conf = new StringBuilder();
        conf.append("[global]\n")
            .append("interfaces = lo\nbind interfaces only = yes\nsmb ports = 445\ndisable netbios = yes\n")
            .append("server role = standalone server\npassdb backend = tdbsam\nmap to guest = never\n")
            .append("load printers = no\nprinting = bsd\nprintcap name = /dev/null\ndisable spoolss = yes\n");
        // Each path setting gets its own folder under m_root, named after the setting with spaces
        // replaced by underscores, so smbd keeps no state outside the temporary folder.
        for (String d : new String[]{"private dir", "lock directory", "state directory", "cache directory", "pid directory", "ncalrpc dir"}) {
            File f = new File(m_root, d.replace(' ', '_'));
            f.mkdirs();
            conf.append(d).append(" = ").append(f.getPath()).append('\n');
        }
        conf.append("log file = ").append(new File(m_root, "smbd.log").getPath()).append('\n');
        for (String s : SHARES) {
            File dir = new File(m_root, "share_" + s);
            dir.mkdirs();
            // valid users limits each share to USER.
            conf.append('[').append(s).append("]\npath = ").append(dir.getPath())
                .append("\nread only = no\nvalid users = ").append(USER).append('\n');
        }
        File confFile = new File(m_root, "smb.conf");
        try (FileWriter w = new FileWriter(confFile)) { w.write(conf.toString()); }

        // -s makes smbpasswd read the password from standard input twice, as entry and
        // confirmation, which is why it is written twice and the stream is then closed.
        Process pw = new ProcessBuilder("smbpasswd", "-c", confFile.getPath(), "-s", "-a", USER).redirectErrorStream(true).start();
        pw.getOutputStream().write((PASSWORD + "\n" + PASSWORD + "\n").getBytes());
        pw.getOutputStream().close();
        // Gives up after 30 s or on a non-zero exit, with the tool's merged output in the message.
        if (!pw.waitFor(30, TimeUnit.SECONDS) || pw.exitValue() != 0) {
            throw new IllegalStateException("smbpasswd failed: " + new String(pw.getInputStream().readAllBytes()));
        }
        m_smbd = new ProcessBuilder("smbd", "--foreground", "--configfile=" + confFile.getPath())
                .redirectErrorStream(true).redirectOutput(new File(m_root, "smbd.out")).start();
        // Polls up to 100 times, 100 ms apart, for about 10 s in all, and returns at the first
        // successful connection.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", 445)) { return; } catch (Exception e) { Thread.sleep(100); }
        }
        throw new IllegalStateException("smbd did not start");
    }

    public File share(String name) {
        // Must use the same share_ prefix as start.
        return new File(m_root, "share_" + name);
    }

    public void stop() throws Exception {
        if (m_smbd != null) {
            // waitFor is bounded at 10 s so that stop returns even if smbd lingers.
            m_smbd.destroy();
            m_smbd.waitFor(10, TimeUnit.SECONDS);
        }
    }
}
