package zentario;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * FileUtil contains various methods which help move, copy, delete files in java without
 * relying on OS specific code.
 */
public class FileUtil {	
	/**
	 * Moves a file, or a directory and everything below it, to the given destination.
	 * The input name is trimmed first.
	 * @param inname String name of the file or directory to move
	 * @param outname String destination name
	 */
	public static void  MoveRecursive(String inname, String outname)
	{
		inname = inname.trim();
		File in = new File(inname);
		if (in.isFile())
		{
			File out = new File(outname);
			
			// renameTo can fail, for example across file systems; the file is copied then, and the
			// source deleted only when the copy succeeded.
			if (!in.renameTo(out) && copy(in, out))
				in.delete();
		}
		else if (in.isDirectory())
		{
			// Both names get a trailing separator so child names can be appended directly.
			if (!inname.endsWith(File.separator)) inname = inname + File.separator;
			if (!outname.endsWith(File.separator)) outname = outname + File.separator;
			new File(outname).mkdirs();
			
			String[] children = in.list();
			for (int i=0; i<children.length; i++)
				MoveRecursive(inname + children[i], outname + children[i]);
			
				// Only removes the directory if every child was moved out; File.delete fails on a
				// non-empty directory.
				in.delete();
		}
	}	
	/**
	 * Deletes a file, or a directory after its contents; a missing path does nothing.
	 */
	public static void DeleteRecursive(String name) {
		File file = new File(name);
		if (file.isFile())
			file.delete();
		else if (file.isDirectory()) {
			if(!name.endsWith(File.separator)) name = name + File.separator;
			
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				DeleteRecursive(name + children[i]);
			}
			// The directory is deleted last, after its children have been emptied.
			file.delete();
		}
	}
	
	/**
	 * Copies a file, or a directory (and all the structure below it), to a
	 * new location with a given name. 
	 * Will over write existing files!
	 * 
	 * @param inname String name of the file or directory to copy
	 * @param outname String destination name
	 */
	public static void CopyRecursive(String inname, String outname)
	{
		File infile = new File(inname);
		if (!infile.exists())
		{
			System.out.println("Error file " + inname + " not found.");
			return;
		}
		if (infile.isFile())
		{
			File outfile = new File(outname);
			// Existing destination files are overwritten; parent directories are not created.
			copy(infile,outfile);
		}
		else if (infile.isDirectory())
		{
			if (!inname.endsWith(File.separator)) inname = inname + File.separator;
			if (!outname.endsWith(File.separator)) outname = outname + File.separator;
			new File(outname).mkdirs();
			
			String[] children = infile.list();
			for (int i=0; i<children.length; i++)
				CopyRecursive(inname + children[i], outname + children[i]);
		}
	}	
		
	/**
	 * Creates the parent directories of filename, not the file itself.
	 */
	public static void CreateDirsNotExists(String filename)	{
		try {
			File file = new File(filename);
			if (!file.exists())
			{
				File parentDir;
				parentDir = file.getParentFile();
				// A name with no parent part makes getParentFile return null; the exception is
				// only printed.
				if (!parentDir.exists()) parentDir.mkdirs();
			}
		}
		catch (Exception e){	
			e.printStackTrace();
		}
	}
	/**
	 * CreateMirrorDirsNotExists creates all the directory folders in outname
	 * for the directories in inname, that don't already exist. No files are copied.
	 * 
	 * @param inname String full or relative name of input directory
	 * @param outname String directory name to be created
	 */
	public static void CreateMirrorDirsNotExists(String inname, String outname)
 	{
		try
		{
			File infile = new File(inname);
			if (infile.isDirectory())
			{
				// Forward slashes become the platform separator before the trailing separator
				// check.
				inname = inname.replace("/", File.separator);
				outname = outname.replace("/", File.separator);
				if (!inname.endsWith(File.separator)) inname = inname + File.separator;
				if (!outname.endsWith(File.separator)) outname = outname + File.separator;

				// create if not exists
				File outfile = new File(outname);
				// mkdirs also creates any missing parents of the mirror directory.
				if (!outfile.exists()) outfile.mkdirs();
				
				String[] children = infile.list();
				for (int i=0; i<children.length; i++)
					CreateMirrorDirsNotExists(inname + children[i], outname + children[i]);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false when the copy failed.
	 */
	private static boolean copy(File source, File dest)
	{
		boolean copied = false;
		FileChannel in = null, out = null;
		try
		{
			in = new FileInputStream(source).getChannel();
			out = new FileOutputStream(dest).getChannel();

			long size = in.size();
			// Maps the whole source read-only; a single write may not drain the buffer for large
			// files.
			MappedByteBuffer buf = in.map(FileChannel.MapMode.READ_ONLY, 0, size);

			out.write(buf);
			copied = true;
		}
		catch (Exception e){
			e.printStackTrace();
		}
		finally{
			// Both channels are closed even if the copy failed.
			try
			{
				if (in != null){
					in.close();
				}
				if (out != null){
					out.close();
				}
			}
			catch (Exception e){
				e.printStackTrace();	
			}
		}
		return copied;
	}
}
