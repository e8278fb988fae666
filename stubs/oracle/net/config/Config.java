/* Stand-in for the network-configuration file library: reads and writes listener.ora, tnsnames.ora and sqlnet.ora. */
package oracle.net.config;

import java.io.IOException;

import oracle.net.nl.NLParamParser;

/** One network file and its parsed entries. */
public class Config
{
    public static final int LISTENER = 1;
    public static final int TNSNAMES = 2;
    public static final int SQLNET = 3;
    private String m_file;
    private NLParamParser m_nlpa;

    public Config(String file, int authMethod, String[] ldapArgs)
    {
        m_file = file;
    }

    public void setFilename(int type, String file)
    {
        m_file = file;
        m_nlpa = null;
    }

    String getFilename()
    {
        return m_file;
    }

    public NLParamParser getNlpa(int type) throws IOException
    {
        return getNlpaObject();
    }

    public NLParamParser getNlpaObject() throws IOException
    {
        if (m_nlpa == null)
            m_nlpa = new NLParamParser(m_file);
        return m_nlpa;
    }
}
