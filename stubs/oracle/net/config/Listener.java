/* Stand-in for the network-configuration file library: reads and writes listener.ora, tnsnames.ora and sqlnet.ora. */
package oracle.net.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.net.nl.NLParamParser;
import oracle.net.nl.NVPair;

public class Listener
{
    /** The entries of a listener.ora whose value holds an address. */
    public static String[] enumListeners(Config config) throws IOException
    {
        NLParamParser nlpa = config.getNlpaObject();
        List<String> names = new ArrayList<String>();
        for (String name : nlpa.getNLPAllNames())
        {
            List<NVPair> addresses = new ArrayList<NVPair>();
            nlpa.getNLPListElement(name).collect("ADDRESS", addresses);
            if (!addresses.isEmpty())
                names.add(name);
        }
        return names.toArray(new String[0]);
    }
}
