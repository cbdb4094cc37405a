/*
 * Interface with no methods; GestureListener casts the instance it holds to VideoController.
 */
package app.player;

public interface GestureControls {
}
