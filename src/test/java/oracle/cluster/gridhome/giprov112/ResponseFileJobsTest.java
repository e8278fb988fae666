/*
 * Checks response-file handling through the -verify and -discover options and through
 * GIResponseFileHandler112 directly, plus option parsing. A home is faked as a folder holding
 * inventory/Scripts/cvu, which verification expects. Response files are written with short names
 * such as CLUSTER_NODES; the handler writes them out under the oracle.install names and, when its
 * flag is true, reads those names back.
 */
package oracle.cluster.gridhome.giprov112;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class ResponseFileJobsTest extends HelperTestBase
{
    private String home() throws Exception
    {
        // newFolder fails if the folder already exists, so each test calls home at most once.
        tmp.newFolder("home", "inventory", "Scripts", "cvu");
        return tmp.getRoot() + "/home";
    }

    @Test
    public void verifyReportsCriticalAsErrorOtherAsWarningAndIgnoresWarnings() throws Exception
    {
        String home = home();
        // A host under the reserved .invalid domain never resolves and the ORACLE_BASE folder does
        // not exist; with that node the output must hold an ERROR, while with only localhost the
        // base problem is just a WARNING, and -ignorewarn turns that into rc=0.
        String rsp = write("a.rsp", "CLUSTER_NODES=localhost:localhost-vip,nosuchnode.invalid:v2",
                "ORACLE_BASE=" + tmp.getRoot() + "/nobase").getPath();
        String out = run("-verify", home, rsp, "null");
        assertTrue(out, out.contains("ERROR: ") && out.contains("nosuchnode.invalid") && out.contains("nobase"));
        rsp = write("b.rsp", "CLUSTER_NODES=localhost:localhost-vip", "ORACLE_BASE=" + tmp.getRoot() + "/nobase").getPath();
        out = run("-verify", home, rsp, "null");
        assertTrue(out, out.contains("WARNING: ") && !out.contains("ERROR"));
        assertEquals("rc=0", run("-verify", home, rsp, "-ignorewarn"));
    }

    @Test
    public void verifyErrorsOnMissingFrameworkOrResponseFile() throws Exception
    {
        String rsp = write("a.rsp", "CLUSTER_NODES=localhost:v1").getPath();
        // The temporary root has no inventory/Scripts/cvu, so the framework check fails; on the
        // next line a missing response file is reported instead.
        assertTrue(run("-verify", tmp.getRoot().getPath(), rsp, "null").contains("ERROR: Verification framework home"));
        assertTrue(run("-verify", home(), rsp + ".none", "null").contains("ERROR: Cannot read response file"));
    }

    @Test
    public void discoverAddsInterfacesAndTagAndReadsBack() throws Exception
    {
        String home = home();
        File rsp = write("a.rsp", "# mine", "CLUSTER_NODES=localhost:localhost-vip", "oracle.install.option=CRS_CONFIG");
        // discover takes the cvu folder itself and rewrites the file in place: the leading comment
        // stays, CLUSTER_NODES becomes oracle.install.crs.config.clusterNodes on the same line,
        // found interfaces are marked #DISCOVERED and an empty scanName is marked #MANDATORY.
        assertEquals("rc=0", run("-discover", home + "/inventory/Scripts/cvu", rsp.getPath()));
        String text = read(rsp);
        assertTrue(text, text.startsWith("# mine\noracle.install.crs.config.clusterNodes=localhost:localhost-vip\noracle.install.option=CRS_CONFIG\n"));
        assertTrue(text, text.contains("#DISCOVERED oracle.install.crs.config.networkInterfaceList=")
                && text.contains("#MANDATORY\noracle.install.crs.config.gpnp.scanName=\n"));
        assertEquals("rc=0", run("-verify", home, rsp.getPath(), "-ignorewarn"));
    }

    @Test
    public void responseFileMapsNamesAndReadsBack() throws Exception
    {
        File rsp = write("a.rsp", "CLUSTER_NODES=n1:n1-vip,n2:n2-vip", "AUTO_UPDATE_OPTION=SKIP", "SCAN_NAME=");
        // With false the short names are read: each CLUSTER_NODES entry name:vip yields its name,
        // an empty SCAN_NAME gives an empty string and an absent ORACLE_HOME gives null.
        GIResponseFileHandler112 h = new GIResponseFileHandler112(rsp.getPath(), false);
        assertEquals(Arrays.asList("n1", "n2"), h.getNodeList());
        assertEquals("n1,n2", h.getNodeListString());
        assertEquals("", h.getSCANName());
        assertNull(h.getOracleHome());
        h.addMandatoryTag();
        h.generateResponseFile(rsp.getPath());
        assertTrue(read(rsp).contains("oracle.installer.autoupdates.option=SKIP"));
        // Reading back with true finds the written long names, while the same flag on a file with
        // only short names finds no nodes.
        assertEquals("n1,n2", new GIResponseFileHandler112(rsp.getPath(), true).getNodeListString());
        assertTrue(new GIResponseFileHandler112(write("b.rsp", "CLUSTER_NODES=n1:v").getPath(), true).getNodeList().isEmpty());
    }

    @Test
    public void responseFileOverridesTemplate() throws Exception
    {
        String tmpl = write("t.rsp", "ORACLE_HOME=/t/home", "ORACLE_BASE=/t/base").getPath();
        // Values come from the template unless the response file sets them: ORACLE_HOME from the
        // template, ORACLE_BASE from the response file.
        GIResponseFileHandler112 h = new GIResponseFileHandler112(write("a.rsp", "ORACLE_BASE=/r/base").getPath(), tmpl);
        assertEquals("/t/home", h.getOracleHome());
        assertEquals("/r/base", h.getOracleBase());
    }

    @Test
    public void optionsMatchIgnoringCaseAndNeedTheirArguments()
    {
        RHPHelper112 helper = new RHPHelper112();
        // Options match ignoring case and map to the method name as written; -relocateService
        // needs four arguments and prints Usage with three, and an unknown option returns 1.
        assertEquals("mergeListenerOra", helper.parseArguments(new String[] {"-mergelistenerora", "a", "b"}));
        assertEquals("relocateService", helper.parseArguments(new String[] {"-relocateService", "d", "s", "n1", "n2"}));
        assertTrue(run("-relocateService", "d", "s", "n1").contains("Usage:"));
        assertTrue(run("-nosuch").endsWith("rc=1"));
        assertFalse(run("-GETclustername").contains("Usage:"));
    }
}
