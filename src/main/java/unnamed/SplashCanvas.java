/*
 * Shows an about screen and closes the application about five seconds after it is created. The
 * constructor starts a thread on run, which waits on this canvas's monitor for up to 5000 ms and
 * then calls pad.quit. A notify on this object, or an interrupt of that thread, ends the wait
 * early, and quit is still called. paint centres a stack of text lines, each drawn twice for a
 * shadow effect.
 */
package unnamed;

import it.slebock.ScratchPad;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Класс SplashCanvas отображает информацию о программе
// и через 5 секунд завершает приложение.
public final class SplashCanvas extends Canvas implements Runnable
{
  public ScratchPad pad;

  public SplashCanvas(ScratchPad pad)
  {
    super(); // Вызываем конструктор суперкласса
    this.pad = pad; // Сохраняем значение указателя MIDlet
    // The timer starts at construction, not when the canvas is shown, so the five seconds count
    // from creation.
    Thread t = new Thread(this);
    t.start();
  }

  public final void run()
  {
    // wait may only be called while holding this object's monitor, which is why the call sits in
    // the synchronized block.
    synchronized(this)
    {
      try
      {
        this.wait(5000);
      }
      catch (java.lang.InterruptedException e)
      {
      }
      // Reached after a timeout, a notify or an interrupt alike, so every path ends the
      // application.
      this.pad.quit();
    }
  }

  public final void paint(Graphics g)
  {
    int width = getWidth();
    int height = getHeight();

    int fontHeight;
    Font f = Font.getFont(Font.FACE_PROPORTIONAL,
            Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    g.setColor(0x00FFFFFF); // белый фон
    g.fillRect(0, 0, width, height);

    g.setFont(f);
    g.setColor(0);

    fontHeight = f.getHeight();

    int extra = 6;
    // Семь строк по высоте шрифта с отступом
    int totalHeight = 7 * (fontHeight + extra);
    int yPos = (height - totalHeight) / 2;

// Each string is drawn first in grey, one pixel right and down, and then in black on top, which
// gives a drop shadow.
g.setColor(0x00DDDDDD); // серый
g.drawString("ScratchPad Ru by [K.R.T]",width / 2 + 1, yPos +1,Graphics.HCENTER | Graphics.BASELINE);

g.setColor(0); // черный
g.drawString("ScratchPad Ru by [K.R.T]",width / 2, yPos,Graphics.HCENTER | Graphics.BASELINE);
yPos += fontHeight + extra;
   

g.setColor(0x00DDDDDD); // серый
g.drawString("Ver. 5.0",width / 2 + 1, yPos +1,Graphics.HCENTER | Graphics.BASELINE);

g.setColor(0); // черный
g.drawString("Ver. 5.0",width / 2, yPos,Graphics.HCENTER | Graphics.BASELINE);
yPos += fontHeight + extra;

   
g.setColor(0x00DDDDDD); // серый
// An empty string draws nothing here, but the following increment still reserves a blank slot.
g.drawString("",width / 2 + 1, yPos +1,Graphics.HCENTER | Graphics.BASELINE);

g.setColor(0); // черный
g.drawString("",width / 2, yPos,Graphics.HCENTER | Graphics.BASELINE);
yPos += fontHeight + extra;
    
g.setColor(0x00DDDDDD); // серый
g.drawString("Acme Labs",width / 2 + 1, yPos +1,Graphics.HCENTER | Graphics.BASELINE);

g.setColor(0); // черный
g.drawString("Acme Labs",width / 2, yPos,Graphics.HCENTER | Graphics.BASELINE);
// Advances two slots, leaving an empty gap before the next group of lines.
yPos += fontHeight + extra + fontHeight + extra;

g.setColor(0x00DDDDDD); // серый
g.drawString("Больше бесплатных прог", width / 2 + 1, yPos +1,Graphics.HCENTER | Graphics.BASELINE);

g.setColor(0); // черный
g.drawString("Больше бесплатных прог", width / 2, yPos,Graphics.HCENTER | Graphics.BASELINE);
yPos += fontHeight + extra;
    
g.setColor(0x00DDDDDD); // серый
g.drawString("на сайте", width / 2 + 1, yPos +1,Graphics.HCENTER | Graphics.BASELINE);

g.setColor(0); // черный
g.drawString("на сайте", width / 2, yPos,Graphics.HCENTER | Graphics.BASELINE);
yPos += fontHeight + extra;
    // The final line uses a bold font, and it is drawn only in black with no shadow.
    Font myFont = Font.getFont(Font.FACE_PROPORTIONAL,
                               Font.STYLE_BOLD,
                               Font.SIZE_SMALL);
    g.setFont(myFont);

    g.drawString("www.mobileapps.example",
                 width / 2, yPos,
                 Graphics.HCENTER | Graphics.BASELINE);
  }
}
