/*
 * Parses a small submission with three forms of result (an element path, a passage with start and
 * end, and an offset and length). It checks the run label and the comma-separated records that
 * StAXparser returns one by one.
 */
package zentario;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StAXparserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsRunLabelThenOneRecordPerResult() throws Exception
	{
		File xml = tmp.newFile("sub.xml");
		Files.writeString(xml.toPath(),
			"<inex-submission participant-id=\"12\" run-id=\"My_Run-2009.long\" task=\"focused\">\n" +
			" <topic topic-id=\"101\">\n" +
			"  <result><file>1001</file><path>/article[1]/p[1]</path></result>\n" +
			"  <result><file>1002</file><passage start=\"/article[1]/p[1].2\" end=\"/article[1]/p[3]\"/></result>\n" +
			"  <result><file>1003</file><fol offset=\"10\" length=\"20\"/></result>\n" +
			" </topic>\n" +
			" <topic topic-id=\"102\">\n" +
			"  <result><file>1004</file><path>/article[1]</path></result>\n" +
			" </topic>\n" +
			"</inex-submission>\n");
		// Results are read through static getters after the constructor is given the file.
		new StAXparser(xml.getPath());
		assertEquals("p12-MyRun2009l", StAXparser.getRunLabel());
		// Each record is the rank within its topic, the topic id, the file and then the locator;
		// the rank restarts at 1 for topic 102.
		assertEquals("1,101,1001,/article[1]/p[1]", StAXparser.getNextResult());
		assertEquals("2,101,1002,/article[1]/p[1].2,/article[1]/p[3]", StAXparser.getNextResult());
		assertEquals("3,101,1003,10,20", StAXparser.getNextResult());
		assertEquals("1,102,1004,/article[1]", StAXparser.getNextResult());
		// An empty string marks the end of the results.
		assertEquals("", StAXparser.getNextResult());

		assertThrows(IllegalArgumentException.class, () -> new StAXparser(xml.getPath() + ".none"));
	}
}
