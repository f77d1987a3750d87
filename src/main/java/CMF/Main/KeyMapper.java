/*
 * Singleton that translates raw key codes into the common codes GameScreen uses. getInstance also
 * builds a platform helper chosen from the java.platform system property.
 */
package CMF.Main;

public final class KeyMapper {
	private static KeyMapper instance;

	private KeyMapper() {
	}

	/*
	 * Translates device-specific key codes to the common codes.
	 */
	public static int mapKey(int keyCode) {
		// Listed codes map to fixed values; for example, -20 becomes -7, the right soft key in
		// GameScreen. Any other code is returned unchanged.
		if (keyCode == -38) {
			return -1;
		} else if (keyCode == -39) {
			return -2;
		} else if (keyCode == -42) {
			return -5;
		} else if (keyCode == -20) {
			return -7;
		}

		else if (keyCode == 13) {
			return -5;
		}

		else if (keyCode == -57378) {
			return -2;
		} else if (keyCode == -57377) {
			return -1;
		} else if (keyCode == -57379) {
			return -3;
		} else if (keyCode == -57380) {
			return -4;
		}

		else if (keyCode == 57345) {
			return -6;
		} else if (keyCode == 57346) {
			return -7;
		}
		return keyCode;
	}

	public static KeyMapper getInstance() {
		if (instance == null) {
			instance = new KeyMapper();
			String platform = System.getProperty("java.platform");
			// A missing property falls back to the default helper.
			if (platform == null) {
				new PlatformDefaultKey(instance);
			} else if (platform.indexOf("p990") > -1) {
				new PlatformP990Key(instance);
			} else {
				new PlatformDefaultKey(instance);
			}
		}
		return instance;
	}
}
