package ir.dorsarel.arbain;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtilitiesTest {

	@Test
	public void seekBarArithmetic() {
		Utilities utils = new Utilities();
		// hours only past an hour, seconds (and only they) padded to two digits
		assertEquals("1:2:03", utils.milliSecondsToTimer(3723000));
		assertEquals("59:59", utils.milliSecondsToTimer(3599999));
		assertEquals("0:05", utils.milliSecondsToTimer(5000));
		assertEquals("10:00", utils.milliSecondsToTimer(600000));
		// the percentage counts whole seconds
		assertEquals(25, utils.getProgressPercentage(30000, 120000));
		// 1999 ms counts as 1 whole second of 2, which gives 50.
		assertEquals(50, utils.getProgressPercentage(1999, 2000));
		assertEquals(100, utils.getProgressPercentage(120000, 120000));
		// progress back to milliseconds, whole seconds
		assertEquals(50000, utils.progressToTimer(50, 100000));
		// 10500 ms counts as 10 whole seconds, and 33 % of 10 s is 3.3 s, cut to 3000 ms.
		assertEquals(3000, utils.progressToTimer(33, 10500));
		assertEquals(0, utils.progressToTimer(0, 100000));
	}
}
