/*
 * Delivers computed output times to its shader program.
 */
package unnamed;

import androidx.media3.effect.TimestampAdjustmentShaderProgram;

public class ShaderTimeConsumer implements OutputTimeConsumer {
    public TimestampAdjustmentShaderProgram program;
}
