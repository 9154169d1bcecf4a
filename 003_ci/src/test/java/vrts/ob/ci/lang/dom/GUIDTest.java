package vrts.ob.ci.lang.dom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GUIDTest {

    @Test
    public void stringAndByteFormsRoundTrip() {
        GUID guid = new GUID("{3b4e39f1-86f8-11d3-ab8e-00c04f87c098}");
        assertEquals("{3B4E39F1-86F8-11D3-AB8E-00C04F87C098}", guid.toString());

        byte[] bytes = guid.toByteArray();
        assertArrayEquals(new byte[] { 0x3b, 0x4e, 0x39, (byte) 0xf1, (byte) 0x86, (byte) 0xf8, 0x11, (byte) 0xd3,
                (byte) 0xab, (byte) 0x8e, 0x00, (byte) 0xc0, 0x4f, (byte) 0x87, (byte) 0xc0, (byte) 0x98 }, bytes);

        GUID read = new GUID();
        read.fromByteArray(bytes);
        assertEquals(guid, read);
        assertEquals(guid, new GUID(read.toString()));
    }

    @Test
    public void newGuidIsAllZeroAndSortsFirst() {
        assertEquals("{00000000-0000-0000-0000-000000000000}", new GUID().toString());
        assertTrue(new GUID().compareTo(new GUID("{80000000-0000-0000-0000-000000000000}")) < 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void malformedStringIsRefused() {
        new GUID("{3B4E39F1-86F8-11D3-AB8E}");
    }
}
