/*
 * Plain holder of seven public fields, copied straight from the constructor arguments without
 * checks. It pairs a name with start and end strings and their indexes, plus an element rank and a
 * file rank.
 */
package zentario.DataStructures;

public class XPathRankStruct
{
	public String subName;
	public String start;
	public int start_index;
	public String end;
	public int end_index;
	public int elementRank;
	public int fileRank;
	
	public XPathRankStruct (String subName, String start, int start_index, String end, int end_index, int elementRank, int fileRank)
	{
		this.subName = subName;
		this.start = start;
		this.start_index = start_index;
		this.end = end;
		this.end_index = end_index;
		this.elementRank = elementRank;
		this.fileRank = fileRank;
	}
}
