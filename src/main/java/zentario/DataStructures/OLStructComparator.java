/*
 * Exposes OLStruct natural order as a raw Comparator; both arguments are cast to OLStruct, and
 * compareTo only forwards to compare.
 */
package zentario.DataStructures;

import java.util.Comparator;

public class OLStructComparator implements Comparator
{
	public int compare (Object o1, Object o2)
	{
		OLStruct ol1 = (OLStruct) o1;
		OLStruct ol2 = (OLStruct) o2;
		
		return ol1.compareTo (ol2);
	}
	
	public int compareTo (Object o1, Object o2)
	{
		return compare (o1, o2);
	}	
}
