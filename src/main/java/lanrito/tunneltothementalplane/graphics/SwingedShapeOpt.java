/*
 * Builds a 3D shape as jmax rings of xmax points, stacked along z, and can also build per-point
 * RGBA colour arrays or 2D texture coordinates for it. The constructor only sizes the buffers from
 * N and jmax. The setters for wayLength, mod, zadjust, rideRadie, xswing and the colour schemes
 * must run before create(), which sends every ring and point through CreateGeometry. For each
 * point, CreateGeometry calls setXYZ, which reads the shared fields j and k and leaves its results
 * in x, y, z, xPath, yPath and angle; for type 2 it then calls makeColors once per colour array.
 * After create, getVertices, getCoordsPath and the public colors arrays hold the results; the
 * texel and createColors helpers fill fresh arrays that do not depend on the geometry.
 */
package lanrito.tunneltothementalplane.graphics;

public class SwingedShapeOpt extends AstralShape {
	
	/**
	 * Red value that lasts between makeColors calls: schemes 9 and 10 refresh it only on items
	 * divisible by slowconstant and reuse it on the others. One field serves all seven colour
	 * arrays, so when arrays use schemes 9 and 10 together, the last array refreshed decides what
	 * the following items see.
	 */
	private float r1;
	
	/**
	 * Seven RGBA buffers with four floats per point, in point order. create allocates them only
	 * when type is 2; for other types they keep whatever value they had. makeColors fills each one
	 * under its matching colorscheme field.
	 */
	public float[] colors1;
	public float[] colors2;
	public float[] colors3;
	public float[] colors4;
    public float[] colors5;
    public float[] colors6;
    public float[] colors7;
	/**
	 * Scheme numbers passed to makeColors for colors1 to colors7. 0 is a real scheme. A number
	 * with no branch in makeColors writes nothing, so that array's entries stay 0, alpha included.
	 */
	private int colorscheme1 = 0;
	private int colorscheme2 = 0;
	private int colorscheme3 = 0;
	private int colorscheme4 = 0;
    private int colorscheme5 = 0;
    private int colorscheme6 = 0;
    private int colorscheme7 = 0;
	/**
	 * Divisor for schemes 5, 7, 8, 9 and 10, which treat items that are multiples of it
	 * differently; with the default 3 these are items 0, 3, 6 and so on.
	 */
	private int slowconstant = 3;
	/**
	 * Results of setXYZ for the current ring and point, which CreateGeometry reads straight after.
	 * xPath and yPath leave out the per-point circle term, so they give the ring's centre.
	 */
	private double x,y,z,xPath,yPath;
	/**
	 * Phase between -1 and 1. setXYZ sets it only when type is 2, and every makeColors scheme
	 * reads it.
	 */
	private double angle;
	/**
	 * Rings per cycle of the centre path. It defaults to 0 and must be at least 2 before create:
	 * setXYZ takes j % wayLength and CreateGeometry takes index2 % (wayLength / 2), and an int
	 * modulo by 0 throws ArithmeticException.
	 */
	private int wayLength;
	/**
	 * Ring and point counters of CreateGeometry's loops, kept as fields so that setXYZ and
	 * makeColors can read the current position without parameters; changing those loops changes
	 * what both methods see.
	 */
	private int j;
	private int k;
	
	
	//permits us to set the modulus used by the slower color schemes
	public void setslowconstant(int slowconstant){
		// Schemes 5 and 7 to 10 take indexItem % slowconstant, so a value of 0 makes makeColors
		// throw ArithmeticException as soon as one of them runs.
		this.slowconstant = slowconstant;
	}

	//permits us to set the color schemes 1 to 4
	public void setcolorschemes(int  colorscheme1, int colorscheme2, int colorscheme3,
			int colorscheme4){
		
		// Schemes are read only while create runs, so a change here shows only in colour arrays
		// built by a later create call.
		this.colorscheme1 = colorscheme1;
		this.colorscheme2 = colorscheme2;
		this.colorscheme3 = colorscheme3;
		this.colorscheme4 = colorscheme4;
	}
	public void setMorecolorschemes(int colorscheme5,
    int colorscheme6, int colorscheme7){
	// Same as setcolorschemes, for colors5 to colors7.
	this.colorscheme5=colorscheme5;
	this.colorscheme6=colorscheme6;
	this.colorscheme7=colorscheme7;}
	
	
	/**
	 * Number of rings; the constructor divides N by it, so it must not be 0.
	 */
	private final int jmax;
	/**
	 * Overall scale on x, y and z in setXYZ.
	 */
	private final float adjust;
	/**
	 * Base ring scale before the sine swing in setXYZ.
	 */
	private final double radieMin;
	/**
	 * Amplitude of the sine swing added to radieMin.
	 */
	private final float radieAjust;
	/**
	 * Points per ring, N / jmax rounded down. Only jmax * xmax of the N slots get geometry; the
	 * rest stay zero.
	 */
	private final int xmax;
	/**
	 * Selects the path create takes: below 2, geometry only; 2, geometry plus seven colour arrays;
	 * 7 or 8, geometry with the texel buffer allocated. Other values make create do nothing.
	 */
	private final int type;
	private final double innerRadie;
	/**
	 * Radius of the path the ring centres follow, scaled by adjust * r like the ring itself; it
	 * defaults to 10, against innerRadie 1.
	 */
	private double rideRadie;
	/**
	 * One x, y, z row per point at index j * xmax + k; copied into vertices at the end of
	 * CreateGeometry.
	 */
	private final float[][] coords;
	/**
	 * Same layout as coords, but each row holds its ring's centre, so all points of a ring get the
	 * same row values.
	 */
	private final float[][] coordsPath;
	/**
	 * Flat x, y, z buffer of length N * 3 built from coords; getVertices returns this same array.
	 */
	private final float[] vertices;
	/**
	 * Period in rings of the radius swing and of angle. It is a double, so j % mod is a
	 * floating-point remainder.
	 */
	private double mod;
	/**
	 * Extra factor on z, so rings sit adjust * zadjust apart along z.
	 */
	private float zadjust = 1f;
	/**
	 * When true, x and y trade places in both coords and coordsPath.
	 */
	private boolean xswing = false;
	/**
	 * The constructor allocates no texel array when type is below 7, so for those types this holds
	 * a texel array only once a createTexels method has set it.
	 */
	public float[] getTexels() {
		return texels;
	}

	/**
	 * Sizes every buffer from n and jmax but builds nothing; create must be called after the
	 * setters.
	 */
	public SwingedShapeOpt(int n, int jmax, float adjust, 
			double radieMin, float radieAjust, int type) {
		this.jmax = jmax;
		// Alpha written as the fourth component of every colour entry, while most RGB values lie
		// between 0 and 1.
		this.alfa = 255;
		this.adjust = adjust;
		this.N = n;
		this.radieMin = radieMin;
		this.radieAjust = radieAjust;
		// Integer division: n = 1000 and jmax = 30 give xmax = 33, so 990 points are built and the
		// last 10 slots keep zero coordinates.
		this.xmax = N / this.jmax;
		this.type = type;
		this.innerRadie = 1;
		this.rideRadie = 10;
		coords = new float[N][3];
		coordsPath = new float[N][3];
		vertices = new float[N * 3];
		// makeColors uses color1 to color4 as scratch, and only type 2, which is below 7, runs it.
		// Types 7 and up get a texel buffer of two floats per point instead.
		if(this.type < 7){
		    this.color1 = new float [3];
		    this.color2 = new float [3];
		    this.color3 = new float [3];
	        this.color4 = new float [3];
		} else {
			texels= new float[N*2];}
		// Default period of 14 rings for the radius swing and for angle.
		this.mod = 14;
		
	}
	

	public void setwayLength(int wayLength){
		// Takes effect on the next create; the field comment gives the lower bound of 2.
		this.wayLength = wayLength;
	}
	
	public void setMod(int mod){
		// The int is widened to the double field. With 0, j % mod yields NaN rather than throwing.
		this.mod = mod;
	}
	
	public float[][] getCoordsPath(){
		// Returns the live array that CreateGeometry fills, not a copy.
		return coordsPath;
	}
	
	public void setZAdjust(float zadjust){
		this.zadjust = zadjust;
	}
	public void setxswing(int swing){
		// Only 0 turns the swap on; any other value turns it off.
		this.xswing = swing == 0;
	}
	
	public void setrideRadie(int rr){
		// Widened to double; changes the path radius for the next create.
		this.rideRadie = rr;
	}
	
