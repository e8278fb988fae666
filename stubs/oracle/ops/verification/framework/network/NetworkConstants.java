/* Stand-in for the cluster verification framework: only the members the helper calls. */
package oracle.ops.verification.framework.network;

public class NetworkConstants
{
    public static final int NETTYPE_PUBLIC = 1;
    public static final int NETTYPE_PRIVATE = 2;
}
