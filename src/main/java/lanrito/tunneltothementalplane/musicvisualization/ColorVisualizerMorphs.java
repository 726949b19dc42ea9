/*
 * Turns FFT spectra into audio-reactive RGB values and fills RGBA color arrays for a tunnel mesh.
 * Each renderBaseMidTreble call measures five frequency bands into rms and keeps the loudest as
 * amplitude. Once rcounter passes 100 and a band exceeds changeLimit, it may raise the shared
 * changeColors flag. Private recipe methods turn one band's normalized level into the red, green
 * and blue fields, and some also step the redFactor, greenFactor and blueFactor oscillators. The
 * selector that runs next consumes the flag, draws a new palette or pattern index and clears it.
 * infraColors and mentalColors write four floats per grid cell into a caller-supplied array, and
 * mentalColors picks among numbered patterns of four input colors.
 */
package lanrito.tunneltothementalplane.musicvisualization;

import java.util.Random;

import lanrito.tunneltothementalplane.utilities.RandomLibrary;

/**
 * One instance keeps state across frames: band levels, the current color, the palette history and
 * three bouncing factors. It must be fed every FFT frame for the counters and oscillators to
 * advance.
 */
public class ColorVisualizerMorphs {

	/*
	 * Colors 
	 */
	private final float normalizationConstant = 0.013f ;

	/**
	 * Source for pulseColors2's nextFloat draws; it is also handed to RandomLibrary.Intervall for
	 * palette and divisor draws.
	 */
	private final Random rand;
	/**
	 * Per-band scale built once in initnormalizers; a band level times its entry gives the value
	 * the recipes use, e.g. rms[2] = 100 gives 0.0065 * 100 = 0.65.
	 */
	private float[] normalizers;
	/**
	 * Latest magnitude of each band, overwritten on every renderBaseMidTreble call; index 0 is the
	 * lowest band.
	 */
	private final float[] rms;
	/**
	 * Sizes both rms and normalizers, so every band index i passed to a recipe must stay below it.
	 */
	private final int equalizerSteps = 5;
	/**
	 * Current color written by the recipes; lots2 and yellowToRed read the previous red before
	 * overwriting, so these values carry over between frames.
	 */
	private float red = 0;
	private float green = 0;
	private float blue = 0;
	/**
	 * Largest of the five raw band levels from the last renderBaseMidTreble call; red(), green()
	 * and amplitude() scale it by normalizationConstant.
	 */
	private float amplitude;
	/**
	 * When true, a qualifying band passes a random gate and resets rcounter; when false, every
	 * qualifying band sets the flag directly.
	 */
	private final boolean colorsAndTunnels;

	/**
	 * Threshold on the raw, unnormalized band level; a single band above it can trigger a palette
	 * change.
	 */
	private final int changeLimit;
	/**
	 * Selects both the draw range in changingMusicColors and the palette table in
	 * sameMusicColorsForEachCluster; values such as 65, 66 or 68 act as table keys rather than
	 * counts.
	 */
	private final int numberOfColors;

	/*
	 * Control parameters to switch to next color palette
	 */
	private int rcounter = 0;
	/**
	 * Starts true so the first selector call draws immediately; checkForChange sets it and
	 * whichever selector consumes it clears it.
	 */
	private boolean changeColors = true;
	/**
	 * Index of the current palette, recipe or pattern bucket; it keeps its value until a triggered
	 * draw replaces it.
	 */
	private int colorChooser = 3;
	/**
	 * Pattern number read by mentalColors; it is 0 until a random draw or the caller's default
	 * assigns it.
	 */
	private int colorschemeMental;
	/**
	 * Last chosen index; every draw rejects this value, and since it starts at 0 the first draw
	 * never returns 0.
	 */
	private int oldcolorChooser;

	/**
	 * Oscillating weights stepped by changeColorsSlowly and pulseColors2; both methods move the
	 * same factors and share the dirR1, dirG1 and dirB1 flags, so interleaving them shifts each
	 * other's phase.
	 */
	private float redFactor = 0.5f;
	private float greenFactor = 0.8f;
	private float blueFactor = 0.1f;
	/**
	 * True while the matching factor is rising and false while it is falling.
	 */
	private boolean dirR1 = false;
	private boolean dirG1 = true;
	private boolean dirB1 = true;
	/**
	 * Floor blended into most recipes as s + (1-s) * x; with s = 0.2 and x = 0.5 a channel gets
	 * 0.6.
	 */
	private float staticColor = 0.0f;
	/**
	 * Per-channel steps for pulseColors2, drawn on its first call and redrawn whenever a factor
	 * reaches its ceiling.
	 */
	private float colIncrR1, colIncrg1, colIncrb1;
	/**
	 * Makes pulseColors2 draw its ceilings, floors and steps on its first call only.
	 */
	private boolean randomizePulses = true;
	/**
	 * Bounce limits used only by pulseColors2; changeColorsSlowly takes its limits as arguments
	 * instead.
	 */
	private float maxR = 2.0f;
	private float maxG = 2.0f;
	private float maxB = 2.0f;
	private float miniR = 0.0f;
	private float miniG = 0.0f;
	private float miniB = 0.0f;


	/**
	 * rms starts at all zeros, so recipes give their zero-level color until the first
	 * renderBaseMidTreble call.
	 */
	public ColorVisualizerMorphs( Random rand, int changeLimit, int numberOfColors, int colorSchemeMental, boolean colorsAndTunnels) {
		this.rand = rand;
		this.changeLimit = changeLimit;
		this.numberOfColors = numberOfColors;
		this.colorsAndTunnels = colorsAndTunnels;
		rms = new float[equalizerSteps];
		initnormalizers();
	}

	/**
	 * Returns the live array, so a caller's writes change the scale every recipe uses.
	 */
	public float[] getNormalizers() {
		return normalizers;
	}

	/**
	 * Returns the live array that renderBaseMidTreble overwrites each frame; a caller needing a
	 * snapshot must copy it.
	 */
	public float[] getRms() {
		return rms;
	}

	/**
	 * Takes effect on the next recipe call. With 1 the level term drops out, so yellowToBlue
	 * yields red 1, green 1.67 and blue 0 whatever the music.
	 */
	public void setStaticColor(float staticColorFactor){
		this.staticColor = staticColorFactor;
	}


	/*
	 * Initialize the normalization factor for each equalizer band.
	 * 5 bands of FFT bins are used: 1-2, 3-9, 10-49, 50-119, 120-484
	 */
	private void initnormalizers() {
		// Each weight multiplies the shared 0.013; e.g. band 3 gets 0.013 * 2.214 ≈ 0.0288, so a
		// level of 30 maps to about 0.86.
		normalizers = new float[equalizerSteps];
		normalizers[0] = normalizationConstant * 0.479f;
		normalizers[1] = normalizationConstant * 0.371f;
		normalizers[2] = normalizationConstant * 0.5f;
		normalizers[3] = normalizationConstant * 2.214f;
		normalizers[4] = normalizationConstant * 2.04f;
	}