	/**
	 * Computes point k of ring j into x, y and z, the ring centre into xPath and yPath, and, for
	 * type 2, the colour phase angle. The ring scale r swings with a period of mod rings and ramps
	 * in over the first 100 rings.
	 */
	private void setXYZ() {
		// Position along the centre path, repeating every wayLength rings.
		int index = j % wayLength;
		// l drives the radius swing; m, taken from index rather than j, drives angle.
		double l = j % mod;
		// Ramp factor: ring 50 gets 0.5; ring 100 and beyond get 1.
		float jj = j<100 ? j*0.01f : 1f;
		double m = (index) % mod;
		// Example with radieMin 1, radieAjust 0.5, mod 14 and ring 50: l = 8 and sin(8 * 2π / 14)
		// ≈ -0.434, so r ≈ 0.783, and the ramp halves it to about 0.391.
		double r = radieMin + radieAjust * Math.sin(l * 2 * Math.PI / mod);
		// Ring 0 collapses to a single point at the origin.
		if(j<1){
			r=0;
		}
		else{r *= jj;}
		
		// Point on a circle of radius innerRadie, at angle k * 2π / xmax around the ring, plus the
		// centre offset. The centre term takes sin(index / wayLength) in radians, so its argument
		// runs from 0 to just under 1 over one cycle; with wayLength 40 and index 5 it is
		// sin(0.125) ≈ 0.125.
		x = adjust * r * (innerRadie * Math.sin(k * 2 * Math.PI / xmax) + rideRadie
				* Math.sin((double) index / wayLength));
		// The centre alone, without the circle term, for coordsPath.
		xPath = adjust * r * (rideRadie
				* Math.sin((double) index / wayLength));
		y = adjust * r * ( innerRadie * Math.cos(k * 2 * Math.PI / xmax)
				+ rideRadie * Math.cos((double) index / wayLength));
		yPath =  adjust * r * ( rideRadie * Math.cos((double) index / wayLength));
		// Example with wayLength 40, mod 14 and ring 45: index 5, m 5, angle = sin(10π / 14) ≈
		// 0.782. For other types angle keeps its previous value.
		if (type== 2)angle= Math.sin(m * 2 * Math.PI / mod);
		// Rings are spaced evenly along z; with adjust 0.1 and zadjust 1, ring 50 sits at z = 5.
		z = (double) adjust * j * zadjust;
	}
	
	/**
	 * Builds the geometry, and for type 2 also the seven colour buffers, from the current setter
	 * values; types 3 to 6 and above 8 do nothing here.
	 */
	public void create() {
		if(type < 2){ 
			CreateGeometry(type);
		}
		else if (type== 2){
			// Each type 2 create allocates new zeroed arrays, replacing the public references, so
			// any entry a scheme does not write stays 0.
			colors1 = new float[N * 4];
			colors2 = new float[N * 4];
			colors3 = new float[N * 4];
			colors4 = new float[N * 4];
			colors5 = new float[N * 4];
			colors6 = new float[N * 4];
			colors7 = new float[N * 4];
			CreateGeometry(type);
		} else if(type == 7){
			CreateGeometry(type);
		}
		
		else if(type == 8){
			CreateGeometry(type);
		}
		
	}

	/**
	 * Returns a new array of N (u, v) pairs in blocks of 80 points: u cycles 0, 0.5, 1, 0.5 from
	 * point to point, and v steps 0, 0.5, 1, 0.5 every 20 points. It replaces texels, so getTexels
	 * returns this array afterwards.
	 */
	public float[] createTexels20RowsWith3() {
		texels = new float[N*2];
		// The loop steps by the block size of 160. The bound keeps each block whole inside the
		// array; a shorter rest at the end stays 0.
		for(int i=0; i<=texels.length-160;){
		
		// Points 0 to 19 of the block: v = 0.
		texels[i]=0f;
		texels[i+1]=0f;
		
		texels[i+2]=.5f;
		texels[i+3]=0f;
		
		texels[i+4]=1f;
		texels[i+5]=0f;
		
		texels[i+6]=.5f;
		texels[i+7]=0f;
		
		texels[i+8]=0f;
		texels[i+9]=0f;
		
		texels[i+10]=.5f;
		texels[i+11]=0f;
		
		texels[i+12]=1f;
		texels[i+13]=0f;
		
		texels[i+14]=.5f;
		texels[i+15]=0f;
		
		texels[i+16]=0f;
		texels[i+17]=0f;
		
		texels[i+18]=.5f;
		texels[i+19]=0f;
		
		texels[i+20]=1f;
		texels[i+21]=0f;
		
		texels[i+22]=.5f;
		texels[i+23]=0f;
		
		texels[i+24]=0f;
		texels[i+25]=0f;
		
		texels[i+26]=.5f;
		texels[i+27]=0f;
		
		texels[i+28]=1f;
		texels[i+29]=0f;
		
		texels[i+30]=.5f;
		texels[i+31]=0f;
		
		
		texels[i+32]=0f;
		texels[i+33]=0f;
		
		texels[i+34]=.5f;
		texels[i+35]=0f;
		
		texels[i+36]=1f;
		texels[i+37]=0f;
		
		texels[i+38]=.5f;
		texels[i+39]=0f;
		
		
		// Points 20 to 39: v = 0.5.
		texels[i+40]=0f;
		texels[i+41]=.5f;
		
		texels[i+42]=.5f;
		texels[i+43]=.5f;
		
		texels[i+44]=1f;
		texels[i+45]=.5f;
		
		texels[i+46]=.5f;
		texels[i+47]=.5f;
		
		texels[i+48]=0f;
		texels[i+49]=.5f;
		
		texels[i+50]=.5f;
		texels[i+51]=.5f;
		
		texels[i+52]=1f;
		texels[i+53]=.5f;
		
		texels[i+54]=.5f;
		texels[i+55]=.5f;
		
		texels[i+56]=0f;
		texels[i+57]=.5f;
		
		texels[i+58]=.5f;
		texels[i+59]=.5f;
		
		texels[i+60]=1f;
		texels[i+61]=.5f;
		
		texels[i+62]=.5f;
		texels[i+63]=.5f;
		
		texels[i+64]=0f;
		texels[i+65]=.5f;
		
		texels[i+66]=.5f;
		texels[i+67]=.5f;
		
		texels[i+68]=1f;
		texels[i+69]=.5f;
		
		texels[i+70]=.5f;
		texels[i+71]=.5f;
		
		texels[i+72]=0f;
		texels[i+73]=.5f;
		
		texels[i+74]=.5f;
		texels[i+75]=.5f;
		
		texels[i+76]=1f;
		texels[i+77]=.5f;
		
		texels[i+78]=.5f;
		texels[i+79]=.5f;
		
		
		// Points 40 to 59: v = 1.
		texels[i+80]=0f;
		texels[i+81]=1f;
		
		texels[i+82]=.5f;
		texels[i+83]=1f;
		
		texels[i+84]=1f;
		texels[i+85]=1f;
		
		texels[i+86]=.5f;
		texels[i+87]=1f;
		
		texels[i+88]=0f;
		texels[i+89]=1f;
		
		texels[i+90]=.5f;
		texels[i+91]=1f;
		
		texels[i+92]=1f;
		texels[i+93]=1f;
		
		texels[i+94]=.5f;
		texels[i+95]=1f;
		
		
		texels[i+96]=0f;
		texels[i+97]=1f;
		
		texels[i+98]=.5f;
		texels[i+99]=1f;
		
		texels[i+100]=1f;
		texels[i+101]=1f;
		
		texels[i+102]=.5f;
		texels[i+103]=1f;
		
		
		texels[i+104]=0f;
		texels[i+105]=1f;
		
		texels[i+106]=.5f;
		texels[i+107]=1f;
		
		texels[i+108]=1f;
		texels[i+109]=1f;
		
		texels[i+110]=.5f;
		texels[i+111]=1f;
		
		
		texels[i+112]=0f;
		texels[i+113]=1f;
		
		texels[i+114]=.5f;
		texels[i+115]=1f;
		
		texels[i+116]=1f;
		texels[i+117]=1f;
		
		texels[i+118]=.5f;
		texels[i+119]=1f;
		
		
		
		// Points 60 to 79: v drops back to 0.5, so v moves by 0.5 at every group boundary,
		// including into the next block.
		texels[i+120]=0f;
		texels[i+121]=.5f;
		
		texels[i+122]=.5f;
		texels[i+123]=.5f;
		
		texels[i+124]=1f;
		texels[i+125]=.5f;
		
		texels[i+126]=.5f;
		texels[i+127]=.5f;
				
		texels[i+128]=0f;
		texels[i+129]=.5f;
		
		texels[i+130]=.5f;
		texels[i+131]=.5f;
		
		texels[i+132]=1f;
		texels[i+133]=.5f;
		
		texels[i+134]=.5f;
		texels[i+135]=.5f;
		
		
		texels[i+136]=0f;
		texels[i+137]=.5f;
		
		texels[i+138]=.5f;
		texels[i+139]=.5f;
		
		texels[i+140]=1f;
		texels[i+141]=.5f;
		
		texels[i+142]=.5f;
		texels[i+143]=.5f;
		
		
		texels[i+144]=0f;
		texels[i+145]=.5f;
		
		texels[i+146]=.5f;
		texels[i+147]=.5f;
		
		texels[i+148]=1f;
		texels[i+149]=.5f;
		
		texels[i+150]=.5f;
		texels[i+151]=.5f;
		
		
		texels[i+152]=0f;
		texels[i+153]=.5f;
		
		texels[i+154]=.5f;
		texels[i+155]=.5f;
		
		texels[i+156]=1f;
		texels[i+157]=.5f;
		
		texels[i+158]=.5f;
		texels[i+159]=.5f;
		
		// Example: N = 1000 gives 2000 floats. Blocks start at 0, 160, up to 1760; the loop stops
		// at 1920, since 1920 > 1840, and the last 40 points stay (0, 0).
		i+=160;}
		
		return texels;
	}
	
