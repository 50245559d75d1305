import zentario.DataStructures.FOLStruct;
import zentario.DataStructures.FOLStructLong;
import zentario.Global;
import zentario.TableHandlers.TableHandler;
import zentario.TableHandlers.TableHandlerFactory;

/**
 * Writes a small binary FOL table for two files, and its per-file index beside it (".idx").
 * Run: java -cp target/classes examples/MakeTable.java DIR/table.bin
 */
public class MakeTable {
	/**
	 * Each file's records must be consecutive: the loop writes a file's index entry when the next
	 * record belongs to a different file.
	 */
	static String[][] RECORDS = {
		// file, xpath, offset, length
		{"1001", "/article[1]", "0", "500"},
		{"1001", "/article[1]/title[1]", "10", "40"},
		{"1001", "/article[1]/bdy[1]", "60", "430"},
		{"1001", "/article[1]/bdy[1]/p[1]", "70", "120"},
		{"1001", "/article[1]/bdy[1]/p[2]", "200", "150"},
		{"1002", "/article[1]", "0", "300"},
		{"1002", "/article[1]/bdy[1]/sec[1]", "50", "100"},
		{"1002", "/article[1]/bdy[1]/sec[2]", "160", "120"},
	};

	public static void main(String[] args) {
		TableHandler table = TableHandlerFactory.getTableHandler(args[0], args[0] + ".idx", "binary");
		table.OpenFiles();
		// Byte position of the current file's first record, equal to the total bytes of all
		// earlier files.
		long fileStart = 0;
		long fileBytes = 0;
		for (int i = 0; i < RECORDS.length; i++) {
			String[] r = RECORDS[i];
			fileBytes += table.SaveList(new FOLStruct(r[0], r[1], Integer.parseInt(r[2]), Integer.parseInt(r[3])));
			// After a file's last record, index where its records start and how many bytes they take.
			if (i + 1 == RECORDS.length || !RECORDS[i + 1][0].equals(r[0])) {
				table.SaveIndex(new FOLStructLong(r[0], Global.DEFAULT_XPATH_VALUE, fileStart, fileBytes));
				// The next file's records begin right after this file's bytes.
				fileStart += fileBytes;
				fileBytes = 0;
			}
		}
		table.CloseFiles();
		System.out.println("Wrote " + RECORDS.length + " records to " + args[0] + " and its index to " + args[0] + ".idx");
	}
}
