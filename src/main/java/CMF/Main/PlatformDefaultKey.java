/*
 * Default-platform key helper whose constructor ignores the KeyMapper it is given.
 */
package CMF.Main;

final class PlatformDefaultKey {

	PlatformDefaultKey(KeyMapper km) {
	}

	
}