	/**
	 * Returns a new array of N (u, v) pairs in blocks of 160 points, made of eight groups of 20
	 * with v = 0, 0.25, 0.5, 0.75, 1, 0.75, 0.5, 0.25. Within every group, u runs 0, 0.25, 0.5,
	 * 0.75, 1, 0.75, 0.5, 0.25 over 8 points, then 0, 0.33, 0.66, 1, 0.66, 0.33 twice over 12
	 * points. It replaces texels as well.
	 */
	public float[] createTexelsSmoothest() {
		texels = new float[N*2];
		// Only whole 320-float blocks are written: N = 1000 gives blocks at 0 to 1600; the loop
		// stops at 1920 > 1680, and the last 40 points stay (0, 0).
		for(int i=0; i<=texels.length-320;){
		
		// Group 1, v = 0: first the eight quarter steps of u.
		texels[i]=0f;
		texels[i+1]=0f;
		
		texels[i+2]=.25f;
		texels[i+3]=0f;
		
		texels[i+4]=.5f;
		texels[i+5]=0f;
		
		texels[i+6]=.75f;
		texels[i+7]=0f;
		
		texels[i+8]=1f;
		texels[i+9]=0f;
		
		texels[i+10]=.75f;
		texels[i+11]=0f;
		
		texels[i+12]=.5f;
		texels[i+13]=0f;
		
		texels[i+14]=.25f;
		texels[i+15]=0f;
		
		
		// Then the twelve third steps of u, in two runs of six.
		texels[i+16]=0f;
		texels[i+17]=0f;
		
		texels[i+18]=.33f;
		texels[i+19]=0f;
		
		texels[i+20]=.66f;
		texels[i+21]=0f;
		
		texels[i+22]=1f;
		texels[i+23]=0f;
		
		texels[i+24]=.66f;
		texels[i+25]=0f;
		
		texels[i+26]=.33f;
		texels[i+27]=0f;
		
		texels[i+28]=0f;
		texels[i+29]=0f;
		
		texels[i+30]=.33f;
		texels[i+31]=0f;
		
		texels[i+32]=.66f;
		texels[i+33]=0f;
		
		texels[i+34]=1f;
		texels[i+35]=0f;
		
		texels[i+36]=.66f;
		texels[i+37]=0f;
		
		texels[i+38]=.33f;
		texels[i+39]=0f;
		
		
		// Group 2, v = 0.25, same u pattern.
		texels[i+40]=0f;
		texels[i+41]=.25f;
		
		texels[i+42]=.25f;
		texels[i+43]=.25f;
		
		texels[i+44]=.5f;
		texels[i+45]=.25f;
		
		texels[i+46]=.75f;
		texels[i+47]=.25f;
		
		texels[i+48]=1f;
		texels[i+49]=.25f;
		
		texels[i+50]=.75f;
		texels[i+51]=.25f;
		
		texels[i+52]=.5f;
		texels[i+53]=.25f;
		
		texels[i+54]=.25f;
		texels[i+55]=.25f;
		
		texels[i+56]=0f;
		texels[i+57]=.25f;
		
		texels[i+58]=.33f;
		texels[i+59]=.25f;
		
		texels[i+60]=.66f;
		texels[i+61]=.25f;
		
		texels[i+62]=1f;
		texels[i+63]=.25f;
		
		texels[i+64]=.66f;
		texels[i+65]=.25f;
		
		texels[i+66]=.33f;
		texels[i+67]=.25f;
		
		texels[i+68]=0f;
		texels[i+69]=.25f;
		
		texels[i+70]=.33f;
		texels[i+71]=.25f;
		
		texels[i+72]=.66f;
		texels[i+73]=.25f;
		
		texels[i+74]=1f;
		texels[i+75]=.25f;
		
		texels[i+76]=.66f;
		texels[i+77]=.25f;
		
		texels[i+78]=.33f;
		texels[i+79]=.25f;
		
		
		// Group 3, v = 0.5.
		texels[i+80]=0f;
		texels[i+81]=.5f;
		
		texels[i+82]=.25f;
		texels[i+83]=.5f;
		
		texels[i+84]=.5f;
		texels[i+85]=.5f;
		
		texels[i+86]=.75f;
		texels[i+87]=.5f;
		
		texels[i+88]=1f;
		texels[i+89]=.5f;
		
		texels[i+90]=.75f;
		texels[i+91]=.5f;
		
		texels[i+92]=.5f;
		texels[i+93]=.5f;
		
		texels[i+94]=.25f;
		texels[i+95]=.5f;
		
		
		texels[i+96]=0f;
		texels[i+97]=.5f;
		
		texels[i+98]=.33f;
		texels[i+99]=.5f;
		
		texels[i+100]=.66f;
		texels[i+101]=.5f;
		
		texels[i+102]=1f;
		texels[i+103]=.5f;
		
		texels[i+104]=.66f;
		texels[i+105]=.5f;
		
		texels[i+106]=.33f;
		texels[i+107]=.5f;
		
		texels[i+108]=0f;
		texels[i+109]=.5f;
		
		texels[i+110]=.33f;
		texels[i+111]=.5f;
		
		texels[i+112]=.66f;
		texels[i+113]=.5f;
		
		texels[i+114]=1f;
		texels[i+115]=.5f;
		
		texels[i+116]=.66f;
		texels[i+117]=.5f;
		
		texels[i+118]=.33f;
		texels[i+119]=.5f;
		
		
		
		// Group 4, v = 0.75.
		texels[i+120]=0f;
		texels[i+121]=.75f;
		
		texels[i+122]=.25f;
		texels[i+123]=.75f;
		
		texels[i+124]=.5f;
		texels[i+125]=.75f;
		
		texels[i+126]=.75f;
		texels[i+127]=.75f;
				
		texels[i+128]=1f;
		texels[i+129]=.75f;
		
		texels[i+130]=.75f;
		texels[i+131]=.75f;
		
		texels[i+132]=.5f;
		texels[i+133]=.75f;
		
		texels[i+134]=.25f;
		texels[i+135]=.75f;
		
		
		texels[i+136]=0f;
		texels[i+137]=.75f;
		
		texels[i+138]=.33f;
		texels[i+139]=.75f;
		
		texels[i+140]=.66f;
		texels[i+141]=.75f;
		
		texels[i+142]=1f;
		texels[i+143]=.75f;
		
		texels[i+144]=.66f;
		texels[i+145]=.75f;
		
		texels[i+146]=.33f;
		texels[i+147]=.75f;
		
		
		texels[i+148]=0f;
		texels[i+149]=.75f;
		
		texels[i+150]=.33f;
		texels[i+151]=.75f;
		
		texels[i+152]=.66f;
		texels[i+153]=.75f;
		
		texels[i+154]=1f;
		texels[i+155]=.75f;
		
		texels[i+156]=.66f;
		texels[i+157]=.75f;
		
		texels[i+158]=.33f;
		texels[i+159]=.75f;
		
		
		
		// Group 5, v = 1, the peak; the groups after it step v back down.
		texels[i+160]=0f;
		texels[i+161]=1f;
		
		texels[i+162]=.25f;
		texels[i+163]=1f;
		
		texels[i+164]=.5f;
		texels[i+165]=1f;
		
		texels[i+166]=.75f;
		texels[i+167]=1f;
		
		texels[i+168]=1f;
		texels[i+169]=1f;
		
		texels[i+170]=.75f;
		texels[i+171]=1f;
		
		texels[i+172]=.5f;
		texels[i+173]=1f;
		
		texels[i+174]=.25f;
		texels[i+175]=1f;
		
		
		texels[i+176]=0f;
		texels[i+177]=1f;
		
		texels[i+178]=.33f;
		texels[i+179]=1f;
		
		texels[i+180]=.66f;
		texels[i+181]=1f;
		
		texels[i+182]=1f;
		texels[i+183]=1f;
		
		texels[i+184]=.66f;
		texels[i+185]=1f;
		
		texels[i+186]=.33f;
		texels[i+187]=1f;
		
		
		texels[i+188]=0f;
		texels[i+189]=1f;
		
		texels[i+190]=.33f;
		texels[i+191]=1f;
		
		texels[i+192]=.66f;
		texels[i+193]=1f;
		
		texels[i+194]=1f;
		texels[i+195]=1f;
		
		texels[i+196]=.66f;
		texels[i+197]=1f;
		
		texels[i+198]=.33f;
		texels[i+199]=1f;
		
		
		
		
		// Group 6, v = 0.75.
		texels[i+200]=0f;
		texels[i+201]=.75f;
		
		texels[i+202]=.25f;
		texels[i+203]=.75f;
		
		texels[i+204]=.5f;
		texels[i+205]=.75f;
		
		texels[i+206]=.75f;
		texels[i+207]=.75f;
				
		texels[i+208]=1f;
		texels[i+209]=.75f;
		
		texels[i+210]=.75f;
		texels[i+211]=.75f;
		
		texels[i+212]=.5f;
		texels[i+213]=.75f;
		
		texels[i+214]=.25f;
		texels[i+215]=.75f;
		
		
		texels[i+216]=0f;
		texels[i+217]=.75f;
		
		texels[i+218]=.33f;
		texels[i+219]=.75f;
		
		texels[i+220]=.66f;
		texels[i+221]=.75f;
		
		texels[i+222]=1f;
		texels[i+223]=.75f;
		
		texels[i+224]=.66f;
		texels[i+225]=.75f;
		
		texels[i+226]=.33f;
		texels[i+227]=.75f;
		
		
		texels[i+228]=0f;
		texels[i+229]=.75f;
		
		texels[i+230]=.33f;
		texels[i+231]=.75f;
		
		texels[i+232]=.66f;
		texels[i+233]=.75f;
		
		texels[i+234]=1f;
		texels[i+235]=.75f;
		
		texels[i+236]=.66f;
		texels[i+237]=.75f;
		
		texels[i+238]=.33f;
		texels[i+239]=.75f;
		
		
		
		// Group 7, v = 0.5.
		texels[i+240]=0f;
		texels[i+241]=.5f;
		
		texels[i+242]=.25f;
		texels[i+243]=.5f;
		
		texels[i+244]=.5f;
		texels[i+245]=.5f;
		
		texels[i+246]=.75f;
		texels[i+247]=.5f;
				
		texels[i+248]=1f;
		texels[i+249]=.5f;
		
		texels[i+250]=.75f;
		texels[i+251]=.5f;
		
		texels[i+252]=.5f;
		texels[i+253]=.5f;
		
		texels[i+254]=.25f;
		texels[i+255]=.5f;
		
		
		texels[i+256]=0f;
		texels[i+257]=.5f;
		
		texels[i+258]=.33f;
		texels[i+259]=.5f;
		
		texels[i+260]=.66f;
		texels[i+261]=.5f;
		
		texels[i+262]=1f;
		texels[i+263]=.5f;
		
		texels[i+264]=.66f;
		texels[i+265]=.5f;
		
		texels[i+266]=.33f;
		texels[i+267]=.5f;
		
		
		texels[i+268]=0f;
		texels[i+269]=.5f;
		
		texels[i+270]=.33f;
		texels[i+271]=.5f;
		
		texels[i+272]=.66f;
		texels[i+273]=.5f;
		
		texels[i+274]=1f;
		texels[i+275]=.5f;
		
		texels[i+276]=.66f;
		texels[i+277]=.5f;
		
		texels[i+278]=.33f;
		texels[i+279]=.5f;
		
		
		
		
		// Group 8, v = 0.25, one step above the 0 that starts the next block.
		texels[i+280]=0f;
		texels[i+281]=.25f;
		
		texels[i+282]=.25f;
		texels[i+283]=.25f;
		
		texels[i+284]=.5f;
		texels[i+285]=.25f;
		
		texels[i+286]=.75f;
		texels[i+287]=.25f;
				
		texels[i+288]=1f;
		texels[i+289]=.25f;
		
		texels[i+290]=.75f;
		texels[i+291]=.25f;
		
		texels[i+292]=.5f;
		texels[i+293]=.25f;
		
		texels[i+294]=.25f;
		texels[i+295]=.25f;
		
		
		texels[i+296]=0f;
		texels[i+297]=.25f;
		
		texels[i+298]=.33f;
		texels[i+299]=.25f;
		
		texels[i+300]=.66f;
		texels[i+301]=.25f;
		
		texels[i+302]=1f;
		texels[i+303]=.25f;
		
		texels[i+304]=.66f;
		texels[i+305]=.25f;
		
		texels[i+306]=.33f;
		texels[i+307]=.25f;
		
		
		texels[i+308]=0f;
		texels[i+309]=.25f;
		
		texels[i+310]=.33f;
		texels[i+311]=.25f;
		
		texels[i+312]=.66f;
		texels[i+313]=.25f;
		
		texels[i+314]=1f;
		texels[i+315]=.25f;
		
		texels[i+316]=.66f;
		texels[i+317]=.25f;
		
		texels[i+318]=.33f;
		texels[i+319]=.25f;
		
		
		
		// Step past the 160 points just written.
		i+=320;
		
		}
		
		return texels;
	}

