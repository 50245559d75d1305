/*
 * Long-valued counterpart of FOLStruct: a span from OLStructLong tagged with a numeric filename
 * string and an xpath. Its compareTo spells out the full order inline: file number, then offset
 * ascending, then length descending, then xpath length.
 */
package zentario.DataStructures;

import zentario.Global;
import zentario.HashCodeUtil;

public class FOLStructLong extends OLStructLong implements Comparable<Object>
{
	public String filename;
	public String xpath;
	
	public FOLStructLong (String filename, String xpath, long offset, long length)
	{
		super (offset, length);
		this.filename = filename;
		this.xpath = xpath;
	}
	
	/**
	 * Returns -1, 0 or 1; int arguments, such as the parsed filenames, are widened into it.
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
	
	public int compareTo (FOLStructLong other)
	{
		final int EQUAL = 0;
		
		if (this == other) return EQUAL;
		
		// Integer.parseInt limits filenames to decimal text in int range, and anything else throws
		// NumberFormatException. The order is numeric, so "9" sorts before "12".
		int filenameCompare = compareLong (Integer.parseInt(this.filename), Integer.parseInt(other.filename));
		if (filenameCompare == 0)
		{
			int offsetCompare = compareLong(this.offset, other.offset);
			if (offsetCompare == 0)
			{
				// longer spans sort first at the same offset
				int lengthCompare = compareLong(other.length, this.length);
				if (lengthCompare == 0)
				{
					// Equal keys are ordered by xpath length; equal lengths report 0 both ways.
					return compareLong (this.xpath.length(), other.xpath.length());
				}
				else return lengthCompare;
			}
			else return offsetCompare;
		}
		else
		{
			return filenameCompare;
		}
	}
			
	
	/**
	 * xpath is ignored here: filename text, offset and length alone decide equality.
	 */
	public boolean equals (Object otherObject)
	{
		if (this == otherObject) return true;
		
		if (!(otherObject instanceof FOLStructLong)) return false;
		
		FOLStructLong other = (FOLStructLong) otherObject;
		
		if (!this.filename.contentEquals (other.filename)) return false;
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
	
	/**
	 * Produces filename, xpath, offset and length joined by Global.FOL_DELIM.
	 */
	public String toString ()
	{
		return filename +
			   Global.FOL_DELIM + 
			   xpath +
			   Global.FOL_DELIM +
			   offset +
			   Global.FOL_DELIM +
			   length;
	}
}
