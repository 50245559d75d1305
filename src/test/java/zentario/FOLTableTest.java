/*
 * Checks that FOLTable finds each added key after sorting, including 0 and the extreme long
 * values, and that a table written by serialize and read back by deserialize finds the same
 * entries.
 */
package zentario;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FOLTableTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static void AssertFound(FOLTable table, long key, int offset, int length)
	{
		FOLTable.OffsetLength ol = table.find(key);
		assertEquals(offset, ol.Offset);
		assertEquals(length, ol.length);
	}

	@Test
	public void findsSortedEntriesAndRestoresThemFromSerialized() throws Exception
	{
		FOLTable table = new FOLTable();
		long[] keys = {Global.GetHashKey("1001", "/a[1]"), 5, Global.GetHashKey("1002", "/a[1]"), 0, 77,
			Long.MAX_VALUE, Long.MIN_VALUE};
		for (int i = 0; i < keys.length; i++)
			table.add(keys[i], i * 10, i + 1);
		// sort is static and runs before any find; a key that was never added (6) gives offset and
		// length -1.
		FOLTable.sort();
		for (int i = 0; i < keys.length; i++)
			AssertFound(table, keys[i], i * 10, i + 1);
		AssertFound(table, 6, -1, -1);

		String name = tmp.getRoot() + "/fol";
		table.serialize(name);
		FOLTable restored = new FOLTable();
		// A new table finds nothing until deserialize loads it.
		AssertFound(restored, 77, -1, -1);
		assertTrue(restored.deserialize(name));
		for (int i = 0; i < keys.length; i++)
			AssertFound(restored, keys[i], i * 10, i + 1);
		// A missing file makes deserialize return false.
		assertFalse(restored.deserialize(name + ".none"));
	}
}
