/*
 * Holds an int offset and length and orders them by offset ascending, then length descending, so
 * at one offset the widest span comes first. equals matches on both fields, and toString joins
 * them with Global.FOL_DELIM.
 */
package zentario.DataStructures;

import zentario.Global;
import zentario.HashCodeUtil;

public class OLStruct implements Comparable<Object>
{
	public int offset;
	public int length;
	
	public OLStruct (int offset, int length)
	{
		this.offset = offset;
		this.length = length;
	}
	
	/**
	 * Returns only -1, 0 or 1 and never a subtracted difference, so large values cannot overflow
	 * the result.
	 */
	public int compareInt(int i, int j)
	{
		final int BEFORE = -1;
		final int EQUAL = 0;
		final int AFTER = 1;
		
		if (i == j) return EQUAL;
		if (i > j) return AFTER;
		if (i < j) return BEFORE;
		else return EQUAL;
	}
	
	/**
	 * Example: (5, 10) sorts before (5, 3), and both sort before (6, 1). An argument that is not
	 * an OLStruct throws ClassCastException.
	 */
	public int compareTo (Object otherObj)
	{
		OLStruct other = (OLStruct) otherObj;
		
		final int EQUAL = 0;
		
		if (this == other) return EQUAL;
		
		int offsetCompare = compareInt (this.offset, other.offset);
		if (offsetCompare == 0)
		{
			// longer spans sort first at the same offset
			int lengthCompare = compareInt (other.length, this.length);
			return lengthCompare;
		}
		else
		{
			return offsetCompare;
		}
	}
			
	
	public boolean equals (Object otherObject)
	{
		if (this == otherObject) return true;
		
		if (!(otherObject instanceof OLStruct)) return false;
		
		OLStruct other = (OLStruct) otherObject;
		
		if (this.offset != other.offset) return false;
		if (this.length != other.length) return false;
		
		return true;
	}
	
	public int hashCode ()
	{
		int prime = 23;
		int result = prime;
		result = HashCodeUtil.hash (result, this);
		return result;
	}
	
	public String toString ()
	{
		return offset +
			   Global.FOL_DELIM +
			   length;
	}
}
