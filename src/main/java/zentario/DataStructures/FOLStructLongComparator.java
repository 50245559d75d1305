/*
 * Casts both arguments to FOLStructLong so that class's own compareTo overload runs; compareTo
 * here only forwards to compare.
 */
package zentario.DataStructures;

import java.util.Comparator;

public class FOLStructLongComparator implements Comparator
{
	public int compare (Object o1, Object o2)
	{
		FOLStructLong fxol1 = (FOLStructLong) o1;
		FOLStructLong fxol2 = (FOLStructLong) o2;
		
		return fxol1.compareTo (fxol2);
	}
	
	public int compareTo (Object o1, Object o2)
	{
		return compare (o1, o2);
	}
}
