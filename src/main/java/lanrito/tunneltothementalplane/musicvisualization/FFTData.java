package lanrito.tunneltothementalplane.musicvisualization;

/**
 * One FFT capture of the Visualizer. bytes stays null while nothing has been captured.
 */
public class FFTData {
	public final byte[] bytes;

	public FFTData(byte[] bytes) {
		// The array is stored as given, without a copy.
		this.bytes = bytes;
	}
}
