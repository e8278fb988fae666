/* Stand-in for the network-configuration file library: reads and writes listener.ora, tnsnames.ora and sqlnet.ora. */
package oracle.net.config;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.net.nl.NVPair;

/** A tnsnames.ora alias and its endpoints, the (ADDRESS = ...) pairs of its description. */
public class Service
{
    private final String m_alias;
    private Vector<Object> m_endpoints = new Vector<Object>();

    public Service(Config config, String alias) throws IOException
    {
        m_alias = alias;
        NVPair entry = config.getNlpaObject().getNLPListElement(alias);
        if (entry != null)
            entry.collect("ADDRESS", (Vector) m_endpoints);
    }

    public Enumeration enumEndpoints()
    {
        return m_endpoints.elements();
    }

    public void setEndpoints(Vector endpoints)
    {
        m_endpoints = endpoints;
    }

    /** Writes the alias, with its endpoints and its name as service name, to the config's file. */
    public void save(Config config, boolean unused) throws IOException
    {
        StringBuilder sb = new StringBuilder(m_alias + " = (DESCRIPTION = (ADDRESS_LIST = ");
        for (Object endpoint : m_endpoints)
            sb.append(endpoint);
        config.getNlpaObject().addNLPListElement(sb + ")(CONNECT_DATA = (SERVICE_NAME = " + m_alias + ")))");
        config.getNlpaObject().saveNLParams(config.getFilename());
    }

    public static String[] enumServiceAliases(Config config, String domain, boolean unused) throws IOException
    {
        return config.getNlpaObject().getNLPAllNames();
    }
}