	/**
	 * Scratch colours of three floats each, allocated only for type below 7. Each scheme sets the
	 * ones it writes before writing them, except scheme 8, which leaves color1 as the reset at the
	 * top of makeColors left it on items it does not refresh.
	 */
	private float[] color1;
	private float[] color2;
	private float[] color3;
	private float[] color4;
	
	//writes one RGBA entry into colors at indexColor, picked by the given scheme
	private void makeColors(float[] colors, int indexColor, int indexItem, int colorscheme){
		// Reset on every call, so only r1 carries over from one entry to the next; scheme 8
		// therefore writes black (0, 0, 0) on items it does not refresh.
		color1[0] = 0f;
		color1[1] = 0f;
		color1[2] = 0f;

		color2[0] = 0f;
		color2[1] = 1f;
		color2[2] = 0.5f;
		
		// indexColor is a local copy, so each branch fills at most four slots from where the
		// caller pointed, and the caller advances its own index by 4. Scheme 0 maps angle to a =
		// angle / π, between about -0.318 and 0.318; the later schemes use angle directly (scheme
		// 10) or (angle + 1) / 2, between 0 and 1.
		if(colorscheme == 0){
			// angle * 1000 / π * 0.001 equals angle / π: angle 1 gives a ≈ 0.318, so color1 ≈
			// (0.318, 0.682, 0.682).
			float a = (float) (angle * 1000 / Math.PI * 0.001);
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = 1 - a;
			color2[0] = 1 - a;
			color2[1] = a;
			color2[2] = a;
			// Alternates on indexItem parity; since indexItem advances every second point, the
			// colour flips every two points.
			if(indexItem % 2 == 0){			
				if(indexItem < N){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}
			} else {
				if(indexItem < N){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}
			}
		} else if(colorscheme == 1){
			
			// Example: angle 0.782 gives a ≈ 0.891, so color1 ≈ (0.891, 0.109, 0.891).
			float a = (float) ((angle + 1)*0.5);
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = a;
			color2[0] = 1 - a;
			color2[1] = a;
			color2[2] = a;
			if(indexItem % 2 == 0){			
				if(indexItem < N){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}
			} else {
				if(indexItem < N){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}
			}
		} else if(colorscheme == 2){
			float a = (float) ((angle + 1)*0.5);
			color1[0] = a;
			color1[1] = a;
			color1[2] = 1 - a;
			color2[0] = a;
			color2[1] = 1 - a;
			color2[2] = 1 - a;
			
			if(indexItem % 2 == 0){			
				if(indexItem < N){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}
			} else {
				if(indexItem < N){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}
			}
		} else if(colorscheme == 3){
			float a = (float) ((angle + 1)*0.5);
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = a;
			color2[0] = a;
			color2[1] = a;
			color2[2] = 1 - a;
			
			
			
			// Three-step cycle over indexItem: color1, color2, color1.
			if(indexItem % 3 == 0){			
				if(indexItem < N){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}
			} else if(indexItem % 3 == 1){
				if(indexItem < N){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}
			}else {
				if(indexItem < N){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}
			}
			
		} else if(colorscheme == 4){
			// Same color1, color2, color1 cycle as scheme 3, with color2 = (a, 1 - a, 1 - a).
			float a = (float) ((angle + 1)*0.5);
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = a;
			color2[0] = a;
			color2[1] = 1 - a;
			color2[2] = 1 - a;
			
			if(indexItem % 3 == 0){			
				if(indexItem < N){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}
			} else if(indexItem % 3 == 1){
				if(indexItem < N){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}
			}else {
				if(indexItem < N){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}
			}
		} else if(colorscheme == 5){
			float a = (float) ((angle + 1)*0.5);
			// b is 2 on multiples of slowconstant and 1 otherwise, so with slowconstant 3, items
			// 0, 3 and 6 get color1 and the rest get color2. This branch has no indexItem < N
			// check.
			int b = indexItem % slowconstant == 0?2:1;
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = a;
			color2[0] = 1 - a;
			color2[1] = 1 - a;
			color2[2] = a;
			if(b % 2 == 0){
				colors[indexColor++] = color1[0];
				colors[indexColor++] = color1[1];
				colors[indexColor++] = color1[2];
				colors[indexColor++] = alfa;
			} else {
				colors[indexColor++] = color2[0];
				colors[indexColor++] = color2[1];
				colors[indexColor++] = color2[2];
				colors[indexColor++] = alfa;		
			}
		} else if(colorscheme == 6){
			float a = (float) ((angle + 1)*0.5);
			
			// color1 and color2 get the same values, so both parity branches write one colour.
			color1[0] = a;
			color1[1] = a;
			color1[2] = 1 - a;
			color2[0] = a;
			color2[1] = a;
			color2[2] = 1 - a;
			
			
			if(indexItem % 2 == 0){			
				if(indexItem < N){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}
			} else {
				if(indexItem < N){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}
			}
			
			
			
		} else if(colorscheme == 7){
			float a = (float) ((angle + 1)*0.5);
			// Red is 102 here, far above the 0 to 1 range of the other channels.
			color1[0] = 102f;
			color1[1] = a;
			color1[2] = a;
			color2[0] = 102f;
			color2[1] = a;
			color2[2] = 1 - a;
			// b is 1 on multiples of slowconstant and 0 otherwise, and the tests below take b %
			// slowconstant. With slowconstant 3, multiples get color2 and the rest color1; with
			// slowconstant 1, b % 1 is always 0, so every item gets color1.
			int b = indexItem % slowconstant == 0?1:0;	
			
			if(b % slowconstant == 0){
				if(indexItem < N){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}
			} else if(b % slowconstant == 1){
				if(indexItem < N){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;		
				}
			} else {
				if(indexItem < N){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}
			}
			
		} else if(colorscheme == 8){
			float a = (float) ((angle + 1)*0.5);
			// Only multiples of slowconstant set color1; other items keep the reset black. With
			// slowconstant 3, items 0, 3 and 6 get (a, 1 - a, 64) and items 1, 2, 4 and 5 get (0,
			// 0, 0).
			if(indexItem % slowconstant == 0){			
				color1[0] = a;
				color1[1] = 1 - a;
				color1[2] = 64f;
			}
					
			colors[indexColor++] = color1[0];
			colors[indexColor++] = color1[1];
			colors[indexColor++] = color1[2];
			colors[indexColor++] = alfa;		
		} else if(colorscheme == 9){
			//r1 only changes every slowconstant items
			float a = (float) ((angle + 1)*0.5);
			if(indexItem % slowconstant == 0){			
				r1 = a;
			}
			
			// Unlike scheme 8, every item writes r1, so items between refreshes reuse the last
			// refreshed value instead of turning black.
			color1[0] = r1;
			color1[1] = 1 - r1;
			color1[2] = 64f;
			
			colors[indexColor++] = color1[0];
			colors[indexColor++] = color1[1];
			colors[indexColor++] = color1[2];
			colors[indexColor++] = alfa;		
		} else if(colorscheme == 10){
			if(indexItem % slowconstant == 0){			
				// Uses angle itself, between -1 and 1, not the 0 to 1 mapping, so 1 - r1 can reach
				// 2.
				r1 =   (float) angle;
			}
			color1[0] = r1;
			color1[1] = 1-r1;
			color1[2] = 1f;
			color2[0] = r1;
			color2[1] = r1;
			color2[2] = 1f;
			// The colour alternates on indexItem parity, while r1 changes only every slowconstant
			// items.
			if(indexItem % 2 == 0){			
				colors[indexColor++] = color1[0];
				colors[indexColor++] = color1[1];
				colors[indexColor++] = color1[2];
				colors[indexColor++] = alfa;
			} else {
				colors[indexColor++] = color2[0];
				colors[indexColor++] = color2[1];
				colors[indexColor++] = color2[2];
				colors[indexColor++] = alfa;
			}
		} else if(colorscheme == 11){
			float a = (float) ((angle + 1)*0.5);
			color1[0] = a;
			color1[1] = a;
			color1[2] = 0.8f;
			color2[0] = a;
			color2[1] = 1 - a;
			color2[2] = 0.8f;
						
			// Cycle over indexItem: color1, color2, color1.
			if(indexItem % 3 == 0){			
				colors[indexColor++] = color1[0];
				colors[indexColor++] = color1[1];
				colors[indexColor++] = color1[2];
				colors[indexColor++] = alfa;
			} else if(indexItem % 3 == 1){
				colors[indexColor++] = color2[0];
				colors[indexColor++] = color2[1];
				colors[indexColor++] = color2[2];
				colors[indexColor++] = alfa;		
			}else {
				colors[indexColor++] = color1[0];
				colors[indexColor++] = color1[1];
				colors[indexColor++] = color1[2];
				colors[indexColor++] = alfa;
			}

		} else if(colorscheme == 12){
			//four colors, picked by ring parity and position on the ring
			float a = (float) ((angle + 1)*0.5);
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = 0.5f + 0.5f*a;
			color2[0] = a;
			color2[1] = a;
			color2[2] = 0.5f + 0.5f*(1-a);
			color3[0] = (1 - a);
			color3[1] = 0.5f;
			color3[2] = 0.5f + 0.5f*a;
			color4[0] = (1 - a);
			color4[1] = a;
			color4[2] = 0.5f + 0.5f*(1-a);
			// Even rings order the colours 1, 2, 3, 4 by k % 4; odd rings use 3, 1, 4, 2, so
			// neighbouring rings are offset.
			if(j % 2 == 0){
				if(k % 4 == 0){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}else if(k % 4 == 1){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				} else if(k % 4 == 2){
					colors[indexColor++] = color3[0];
					colors[indexColor++] = color3[1];
					colors[indexColor++] = color3[2];
					colors[indexColor++] = alfa;
				}
				else if(k % 4 == 3){
					colors[indexColor++] = color4[0];
					colors[indexColor++] = color4[1];
					colors[indexColor++] = color4[2];
					colors[indexColor++] = alfa;
				}
			} else {
				if(k % 4 == 0){
					colors[indexColor++] = color3[0];
					colors[indexColor++] = color3[1];
					colors[indexColor++] = color3[2];
					colors[indexColor++] = alfa;
				}else if(k % 4 == 1){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				} else if(k % 4 == 2){
					colors[indexColor++] = color4[0];
					colors[indexColor++] = color4[1];
					colors[indexColor++] = color4[2];
					colors[indexColor++] = alfa;
				}
				else if(k % 4 == 3){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}
			}
				
		} else if(colorscheme == 13){
			float a = (float) ((angle + 1)*0.5);
			//four colors, reversed order on odd rings
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = 1 - a;
			color2[0] = a;
			color2[1] = a;
			color2[2] = 1 - a;
			color3[0] = 1 - a;
			color3[1] = 1 - a;
			color3[2] = a;
			color4[0] = 1 - a;
			color4[1] = a;
			color4[2] = 1 - a;
			if(j % 2 == 0){
				if(k % 4 == 0){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}else if(k % 4 == 1){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				} else if(k % 4 == 2){
					colors[indexColor++] = color3[0];
					colors[indexColor++] = color3[1];
					colors[indexColor++] = color3[2];
					colors[indexColor++] = alfa;
				}
				else if(k % 4 == 3){
					colors[indexColor++] = color4[0];
					colors[indexColor++] = color4[1];
					colors[indexColor++] = color4[2];
					colors[indexColor++] = alfa;
				}
			} else {
				if(k % 4 == 0){
					colors[indexColor++] = color4[0];
					colors[indexColor++] = color4[1];
					colors[indexColor++] = color4[2];
					colors[indexColor++] = alfa;
				}else if(k % 4 == 1){
					colors[indexColor++] = color3[0];
					colors[indexColor++] = color3[1];
					colors[indexColor++] = color3[2];
					colors[indexColor++] = alfa;
				} else if(k % 4 == 2){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}
				else if(k % 4 == 3){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}
			}
				
			} else if(colorscheme == 14){
			float a = (float) ((angle + 1)*0.5);
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = 1 - a;
			color2[0] = a;
			color2[1] = a;
			color2[2] = 1 - a;
			color3[0] = 1 - a;
			color3[1] = 1 - a;
			color3[2] = a;
			color4[0] = 1 - a;
			color4[1] = a;
			color4[2] = 1 - a;
			if(j % 2 == 0){
				// Five-step cycle on k with the last colour doubled: even rings 1, 2, 3, 4, 4; odd
				// rings 4, 3, 2, 1, 1.
				if(k % 5 == 0){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}else if(k % 5 == 1){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				} else if(k % 5 == 2){
					colors[indexColor++] = color3[0];
					colors[indexColor++] = color3[1];
					colors[indexColor++] = color3[2];
					colors[indexColor++] = alfa;
				}
				else if(k % 5 == 3){
					colors[indexColor++] = color4[0];
					colors[indexColor++] = color4[1];
					colors[indexColor++] = color4[2];
					colors[indexColor++] = alfa;
				} else {
					colors[indexColor++] = color4[0];
					colors[indexColor++] = color4[1];
					colors[indexColor++] = color4[2];
					colors[indexColor++] = alfa;	
				}
			} else {
				if(k % 5 == 0){
					colors[indexColor++] = color4[0];
					colors[indexColor++] = color4[1];
					colors[indexColor++] = color4[2];
					colors[indexColor++] = alfa;
				}else if(k % 5 == 1){
					colors[indexColor++] = color3[0];
					colors[indexColor++] = color3[1];
					colors[indexColor++] = color3[2];
					colors[indexColor++] = alfa;
				} else if(k % 5 == 2){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}
				else if(k % 5 == 3){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				} else {
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;	
				}
			}
				
							
		} else if(colorscheme == 15){
			float a = (float) ((angle + 1)*0.5);
			
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = 1 - a;
			
			
			color2[0] = a;
			color2[1] = a;
			color2[2] = 1 - a;
			
			
			color3[0] = 1 - a;
			color3[1] = 1 - a;
			color3[2] = a;
			
			
			color4[0] = 1 - a;
			color4[1] = a;
			color4[2] = 1 - a;
			
			// Three-step cycle on k: even rings 1, 2, 3; odd rings 4, 1, 2.
			if(j % 2 == 0){
				if(k % 3 == 0){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}else if(k % 3 == 1){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				} else {
					colors[indexColor++] = color3[0];
					colors[indexColor++] = color3[1];
					colors[indexColor++] = color3[2];
					colors[indexColor++] = alfa;
				}
			} else {
				if(k % 3 == 0){
					colors[indexColor++] = color4[0];
					colors[indexColor++] = color4[1];
					colors[indexColor++] = color4[2];
					colors[indexColor++] = alfa;
				}else if(k % 3 == 1){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				} else{
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
					}
			}
				
								
			} else if(colorscheme == 16){
			float a = (float) ((angle + 1)*0.5);
			
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = 1 - a;
			
			
			color2[0] = a;
			color2[1] = a;
			color2[2] = 1 - a;
			
			
			color3[0] = 1 - a;
			color3[1] = 1 - a;
			color3[2] = a;
			
			
			color4[0] = 1 - a;
			color4[1] = a;
			color4[2] = 1 - a;
			
			// Even rings 1, 2, 3; odd rings 3, 1, 2, the even order shifted by one.
			if(j % 2 == 0){
				if(k % 3 == 0){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}else if(k % 3 == 1){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				} else {
					colors[indexColor++] = color3[0];
					colors[indexColor++] = color3[1];
					colors[indexColor++] = color3[2];
					colors[indexColor++] = alfa;
				}
			} else {
				if(k % 3 == 0){
					colors[indexColor++] = color3[0];
					colors[indexColor++] = color3[1];
					colors[indexColor++] = color3[2];
					colors[indexColor++] = alfa;
				}else if(k % 3 == 1){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				} else{
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
					}
			}
				
							
			} else if(colorscheme == 17){
			float a = (float) ((angle + 1)*0.5);
			
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = 1 - a;
			
			
			color2[0] = a;
			color2[1] = a;
			color2[2] = 1 - a;
			
			
			color3[0] = 1 - a;
			color3[1] = 1 - a;
			color3[2] = a;
			
						
			color4[0] = 1 - a;
			color4[1] = a;
			color4[2] = 1 - a;
			
			if(j % 2 == 0){
				if(k % 3 == 0){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}else if(k % 3 == 1){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				} else {
					colors[indexColor++] = color3[0];
					colors[indexColor++] = color3[1];
					colors[indexColor++] = color3[2];
					colors[indexColor++] = alfa;
				}
				// Applies only when j is even and j % 5 == 2, that is rings 2, 12, 22 and so on,
				// which become wholly color4.
				if(j % 5 == 2){
					//overwrite the entry just written
					indexColor -= 4;
					colors[indexColor++] = color4[0];
					colors[indexColor++] = color4[1];
					colors[indexColor++] = color4[2];
					colors[indexColor++] = alfa;
				}
			} else {
				// Odd rings alternate color3 and color2 on k parity.
				if(k % 2 == 0){
					colors[indexColor++] = color3[0];
					colors[indexColor++] = color3[1];
					colors[indexColor++] = color3[2];
					colors[indexColor++] = alfa;
				}else if(k % 2 == 1){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				} else{
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
					}
			}
				
						
			} else if(colorscheme == 18){
			float a = (float) ((angle + 1)*0.5);
			
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = 1 - a;
			
			
			color2[0] = a;
			color2[1] = a;
			color2[2] = 1 - a;
			
			
			color3[0] = 1 - a;
			color3[1] = 1 - a;
			color3[2] = a;
			
						
			color4[0] = 1 - a;
			color4[1] = a;
			color4[2] = 1 - a;
			
			if(j % 2 == 0){
				if(k % 2 == 0){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}else {
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				} 
				// Even rings 2, 12, 22 and so on here, and odd rings 7, 17, 27 and so on in the
				// branch below, end up entirely color2.
				if(j % 5 == 2){
					//overwrite the entry just written
					indexColor -= 4;
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}
			} else {
				if(k % 2 == 0){
					colors[indexColor++] = color3[0];
					colors[indexColor++] = color3[1];
					colors[indexColor++] = color3[2];
					colors[indexColor++] = alfa;
				}else {
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				} 
				if(j % 5 == 2){
					//overwrite the entry just written
					indexColor -= 4;
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}
			}
				
				
			} else if(colorscheme == 19){
			float a = (float) ((angle + 1)*0.5);
			
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = 1 - a;
			
			
			color2[0] = a;
			color2[1] = a;
			color2[2] = 1 - a;
			
			
			
			// Whole rings alternate: even rings color1, odd rings color2.
			if(j % 2 == 0){
				colors[indexColor++] = color1[0];
				colors[indexColor++] = color1[1];
				colors[indexColor++] = color1[2];
				colors[indexColor++] = alfa;
			}
			else {
				colors[indexColor++] = color2[0];
				colors[indexColor++] = color2[1];
				colors[indexColor++] = color2[2];
				colors[indexColor++] = alfa;
			}
				
			} else if(colorscheme == 20){
			float a = (float) ((angle + 1)*0.5);
			
			color1[0] = a;
			color1[1] = 1 - a;
			color1[2] = 1 - a;
			
			
			color2[0] = a;
			color2[1] = a;
			color2[2] = 1 - a;
			
			
			
			// Points alternate around each ring on k parity, the same on every ring.
			if(k  % 2 == 0){
				colors[indexColor++] = color1[0];
				colors[indexColor++] = color1[1];
				colors[indexColor++] = color1[2];
				colors[indexColor++] = alfa;
			}
			else {
				colors[indexColor++] = color2[0];
				colors[indexColor++] = color2[1];
				colors[indexColor++] = color2[2];
				colors[indexColor++] = alfa;
			}
								
			} else if(colorscheme == 21){
				float a = (float) ((angle + 1)*0.5);
				
				color1[0] = a;
				color1[1] = 0.5f;
				color1[2] = 1 - a;
				
				
				color2[0] = 0.85f;
				color2[1] = a;
				color2[2] = 1 - a;
				
				
				color3[0] = 1 - a;
				color3[1] = a;
				color3[2] = 0.8f;
				
				
				
				// Even rings alternate color1 and color2 around the ring; odd rings alternate
				// color3 and color1.
				if(j % 2 == 0){
					if(k % 2 == 0){
						colors[indexColor++] = color1[0];
						colors[indexColor++] = color1[1];
						colors[indexColor++] = color1[2];
						colors[indexColor++] = alfa;
					} else {
						colors[indexColor++] = color2[0];
						colors[indexColor++] = color2[1];
						colors[indexColor++] = color2[2];
						colors[indexColor++] = alfa;
										}
								
					
					} else {
					if(k  % 2 == 0){
						colors[indexColor++] = color3[0];
						colors[indexColor++] = color3[1];
						colors[indexColor++] = color3[2];
						colors[indexColor++] = alfa;
					} else {
						colors[indexColor++] = color1[0];
						colors[indexColor++] = color1[1];
						colors[indexColor++] = color1[2];
						colors[indexColor++] = alfa;
									}
						}
					
			} else if(colorscheme == 22){
				float a = (float) ((angle + 1)*0.5);
				
				color1[0] = a;
				color1[1] = 0.5f;
				color1[2] = 1 - a;
				
				
				color2[0] = 0.85f;
				color2[1] = a;
				color2[2] = 1 - a;
				
				
				color3[0] = 1 - a;
				color3[1] = a;
				color3[2] = 0.8f;
				
				
				
				
				// k % 3 cycle on every ring: color1, color2, color1.
				if(k  % 3 == 0){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				} else
				if(k  % 3 == 1){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				} else {
						colors[indexColor++] = color1[0];
						colors[indexColor++] = color1[1];
						colors[indexColor++] = color1[2];
						colors[indexColor++] = alfa;
				
				}
				
			} else if(colorscheme == 23){
				float a = (float) ((angle + 1)*0.5);
				
				color1[0] = a;
				color1[1] = 0.5f;
				color1[2] = 1 - a;
				
				
				color2[0] = 0.85f;
				color2[1] = a;
				color2[2] = 1 - a;
				
				
				color3[0] = 1 - a;
				color3[1] = a;
				color3[2] = 0.8f;
				
				
				
				
				// Five-step cycle on k. Steps 1 and 2 mix channels of color1 and color2: with a =
				// 0.5, step 1 writes (0.85, 0.5, 0.5) and step 2 writes (0.5, 0.5, 0.5).
				if(k  % 5 == 0){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				} else
				if(k  % 5 == 1){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}else
				if(k  % 5 == 2){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				}else
				if(k  % 5 == 3){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}else {
						colors[indexColor++] = color1[0];
						colors[indexColor++] = color1[1];
						colors[indexColor++] = color1[2];
						colors[indexColor++] = alfa;
				
				}
											
			} else if(colorscheme == 24){
				float a = (float) ((angle + 1)*0.5);
				
				color1[0] = 0.5f;
				color1[1] = a;
				color1[2] = 1 - a;
				
				
				color2[0] = 0.85f;
				color2[1] = 1 - a;
				color2[2] = a;
				
				// Even rings cycle color1, color2, color1 on k % 3; odd rings swap the two, giving
				// color2, color1, color2.
				if(j % 2 == 0){
					if(k  % 3 == 0){
						colors[indexColor++] = color1[0];
						colors[indexColor++] = color1[1];
						colors[indexColor++] = color1[2];
						colors[indexColor++] = alfa;
					} else
					if(k  % 3 == 1){
						colors[indexColor++] = color2[0];
						colors[indexColor++] = color2[1];
						colors[indexColor++] = color2[2];
						colors[indexColor++] = alfa;
					}else {
							colors[indexColor++] = color1[0];
							colors[indexColor++] = color1[1];
							colors[indexColor++] = color1[2];
							colors[indexColor++] = alfa;
					
					}
					
				}
				else {
					
					if(k  % 3 == 0){
						colors[indexColor++] = color2[0];
						colors[indexColor++] = color2[1];
						colors[indexColor++] = color2[2];
						colors[indexColor++] = alfa;
					} else
					if(k  % 3 == 1){
						colors[indexColor++] = color1[0];
						colors[indexColor++] = color1[1];
						colors[indexColor++] = color1[2];
						colors[indexColor++] = alfa;
					}else {
							colors[indexColor++] = color2[0];
							colors[indexColor++] = color2[1];
							colors[indexColor++] = color2[2];
							colors[indexColor++] = alfa;
					
					}
						
				}
			} else if(colorscheme == 25){
				float a = (float) ((angle + 1)*0.5);
				
				color1[0] = a;
				color1[1] = 0.5f;
				color1[2] = 1 - a;
				
				
				color2[0] = 0.85f;
				color2[1] = a;
				color2[2] = 1 - a;
				
				
				color3[0] = 1 - a;
				color3[1] = a;
				color3[2] = 0.8f;
				
				
				
				// Even rings color1, color2, color3; odd rings the reverse, color3, color2,
				// color1.
				if(j % 2 == 0){
					if(k  % 3 == 0){
						colors[indexColor++] = color1[0];
						colors[indexColor++] = color1[1];
						colors[indexColor++] = color1[2];
						colors[indexColor++] = alfa;
					} else
					if(k  % 3 == 1){
						colors[indexColor++] = color2[0];
						colors[indexColor++] = color2[1];
						colors[indexColor++] = color2[2];
						colors[indexColor++] = alfa;
					} else {
							colors[indexColor++] = color3[0];
							colors[indexColor++] = color3[1];
							colors[indexColor++] = color3[2];
							colors[indexColor++] = alfa;
					
					}
					
				}
				else {
					
					if(k  % 3 == 0){
						colors[indexColor++] = color3[0];
						colors[indexColor++] = color3[1];
						colors[indexColor++] = color3[2];
						colors[indexColor++] = alfa;
					} else
					if(k  % 3 == 1){
						colors[indexColor++] = color2[0];
						colors[indexColor++] = color2[1];
						colors[indexColor++] = color2[2];
						colors[indexColor++] = alfa;
					}else {
							colors[indexColor++] = color1[0];
							colors[indexColor++] = color1[1];
							colors[indexColor++] = color1[2];
							colors[indexColor++] = alfa;
					
					}
						
				}
				
			} else if(colorscheme == 26){
				float a = (float) ((angle + 1)*0.5);
				
				color1[0] = a;
				color1[1] = 0.5f;
				color1[2] = 1 - a;
				
				
				color2[0] = 0.85f;
				color2[1] = a;
				color2[2] = 1 - a;
				
				
				color3[0] = 1 - a;
				color3[1] = a;
				color3[2] = 0.8f;
				
				
				
				// Writes the same colours in the same pattern as scheme 25.
				if(j % 2 == 0){
					if(k  % 3 == 0){
						colors[indexColor++] = color1[0];
						colors[indexColor++] = color1[1];
						colors[indexColor++] = color1[2];
						colors[indexColor++] = alfa;
					} else
					if(k  % 3 == 1){
						colors[indexColor++] = color2[0];
						colors[indexColor++] = color2[1];
						colors[indexColor++] = color2[2];
						colors[indexColor++] = alfa;
					}else {
							colors[indexColor++] = color3[0];
							colors[indexColor++] = color3[1];
							colors[indexColor++] = color3[2];
							colors[indexColor++] = alfa;
					
					}
					
				}
				else {
					
					if(k  % 3 == 0){
						colors[indexColor++] = color3[0];
						colors[indexColor++] = color3[1];
						colors[indexColor++] = color3[2];
						colors[indexColor++] = alfa;
					} else
					if(k  % 3 == 1){
						colors[indexColor++] = color2[0];
						colors[indexColor++] = color2[1];
						colors[indexColor++] = color2[2];
						colors[indexColor++] = alfa;
					}else {
							colors[indexColor++] = color1[0];
							colors[indexColor++] = color1[1];
							colors[indexColor++] = color1[2];
							colors[indexColor++] = alfa;
					
					}
						
				}
				
				
			} else if(colorscheme == 27){
				float a = (float) ((angle + 1)*0.5);
				
				color1[0] = a;
				color1[1] = 0.5f;
				color1[2] = 1 - a;
				
				
				color2[0] = 0.85f;
				color2[1] = a;
				color2[2] = 1 - a;
				
				
				color3[0] = 1 - a;
				color3[1] = a;
				color3[2] = 0.8f;
				
				color4[0] = a;
				color4[1] = 0f;
				color4[2] = 0.4f;
				
				
				
				
				// k % 4 gives color1, color4, color2, color3, since the final else catches k % 4
				// == 1.
				if(k  % 4 == 0){
					colors[indexColor++] = color1[0];
					colors[indexColor++] = color1[1];
					colors[indexColor++] = color1[2];
					colors[indexColor++] = alfa;
				} else
				if(k  % 4 == 2){
					colors[indexColor++] = color2[0];
					colors[indexColor++] = color2[1];
					colors[indexColor++] = color2[2];
					colors[indexColor++] = alfa;
				}else
				if(k  % 4 == 3){
					colors[indexColor++] = color3[0];
					colors[indexColor++] = color3[1];
					colors[indexColor++] = color3[2];
					colors[indexColor++] = alfa;
				} else {
						colors[indexColor++] = color4[0];
						colors[indexColor++] = color4[1];
						colors[indexColor++] = color4[2];
						colors[indexColor++] = alfa;
				
				}
				
							}
		
	
	
	
	
	}	
	
	

