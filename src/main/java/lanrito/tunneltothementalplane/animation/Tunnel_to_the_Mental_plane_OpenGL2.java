/*
 * Renders a colour-morphing tunnel with OpenGL ES 2.0 while the camera flies along a path sampled
 * from the tunnel shape. initialize builds the index buffer, the first tunnel and the colour
 * buffer, surfaceCreated compiles the fog shader program and surfaceChanged sets viewport and
 * projection, all before drawGL runs once per frame. Each frame blends two of seven colour sets,
 * optionally scaled by music levels, places eye and look-at point on the active path and draws
 * with exponential-squared fog. Two tunnels alternate: the hidden one is rebuilt while the other
 * is shown, and fog thickens around the switch at the end of the path.
 */
package lanrito.tunneltothementalplane.animation;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Objects;
import java.util.Random;

import lanrito.tunneltothementalplane.contexts.GLActivity;
import lanrito.tunneltothementalplane.contexts.MainMenuActivity;
import lanrito.tunneltothementalplane.graphics.SwingedShapeOpt;
import lanrito.tunneltothementalplane.musicvisualization.ColorVisualizerMorphs;
import lanrito.tunneltothementalplane.musicvisualization.FFTData;
import lanrito.tunneltothementalplane.musicvisualization.VisualizerHandler;
import lanrito.tunneltothementalplane.utilities.RandomLibrary;
import lanrito.tunneltothementalplane.utilities.TheLibrary;

class Tunnel_to_the_Mental_plane_OpenGL2 {
    /**
     * Shared by all instances; each makeTunnel call reads it modulo 6 to pick a colour-scheme
     * group and then advances it, so successive tunnels cycle through the six groups from a random
     * start.
     */
    private static int changeCounter;
    /**
     * Point count handed to SwingedShapeOpt and to the tunnel index builder; constructPath reads
     * shape path entries up to index 5818.
     */
    private final int total = 6000;
    private final Random rand;
    private final int jMax;
    // Buffers for vertex-array
    private FloatBuffer vertexBufferLT1;
    private FloatBuffer vertexBufferLT2;
    /**
     * Camera path for tunnel 1, wayLength points of x, y, z filled by constructPath; theWay2 is
     * the same for tunnel 2.
     */
    private float[][] theWay;
    private float[][] theWay2;

    /**
     * The seven colour sets of the most recently built shape; morphing picks pairs from them, and
     * they are replaced whenever either tunnel is rebuilt or the scheme setting changes.
     */
    private float[] colorsV1, colorsV2, colorsV3, colorsV4, colorsV5, colorsV6, colorsV7;
    private FloatBuffer colorBuffer;

    // Buffer for the indices
    private ShortBuffer indiceBuffer;

    // morphing
    private float[] colorsM1;
    /**
     * colorsM1 and colorsM2 are the two sets being blended; morphedColors receives the blend each
     * frame and is uploaded through colorBuffer.
     */
    private float[] colorsM2;
    private float[] morphedColors;
    private boolean visualizeMusic = false;
    /**
     * Colour-scheme group, 0 to 5, chosen by the latest makeTunnel call and reused by drawGL when
     * the scheme setting changes.
     */
    private int order;
    // for looking at the correct direction of way

    private int wayCounter;
    /**
     * wayCounter is the eye's index on the active path and wayCounterC the look-at index; starting
     * 15 apart and moving by the same step keeps the camera looking 15 points ahead.
     */
    private int wayCounterC;
    /**
     * True draws vertexBufferLT1 along theWay, false draws vertexBufferLT2 along theWay2.
     */
    private boolean tunnel1 = true;
    /**
     * Set on each tunnel switch and cleared once the hidden tunnel has been rebuilt, so the
     * rebuild happens once per pass; starting true makes tunnel 2 get built during the first pass.
     */
    private boolean tunnelChange2 = true;

    /**
     * Fog colour written by handleFog; it matches the RGB of the clear colour set in
     * surfaceCreated.
     */
    private final float redf = 1.0f, greenf = 1.0f, blueF = 0.0f;

    /**
     * Blend position between about zero and morphLength; down says whether it is moving toward
     * colorsM2 (down) or colorsM1 (up).
     */
    private int morphcount;
    private boolean down;
    /**
     * Frames drawn so far; fog fade-out and tunnel switching wait until it passes 500 so the start
     * of the first pass is left alone.
     */
    private int drawCounter;
    /**
     * Indices of the sets last chosen for colorsM1 and colorsM2; each new choice avoids the index
     * last chosen for the other.
     */
    private int chooserc1;
    private int chooserc2;
    /**
     * Index read by choosecolors1Video, starting at the fifth set and advancing on each call.
     */
    private int videoCounter = 4;

