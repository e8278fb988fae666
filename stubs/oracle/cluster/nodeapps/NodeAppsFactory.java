/* Stand-in for the clusterware: its resources live in the properties file that CRS_STATE names. */
package oracle.cluster.nodeapps;

import java.io.IOException;

import oracle.cluster.crs.Cluster;
import oracle.cluster.util.NotExistsException;

public class NodeAppsFactory
{
    public static NodeAppsFactory getInstance()
    {
        return new NodeAppsFactory();
    }

    public Listener getListener(String name) throws IOException, NotExistsException
    {
        Cluster.getResource("listener", name);
        return new Listener(name);
    }
}
