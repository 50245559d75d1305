/*
 * Writes small FOL tables with the table handlers and reads them back through OLEngine, in binary
 * and text form. A test engine goes through FilesExist, Open and LoadIndex before any list load.
 * LoadSingleList then loads one file's records through its index entry, LoadList loads the whole
 * table, and getRecordUsingTable looks up a record by file and xpath among what was last loaded.
 */
package zentario;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zentario.DataStructures.FOLStruct;
import zentario.DataStructures.FOLStructComparator;
import zentario.DataStructures.FOLStructLong;
import zentario.DataStructures.OLStruct;
import zentario.TableHandlers.TableHandler;
import zentario.TableHandlers.TableHandlerFactory;

public class OLEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes file 1001 record by record and file 1002 as a MapList, indexing each file with the
	 * byte counts that SaveList returns.
	 */
	static void WriteTable(String list, String idx, String flag)
	{
		TableHandler handler = TableHandlerFactory.getTableHandler(list, idx, flag);
		handler.OpenFiles();
		// Summing SaveList's return values gives the byte length that 1001's index entry records,
		// starting at offset 0.
		long bytes = handler.SaveList(new FOLStruct("1001", "/article[1]", 0, 500));
		bytes += handler.SaveList(new FOLStruct("1001", "/article[1]/p[1]", 70, 120));
		bytes += handler.SaveList(new FOLStruct("1001", "/article[1]/p[2]", 200, 150));
		handler.SaveIndex(new FOLStructLong("1001", Global.DEFAULT_XPATH_VALUE, 0, bytes));
		MapList<FOLStruct> second = new MapList<FOLStruct>(new FOLStructComparator());
		second.Add(Global.GetKey("1002", "/article[1]/sec[1]"), new FOLStruct("1002", "/article[1]/sec[1]", 50, 100));
		second.Add(Global.GetKey("1002", "/article[1]/sec[2]"), new FOLStruct("1002", "/article[1]/sec[2]", 160, 120));
		// A whole MapList is saved at once; its records follow those of 1001, so its index entry
		// starts at bytes.
		long secondBytes = handler.SaveList(second);
		handler.SaveIndex(new FOLStructLong("1002", Global.DEFAULT_XPATH_VALUE, bytes, secondBytes));
		handler.CloseFiles();
	}

	static void AssertRecord(OLEngine engine, String file, String xpath, int offset, int length)
	{
		OLStruct ol = engine.getRecordUsingTable(file, xpath);
		assertNotNull(file + " " + xpath, ol);
		assertEquals(offset, ol.offset);
		assertEquals(length, ol.length);
	}

	OLEngine OpenEngine(String flag) throws Exception
	{
		String list = tmp.getRoot() + "/tables/fol." + flag;
		WriteTable(list, list + ".idx", flag);
		OLEngine engine = new OLEngine(list, list + ".idx", flag);
		assertTrue(engine.FilesExist());
		engine.Open();
		engine.LoadIndex();
		return engine;
	}

	@Test
	public void binaryTableLoadsPerFileWholeAndAfterReload() throws Exception
	{
		OLEngine engine = OpenEngine("binary");
		// Only file 1002's records are loaded, so a 1001 lookup gives null and the list text holds
		// just 1002's offset,length pairs.
		engine.LoadSingleList("1002");
		AssertRecord(engine, "1002", "/article[1]/sec[2]", 160, 120);
		assertNull(engine.getRecordUsingTable("1001", "/article[1]/p[1]"));
		assertEquals("50,100\n160,120\n", engine.GetListToString());

		// An unknown file id only prints a message, and its lookups give null.
		assertTrue(ZENTARIOTest.Printed(() -> engine.LoadSingleList("9999")).contains("Can not find file 9999"));
		assertNull(engine.getRecordUsingTable("9999", "/article[1]"));

		// the whole table, after a per-file load moved the file pointer
		engine.LoadList();
		AssertRecord(engine, "1001", "/article[1]/p[2]", 200, 150);
		AssertRecord(engine, "1002", "/article[1]/sec[1]", 50, 100);

		// After clearing, the index has to be loaded again before a per-file load.
		engine.ClearIndex();
		engine.LoadIndex();
		engine.LoadSingleList("1001");
		AssertRecord(engine, "1001", "/article[1]", 0, 500);
		AssertRecord(engine, "1001", "/article[1]/p[1]", 70, 120);
		engine.Close();
	}

	@Test
	public void mapOnlyCollectionsAreSavedWholeOverLongerTables() throws Exception
	{
		for (String flag : new String[] {"text", "binary"}) {
			String list = tmp.getRoot() + "/fol." + flag;
			if (flag.equals("binary"))
				WriteTable(list, list + ".idx", flag); // the text handler appends instead
			TableHandler handler = TableHandlerFactory.getTableHandler(list, list + ".idx", flag);
			handler.OpenFiles();
			// Map-only collections, which keep no list, are still written by SaveList and
			// SaveIndex.
			MapList<FOLStruct> records = new MapList<FOLStruct>(true, false);
			records.Add(Global.GetKey("1003", "/a[1]"), new FOLStruct("1003", "/a[1]", 5, 6));
			MapList<FOLStructLong> index = new MapList<FOLStructLong>(true, false);
			index.Add(Global.GetKey("1003", Global.DEFAULT_XPATH_VALUE),
				new FOLStructLong("1003", Global.DEFAULT_XPATH_VALUE, 0, handler.SaveList(records)));
			handler.SaveIndex(index);
			handler.CloseFiles();

			OLEngine engine = new OLEngine(list, list + ".idx", flag);
			engine.Open();
			engine.LoadIndex();
			engine.LoadSingleList("1003");
			AssertRecord(engine, "1003", "/a[1]", 5, 6);
			engine.LoadList();
			// For binary, the longer table written first held 1001's records; after the new save,
			// loading the whole table no longer finds them.
			assertNull(flag, engine.getRecordUsingTable("1001", "/article[1]/p[2]"));
			engine.Close();
		}
	}

	@Test
	public void textTableGivesRecordsWithFileAndXpath() throws Exception
	{
		OLEngine engine = OpenEngine("text");
		engine.LoadSingleList("1002");
		// Text tables give FOLStruct records that keep the file and xpath, as their toString
		// shows.
		FOLStruct fol = (FOLStruct) engine.getRecordUsingTable("1002", "/article[1]/sec[1]");
		assertEquals("1002,/article[1]/sec[1],50,100", fol.toString());
		// Each per-file load replaces the one before it, so 1001 is absent until it is loaded.
		assertNull(engine.getRecordUsingTable("1001", "/article[1]"));
		engine.LoadSingleList("1001");
		AssertRecord(engine, "1001", "/article[1]/p[2]", 200, 150);
		// LoadList then brings back the records of both files.
		engine.LoadList();
		AssertRecord(engine, "1002", "/article[1]/sec[2]", 160, 120);
		AssertRecord(engine, "1001", "/article[1]", 0, 500);
		engine.Close();
	}
}