    /**
     * Path points advanced per frame: 1 when SettingsHandlerAFX.cast is set, otherwise 2.
     */
    int absoluteSpeed;
    private ColorVisualizerMorphs colorVisualizer;
    private final Context context;
    private final GL2Visual fstVisualizer;
    final int maxSpeed = 30;
    /**
     * Number of points in each camera path and the modulus for both path counters.
     */
    private int wayLength;

    /**
     * Sets the camera to look 15 path points ahead and seeds the random source from the clock; no
     * buffers exist until initialize runs.
     */
    public Tunnel_to_the_Mental_plane_OpenGL2(Context context, GL2Visual fst) {
        this.context = context;
        down = true;
        wayCounterC = 15;
        jMax = 300;

        fstVisualizer = fst;

        this.rand = new Random(System.currentTimeMillis());
        // random colors
        changeCounter = RandomLibrary.Intervall(rand, 0, 100) / 10;

        drawCounter = 0;


        if (!SettingsHandlerAFX.cast) {
            absoluteSpeed = 2;
        } else {
            absoluteSpeed = 1;
        }
    }

    /**
     * Must run before drawGL. The colour arrays are sized from colorsV1, so makeRandomTunnel1 has
     * to come first; every colour set is then read up to that length during morphing.
     */
    public void initialize() {
        wayLength = 4000;

        // initial initialization internals
        colorVisualizer = new ColorVisualizerMorphs(rand, 170,
                6, 55, false);
        short[] indiceArray = TheLibrary.createIndicesTunnel(total, 20);
        // Direct buffer in native byte order, two bytes per short, as GL reads client-side index
        // arrays; the position is reset after put so GL reads from the start.
        ByteBuffer bb2 = ByteBuffer.allocateDirect(indiceArray.length * 2);
        bb2.order(ByteOrder.nativeOrder());
        indiceBuffer = bb2.asShortBuffer();
        indiceBuffer.put(indiceArray);
        indiceBuffer.position(0);

        vertexBufferLT1 = makeRandomTunnel1();

        // mix randomly colors
        morphedColors = new float[colorsV1.length];
        // The first blend starts from the fifth set; colorsM2 is drawn at random avoiding index
        // chooserc1, which is still 0 here.
        colorsM1 = colorsV5;
        colorsM2 = choosecolors2();

        // Four bytes per float; refilled each frame by morphPositions and draw.
        ByteBuffer bb4 =
                ByteBuffer.allocateDirect(colorsV1.length * 4);
        bb4.order(ByteOrder.nativeOrder());
        colorBuffer = bb4.asFloatBuffer();
        // Mirror of fogColor that handleFog keeps in step.
        fogColorsBuffer = makeFloatBuffer(fogColor);
    }

    /**
     * Gives the value passed to setMod when no radius setting overrides it: a random value from
     * RandomLibrary.Intervall plus 25, with any result above 150 reduced by 134.
     */
    private int waveLength() {
        // wave length
        int mod = RandomLibrary.Intervall(rand, 0, 125) + 25;
        if (mod > 150) {
            mod -= 134;
        }
        return mod;
    }

    /**
     * Builds a new shape for tunnel 2 with swing direction 1, stores its camera path in theWay2
     * and returns its vertices in a buffer rewound to 0; the shape itself is not kept.
     */
    private FloatBuffer makeRandomTunnel2() {
        SwingedShapeOpt s2 = makeTunnel(waveLength(), 1);
        this.theWay2 = constructPath(s2);
        FloatBuffer vertexBuffer = fstVisualizer.createVertexBuffer(s2);
        vertexBuffer.put(s2.getVertices());
        vertexBuffer.position(0);
        return vertexBuffer;
    }

    /**
     * Shape of tunnel 1, recoloured in drawGL when SettingsHandlerAFX.tunnelChange is set.
     */
    private SwingedShapeOpt s1;

    /**
     * Same steps as makeRandomTunnel2 with direction 0, but keeps the shape in s1 so drawGL can
     * recolour it later.
     */
    private FloatBuffer makeRandomTunnel1() {
        s1 = makeTunnel(waveLength(), 0);
        this.theWay = constructPath(s1);

        FloatBuffer vertexBuffer = fstVisualizer.createVertexBuffer(s1);
        vertexBuffer.put(s1.getVertices());
        vertexBuffer.position(0);

        return vertexBuffer;
    }

