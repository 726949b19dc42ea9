package lanrito.tunneltothementalplane.animation;

import android.content.Context;
import android.opengl.GLES20;

/**
 * 3D visualizer. Delegates initialization, drawing and surface events to the OpenGL ES 2 tunnel
 * and limits the frame rate with a loop delay.
 * 
 */
public class FSTVisualizer extends GL2Visual {
  private final Tunnel_to_the_Mental_plane_OpenGL2 tunnel_to_the_mental_plane_openGL2;

  public FSTVisualizer(Context context) {
    super();
    tunnel_to_the_mental_plane_openGL2 = new Tunnel_to_the_Mental_plane_OpenGL2(context, this);
  }

  @Override
  public void initialize() {

    // Initialize the 3D visual
    loopDelay = 20;
    // Decreasing speed multiplies the delay by 1.3, and increasing speed multiplies it by 0.8;
    // both results are cast to long and truncated.
    loopDelayIncr = 1.3f;
    loopDelayDec = 0.8f;
    tunnel_to_the_mental_plane_openGL2.initialize();

    inited = true;
  }

  /**
   * Draw the current visual
   */
  @Override
  public void drawVisual() {
    // The buffers are cleared before the draw starts, so only drawGL is counted in the timed part
    // of the frame.
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    // Draw OpenGL ES 2 visual
    loopStartTime = System.currentTimeMillis();
    tunnel_to_the_mental_plane_openGL2.drawGL();
    // Sleep for the rest of the loop delay
    loopEndTime = System.currentTimeMillis();
    // The elapsed time is cast to int and compared with loopDelay; if the frame took at least
    // loopDelay, no sleep happens.
    loopTime = (int) (loopEndTime - loopStartTime);
    if (loopTime < loopDelay) {
      try {
        // This pads each frame up to loopDelay milliseconds on the calling thread. For example,
        // with a delay of 20 and a 7 ms draw, it sleeps 13 ms.
        Thread.sleep(loopDelay - loopTime);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void increaseSpeed() {
    // There is no lower bound here, and truncation shrinks the delay quickly. From 20, it goes 16,
    // 12, 9, 7, 5, 4, 3, 2, 1, and then 0, where it stays.
    loopDelay = (long) (loopDelay * loopDelayDec);
    // The tunnel speed is capped at 20 even though the delay keeps falling.
    if (tunnel_to_the_mental_plane_openGL2.absoluteSpeed < 20) {
      tunnel_to_the_mental_plane_openGL2.absoluteSpeed++;
    }
  }

  @Override
  public void decreaseSpeed() {
    // The speed never drops below 1.
    if (tunnel_to_the_mental_plane_openGL2.absoluteSpeed > 1) {
      tunnel_to_the_mental_plane_openGL2.absoluteSpeed--;
    }

    // The cap is checked before multiplying, so the delay can pass 100 once, for example 99
    // becomes 128. The delay grows by at least 1, where the truncated product stays the same.
    if (loopDelay < 100) {
      loopDelay = Math.max(loopDelay + 1, (long) (loopDelay * loopDelayIncr));
    }
  }

  @Override
  public void surfaceChanged(int width, int height) {
    tunnel_to_the_mental_plane_openGL2.surfaceChanged(width, height);
  }

  @Override
  public void surfaceCreated() {
    tunnel_to_the_mental_plane_openGL2.surfaceCreated();
  }

}
