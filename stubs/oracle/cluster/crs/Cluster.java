/* Stand-in for the clusterware: its resources live in the properties file that CRS_STATE names. */
package oracle.cluster.crs;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import oracle.cluster.util.NotExistsException;

/**
 * The cluster: its name and nodes, and resources "type.name.attribute=value" (types database, service,
 * listener). A node's file system is the folder named after the node beside the state file.
 */
public class Cluster
{
    private static File stateFile()
    {
        if (System.getenv("CRS_STATE") == null || System.getenv("CRS_STATE").isEmpty())
            throw new IllegalStateException("CRS_STATE does not name the clusterware state file");
        return new File(System.getenv("CRS_STATE")).getAbsoluteFile();
    }

    static Properties load() throws IOException
    {
        Properties props = new Properties();
        try (Reader r = new FileReader(stateFile()))
        {
            props.load(r);
        }
        return props;
    }

    /** Writes key=value back to the state file, in place of its old line. */
    static void set(String key, String value) throws IOException
    {
        List<String> lines = new ArrayList<String>(Files.readAllLines(stateFile().toPath()));
        int i = 0;
        while (i < lines.size() && !lines.get(i).split("=")[0].trim().equals(key))
            i++;
        if (i < lines.size())
            lines.set(i, key + "=" + value);
        else
            lines.add(key + "=" + value);
        Files.write(stateFile().toPath(), lines);
    }

    static List<String> list(String csv)
    {
        List<String> items = new ArrayList<String>();
        for (String item : csv == null ? new String[0] : csv.split(","))
            if (!item.trim().isEmpty())
                items.add(item.trim());
        return items;
    }

    public static String getName() throws IOException
    {
        return load().getProperty("cluster.name");
    }

    public static List<String> getNodes() throws IOException
    {
        return list(load().getProperty("cluster.nodes"));
    }

    static String checkNode(String node) throws IOException, NotExistsException
    {
        if (!getNodes().contains(node))
            throw new NotExistsException("Node " + node + " does not exist in the cluster");
        return node;
    }

    public static File getNodeFile(String node, String path) throws IOException, NotExistsException
    {
        return new File(new File(stateFile().getParentFile(), checkNode(node)), path);
    }

    public static List<Resource> getResources(String type) throws IOException
    {
        TreeSet<String> names = new TreeSet<String>();
        for (String key : load().stringPropertyNames())
            if (key.startsWith(type + ".") && key.lastIndexOf('.') > type.length())
                names.add(key.substring(type.length() + 1, key.lastIndexOf('.')));
        List<Resource> found = new ArrayList<Resource>();
        for (String name : names)
            found.add(new Resource(type, name));
        return found;
    }

    public static Resource getResource(String type, String name) throws IOException, NotExistsException
    {
        for (Resource res : getResources(type))
            if (res.getName().equals(name))
                return res;
        throw new NotExistsException(type + " " + name + " does not exist");
    }
}
