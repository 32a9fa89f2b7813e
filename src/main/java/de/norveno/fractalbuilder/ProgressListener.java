/*
 * Stores the last reported percentage; subclasses decide through isActive whether rendering
 * continues.
 */
package de.norveno.fractalbuilder;

public abstract class ProgressListener {
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void update(int progress) {
        this.progress = progress;
    }

    public abstract boolean isActive();
}
