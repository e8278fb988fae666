/* Stand-in for the clusterware: its resources live in the properties file that CRS_STATE names. */
package oracle.cluster.nodeapps;

import oracle.cluster.crs.Resource;

public class Listener extends Resource
{
    public Listener(String name)
    {
        super("listener", name);
    }
}
