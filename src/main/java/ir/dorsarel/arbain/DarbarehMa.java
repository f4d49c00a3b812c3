/*
 * Displays a static screen from the darbarehma layout, with no behaviour of its own.
 */
package ir.dorsarel.arbain;

import android.app.Activity;
import android.os.Bundle;

import ir.dorsarel.arbaein.R;

public class DarbarehMa extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.darbarehma);
	}
}
