/*
 * Keeps a grid install response file as an ordered list of its lines, so that writing it back
 * keeps every line that was not changed. Both constructors fill m_lines. The two-file constructor
 * reads the template first, then overlays each entry of the user's file: it replaces the template
 * line with the same name, or appends the entry. Getters take generic names and translate them
 * through s_rspParams, because m_lines holds this release's names. The addDiscovered methods
 * append only comment lines, which nameOf ignores, while addMandatoryTag may also add empty
 * entries. generateResponseFile writes the lines in their current order.
 */
package oracle.cluster.gridhome.giprov;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes a grid install response file: name=value lines, with comments, blank lines and
 * order kept. s_rspParams maps a generic parameter name to this release's response-file name.
 * Discovered values are added as comment lines "#DISCOVERED name=value" for the user to choose
 * from, and a mandatory parameter left empty has the line "#MANDATORY" above it.
 **/
public class GIResponseFileHandler
{
    /**
     * Keys are the generic names the getters use, and values are the names in this release's
     * files; some names map to themselves. A generic name that is not a key here makes getValue
     * return null, and addDiscovered then writes the generic name itself.
     */
    protected static Map<String, String> s_rspParams = new HashMap<String, String>();
    private static final String DISCOVERED = "#DISCOVERED ";
    private static final String MANDATORY = "#MANDATORY";
    /**
     * addMandatoryTag checks these in this order. Each is a key of s_rspParams, whose value names
     * the line to add or tag.
     */
    private static final String[] MANDATORY_PARAMS = {"ORACLE_HOME", "ORACLE_BASE", "INSTALL_OPTION", "CLUSTER_NODES",
        "SCAN_NAME", "INTERCONNECT_LIST"};

    static
    {
        s_rspParams.put("ORACLE_HOME", "ORACLE_HOME");
        s_rspParams.put("ORACLE_BASE", "ORACLE_BASE");
        s_rspParams.put("INSTALL_OPTION", "oracle.install.option");
        s_rspParams.put("CLUSTER_NODES", "oracle.install.crs.config.clusterNodes");
        s_rspParams.put("SCAN_NAME", "oracle.install.crs.config.gpnp.scanName");
        s_rspParams.put("CONFIGURE_GNS", "oracle.install.crs.config.gpnp.configureGNS");
        s_rspParams.put("GNS_SUBDOMAIN", "oracle.install.crs.config.gpnp.gnsSubDomain");
        s_rspParams.put("GNS_VIP", "oracle.install.crs.config.gpnp.gnsVIPAddress");
        s_rspParams.put("USE_SHARED_GNS", "USE_SHARED_GNS");
        s_rspParams.put("INTERCONNECT_LIST", "oracle.install.crs.config.networkInterfaceList");
        s_rspParams.put("VOTING_LOCATIONS", "oracle.install.crs.config.sharedFileSystemStorage.votingDiskLocations");
        s_rspParams.put("OCR_LOCATIONS", "oracle.install.crs.config.sharedFileSystemStorage.ocrLocations");
        s_rspParams.put("ASM_DISCOVERY_STRING", "oracle.install.asm.diskGroup.diskDiscoveryString");
        s_rspParams.put("DISKS", "oracle.install.asm.diskGroup.disks");
        s_rspParams.put("USE_IPMI", "oracle.install.crs.config.useIPMI");
        s_rspParams.put("DBA_GROUP", "oracle.install.asm.OSDBA");
        s_rspParams.put("ASM_GROUP", "oracle.install.asm.OSASM");
    }

    /**
     * The file's lines in file order, with entry names normalised to release names. Nothing
     * reaches disk until generateResponseFile is called.
     */
    private final List<String> m_lines = new ArrayList<String>();

    public GIResponseFileHandler(String strRespFile, boolean bRespNewer) throws GIResponseFileHandlerException
    {
        // The whole file is read first, so a read failure surfaces as
        // GIResponseFileHandlerException before any line is kept.
        for (String line : read(strRespFile))
        {
            String name = nameOf(line);
            // When bRespNewer is false, a generic name is renamed and everything from the first
            // '=' is kept: "INSTALL_OPTION=CRS_CONFIG" becomes "oracle.install.option=CRS_CONFIG".
            // Comments, blank lines and names not in the map pass through unchanged.
            if (name != null && !bRespNewer && s_rspParams.containsKey(name))
                line = s_rspParams.get(name) + line.substring(line.indexOf('='));
            m_lines.add(line);
        }
    }

    public GIResponseFileHandler(String strRespFile, String strTmpltRespFile) throws GIResponseFileHandlerException
    {
        // The template supplies the layout and comments, and the user's file, also renamed,
        // supplies the values. setValue writes "name=value" with the trimmed name and the
        // untrimmed text after the first '='. If the user's file repeats a name, its last value
        // wins.
        this(strTmpltRespFile, false);
        for (String line : new GIResponseFileHandler(strRespFile, false).m_lines)
            if (nameOf(line) != null)
                setValue(nameOf(line), line.substring(line.indexOf('=') + 1));
    }

    /** The name of an entry line; null for a comment or a line without "=". */
    private static String nameOf(String line)
    {
        // eq > 0 rejects a line that starts with '='. Any line starting with '#', the DISCOVERED
        // and MANDATORY lines included, is never an entry. The name is trimmed, so " ORACLE_HOME
        // =x" yields ORACLE_HOME.
        int eq = line.indexOf('=');
        return eq > 0 && !line.startsWith("#") ? line.substring(0, eq).trim() : null;
    }

