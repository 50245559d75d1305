/*
 * Casts both arguments to FOLStruct, so the FOLStruct overload of compareTo runs and filename and
 * xpath take part in the order.
 */
package zentario.DataStructures;

import java.util.Comparator;

public class FOLStructComparator implements Comparator
{
	public int compare (Object o1, Object o2)
	{
		FOLStruct fxol1 = (FOLStruct) o1;
		FOLStruct fxol2 = (FOLStruct) o2;
		
		return fxol1.compareTo (fxol2);
	}
	
	public int compareTo (Object o1, Object o2)
	{
		return compare (o1, o2);
	}
}
