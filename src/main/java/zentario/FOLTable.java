/*
 * Holds key-to-offset/length entries in one static vector that every instance shares and each
 * constructor call resets. Entries are appended with add, ordered by sort, then looked up with
 * find, whose binary search is correct only once sort has run after the last add. serialize and
 * deserialize persist the vector to a file through the custom writeObject and readObject, which
 * store an entry count followed by one key, offset and length per entry.
 */
package zentario;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

public class FOLTable implements Serializable {
	public static Vector FOLvector;
	
	public FOLTable()
	{
		// Replaces the shared vector rather than extending it, so creating a second table drops
		// the entries of the first.
		FOLvector = new Vector();
	}
	
	
    public class OffsetLength {
        public long XPathKey;
        public int Offset;
        public int length;

        public OffsetLength(long key, int of, int len) {
        	 XPathKey = key;
             Offset = of;
             length = len;
        }
    }

    public void add(long key, int of,int len) {
    	
    	FOLvector.add(new OffsetLength(key, of, len) );
    }
 
	public static void sort() {
       Collections.sort(FOLvector,new FOLComparer());
        }  
	
	 public OffsetLength find(long key) {
			int i = bsearch(key);
			// A miss returns a new entry carrying the searched key with offset and length -1,
			// never null.
			if ( i<0 )
				return new OffsetLength(key,-1, -1);
			else
				return (OffsetLength)FOLvector.get(i);
		}
	private int bsearch(long key) {
		int low = 0;
		int high = FOLvector.size() - 1;
		int mid;
		int c;
		while (low <= high) {
			// Example: keys 3, 7, 9 and key 9: mid 1 holds 7, so low becomes 2; mid 2 then matches
			// and 2 is returned.
			mid = (low + high) / 2;
			// Compared, not subtracted, so keys far apart cannot overflow the difference.
			c = Long.compare(key, ((OffsetLength) FOLvector.get(mid)).XPathKey);
			if ( c < 0)
				high = mid - 1;
			else if (c == 0)
				return mid; // key found
			else
				low = mid + 1;
		}
		return -1; // failed to find key
	}
	
	public void serialize(String fname) {
		fname = fname + ".serialized";
		try {
			System.out.print("Serializing " + fname );
			FileOutputStream fo = new FileOutputStream(fname);
			ObjectOutputStream so = new ObjectOutputStream(fo);
			// Goes through the private writeObject below, so only the count and the entry fields
			// are written.
			so.writeObject(this);
			so.flush();
			so.close();
		} catch (Exception e) {
			System.out.println(" - OOPS! failed to Serialize");
			e.printStackTrace();
			System.exit(1);
		}
		System.out.println(" Done!");
	}
	public boolean deserialize(String fname)
	{
		// Unlike serialize, the suffix is appended only when it is absent.
		if ( !fname.endsWith(".serialized"))
			 fname = fname + ".serialized";
		System.out.print("deSerializing " + fname );
		long before = System.currentTimeMillis(); 
		try (FileInputStream fi = new FileInputStream(fname)) { 
			ObjectInputStream si = new ObjectInputStream(fi);
			// The returned object is not kept; readObject has already replaced the static vector
			// with the loaded entries.
			si.readObject();
			si.close();
		} catch (Exception e) {
			System.out.println(" - OOPS! Couldn't DeSerialize");
			return false;
		}
		System.out.print(" Done!   ");
		// do some timing
		long after = System.currentTimeMillis();
		long elapsed = after - before; 
		System.out.println( "Elapsed time : " + (elapsed / 1000.0 ) + " seconds");
			return true;
	}

    private void writeObject(ObjectOutputStream out) throws IOException {
    	
		try {
	    	out.writeInt(FOLvector.size());
	    	for(int i=0; i < FOLvector.size() ; i++)
	    	{
	    		out.writeLong(((OffsetLength)FOLvector.get(i)).XPathKey);
	    		out.writeInt(((OffsetLength)FOLvector.get(i)).Offset);
	    		out.writeInt(((OffsetLength)FOLvector.get(i)).length);
	    	}
		} catch (Exception e) {
			System.out.println(" - OOPS! Couldn't WriteObject()");
			e.printStackTrace();
			System.exit(1);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException{
		int numElem = in.readInt();
		System.out.println(" Reading " + numElem +" nodes FOL");

		long key;
		int offset;
		int length;
		FOLvector = new Vector(numElem);
		try {
				// read entries until the end of the stream
				while (true) {
			      key = in.readLong();
			      offset =in.readInt();
			      length = in.readInt();
			      FOLvector.add(new OffsetLength(key, offset, length) );
			    }
		} catch (EOFException e){
		} catch (Exception e) {
			System.out.println(" - OOPS! Couldn't ReadObject()");
			e.printStackTrace();
			System.exit(1);
		}
	}
	

}
