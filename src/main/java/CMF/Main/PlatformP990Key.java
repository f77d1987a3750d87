package CMF.Main;

class PlatformP990Key {

	private PlatformP990Key(KeyMapper km, byte b) {

	}
	
	PlatformP990Key(KeyMapper km) {
		this(km, (byte) 0);
	}
}
