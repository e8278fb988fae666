/*
 * Runs one maintenance job per invocation. Callers register options with addCommandLineOption,
 * parseArguments maps args[0] to a method name, and processCommandLine invokes that public int
 * method(String[]) reflectively. Jobs read their inputs from args[1] onward, print RESULT or ERROR
 * lines on standard output, and return 0, or 1 directly or through fail. Clusterware work goes
 * through call: static methods of CRS_CLASS return resources, whose instance methods are called
 * the same way. ORAINST_LOC_FILE and ORATAB_FILE are read anew by each inventory or oratab job.
 */
package oracle.cluster.gridhome.giprov;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Command-line core of the helper: option registry, parsing and dispatch, result display, and the
 * jobs shared by every release. Outside libraries (verification framework, network files,
 * clusterware) are reached by class name, so this class compiles without them.
 */
public class RHPHelper
{
    /**
     * Separates the verification failure messages joined by getErrorMessage.
     */
    public static final String LSEP = System.lineSeparator();
    public static final String LISTENER_FILE_PATH = "/network/admin/listener.ora";
    public static final String TNSNAMES_FILE_DIR = "/network/admin";
    /**
     * Appended to the home path as given: home /u01/db yields /u01/db/network/admin/sqlnet.ora.
     */
    public static final String SQLNET_FILE_PATH = "/network/admin/sqlnet.ora";
    /**
     * given treats an argument equal to this as absent, so a caller can skip an optional position
     * while still filling later ones.
     */
    public static final String NOT_SPECIFIED = "NOT_SPECIFIED";
    /** The inventory pointer file and oratab; tests point them at temporary files. */
    public static String ORAINST_LOC_FILE = "/etc/oraInst.loc";
    public static String ORATAB_FILE = "/etc/oratab";
    /**
     * Every clusterware call here is a static call on this class through call, so its methods are
     * matched only by name and argument count.
     */
    private static final String CRS_CLASS = "oracle.cluster.crs.Cluster";
    /**
     * Read once when the class loads. Trace lines go to standard error, which keeps standard
     * output for the result lines.
     */
    private static final boolean TRACE = System.getenv("RHPHELPER_TRACE") != null;

    /** Option (lower case) to {option, least args.length, method name, usage}. */
    private final Map<String, String[]> m_options = new LinkedHashMap<String, String[]>();

    public void addCommandLineOption(String option, int count, String methodName, String usage)
    {
        // Keyed in lower case so lookup ignores case. Registering an option again replaces its
        // entry but keeps its first position in the usage listing. count is compared with the
        // whole args length, option included, so 3 means two arguments after it.
        m_options.put(option.toLowerCase(), new String[] {option, String.valueOf(count), methodName, usage});
    }

    /**
     * Returns the method name registered for args[0], matched ignoring case, or null after printing
     * the usage when the option is unknown or has fewer arguments than it needs.
     */
    public String parseArguments(String[] args)
    {
        // With no arguments or an unknown option, every usage line is printed in registration
        // order.
        String[] option = args.length > 0 ? m_options.get(args[0].toLowerCase()) : null;
        if (option == null)
        {
            for (String[] opt : m_options.values())
                System.out.println(opt[3]);
            return null;
        }
        if (args.length < Integer.parseInt(option[1]))
        {
            System.out.println(option[3]);
            return null;
        }
        return option[2];
    }

    /** Calls public int methodName(String[]) of className; 1 when the call itself fails. */
    public int processCommandLine(String className, String methodName, String[] args)
    {
        try
        {
            Class cls = Class.forName(className);
            // When this object is already of the named class or a subclass of it, the method runs
            // on this instance and keeps its registered options. Otherwise a new instance is made
            // with the no-argument constructor.
            Object target = cls.isInstance(this) ? this : cls.getDeclaredConstructor().newInstance();
            // getMethod finds only public methods, inherited ones included. args is wrapped in an
            // Object array so it reaches the one String[] parameter rather than being spread into
            // separate arguments.
            return (Integer) cls.getMethod(methodName, String[].class).invoke(target, new Object[] {args});
        }
        catch (Exception e)
        {
            // InvocationTargetException is unwrapped so the job's own exception is shown, while a
            // missing class or method is shown as it is. Either way the ERROR line carries the
            // exception's toString, and the result is 1.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            Trace("processCommandLine-Exception : " + cause);
            displayErrorResult(String.valueOf(cause), 3);
            return 1;
        }
    }

