package zentario;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * Constants and key functions shared by the converter, the table handlers and the data structures.
 */
public class Global {
	/** Compared with upper-cased file names. */
	public static final String XML_SUFFIX = ".XML";
	/** Field separator of text tables and FOL lines; also used as a regex by String.split. */
	public static final String FOL_DELIM = ",";
	/** The xpath under which a whole file's entry is keyed in a table's index. */
	public static final String DEFAULT_XPATH_VALUE = "/";

	/**
	 * The key of text table records.
	 */
	public static String GetKey(String filename, String xpath)
	{
		// For example, GetKey("1001", "/a[1]") gives "1001,/a[1]".
		return filename + FOL_DELIM + xpath;
	}

	/**
	 * The key of binary table records: a 64-bit FNV-1a hash of GetKey, so the same pair gives the
	 * same key on every run and machine. It is kept to 53 bits, so the key is never negative.
	 */
	public static Long GetHashKey(String filename, String xpath)
	{
		// This is the 64-bit FNV offset basis, and the multiplier below is the FNV prime.
		long hash = 0xcbf29ce484222325L;
		for (byte b : GetKey(filename, xpath).getBytes(StandardCharsets.UTF_8))
		{
			// Masking with 0xFF keeps each UTF-8 byte in the range 0 to 255, so bytes above 0x7F
			// are not sign-extended.
			hash ^= (b & 0xFF);
			hash *= 0x100000001b3L;
		}
		// Only the low 53 bits are kept, so keys run from 0 to 2^53 − 1.
		return hash & 0x1FFFFFFFFFFFFFL;
	}

	/**
	 * Reads "-key=value" options into a table of key (without the dash) to value. An option with
	 * no "=" gets an empty value.
	 */
	public static Hashtable ProcessCommandLineArguments(String[] args)
	{
		Hashtable<String,String> cmds = new Hashtable<String,String>();
		for (int i = 0; i < args.length; i++)
		{
			// Only a leading dash is dropped, so a positional argument such as a path also becomes
			// a key with an empty value.
			String arg = args[i].startsWith("-") ? args[i].substring(1) : args[i];
			// The first "=" splits the option, so "-a=b=c" maps a to "b=c".
			int eq = arg.indexOf('=');
			if (eq < 0)
				cmds.put(arg, "");
			else
				cmds.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
		return cmds;
	}
}
