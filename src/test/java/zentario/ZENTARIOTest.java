/*
 * Runs the converter end to end on run files whose results name an xpath, a passage between two
 * xpaths, or an offset and length. It checks the lines the converter writes against the binary
 * table from OLEngineTest.WriteTable. In-process runs capture System.out, and argument errors run
 * in a child JVM.
 */
package zentario;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZENTARIOTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String RUN =
		"1 Q0 1001 1 0.9 myrun /article[1]/p[1]\n" +
		"1 Q0 1001 2 0.8 myrun /article[1]/p[9]\n" +
		"1 Q0 1001 3 0.7 myrun\t/article[1]/p[1].3  /article[1]/p[2].40\n" +
		"2 Q0 1002 1 0.6 myrun /article[1]/sec[1].5 /article[1]/sec[2]\n" +
		"2 Q0 1002 2 0.5 myrun 120 35\n";
	/**
	 * Each xpath is replaced by its offset and length from the table. p[1] gives 70 120, and p[9]
	 * is absent, which gives -1 -1. sec[1].5 starts at 50+5 = 55 and the passage ends at the end
	 * of sec[2], 160+120 = 280, so its length is 280-55 = 225. The offset-and-length line passes
	 * through unchanged.
	 */
	static final String TREC =
		"1 Q0 1001 1 0.9 myrun 70 120\n" +
		"1 Q0 1001 2 0.8 myrun -1 -1\n" +
		"1 Q0 1001 3 0.7 myrun 73 168\n" +
		"2 Q0 1002 1 0.6 myrun 55 225\n" +
		"2 Q0 1002 2 0.5 myrun 120 35\n";

	String table;

	@Before
	public void setUp() throws Exception
	{
		new FOLTable(); // each run starts with an empty table, as a new JVM does
		table = tmp.getRoot() + "/fol.bin";
		OLEngineTest.WriteTable(table, table + ".idx", "binary");
	}

	/** Writes text to name below root, making its folders. */
	static File Write(File root, String name, String text) throws Exception
	{
		File f = new File(root, name);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	File Write(String name, String text) throws Exception
	{
		return Write(tmp.getRoot(), name, text);
	}

	/** Runs the action and returns what it printed to System.out. */
	static String Printed(Runnable action)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen));
		try {
			action.run();
		} finally {
			// Restored in finally, so a failing action leaves System.out as it was.
			System.setOut(out);
		}
		return seen.toString();
	}

	String Main(String... args)
	{
		return Printed(() -> ZENTARIO.main(args));
	}

	@Test
	public void convertsRunFileThenConvertsFromCacheAlone() throws Exception
	{
		File run = Write("run.xml", RUN);
		String printed = Main(run.getPath(), tmp.getRoot() + "/a.trec", table);
		assertTrue(printed.contains("Small irrelevant nodes: 1"));
		assertEquals(TREC, Files.readString(new File(tmp.getRoot(), "a.trec").toPath()));
		// The first run leaves a .serialized copy of the loaded table beside the table file.
		assertTrue(new File(table + ".serialized").exists());

		// With the table deleted and the static table emptied, the same output can only come from
		// that serialized copy.
		new File(table).delete();
		new FOLTable();
		Main(run.getPath(), tmp.getRoot() + "/b.trec", table);
		assertEquals(TREC, Files.readString(new File(tmp.getRoot(), "b.trec").toPath()));
	}

	@Test
	public void convertsDirectoryIntoMirror() throws Exception
	{
		Write("runs/a.xml", RUN);
		// Both .xml and .XML files are converted, and notes.txt is skipped.
		Write("runs/sub/b.XML", RUN);
		Write("runs/notes.txt", RUN);
		String out = tmp.getRoot() + "/out_xml";
		Main(tmp.getRoot() + "/runs", out, table);
		// Outputs land in the mirrored folder with the extension replaced by .trec++; the output
		// folder holds just a.trec++ and sub.
		assertEquals(TREC, Files.readString(new File(out, "a.trec++").toPath()));
		assertEquals(TREC, Files.readString(new File(out, "sub/b.trec++").toPath()));
		assertFalse(new File(out, "notes.txt").exists());
		assertEquals(2, new File(out).list().length);
	}

	/** Runs the converter as a child JVM, since its argument errors end the JVM. */
	String Child(int expectedExit, String... args) throws Exception
	{
		String[] cmd = new String[args.length + 4];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		// The child runs the compiled classes under the current JDK.
		cmd[2] = new File("target/classes").getAbsolutePath();
		cmd[3] = "zentario.ZENTARIO";
		System.arraycopy(args, 0, cmd, 4, args.length);
		// Merging stderr puts error messages into the returned text; the output is read in full
		// before waitFor.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String printed = new String(p.getInputStream().readAllBytes());
		int exit = p.waitFor();
		if (expectedExit == 0)
			assertEquals(printed, 0, exit);
		else
			assertNotEquals(printed, 0, exit);
		return printed;
	}

	@Test
	public void argumentsVerboseAndErrors() throws Exception
	{
		String run = Write("run.xml", RUN).getPath();
		String out = tmp.getRoot() + "/v.trec";
		// Verbose mode reports the xpath that the table lacks.
		assertTrue(Child(0, run, out, table, "-verbose=true").contains("*** Not found / too small? (2): 1001.xml /article[1]/p[9]"));
		assertTrue(Child(1, run, out).contains("Usage: java -jar xml2fol.jar"));
		assertTrue(Child(1, run, out, table, "-colour=red").contains("Error - Unknown paramter \"colour\""));
		assertTrue(Child(1, run + ".none", out, table).contains("Error - File " + run + ".none does not exist."));
		assertTrue(Child(1, run, out, table + ".none").contains("Error - File " + table + ".none does not exist."));
	}
}
