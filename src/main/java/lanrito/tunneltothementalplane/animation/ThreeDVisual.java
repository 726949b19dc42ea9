package lanrito.tunneltothementalplane.animation;

/**
 * Base class of the 3D visuals that AstralRenderer drives: initialization, drawing, speed and
 * surface events, with the loop delay that limits the frame rate.
 * 
 */
public abstract class ThreeDVisual {
  // Frame delay in milliseconds and the factors that decreaseSpeed and increaseSpeed apply to it
  long loopDelay;
  float loopDelayIncr;
  float loopDelayDec;
  // Timing of the current frame
  long loopStartTime;
  long loopEndTime;
  int loopTime;
  public boolean inited = false;

  public abstract void initialize();

  /**
   * Subclasses may change loopDelay here too: in the tunnel visual three increases take it from 20
   * to 16, 12 and 9 milliseconds.
   */
  public abstract void drawVisual();

  public abstract void increaseSpeed();

  public abstract void decreaseSpeed();

  public abstract void surfaceChanged(int width, int height);

  public abstract void surfaceCreated();
}
