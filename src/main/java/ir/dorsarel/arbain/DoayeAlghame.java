package ir.dorsarel.arbain;

import ir.dorsarel.arbaein.R;

// Doa Alqama: the ziarat screen with its own page and sound
public class DoayeAlghame extends Ziaratar {

	public DoayeAlghame() {
		page = "file:///android_asset/doayealghame.html";
		sound = R.raw.alghame;
	}
}