	/*
	 * Randomly choose one of the possible Color Parameter Sets with different Colors
	 */
	private int getMusicChooser7(int oldcolorChooser) {
		// Integer division turns the draw into a bucket index, e.g. 43 gives 4. A repeat of the
		// previous index is redrawn recursively, so at least two buckets must be reachable for the
		// call to return.
		int musicChooser = (RandomLibrary.Intervall(rand,0,70))/10;
		if (musicChooser == oldcolorChooser) {
			musicChooser = getMusicChooser7(oldcolorChooser);
		}
		return musicChooser;
	}
	/**
	 * Same draw-and-reject scheme as getMusicChooser7, over a draw bounded by 60.
	 */
	private int getMusicChooser6(int oldcolorChooser) {
		int musicChooser = (RandomLibrary.Intervall(rand,0,60))/10;
		if (musicChooser == oldcolorChooser) {
			musicChooser = getMusicChooser6(oldcolorChooser);
		}
		return musicChooser;
	}
	/**
	 * Same scheme over a draw bounded by 30, so only a few buckets are available to alternate
	 * between.
	 */
	private int getMusicChooser3(int oldcolorChooser) {
		int musicChooser = (RandomLibrary.Intervall(rand,0,30))/10;
		if (musicChooser == oldcolorChooser) {
			musicChooser = getMusicChooser3(oldcolorChooser);
		}
		return musicChooser;
	}
	/**
	 * Same scheme over a draw bounded by 40.
	 */
	private int getMusicChooser4(int oldcolorChooser) {
		int musicChooser = (RandomLibrary.Intervall(rand,0,40))/10;
		if (musicChooser == oldcolorChooser) {
			musicChooser = getMusicChooser4(oldcolorChooser);
		}
		return musicChooser;
	}
	/**
	 * Same scheme over a draw bounded by 50.
	 */
	private int getMusicChooser5(int oldcolorChooser) {
		int musicChooser = (RandomLibrary.Intervall(rand,0,50))/10;
		if (musicChooser == oldcolorChooser) {
			musicChooser = getMusicChooser5(oldcolorChooser);
		}
		return musicChooser;
	}

	/*
	 * Incorporate the information from the frequencies of the current FFT.
	 */
	private float magnitudeInPartOfSpectrum(FFTData fftData, int start, int end) {
		// Treats bytes[2k] and bytes[2k+1] as the two components of bin k and returns the
		// Euclidean norm over bins start..end inclusive; e.g. pairs (3,4) and (0,0) give 5. Null
		// data yields 0, and the array must hold at least 2*end+2 entries.
		float magnitude = 0;
		if (fftData.bytes != null) {
			// take only the part of the spectrum between start and end:
			for (int i = start; i <= end; i++) {
				float magnSquared = (fftData.bytes[i * 2] * fftData.bytes[i * 2] + fftData.bytes[i * 2 + 1]
						* fftData.bytes[i * 2 + 1]);
				magnitude += magnSquared;
			}
			magnitude = (float) Math.sqrt(magnitude);
		}
		return magnitude;
	}

	/*
	 * Set the parameters for the current FFT samples
	 */
	public void renderBaseMidTreble(FFTData fftData) {
		// Counted before the band checks, so the 101st call since construction or since the last
		// reset is the first that can trigger.
		rcounter++;
		// Band 0 starts at bin 1, so bin 0 is never measured; checkForChange runs after each band,
		// so several bands can trigger in one call.
		rms[0] = magnitudeInPartOfSpectrum(fftData, 1, 2);
		checkForChange(rms[0]);
		// amplitude restarts from band 0 every call and is then raised to the maximum of the five
		// levels.
		amplitude = rms[0];

		rms[1] = magnitudeInPartOfSpectrum(fftData, 3, 9);
		checkForChange(rms[1]);
		if (rms[1] > amplitude) {
			amplitude = rms[1];
		}

		rms[2] = magnitudeInPartOfSpectrum(fftData, 10, 49);
		checkForChange(rms[2]);
		if (rms[2] > amplitude) {
			amplitude = rms[2];
		}

		rms[3] = magnitudeInPartOfSpectrum(fftData, 50, 119);
		checkForChange(rms[3]);
		if (rms[3] > amplitude) {
			amplitude = rms[3];
		}

		rms[4] = magnitudeInPartOfSpectrum(fftData, 120, 484);
		checkForChange(rms[4]);
		if (rms[4] > amplitude) {
			amplitude = rms[4];
		}
	}

	/*
	 * Trigger color change for next frame.
	 */
	private void checkForChange (float rms) {
		/*
		 * A change is allowed to occur when the rms exceeds a certain limit and when the counter is above 100.
		 */
		if (rms > changeLimit && rcounter > 100) {
			// With colorsAndTunnels, the first qualifying band resets rcounter even when the draw
			// fails, so the rest of that call and the next 100 calls cannot trigger. Without it,
			// rcounter is never reset here and every loud frame after the first 100 sets the flag.
			if (colorsAndTunnels) {
				// Only a draw below 50 sets the flag; otherwise the change is skipped, but the
				// cooldown still restarts.
				if (RandomLibrary.Intervall(rand,0, 100) < 50) {
					changeColors = true;
				}
				rcounter = 0;
			} else {
				changeColors = true;
			}
		}
	}