    /**
     * Configures and creates a swinged tunnel shape, then copies its seven colour sets into
     * colorsV1 to colorsV7, so any build replaces the sets used for morphing. The values 99 for
     * dir or tunnel and 1000 for radius mean no override: the given direction, the random mod and
     * the cycled scheme group are used.
     */
    private SwingedShapeOpt makeTunnel(int mod, int dir) {
        // color scheme set, one out of 6
        order = (changeCounter) % 6;
        changeCounter++;
        SwingedShapeOpt ret;
        float adjustDistanceFactor = 3.0f;
        double r = 2.5;
        ret = new SwingedShapeOpt(total, jMax, adjustDistanceFactor, r,
                0.5f, 2);

        ret.setwayLength(wayLength);
        if (SettingsHandlerAFX.dir == 99) {
            ret.setxswing(dir);
        } else {
            ret.setxswing(SettingsHandlerAFX.dir);
        }
        ret.setZAdjust(4);
        ret.setrideRadie(12);
        ret.setslowconstant(4);

        if (SettingsHandlerAFX.radius == 1000) {
            ret.setMod(mod);
        } else {
            ret.setMod(SettingsHandlerAFX.radius);
        }

        // Each group supplies seven scheme numbers, one per colour set; a fixed tunnel setting
        // uses the same scheme for all seven.
        if (SettingsHandlerAFX.tunnel == 99) {
            switch (order) {
                case 0:
                    ret.setcolorschemes(15, 19, 24, 2);
                    ret.setMorecolorschemes(17, 18, 20);
                    break;
                case 1:
                    ret.setcolorschemes(3, 7, 1, 21);
                    ret.setMorecolorschemes(12, 19, 16);
                    break;
                case 2:
                    ret.setcolorschemes(8, 5, 14, 17);
                    ret.setMorecolorschemes(18, 23, 26);
                    break;
                case 3:
                    ret.setcolorschemes(13, 27, 1, 21);
                    ret.setMorecolorschemes(15, 24, 3);
                    break;
                case 4:
                    ret.setcolorschemes(19, 23, 20, 26);
                    ret.setMorecolorschemes(27, 14, 16);
                    break;
                case 5:
                    ret.setcolorschemes(8, 13, 17, 21);
                    ret.setMorecolorschemes(18, 24, 12);
                    break;
            }
        } else {
            ret.setcolorschemes(SettingsHandlerAFX.tunnel, SettingsHandlerAFX.tunnel, SettingsHandlerAFX.tunnel, SettingsHandlerAFX.tunnel);
            ret.setMorecolorschemes(SettingsHandlerAFX.tunnel, SettingsHandlerAFX.tunnel, SettingsHandlerAFX.tunnel);
        }
        // create must follow all setters, since the colour arrays are read from the shape right
        // after it.
        ret.create();
        // set morph colors
        colorsV1 = ret.colors1;
        colorsV2 = ret.colors2;
        colorsV3 = ret.colors3;
        colorsV4 = ret.colors4;
        colorsV5 = ret.colors5;
        colorsV6 = ret.colors6;
        colorsV7 = ret.colors7;

        return ret;
    }

    /**
     * Turns the shape's path into a camera path of wayLength entries by walking it backwards from
     * index 5818 to 1820, 3999 steps filling indices 0 to 3998. Every 20th step copies a real
     * point as anchor and records the point 20 steps further back as target; the 19 steps between
     * are linear interpolation of the two, which smooths the camera's motion.
     */
    private float[][] constructPath(SwingedShapeOpt sSh){

        float[][] way = new float[wayLength][3];
        int lc;
        int wayCounter = 0;

        float[][] theWaycreate = sSh.getCoordsPath();
        float lastx = 0, lasty = 0, lastz = 0;
        float newx, newy, newz;
        float altx = 0.0f, alty = 0.0f, altz = 0.0f;
        // walk the path backwards, interpolating between every 20th point
        for (lc = 5818; lc > 1819; lc--) {
            newx = theWaycreate[lc][0];
            newy = theWaycreate[lc][1];
            newz = theWaycreate[lc][2];

            int div = 20;
            int c = wayCounter % div;

            // Because wayCounter and lc move in lockstep, the target recorded here is exactly the
            // next anchor, so segments join; the lowest index read is 1818.
            if (c == 0) {
                lastx = theWaycreate[lc - div][0];
                lasty = theWaycreate[lc - div][1];
                lastz = theWaycreate[lc - div][2];

                way[wayCounter][0] = newx;
                way[wayCounter][1] = newy;
                way[wayCounter][2] = newz;
                altx = newx;
                alty = newy;
                altz = newz;
            } else {
                // 0.05 is 1/20, so this is anchor*(20-c)/20 + target*c/20; for c = 5 it gives 0.75
                // of the anchor plus 0.25 of the target.
                way[wayCounter][0] = 0.05f * (c * lastx + (div - c)
                        * altx);
                way[wayCounter][1] = 0.05f * (c * lasty + (div - c)
                        * alty);
                way[wayCounter][2] = 0.05f * (c * lastz + (div - c)
                        * altz);

            }
            wayCounter++;
        }
        return way;
    }