	/**
	 * Walks every ring j and point k in order. Each point is computed with setXYZ, coloured into
	 * all seven arrays for type 2, and stored in coords and coordsPath; coords is then copied into
	 * vertices. index is the flat point number j * xmax + k; index2 is the item number passed to
	 * makeColors.
	 */
	private void CreateGeometry(int type) {
		int index = 0;
		int colorIndex = 0;
		int index2 = 0;
		// Item numbers wrap every wayLength / 2 items, which is every wayLength points, since each
		// item spans two points; wayLength must be at least 2 or the modulo below divides by 0.
		int itemPeriod = wayLength/2;
		// The loop counters are the fields j and k, which setXYZ and makeColors read.
		for (j = 0; j < jmax; j++) {
			for (k = 0; k < xmax; k++) {
				// Must run before makeColors, which reads the angle it sets for this point.
				setXYZ();
				
				if(type== 2){
					// All seven arrays get this point's entry at the same offset, each under its
					// own scheme.
					makeColors(colors1, colorIndex , index2, colorscheme1);
					makeColors(colors2, colorIndex , index2, colorscheme2);
					makeColors(colors3, colorIndex , index2, colorscheme3);
					makeColors(colors4, colorIndex , index2, colorscheme4);
					makeColors(colors5, colorIndex , index2, colorscheme5);
					makeColors(colors6, colorIndex , index2, colorscheme6);
					makeColors(colors7, colorIndex , index2, colorscheme7);
					// Moves past the four floats just written in each array; makeColors cannot
					// move it, since it gets a copy.
					colorIndex+=4;
				}	
						
			
			// Guards the write, though for positive jmax, jmax * xmax never exceeds N, because
			// xmax is N / jmax rounded down.
			if(index < N){
				// With xswing, y goes in the first column and x in the second; z stays third
				// either way.
				if(xswing){
				coords[index][0] = (float) y;
				coordsPath[index][0] = (float)yPath;
			}
			else {
				
				coords[index][0] = (float) x;
				coordsPath[index][0] = (float) xPath;
			}
				if(xswing){
				coords[index][1] = (float) x;
				coordsPath[index][1] =(float) xPath;
			} else {
				coords[index][1] = (float) y;
				coordsPath[index][1] =(float) yPath;
			}	
				coords[index][2] = (float) z;
				coordsPath[index][2]=(float)z;
			}
			index++;
			// index2 goes up each time index turns even, so points 0 and 1 share item 0, points 2
			// and 3 share item 1, and so on. With wayLength 40, itemPeriod is 20, and point 40
			// wraps back to item 0.
			if(index%2==0){
				index2+= 1;
			}
			index2 %= itemPeriod;
				}}
		//make vertices buffer by copying geometries to it
		int i = 0;
		// Copies all N rows, including any unbuilt trailing rows, which stay zero.
		for (int b = 0; b < N; b++) {
			vertices[i++] = coords[b][0];
			vertices[i++] = coords[b][1];
			vertices[i++] = coords[b][2];
		}
	}
	
	
	
