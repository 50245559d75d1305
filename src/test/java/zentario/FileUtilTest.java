/*
 * Runs the FileUtil tree operations in sequence on one temporary folder: a copy, a move of a file
 * and of a folder, creating mirrored and parent folders, and a recursive delete. Each step works
 * on the files that the step before it left.
 */
package zentario;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File Write(String name, String text) throws Exception
	{
		// Uses ZENTARIOTest's writer, which makes any missing parent folders.
		return ZENTARIOTest.Write(tmp.getRoot(), name, text);
	}

	String Read(String name) throws Exception
	{
		return Files.readString(new File(tmp.getRoot(), name).toPath());
	}

	@Test
	public void copiesMovesMirrorsAndDeletesTrees() throws Exception
	{
		String root = tmp.getRoot().getPath();
		Write("Runs/A.txt", "a");
		Write("Runs/sub/B.txt", "b");

		FileUtil.CopyRecursive(root + "/Runs", root + "/Copy");
		assertEquals("a", Read("Copy/A.txt"));
		assertEquals("b", Read("Copy/sub/B.txt"));

		FileUtil.MoveRecursive(root + "/Copy/A.txt", root + "/Copy/C.txt");
		assertEquals("a", Read("Copy/C.txt"));
		assertFalse(new File(root, "Copy/A.txt").exists());

		FileUtil.MoveRecursive(root + "/Copy", root + "/Moved");
		assertEquals("a", Read("Moved/C.txt"));
		assertEquals("b", Read("Moved/sub/B.txt"));
		assertFalse(new File(root, "Copy").exists());

		FileUtil.CreateMirrorDirsNotExists(root + "/Runs", root + "/Mirror");
		assertTrue(new File(root, "Mirror/sub").isDirectory());
		// Only the folder structure is mirrored; files are not copied.
		assertFalse(new File(root, "Mirror/A.txt").exists());

		// The last path part is taken as a file name, so only New/Dir is made.
		FileUtil.CreateDirsNotExists(root + "/New/Dir/file.txt");
		assertTrue(new File(root, "New/Dir").isDirectory());
		assertFalse(new File(root, "New/Dir/file.txt").exists());

		// a rename refused onto a folder, and a copy that fails, keep the source
		FileUtil.MoveRecursive(root + "/Runs/A.txt", root + "/Runs/sub");
		assertEquals("a", Read("Runs/A.txt"));

		// DeleteRecursive removes the folder together with its remaining file and subfolder.
		FileUtil.DeleteRecursive(root + "/Runs");
		assertFalse(new File(root, "Runs").exists());
	}
}
