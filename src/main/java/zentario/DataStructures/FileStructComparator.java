/*
 * Wraps FileStruct ordering (smallest file rank first, then file ID) as a raw Comparator;
 * arguments that are not FileStruct throw ClassCastException.
 */
package zentario.DataStructures;

import java.util.Comparator;

public class FileStructComparator implements Comparator
{
	public int compare (Object o1, Object o2)
	{
		FileStruct fs1 = (FileStruct) o1;
		FileStruct fs2 = (FileStruct) o2;
		
		return fs1.compareTo (fs2);
	}
	
	public int compareTo (Object o1, Object o2)
	{
		return compare(o1, o2);
	}
}
