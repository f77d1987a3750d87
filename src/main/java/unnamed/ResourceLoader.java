/*
 * Returns the bytes stored under a path, as supplied by the implementation.
 */
package unnamed;

public interface ResourceLoader {
    byte[] loadResource(String path);
}
