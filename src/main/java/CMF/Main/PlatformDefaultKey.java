package CMF.Main;

final class PlatformDefaultKey {

	private PlatformDefaultKey(KeyMapper km, byte b) {
	}

	PlatformDefaultKey(KeyMapper km) {
		this(km, (byte) 0);
	}

	
}