	/*
	 * The different color schemes. This method chooses one of the color methods
	 */
	private void sameMusicColorsForEachCluster( int i, int clusterNumber ) {
		// i picks the band whose normalized level drives the recipe, and clusterNumber picks the
		// recipe within the table for numberOfColors. An unmatched table or cluster leaves red,
		// green and blue as they were, e.g. numberOfColors 5 has no table.
		switch (numberOfColors) {
			case 7:
				switch (clusterNumber) {
					case 0:yellowToBlue(i);break;
					case 1:greenToPurple(i);break;
					case 2:lots2(i);break;
					case 3:yellowToRed(i);break;
					case 4:redToBlue(i);break;
					case 5:greenToRed(i);break;
					case 6:lots2(i);break;
				}break;
			case 3:
				switch (clusterNumber) {
					case 0:greenToPurple(i);break;
					case 1:greenToRed(i);break;
					case 2:yellowToRed(i);break;
				}break;
			case 4:
				switch (clusterNumber) {
					case 0:lots2(i);break;
					case 1:yellowToRed(i);break;
					case 2:redToBlue(i);break;
					case 3:greenToRed(i);break;
					case 4:lots2(i);break;
				}break;
			case 6:
				switch (clusterNumber) {
					case 0:yellowToBlue(i);break;
					case 1:greenToPurple(i);break;
					case 2:lots2(i);break;
					case 3:yellowToRed(i);break;
					case 4:redToBlue(i);break;
					case 5:greenToRed(i);break;
					case 6:lots2(i);break;
				}break;
			case 65:
				switch (clusterNumber) {
					case 0:yellowToBlue(i);break;
					case 1:greenToPurple(i);break;
					case 2:lots2(i);break;
					case 3:yellowToRed(i);break;
					case 4:lots2(i);break;
					case 5:greenToRed(i);break;
				}break;
			case 66:
				switch (clusterNumber) {
					case 0:yellowToBlue(i);break;
					case 1:lots2(i);break;
					case 2:greenToRed(i);break;
					case 3:yellowToRed(i);break;
					case 4:redToBlue(i);break;
					case 5:lots2(i);break;
				}break;
			case 68:
				switch (clusterNumber) {
					case 0: yellowOpt2(i);break;
					case 1: yellowOpt2(i);break;
					case 2: greenToPurple(i);break;
					case 3: greenToRed(i);break;
					case 4: yellowToRed(i);break;
					case 5: yellowToRed(i);break;
				}break;
			case 71:
				switch (clusterNumber) {
					case 0: yellowOpt2(i);break;
					case 1: greenToPurple(i);break;
					case 2: greenToRed(i);break;
					case 3: yellowToRed(i);break;
					case 4: yellowToRed(i);break;
					case 5: lots2(i);break;
					case 6: redToBlue(i);break;
				}break;
			// Ignores clusterNumber and always uses lots2.
			case 67:
				lots2(i);
				break;
		}
	}

	/*
	 * Change the color scheme based on the equalizer settings of the current FFT
	 * and the pre-defined settings
	 */
	private void changingMusicColors(int i) {
		// Change to a different set of colors
		if (changeColors) {
			// The draw range follows numberOfColors, and 65, 66 and 68 use six buckets like 6. For
			// other values colorChooser keeps its previous value, but oldcolorChooser and
			// changeColors are still updated.
			switch ( numberOfColors ) {
				case 3:
					colorChooser = getMusicChooser3(oldcolorChooser);
					break;
				case 4:
					colorChooser = getMusicChooser4(oldcolorChooser);
					break;
				case 5:
					colorChooser = getMusicChooser5(oldcolorChooser);
					break;
				case 6:
					colorChooser = getMusicChooser6(oldcolorChooser);
					break;
				case 7:
					colorChooser = getMusicChooser7(oldcolorChooser);
					break;
				case 65:
					colorChooser = getMusicChooser6(oldcolorChooser);
					break;
				case 66:
					colorChooser = getMusicChooser6(oldcolorChooser);
					break;
				case 68:
					colorChooser = getMusicChooser6(oldcolorChooser);
					break;
			}
			// Recording the new index before clearing the flag makes the next triggered draw avoid
			// it.
			oldcolorChooser = colorChooser;
			changeColors = false;
		}

		// Change color scheme
		this.sameMusicColorsForEachCluster(i, colorChooser);


	}

	/*
	 * ================================================
	 * The multiple different color recipes
	 * ===============================================
	 */
	private void yellowToBlue(int i) {
		// With s = 0 and level x = normalizers[i] * rms[i] = 0.5: red 0.35, green 0.67 * 0.35 +
		// 0.33 ≈ 0.56, blue 0.65. Nothing clamps here, so x above 1/0.7 drives blue below zero.
		red = staticColor + (1-staticColor)*0.7f * (normalizers[i] * rms[i]);
		// Reads the red computed one line earlier, so these two lines must stay in this order.
		green = staticColor + 0.67f * red + (1-staticColor)*0.33f;
		blue = staticColor + (1-staticColor)*1.0f - red;
	}

	private void yellowOpt(int i) {
		// Red and green both equal 0.2 + 0.56x and blue is their complement, e.g. x = 0.5 gives
		// 0.48, 0.48, 0.52.
		red = 0.2f + 0.7f * (normalizers[i] * rms[i]) * 0.8f;
		green = red;
		blue = 1-red;
	}
	private void yellowOpt2(int i) {
		// Same ramp scaled by 1.2 with blue fixed at 0.8; x = 0.5 gives red and green 0.576.
		red = (0.2f + 0.7f * (normalizers[i] * rms[i]) * 0.8f) * 1.2f;
		green = red;
		blue = 0.8f;
	}
	
 	/**
 	 * The main colors
 	 */
	private void red() {
		// Driven by the overall amplitude rather than one band; amplitude 50 gives red 0.65, while
		// green and blue stay at 0.5.
		red = amplitude * normalizationConstant;
		green = 0.5f;
		blue = 0.5f;
	}
	private void green() {
		// Red and green both follow amplitude * 0.013 and blue stays at 0.7, so loud frames shift
		// the color from blue toward white.
		red = amplitude * normalizationConstant;
		green = amplitude * normalizationConstant;
		blue = 0.7f;
	}
	private void blue(int i) {
		// Blue takes the normalized level of band i directly, with no floor and no clamp.
		red = 0.6f;
		green = 0.6f;
		blue = normalizers[i] * rms[i];
	}

	private void greenToPurple(int i) {
		// With s = 0 blue is fixed at 1 and green mirrors red as 1 - red, e.g. x = 0.5 gives red
		// 0.35 and green 0.65.
		red = staticColor + (1-staticColor)*0.7f * (normalizers[i] * rms[i]);
		green = staticColor + (1-staticColor)*1.0f - red;
		blue = staticColor + (1-staticColor)*1.0f;
	}

