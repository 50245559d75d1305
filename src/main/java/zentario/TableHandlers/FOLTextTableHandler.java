/*
 * Stores filename/xpath/offset/length records as newline-terminated text, one record per line, in
 * a list file and an optional index file. OpenFiles opens append-mode writers that every save goes
 * through, and CloseFiles flushes and closes them. The loaders ignore those writers and open their
 * own readers by file name, splitting each line on Global.FOL_DELIM and adding the record to a
 * MapList under the key from Global.GetKey. The blob loaders hand straight over to the line-based
 * loaders.
 */
package zentario.TableHandlers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.RandomAccessFile;

import zentario.DataStructures.FOLStruct;
import zentario.DataStructures.FOLStructComparator;
import zentario.DataStructures.FOLStructLong;
import zentario.DataStructures.FOLStructLongComparator;
import zentario.FileUtil;
import zentario.Global;
import zentario.MapList;

public class FOLTextTableHandler implements TableHandler
{
	String fxolFilename;
	String idxFilename;
	BufferedWriter fxolTxtFile;
	BufferedWriter idxTxtFile;
	/**
	 * Set from whether a non-empty index file name was given; when false, FilesExist, OpenFiles
	 * and CloseFiles deal with the list file only.
	 */
	boolean useIndex;
	
	public FOLTextTableHandler( String fxolFilename, String idxFilename )
	{
		this.fxolFilename = fxolFilename;
		this.idxFilename = idxFilename;
		this.useIndex = !idxFilename.contentEquals( "" );		
	}
	
	/**
	 * True only when the list file exists and, if an index is used, the index file exists too.
	 */
	public boolean FilesExist()
	{
		boolean exist = false;
		File f = new File( fxolFilename );
		exist = f.exists();
		if( useIndex )
		{
			f = new File( idxFilename );
			exist = ( exist && f.exists() );
		}
		return exist;
	}
		
