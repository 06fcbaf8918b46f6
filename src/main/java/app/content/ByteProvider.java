/*
 * A Provider whose content is supplied as a byte array by getBytes.
 */
package app.content;

public abstract class ByteProvider extends Provider {
	public abstract byte[] getBytes();
}
