/* Stand-in for the network-configuration file library: reads and writes listener.ora, tnsnames.ora and sqlnet.ora. */
package oracle.net.nl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The entries of one network file, in order; "#" comment lines stay with the entry after them. */
public class NLParamParser
{
    private final Map<String, NVPair> m_params = new LinkedHashMap<String, NVPair>();

    /** Parses the file; a missing one has no entries. */
    public NLParamParser(String file) throws IOException
    {
        if (new File(file).exists())
            parse(new String(Files.readAllBytes(Paths.get(file))), true);
    }

    private void parse(String text, boolean keepComments)
    {
        List<String> tok = new ArrayList<String>();
        int depth = 0;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            int start = i;
            if (c == '#')
            {
                i = text.indexOf('\n', i) < 0 ? text.length() : text.indexOf('\n', i);
                if (depth == 0 && keepComments)
                    tok.add(text.substring(start, i));
            }
            else if ("()=".indexOf(c) >= 0)
            {
                tok.add(String.valueOf(c));
                depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            }
            else if (c == '"')
            {
                i = text.indexOf('"', i + 1);
                tok.add(text.substring(start, i + 1));
            }
            else if (!Character.isWhitespace(c))
            {
                while (i + 1 < text.length() && "()=#\" \t\r\n".indexOf(text.charAt(i + 1)) < 0)
                    i++;
                tok.add(text.substring(start, i + 1));
            }
        }
        int[] pos = {0};
        String comment = "";
        while (pos[0] < tok.size())
        {
            if (tok.get(pos[0]).startsWith("#"))
            {
                comment += tok.get(pos[0]++) + "\n";
                continue;
            }
            boolean grouped = tok.get(pos[0]).equals("(");
            pos[0] += grouped ? 1 : 0;
            NVPair pair = pair(tok, pos);
            pos[0] += grouped ? 1 : 0;
            pair.m_comment = comment;
            comment = "";
            m_params.put(pair.getName().toUpperCase(), pair);
        }
    }

    /** NAME = value; a value is a word, a list of (NAME = value), or a literal list such as (A, B). */
    private static NVPair pair(List<String> tok, int[] pos)
    {
        NVPair pair = new NVPair(tok.get(pos[0]));
        pos[0] += 2;
        if (!tok.get(pos[0]).equals("("))
            pair.m_atom = tok.get(pos[0]++);
        else if (!tok.get(pos[0] + 2).equals("="))
        {
            StringBuilder sb = new StringBuilder();
            while (!sb.toString().endsWith(")"))
                sb.append(sb.length() > 1 && !tok.get(pos[0]).equals(")") ? " " : "").append(tok.get(pos[0]++));
            pair.m_atom = sb.toString();
        }
        else
        {
            while (pos[0] < tok.size() && tok.get(pos[0]).equals("("))
            {
                pos[0]++;
                pair.m_list.add(pair(tok, pos));
                pos[0]++;
            }
        }
        return pair;
    }

    public NVPair getNLPListElement(String name)
    {
        return m_params.get(name.toUpperCase());
    }

    /** Adds or replaces an entry given as "NAME = value" or "(NAME = value)". */
    public void addNLPListElement(String entry)
    {
        parse(entry, false);
    }

    public void removeNLPListElement(String name)
    {
        m_params.remove(name.toUpperCase());
    }

    public String[] getNLPAllNames()
    {
        return m_params.values().stream().map(NVPair::getName).toArray(String[]::new);
    }

    public void saveNLParams(String file) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        for (NVPair pair : m_params.values())
            sb.append(pair.formatEntry()).append("\n\n");
        Files.write(Paths.get(file), sb.toString().getBytes());
    }
}
