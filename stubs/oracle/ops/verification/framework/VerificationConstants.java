/* Stand-in for the cluster verification framework: only the members the helper calls. */
package oracle.ops.verification.framework;

public class VerificationConstants
{
    public static final String SCAN_NAME = "SCAN_NAME";
    public static final String GNS_VIP_ADDRESS = "GNS_VIP_ADDRESS";
    public static final String GNS_DOMAIN_NAME = "GNS_DOMAIN_NAME";
}
