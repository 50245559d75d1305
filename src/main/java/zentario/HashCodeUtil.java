package zentario;

/**
 * Combines a seed with an object's identity hash. It never calls the object's own hashCode, since
 * the data structures call it from their hashCode.
 */
public class HashCodeUtil {
	private static final int ODD_PRIME = 37;

	public static int hash(int seed, Object o)
	{
		// The result depends on which object is passed, not on its contents.
		return ODD_PRIME * seed + System.identityHashCode(o);
	}
}
