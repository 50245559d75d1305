/*
 * Collects the spans found in one file under a numeric ID and tracks the smallest element rank and
 * file rank seen, which it calls highest. Callers build it with the first ranks, pass further
 * spans through Add, and may sort the span list into OLStruct order. Instances order by file rank
 * ascending, with ties broken by file ID.
 */
package zentario.DataStructures;

import java.util.Collections;
import java.util.Vector;

import zentario.HashCodeUtil;

public class FileStruct implements Comparable<Object>
{
	/**
	 * Holds OLStruct entries; getOLList hands out this same Vector, so changes made by callers
	 * show up here.
	 */
	private Vector olList = new Vector();
	private int highestFileRank;
	private int highestElementRank;
	private int fileID;
	
	public FileStruct (int fileID, int elementRank, int fileRank)
	{
		this.fileID = fileID;
		this.highestElementRank = elementRank;
		this.highestFileRank = fileRank;
	}
	
	/**
	 * Appends a span and keeps each rank at its minimum. Example: built with element rank 4 and
	 * file rank 7, an Add with ranks 2 and 9 leaves 2 and 7.
	 */
	public void Add (int offset, int length, int elementRank, int fileRank)
	{
		olList.add (new OLStruct (offset, length));
		if (elementRank < this.highestElementRank)
		{
			highestElementRank = elementRank;
		}
		if (fileRank < highestFileRank)
		{
			highestFileRank = fileRank;
		}
	}
	
	public int getFileID ()
	{
		return fileID;
	}
	
	/**
	 * Returns the same value as getHighestFileRank.
	 */
	public int getHighestRank ()
	{
		return highestFileRank;
	}
	
	public int getHighestElementRank ()
	{
		return highestElementRank;
	}
	
	public int getHighestFileRank ()
	{
		return highestFileRank;
	}
	
	public Vector getOLList ()
	{
		return olList;
	}
	
	public void sortOLList ()
	{
		Collections.sort (olList);
	}
	
	public void setFileID (int fileID)
	{
		this.fileID = fileID;
	}
	
	public void setOLList (Vector olList)
	{
		this.olList = olList;
	}
	
	public int compareInt (int i, int j)
	{
		final int BEFORE = -1;
		final int EQUAL = 0;
		final int AFTER = 1;
		
		if (i == j) return EQUAL;
		if (i > j) return AFTER;
		if (i < j) return BEFORE;
		else return EQUAL;
	}
	
	public int compareTo (Object otherObj)
	{
		FileStruct other = (FileStruct) otherObj;
		
		final int EQUAL = 0;
		
		if (this == other) return EQUAL;
		
		int rankCompare = compareInt (this.getHighestRank(), other.getHighestRank());
		if (rankCompare == 0)
		{
			int fileIDCompare = compareInt (this.fileID, other.fileID);
			return fileIDCompare;
		}
		else
		{
			return rankCompare;
		}
	}
			
	
	public boolean equals (Object otherObject)
	{
		if (this == otherObject) return true;
		
		if (!(otherObject instanceof FileStruct)) return false;
		
		FileStruct other = (FileStruct) otherObject;
		
		if (this.fileID != other.fileID) return false;
		if (this.highestElementRank != other.highestElementRank) return false;
		if (this.highestFileRank != other.highestFileRank) return false;
		// Span lists match only when both refer to the same Vector object.
		if (this.olList != other.olList) return false;
		
		return true;
	}
	
	public int hashCode ()
	{
		int prime = 23;
		int result = prime;
		result = HashCodeUtil.hash (result, this);
		return result;
	}
}
