package zentario.TableHandlers;

import java.io.File;
import java.io.RandomAccessFile;

import zentario.DataStructures.FOLStruct;
import zentario.DataStructures.FOLStructLong;
import zentario.DataStructures.OLStruct;
import zentario.DataStructures.OLStructComparator;
import zentario.DataStructures.OLStructLong;
import zentario.DataStructures.OLStructLongComparator;
import zentario.FileUtil;
import zentario.Global;
import zentario.MapList;

/**
 * Stores location records in fixed-size binary form: a 16-byte list record (8-byte key, 4-byte
 * offset, 4-byte length) and a 24-byte index record (three 8-byte values).
 */
public class FOLBinTableHandler implements TableHandler
{
	String fxolFilename;
	String idxFilename;
	/**
	 * Must match what saveRecord(FOLStruct) writes and what both list loaders read; a mismatch
	 * shifts every record after the first.
	 */
	private static int FOLSTRUCT_RECORDSIZE = ( 8 + 4 + 4 );
	private static int FOLSTRUCTLONG_RECORDSIZE = ( 8 + 8 + 8 );
	RandomAccessFile fxolRanFile;
	RandomAccessFile idxRanFile;
	public boolean useIndex;
	
	public FOLBinTableHandler( String fxolFilename, String idxFilename )
	{
		this.fxolFilename = fxolFilename;
		this.idxFilename = idxFilename;
		// An empty index filename turns off every index file operation in this handler.
		this.useIndex = !idxFilename.contentEquals( "" );
	}
	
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
		
