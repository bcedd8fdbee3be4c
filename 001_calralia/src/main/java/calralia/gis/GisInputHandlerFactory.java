/*
 * Builds InteractionMode objects for map tools. Most methods wrap one new input handler, built
 * from the network and/or map, in a one-element array and hand it to a new InteractionMode.
 * createDefaultMode instead switches the map to its default mode and returns the network's default
 * interaction mode. createResetMode changes the map and returns the network's current mode, so it
 * does not create a new mode.
 */
package calralia.gis;

import calralia.gis.gadget.inputhandler.DistanceInputHandler;
import calralia.gis.gadget.inputhandler.GisPanInterHandler;
import calralia.gis.gadget.inputhandler.SelectInputHandler;
import calralia.gis.gadget.inputhandler.ZoomInputHandler;
import calralia.network.InteractionMode;
import calralia.network.InteractionModeFactory;
import calralia.network.TNetwork;
import calralia.network.inputhandler.InputHandler;

public class GisInputHandlerFactory {
    /**
     * create new interaction mode for zoom in and zoom out
     * @param network
     * @param map
     * @return new interaction mode for zoom
     */
    public static InteractionMode createZoomMode(TNetwork network, GeographyMap map) {
        InputHandler[] inputHandlers = new InputHandler[1];
        inputHandlers[0] = new ZoomInputHandler(network, map);
        return new InteractionMode(inputHandlers);
    }

    /**
     * Same as above, but the extra int is passed unchanged to ZoomInputHandler.
     */
    public static InteractionMode createZoomMode(TNetwork network, GeographyMap map, int mode) {
        InputHandler[] inputHandlers = new InputHandler[1];
        inputHandlers[0] = new ZoomInputHandler(network, map, mode);
        return new InteractionMode(inputHandlers);
    }

    public static InteractionMode createDefaultMode(TNetwork network, GeographyMap map) {
        // The map's own mode is set to MAPMODE_DEFAULT before the shared default interaction mode
        // is fetched, so the map and the network agree.
        map.setMapMode(GeographyMap.MAPMODE_DEFAULT);
        return InteractionModeFactory.getDefaultMode(network);
    }

    public static InteractionMode createResetMode(TNetwork network, GeographyMap map) {
        // The history task is added before reset(), so it is recorded ahead of the view change.
        // The current interaction mode is returned as it is, so the user stays in whatever tool
        // was active.
        map.addBackAndForwardTask();
        map.reset();
        return network.getInteractionMode();
    }

    public static InteractionMode createSelectMode(TNetwork network, GeographyMap map) {
        InputHandler[] inputHandlers = new InputHandler[1];
        inputHandlers[0] = new SelectInputHandler(network, map);
        return new InteractionMode(inputHandlers);
    }

    /**
     * Variant that builds the pan handler from the map alone, with no network.
     */
    public static InteractionMode createPanMode(GeographyMap map) {
        InputHandler[] inputHandlers = new InputHandler[1];
        inputHandlers[0] = new GisPanInterHandler(map);
        return new InteractionMode(inputHandlers);
    }

    public static InteractionMode createPanMode(TNetwork network, GeographyMap map) {
        InputHandler[] inputHandlers = new InputHandler[1];
        inputHandlers[0] = new GisPanInterHandler(network, map);
        return new InteractionMode(inputHandlers);
    }

    /**
     * Variant that builds the distance handler from the network alone, with no map.
     */
    public static InteractionMode createDistanceMode(TNetwork network) {
        InputHandler[] inputHandlers = new InputHandler[1];
        inputHandlers[0] = new DistanceInputHandler(network);
        return new InteractionMode(inputHandlers);
    }

    public static InteractionMode createDistanceMode(TNetwork network, GeographyMap map) {
        InputHandler[] inputHandlers = new InputHandler[1];
        inputHandlers[0] = new DistanceInputHandler(network, map);
        return new InteractionMode(inputHandlers);
    }

}
