/*
 * Checks the file-handling options of RHPHelper112 (copying, transfer, shared-path and space
 * checks, inventory lookup and oratab updates) on a fake cluster whose node file systems are
 * folders named node1 to node3 beside the CRS_STATE file. setUp rebuilds these folders before each
 * test, making node2 a symbolic link to node1 so those two nodes share storage, and writes a small
 * source tree into the temporary folder. Results are checked by listing what landed under the node
 * folders, where a node path /p appears as crs/<node>/p.
 */
package oracle.cluster.gridhome.giprov112;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import oracle.cluster.gridhome.giprov.RHPHelper;

import org.junit.Before;
import org.junit.Test;

public class FileJobsTest extends HelperTestBase
{
    /**
     * Folder holding the state file and the per-node folders.
     */
    private File crs;

    @Before
    public void setUp() throws Exception
    {
        crs = new File(System.getenv("CRS_STATE")).getParentFile();
        // Clears node folders left by an earlier test. Files.exists with NOFOLLOW_LINKS also sees
        // a node2 link whose target is gone, and Files.walk does not follow links, so deleting
        // node2 removes the link itself and not node1's files; reverse order deletes children
        // before their folders.
        for (String node : new String[] {"node2", "node1", "node3"})
            if (Files.exists(new File(crs, node).toPath(), LinkOption.NOFOLLOW_LINKS))
                try (Stream<Path> s = Files.walk(new File(crs, node).toPath()))
                {
                    s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
        crs.mkdirs();
        Files.write(new File(crs, "crs.properties").toPath(), "cluster.nodes=node1,node2,node3\n".getBytes());
        new File(crs, "node1").mkdir();
        // createSymbolicLink fails if node2 already exists, which is why the folders are cleared
        // first.
        Files.createSymbolicLink(new File(crs, "node2").toPath(), new File(crs, "node1").toPath());
        // The tree holds a.txt, sub/b.txt, sub/b.log and skip/c.txt; the copy tests exclude skip
        // and b.log.
        write("tree/a.txt", "a");
        write("tree/sub/b.txt", "b");
        write("tree/sub/b.log", "log");
        write("tree/skip/c.txt", "c");
    }

    private static String[] sorted(File dir)
    {
        // File.list gives no set order, so names are sorted before arrays are compared.
        String[] names = dir.list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void getOracleUser() throws Exception
    {
        write("home/bin/oracle", "");
        // The files are created by the user running the test, so the expected owner is the owner
        // of the temporary folder.
        String owner = Files.getOwner(tmp.getRoot().toPath()).getName();
        assertEquals("RESULT: " + owner + "\nrc=0", run("-getOracleUser", tmp.getRoot() + "/home"));
        assertTrue(run("-getOracleUser", tmp.getRoot() + "/none").endsWith("rc=1"));
    }

    @Test
    public void copydbsFiltersByDatabaseName() throws Exception
    {
        write("src/dbs/spfileORCL.ora", "");
        write("src/dbs/orapworcl", "");
        write("src/dbs/initother.ora", "");
        // Filtering by orcl keeps spfileORCL.ora and orapworcl but not initother.ora, so the name
        // match ignores case; without a name all three files are copied.
        assertEquals("rc=0", run("-copydbs", tmp.getRoot() + "/src", tmp.getRoot() + "/dst", "orcl"));
        assertArrayEquals(new String[] {"orapworcl", "spfileORCL.ora"}, sorted(new File(tmp.getRoot(), "dst/dbs")));
        assertEquals("rc=0", run("-copydbs", tmp.getRoot() + "/src", tmp.getRoot() + "/dst"));
        assertEquals(3, new File(tmp.getRoot(), "dst/dbs").list().length);
    }

    @Test
    public void transferExcludesNames()
    {
        // Arguments are a home, the target nodes, the source tree, the destinations and the names
        // to exclude; the test checks /opt/y on node3 and /opt/x on node1, where skip and b.log
        // are dropped, leaving a.txt, sub and sub/b.txt.
        assertEquals("rc=0", run("-transfer", "/h", "node1,node3", tmp.getRoot() + "/tree", "/opt/x,/opt/y", "skip,b.log"));
        assertArrayEquals(new String[] {"a.txt", "sub"}, sorted(new File(crs, "node3/opt/y")));
        assertArrayEquals(new String[] {"b.txt"}, sorted(new File(crs, "node1/opt/x/sub")));
    }

    @Test
    public void copyDirExcludesListedPaths() throws Exception
    {
        String tree = tmp.getRoot() + "/tree";
        // The exclude file mixes a name relative to the source (skip) with an absolute path
        // (b.log); the copy lands on node3 at the same absolute path as the source.
        File excludes = write("excludes", "skip", tree + "/sub/b.log");
        assertEquals("rc=0", run("-copyDir", "/h", tree, excludes.getPath(), "node3"));
        assertArrayEquals(new String[] {"a.txt", "sub"}, sorted(new File(crs, "node3" + tree)));
        assertArrayEquals(new String[] {"b.txt"}, sorted(new File(crs, "node3" + tree + "/sub")));
    }

    @Test
    public void isSharedPathComparesNodesAndLeavesNothing()
    {
        new File(crs, "node1/data").mkdirs();
        new File(crs, "node3/data").mkdirs();
        // node1 and node2 are one folder through the link, so the path counts as shared, while
        // node2 and node3 are separate folders. The option is given without a leading dash and
        // still runs. Afterwards node1/data must be empty, so whatever the check writes there is
        // removed.
        assertEquals("RESULT: true\nrc=0", run("isSharedPath", "node1,node2", "/data"));
        assertEquals("RESULT: false\nrc=0", run("isSharedPath", "node2,node3", "/data"));
        assertEquals(0, new File(crs, "node1/data").list().length);
    }

    @Test
    public void checkEnoughSpace()
    {
        new File(crs, "node1/opt").mkdirs();
        new File(crs, "node3/opt").mkdirs();
        // A request of 1 is expected to fit and one of 999999999 not to.
        assertEquals("RESULT: true\nrc=0", run("-checkEnoughSpace", "/h", "node1,node3", "/opt", "1"));
        assertEquals("RESULT: false\nrc=0", run("-checkEnoughSpace", "/h", "node3", "/opt", "999999999"));
    }

    @Test
    public void getInventoryAndOracleHomes() throws Exception
    {
        // inventory_loc names the folder that -getInventory prints, and -getOracleHomes prints the
        // LOC of each HOME in file order.
        RHPHelper.ORAINST_LOC_FILE = write("oraInst.loc", "inventory_loc=" + tmp.getRoot() + "/inv", "inst_group=dba").getPath();
        write("inv/ContentsXML/inventory.xml", "<INVENTORY><HOME_LIST><HOME NAME=\"g\" LOC=\"/u01/grid\" IDX=\"1\"/>",
                "<HOME NAME=\"d\" LOC=\"/u01/db\" IDX=\"2\"/></HOME_LIST></INVENTORY>");
        assertEquals("RESULT: " + tmp.getRoot() + "/inv\nrc=0", run("-getInventory"));
        assertEquals("RESULT: /u01/grid,/u01/db\nrc=0", run("-getOracleHomes"));
    }

    @Test
    public void updateOratabKeepsTheLineButForItsHome() throws Exception
    {
        // The commented line mentioning orcl must stay unchanged; only the live orcl line gets the
        // new home and keeps its Y flag, and si, absent before, is appended with N.
        File oratab = write("oratab", "# orcl:/old:N", "orcl:/u01/old:Y", "+ASM1:/u01/grid:N");
        RHPHelper.ORATAB_FILE = oratab.getPath();
        assertEquals("rc=0", run("-updateOratab", "orcl", "/u01/new"));
        assertEquals("rc=0", run("-updateOratab", "si", "/u01/si"));
        assertEquals("# orcl:/old:N\norcl:/u01/new:Y\n+ASM1:/u01/grid:N\nsi:/u01/si:N\n", read(oratab));
    }
}