    /**
     * Copies an array into a native-order direct buffer, four bytes per float, rewound so GL reads
     * from the start.
     */
    private static FloatBuffer makeFloatBuffer(float[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(arr);
        fb.position(0);
        return fb;
    }


    /**
     * Picks the set for colorsM1 at random, never the index last picked for colorsM2, and records
     * it in chooserc1; indices 0 to 6 map to colorsV1 to colorsV7.
     */
    private float[] choosecolors1() {
        float[] ret = null;
        chooserc1 = getChooser(chooserc2);

        switch (chooserc1) {
            case 0:
                ret = colorsV1;
                break;
            case 1:
                ret = colorsV2;
                break;
            case 2:
                ret = colorsV3;
                break;
            case 3:
                ret = colorsV4;
                break;
            case 4:
                ret = colorsV5;
                break;
            case 5:
                ret = colorsV6;
                break;
            case 6:

                ret = colorsV7;
                break;
        }
        return ret;
    }

    /**
     * Returns the set for the current videoCounter and advances it; 0 and 4 both map to colorsV5,
     * and 1 to 6 map to colorsV2 to colorsV7.
     */
    private float[] choosecolors1Video() {
        float[] ret = null;

        switch (videoCounter) {
            case 0:
                ret = colorsV5;
                break;
            case 1:
                ret = colorsV2;
                break;
            case 2:
                ret = colorsV3;
                break;
            case 3:
                ret = colorsV4;
                break;
            case 4:
                ret = colorsV5;
                break;
            case 5:
                ret = colorsV6;
                break;
            case 6:
                ret = colorsV7;
                break;
        }
        videoCounter++;
        return ret;
    }

    /**
     * Counterpart of choosecolors1 for colorsM2, avoiding chooserc1 and recording the choice in
     * chooserc2.
     */
    private float[] choosecolors2() {
        float[] ret = null;

        chooserc2 = getChooser(chooserc1);

        switch (chooserc2) {
            case 0:
                ret = colorsV1;
                break;
            case 1:
                ret = colorsV2;
                break;
            case 2:
                ret = colorsV3;
                break;
            case 3:
                ret = colorsV4;
                break;
            case 4:
                ret = colorsV5;
                break;
            case 5:
                ret = colorsV6;
                break;
            case 6:
                ret = colorsV7;
                break;
        }
        return ret;
    }

    // random color set index that differs from the given one
    private int getChooser(int chooser){
        // Integer division by ten turns the random value into a set index; a match with chooser
        // draws again recursively until it differs.
        int next = RandomLibrary.Intervall(rand, 0, 70) / 10;

        if (next == chooser) {
            next = getChooser(chooser);
        }

        return next;
    }

    /**
     * Computes this frame's vertex colours as a weighted blend of colorsM1 and colorsM2,
     * optionally scales red, green and blue by music levels, uploads them to colorBuffer and moves
     * the blend counter. The counter runs back and forth, and a set is replaced only at the end
     * where its weight is near zero, so swaps do not show as jumps.
     */
    private void morphPositions() {
        float splitMids = 1.3f;
        float splitHighs = 2.19f;
        float splitLows = 2.29f;
        if (visualizeMusic) {
            // Each factor is the visualizer's normalizer times RMS for a band, weighted by the
            // split constant, then lifted so mixFactor is the floor: mixFactor + (1 - mixFactor) *
            // level. With mixFactor 0.3 and level 0.5 that gives 0.65; a silent band keeps 0.3.
            float mixFactor = 0.1f * SettingsHandlerAFX.howMuchColorsFromMusicInverted;
            FFTData fftData = new FFTData(
                    VisualizerHandler.mFFTBytes);
            colorVisualizer.renderBaseMidTreble(fftData);
            float red = colorVisualizer.getNormalizers()[0]
                    * colorVisualizer.getRms()[0] * splitMids;
            float green = colorVisualizer.getNormalizers()[1]
                    * colorVisualizer.getRms()[1] * splitHighs;
            float blue = colorVisualizer.getNormalizers()[2]
                    * colorVisualizer.getRms()[2] * splitLows;
            splitMids = red * (1.0f - mixFactor) + mixFactor;
            splitHighs = green * (1.0f - mixFactor)
                    + mixFactor;
            splitLows = mixFactor + (1.0f - mixFactor) * blue;
        } else {
            // These are only read when visualizeMusic is true.
            splitLows = 0.0f;
            splitMids = 0.0f;
            splitHighs = 0.0f;
        }

        if (morphedColors != null) {

            for (int i = 0; i < morphedColors.length; i++) {
                // colorsM1 is weighted by morphcount and colorsM2 by morphLength minus morphcount,
                // both scaled by morphLengthInverted: at 0 only colorsM2 counts, at morphLength
                // only colorsM1.
                morphedColors[i] = this.morphcount * colorsM1[i]
                        * SettingsHandlerAFX.morphLengthInverted
                        + (SettingsHandlerAFX.morphLength - this.morphcount)
                        * colorsM2[i]
                        * SettingsHandlerAFX.morphLengthInverted;
                if (visualizeMusic) {
                    // channels switched off for the music get a neutral factor
                    switch (SettingsHandlerAFX.rgbMusic) {
                        // Setting 0 keeps all three channels on the music; 1 to 3 keep only red,
                        // green or blue; 4 keeps red and blue, 5 green and blue, 6 red and green.
                        case 0:
                            break;
                        case 1:
                            splitHighs = 1.0f;
                            splitLows = 1.0f;
                            break;
                        case 2:
                            splitMids = 1.0f;
                            splitLows = 1.0f;
                            break;
                        case 3:
                            splitMids = 1.0f;
                            splitHighs = 1.0f;
                            break;
                        case 4:
                            splitHighs = 1.0f;
                            break;
                        case 5:
                            splitMids = 1.0f;
                            break;
                        case 6:
                            splitLows = 1.0f;
                            break;
                    }

                    // Colours are RGBA, four floats per vertex; only the first three are scaled
                    // and clamped to 0..1, alpha stays as blended.
                    if (i % 4 == 0) { // r
                        morphedColors[i] *= splitMids;
                        if (morphedColors[i] > 1.0f) {
                            morphedColors[i] = 1.0f;
                        }
                        if (morphedColors[i] < 0.0f) {
                            morphedColors[i] = 0.0f;
                        }
                    } else if (i % 4 == 1) { // g
                        morphedColors[i] *= splitHighs;
                        if (morphedColors[i] > 1.0f) {
                            morphedColors[i] = 1.0f;
                        }
                        if (morphedColors[i] < 0.0f) {
                            morphedColors[i] = 0.0f;
                        }
                    } else if (i % 4 == 2) { // b
                        morphedColors[i] *= splitLows;
                        if (morphedColors[i] > 1.0f) {
                            morphedColors[i] = 1.0f;
                        }
                        if (morphedColors[i] < 0.0f) {
                            morphedColors[i] = 0.0f;
                        }
                    }

                }
            }

        }

        // increase counter of morph
        if (down) {
            // Counting down lets morphcount reach -1 before colorsM1 is replaced and the direction
            // turns; counting up replaces colorsM2 once it reaches morphLength.
            if (morphcount >= 0) {
                morphcount--;
            } else {
                colorsM1 = choosecolors1();
                down = false;

            }
        } else {
            if (morphcount < SettingsHandlerAFX.morphLength) {
                morphcount++;
            } else {
                colorsM2 = choosecolors2();
                down = true;
            }
        }
        // move the morphColors
        if (morphedColors != null) {
            // put advances the buffer position, so it is rewound for GL.
            colorBuffer.put(morphedColors);
        }
        colorBuffer.position(0);
    }

    /**
     * Swaps the visible tunnel, flags the now hidden one for rebuilding and picks a fresh colour
     * pair from the current sets.
     */
    private void changeTunnel() {
        tunnel1 = !tunnel1;
        tunnelChange2 = true;

        colorsM1 = choosecolors1();
        colorsM2 = choosecolors2();
    }

    /**
     * Per-frame step: refreshes the music flag and colours, places the camera, fades fog near the
     * path ends, advances and wraps the counters, switches and rebuilds tunnels, reapplies a
     * changed scheme setting, looks up shader handles and draws.
     */
    void drawGL() {
        float eyex, eyey, eyez;
        float lookx, looky, lookz;

        // Music drives colours only when an audio manager exists, music is playing and both
        // MainMenuActivity flags are on.
        if (MainMenuActivity.audiomanager != null)
            visualizeMusic = MainMenuActivity.audiomanager.isMusicActive() && MainMenuActivity.enableMusic && MainMenuActivity.realMusicVisualizer;
        else
            visualizeMusic = false;

        morphPositions();

        if (tunnel1) {
            eyex = theWay[wayCounter][0];
            eyey = theWay[wayCounter][1];
            eyez = theWay[wayCounter][2];

            lookx = theWay[wayCounterC][0];
            looky = theWay[wayCounterC][1];
            lookz = theWay[wayCounterC][2];

        } else {
            eyex = theWay2[wayCounter][0];
            eyey = theWay2[wayCounter][1];
            eyez = theWay2[wayCounter][2];

            lookx = theWay2[wayCounterC][0];
            looky = theWay2[wayCounterC][1];
            lookz = theWay2[wayCounterC][2];
        }

        drawCounter ++;
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        GLES20.glFrontFace(GLES20.GL_CCW);

        // Up vector is +y; eye and look-at point come from the same path, 15 points apart.
        Matrix.setLookAtM(fstVisualizer.mViewMatrix, 0, eyex, eyey, eyez, lookx, looky,
                lookz, 0f, 1.0f, 0.0f);


        // In the last 250 points fog grows by (250 - (wayLength - wayCounter)) * 0.0004, e.g. 0.06
        // at 3900; after the switch it shrinks by (250 - wayCounter) * 0.0004, e.g. 0.0956 at 11.
        // Between those ranges no density is written, so the last value stays set in the program.
        if (wayCounter > wayLength - 250 && wayCounter <= wayLength) {
            setIncreasingFog();
        }
        if (drawCounter > 500 && wayCounter >= 0 && wayCounter < 250) {
            setDecreasingFog();
        }
        wayCounter += absoluteSpeed;

        wayCounterC += absoluteSpeed;


        // Near the end of the path, or just past a wrap, both counters jump 30 points and the
        // tunnel switches. With wayCounter 3981 the jump gives 4011, which wraps to 11, no longer
        // under 10, so the switch fires once per pass; both counters move together, keeping their
        // 15-point gap modulo wayLength.
        if ((drawCounter > 500) &&
                (wayCounter > wayLength - 20 || wayCounter < 10)) {
            wayCounter += 30;
            wayCounterC += 30;
            changeTunnel();
        }

        wayCounter = wayCounter % wayLength;
        wayCounterC = wayCounterC % wayLength;

        // change tunnel from one to the next
        if (tunnelChange2 && wayCounter > wayLength - 1000) {
            if (tunnel1) {
                vertexBufferLT2 = makeRandomTunnel2();
            } else {
                vertexBufferLT1 = makeRandomTunnel1();
            }
            tunnelChange2 = false;
        }


        // A changed scheme setting recolours tunnel 1's shape from the current group or the fixed
        // scheme, reloads all seven sets and picks a new pair; clearing the flag makes this run
        // once per change.
        if (SettingsHandlerAFX.tunnelChange) {
            if (SettingsHandlerAFX.tunnel == 99) {
                switch (order) {
                    case 0:
                        s1.setcolorschemes(15, 19, 24, 2);
                        s1.setMorecolorschemes(17, 18, 20);
                        break;
                    case 1:
                        s1.setcolorschemes(3, 7, 1, 21);
                        s1.setMorecolorschemes(12, 19, 16);
                        break;
                    case 2:
                        s1.setcolorschemes(8, 5, 14, 17);
                        s1.setMorecolorschemes(18, 23, 26);
                        break;
                    case 3:
                        s1.setcolorschemes(13, 27, 1, 21);
                        s1.setMorecolorschemes(15, 24, 3);
                        break;
                    case 4:
                        s1.setcolorschemes(19, 23, 20, 26);
                        s1.setMorecolorschemes(27, 14, 16);
                        break;
                    case 5:
                        s1.setcolorschemes(8, 13, 17, 21);
                        s1.setMorecolorschemes(18, 24, 12);
                        break;
                }
            } else {
                s1.setcolorschemes(SettingsHandlerAFX.tunnel, SettingsHandlerAFX.tunnel, SettingsHandlerAFX.tunnel, SettingsHandlerAFX.tunnel);
                s1.setMorecolorschemes(SettingsHandlerAFX.tunnel, SettingsHandlerAFX.tunnel, SettingsHandlerAFX.tunnel);
            }
            s1.create();
            // set morph colors
            colorsV1 = s1.colors1;
            colorsV2 = s1.colors2;
            colorsV3 = s1.colors3;
            colorsV4 = s1.colors4;
            colorsV5 = s1.colors5;
            colorsV6 = s1.colors6;
            colorsV7 = s1.colors7;

            colorsM1 = choosecolors1();
            colorsM2 = choosecolors2();

            SettingsHandlerAFX.tunnelChange = false;
        }

        // Handles are looked up every frame from fogProgram, which setUpTunnel creates in
        // surfaceCreated.
        mMVPMatrixHandle = GLES20.glGetUniformLocation(fogProgram, "u_MVPMatrix");
        mPositionHandler = GLES20.glGetAttribLocation(fogProgram, "a_Position");
        mColorHandler = GLES20.glGetAttribLocation(fogProgram, "a_Color");
        mFogColorHandler = GLES20.glGetUniformLocation(fogProgram, "u_Fog_Color");
        mDensityUniformHandler = GLES20.glGetUniformLocation(fogProgram, "u_Density");

        draw();
    }

    /**
     * Shader locations, refreshed from fogProgram in every drawGL call.
     */
    private int mMVPMatrixHandle;
    private int mPositionHandler;
    private int mColorHandler;
    private int mFogColorHandler;
    private int mDensityUniformHandler;

    /**
     * 0 when linking failed in setUpTunnel.
     */
    private int fogProgram;

    /**
     * Binds the screen framebuffer, points the shader at the active tunnel's vertices (three
     * floats, 12-byte stride) and the morphed RGBA colours (16-byte stride), uploads projection *
     * view * model and draws from the shared index buffer.
     */
    private void draw() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
        if (tunnel1)
            GLES20.glVertexAttribPointer(mPositionHandler, 3,
                    GLES20.GL_FLOAT, false, 3 * 4, vertexBufferLT1);
        else
            GLES20.glVertexAttribPointer(mPositionHandler, 3,
                    GLES20.GL_FLOAT, false, 3 * 4, vertexBufferLT2);

        GLES20.glEnableVertexAttribArray(mPositionHandler);
        GLES20.glUniform4fv(mFogColorHandler, 1, fogColor, 0);

        colorBuffer.put(morphedColors);
        colorBuffer.position(0);
        GLES20.glVertexAttribPointer(mColorHandler, 4,
                GLES20.GL_FLOAT, false, 4 * 4, colorBuffer);

        GLES20.glEnableVertexAttribArray(mColorHandler);

        GLES20.glUseProgram(fogProgram);

        // ViewProjectionMatrix = Projection * ViewMatrix * ModelMatrix
        Matrix.multiplyMM(fstVisualizer.mMVPMatrix, 0, fstVisualizer.mViewMatrix, 0, fstVisualizer.mModelMatrix, 0);
        Matrix.multiplyMM(fstVisualizer.mMVPMatrix, 0, fstVisualizer.mProjectionMatrix, 0, fstVisualizer.mMVPMatrix, 0);
        GLES20.glUniformMatrix4fv(this.mMVPMatrixHandle, 1, false,
                fstVisualizer.mMVPMatrix, 0);

        // The model matrix is reset and rotated after the MVP was uploaded, so gyroscope rotation
        // shows from the next frame on.
        if (GLActivity.enableGyroscope) {
            Matrix.setIdentityM(fstVisualizer.mModelMatrix, 0);
            fstVisualizer.handleGyroscopeRotation();
        }

        // 35880 indices make 11960 triangles.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES,
                35880,
                GLES20.GL_UNSIGNED_SHORT, indiceBuffer);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnableVertexAttribArray(mPositionHandler);
        GLES20.glEnableVertexAttribArray(mColorHandler);
    }


    /*

        Fog

     */

    private void setUpTunnel() {

        // Builds the fog shader program; the model matrix starts as identity.
        Matrix.setIdentityM(fstVisualizer.mModelMatrix, 0);

        int fs, vs;
        String vsCode, fsCode;
        // Exponential-squared fog: LOG2 is log2(e), so exp2(-d*d*z*z*LOG2) equals e^(-(d*z)^2).
        // Factor 1 keeps the vertex colour, 0 gives pure fog; density 0.1 at z 10 gives e^-1,
        // about 0.37 of the vertex colour. Until handleFog first runs the density uniform is 0, so
        // there is no fog.
        fsCode = "precision mediump float;" +
                "uniform float u_Density;" +
                "uniform vec4 u_Fog_Color;" +
                "varying vec4 v_Color;" +
                "void main() {" +
                "vec4 frag_color;" +
                "const float LOG2 = 1.442695;" +
                "float z = gl_FragCoord.z / gl_FragCoord.w;" +
                "float fogFactor = exp2(-u_Density * u_Density * z * z * LOG2);" +
                "fogFactor = clamp(fogFactor, 0.0, 1.0);" +
                "frag_color = v_Color;" +
                "gl_FragColor = mix(u_Fog_Color, frag_color, fogFactor);" +
                "}";

        fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fsCode);

        // Passes colours through unchanged and transforms positions by u_MVPMatrix.
        vsCode =
                "uniform mat4 u_MVPMatrix;" +
                        "attribute vec4 a_Position;" +
                        "attribute vec4 a_Color;" +
                        "varying vec4 v_Color;" +
                        "void main() {" +
                        "v_Color= a_Color;" +
                        "gl_Position= u_MVPMatrix* a_Position;" +
                        "}";

        vs = loadShader(GLES20.GL_VERTEX_SHADER, vsCode);

        fogProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(fogProgram, vs);
        GLES20.glAttachShader(fogProgram, fs);
        // Attribute slots are bound before linking, position to 0 and colour to 1; drawGL still
        // queries them each frame.
        GLES20.glBindAttribLocation(fogProgram, 0, "a_Position");
        GLES20.glBindAttribLocation(fogProgram, 1, "a_Color");
        GLES20.glLinkProgram(fogProgram);
        int[] linkStatus = new int[2];
        GLES20.glGetProgramiv(fogProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);

        // On a failed link the program is deleted and fogProgram becomes 0.
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(fogProgram);
            fogProgram = 0;
        }
    }

    /**
     * Compiles one shader and returns its handle; a failed compile deletes the shader.
     */
    private static int loadShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
        }
        return shader;
    }

    /**
     * Fog colour uniform; starts red, but handleFog overwrites its RGB with redf, greenf and blueF
     * before any density is set.
     */
    private final float[] fogColor = {1.0f, 0.0f, 0.0f, 1.0f};
    private FloatBuffer fogColorsBuffer;

    /**
     * Needs a current GL context and must run before drawGL, since it creates fogProgram; LEQUAL
     * lets fragments at equal depth pass.
     */
    void surfaceCreated() {
        GLES20.glClearColor(1.0f, 1.0f, 0.0f, 0.5f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        setUpTunnel();
    }

    void surfaceChanged(int width, int height) {
        // A height of 0 is raised to 1 so the aspect ratio never divides by zero; near plane 3,
        // far plane 10000.
        if (height == 0) {
            height = 1;
        }
        GLES20.glViewport(0, 0, width, height);

        float ratio = (float) width / height;

        // perspective scene
        // field of view - y
        Matrix.perspectiveM(fstVisualizer.mProjectionMatrix,
                0, SettingsHandlerAFX.perspective, ratio, 3, 10000.0f);

        // Stores the current display rotation in the visualizer; requireNonNull throws if the
        // window service is unavailable.
        fstVisualizer.screenOrientation = ((WindowManager) Objects.requireNonNull(context.getSystemService(Context.WINDOW_SERVICE)))
                .getDefaultDisplay().getRotation();
    }

    /**
     * Density rises over the last 250 path points, from 0.0004 at 3751 to 0.1 at wayLength.
     */
    private void setIncreasingFog(){
        float normalizedColor = 0.004f;
        float fogDensity = (250- (wayLength - wayCounter)) * normalizedColor * 0.1f;
        handleFog(fogDensity, redf, greenf, blueF);
    }

    /**
     * Density falls over the first 250 points, from 0.1 at point 0 to 0.0004 at 249.
     */
    private void setDecreasingFog() {
        float normalizedColor = 0.004f;
        float fogDensity = (250- wayCounter) * normalizedColor * 0.1f;
        handleFog(fogDensity, redf, greenf, blueF);
    }

    /**
     * Sets density and fog RGB on the program in use; alpha stays 1 from the initial array.
     */
    private void handleFog(float fogDensity, float r, float g, float b) {
        GLES20.glUniform1f(mDensityUniformHandler, fogDensity);
        fogColor[0] = r;
        fogColor[1] = g;
        fogColor[2] = b;
        fogColorsBuffer.put(0, fogColor[0]);
        fogColorsBuffer.put(1, fogColor[1]);
        fogColorsBuffer.put(2, fogColor[2]);
        GLES20.glUniform4fv(mFogColorHandler, 1, fogColor, 0);
    }
}