    public void displayExecutionSuccess()
    {
        System.out.println("SUCCESS");
    }

    public void displayExecutionError(String code)
    {
        System.out.println("FAILURE: " + code);
    }

    /** mode 2: msg is a message code; 1 and 3: msg is a message text. Both are shown as they are. */
    public void displayErrorResult(String msg, int mode)
    {
        System.out.println("ERROR: " + msg);
    }

    public void displayWarningResult(String msg, int mode)
    {
        System.out.println("WARNING: " + msg);
    }

    /** A job's result: a name, a comma-separated list, true or false. */
    public void displayResult(String result)
    {
        System.out.println("RESULT: " + result);
    }

    public static void Trace(String msg)
    {
        if (TRACE)
            System.err.println("[rhphelper] " + msg);
    }

    /** Every file under dir, subdirectories included; none when dir is missing. */
    public List<File> getFiles(String dir)
    {
        List<File> files = new ArrayList<File>();
        // listFiles gives null for a missing path, a non-directory or an I/O error, so all three
        // yield an empty list.
        File[] children = new File(dir).listFiles();
        for (File f : children == null ? new File[0] : children)
        {
            // Directories are descended into but not listed, so an empty directory adds nothing.
            // The order follows listFiles and is not sorted.
            if (f.isDirectory())
                files.addAll(getFiles(f.getPath()));
            else
                files.add(f);
        }
        return files;
    }

    public String[] getNodeListArr(List<String> nodeList)
    {
        return nodeList.toArray(new String[0]);
    }

