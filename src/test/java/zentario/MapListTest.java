/*
 * Checks MapList's two stores, a keyed map and an ordered list chosen by the constructor flags,
 * and its sorting. Keys may be a String or a Long.
 */
package zentario;

import static org.junit.Assert.*;

import org.junit.Test;

import zentario.DataStructures.OLStruct;
import zentario.DataStructures.OLStructComparator;

public class MapListTest {
	@Test
	public void keepsMapOrListAsSet()
	{
		MapList<OLStruct> mapOnly = new MapList<OLStruct>(true, false);
		MapList<OLStruct> listOnly = new MapList<OLStruct>(false, true);
		OLStruct ol = new OLStruct(1, 2);
		mapOnly.Add("a", ol);
		// The same object under two keys makes two map entries; CopyMapToList below turns them
		// into two list items.
		mapOnly.Add(7L, ol);
		listOnly.Add("a", ol);
		assertSame(ol, mapOnly.GetUsingKey("a"));
		assertSame(ol, mapOnly.GetUsingKey(7L));
		assertEquals(0, mapOnly.GetListSize());
		assertNull(listOnly.GetUsingKey("a"));
		assertSame(ol, listOnly.GetUsingIndex(0));

		// Copying fills the list from the map and switches list storing on.
		mapOnly.CopyMapToList();
		assertEquals(2, mapOnly.GetListSize());
		assertTrue(mapOnly.GetStoreList());
		assertEquals("1,2\n1,2\n", mapOnly.GetListText());
	}

	@Test
	public void sortsWithComparatorOnlyElseWarns()
	{
		MapList<OLStruct> sorted = new MapList<OLStruct>(new OLStructComparator());
		MapList<OLStruct> unsorted = new MapList<OLStruct>();
		int[][] spans = {{30, 5}, {10, 3}, {10, 9}};
		for (int[] s : spans) {
			sorted.Add(s[0], new OLStruct(s[0], s[1]));
			unsorted.Add(s[0], new OLStruct(s[0], s[1]));
		}
		// The comparator orders by offset, with the longer span first at equal offsets.
		sorted.Sort();
		assertEquals("10,9\n10,3\n30,5\n", sorted.GetListText());

		assertTrue(ZENTARIOTest.Printed(() -> unsorted.Sort()).contains("Unable To Sort - No Comparator Specified"));
		// Without a comparator, Sort only prints a warning and the insertion order stays.
		assertEquals("30,5\n10,3\n10,9\n", unsorted.GetListText());
	}
}
