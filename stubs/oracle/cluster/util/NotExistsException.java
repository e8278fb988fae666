/* Stand-in for the clusterware: its resources live in the properties file that CRS_STATE names. */
package oracle.cluster.util;

public class NotExistsException extends Exception
{
    public NotExistsException(String msg)
    {
        super(msg);
    }
}
