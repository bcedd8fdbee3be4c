package calralia.gis.minimap;

import java.awt.Point;
import java.awt.image.DataBuffer;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

/**
 * A WritableRaster with a public constructor.
 */
class RasterView extends WritableRaster {
    /**
     * Constructor.
     * @param sampleModel The sample model for the destination raster
     * @param dataBuffer The data buffer for the destination raster
     * @param origin The point of origin in the raster
     */
    public RasterView(SampleModel sampleModel, DataBuffer dataBuffer, Point origin) {
        // WritableRaster's constructors are protected. This exposes one so a raster can wrap any
        // DataBuffer, such as IntBufferDataBuffer.
        super(sampleModel, dataBuffer, origin);
    }
}
