/*
 * Picks a handler by flag, trimmed and lowercased so " Binary " matches; any other flag returns
 * null.
 */
package zentario.TableHandlers;

public class TableHandlerFactory
{
	public static final String TEXT_TABLE_FLAG = "text";
	public static final String BIN_TABLE_FLAG = "binary";	
	
	public static TableHandler getTableHandler( String fxolFilename, String idxFilename, String flag )
	{
		flag = flag.trim().toLowerCase();
		if( flag.contentEquals( TEXT_TABLE_FLAG ) )
		{
			return new FOLTextTableHandler( fxolFilename, idxFilename );
		}
		else if( flag.contentEquals( BIN_TABLE_FLAG ) )
		{
			return new FOLBinTableHandler( fxolFilename, idxFilename );
		}

		return null;
	}
}
