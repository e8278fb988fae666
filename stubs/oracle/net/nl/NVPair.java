/* Stand-in for the network-configuration file library: reads and writes listener.ora, tnsnames.ora and sqlnet.ora. */
package oracle.net.nl;

import java.util.ArrayList;
import java.util.List;

/** NAME = value, where value is a word or a list of (NAME = value) pairs. */
public class NVPair
{
    final String m_name;
    String m_atom;
    final List<NVPair> m_list = new ArrayList<NVPair>();
    String m_comment = "";

    NVPair(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    /** Adds to found every pair named name inside this one. */
    public void collect(String name, List<NVPair> found)
    {
        for (NVPair child : m_list)
        {
            if (child.m_name.equalsIgnoreCase(name))
                found.add(child);
            else
                child.collect(name, found);
        }
    }

    private String value()
    {
        StringBuilder sb = new StringBuilder(m_atom == null ? "" : m_atom);
        for (NVPair child : m_list)
            sb.append(child);
        return sb.toString();
    }

    /** Over several lines where the pair nests lists, else on one. */
    String format(String indent)
    {
        if (m_atom != null || m_list.stream().allMatch(c -> c.m_atom != null))
            return indent + this;
        StringBuilder sb = new StringBuilder(indent + "(" + m_name + " =\n");
        for (NVPair child : m_list)
            sb.append(child.format(indent + "  ")).append("\n");
        return sb.append(indent).append(")").toString();
    }

    String formatEntry()
    {
        if (m_atom != null)
            return m_comment + m_name + " = " + m_atom;
        StringBuilder sb = new StringBuilder(m_comment + m_name + " =");
        for (NVPair child : m_list)
            sb.append("\n").append(child.format("  "));
        return sb.toString();
    }

    public String toString()
    {
        return "(" + m_name + " = " + value() + ")";
    }
}
