/* Stand-in for the cluster verification framework: only the members the helper calls. */
package oracle.cluster.verification;

/** Names of the variables a verification reads. */
public class VerificationAPIConstants
{
    public static final String VAR_ORACLE_HOME = "ORACLE_HOME";
    public static final String VAR_ORACLE_BASE = "ORACLE_BASE";
    public static final String VAR_NODE_NAME_LIST = "NODE_NAME_LIST";
    public static final String VAR_VOTING_LOCATIONS = "VOTING_LOCATIONS";
    public static final String VAR_OCR_LOCATIONS = "OCR_LOCATIONS";
    public static final String VAR_ASM_DISK_DISCOVERY_STRING = "ASM_DISK_DISCOVERY_STRING";
    public static final String VAR_ASM_DISKGROUP_DISKS = "ASM_DISKGROUP_DISKS";
    public static final String VAR_USE_IPMI = "USE_IPMI";
    public static final String VAR_INTERCONNECT_LIST = "INTERCONNECT_LIST";
    public static final String VAR_CONFIGURE_GNS = "CONFIGURE_GNS";
    public static final String VAR_INSTALL_OPTION = "INSTALL_OPTION";
    public static final String VAR_DBA_GROUP = "DBA_GROUP";
    public static final String VAR_ASM_GROUP = "ASM_GROUP";
}
