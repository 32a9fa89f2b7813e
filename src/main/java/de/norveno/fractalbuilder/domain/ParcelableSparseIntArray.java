/*
 * Makes a SparseIntArray Java-serializable. writeObject flattens the entries into an array of
 * [key, value] pairs in index order, which is ascending key order, and readObject appends them
 * back. hashCode is derived from toString, so arrays with the same entries hash alike.
 */
package de.norveno.fractalbuilder.domain;

import android.os.Build;
import android.util.SparseIntArray;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;

public class ParcelableSparseIntArray extends SparseIntArray implements Serializable {

    private static final long serialVersionUID = 824056059663678000L;

    /**
     * Because SparseIntArray is not Serializable, deserialization runs its no-arg constructor, so
     * the storage exists before readObject fills it.
     */
    public ParcelableSparseIntArray(int initialCapacity) {
        super(initialCapacity);
    }

    public ParcelableSparseIntArray() {
        super();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        int size = size();
        Object[] arr = new Object[size];
        // The loop runs backwards, but each pair lands at its own index, so the written array
        // stays in ascending key order.
        for (int index = size - 1; index >= 0; index--) {
            Object[] pair = new Object[2];
            pair[0] = keyAt(index);
            pair[1] = valueAt(index);
            arr[index] = pair;
        }
        stream.writeObject(arr);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        Object[] arr = (Object[]) stream.readObject();
        // Reading from the end hands append keys in descending order; append then falls back to a
        // normal put for keys that are not increasing, so the mapping comes out the same.
        for (int index = arr.length - 1; index >= 0; index--) {
            Object[] pair = (Object[]) arr[index];
            this.append((Integer) pair[0], (Integer) pair[1]);
        }
    }

    /**
     * The annotation is needed because java.util.Objects only exists from API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode() {
        return Objects.hashCode(this.toString());
    }
}
