/*
 * Loads a whitespace-separated submission into memory and hands its lines back, one per call, as
 * comma-separated results. Result, runLabel and pos are static, so the constructor resets the
 * shared cursor, and every later call reads the most recently loaded file.
 */
package zentario;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class TrecParser {

        public static Vector Result;
	static String runLabel;
	static int pos = -1;
	
	public TrecParser(String fname) {
		String strLine;
		Result = new Vector();
		pos = -1;
		
		try {
			FileInputStream fstream = new FileInputStream(fname);
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			while ((strLine = br.readLine()) != null){
				// Reading stops at the first line shorter than ten characters, including a blank
				// line, and every line after it is dropped.
				if (strLine.length() < 10) break;
				Result.add(strLine);
			}
			in.close();
		} catch (Exception e) {
			System.out.println("Filed to load submission " + fname);
			e.printStackTrace();
		}
		String[] Line = ((String)Result.elementAt(0)).split("\\s+");
		// The run label comes from the sixth column of the first line only.
		runLabel = Line[5];
                
		System.out.print(" Loaded " + Result.size() + " results ... ");
	}
        
	public static String getNextResult() {
		String Topic = "";
		String File = "";
		String Path = "";
                String rsv = "";
                String rank = "";

		pos++;
		if (pos >= Result.size()) {
			System.out.println("Processed " + pos + " results");
			return "";
		}
		//Topic Q0 File Rank Rsv RunLabel Path|Offset [EndPath|Length]
		String[] Line = ((String)Result.elementAt(pos)).split("\\s+");
		Topic = Line[0];
		File = Line[2];
                rank = Line[3];
                rsv = Line[4];
		Path = Line[6];
		//FIND OUT WHAT TYPE IT IS
		if (Line.length == 7) return "1" + "," + Topic + "," + File + "," + Path + "," + rank + "," + rsv;
		// With an eighth column, a leading digit marks an offset and length (type 3) and anything
		// else an end path (type 2); rank and rsv go last in both.
		if ((Line[7].charAt(0) >= '0') && (Line[7].charAt(0) <= '9'))
			return "3" + "," + Topic + "," + File + "," + Line[6] + "," + Line[7] + "," + rank + "," + rsv;
		else return "2" + "," + Topic + "," + File + "," + Line[6] + "," + Line[7]  + "," + rank + "," + rsv;
	}

	public static String getRunLabel() {
		return runLabel;
	} 
	
}
