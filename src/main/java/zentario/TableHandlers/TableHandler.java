/*
 * Contract for saving and loading filename/xpath offset-length records, with text and binary forms
 * chosen by TableHandlerFactory. OpenFiles must come before any save and CloseFiles after; each
 * loader returns a MapList filled as a map, a list or both, as its flags ask.
 */
package zentario.TableHandlers;

import zentario.DataStructures.FOLStruct;
import zentario.DataStructures.FOLStructLong;
import zentario.MapList;

public interface TableHandler
{
	public void OpenFiles();
	public void CloseFiles();
	public boolean FilesExist();
	
	//  SAVE Functions
	public int SaveIndex(MapList<FOLStructLong> collection);
	public int SaveIndex(FOLStructLong collection);
	public int SaveList(MapList<FOLStruct> collection);
	public int SaveList(FOLStruct collection);
	
	//  LOAD Functions
	public MapList LoadListByBlob( boolean useMap, boolean useList );
	public MapList LoadListByBlob( long byteoffset, long length, boolean useMap, boolean useList );
	public MapList LoadList( boolean useMap, boolean useList );
	/**
	 * byteoffset and length give the byte range of the list file to read.
	 */
	public MapList LoadList( long byteoffset, long length, boolean useMap, boolean useList );
	public MapList LoadIndex( boolean useMap, boolean useList );
	public Object GetKey( String filename, String xpath );	
}
