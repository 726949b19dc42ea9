package lanrito.tunneltothementalplane.animation;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import lanrito.tunneltothementalplane.graphics.AstralShape;
import lanrito.tunneltothementalplane.utilities.SensorHandlerGL2;

/**
 * Abstract class for properties that are shared between OpenGl ES 2 visuals.
 * 
 */
public abstract class GL2Visual extends ThreeDVisual {

  // Model View Projection Matrix
  final float[] mMVPMatrix = new float[16];
  // Projection Matrix
  final float[] mProjectionMatrix = new float[16];
  // View Matrix
  final float[] mViewMatrix = new float[16];
  final float[] mModelMatrix = new float[16];
  // Texture handler
  int[] textureHandler;
  int screenOrientation;
  /**
   * This is static, so one handler is shared by every GL2Visual instance, even though the setter
   * is an instance method.
   */
  private static SensorHandlerGL2 sensorHandlerGL2;

  // Write vertices to FloatBuffer
  FloatBuffer createVertexBuffer(AstralShape astralShape) {

    float[] vertices = astralShape.getVertices();
    // Each float takes 4 bytes. A direct buffer in native byte order is what OpenGL vertex
    // attribute pointers can read.
    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
    byteBuffer.order(ByteOrder.nativeOrder());
    FloatBuffer vertexBuffer = byteBuffer.asFloatBuffer();
    // The put moves the position to the end, so it is reset to 0 for GL to read from the start.
    vertexBuffer.put(vertices);
    ((Buffer) vertexBuffer).position(0);
    return vertexBuffer;

  }

  /**
   * @return the sensorHandlerGL2
   */
  private synchronized SensorHandlerGL2 getSensorHandlerGL2() {
    return sensorHandlerGL2;
  }

  /**
   * @param sensorHandlerGL2 the sensorHandlerGL2 to set
   */
  public synchronized void setSensorHandlerGL2(SensorHandlerGL2 sensorHandlerGL2) {
    GL2Visual.sensorHandlerGL2 = sensorHandlerGL2;
  }

  // Handle the rotation matrix
  void handleGyroscopeRotation() {

    if (getSensorHandlerGL2() != null) {
      // The model matrix is rotated in place. Nothing happens until a handler has been set.
      getSensorHandlerGL2().handleGyroscopeRotation(screenOrientation, 0, 0.145f, null, mModelMatrix);
    }
  }

}
