package lanrito.tunneltothementalplane.utilities;

import java.util.Random;

public class RandomLibrary {

	/**
	 * Uniform random int from min up to but excluding max.
	 */
	public static int Intervall(Random rand, int min, int max) {
		// max must exceed min, or nextInt throws. Intervall(r, 3, 6) gives 3, 4 or 5.
		return min + rand.nextInt(max - min);
	}
}