    private List<String> getErrors(Object resultSet)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        Class resultSetCls = Class.forName("oracle.cluster.verification.ResultSet");
        // The class is resolved by name on each call. Without the verification library this throws
        // ClassNotFoundException, which goes to the caller.
        return (List<String>) resultSetCls.getDeclaredMethod("getErrors").invoke(resultSet);
    }

    /** "" when the verification result passed, else its failure messages joined by LSEP. */
    public String getErrorMessage(Object resultSet)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        return String.join(LSEP, getErrors(resultSet));
    }

    /** Runs one verification task and adds its failure messages to msgs. */
    public void CVUTaskCheck(Object task, List<String> msgs)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        Class taskCls = Class.forName("oracle.cluster.verification.VerificationTask");
        // perform runs the task and the errors of its result are appended, so msgs must be
        // modifiable and can collect the errors of several tasks.
        Object resultSet = taskCls.getDeclaredMethod("perform").invoke(task);
        msgs.addAll(getErrors(resultSet));
    }

    /**
     * Adds to the destination home's sqlnet.ora the parameters it lacks from the source home's;
     * the destination keeps its own values. A destination without the file gets the source whole.
     */
    public int mergeSqlNetOraPre122(String[] args)
    {
        String srcFile = args[1] + SQLNET_FILE_PATH;
        String tgtFile = args[2] + SQLNET_FILE_PATH;
        Trace("Merging sqlnet.ora files ...");
        try
        {
            // A missing source file means there is nothing to merge, which counts as success.
            if (!new File(srcFile).exists())
            {
                Trace("Nothing to be done");
                return 0;
            }
            Class configClass = Class.forName("oracle.net.config.Config");
            Class nlParamParserClass = Class.forName("oracle.net.nl.NLParamParser");
            Class nnflWrapperClass = Class.forName("oracle.net.ldap.NNFLWrapper");
            // Static constants read with get(null). They select no authentication and the
            // sqlnet.ora file type for the Config calls below.
            int authMethod = (Integer) nnflWrapperClass.getDeclaredField("NNFL_AUTH_NONE").get(null);
            int sqlnetType = (Integer) configClass.getDeclaredField("SQLNET").get(null);
            Constructor configConstr = configClass.getDeclaredConstructor(String.class, int.class, String[].class);
            Method setFileName = configClass.getDeclaredMethod("setFilename", int.class, String.class);
            Method getNlpa = configClass.getDeclaredMethod("getNlpa", int.class);
            Method saveNLParams = nlParamParserClass.getDeclaredMethod("saveNLParams", String.class);
            // The third constructor argument, the String[] parameter, is passed as null.
            Object srcConfig = configConstr.newInstance(srcFile, authMethod, null);
            setFileName.invoke(srcConfig, sqlnetType, srcFile);
            Object srcNlpa = getNlpa.invoke(srcConfig, sqlnetType);
            // Without a target file, the source parameters are saved under the target path, which
            // copies them whole.
            if (!new File(tgtFile).exists())
            {
                Trace("Target file does not exist, copying source file...");
                saveNLParams.invoke(srcNlpa, tgtFile);
                return 0;
            }
            Object tgtConfig = configConstr.newInstance(tgtFile, authMethod, null);
            setFileName.invoke(tgtConfig, sqlnetType, tgtFile);
            Object tgtNlpa = getNlpa.invoke(tgtConfig, sqlnetType);
            Method getNLPAllNames = nlParamParserClass.getDeclaredMethod("getNLPAllNames");
            Method getNLPListElement = nlParamParserClass.getDeclaredMethod("getNLPListElement", String.class);
            Method addNLPListElement = nlParamParserClass.getDeclaredMethod("addNLPListElement", String.class);
            // Only parameter names are compared. A name present in both files keeps the target's
            // value, and a source-only parameter is added in the text form the source parser gives
            // it.
            List<String> tgtList = Arrays.asList((String[]) getNLPAllNames.invoke(tgtNlpa));
            for (String param : (String[]) getNLPAllNames.invoke(srcNlpa))
            {
                if (!tgtList.contains(param))
                {
                    Trace("Merging parameter: " + param);
                    addNLPListElement.invoke(tgtNlpa, getNLPListElement.invoke(srcNlpa, param).toString());
                }
            }
            // The merged parameter list is saved to the target file in one call, after all
            // additions.
            saveNLParams.invoke(tgtNlpa, tgtFile);
            Trace("sqlnet.ora merge complete");
            return 0;
        }
        catch (Exception e)
        {
            return fail("RHPHELP_mergeSqlNet-01", e);
        }
    }

    /** Shows the error of a failed job: the called code's own message, else the code. */
    protected int fail(String code, Exception e)
    {
        // An InvocationTargetException carries the failure of the called library method, and its
        // message is shown. Any other exception, from lookup, parsing or I/O here, shows only the
        // code. Returning 1 lets a job end with return fail(...).
        Trace(code + " : " + (e instanceof InvocationTargetException ? e.getCause() : e));
        if (e instanceof InvocationTargetException)
            displayErrorResult(e.getCause().getMessage(), 3);
        else
            displayErrorResult(code, 2);
        return 1;
    }

    /** Calls the public method name with args.length parameters; a Class target means a static call. */
    protected static Object call(Object target, String name, Object... args) throws Exception
    {
        // For a Class target, that class's static methods are searched and null is passed as the
        // receiver. getMethods includes inherited public methods. The first method with the right
        // name and parameter count is invoked; argument types are not compared. Its own exceptions
        // arrive wrapped in InvocationTargetException.
        Class cls = target instanceof Class ? (Class) target : target.getClass();
        for (Method m : cls.getMethods())
            if (m.getName().equals(name) && m.getParameterCount() == args.length)
                return m.invoke(target instanceof Class ? null : target, args);
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    /** args[i], or null when it is absent or NOT_SPECIFIED. */
    protected static String given(String[] args, int i)
    {
        // An index past the end also gives null, so trailing optional arguments may be left off.
        return i < args.length && !NOT_SPECIFIED.equals(args[i]) ? args[i] : null;
    }

    /** A comma-separated list; none for null. */
    protected static List<String> list(String csv)
    {
        List<String> items = new ArrayList<String>();
        // Items are trimmed and blank ones dropped: " a, ,b" gives [a, b].
        for (String item : csv == null ? new String[0] : csv.split(","))
            if (!item.trim().isEmpty())
                items.add(item.trim());
        return items;
    }

    /** Compares dotted versions numerically, e.g. 11.2.0.3.0 < 11.2.0.4.0 < 12.1.0.2.0. */
    protected static int compareVersions(String v1, String v2)
    {
        String[] a = v1.split("\\."), b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++)
        {
            int diff = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (diff != 0)
                return diff;
        }
        return 0;
    }

    private static boolean samePath(String p1, String p2)
    {
        // Normalising removes "." and ".." steps, and Paths.get drops a trailing slash, so
        // "/u01/db/" and "/u01/x/../db" both match "/u01/db". Links are not resolved, and a
        // relative path never equals an absolute one.
        return Paths.get(p1).normalize().equals(Paths.get(p2).normalize());
    }

    /* The clusterware's resources, reached by class name. */
    private static Object resource(String type, String name) throws Exception
    {
        return call(Class.forName(CRS_CLASS), "getResource", type, name);
    }

    private static List<Object> resources(String type) throws Exception
    {
        return (List<Object>) call(Class.forName(CRS_CLASS), "getResources", type);
    }

    private static String attr(Object res, String name) throws Exception
    {
        return (String) call(res, "getAttribute", name);
    }

    private static String name(Object res) throws Exception
    {
        return (String) call(res, "getName");
    }

    private static List<String> running(Object res) throws Exception
    {
        return (List<String>) call(res, "getRunningNodes");
    }

    /** The named databases, each checked to exist; all of them when none is named. */
    private static List<Object> databases(String dbs) throws Exception
    {
        if (dbs == null)
            return resources("database");
        List<Object> found = new ArrayList<Object>();
        for (String db : list(dbs))
            found.add(resource("database", db));
        return found;
    }

    /** The services of a database; a service resource is named "db.svc". */
    private static List<Object> services(Object db) throws Exception
    {
        List<Object> found = new ArrayList<Object>();
        for (Object svc : resources("service"))
            if (name(svc).startsWith(name(db) + "."))
                found.add(svc);
        return found;
    }

    private static File nodeFile(String node, String path) throws Exception
    {
        return (File) call(Class.forName(CRS_CLASS), "getNodeFile", node, path);
    }

    private static void copyTree(File src, File dst, Predicate<File> skip) throws IOException
    {
        // The skip test runs before any copying, so skipping a directory drops its whole subtree.
        if (skip.test(src))
            return;
        Trace("Copying " + src + " to " + dst);
        if (src.isDirectory())
        {
            dst.mkdirs();
            for (File f : src.listFiles())
                copyTree(f, new File(dst, f.getName()), skip);
        }
        else
        {
            // getAbsoluteFile comes first so that a bare file name still has a parent directory to
            // create.
            dst.getAbsoluteFile().getParentFile().mkdirs();
            // Existing files are overwritten, and the source's file attributes are copied as well.
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        }
    }

    private static void relocate(Object svc, String srcNode, String dstNode) throws Exception
    {
        Trace("Relocating service " + name(svc) + " from " + srcNode + " to " + dstNode);
        // Stop comes before start, so between the two calls the service runs on neither of these
        // two nodes.
        call(svc, "stop", srcNode);
        call(svc, "start", dstNode);
    }

    public int getOracleHomeOwner(String[] args)
    {
        try
        {
            // The home's owner is taken to be the owner of its bin/oracle file.
            displayResult(Files.getOwner(Paths.get(args[1], "bin", "oracle")).getName());
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_getOracleUser-01", e); }
    }

    /** Copies the files of src/dbs to dst/dbs; with a database name, only the files whose names carry it. */
    public int copyDBFiles(String[] args)
    {
        String db = given(args, 3);
        try
        {
            // args[1] and args[2] are the source and destination homes, and only regular files
            // directly in dbs are copied. The name test is a case-insensitive substring, so
            // database orcl also picks initorcl2.ora. A missing source dbs makes listFiles null,
            // and the job fails.
            for (File f : new File(args[1], "dbs").listFiles())
                if (f.isFile() && (db == null || f.getName().toLowerCase().contains(db.toLowerCase())))
                    copyTree(f, new File(new File(args[2], "dbs"), f.getName()), skip -> false);
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_copydbs-01", e); }
    }

    /** Copies source_path to each destination path on each node, less the excluded names. */
    public int transfer(String[] args)
    {
        // Excludes match by file name at any depth. args[2] lists the nodes, args[3] is the source
        // path, and args[4] lists destination paths; each destination is written on each node.
        List<String> excludes = list(given(args, 5));
        try
        {
            for (String node : list(args[2]))
                for (String dst : list(args[4]))
                    copyTree(new File(args[3]), nodeFile(node, dst), f -> excludes.contains(f.getName()));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_transfer-01", e); }
    }

    /** Copies the directory's contents to the same path on each node, less the paths the exclude file lists. */
    public int copyDir(String[] args)
    {
        try
        {
            Path src = Paths.get(args[2]).toAbsolutePath().normalize();
            Set<Path> excludes = new HashSet<Path>();
            // With NOT_SPECIFIED, or no exclude argument at all, the set stays empty. Each listed
            // line is resolved against the source and normalised, so lib/a.so excludes the
            // source's lib/a.so. That is the same path copyTree builds from the absolute,
            // normalised source.
            for (String line : given(args, 3) == null ? new ArrayList<String>() : Files.readAllLines(Paths.get(args[3])))
                if (!line.trim().isEmpty())
                    excludes.add(src.resolve(line.trim()).normalize());
            for (String node : list(args[4]))
                copyTree(src.toFile(), nodeFile(node, src.toString()), f -> excludes.contains(f.toPath()));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_copyDir-01", e); }
    }

    /** True when a file made in dir on the first node is seen on every other node. */
    public int isSharedPath(String[] args)
    {
        List<String> nodes = list(args[1]);
        try
        {
            // The probe is created through the first node's view of the directory, and only its
            // unique name is looked for on the other nodes.
            File probe = File.createTempFile("rhpshared", ".tmp", nodeFile(nodes.get(0), args[2]));
            boolean shared = true;
            try
            {
                // With one node the loop is empty and the result is true. &= checks every node
                // instead of stopping at the first miss.
                for (String node : nodes.subList(1, nodes.size()))
                    shared &= nodeFile(node, args[2] + "/" + probe.getName()).exists();
            }
            finally
            {
                // Deleting in finally removes the probe even when a lookup throws.
                probe.delete();
            }
            displayResult(String.valueOf(shared));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_isSharedPath-01", e); }
    }

    public int checkEnoughSpace(String[] args)
    {
        try
        {
            // args[4] is in megabytes, so 500 becomes 524,288,000 bytes. Every node in args[2]
            // must have at least that much usable space at args[3].
            long needed = Long.parseLong(args[4]) * 1024 * 1024;
            boolean enough = true;
            for (String node : list(args[2]))
                enough &= nodeFile(node, args[3]).getUsableSpace() >= needed;
            displayResult(String.valueOf(enough));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_checkEnoughSpace-01", e); }
    }

    private static String inventoryLoc() throws IOException
    {
        Properties props = new Properties();
        // oraInst.loc is read as a properties file, so the line
        // inventory_loc=/u01/app/oraInventory yields that path.
        try (Reader r = new FileReader(ORAINST_LOC_FILE))
        {
            props.load(r);
        }
        // A file without the key is an error rather than an empty result.
        if (props.getProperty("inventory_loc") == null)
            throw new IOException("No inventory_loc in " + ORAINST_LOC_FILE);
        return props.getProperty("inventory_loc");
    }

    public int getInventoryLoc(String[] args)
    {
        try
        {
            displayResult(inventoryLoc());
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_getInventory-01", e); }
    }

    public int getOracleHomes(String[] args)
    {
        try
        {
            File inventory = new File(inventoryLoc(), "ContentsXML/inventory.xml");
            // Lists every HOME element's LOC attribute in document order, wherever the element
            // sits. An element without LOC adds an empty item.
            NodeList homes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inventory).getElementsByTagName("HOME");
            List<String> locs = new ArrayList<String>();
            for (int i = 0; i < homes.getLength(); i++)
                locs.add(((Element) homes.item(i)).getAttribute("LOC"));
            displayResult(String.join(",", locs));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_getOracleHomes-01", e); }
    }

    /** Sets the sid's home in oratab, keeping the rest of its line; adds "sid:home:N" when absent. */
    public int updateOratab(String[] args)
    {
        try
        {
            List<String> lines = new ArrayList<String>(Files.readAllLines(Paths.get(ORATAB_FILE)));
            boolean found = false;
            for (int i = 0; i < lines.size(); i++)
            {
                // The -1 limit keeps trailing empty fields, so rejoining changes only the home:
                // orcl:/u01/old:Y with home /u01/new becomes orcl:/u01/new:Y. Comment lines are
                // skipped, as are lines with a single field, such as blank ones.
                String[] fields = lines.get(i).split(":", -1);
                if (!lines.get(i).startsWith("#") && fields.length > 1 && fields[0].trim().equals(args[1]))
                {
                    fields[1] = args[2];
                    lines.set(i, String.join(":", fields));
                    // Every matching line is updated, not only the first.
                    found = true;
                }
            }
            if (!found)
                lines.add(args[1] + ":" + args[2] + ":N");
            // The whole file, comments included, is rewritten in one write.
            Files.write(Paths.get(ORATAB_FILE), lines);
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_updateOratab-01", e); }
    }

    public int getClusterName(String[] args)
    {
        try
        {
            displayResult((String) call(Class.forName(CRS_CLASS), "getName"));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_getClusterName-01", e); }
    }

    public int getClusterNodes(String[] args)
    {
        try
        {
            displayResult(String.join(",", (List<String>) call(Class.forName(CRS_CLASS), "getNodes")));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_getClusterNodes-01", e); }
    }

    /** Names of the databases whose version is at most the version the helper runs for. */
    public int getDBInfo(String[] args)
    {
        // The cutoff comes from the rhphelper.version system property, and equal versions are
        // included: a database at 11.2.0.4.0 is listed under 12.1.0.2.0. Without the property the
        // comparison throws, and the job reports its code.
        String version = System.getProperty("rhphelper.version");
        try
        {
            List<String> names = new ArrayList<String>();
            for (Object db : resources("database"))
                if (compareVersions(attr(db, "version"), version) <= 0)
                    names.add(name(db));
            displayResult(String.join(",", names));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_getDBInfo-01", e); }
    }

    public int getDBType(String[] args)
    {
        try
        {
            displayResult(attr(resource("database", args[1]), "type"));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_getDBType-01", e); }
    }

    public int isDBRunning(String[] args)
    {
        try
        {
            // A database counts as running when the clusterware reports at least one running node
            // for it.
            displayResult(String.valueOf(!running(resource("database", args[1])).isEmpty()));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_isDBRunning-01", e); }
    }

    public int getDBStopNode(String[] args)
    {
        try
        {
            List<String> nodes = running(resource("database", args[1]));
            // A stopped database is an error returning 1, not an empty result.
            if (nodes.isEmpty())
            {
                displayErrorResult("Database " + args[1] + " is not running", 3);
                return 1;
            }
            displayResult(nodes.get(0));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_getDBStopNode-01", e); }
    }

    public int startDatabases(String[] args)
    {
        try
        {
            for (Object db : databases(args[1]))
                call(db, "start", given(args, 2));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_startDatabases-01", e); }
    }

    public int stopDatabases(String[] args)
    {
        try
        {
            for (Object db : databases(args[1]))
            {
                Trace("Stopping " + name(db) + " with stop option " + given(args, 3));
                // The optional args[2] is the argument passed to stop and may be null.
                call(db, "stop", given(args, 2));
            }
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_stopDatabases-01", e); }
    }

    /** Sets the database's home and restarts it on node, or where it ran. */
    public int moveDatabase(String[] args)
    {
        try
        {
            Object db = resource("database", args[1]);
            // The running nodes are recorded before the stop, so the restart can return the
            // database to where it ran.
            List<String> ran = running(db);
            Trace("Moving " + args[1] + " to " + args[2] + ", listener " + given(args, 3) + ", stop option "
                    + given(args, 5) + ", disconnect " + given(args, 6));
            // The cast makes call receive one null argument and so find a one-parameter stop. An
            // uncast null would be taken as the whole argument array.
            call(db, "stop", (String) null);
            call(db, "setAttribute", "home", args[2]);
            // When args[4] is given, it is the single start node; otherwise each recorded node is
            // used. A database that was not running, with no node given, is therefore left
            // stopped.
            for (String node : given(args, 4) != null ? Arrays.asList(args[4]) : ran)
                call(db, "start", node);
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_moveDatabase-01", e); }
    }

    /** Starts the services named by their resource names, ora.db.svc.svc. */
    public int startServices(String[] args)
    {
        try
        {
            for (String res : list(args[1]))
                call(resource("service", res.replaceFirst("^ora\\.", "").replaceFirst("\\.svc$", "")), "start", given(args, 2));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_startServices-01", e); }
    }

    public int stopServices(String[] args)
    {
        try
        {
            for (Object db : databases(args[1]))
                for (Object svc : services(db))
                    call(svc, "stop", given(args, 2));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_stopServices-01", e); }
    }

    /** Moves each service of the databases off node, preferably to a node of the database where it does not run yet. */
    public int relocateServices(String[] args)
    {
        try
        {
            for (Object db : databases(args[1]))
            {
                // The candidate nodes are those where the database runs, minus args[2].
                List<String> targets = new ArrayList<String>(running(db));
                targets.remove(args[2]);
                for (Object svc : services(db))
                {
                    List<String> on = running(svc);
                    if (!on.contains(args[2]))
                        continue;
                    // With no candidate the job stops with 1, and services already relocated in
                    // this call stay where they were moved.
                    if (targets.isEmpty())
                    {
                        displayErrorResult("No node to relocate service " + name(svc) + " to", 3);
                        return 1;
                    }
                    String dst = targets.get(0);
                    // A candidate not already running the service is preferred, otherwise the
                    // first candidate is used. Example: database on n1,n2,n3 and service on n1,n2,
                    // moving off n1: the candidates are n2 and n3, and n3 is chosen.
                    for (String node : targets)
                        if (!on.contains(node))
                        {
                            dst = node;
                            break;
                        }
                    relocate(svc, args[2], dst);
                }
            }
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_relocateServices-01", e); }
    }

    public int relocateService(String[] args)
    {
        try
        {
            // args[1] and args[2] form the db.svc resource name, and args[3] and args[4] are the
            // source and destination nodes.
            Object svc = resource("service", args[1] + "." + args[2]);
            if (!running(svc).contains(args[3]))
            {
                displayErrorResult("Service " + args[2] + " is not running on " + args[3], 3);
                return 1;
            }
            relocate(svc, args[3], args[4]);
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_relocateService-01", e); }
    }

    /** Each service of the databases (or all) as "db.svc=nodes where it runs". */
    public int getServiceInfo(String[] args)
    {
        try
        {
            // Prints one RESULT line per service, e.g. orcl.sales=n1,n2. When there are no
            // services, nothing is printed.
            for (Object db : databases(given(args, 1)))
                for (Object svc : services(db))
                    displayResult(name(svc) + "=" + String.join(",", running(svc)));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_getServiceInfo-01", e); }
    }

    public int getAdminManagedDBs(String[] args)
    {
        try
        {
            List<String> names = new ArrayList<String>();
            for (Object db : databases(given(args, 1)))
                if ("ADMIN".equalsIgnoreCase(attr(db, "management")))
                    names.add(name(db));
            displayResult(String.join(",", names));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_getAdminManagedDBs-01", e); }
    }

    public int getCardinalDBs(String[] args)
    {
        try
        {
            List<String> names = new ArrayList<String>();
            for (Object db : databases(given(args, 1)))
                if (Arrays.asList("RAC", "RACONENODE").contains(attr(db, "type")))
                    names.add(name(db));
            displayResult(String.join(",", names));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_getCardinalDBs-01", e); }
    }

    /** Stops the listeners that run from the home, on the nodes given. */
    public int stopListener(String[] args)
    {
        try
        {
            for (Object lsnr : resources("listener"))
                if (samePath(attr(lsnr, "home"), args[1]))
                    for (String node : list(args[2]))
                        call(lsnr, "stop", node);
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_stopListener-01", e); }
    }

    /** Nodes where the databases of the home run. */
    public int getRunningNodes(String[] args)
    {
        try
        {
            // The LinkedHashSet drops nodes shared by several databases and keeps the order in
            // which nodes were first seen.
            Set<String> nodes = new LinkedHashSet<String>();
            for (Object db : resources("database"))
                if (samePath(attr(db, "home"), args[1]))
                    nodes.addAll(running(db));
            displayResult(String.join(",", nodes));
            return 0;
        }
        catch (Exception e) { return fail("RHPHELP_getRunningNodes-01", e); }
    }
}
