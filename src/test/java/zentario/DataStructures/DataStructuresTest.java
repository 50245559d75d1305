/*
 * Checks the orderings and rank tracking of the span records and per-file summaries. Each test
 * builds records in a scrambled order, sorts them with the matching comparator and compares the
 * list's text with the expected order.
 */
package zentario.DataStructures;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DataStructuresTest {
	@Test
	public void spansSortByOffsetThenLongerFirst()
	{
		List<OLStruct> ol = Arrays.asList(new OLStruct(5, 3), new OLStruct(2, 1), new OLStruct(5, 10));
		Collections.sort(ol, new OLStructComparator());
		// At the same offset 5, the longer span (length 10) comes before the shorter one (length
		// 3).
		assertEquals("[2,1, 5,10, 5,3]", ol.toString());

		// 5L << 33 is 42949672960, beyond the int range, so the long comparator is checked on
		// offsets an int could not hold.
		List<OLStructLong> oll = Arrays.asList(new OLStructLong(5L << 33, 3), new OLStructLong(2, 1), new OLStructLong(5L << 33, 10));
		Collections.sort(oll, new OLStructLongComparator());
		assertEquals("[2,1, " + (5L << 33) + ",10, " + (5L << 33) + ",3]", oll.toString());
		// A FOLStruct equals an OLStruct with the same offset and length, whatever its file and
		// xpath.
		assertEquals(new OLStruct(5, 3), new FOLStruct("1", "/a", 5, 3));
	}

	@Test
	public void locatedSpansSortByNumericFileFirst()
	{
		List<FOLStruct> fol = Arrays.asList(new FOLStruct("10", "/a", 0, 5), new FOLStruct("9", "/b", 7, 1),
			new FOLStruct("9", "/c", 7, 4), new FOLStruct("9", "/d", 1, 1));
		Collections.sort(fol, new FOLStructComparator());
		// File "9" sorts before "10", so files compare as numbers; within file 9, offset 1 comes
		// first, then at offset 7 length 4 comes before length 1.
		assertEquals("[9,/d,1,1, 9,/c,7,4, 9,/b,7,1, 10,/a,0,5]", fol.toString());
		// equal spans with xpaths of equal length are equal both ways
		assertEquals(0, new FOLStructComparator().compare(fol.get(2), new FOLStruct("9", "/e", 7, 1)));
		assertEquals(0, new FOLStructComparator().compare(new FOLStruct("9", "/e", 7, 1), fol.get(2)));

		List<FOLStructLong> foll = Arrays.asList(new FOLStructLong("10", "/a", 0, 5), new FOLStructLong("9", "/b", 7, 1),
			new FOLStructLong("9", "/c", 7, 4));
		Collections.sort(foll, new FOLStructLongComparator());
		assertEquals("[9,/c,7,4, 9,/b,7,1, 10,/a,0,5]", foll.toString());
		assertEquals(0, new FOLStructLongComparator().compare(foll.get(1), new FOLStructLong("9", "/e", 7, 1)));
		assertEquals(0, new FOLStructLongComparator().compare(new FOLStructLong("9", "/e", 7, 1), foll.get(1)));
	}

	@Test
	public void filesKeepLowestRanksAndSortByBestFileRankThenId()
	{
		FileStruct a = new FileStruct(3, 8, 6);
		a.Add(10, 5, 2, 9);
		a.Add(4, 2, 9, 4);
		// Each rank getter is expected to give the smallest value seen: 2 among the element ranks
		// and 4 among the file ranks.
		assertEquals(2, a.getHighestElementRank());
		assertEquals(4, a.getHighestFileRank());
		a.sortOLList();
		assertEquals("[4,2, 10,5]", a.getOLList().toString());

		FileStruct b = new FileStruct(1, 1, 4);
		FileStruct c = new FileStruct(2, 1, 1);
		List<FileStruct> files = Arrays.asList(a, b, c);
		// c's file rank of 1 puts it first; a and b tie at 4, so the lower id 1 comes before 3.
		Collections.sort(files, new FileStructComparator());
		assertEquals(2, files.get(0).getFileID());
		assertEquals(1, files.get(1).getFileID());
		assertEquals(3, files.get(2).getFileID());
	}
}
