/*
 * Round-trips a ParcelableSparseIntArray through Java serialization and checks that entries come
 * back sorted by key with their values, and that the copy hashes like the original.
 */
package de.norveno.fractalbuilder.domain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParcelableSparseIntArrayTest {

    @Test
    public void serializationKeepsTheEntriesAndEqualContentHashesAlike() throws Exception {
        ParcelableSparseIntArray array = new ParcelableSparseIntArray();
        // Keys are put in the order 7, 2, 5, yet toString lists them in ascending key order after
        // the round trip.
        array.put(7, 70);
        array.put(2, 20);
        array.put(5, 50);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(array);

        ParcelableSparseIntArray copy = (ParcelableSparseIntArray) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("{2=20, 5=50, 7=70}", copy.toString());
        // Equal contents must give the same hash, even though the two objects are distinct.
        assertEquals(array.hashCode(), copy.hashCode());
    }
}
