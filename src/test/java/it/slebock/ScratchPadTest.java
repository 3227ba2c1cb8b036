/*
 * Drives the notepad MIDlet end to end by launching it in a headless MicroEmulator with an
 * in-memory record store, then firing commands and pointer drags through the display access and
 * checking the current screen, its commands and its painted pixels. Each test must call start
 * first, because it fills the pad and display fields that every helper reads. Helpers that send
 * input call settle afterwards, so the emulator has handled each event before the test looks at
 * the result.
 */
package it.slebock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.ui.CommandUI;

import unnamed.LicenseCanvas;
import unnamed.SplashCanvas;

// Each test starts the MIDlet in MicroEmulator, headless, as the phone starts it.
public class ScratchPadTest
{
  /**
   * ended treats any change of the emulator's current MIDlet away from this instance as the app
   * having ended.
   */
  private ScratchPad pad;
  private DisplayAccess display;

  private void start() throws Exception
  {
    start(DeviceImpl.DEFAULT_LOCATION);
  }

  private void start(String device) throws Exception
  {
    // The arguments select memory-backed RMS, the system class loader and a device descriptor, and
    // name the MIDlet class to launch.
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--device", device,
                                ScratchPad.class.getName()});
    pad = (ScratchPad) MIDletBridge.getCurrentMIDlet();
    display = MIDletBridge.getMIDletAccess(pad).getDisplayAccess();
    // Lets events queued during start run before the test reads the current displayable.
    settle();
  }

  // Runs on the emulator's event thread after all the events queued before it.
  private void onEventThread(Runnable r) throws Exception
  {
    CountDownLatch done = new CountDownLatch(1);
    // The latch counts down only after r has run, so the wait covers r itself and not just its
    // queuing.
    display.getDisplay().callSerially(() -> { r.run(); done.countDown(); });
    // await returns false after 5 seconds, so a stuck event thread fails the test instead of
    // hanging it.
    assertTrue(done.await(5, TimeUnit.SECONDS));
  }

  private void settle() throws Exception
  {
    // An empty task works as a barrier for everything queued before it.
    onEventThread(() -> { });
  }

  private int[] screen() throws Exception
  {
    Displayable current = display.getCurrent();
    int w = current.getWidth(), h = current.getHeight();
    Image image = Image.createImage(w, h);
    // Painting runs on the event thread so it cannot overlap the emulator's own painting.
    onEventThread(() -> display.paint(image.getGraphics()));
    int[] rgb = new int[w * h];
    image.getRGB(rgb, 0, w, 0, 0, w, h);
    // Drops the alpha byte so pixels compare as 0xRRGGBB, e.g. opaque white 0xFFFFFFFF becomes
    // 0xFFFFFF.
    for (int i = 0; i < rgb.length; i++)
      rgb[i] &= 0xFFFFFF;
    return rgb;
  }

  private Command command(String label)
  {
    // Returns the first command on the current screen whose label matches.
    for (Object ui : display.getCurrentUI().getCommandsUI())
    {
      Command c = ((CommandUI) ui).getCommand();
      if (c.getLabel().equals(label))
        return c;
    }
    throw new AssertionError("no command " + label);
  }

  private void drag(int fromY, int toY) throws Exception
  {
    // Each pointer event is settled before the next one, always at x=10.
    display.pointerPressed(10, fromY);
    settle();
    display.pointerDragged(10, toY);
    settle();
    display.pointerReleased(10, toY);
    settle();
  }

  private boolean ended()
  {
    return MIDletBridge.getCurrentMIDlet() != pad;
  }

  @Test
  public void licenceIsTheFirstScreenWrappedToTheScreenWidth() throws Exception
  {
    start();
    assertTrue(display.getCurrent() instanceof LicenseCanvas);
    assertNotNull(command("Принять"));
    assertNotNull(command("Выход"));

    // Each non-white pixel counts as text, and its column i % w must lie in [10, w-10). With
    // w=176, i=360 is x=8 on row 2 and fails.
    int w = display.getCurrent().getWidth();
    int[] rgb = screen();
    boolean text = false;
    for (int i = 0; i < rgb.length; i++)
    {
      if (rgb[i] == 0xFFFFFF)
        continue;
      text = true;
      int x = i % w;
      assertTrue("text drawn at x=" + x, x >= 10 && x < w - 10);
    }
    assertTrue(text);
  }

  @Test
  public void draggingUpShowsLaterTextAndDraggingDownStopsAtTheTop() throws Exception
  {
    start();
    int w = display.getCurrent().getWidth(), h = display.getCurrent().getHeight();
    int[] top = screen();

    // An upward drag of 40 px: scrolled row 20 must equal original row 60.
    drag(100, 60);
    int[] scrolled = screen();
    // The band between the arrow strips moved up by 40 px.
    for (int y = 20; y < h - 20 - 40; y++)
      for (int x = 0; x < w; x++)
        assertEquals("pixel " + x + "," + y, top[(y + 40) * w + x], scrolled[y * w + x]);
    // Guards against the band check passing on a screen that did not change.
    assertFalse(Arrays.equals(top, scrolled));

    // Dragging down 1000 px overshoots the 40 px scrolled, so the view must clamp back to exactly
    // the first screen.
    drag(60, 60 + 1000);
    assertArrayEquals(top, screen());
  }

  @Test
  public void draggingFarUpStopsAtTheEndOfTheText() throws Exception
  {
    start();
    int[] top = screen();
    // A 3000 px upward drag overshoots the text, and a further 100 px drag must leave the picture
    // unchanged.
    drag(3000, 0);
    int[] end = screen();
    drag(200, 100);
    assertArrayEquals(end, screen());
    assertFalse(Arrays.equals(top, end));
    assertTrue("the last lines stay in view", Arrays.stream(end).anyMatch(rgb -> rgb != 0xFFFFFF));
  }

  @Test
  public void wideScreenShowsTheNoticeOnBlue() throws Exception
  {
    start("it/slebock/landscape.xml");
    Displayable licence = display.getCurrent();
    int w = licence.getWidth(), h = licence.getHeight();
    // The landscape descriptor must give a wider-than-tall canvas.
    assertTrue(w + "x" + h, w > h);
    int[] rgb = screen();
    int whiteAbove = 0, whiteBelow = 0;
    for (int i = 0; i < rgb.length; i++)
    {
      if (rgb[i] == 0xFFFFFF)
      {
        // Row i / w decides which half a white pixel counts toward.
        if (i / w < h / 2) whiteAbove++; else whiteBelow++;
      }
      else
        assertEquals(0x0000FF, rgb[i] & 0xFF);
    }
    // The top-left corner must be pure blue background.
    assertEquals(0x0000FF, rgb[0]);
    assertTrue(whiteAbove > 0 && whiteBelow > 0);
  }

  @Test
  public void exitOnTheLicenceEndsTheApp() throws Exception
  {
    start();
    // No settle here, so the app must end before the call returns.
    display.commandAction(command("Выход"), display.getCurrent());
    assertTrue(ended());
  }

  @Test
  public void acceptOpensTheMainScreenForNotes() throws Exception
  {
    start();
    display.commandAction(command("Принять"), display.getCurrent());
    settle();
    Form main = (Form) display.getCurrent();
    TextField notes = (TextField) main.get(0);
    assertEquals(TextField.ANY, notes.getConstraints());
    assertFalse(ended());
  }

  @Test
  public void exitOnTheMainScreenShowsAboutThenEndsAfterFiveSeconds() throws Exception
  {
    start();
    display.commandAction(command("Принять"), display.getCurrent());
    settle();
    // Timing starts before Exit, so after includes the splash display time.
    long shown = System.currentTimeMillis();
    display.commandAction(command("Выход"), display.getCurrent());
    settle();
    assertTrue(display.getCurrent() instanceof SplashCanvas);
    // Polls every 50 ms for up to 8 seconds.
    while (!ended() && System.currentTimeMillis() - shown < 8000)
      Thread.sleep(50);
    long after = System.currentTimeMillis() - shown;
    assertTrue(ended());
    // 4500 ms leaves half a second of slack below the five-second splash.
    assertTrue("ended after " + after + " ms", after >= 4500);
  }
}
