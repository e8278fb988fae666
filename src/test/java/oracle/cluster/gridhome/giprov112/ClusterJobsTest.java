/*
 * Checks the cluster options of RHPHelper112 against a clusterware state file that setUp rewrites
 * before each test, so every test starts from the same three-node cluster with databases rac, one
 * and si, their services and two listeners. Each test drives options through run from
 * HelperTestBase and compares the printed RESULT lines and the return code. Options that change
 * state, such as -startDatabases or -relocateServices, are checked by reading the state back with
 * query options like -getRunningNodes, -getDBStopNode or -getServiceInfo.
 */
package oracle.cluster.gridhome.giprov112;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class ClusterJobsTest extends HelperTestBase
{
    /**
     * Passed where an option takes an optional node or mode; the tests treat it as none given, so
     * for example -startDatabases with N picks the nodes itself.
     */
    private static final String N = "NOT_SPECIFIED";

    @Before
    public void setUp() throws Exception
    {
        // CRS_STATE must be set in the environment of the test run, since new File(null) throws
        // NullPointerException.
        File state = new File(System.getenv("CRS_STATE"));
        state.getParentFile().mkdirs();
        // Rewriting the whole file before each test undoes whatever earlier tests started, stopped
        // or moved; si starts with an empty running list, which the stop-node and is-running tests
        // rely on.
        Files.write(state.toPath(), String.join("\n", "cluster.name=clu1", "cluster.nodes=node1,node2,node3",
                "database.rac.home=/u01/db1", "database.rac.version=11.2.0.4.0", "database.rac.type=RAC",
                "database.rac.management=ADMIN", "database.rac.running=node1,node2",
                "database.one.home=/u01/db1", "database.one.version=11.2.0.3.0", "database.one.type=RACONENODE",
                "database.one.management=POLICY", "database.one.nodes=node2,node3", "database.one.running=node3",
                "database.si.home=/u01/db2", "database.si.version=12.1.0.2.0", "database.si.type=SINGLE",
                "database.si.management=ADMIN", "database.si.nodes=node2", "database.si.running=",
                "service.rac.sales.running=node1", "service.rac.hr.running=node1,node2", "service.one.batch.running=node3",
                "listener.LISTENER.home=/u01/grid", "listener.LISTENER.running=node1,node2",
                "listener.LSNR_DB1.home=/u01/db1", "listener.LSNR_DB1.running=node1,node2").getBytes());
    }

    private static void assertResult(String expected, String... args)
    {
        // run appends rc= right after the printed text, so a single value shows as one RESULT line
        // ending in a newline; options printing several values give several RESULT lines, which
        // callers embed as \nRESULT: inside expected.
        assertEquals("RESULT: " + expected + "\nrc=0", run(args));
    }

    @Test
    public void getClusterName() { assertResult("clu1", "-getClusterName"); }

    @Test
    public void getClusterNodes() { assertResult("node1,node2,node3", "-getClusterNodes"); }

    @Test
    public void getDBInfoListsDatabasesUpToTheVersion()
    {
        // Only databases whose version is not above rhphelper.version are expected: 11.2.0.4.0
        // admits one (11.2.0.3.0) and rac, 11.2.0.3.0 admits only one, and 12.1.0.10.0 also admits
        // si (12.1.0.2.0), which holds only if the fourth components compare as numbers, 10 above
        // 2, because as text 12.1.0.10.0 sorts before 12.1.0.2.0.
        System.setProperty("rhphelper.version", "11.2.0.4.0");
        assertResult("one,rac", "-getDBInfo");
        System.setProperty("rhphelper.version", "11.2.0.3.0");
        assertResult("one", "-getDBInfo");
        System.setProperty("rhphelper.version", "12.1.0.10.0");
        assertResult("one,rac,si", "-getDBInfo");
    }

    @Test
    public void getDBTypeAndUnknownDatabase()
    {
        assertResult("RACONENODE", "-getDBType", "one");
        // An unknown database prints an ERROR line and returns 1 rather than throwing out of run.
        assertEquals("ERROR: database nodb does not exist\nrc=1", run("-getDBType", "nodb"));
    }

    @Test
    public void isDBRunning() { assertResult("false", "-isDBRunning", "si"); }

    @Test
    public void getDBStopNode()
    {
        assertResult("node3", "-getDBStopNode", "one");
        // si is running nowhere, so there is no node to stop it on and the option must fail.
        assertTrue(run("-getDBStopNode", "si").endsWith("rc=1"));
    }

    @Test
    public void startDatabasesOnAllTheirNodesOrOne()
    {
        // With no node given, si (type SINGLE, nodes node2) is expected to come up on node2, and a
        // node outside the cluster, node9, makes the option fail.
        assertEquals("rc=0", run("-startDatabases", "si,rac", N));
        assertResult("node2", "-getDBStopNode", "si");
        // rac now also runs on node3, yet the list is unchanged because node3 is already listed
        // from one, so each node is expected once.
        assertResult("node3,node1,node2", "-getRunningNodes", "/u01/db1");
        assertTrue(run("-startDatabases", "si", "node9").endsWith("rc=1"));
    }

    @Test
    public void stopDatabases()
    {
        // Stopping rac on node1 alone leaves it on node2, so /u01/db1 runs on node3 (one) and
        // node2 (rac); with N for the node the later call stops rac and one everywhere.
        assertEquals("rc=0", run("-stopDatabases", "rac", "node1", "IMMEDIATE"));
        assertResult("node3,node2", "-getRunningNodes", "/u01/db1");
        assertEquals("rc=0", run("-stopDatabases", "rac,one", N, N));
        assertResult("false", "-isDBRunning", "one");
    }

    @Test
    public void moveDatabaseRestartsWhereItRanOrOnNode()
    {
        // With no target node, rac is expected back on node1,node2, where it ran before the move.
        assertEquals("rc=0", run("-moveDatabase", "rac", "/u01/db3", N, N, N, N));
        // The trailing slash in the queried home must still match the /u01/db3 given to the move.
        assertResult("node1,node2", "-getRunningNodes", "/u01/db3/");
        // Given node2, one restarts there instead of on node3, where it ran before.
        assertEquals("rc=0", run("-moveDatabase", "one", "/u01/db3", "h:1521", "node2", "ABORT", "true"));
        assertResult("node2", "-getDBStopNode", "one");
    }

    @Test
    public void startServices()
    {
        // The service is named as ora.<database>.<service>.svc; starting sales on node2 adds node2
        // to its existing node1, and getServiceInfo prints one RESULT line per service, sorted by
        // database.service.
        assertEquals("rc=0", run("-startServices", "ora.rac.sales.svc", "node2"));
        assertResult("rac.hr=node1,node2\nRESULT: rac.sales=node1,node2", "-getServiceInfo", "rac");
        assertTrue(run("-startServices", "ora.rac.none.svc", N).contains("ERROR: service rac.none does not exist"));
    }

    @Test
    public void stopServices()
    {
        // Stops every service of rac on node1: sales goes from node1 to nothing and hr from
        // node1,node2 to node2, while one.batch is untouched; with no database argument
        // getServiceInfo lists all services.
        assertEquals("rc=0", run("-stopServices", "rac", "node1", N));
        assertResult("one.batch=node3\nRESULT: rac.hr=node2\nRESULT: rac.sales=", "-getServiceInfo");
    }

    @Test
    public void relocateServicesPrefersANodeWithoutTheService()
    {
        // rac must also run on node3 so there is somewhere to move to; hr leaves node1 for node3,
        // where it did not yet run, and sales goes to node2. one runs only on node3, so nothing
        // can take one.batch off it.
        run("-startDatabases", "rac", "node3");
        assertEquals("rc=0", run("-relocateServices", "rac", "node1", N, N));
        assertResult("rac.hr=node2,node3\nRESULT: rac.sales=node2", "-getServiceInfo", "rac");
        assertTrue(run("-relocateServices", "one", "node3", N, N).contains("ERROR: No node to relocate service one.batch"));
    }

    @Test
    public void relocateService()
    {
        // After the move sales runs only on node3, so a second relocation from node1 finds no
        // service there and fails.
        assertEquals("rc=0", run("-relocateService", "rac", "sales", "node1", "node3"));
        assertResult("rac.hr=node1,node2\nRESULT: rac.sales=node3", "-getServiceInfo", "rac");
        assertTrue(run("-relocateService", "rac", "sales", "node1", "node2").endsWith("rc=1"));
    }

    @Test
    public void getAdminManagedDatabases()
    {
        // Only ADMIN-managed databases are listed, rac and si; a name list restricts the check to
        // those names, so one (POLICY) drops out.
        assertResult("rac,si", "-getAdminManagedDatabases");
        assertResult("si", "-getAdminManagedDatabases", "one,si");
    }

    /**
     * The expected list holds the RAC and RAC One Node databases and leaves out the SINGLE
     * database si.
     */
    @Test
    public void getCardinalDatabases() { assertResult("one,rac", "-getCardinalDatabases", N); }

    @Test
    public void stopListenerOfTheHome() throws Exception
    {
        // Only the listener whose home is /u01/db1, LSNR_DB1, stops on node1, while LISTENER in
        // /u01/grid keeps node1,node2; the raw state file is read, and the trailing \n makes each
        // match require the exact value rather than a prefix.
        assertEquals("rc=0", run("-stopListener", "/u01/db1", "node1"));
        String state = new String(Files.readAllBytes(new File(System.getenv("CRS_STATE")).toPath()));
        assertTrue(state, state.contains("LSNR_DB1.running=node2\n") && state.contains("LISTENER.running=node1,node2\n"));
    }

    /**
     * The expected order is one's node3 followed by rac's node1,node2, with LSNR_DB1's nodes
     * adding nothing new.
     */
    @Test
    public void getRunningNodes() { assertResult("node3,node1,node2", "-getRunningNodes", "/u01/db1"); }
}
