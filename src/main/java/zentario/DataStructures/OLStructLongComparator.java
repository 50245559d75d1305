/*
 * Exposes OLStructLong natural order as a raw Comparator; the arguments are cast, so other types
 * throw ClassCastException.
 */
package zentario.DataStructures;

import java.util.Comparator;

public class OLStructLongComparator implements Comparator
{
	public int compare (Object o1, Object o2)
	{
		OLStructLong ol1 = (OLStructLong) o1;
		OLStructLong ol2 = (OLStructLong) o2;
		
		return ol1.compareTo (ol2);
	}
	
	public int compareTo (Object o1, Object o2)
	{
		return compare (o1, o2);
	}	
}
