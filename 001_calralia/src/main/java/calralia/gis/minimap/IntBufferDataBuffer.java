/*
 * Backs an AWT DataBuffer with an IntBuffer so raster reads and writes go straight to it. The bank
 * argument is ignored, and setBuffer must be called before any element access.
 */
package calralia.gis.minimap;

import java.awt.image.DataBuffer;
import java.nio.IntBuffer;

/** a DataBuffer implementation that wraps an int NIO Buffer */
class IntBufferDataBuffer extends DataBuffer {

        private IntBuffer buffer;

        public IntBufferDataBuffer(int type, int size)
        {
            super(type, size);
        }

        public void setBuffer(IntBuffer buffer) {
            this.buffer = buffer;
        }

        public int getElem(int bank, int i) {
            return buffer.get(i);
        }

        public void setElem(int bank, int i, int val) {
            buffer.put(i, val);
        }
}
