/*
 * Base for the RHPHelper112 option tests: each test gets a fresh temporary folder, runs options
 * through run with System.out captured, and uses write and read to set up and check files.
 */
package oracle.cluster.gridhome.giprov112;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs an option as main does and returns what it printed followed by "rc=" and its value. */
public abstract class HelperTestBase
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A null method name from parseArguments means the arguments were rejected, so rc is 1 without
     * calling processCommandLine; the finally block restores System.out even when the helper
     * throws.
     */
    static String run(String... args)
    {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try
        {
            RHPHelper112 helper = new RHPHelper112();
            String methodName = helper.parseArguments(args);
            int rc = methodName == null ? 1 : helper.processCommandLine(RHPHelper112.class.getName(), methodName, args);
            return out + "rc=" + rc;
        }
        finally
        {
            System.setOut(stdout);
        }
    }

    File write(String path, String... lines) throws IOException
    {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        // Each line, the last included, ends with a newline, and missing parent folders are
        // created first.
        Files.write(f.toPath(), String.join("\n", lines).concat("\n").getBytes());
        return f;
    }

    static String read(File f) throws IOException
    {
        return new String(Files.readAllBytes(f.toPath()));
    }
}