	/**
	 * Returns the live buffer that create fills; before create it is all zeros.
	 */
	public float[] getVertices() {
		return vertices;
	}
	
	/**
	 * Builds a separate colour array of N entries from four caller colours, ignoring geometry,
	 * angle and the fields j and k; the loop variables here shadow those fields, and jmax here is
	 * the parameter. Rows of kmax points are laid out one after another, so jmax * kmax must not
	 * exceed N or a write runs past the array.
	 */
	public float[] createColorsInRows(float[] color1, float[] color2, float[] r, float[] g, int jmax, int kmax) {
		int paletteSize = N*4;
		float[] colors = new float[paletteSize];
		int index = 0;
		for(int i=0; i<jmax; i++){
			for (int j = 0; j < kmax; j++) {
				// Even rows cycle color1, color2, r, g, g over j % 5; odd rows cycle r, color1, g,
				// color2, color2.
				if (i % 2 == 0) {
					int k = j % 5;
					if (k == 0) {
						colors[index] = color1[0];
						colors[index + 1] = color1[1];
						colors[index + 2] = color1[2];
						colors[index + 3] = alfa;
					} else if (k == 1) {
						colors[index] = color2[0];
						colors[index + 1] = color2[1];
						colors[index + 2] = color2[2];
						colors[index + 3] = alfa;
					} else if (k == 2) {
						colors[index] = r[0];
						colors[index + 1] = r[1];
						colors[index + 2] = r[2];
						colors[index + 3] = alfa;
					} else if (k == 3) {
						colors[index] = g[0];
						colors[index + 1] = g[1];
						colors[index + 2] = g[2];
						colors[index + 3] = alfa;
					} else {
						colors[index] = g[0];
						colors[index + 1] = g[1];
						colors[index + 2] = g[2];
						colors[index + 3] = alfa;
					}
					// Even rows with i % 5 == 2, that is rows 2, 12, 22 and so on, are overwritten
					// entirely with r.
					if(i % 5 == 2){
						colors[index] = r[0];
						colors[index + 1] = r[1];
						colors[index + 2] = r[2];
						colors[index + 3] = alfa;
					}
				} else {
					int k = j % 5;
					if (k == 0) {
						colors[index] = r[0];
						colors[index + 1] = r[1];
						colors[index + 2] = r[2];
						colors[index + 3] = alfa;
					} else if (k == 1) {
						colors[index] = color1[0];
						colors[index + 1] = color1[1];
						colors[index + 2] = color1[2];
						colors[index + 3] = alfa;
					} else if (k == 2) {
						colors[index] = g[0];
						colors[index + 1] = g[1];
						colors[index + 2] = g[2];
						colors[index + 3] = alfa;
					} else if (k == 3) {
						colors[index] = color2[0];
						colors[index + 1] = color2[1];
						colors[index + 2] = color2[2];
						colors[index + 3] = alfa;
					} else {
						colors[index] = color2[0];
						colors[index + 1] = color2[1];
						colors[index + 2] = color2[2];
						colors[index + 3] = alfa;
					}	 
				}
			index +=4;}
		}	
		return colors;
		
	}
	
