package lanrito.tunneltothementalplane.graphics;

/**
 * Base class of the shapes that the visuals draw: N vertices, their alpha value and, for textured
 * shapes, their texture coordinates.
 */
public abstract class AstralShape {
	protected int N;
	protected float alfa;
	protected float[] texels;

	/**
	 * Each subclass supplies the vertex coordinates it draws.
	 */
	public abstract float[] getVertices();
}
