/*
 * Orders FOLTable.OffsetLength entries by ascending XPathKey, the order FOLTable's binary search
 * relies on; other types fail the cast.
 */
package zentario;

import java.util.Comparator;

public class FOLComparer implements Comparator {
    public int compare(Object obj1, Object obj2) {
    	long k1 = ((FOLTable.OffsetLength) obj1).XPathKey;
    	long k2 = ((FOLTable.OffsetLength) obj2).XPathKey;
        if (k2 <k1)
        	return 1;
        else if (k2 > k1)
            return -1;
        else
        	return 0;  
    } 
}
