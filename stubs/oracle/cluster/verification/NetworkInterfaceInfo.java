/* Stand-in for the cluster verification framework: only the members the helper calls. */
package oracle.cluster.verification;

import java.net.InetAddress;

public class NetworkInterfaceInfo
{
    private final String m_name;
    private final InetAddress m_address;

    NetworkInterfaceInfo(String name, InetAddress address) { m_name = name; m_address = address; }
    public String getInterfaceName() { return m_name; }
    public InetAddress getInetAddress() { return m_address; }
}
