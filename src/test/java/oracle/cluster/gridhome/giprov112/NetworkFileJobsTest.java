/*
 * Checks the options that merge listener.ora, tnsnames.ora and sqlnet.ora from one home's
 * network/admin folder into another's. setUp makes src and dst homes in the temporary folder and a
 * state file whose only listener resource is LSNR_A, so a merge can tell cluster listeners from
 * others. Each test writes the source and target files, runs the merge and inspects the target
 * text.
 */
package oracle.cluster.gridhome.giprov112;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

public class NetworkFileJobsTest extends HelperTestBase
{
    private String src;
    private String dst;

    @Before
    public void setUp() throws Exception
    {
        // newFolder returns the admin folder; two levels up is the home itself.
        src = tmp.newFolder("src", "network", "admin").getParentFile().getParent();
        dst = tmp.newFolder("dst", "network", "admin").getParentFile().getParent();
        File state = new File(System.getenv("CRS_STATE"));
        state.getParentFile().mkdirs();
        // LSNR_A is the only listener the cluster knows; LSNR_B and LISTENER are unknown to it.
        Files.write(state.toPath(), "cluster.nodes=node1\nlistener.LSNR_A.home=/h\n".getBytes());
    }

    @Test
    public void mergeListenerOraAddsKnownListenersAndMissingParameters() throws Exception
    {
        write("src/network/admin/listener.ora", "LSNR_A = (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = h)(PORT = 1522)))",
                "LSNR_B = (ADDRESS = (PROTOCOL = IPC)(KEY = K))", "TRACE_LEVEL_LSNR_A = USER", "INBOUND_CONNECT_TIMEOUT_LISTENER = 10");
        write("dst/network/admin/listener.ora", "LISTENER = (ADDRESS = (PROTOCOL = TCP)(HOST = h)(PORT = 1521))",
                "# kept", "INBOUND_CONNECT_TIMEOUT_LISTENER = 60");
        // Expected: LSNR_A and its TRACE_LEVEL_LSNR_A parameter are added because LSNR_A is known,
        // LSNR_B is not, and the target's INBOUND_CONNECT_TIMEOUT_LISTENER keeps 60 over the
        // source's 10, with its preceding comment. A second merge must leave the text unchanged,
        // so nothing is added twice.
        assertEquals("rc=0", run("-mergeListenerOra", src, dst));
        String text = read(new File(dst + "/network/admin/listener.ora"));
        assertTrue(text, text.contains("LSNR_A =") && text.contains("(PORT = 1522)") && text.contains("TRACE_LEVEL_LSNR_A = USER"));
        assertTrue(text, text.contains("# kept\nINBOUND_CONNECT_TIMEOUT_LISTENER = 60") && !text.contains("LSNR_B"));
        assertEquals("rc=0", run("-mergeListenerOra", src, dst));
        assertEquals(text, read(new File(dst + "/network/admin/listener.ora")));
    }

    @Test
    public void mergeListenerOraCopiesSourceToMissingTargetAndSkipsMissingSource() throws Exception
    {
        File lsnr = write("src/network/admin/listener.ora", "LSNR_B = (ADDRESS = (PROTOCOL = IPC)(KEY = K))");
        // This call has no source listener.ora and must succeed without touching the other home;
        // the next call copies the whole file to the missing target, LSNR_B included although the
        // cluster does not know it, with the name on its own line and the value indented two
        // spaces.
        assertEquals("rc=0", run("-mergeListenerOra", dst, src));
        assertEquals("rc=0", run("-mergeListenerOra", src, dst));
        assertTrue(read(new File(dst + "/network/admin/listener.ora")).contains("LSNR_B =\n  (ADDRESS = (PROTOCOL = IPC)(KEY = K))"));
        assertTrue(read(lsnr).startsWith("LSNR_B"));
    }

    @Test
    public void mergeTNSNamesAddsMissingAliasesWithEndpoints() throws Exception
    {
        write("src/network/admin/tnsnames.ora", "ORCL = (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = s)(PORT = 1521)))",
                "SALES = (DESCRIPTION = (ADDRESS_LIST = (ADDRESS = (PROTOCOL = TCP)(HOST = a)(PORT = 1))"
                        + "(ADDRESS = (PROTOCOL = TCP)(HOST = b)(PORT = 2)))(CONNECT_DATA = (SERVICE_NAME = sales)))");
        write("src/network/admin/tnsnames_2.ora", "HR = (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = x)(PORT = 3)))");
        write("dst/network/admin/tnsnames.ora", "ORCL = (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = d)(PORT = 1521)))");
        // ORCL already exists in the target, so its HOST d stays; SALES is added with both
        // addresses of its list, and tnsnames_2.ora, absent from the target, is expected there
        // afterwards.
        assertEquals("rc=0", run("-mergeTNSNames", src, dst));
        String text = read(new File(dst + "/network/admin/tnsnames.ora"));
        assertTrue(text, text.contains("(HOST = d)") && !text.contains("(HOST = s)"));
        assertTrue(text, text.contains("(ADDRESS = (PROTOCOL = TCP)(HOST = a)(PORT = 1))") && text.contains("(HOST = b)"));
        assertTrue(read(new File(dst + "/network/admin/tnsnames_2.ora")).contains("HR ="));
    }

    @Test
    public void mergeSqlNetOraAddsMissingParametersOnly() throws Exception
    {
        write("src/network/admin/sqlnet.ora", "NAMES.DIRECTORY_PATH= (TNSNAMES, EZCONNECT)", "SQLNET.EXPIRE_TIME = 10");
        write("dst/network/admin/sqlnet.ora", "SQLNET.EXPIRE_TIME = 5");
        // NAMES.DIRECTORY_PATH is added and rewritten with spaces around the equals sign, while
        // the target's SQLNET.EXPIRE_TIME of 5 stays and the source's 10 is not added.
        assertEquals("rc=0", run("-mergeSqlNetOra", src, dst));
        String text = new String(Files.readAllBytes(Paths.get(dst, "network/admin/sqlnet.ora")));
        assertTrue(text, text.contains("NAMES.DIRECTORY_PATH = (TNSNAMES, EZCONNECT)") && text.contains("SQLNET.EXPIRE_TIME = 5"));
        assertFalse(text, text.contains("= 10"));
    }
}
