/* Stand-in for the clusterware: its resources live in the properties file that CRS_STATE names. */
package oracle.cluster.crs;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.cluster.util.NotExistsException;

/** A database, service or listener; "running" lists the nodes it runs on, "nodes" those it may run on. */
public class Resource
{
    private final String m_type;
    private final String m_name;

    public Resource(String type, String name)
    {
        m_type = type;
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public String getAttribute(String attr) throws IOException
    {
        return Cluster.load().getProperty(m_type + "." + m_name + "." + attr, "");
    }

    public void setAttribute(String attr, String value) throws IOException
    {
        Cluster.set(m_type + "." + m_name + "." + attr, value);
    }

    public List<String> getRunningNodes() throws IOException
    {
        return Cluster.list(getAttribute("running"));
    }

    /** Starts on node; with none, on all its nodes (a SINGLE or RACONENODE database on its first, if down). */
    public void start(String node) throws IOException, NotExistsException
    {
        Set<String> running = new LinkedHashSet<String>(getRunningNodes());
        List<String> nodes = getAttribute("nodes").isEmpty() ? Cluster.getNodes() : Cluster.list(getAttribute("nodes"));
        if (node != null)
            running.add(Cluster.checkNode(node));
        else if (!Arrays.asList("SINGLE", "RACONENODE").contains(getAttribute("type")))
            running.addAll(nodes);
        else if (running.isEmpty() && !nodes.isEmpty())
            running.add(nodes.get(0));
        setAttribute("running", String.join(",", running));
    }

    /** Stops on node; with none, everywhere. */
    public void stop(String node) throws IOException, NotExistsException
    {
        List<String> running = getRunningNodes();
        if (node == null)
            running.clear();
        else
            running.remove(Cluster.checkNode(node));
        setAttribute("running", String.join(",", running));
    }
}
