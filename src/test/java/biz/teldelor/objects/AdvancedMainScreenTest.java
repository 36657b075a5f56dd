/*
 * Checks AdvancedMainScreen's busy animation and input blocking. A subclass counts paints and
 * sends drawing into a Graphics that queues each drawBitmap call's position, size and source
 * offset. The animation draws from another thread, so frames are polled with a timeout.
 */
package biz.teldelor.objects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.UiApplication;

import org.junit.Test;

public class AdvancedMainScreenTest {
    private final BlockingQueue<int[]> frames = new LinkedBlockingQueue<int[]>();
    private int paints = 0;
    private final Graphics recorder = new Graphics() {
        public void drawBitmap(int x, int y, int width, int height, Bitmap bitmap, int left, int top) {
            frames.add(new int[] {x, y, width, height, left, top});
        }
    };
    private final AdvancedMainScreen screen = new AdvancedMainScreen(0) {
        protected void paint(Graphics graphics) {
            paints++;
            super.paint(recorder);
        }
    };
    /**
     * Made after the screen but before any test runs, so it is the current application.
     */
    private final UiApplication app = new UiApplication();

    private boolean[] input() {
        return new boolean[] {screen.keyChar('x', 0, 0), screen.keyDown(1, 0), screen.keyRepeat(1, 0), screen.keyStatus(1, 0),
            screen.keyUp(1, 0), screen.navigationClick(0, 0), screen.navigationMovement(1, 0, 0, 0)};
    }

    @Test
    public void busyDrawsCentredFramesThatAdvanceAndWrap() throws Exception {
        screen.setBusy();
        // On the stub's 480x360 display a 20x20 frame is centred at x = (480-20)/2 = 230 and y =
        // (360-20)/2 = 170. The source offset is the frame index times 20; the sequence starts at
        // 4 and goes back to 0 after 11.
        int[] expected = {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 4};
        for (int i = 0; i < expected.length; i++)
            assertArrayEquals(new int[] {230, 170, 20, 20, expected[i] * 20, 0}, frames.poll(5, TimeUnit.SECONDS));
        screen.setNotBusy();
    }

    @Test
    public void inputIsSwallowedOnlyWhileBusy() {
        synchronized (app.getEventLock()) {
            screen.setBusy();
            assertArrayEquals(new boolean[] {true, true, true, true, true, true, true}, input());
            screen.setNotBusy();
            // setNotBusy repaints once, through the stub's direct invalidate.
            assertEquals("one repaint", 1, paints);
            assertTrue("that draws no frame", frames.isEmpty());
        }
        // Once the screen is not busy, all seven input methods return false.
        assertArrayEquals(new boolean[7], input());
    }
}
