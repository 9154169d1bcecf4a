package vrts.ob.gui.widgets.imagetools;

import static org.junit.Assert.assertEquals;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

import org.junit.Test;

public class ImageToolsTest {

    @Test
    public void rotateClockwiseTurnsTheImageAQuarterRight() throws Exception {
        // 3 wide, 2 high; each pixel its own colour
        BufferedImage source = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        int[] colours = { 0xff000001, 0xff000002, 0xff000003, 0xff000004, 0xff000005, 0xff000006 };
        source.setRGB(0, 0, 3, 2, colours, 0, 3);

        Image rotated = ImageTools.rotateCW(source);

        PixelGrabber grabber = new PixelGrabber(rotated, 0, 0, -1, -1, true);
        grabber.grabPixels();
        assertEquals(2, grabber.getWidth());
        assertEquals(3, grabber.getHeight());
        // bottom row of the source becomes the left column, read top to bottom
        int[] expected = { 0xff000004, 0xff000001, 0xff000005, 0xff000002, 0xff000006, 0xff000003 };
        int[] pixels = (int[]) grabber.getPixels();
        for (int i = 0; i < expected.length; i++)
            assertEquals("pixel " + i, expected[i], pixels[i]);
    }
}
