/*
 * Long-valued twin of OLStruct: it orders by offset ascending, then length descending, matches
 * equality on both fields, and joins them with Global.FOL_DELIM for its string form.
 */
package zentario.DataStructures;

import zentario.Global;
import zentario.HashCodeUtil;

public class OLStructLong implements Comparable<Object>
{
	public long offset;
	public long length;
	
	public OLStructLong (long offset, long length)
	{
		this.offset = offset;
		this.length = length;
	}
	
	/**
	 * Returns -1, 0 or 1 rather than a subtracted difference, so extreme long values cannot flip
	 * the sign.
	 */
	public int compareLong (long i, long j)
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
	 * Example: (100, 50) precedes (100, 20), which precedes (101, 5). An argument that is not an
	 * OLStructLong throws ClassCastException.
	 */
	public int compareTo (Object otherObj)
	{
		OLStructLong other = (OLStructLong) otherObj;
		
		final int EQUAL = 0;
		
		if (this == other) return EQUAL;
		
		int offsetCompare = compareLong (this.offset, other.offset);
		if (offsetCompare == 0)
		{
			// longer spans sort first at the same offset
			int lengthCompare = compareLong (other.length, this.length);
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
		
		if (!(otherObject instanceof OLStructLong)) return false;
		
		OLStructLong other = (OLStructLong) otherObject;
		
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
