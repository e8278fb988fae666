/* Stand-in for the cluster verification framework: only the members the helper calls. */
package oracle.cluster.verification;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import oracle.ops.verification.framework.network.NetworkConstants;

/** Checks this machine, which stands for every node. */
public class ClusterVerification
{
    public enum PathType { FRAMEWORK_HOME }

    private static final List<String> SHARED_FS = Arrays.asList("ocfs2", "gfs2", "gpfs", "glusterfs", "cifs", "ceph", "lustre");
    private final String m_home;
    private final Map<String, String> m_vars = new HashMap<String, String>();

    private ClusterVerification(String home)
    {
        m_home = home;
    }

    public static ClusterVerification getInstance(String home, PathType type)
    {
        return new ClusterVerification(home);
    }

    public ResultSet checkFrameworkSetup(String[] nodes)
    {
        List<String> errors = new ArrayList<String>();
        if (!new File(m_home).isDirectory())
            errors.add("Verification framework home " + m_home + " is not a directory");
        return new ResultSet(errors);
    }

    public void setVariableValue(String name, String value)
    {
        m_vars.put(name, value);
    }

    /** Errors for each comma-separated location whose directory does not exist. */
    private List<String> checkLocations(String var, String what)
    {
        List<String> errors = new ArrayList<String>();
        for (String loc : m_vars.getOrDefault(var, "").split(","))
            if (!loc.trim().isEmpty() && !new File(loc.trim()).getAbsoluteFile().getParentFile().isDirectory())
                errors.add(what + " location " + loc.trim() + ": its directory does not exist");
        return errors;
    }

    public List<VerificationTask> getPreReqTasksForCRSInst(final String[] nodes)
    {
        VerificationTask resolve = new VerificationTask(SeverityType.CRITICAL, () -> {
            List<String> errors = new ArrayList<String>();
            for (String node : nodes)
            {
                try
                {
                    InetAddress.getByName(node);
                }
                catch (UnknownHostException e)
                {
                    errors.add("Node name " + node + " does not resolve");
                }
            }
            return errors;
        });
        VerificationTask storage = new VerificationTask(SeverityType.CRITICAL, ArrayList::new,
                new VerificationTask(SeverityType.CRITICAL, () -> checkLocations(VerificationAPIConstants.VAR_VOTING_LOCATIONS, "Voting")),
                new VerificationTask(SeverityType.CRITICAL, () -> checkLocations(VerificationAPIConstants.VAR_OCR_LOCATIONS, "OCR")));
        VerificationTask base = new VerificationTask(SeverityType.WARNING, () -> {
            String dir = m_vars.get(VerificationAPIConstants.VAR_ORACLE_BASE);
            return dir == null || new File(dir).isDirectory() ? new ArrayList<String>()
                    : new ArrayList<String>(Arrays.asList("Oracle base " + dir + " does not exist"));
        });
        return Arrays.asList(resolve, storage, base);
    }

    /** NFS and shared file-system mounts (/proc/mounts), disks (/sys/block) and iSCSI disks (/dev/disk/by-path). */
    public SharedStorageResultSet checkSharedStorageAccessibility(String[] nodes) throws IOException
    {
        List<SharedStorageInfo> found = new ArrayList<SharedStorageInfo>();
        for (String line : Files.readAllLines(Paths.get("/proc/mounts")))
        {
            String[] f = line.split(" ");
            if (f[2].startsWith("nfs"))
                found.add(new SharedStorageInfo(f[1], StorageType.NFS));
            else if (SHARED_FS.contains(f[2]))
                found.add(new SharedStorageInfo(f[1], StorageType.FILESYSTEM));
        }
        for (String disk : list("/sys/block"))
            if (!disk.matches("(loop|ram|zram|dm-|sr).*"))
                found.add(new SharedStorageInfo("/dev/" + disk, StorageType.DISK));
        for (String path : list("/dev/disk/by-path"))
            if (path.contains("iscsi"))
                found.add(new SharedStorageInfo("/dev/disk/by-path/" + path, StorageType.ISCSI));
        return new SharedStorageResultSet(found);
    }

    private static List<String> list(String dir) throws IOException
    {
        List<String> names = new ArrayList<String>();
        if (new File(dir).isDirectory())
            try (Stream<Path> s = Files.list(Paths.get(dir)))
            {
                s.forEach(p -> names.add(p.getFileName().toString()));
            }
        return names;
    }

    /** This machine's up, non-loopback IPv4 interfaces by subnet; site-local subnets are private. */
    public NodeConnectivityResultSet checkNodeConnectivity(String[] nodes) throws IOException
    {
        Map<String, SubnetAndInterfaceInfo> subnets = new LinkedHashMap<String, SubnetAndInterfaceInfo>();
        for (NetworkInterface inf : java.util.Collections.list(NetworkInterface.getNetworkInterfaces()))
        {
            if (!inf.isUp() || inf.isLoopback())
                continue;
            for (InterfaceAddress ia : inf.getInterfaceAddresses())
            {
                byte[] addr = ia.getAddress().getAddress();
                if (addr.length != 4)
                    continue;
                int mask = ia.getNetworkPrefixLength() == 0 ? 0 : -1 << (32 - ia.getNetworkPrefixLength());
                for (int i = 0; i < 4; i++)
                    addr[i] &= mask >> (24 - 8 * i);
                int type = ia.getAddress().isSiteLocalAddress() ? NetworkConstants.NETTYPE_PRIVATE : NetworkConstants.NETTYPE_PUBLIC;
                subnets.computeIfAbsent(Arrays.toString(addr), k -> new SubnetAndInterfaceInfo(addr, type))
                        .getInterfaceInfo().add(new NetworkInterfaceInfo(inf.getName(), ia.getAddress()));
            }
        }
        return new NodeConnectivityResultSet(new ArrayList<SubnetAndInterfaceInfo>(subnets.values()));
    }
}