	/**
	 * Opens in "rw" mode, so existing files are kept and the write position starts at byte 0;
	 * saving right after opening overwrites from the start, and each saved record ends the file.
	 */
	public void OpenFiles()
	{
		try
		{

			//  Create directory for files if not exist			
			FileUtil.CreateDirsNotExists( fxolFilename );
			//Open file			
			fxolRanFile = new RandomAccessFile( fxolFilename, "rw" );			
			if( useIndex )
			{
				//  Create directory for files if not exist
				FileUtil.CreateDirsNotExists( idxFilename );

				//Open file
				idxRanFile = new RandomAccessFile( idxFilename, "rw" );
			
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
			fxolRanFile.close();
			if( useIndex )
				idxRanFile.close();
			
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
		return saveCollectionLong( collection, idxRanFile );
	}

	public int SaveIndex(FOLStructLong record)
	{
		return saveRecord( record, idxRanFile );
	}
	
	public int SaveList(MapList<FOLStruct> collection)
	{
		return saveCollection( collection, fxolRanFile );
	}
	
	public int SaveList(FOLStruct record) 
	{
		return saveRecord( record, fxolRanFile );
	}	
	
	/**
	 * Returns the byte count written, e.g. 3 records give 3 * 16 = 48, or -1 when a record could
	 * not be written.
	 */
	private int saveCollection( MapList<FOLStruct> collection, RandomAccessFile ran )
	{
		try
		{
			//Transfer map contents to the list when the list is behind
			if( collection.GetListSize() < collection.GetMapSize() )
			{			
				collection.CopyMapToList();
			}			

			for( int i = 0; i < collection.GetListSize(); i++ )
			{
				FOLStruct fol = collection.GetUsingIndex( i );
				if( saveRecord( fol, ran ) < 0 ) return -1;
			}	
			return collection.GetListSize() * FOLSTRUCT_RECORDSIZE;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	
	private int saveCollection( MapList<FOLStruct> collection, RandomAccessFile ran, long offset )
	{
		try
		{
			ran.seek( offset );
			return saveCollection( collection, ran );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	
	private int saveCollectionLong( MapList<FOLStructLong> collection, RandomAccessFile ran )
	{
		try
		{
			//Transfer map contents to the list when the list is behind
			if( collection.GetListSize() < collection.GetMapSize() )
			{			
				collection.CopyMapToList();
			}			

			for( int i = 0; i < collection.GetListSize(); i++ )
			{
				FOLStructLong fol = collection.GetUsingIndex( i );
				if( saveRecord( fol, ran ) < 0 ) return -1;
			}				
			return collection.GetListSize() * FOLSTRUCTLONG_RECORDSIZE;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	
	private int saveCollectionLong( MapList<FOLStructLong> collection, RandomAccessFile ran, long offset )
	{
		try
		{
			ran.seek( offset );
			return saveCollectionLong( collection, ran );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Writes the hash of filename and xpath instead of the strings, so loaders get back only the
	 * key, offset and length.
	 */
	private int saveRecord( FOLStructLong fol, RandomAccessFile ran )
	{
		try
		{
			long hashkey = Global.GetHashKey( fol.filename, fol.xpath );
			ran.writeLong( hashkey );		
			ran.writeLong( fol.offset );		
			ran.writeLong( fol.length );		
			// Cuts off what an earlier, longer save left after this record.
			ran.setLength( ran.getFilePointer() );
			return FOLSTRUCTLONG_RECORDSIZE;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return -1;		

	}
	
	private int saveRecord( FOLStruct fol, RandomAccessFile ran )
	{
		try
		{
			long hashkey = Global.GetHashKey( fol.filename, fol.xpath );
			ran.writeLong( hashkey );		
			ran.writeInt( fol.offset );		
			ran.writeInt( fol.length );		
			// Cuts off what an earlier, longer save left after this record.
			ran.setLength( ran.getFilePointer() );
			return FOLSTRUCT_RECORDSIZE;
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
		// The empty table is returned when the load throws, so callers cannot tell a failure from
		// an empty file.
		MapList listTable = new MapList( storeMap, storeList, new OLStructComparator() );
		try	
		{
			listTable = LoadList( 0, fxolRanFile.length(), storeMap, storeList );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return listTable;
	}
	
	public MapList LoadListByBlob( boolean storeMap, boolean storeList )
	{
		MapList listTable = new MapList( storeMap, storeList, new OLStructComparator() );
		try	
		{
			listTable = LoadListByBlob( 0, fxolRanFile.length(), storeMap, storeList );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return listTable;
	}
	
	public MapList LoadListByBlob( long byteoffset, long maxlength, boolean storeMap, boolean storeList )
	{
		// Capacity is sized from the byte range with 25% slack, e.g. 1,600 bytes gives 1600 * 1.25
		// / 16 = 125 entries.
		MapList olCollection = new MapList( storeMap, storeList, new OLStructComparator(), (int) (maxlength *1.25 / FOLSTRUCT_RECORDSIZE) );
		try
		{
			// The skip below counts from byte 0, whatever earlier reads did to the file pointer.
			fxolRanFile.seek( 0 );
			// A negative offset is read as a position past Long.MAX_VALUE: Long.MAX_VALUE bytes
			// are skipped first, then the offset is shifted to the remaining distance.
			if( byteoffset < 0 )				
			{
				long toskip =  Long.MAX_VALUE;
				long toskip_int =  Integer.MAX_VALUE;
				while( toskip > toskip_int )
				{
					fxolRanFile.skipBytes( Integer.MAX_VALUE );
					toskip -= toskip_int;
				}
				
				if( byteoffset > 0 )
					fxolRanFile.skipBytes( (int) byteoffset );

				byteoffset = byteoffset - Long.MIN_VALUE + 1; //Fixing next step
			}

			long toskip = byteoffset;
			long toskip_int =  Integer.MAX_VALUE;
			// skipBytes takes an int, so large offsets are skipped in Integer.MAX_VALUE steps and
			// the rest in one final call.
			while( toskip > toskip_int )
			{
				fxolRanFile.skipBytes( Integer.MAX_VALUE );
				toskip -= toskip_int;
			}
			
			if( toskip > 0 )
				fxolRanFile.skipBytes( (int) toskip );			
			
			// Counts bytes as a long, so ranges of 2 GB or more do not overflow it.
			long currentlength = 0;
			while( currentlength < maxlength )
			{
				// Blob_size is the number of bytes read from the file on each pass
				// (a multiple of FOLSTRUCT_RECORDSIZE so no record spans two reads)
				int blob_size =  2500000 * FOLSTRUCT_RECORDSIZE; // (2500000) = 40 MB
				
				// If less remaining than one blob, only read what remains
				long remainder = (maxlength - currentlength);
				// The last pass reads only what remains; if maxlength is not a multiple of 16, the
				// parse loop reads past the end of the blob and throws.
				if( blob_size > remainder )
					blob_size = (int) remainder;
				
				System.out.println( "Reading bytes from " + currentlength + " to " + (currentlength+blob_size) );
				byte[] blob = new byte[blob_size];
				
				// readFully fills the whole blob, or throws at the end of the file.
				fxolRanFile.readFully( blob );
				
				for( int i = 0; i < blob_size; )
				{
					/////////////////////////////////
					// HASHKEY
					/////////////////////////////////
					long hashkey = 0;
					// Big-endian assembly, matching what writeLong and writeInt produce.
					for( int hk = 0; hk < 8 ; hk++ )
					{
						hashkey <<= 8;
						hashkey += ( blob[i] & 0xFF );
						i++;
					}
					
					/////////////////////////////////
					// OFFSET
					/////////////////////////////////
					int offset = 0;
					for( int o = 0; o < 4 ; o++ )
					{
						offset <<= 8;
						offset += ( blob[i] & 0xFF );
						i++;
					}
					
					/////////////////////////////////
					// LENGTH
					/////////////////////////////////
					int length = 0;
					for( int l = 0; l < 4 ; l++ )
					{
						length <<= 8;
						length += ( blob[i] & 0xFF );
						i++;
					}				

					OLStruct ol = new OLStruct( offset, length );
					olCollection.Add( hashkey, ol );
				}
				currentlength += blob_size;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();				
		}
		return olCollection;
	}
	
	/**
	 * Reopens the file so reading starts at byte 0 before the skip, whatever earlier reads or
	 * writes did to the file pointer.
	 */
	public MapList LoadList( long byteoffset, long maxlength, boolean storeMap, boolean storeList )
	{
		
		//Allow one to store map and/or list
		
		MapList olCollection = new MapList( storeMap, storeList, new OLStructComparator() );
		try
		{
			fxolRanFile.close(); 
			fxolRanFile = new RandomAccessFile( fxolFilename, "rw" );

			if( byteoffset < 0 )				
			{
				long toskip = Long.MAX_VALUE;
				long toskip_int = Integer.MAX_VALUE;
				while( toskip > toskip_int )
				{
					fxolRanFile.skipBytes( Integer.MAX_VALUE );
					toskip -= toskip_int;
				}
				
				if( byteoffset > 0 )
					fxolRanFile.skipBytes( (int) byteoffset );

				byteoffset = byteoffset - Long.MIN_VALUE + 1; //Fixing next step
			}

			long toskip = byteoffset;
			long toskip_int =  Integer.MAX_VALUE;
			while( toskip > toskip_int )
			{
				fxolRanFile.skipBytes( Integer.MAX_VALUE );
				toskip -= toskip_int;
			}
			
			if( toskip > 0 )
				fxolRanFile.skipBytes( (int) toskip );			

			long currentlength = 0;

			// Reaching end of file before maxlength throws EOFException; records read up to then
			// stay in the returned table.
			while( currentlength < maxlength )
			{
				long hashkey = fxolRanFile.readLong();
				int offset = fxolRanFile.readInt();
				int length = fxolRanFile.readInt();
				currentlength += FOLSTRUCT_RECORDSIZE;
				
				OLStruct ol = new OLStruct( offset, length );
				olCollection.Add( hashkey, ol );
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();				
		}
		return olCollection;
	}	
	
	public MapList LoadIndex( boolean storeMap, boolean storeList )
	{
		MapList<OLStructLong> olCollection = new MapList( storeMap, storeList, new OLStructLongComparator() );		
		try
		{
			System.out.println( "Loading Index" );
			int currentlength = 0;
			// The file length is checked on every pass; reading starts at byte 0.
			idxRanFile.seek( 0 );
			while( currentlength < idxRanFile.length() )
			{
				long hashkey = idxRanFile.readLong();
				long offset = idxRanFile.readLong();
				long length = idxRanFile.readLong();
				currentlength += FOLSTRUCTLONG_RECORDSIZE;
				
				OLStructLong ol = new OLStructLong( offset, length );
				olCollection.Add( hashkey, ol );
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();				
		}
		return olCollection;
	}	
	
	
	public Object GetKey( String filename, String xpath )
	{
		return Global.GetHashKey( filename, xpath );
	}
}