    private static List<String> read(String file) throws GIResponseFileHandlerException
    {
        try
        {
            return Files.readAllLines(Paths.get(file));
        }
        catch (IOException e)
        {
            throw new GIResponseFileHandlerException("Cannot read response file " + file + ": " + e);
        }
    }

    private int indexOf(String name)
    {
        // Returns the first matching entry only. A null name, which comes from a generic name
        // missing from s_rspParams, finds nothing.
        for (int i = 0; i < m_lines.size(); i++)
            if (name != null && name.equals(nameOf(m_lines.get(i))))
                return i;
        return -1;
    }

    private void setValue(String name, String value)
    {
        int i = indexOf(name);
        if (i < 0)
            m_lines.add(name + "=" + value);
        else
            m_lines.set(i, name + "=" + value);
    }

    /** The value of a generic parameter under this release's name; null when absent. */
    protected String getValue(String param)
    {
        int i = indexOf(s_rspParams.get(param));
        // The value is the text after the first '=', trimmed: "x= a=b " gives "a=b". An entry with
        // nothing after '=' gives "" rather than null.
        return i < 0 ? null : m_lines.get(i).substring(m_lines.get(i).indexOf('=') + 1).trim();
    }

    public String getOracleHome() { return getValue("ORACLE_HOME"); }
    public String getOracleBase() { return getValue("ORACLE_BASE"); }
    public String getInstallOption() { return getValue("INSTALL_OPTION"); }
    public String getSCANName() { return getValue("SCAN_NAME"); }
    public String getConfigGNS() { return getValue("CONFIGURE_GNS"); }
    public String getGNSSubdomain() { return getValue("GNS_SUBDOMAIN"); }
    public String getGNSVIP() { return getValue("GNS_VIP"); }
    public String getUseSharedGNS() { return getValue("USE_SHARED_GNS"); }
    public String getInterConnectList() { return getValue("INTERCONNECT_LIST"); }
    public String getVotingLocations() { return getValue("VOTING_LOCATIONS"); }
    public String getOCRLocations() { return getValue("OCR_LOCATIONS"); }
    public String getASMDiscoveryString() { return getValue("ASM_DISCOVERY_STRING"); }
    public String getDisks() { return getValue("DISKS"); }
    public String getIPMI() { return getValue("USE_IPMI"); }
    public String getDBAGroup() { return getValue("DBA_GROUP"); }
    public String getASMGroup() { return getValue("ASM_GROUP"); }

    /** The node names of the cluster-nodes value "n1:n1-vip,n2:n2-vip". */
    public List<String> getNodeList()
    {
        List<String> nodes = new ArrayList<String>();
        String value = getValue("CLUSTER_NODES");
        // Each comma-separated item keeps only its text before the first ':'. So "n1:n1-vip,,n2"
        // gives [n1, n2], and an absent entry gives an empty list.
        for (String node : value == null ? new String[0] : value.split(","))
            if (node.trim().length() > 0)
                nodes.add(node.split(":")[0].trim());
        return nodes;
    }

    public String getNodeListString()
    {
        return String.join(",", getNodeList());
    }

    private void addDiscovered(String param, String value)
    {
        // The line starts with '#', so it is never an entry, and an exact duplicate is not
        // appended again. INTERFACE has no mapping and is written under that name.
        String line = DISCOVERED + s_rspParams.getOrDefault(param, param) + "=" + value;
        if (!m_lines.contains(line))
            m_lines.add(line);
    }

    public void addDiscoveredDisks(String disks) { addDiscovered("DISKS", disks); }

    public void addDiscoveredVoteDisksOCR(String paths)
    {
        addDiscovered("VOTING_LOCATIONS", paths);
        addDiscovered("OCR_LOCATIONS", paths);
    }

    /** One candidate assignment of interfaces, "name:subnet:type[,name:subnet:type]". */
    public void addDiscoveredInterfaces(String interfaces) { addDiscovered("INTERCONNECT_LIST", interfaces); }

    /** The interfaces found, each "name address PUBLIC|PRIVATE". */
    public void addDiscoveredInterfacesList(List<String> interfaces)
    {
        for (String inf : interfaces)
            addDiscovered("INTERFACE", inf);
    }

    public void addMandatoryTag()
    {
        // Earlier tags are dropped first, so repeated calls do not stack tags or leave a tag above
        // a line that has since been filled.
        m_lines.removeIf(MANDATORY::equals);
        for (String param : MANDATORY_PARAMS)
        {
            String value = getValue(param);
            // An absent parameter gets an empty entry at the end, so the tag has a line to sit
            // above.
            if (value == null)
                m_lines.add(s_rspParams.get(param) + "=");
            // Inserting at the entry's index shifts the entry down one, which puts the tag
            // directly above it. A whitespace-only value counts as empty because getValue trims
            // it.
            if (value == null || value.isEmpty())
                m_lines.add(indexOf(s_rspParams.get(param)), MANDATORY);
        }
    }

    public void generateResponseFile(String strRespFile) throws GIResponseFileHandlerException
    {
        try
        {
            // Files.write creates or truncates the file and writes each line in UTF-8, followed by
            // the platform line separator.
            Files.write(Paths.get(strRespFile), m_lines);
        }
        catch (IOException e)
        {
            throw new GIResponseFileHandlerException("Cannot write response file " + strRespFile + ": " + e);
        }
    }
}
