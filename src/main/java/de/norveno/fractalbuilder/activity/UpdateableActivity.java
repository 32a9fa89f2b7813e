/*
 * Callback that XYView implements and registers with the controller.
 */
package de.norveno.fractalbuilder.activity;

public interface UpdateableActivity{

    void onUpdated(boolean shouldNotify);
}
