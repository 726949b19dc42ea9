package lanrito.tunneltothementalplane.utilities;

public class TheLibrary {

	/**
	 * Triangle indices that join each ring of a tunnel to the next. The total vertices lie ring
	 * after ring, pointsPerRing points each; point k of ring r makes two triangles with point
	 * (k + 1) mod pointsPerRing of the same ring and the same two points of ring r + 1.
	 */
	public static short[] createIndicesTunnel(int total, int pointsPerRing) {
		// Points beyond the last full ring are left out.
		int rings = total / pointsPerRing;
		// Indices are shorts, so total above 32768 wraps. Example: total 12 with 4 points per ring
		// gives 3 rings and 2 × 4 × 6 = 48 indices.
		short[] indices = new short[(rings - 1) * pointsPerRing * 6];
		int i = 0;
		for (int r = 0; r < rings - 1; r++) {
			for (int k = 0; k < pointsPerRing; k++) {
				short a = (short) (r * pointsPerRing + k);
				short b = (short) (r * pointsPerRing + (k + 1) % pointsPerRing);
				short c = (short) (a + pointsPerRing);
				short d = (short) (b + pointsPerRing);
				// Both triangles use the same winding, a b c and b d c, so they face the same way.
				indices[i++] = a;
				indices[i++] = b;
				indices[i++] = c;
				indices[i++] = b;
				indices[i++] = d;
				indices[i++] = c;
			}
		}
		return indices;
	}
}
