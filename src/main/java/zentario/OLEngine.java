/*
 * Looks up offset/length records for a file and XPath through a TableHandler chosen by the table
 * flag. An index collection, filled by LoadIndex, maps each file to the offset and length of its
 * records; LoadSingleList uses that entry to load just those records into the record collection,
 * and getRecordUsingTable then finds one record by key. The binary flag keys both collections by a
 * long hash, the text flag by a string key. Open and Close only delegate to the handler.
 */
package zentario;

import zentario.DataStructures.FOLStructComparator;
import zentario.DataStructures.FOLStructLongComparator;
import zentario.DataStructures.OLStruct;
import zentario.DataStructures.OLStructLong;
import zentario.TableHandlers.TableHandler;
import zentario.TableHandlers.TableHandlerFactory;

/*
 * 
 * O:	Offset of starting point of the FOL elements associated with this XPATH
 * L:	Length of the FOL
 */
public class OLEngine {
	TableHandler tableHandler;
	MapList<OLStruct> fxolCollection;
	MapList<OLStructLong> idxCollection;
	boolean storeMap;
	boolean storeList;
	String fxolFilename;
	String idxFilename;
	String tableFlag;

	public OLEngine(String fxolFilename, String tableFlag) {
		this(fxolFilename, "", tableFlag, true, true);
	}
	
	public OLEngine(String fxolFilename, String idxFilename, String tableFlag) {
		this(fxolFilename, idxFilename, tableFlag, true, true);
	}
	
	public OLEngine(String fxolFilename, String idxFilename, String tableFlag, boolean storeMap, boolean storeList)
	{
		fxolCollection = new MapList<OLStruct>(storeMap, storeList, new FOLStructComparator());
		// The index collection ignores storeMap and storeList and stores both until LoadIndex
		// replaces it.
		idxCollection = new MapList<OLStructLong>(new FOLStructLongComparator());
		tableHandler = TableHandlerFactory.getTableHandler(fxolFilename, idxFilename, tableFlag);
		this.fxolFilename = fxolFilename;
		this.idxFilename = idxFilename;
		this.storeMap = storeMap;
		this.storeList = storeList;
		this.tableFlag = tableFlag;
	}
	
	public void Open()
	{
		tableHandler.OpenFiles();
	}
	
	public void Close()
	{
		tableHandler.CloseFiles();
	}
	
	public void ClearList()
	{
		fxolCollection.Clear();
	}
	
	public void ClearIndex()
	{
		idxCollection.Clear();
	}
	
	public void LoadIndex()
	{
		idxCollection = tableHandler.LoadIndex(storeMap, storeList);
	}
	
	public void LoadList()
	{
		fxolCollection = tableHandler.LoadListByBlob(storeMap, storeList);
	}
		
	public boolean FilesExist()
	{
		return tableHandler.FilesExist();
	}
	
	public void LoadSingleList(String filename)
	{
		// Only a warning: the method goes on and the lookup below then finds nothing.
		if(idxCollection.GetMapSize() == 0)
			System.out.println("Index is not loaded");
		
		if(tableFlag.contentEquals(TableHandlerFactory.BIN_TABLE_FLAG))
		{
			long idxKey = Global.GetHashKey(filename, Global.DEFAULT_XPATH_VALUE);
			OLStructLong idxOl = idxCollection.GetUsingKey(idxKey);
			
			// Emptied first so that a missed lookup leaves no records of a previously loaded file.
			fxolCollection.Clear();
			
			if (idxOl != null)
				fxolCollection = tableHandler.LoadList(idxOl.offset, idxOl.length, storeMap, storeList);
			else System.out.println("Can not find file " + filename + " with id " + idxKey);
					
		}
		else if(tableFlag.contentEquals(TableHandlerFactory.TEXT_TABLE_FLAG))
		{
			// The text table keys by string, so the index entry is found through the string
			// overload of GetUsingKey.
			String idxKey = Global.GetKey(filename, Global.DEFAULT_XPATH_VALUE);
			OLStructLong idxOl = idxCollection.GetUsingKey(idxKey);
			
			fxolCollection.Clear();
			
			if (idxOl != null)
				fxolCollection = tableHandler.LoadList(idxOl.offset, idxOl.length, storeMap, storeList);
			else System.out.println("Can not find file " + filename + " with id " + idxKey);
		}
	}
	
	public OLStruct getRecordUsingTable(String filename, String xpath)
	{
		if (tableFlag.contentEquals(TableHandlerFactory.BIN_TABLE_FLAG))
		{
			return fxolCollection.GetUsingKey(Global.GetHashKey(filename, xpath).longValue());
		}
		else if (tableFlag.contentEquals(TableHandlerFactory.TEXT_TABLE_FLAG))
		{
			return fxolCollection.GetUsingKey(Global.GetKey(filename, xpath));
		}
		else
		{
			System.out.println("Internal Error");
			System.exit(-1);
		}
		
		// we should never get here
		return null;
	}
	
	public String GetListToString()
	{
		OLStruct ol;
		
		String out = "";
		for (int i=0; i < fxolCollection.GetListSize();i++)
		{
			ol = fxolCollection.GetUsingIndex(i);
			out += ol.toString() + "\n";
		}
		return out;
	}
}