	public void OpenFiles()
	{
		try
		{
			FileUtil.CreateDirsNotExists( fxolFilename );
			// Append mode keeps earlier contents, so lines from every save accumulate across runs
			// rather than replacing the file.
			fxolTxtFile = new BufferedWriter( new FileWriter( fxolFilename, true ) );  //Appends to file (if exists)
			
			if( useIndex )
			{
				FileUtil.CreateDirsNotExists( idxFilename );
				idxTxtFile = new BufferedWriter( new FileWriter( idxFilename, true ) );
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void CloseFiles()
	{
		try
		{
			// The inner finally still closes the index writer when closing the list writer throws;
			// the exception is then printed by the outer catch.
			try
			{
				fxolTxtFile.close();
			}
			finally
			{
				if( useIndex )
					idxTxtFile.close();
			}
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
/******************************************************************************************
 * SAVE	
 ******************************************************************************************/
	public int SaveIndex(MapList<FOLStructLong> collection)
	{
		return saveCollectionLong( collection, idxTxtFile );
	}

	public int SaveIndex(FOLStructLong record)
	{
		return saveRecord( record, idxTxtFile );
	}
	
	public int SaveList(MapList<FOLStruct> collection)
	{
		return saveCollection( collection, fxolTxtFile );
	}
		
	public int SaveList(FOLStruct record) 
	{
		return saveRecord( record, fxolTxtFile );
	}	
	
	/**
	 * Builds all lines into one string and writes it once; returns the character count, so three
	 * records whose toString is 20 characters return 3 * 21 = 63, or -1 on an exception.
	 */
	private int saveCollection( MapList<FOLStruct> collection, BufferedWriter fxolout )
	{
		try
		{
			//Transfer map contents to the list when the list is behind
			if( collection.GetListSize() < collection.GetMapSize() )
			{			
				collection.CopyMapToList();
			}			

			String text = "";			
			for( int i = 0; i < collection.GetListSize(); i++ )
			{
				FOLStruct fol = collection.GetUsingIndex( i );
				text += fol.toString() + "\n";
			}
			// BufferedWriter only buffers here; the text reaches the file when the buffer fills,
			// on flush, or at CloseFiles.
			fxolout.write( text );
			return text.length();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	
	private int saveCollectionLong( MapList<FOLStructLong> collection, BufferedWriter fxolout )
	{
		try
		{
			//Transfer map contents to the list when the list is behind
			if( collection.GetListSize() < collection.GetMapSize() )
			{			
				collection.CopyMapToList();
			}			

			String text = "";
			for( int i = 0; i < collection.GetListSize(); i++ )
			{
				FOLStructLong fol = collection.GetUsingIndex( i );
				text += fol.toString() + "\n";
			}
			fxolout.write( text );
			return text.length();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;		
	}
	
	/**
	 * Returns the characters written including the newline, or -1 if the write throws.
	 */
	private int saveRecord( FOLStruct fxol, BufferedWriter fxolout )
	{
		try
		{
			String text = fxol.toString() + "\n";
			fxolout.write( text );
			return text.length();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;		
	}
	
	private int saveRecord( FOLStructLong fxol, BufferedWriter fxolout )
	{
		try
		{
			String text = fxol.toString() + "\n";
			fxolout.write( text );
			return text.length();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;		
	}
	
/******************************************************************************************
 * LOAD	
 ******************************************************************************************/
	public MapList LoadList( boolean storeMap, boolean storeList )
	{
		MapList listTable = new MapList( storeMap, storeList, new FOLStructComparator() );
		try	
		{		
			BufferedReader listin = new BufferedReader( new FileReader( fxolFilename ) );
			try
			{
				String line = null;
				while( (line=listin.readLine()) != null )
				{
					// Each line needs at least four fields with integer offset and length; a short
					// or malformed line throws, the catch below prints it, and the table returned
					// holds only the records read before that line.
					String[] lineArr = line.split( Global.FOL_DELIM );
					String filename = lineArr[0];
					String xpath = lineArr[1];
					int offset = Integer.parseInt( lineArr[2] );
					int length = Integer.parseInt( lineArr[3] );
					FOLStruct listfol = new FOLStruct( filename, xpath, offset, length );								
					listTable.Add( Global.GetKey(filename,xpath), listfol );
				}
			} 
			finally 
			{
				listin.close();
			}			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return listTable;
	}
	
	/**
	 * Text lines have no fixed size, so both blob loaders just call the matching line-based
	 * loaders.
	 */
	public MapList LoadListByBlob( boolean storeMap, boolean storeList )
	{
		return LoadList( storeMap, storeList );
	}

	public MapList LoadListByBlob( long byteoffset, long maxlength, boolean storeMap, boolean storeList )
	{
		return LoadList( byteoffset, maxlength, storeMap, storeList );
	}
	
	public MapList LoadList( long byteoffset, long maxlength, boolean storeMap, boolean storeList )
	{
		//Allow one to store map and/or list
		MapList fxolCollection = new MapList( storeMap, storeList, new FOLStructComparator() );		

		try
		{
			// A separate read-only handle, so reading never moves or depends on the append
			// writers.
			RandomAccessFile ran = new RandomAccessFile( fxolFilename, "r" );
			
			if( byteoffset < 0 )				
			{
				long toskip = Long.MAX_VALUE;
				long toskip_int = Integer.MAX_VALUE;

				while( toskip > toskip_int )
				{
					ran.skipBytes( Integer.MAX_VALUE );
					toskip -= toskip_int;
				}
				if( byteoffset > 0 )
					ran.skipBytes( (int) byteoffset );

				byteoffset = byteoffset - Long.MIN_VALUE + 1; //Fixing next step
			}

			// skipBytes takes an int, so large offsets are skipped in Integer.MAX_VALUE steps:
			// 5,000,000,000 becomes two skips of 2,147,483,647 and a final skip of 705,032,706.
			long toskip = byteoffset;
			long toskip_int = Integer.MAX_VALUE;
			while( toskip > toskip_int )
			{
				ran.skipBytes( Integer.MAX_VALUE );
				toskip -= toskip_int;
			}
			if( toskip > 0 )
				ran.skipBytes( (int) toskip );			
						
			long currentlength = 0;
			// A line that starts before maxlength is read whole: with 8-character lines and
			// maxlength 10 the count goes 9 then 18, so two lines are loaded.
			while( currentlength < maxlength )
			{
				String line = ran.readLine();
				if( line == null ) break; // end of file before maxlength
				String[] lineArr = line.split( Global.FOL_DELIM );
				String filename = lineArr[0];
				String xpath = lineArr[1];
				int offset = Integer.parseInt( lineArr[2] );
				int length = Integer.parseInt( lineArr[3] );
				// RandomAccessFile.readLine turns each byte into one char and drops the line
				// ending, so the added 1 stands for the newline byte.
				currentlength += line.length() + 1; //Add one for "\n"
								
				FOLStruct fol = new FOLStruct( filename, xpath, offset, length );			
				fxolCollection.Add( Global.GetKey(filename,xpath), fol );
			}
			ran.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return fxolCollection;
	}
	
	/**
	 * Index lines are parsed with long offset and length; field 1 is skipped and the xpath is
	 * always Global.DEFAULT_XPATH_VALUE, so the key depends on the filename alone.
	 */
	public MapList LoadIndex( boolean storeMap, boolean storeList )
	{
		MapList idxTable = new MapList( storeMap, storeList, new FOLStructLongComparator() );
		try	
		{		
			BufferedReader idxin = new BufferedReader( new FileReader( idxFilename ) );
			try
			{
				String line = null;
				while( (line=idxin.readLine()) != null )
				{
					String[] lineArr = line.split( Global.FOL_DELIM );
					String filename = lineArr[0];
					long offset = Long.parseLong( lineArr[2] );
					long length = Long.parseLong( lineArr[3] );
					String xpath = Global.DEFAULT_XPATH_VALUE;
					FOLStructLong idxfol = new FOLStructLong( filename, xpath, offset, length );								
					idxTable.Add( Global.GetKey(filename,xpath), idxfol );
				}
			} 
			finally 
			{
				idxin.close();
			}			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return idxTable;
	}	

	/**
	 * Uses the same Global.GetKey as the loaders, so keys from here find records in the tables
	 * they return.
	 */
	public Object GetKey( String filename, String xpath )
	{
		return Global.GetKey( filename, xpath );
	}
}
