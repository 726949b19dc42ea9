package lanrito.tunneltothementalplane.animation;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer class that forwards the OpenGL drawFrame, surfaceChanged() and surfaceCreated() events
 * to the current 3D visual.
 * 
 */
public class AstralRenderer implements GLSurfaceView.Renderer {

  /**
   * Stays null until setCurrentVisual is called; every callback below skips the visual while it is
   * null, so frames drawn before then leave the surface untouched.
   */
  private ThreeDVisual currentVisual; // The currently active visual

  public AstralRenderer() {
    super();
  }

  /**
   * Surface callbacks already delivered are not replayed, so a visual set after onSurfaceCreated
   * never receives surfaceCreated from this renderer.
   */
  public void setCurrentVisual(ThreeDVisual currentVisual) {
    this.currentVisual = currentVisual;
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    if (currentVisual != null) {
      currentVisual.drawVisual();
    }
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    if (currentVisual != null) {
      currentVisual.surfaceChanged(width, height);
    }
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    if (currentVisual != null) {
      currentVisual.surfaceCreated();
    }
  }
}
