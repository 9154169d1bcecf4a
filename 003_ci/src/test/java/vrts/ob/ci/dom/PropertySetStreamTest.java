/*
 * Checks that a PropertySet written by ISISDOMOutputStream and read back by ISISDOMInputStream
 * keeps each property's value and type code. Before any test, an ISISPlugin is attached; roundTrip
 * then writes into a byte array and reads that array back. The test builds one property per value
 * type, plus a nested PropertySet and an I18NFormattedString. It checks the count, the values, the
 * type codes and the nested value, and that the formatted message comes back as a separate, equal
 * copy.
 */
package vrts.ob.ci.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.ci.compat30.dom.ISISPlugin;
import vrts.ob.ci.compat30.io.ISISDOMInputStream;
import vrts.ob.ci.compat30.io.ISISDOMOutputStream;
import vrts.ob.ci.lang.dom.Binary;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.I18NFormattedString;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.ci.lang.dom.Int64;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.TimeTicks;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.Uint64;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;

/**
 * A PropertySet written by the project's output stream reads back with the same values.
 */
public class PropertySetStreamTest {

    /**
     * One fixed GUID serves as a property value and as the catalog id of both messages.
     */
    private static final GUID CATALOG = new GUID("{3B4E39F0-86F8-11D3-AB8E-00C04F87C098}");

    @BeforeClass
    public static void registerStreams() {
        // Registers the stream classes the property set marshalls itself with.
        new ISISPlugin().attach(null);
    }

    private static PropertySet roundTrip(PropertySet propset) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ISISDOMOutputStream out = new ISISDOMOutputStream(bytes);
        out.writePropertySet(propset);
        // Flushing makes sure nothing held in the stream is missing from bytes when toByteArray is
        // called.
        out.flush();
        ISISDOMInputStream in = new ISISDOMInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // The input is filled with exactly the number of bytes written, bytes.size(), before the
        // set is read.
        in.fillBuffer(bytes.size());
        return in.readPropertySet();
    }

    @Test
    public void everyValueTypeReadsBackEqual() throws Exception {
        PropertySet inner = new PropertySet();
        inner.insert(new Property(7, 0L, "Name", new UnicodeString("tube 1")));
        Vector states = new Vector();
        states.add(new Uint32(1));
        states.add(new Uint32(2));
        I18NFormattedString formatted = new I18NFormattedString(CATALOG, new Uint32(0x2a), new SimpleString("Bulb %{1} is on"));
        formatted.getInsertionStrings().insert(new Property(6, 0L, "1", new SimpleString("kitchen")));

        // Each row holds a type code, a key and a value. Code 3 appears twice, for Uint32 and for
        // the Vector "States" of Uint32 values.
        Object[][] values = {
            { new Integer(1), "Bool", new Bool(true) },
            { new Integer(2), "Int32", new Int32(-5) },
            { new Integer(3), "Uint32", new Uint32(0xFFFFFFF0L) },
            { new Integer(4), "Int64", new Int64(-1234567890123L) },
            { new Integer(5), "Uint64", new Uint64(1234567890123L) },
            { new Integer(0x10005), "TimeTicks", new TimeTicks(987654321L) },
            { new Integer(6), "SimpleString", new SimpleString("VRTS_Sample_Bulb") },
            { new Integer(7), "UnicodeString", new UnicodeString("caf\u00e9 \u6c34") },
            { new Integer(8), "Binary", new Binary(new byte[] { 0, 1, (byte) 0xff, 7 }) },
            { new Integer(9), "GUID", CATALOG },
            { new Integer(11), "VxObjID", new VxObjID(new GUID("{561824F0-1DD2-11B2-9422-A9EA996F194E}")) },
            { new Integer(16), "I18N", new I18N(CATALOG, new Uint32(7), new SimpleString("Bulb is off")) },
            { new Integer(3), "States", states },
        };
        PropertySet propset = new PropertySet();
        for (int i = 0; i < values.length; i++)
            propset.insert(new Property(((Integer) values[i][0]).intValue(), 0L, (String) values[i][1], values[i][2]));
        propset.insert(new Property(10, 0L, "Data", inner));
        propset.insert(new Property(17, 0L, "Message", formatted));

        PropertySet read = roundTrip(propset);

        // 13 table rows plus "Data" and "Message" give 15; all keys differ, so no insert replaces
        // another.
        assertEquals(values.length + 2, read.getPropertyCount());
        for (int i = 0; i < values.length; i++) {
            Property property = read.getProperty((String) values[i][1]);
            // The key doubles as the assertion message, so a failure names the property.
            assertEquals((String) values[i][1], values[i][2], property.getValue());
            assertEquals((String) values[i][1], ((Integer) values[i][0]).intValue(), property.getPropertyType());
        }
        PropertySet readInner = (PropertySet) read.getProperty("Data").getValue();
        assertEquals(new UnicodeString("tube 1"), readInner.getProperty("Name").getValue());
        Object readFormatted = read.getProperty("Message").getValue();
        assertTrue(readFormatted instanceof I18NFormattedString);
        // I18NFormattedString.equals compares the message, the number of insertion strings and
        // each insertion value by key.
        assertEquals(formatted, readFormatted);
        // Changing the original's insertion "1" to "hall" makes the two unequal while the read
        // copy still says "kitchen", so the read message does not share the original's insertion
        // set.
        formatted.getInsertionStrings().update(new Property(6, 0L, "1", new SimpleString("hall")));
        assertFalse(formatted.equals(readFormatted));
        assertEquals(new SimpleString("kitchen"),
            ((I18NFormattedString) readFormatted).getInsertionString(1).getValue());
    }
}
