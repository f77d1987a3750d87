/*
 * Key helper chosen for p990 platforms; its constructor ignores the given KeyMapper.
 */
package CMF.Main;

class PlatformP990Key {

	PlatformP990Key(KeyMapper km) {
	}
}