	/**
	 * Three-colour cycle around each ring by point number, over the fields jmax and xmax. It fills
	 * jmax * xmax entries and leaves the rest at 0, and every ring starts again at color1.
	 */
	public float[] createColors(float[] color1, float[] color2, float[] color3) {
		int paletteSize = N*4;
		float[] colors = new float[paletteSize];
		int index = 0;
		for (int j = 0; j < jmax; j++) {
			for (int i = 0; i < xmax; i++) {
				int k = i % 3;
				if (k == 0) {
					colors[index] = color1[0];
					colors[index + 1] = color1[1];
					colors[index + 2] = color1[2];
					colors[index + 3] = alfa;
				} else if (k == 1) {
					colors[index] = color2[0];
					colors[index + 1] = color2[1];
					colors[index + 2] = color2[2];
					colors[index + 3] = alfa;
				} else {
					colors[index] = color3[0];
					colors[index + 1] = color3[1];
					colors[index + 2] = color3[2];
					colors[index + 3] = alfa;
				}
				index +=4;
			}
		}
		return colors;
	}
	
/**
 * Four-colour version: by i % 4 the points get color1, color4, color2, color3, since the final
 * else takes i % 4 == 1.
 */
public float[] createColors(float[] color1,
			float[] color2, float[] color3,
			float[] color4) {
	int paletteSize = N*4;
	float[] colors = new float[paletteSize];
	int index = 0;
	for (int j = 0; j < jmax; j++) {
		for (int i = 0; i < xmax; i++) {
			int k = i % 4;
			if (k == 0) {
				colors[index] = color1[0];
				colors[index + 1] = color1[1];
				colors[index + 2] = color1[2];
				colors[index + 3] = alfa;
			} else if (k == 2) {
				colors[index] = color2[0];
				colors[index + 1] = color2[1];
				colors[index + 2] = color2[2];
				colors[index + 3] = alfa;
			} else if(k == 3){
				colors[index] = color3[0];
				colors[index + 1] = color3[1];
				colors[index + 2] = color3[2];
				colors[index + 3] = alfa;
			} else {
				colors[index] = color4[0];
				colors[index + 1] = color4[1];
				colors[index + 2] = color4[2];
				colors[index + 3] = alfa;
			}
			index +=4;
		}
	}
	return colors;
		
	}
	
	
	
}
