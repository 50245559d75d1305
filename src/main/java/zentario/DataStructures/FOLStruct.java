/*
 * Holds a span (offset and length from OLStruct) tagged with a numeric filename string and an
 * xpath. Instances order by file number, then by span, then by xpath length. Equality and the
 * string form build on the inherited offset and length.
 */
package zentario.DataStructures;

import zentario.Global;
import zentario.HashCodeUtil;

public class FOLStruct extends OLStruct implements Comparable<Object>
{
	public String filename;
	public String xpath;
	
	public FOLStruct (String filename, String xpath, int offset, int length)
	{
		super (offset, length);
		this.filename = filename;
		this.xpath = xpath;
	}
	
	/**
	 * Returns -1, 0 or 1 by plain comparison; compareInt(3, 7) gives -1.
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
	 * Both filenames go through Integer.parseInt, so each must be decimal integer text or a
	 * NumberFormatException is thrown. The order is numeric, so "2" sorts before "10".
	 */
	public int compareTo (FOLStruct other)
	{
		final int EQUAL = 0;
		
		if (this == other) return EQUAL;
		
		int filenameCompare = compareInt (Integer.parseInt(this.filename), Integer.parseInt(other.filename));
		if (filenameCompare == 0)
		{
			int olCompare = super.compareTo(other);
			
			// Equal spans are ordered by xpath length; equal lengths report 0 both ways.
			if (olCompare == 0)
			{
				return compareInt (this.xpath.length(), other.xpath.length());
			}
			else return olCompare;
		}
		else
		{
			return filenameCompare;
		}
	}
			
	
	/**
	 * Only filename text, offset and length are compared, so two instances that differ just in
	 * xpath are equal.
	 */
	public boolean equals (Object otherObject)
	{
		if (this == otherObject) return true;
		
		if (!(otherObject instanceof FOLStruct)) return false;
		
		FOLStruct other = (FOLStruct) otherObject;
		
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
