/*
 * Callback through which a Payload is handed to a receiver.
 */
package calralia.gis.callback;

public interface PayloadListener {
    public void onPayload(Payload payload);
}