	/**
	 * Writes one RGBA quadruple per cell in row-major order, with h outer and j inner, so colors
	 * needs at least 4 * subdivision_height * mappingLines_height floats. The column pattern
	 * restarts every row as A, D, B, C: j%4 of 1 falls into the else branch and gets D. Only the
	 * first three entries of each mapping color are read.
	 */
	public void infraColors(float[] mappingColor_A, float[] mappingColor_B, float[] mappingColor_C, float[] mappingColor_D,
			int subdivision_height, int mappingLines_height, float transparency, float[] colors ) {

		int count = 0;
		for (int h = 0; h < subdivision_height; h++) {
			for (int j = 0; j < mappingLines_height ; j++) {

				// A, D, B, C
				if (j % 4 == 0) {
					colors[count] = mappingColor_A[0];//red
					colors[count + 1] = mappingColor_A[1];//green
					colors[count + 2] = mappingColor_A[2];//blue
					colors[count + 3] = transparency;
				} else if (j % 4 == 2) {
					colors[count] = mappingColor_B[0];
					colors[count + 1] = mappingColor_B[1];
					colors[count + 2] = mappingColor_B[2];
					colors[count + 3] = transparency;
				} else if (j % 4 == 3) {
					colors[count] = mappingColor_C[0];
					colors[count + 1] = mappingColor_C[1];
					colors[count + 2] = mappingColor_C[2];
					colors[count + 3] = transparency;
				} else {
					colors[count] = mappingColor_D[0];
					colors[count + 1] = mappingColor_D[1];
					colors[count + 2] = mappingColor_D[2];
					colors[count + 3] = transparency;
				}

				count += 4;
			}
		}
	}


