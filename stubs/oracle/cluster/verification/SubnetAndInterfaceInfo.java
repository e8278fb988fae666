/* Stand-in for the cluster verification framework: only the members the helper calls. */
package oracle.cluster.verification;

import java.util.ArrayList;
import java.util.List;

public class SubnetAndInterfaceInfo
{
    private final byte[] m_subnet;
    private final int m_type;
    private final List<NetworkInterfaceInfo> m_interfaces = new ArrayList<NetworkInterfaceInfo>();

    SubnetAndInterfaceInfo(byte[] subnet, int type) { m_subnet = subnet; m_type = type; }
    public byte[] getSubnetNumber() { return m_subnet; }
    public Integer getSubnetType() { return m_type; }
    public List<NetworkInterfaceInfo> getInterfaceInfo() { return m_interfaces; }
}