	/**
	 * count only sets halfCount, the wrap length of the line index j2, so it must be at least 2 or
	 * the modulo divides by zero. Unlike infraColors, j2 and noDivision run across the whole grid
	 * instead of restarting per row. In the schemes that test limit, cells whose j2 is at or above
	 * limit keep the array's previous contents.
	 */
	public void mentalColors(float[] mappingColor_A, float[] mappingColor_B, float[] mappingColor_C, float[] mappingColor_D,
			int subdivision_height, int mappingLines_height, int mentalcolorschemeDefault, float transparency, float[] colors,
			int count, int limit, boolean randomscheme ) {
		int halfCount = count / 2;
		int j2 = 0;
		int noDivision = 0;

		int count2 = 0;
		int cellCount = 0;
		
		// With randomscheme a new pattern is drawn only while changeColors is set. colorScheme
		// clears the flag, so the pattern then holds until checkForChange raises it again.
		if ( randomscheme ) {
			if (changeColors) {
				colorschemeMental = colorScheme( );
			}
		} else {
			// The default is reapplied on every call, so it replaces any pattern drawn earlier.
			colorschemeMental = mentalcolorschemeDefault;
		}

		for (int h = 0; h < subdivision_height; h++) {
			for (int j = 0; j < mappingLines_height; j++) {
				// Schemes 0, 1, 2 and 6 give the same output: colors switch on j2 parity, and
				// since j2 advances every second cell each color covers two cells, e.g. cells 0-1
				// A, 2-3 B, 4-5 A.
				if (colorschemeMental == 0) {
					// A B
					if (j2 % 2 == 0) {
						if (j2 < limit) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j2 < limit) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 1) {
					// A B
					if (j2 % 2 == 0) {
						if (j2 < limit) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j2 < limit) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 2) {
					// A B
					if (j2 % 2 == 0) {
						if (j2 < limit) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j2 < limit) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 3) {
					// A B A
					if (j2 % 3 == 0) {
						// Schemes 3 and 4 cycle j2%3 as A, B, A. Since j2 = 3 is again A, the
						// sequence per j2 reads A B A A B A, and A fills four cells for every two
						// of B.
						if (j2 < limit) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					} else if (j2 % 3 == 1) {
						if (j2 < limit) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j2 < limit) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 4) {
					// A B A
					if (j2 % 3 == 0) {
						if (j2 < limit) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					} else if (j2 % 3 == 1) {
						if (j2 < limit) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j2 < limit) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 5) {
					// A B alternating, with an extra step whenever j2 is a multiple of 3
					noDivision++;
					// noDivision rises once per cell and once more when j2%3 is 0. Because j2
					// holds for two cells, the first eight cells reach 2, 4, 5, 6, 7, 8, 10, 12,
					// giving A A B A B A A A; this scheme ignores limit.
					if (j2 % 3 == 0) {
						noDivision++;
					}
					if (noDivision % 2 == 0) {
						colors[count2] = mappingColor_A[0];
						colors[count2 + 1] = mappingColor_A[1];
						colors[count2 + 2] = mappingColor_A[2];
						colors[count2 + 3] = transparency;
					} else {
						colors[count2] = mappingColor_B[0];
						colors[count2 + 1] = mappingColor_B[1];
						colors[count2 + 2] = mappingColor_B[2];
						colors[count2 + 3] = transparency;
					}
				} else if (colorschemeMental == 6) {
					// A B
					if (j2 % 2 == 0) {
						if (j2 < limit) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j2 < limit) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 7) {
					// A B A
					if (j2 % 3 == 0) {
						// noDivision rises only on cells whose j2 is a multiple of 3, so the first
						// eight cells see 1, 2, 2, 2, 2, 2, 3, 4 and get B A A A A A A B.
						noDivision++;
					}
					if (noDivision % 3 == 0) {
						if (j2 < limit) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					} else if (noDivision % 3 == 1) {
						if (j2 < limit) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j2 < limit) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 8) {
					// A
					colors[count2] = mappingColor_A[0];
					// Schemes 8, 9 and 28 paint every cell with A regardless of limit.
					colors[count2 + 1] = mappingColor_A[1];
					colors[count2 + 2] = mappingColor_A[2];
					colors[count2 + 3] = transparency;
				} else if (colorschemeMental == 9) {
					// A
					colors[count2] = mappingColor_A[0];
					colors[count2 + 1] = mappingColor_A[1];
					colors[count2 + 2] = mappingColor_A[2];
					colors[count2 + 3] = transparency;
				} else if (colorschemeMental == 10) {
					// A B
					if (j2 % 2 == 0) {
						// Same j2 parity pattern as scheme 0, but without the limit test, so every
						// cell is written.
						colors[count2] = mappingColor_A[0];
						colors[count2 + 1] = mappingColor_A[1];
						colors[count2 + 2] = mappingColor_A[2];
						colors[count2 + 3] = transparency;
					} else {
						colors[count2] = mappingColor_B[0];
						colors[count2 + 1] = mappingColor_B[1];
						colors[count2 + 2] = mappingColor_B[2];
						colors[count2 + 3] = transparency;
					}
				} else if (colorschemeMental == 11) {
					// A B A
					if (j2 % 3 == 0) {
						// Same A, B, A cycle on j2 as scheme 3, again writing every cell.
						colors[count2] = mappingColor_A[0];
						colors[count2 + 1] = mappingColor_A[1];
						colors[count2 + 2] = mappingColor_A[2];
						colors[count2 + 3] = transparency;
					} else if (j2 % 3 == 1) {
						colors[count2] = mappingColor_B[0];
						colors[count2 + 1] = mappingColor_B[1];
						colors[count2 + 2] = mappingColor_B[2];
						colors[count2 + 3] = transparency;
					} else {
						colors[count2] = mappingColor_A[0];
						colors[count2 + 1] = mappingColor_A[1];
						colors[count2 + 2] = mappingColor_A[2];
						colors[count2 + 3] = transparency;
					}
				} else if (colorschemeMental == 12) {
					// rows alternate A B C D and C A D B
					if (h % 2 == 0) {
						// Even rows use A B C D by column and odd rows C A D B. Vertically
						// adjacent cells therefore never share an input color as long as the four
						// inputs differ.
						if (j % 4 == 0) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else if (j % 4 == 1) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else if (j % 4 == 2) {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						} else if (j % 4 == 3) {
							colors[count2] = mappingColor_D[0];
							colors[count2 + 1] = mappingColor_D[1];
							colors[count2 + 2] = mappingColor_D[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j % 4 == 0) {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						} else if (j % 4 == 1) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else if (j % 4 == 2) {
							colors[count2] = mappingColor_D[0];
							colors[count2 + 1] = mappingColor_D[1];
							colors[count2 + 2] = mappingColor_D[2];
							colors[count2 + 3] = transparency;
						} else if (j % 4 == 3) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 13) {
					// rows alternate A B C D and D C B A
					if (h % 2 == 0) {
						// Odd rows reverse the even-row order, e.g. column 0 is A on even rows and
						// D on odd rows.
						if (j % 4 == 0) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else if (j % 4 == 1) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else if (j % 4 == 2) {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						} else if (j % 4 == 3) {
							colors[count2] = mappingColor_D[0];
							colors[count2 + 1] = mappingColor_D[1];
							colors[count2 + 2] = mappingColor_D[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j % 4 == 0) {
							colors[count2] = mappingColor_D[0];
							colors[count2 + 1] = mappingColor_D[1];
							colors[count2 + 2] = mappingColor_D[2];
							colors[count2 + 3] = transparency;
						} else if (j % 4 == 1) {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						} else if (j % 4 == 2) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else if (j % 4 == 3) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 14) {
					// rows alternate A B C D D and D C B A A
					if (h % 2 == 0) {
						// Period of five per row: even rows repeat D at columns 3 and 4, and odd
						// rows run D C B A A.
						if (j % 5 == 0) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else if (j % 5 == 1) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else if (j % 5 == 2) {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						} else if (j % 5 == 3) {
							colors[count2] = mappingColor_D[0];
							colors[count2 + 1] = mappingColor_D[1];
							colors[count2 + 2] = mappingColor_D[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_D[0];
							colors[count2 + 1] = mappingColor_D[1];
							colors[count2 + 2] = mappingColor_D[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j % 5 == 0) {
							colors[count2] = mappingColor_D[0];
							colors[count2 + 1] = mappingColor_D[1];
							colors[count2 + 2] = mappingColor_D[2];
							colors[count2 + 3] = transparency;
						} else if (j % 5 == 1) {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						} else if (j % 5 == 2) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else if (j % 5 == 3) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 15) {
					// rows alternate A B C and D A B
					if (h % 2 == 0) {
						// Even rows cycle A B C and odd rows D A B, so D appears only on odd rows.
						if (j % 3 == 0) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else if (j % 3 == 1) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j % 3 == 0) {
							colors[count2] = mappingColor_D[0];
							colors[count2 + 1] = mappingColor_D[1];
							colors[count2 + 2] = mappingColor_D[2];
							colors[count2 + 3] = transparency;
						} else if (j % 3 == 1) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 16) {
					// rows alternate A B C and C A B
					if (h % 2 == 0) {
						// Odd rows shift the even-row sequence right by one column, so each color
						// steps one column per row.
						if (j % 3 == 0) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else if (j % 3 == 1) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j % 3 == 0) {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						} else if (j % 3 == 1) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 17) {
					// rows alternate A B C (D on every fifth row) and C B
					if (h % 2 == 0) {
						// Even rows cycle A B C by column; odd rows alternate C and B by column
						// parity.
						if (j % 3 == 0) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else if (j % 3 == 1) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						}
						// Applied after the cycle, so an even row with h%5 equal to 2 (h = 2, 12,
						// 22, ...) is overwritten with D across the whole row.
						if (h % 5 == 2) {
							colors[count2] = mappingColor_D[0];
							colors[count2 + 1] = mappingColor_D[1];
							colors[count2 + 2] = mappingColor_D[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j % 2 == 0) {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						} else if (j % 2 == 1) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 18) {
					// rows alternate A B and C A, every fifth row B
					if (h % 2 == 0) {
						// Even rows alternate A B and odd rows C A by column parity.
						if (j % 2 == 0) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
						// The h%5 check sits in both branches, so rows 2, 7, 12, ... become all B
						// whether they are even or odd.
						if (h % 5 == 2) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j % 2 == 0) {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
						if (h % 5 == 2) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 19) {
					// rows alternate A and B
					if (h % 2 == 0) {
						// Whole rows alternate A and B; the column index plays no part.
						colors[count2] = mappingColor_A[0];
						colors[count2 + 1] = mappingColor_A[1];
						colors[count2 + 2] = mappingColor_A[2];
						colors[count2 + 3] = transparency;
					} else {
						colors[count2] = mappingColor_B[0];
						colors[count2 + 1] = mappingColor_B[1];
						colors[count2 + 2] = mappingColor_B[2];
						colors[count2 + 3] = transparency;
					}
				} else if (colorschemeMental == 20) {
					// lines alternate A and B
					if (j % 2 == 0) {
						// Columns alternate A and B by j, restarting each row, unlike the j2-based
						// schemes.
						colors[count2] = mappingColor_A[0];
						colors[count2 + 1] = mappingColor_A[1];
						colors[count2 + 2] = mappingColor_A[2];
						colors[count2 + 3] = transparency;
					} else {
						colors[count2] = mappingColor_B[0];
						colors[count2 + 1] = mappingColor_B[1];
						colors[count2 + 2] = mappingColor_B[2];
						colors[count2 + 3] = transparency;
					}
				} else if (colorschemeMental == 21) {
					// rows alternate A B and C A
					if (h % 2 == 0) {
						// Even rows alternate A B and odd rows C A, the same as scheme 18 without
						// its B rows.
						if (j % 2 == 0) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j % 2 == 0) {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 22) {
					// A B A
					if (j % 3 == 0) {
						// Same A B A cycle as scheme 11, but on the column index j, so each color
						// spans one cell and the cycle restarts on every row.
						colors[count2] = mappingColor_A[0];
						colors[count2 + 1] = mappingColor_A[1];
						colors[count2 + 2] = mappingColor_A[2];
						colors[count2 + 3] = transparency;
					} else if (j % 3 == 1) {
						colors[count2] = mappingColor_B[0];
						colors[count2 + 1] = mappingColor_B[1];
						colors[count2 + 2] = mappingColor_B[2];
						colors[count2 + 3] = transparency;
					} 
					else{
						colors[count2] = mappingColor_A[0];
						colors[count2 + 1] = mappingColor_A[1];
						colors[count2 + 2] = mappingColor_A[2];
						colors[count2 + 3] = transparency;
					}
				}else if (colorschemeMental == 23) {
					// A, mixed B/A, mixed A/B, B, A
					if (j % 5 == 0) {
						// Five-column cycle in which columns 1 and 2 mix channels: column 1 takes
						// red and blue from B and green from A, and column 2 the reverse.
						colors[count2] = mappingColor_A[0];
						colors[count2 + 1] = mappingColor_A[1];
						colors[count2 + 2] = mappingColor_A[2];
						colors[count2 + 3] = transparency;
					} else if (j % 5 == 1) {
						colors[count2] = mappingColor_B[0];
						colors[count2 + 1] = mappingColor_A[1];
						colors[count2 + 2] = mappingColor_B[2];
						colors[count2 + 3] = transparency;
					} else if (j % 5 == 2) {
						colors[count2] = mappingColor_A[0];
						colors[count2 + 1] = mappingColor_B[1];
						colors[count2 + 2] = mappingColor_A[2];
						colors[count2 + 3] = transparency;
					}else if (j % 5 == 3) {
						colors[count2] = mappingColor_B[0];
						colors[count2 + 1] = mappingColor_B[1];
						colors[count2 + 2] = mappingColor_B[2];
						colors[count2 + 3] = transparency;
					} else{
						colors[count2] = mappingColor_A[0];
						colors[count2 + 1] = mappingColor_A[1];
						colors[count2 + 2] = mappingColor_A[2];
						colors[count2 + 3] = transparency;
					}
				}else if (colorschemeMental == 24) {
					// rows alternate A B A and B A B
					if (h % 2 == 0) {
						// Odd rows swap A and B in the even-row A B A cycle, forming a
						// checker-like pattern.
						if (j % 3 == 0) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else if (j % 3 == 1) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j % 3 == 0) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else if (j % 3 == 1) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						}
					}
				}else if (colorschemeMental == 25) {
					// rows alternate A B C and C B A
					if (h % 2 == 0) {
						// Schemes 25 and 26 give the same mirrored rows, A B C on even rows and C
						// B A on odd ones.
						if (j % 3 == 0) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else if (j % 3 == 1) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j % 3 == 0) {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						} else if (j % 3 == 1) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					}
				}else if (colorschemeMental == 26) {
					// rows alternate A B C and C B A
					if (h % 2 == 0) {
						if (j % 3 == 0) {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						} else if (j % 3 == 1) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						}
					} else {
						if (j % 3 == 0) {
							colors[count2] = mappingColor_C[0];
							colors[count2 + 1] = mappingColor_C[1];
							colors[count2 + 2] = mappingColor_C[2];
							colors[count2 + 3] = transparency;
						} else if (j % 3 == 1) {
							colors[count2] = mappingColor_B[0];
							colors[count2 + 1] = mappingColor_B[1];
							colors[count2 + 2] = mappingColor_B[2];
							colors[count2 + 3] = transparency;
						} else {
							colors[count2] = mappingColor_A[0];
							colors[count2 + 1] = mappingColor_A[1];
							colors[count2 + 2] = mappingColor_A[2];
							colors[count2 + 3] = transparency;
						}
					}
				} else if (colorschemeMental == 27) {
					// A D B C
					if (j % 4 == 0) {
						// Same A, D, B, C column order as infraColors.
						colors[count2] = mappingColor_A[0];
						colors[count2 + 1] = mappingColor_A[1];
						colors[count2 + 2] = mappingColor_A[2];
						colors[count2 + 3] = transparency;
					} else if (j % 4 == 2) {
						colors[count2] = mappingColor_B[0];
						colors[count2 + 1] = mappingColor_B[1];
						colors[count2 + 2] = mappingColor_B[2];
						colors[count2 + 3] = transparency;
					} else if (j % 4 == 3) {
						colors[count2] = mappingColor_C[0];
						colors[count2 + 1] = mappingColor_C[1];
						colors[count2 + 2] = mappingColor_C[2];
						colors[count2 + 3] = transparency;
					} else {
						colors[count2] = mappingColor_D[0];
						colors[count2 + 1] = mappingColor_D[1];
						colors[count2 + 2] = mappingColor_D[2];
						colors[count2 + 3] = transparency;
					}
				} else if (colorschemeMental == 28) {
					// A only
					colors[count2] = mappingColor_A[0];
					colors[count2 + 1] = mappingColor_A[1];
					colors[count2 + 2] = mappingColor_A[2];
					colors[count2 + 3] = transparency;
				}

				// Advances for every cell, even when the scheme skipped it or no scheme number
				// matched, so each cell stays at index 4 * (h * mappingLines_height + j).
				count2 += 4;
				cellCount++;
				// the line index advances every second cell
				if (cellCount % 2 == 0) {
					// j2 moves every second cell and carries across rows, e.g. with halfCount 3
					// the cells get j2 0, 0, 1, 1, 2, 2, 0, 0.
					j2++;
				}
				// Wrapping keeps j2 within 0..halfCount-1, so a limit at or above halfCount never
				// skips a cell.
				j2 = j2 % halfCount;

			}
		}
	}

	/*
	 * The colors for the mental color scheme are randomly chosen
	 */
	private int colorScheme ( ) {
		// Draws over seven buckets while avoiding the last index. The result goes into both
		// colorChooser and oldcolorChooser, so the patterns share the no-repeat history with the
		// palette selectors.
		int mentalcolorChooser2 = getMusicChooser7(oldcolorChooser);
		colorChooser = mentalcolorChooser2;
		int colorschemeMental2 = 0;

		// Clearing the flag here makes the chosen pattern hold until the next trigger.
		oldcolorChooser = mentalcolorChooser2;
		changeColors = false;
		// Maps each bucket to a pattern, e.g. bucket 4 selects scheme 19; any other bucket leaves
		// pattern 0.
		switch (mentalcolorChooser2) {
			case 0: colorschemeMental2 = 3; break;
			case 1: colorschemeMental2 = 7; break; 
			case 2: colorschemeMental2 = 11; break; 
			case 3: colorschemeMental2 = 12; break; 
			case 4: colorschemeMental2 = 19; break; 
			case 5: colorschemeMental2 = 20; break; 
			case 6: colorschemeMental2 = 5; break; 
		}
		return colorschemeMental2;
	}

	private void lots2(int i) {
		// Green reads red from the previous frame before red is recomputed, so the line order
		// carries state between calls. Blue and red are complements, e.g. s = 0 and x = 0.4 give
		// blue 0.4 and red 0.6.
		blue = staticColor + (1-staticColor)* normalizers[i] * rms[i];
		green = staticColor + 0.67f * red + (1-staticColor)*0.33f;
		red = staticColor + (1-staticColor)*1.0f - blue;
	}

	private void yellowToRed(int i) {
		// Red follows a recurrence on its own previous value. With s = 0 it is r = 0.67r + 0.33,
		// going 0, 0.33, 0.55, 0.70 and settling toward 1. Green tracks the band and blue is 1 -
		// green.
		red = staticColor + 0.67f * red + (1-staticColor)*0.33f;
		green = staticColor + (1-staticColor)* normalizers[i] * rms[i];
		blue = staticColor + (1-staticColor)*1.0f - green;
	}

	private void redToBlue(int i) {
		// Green is fixed at 0 and red is blue's complement; s = 0 and x = 0.4 give blue 0.34 and
		// red 0.66.
		blue = staticColor + (1-staticColor)*0.85f * (normalizers[i] * rms[i]);
		green = 0f;
		red = staticColor + (1-staticColor)*1.0f - blue;
	}

	private void greenToRed(int i) {
		// Blue is fixed at 0 and red is green's complement; s = 0 and x = 1 give green 0.7 and red
		// 0.3.
		blue = 0f;
		green = staticColor + (1-staticColor)*0.7f * (normalizers[i] * rms[i]);
		red = staticColor + (1-staticColor)*1.0f - green;
	}
	
	private void noColors (int i) {
		// A gray whose level equals the normalized band value, unclamped.
		blue = normalizers[i] * rms[i];
		green = normalizers[i] * rms[i];
		red = normalizers[i] * rms[i];
	}

	private void amplitude() {
		// A gray from the overall amplitude; amplitude 40 gives 0.52 in each channel.
		blue = amplitude * normalizationConstant;
		green = amplitude * normalizationConstant;
		red = amplitude * normalizationConstant;
	}

	private void slowly(int i) {
		// Steps the shared factors first, so the color uses this frame's factor values; adjust
		// then clamps each channel to 0..1.
		changeColorsSlowly( 0.38f, 0.47f, 0.63f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f );
		blue = blueFactor * normalizers[i] * rms[i];
		green = greenFactor * (1- normalizers[i] * rms[i]);
		red = redFactor * (1- normalizers[i] * rms[i]);
		adjust();
	}
	/*
	 * Slowly go through the spectrum
	 */
	private void slowly2(int i) {
		// Blue is held at 1, while red and green keep a 0.3 floor and fall as the band level
		// rises.
		changeColorsSlowly( 0.59f, 0.43f, 0.33f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f );
		blue = 1.0f;
		green = 0.3f + greenFactor * (1- normalizers[i] * rms[i]) * 0.7f;
		red = 0.3f + redFactor * (1- normalizers[i] * rms[i])*0.7f;
		adjust();
	}

	/*
	 * Slowly go through the spectrum in blue shades
	 * 
	 */
	private void slowlyBlue(int i) {
		// Blue grows with the band level while green and red shrink with it, each blended over
		// staticColor.
		changeColorsSlowly( 0.59f, 0.43f, 0.33f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f );
		blue = staticColor + ((1-staticColor)*blueFactor) * normalizers[i] * rms[i];
		green = staticColor + (1-staticColor)*(1-(normalizers[i] * rms[i]));
		red = staticColor + (1-staticColor)*redFactor * (1-(normalizers[i] * rms[i]));
		adjust();
	}

	/*
	 * Slowly go through the spectrum in green shades
	 */
	private void slowlyGreen(int i) {
		// Green rises with the band level, weighted by blueFactor, while blue and red fall.
		changeColorsSlowly( 0.49f, 0.63f, 0.43f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f );
		green = staticColor + ((1-staticColor)*blueFactor) * normalizers[i] * rms[i];
		blue = staticColor+ (1-staticColor)*(1-(normalizers[i] * rms[i]));
		red = staticColor + (1-staticColor)*redFactor * (1-(normalizers[i] * rms[i]));
		adjust();
	}

	/*
	 * Slowly go through the spectrum in red shades
	 */
	private void slowlyRed(int i) {
		// Red rises with the band level, weighted by blueFactor, while blue and green fall.
		changeColorsSlowly( 0.49f, 0.63f, 0.43f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f );
		red = staticColor + ((1-staticColor)*blueFactor) * normalizers[i] * rms[i];
		blue = staticColor + (1-staticColor)*(1-(normalizers[i] * rms[i]));
		green = staticColor + (1-staticColor)*redFactor * (1-(normalizers[i] * rms[i]));
		adjust();
	}

	/*
	 * Pulsing red
	 */
	private void pulsingRed(int i) {
		// Blue is held halfway between staticColor and 1, while red pulses with the band.
		changeColorsSlowly( 0.49f, 0.63f, 0.43f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f );
		red = staticColor + ((1-staticColor)*blueFactor) * normalizers[i] * rms[i];
		blue = staticColor + (1-staticColor)*0.5f;
		green = staticColor + (1-staticColor)*redFactor * (1-(normalizers[i] * rms[i]));
		adjust();
	}

	/*
	 * Red plus pulsing colors
	 */
	private void slowly7(int i) {
		// Red is held at the midpoint, while blue rises and green falls with the band.
		changeColorsSlowly( 0.49f, 0.63f, 0.43f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f );
		red = staticColor + (1-staticColor)*0.5f;
		blue = staticColor + ((1-staticColor)*blueFactor) * normalizers[i] * rms[i];
		green = staticColor + (1-staticColor)*redFactor * (1-(normalizers[i] * rms[i]));
		adjust();
	}

	/* 
	 * Red plus pulsing blue
	 */
	private void redAndBlue(int i) {
		// Green is held at the midpoint, while red falls and blue rises with the band.
		changeColorsSlowly( 0.49f, 0.63f, 0.43f, 2.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f );
		red = staticColor + (1-staticColor)*redFactor * (1- normalizers[i] * rms[i]);
		blue = staticColor + ((1-staticColor)*blueFactor) * (normalizers[i] * rms[i]);
		green = staticColor + (1-staticColor)*0.5f;
		adjust();
	}

	/*
	 * Clamp the rgb values to the range 0..1
	 */
	private void adjust() {
		// Clamps each channel in place, e.g. red 1.3 becomes 1 and green -0.2 becomes 0; it is
		// called only by the recipes that step the shared factors.
		if (blue < 0.0f ) {
			blue = 0.0f;
		}
		if (red < 0.0f ) {
			red = 0.0f;
		}
		if (green < 0.0f ) {
			green = 0.0f;
		}

		if (blue > 1.0f) {
			blue = 1.0f;
		} 
		if ( red > 1.0f) {
			red = 1.0f;
		}
		if (green > 1.0f) {
			green = 1.0f;
		}
	}

	/*
	 * Slowly changing colors, switching to another recipe when a change is triggered
	 */
	private void slowlyRandoms(int i) {
		// Unlike changingMusicColors, oldcolorChooser and the flag are updated on every call, not
		// only after a draw. A colorChooser outside 0..5 matches no recipe and leaves the color
		// unchanged.
		if (changeColors) {
			colorChooser = getMusicChooser6(oldcolorChooser);
		}
		oldcolorChooser = colorChooser;
		changeColors = false;
		switch (colorChooser) {
			case 0: slowlyBlue(i); break;
			case 1: slowlyGreen(i); break;
			case 2: slowlyRed(i); break;
			case 3: pulsingRed(i); break;
			case 4: slowly7(i); break;
			case 5: redAndBlue(i); break;
		}
	}

	/*
	 * Red and complementary colors driven by the lowest band
	 */
	private void complementaryContrasts1() {
		// Reads rms[0] scaled by a fixed 0.005 instead of normalizers. With s = 0, redFactor 0.5
		// and rms[0] = 200, red is 0.5 and blue is blueFactor * 0.5.
		pulseColors2(0.005f);
		red = staticColor + ((1-staticColor)*redFactor) * (rms[0] * 0.005f);
		blue = blueFactor * (1-red);
		green = staticColor + (1-staticColor)*greenFactor * 0.005f * rms[0];
		adjust();
	}

	private void pulseColors2(float rgbStep) {
		// pulsing colors
		if (randomizePulses) {
			// On the first call only, ceilings up to 2 are drawn, with floors of ceiling divided
			// by an integer bucket plus 2. For example, maxR 1.4 and a draw of 57 give 57/10 + 2 =
			// 7 and miniR 0.2.
			float rn = rand.nextFloat();
			float gn = rand.nextFloat();
			float bn = rand.nextFloat();
			maxR = rand.nextFloat()*2.0f;
			maxG = rand.nextFloat()*2.0f;
			maxB = rand.nextFloat()*2.0f;
			float maxDifferenceR = RandomLibrary.Intervall(rand,0, 90)/10 +2 ;
			float maxDifferenceG = RandomLibrary.Intervall(rand,0, 90)/10 +2 ;
			float maxDifferenceB = RandomLibrary.Intervall(rand,0, 90)/10 +2 ;
			miniR = maxR/maxDifferenceR;
			miniG = maxG/maxDifferenceG;
			miniB = maxB/maxDifferenceB;
			// Each step is a random fraction of rgbStep, so with 0.005 a factor moves at most
			// 0.005 per call.
			colIncrR1 = rn * rgbStep;
			colIncrg1 = gn * rgbStep;
			colIncrb1 = bn * rgbStep;
			randomizePulses = false;
		}
		if (dirR1) {
			// A factor rises by its step until it reaches the ceiling. That call only redraws the
			// step and ceiling and flips direction, so a factor can pass its ceiling by up to one
			// step.
			if ( redFactor < maxR) {
				redFactor += colIncrR1;
			} else {
				colIncrR1 = rand.nextFloat() * rgbStep;
				maxR = rand.nextFloat()*2.0f;
				dirR1 = false;
			}
		}else {
			// On reaching the floor, a new floor is derived from the current ceiling and the
			// direction flips, while the step is kept.
			if ( redFactor > miniR) {
				redFactor -= colIncrR1;
			} else {
				float maxDifferenceR2 = RandomLibrary.Intervall(rand,0, 90)/10 +2 ;
				miniR = maxR/maxDifferenceR2;
				dirR1 = true;
			}
		}
		if (dirG1) {
			if ( greenFactor < maxG) {
				greenFactor += colIncrg1;
			} else {
				colIncrg1 = rand.nextFloat() * rgbStep;
				maxG = rand.nextFloat()*2.0f;
				dirG1 = false;
			}
		} else {
			if ( greenFactor > miniG) {
				greenFactor -= colIncrg1;
			} else {
				float maxDifferenceG2 = RandomLibrary.Intervall(rand,0, 90)/10 +2 ;
				miniG = maxG/maxDifferenceG2;
				dirG1 = true;
			}
		}
		if (dirB1) {
			if ( blueFactor < maxB) {
				blueFactor += colIncrb1;
			} else {
				colIncrb1 = rand.nextFloat() * rgbStep;
				maxB = rand.nextFloat()*2.0f;
				dirB1 = false;
			}
		} else {
			if ( blueFactor > miniB) {
				blueFactor -= colIncrb1;
			} else {
				float maxDifferenceB2 = RandomLibrary.Intervall(rand, 0, 90)/10 + 2 ;
				miniB = maxB/maxDifferenceB2;
				dirB1 = true;
			}
		}
	}

	/*
	 * Slowly change the rgb base parameters (3 colors)
	 */
	private void changeColorsSlowly(float rb, float gb, float bb,
			float maxR1, float miniR1, float maxG1, float miniG1, float maxB1, float miniB1){
		// The step per call is 1.8% of each base rate, e.g. rb 0.38 gives 0.00684. redFactor
		// falling from 0.5 crosses 0 after 74 calls, turns on the 75th, then climbs toward maxR1.
		float colIncrR1b = rb * 0.018f;
		float colIncrg1b = gb * 0.018f;
		float colIncrb1b = bb * 0.018f;
		// The bound check comes before the step, so a factor can pass a bound by up to one step
		// before it turns.
		if (dirR1) {
			if ( redFactor < maxR1) {
				redFactor += colIncrR1b;
			} else {
				dirR1 = false;
			}
		} else {
			if ( redFactor > miniR1) {
				redFactor -= colIncrR1b;
			} else {
				dirR1 = true;
			}
		}
		if (dirG1) {
			if ( greenFactor < maxG1 ) {
				greenFactor += colIncrg1b;
			} else {
				dirG1 = false;
			}
		} else {
			if ( greenFactor > miniG1) {
				greenFactor -= colIncrg1b;
			} else {
				dirG1 = true;
			}
		}
		if (dirB1) {
			if ( blueFactor < maxB1) {
				blueFactor += colIncrb1b;
			} else {
				dirB1 = false;
			}
		} else {
			if ( blueFactor > miniB1) {
				blueFactor -= colIncrb1b;
			} else {
				dirB1 = true;
			}
		}
	}
}
