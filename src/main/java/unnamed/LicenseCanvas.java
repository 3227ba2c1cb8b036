/*
 * Shows a scrollable license text with an accept command and an exit command, handing control back
 * to the ScratchPad object passed in: accept calls showMainScreen and exit calls quit. paint wraps
 * the text into the lines vector on its first portrait paint and recomputes contentHeight on every
 * paint. scrollBy uses that height to clamp scrollOffset, so scrolling only has real limits after
 * at least one paint. Stylus drags feed scrollBy through lastPointerY, and a landscape screen
 * shows only a notice without ever building lines.
 */
package unnamed;

import it.slebock.ScratchPad;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Класс LicenseCanvas отображает текст лицензионного соглашения
public final class LicenseCanvas extends Canvas implements CommandListener
{
  // <<команды
  private Command okCommand;
  private Command exitCommand;
  // командыгг
  private ScratchPad pad;
  // <<Размещение текста на экране
  private Vector lines;
  /**
   * How many pixels the text is moved up. scrollBy keeps it at zero or above, and at most
   * contentHeight minus the screen height.
   */
  private int scrollOffset;
  /**
   * Total scrollable height in pixels, set by paint; until then it is zero.
   */
  private int contentHeight;
  /**
   * Scroll hint arrows. They stay null if loading a resource fails, because the exception is
   * swallowed.
   */
  private Image downImage, upImage;
  // Размещение текстагг

  // Конструктор, принимает MIDlet как параметр
  // создает команды и назначает обработчик команд
  public LicenseCanvas(ScratchPad pad)
  {
    super(); // Вызов конструктора суперкласса
    try
    {
      upImage = Image.createImage("/up.png");
      downImage = Image.createImage("/down.png");
    }
    catch (Exception e)
    {
    }

    this.pad = pad;
    // <<создание команд и назначение обработчика
    okCommand = new Command("Принять", Command.OK, 1);
    exitCommand = new Command("Выход", Command.EXIT, 2);

    this.addCommand(okCommand);
    this.addCommand(exitCommand);

    // Реализуем через обработчик в данном классе
    this.setCommandListener(this);
    // создание команд и назначение обработчика GG
  }

  // обработчик команд
  public final void commandAction(Command c, Displayable s) {
    // Any command other than accept, which here means only the exit command, ends the application.
    if (c == this.okCommand)
      this.pad.showMainScreen(); // Показать главную форму
    else // Выход из приложения
      this.pad.quit();
  }

  // Разбор нажатий стилуса
  public int lastPointerY;

  /**
   * Only records where the press happened, so the next drag measures its movement from this point.
   */
  public final void pointerPressed(int x, int y) {
    lastPointerY = y;
    repaint();
  }

  public final void pointerReleased(int x, int y) {
  }

  public final void pointerDragged(int x, int y)
  {
    // Example: a drag from y=200 to y=180 gives distance -20. scrollBy(20) then raises the offset,
    // so the text follows the finger upward. Storing y each time makes every drag event move the
    // text by its own step only.
    int distance = y - lastPointerY;
    lastPointerY = y;
    scrollBy(-distance);
    repaint();
  }

  // Прокрутка текста на X пикселей. Обратите внимание,
  // что положительное число перемещает текст на
  // экране вверх, поэтому для чтения начала текста
  // scrollOffset нужно уменьшить. Метод scrollBy
  // в основном рассматривает это!
  private void scrollBy(int x) {
    // The lower bound is checked first. If contentHeight is below the screen height, the upper
    // branch can still set a negative value.
    scrollOffset += x;

    // Корректировка прокрутки
    if (scrollOffset < 0)
      scrollOffset = 0;
    else if (scrollOffset > contentHeight - getHeight())
      scrollOffset = contentHeight - getHeight();

    repaint();
  }

   public final void paint(Graphics g) {
    int width = getWidth();
    int height = getHeight();
    // Landscape is not laid out. A blue screen with a centred white message is drawn, and the
    // method returns before lines is built.
    if (width > height) {
      g.setColor(0x000000FF);
      g.fillRect(0, 0, width, height);

      g.setColor(0x00FFFFFF);
      Font headerFont = Font.getFont(Font.FACE_PROPORTIONAL,
                                     Font.STYLE_PLAIN,
                                     Font.SIZE_SMALL);

      g.setFont(headerFont);
      g.drawString("Ландшафтный режим не поддерживается.",
                   width / 2, height / 2,
                   Graphics.HCENTER | Graphics.BASELINE);
      g.drawString("Перезагрузите телефон.",
                   width / 2, (height / 2) + headerFont.getHeight() +6,
                   Graphics.HCENTER | Graphics.BASELINE);

      return;
    }

    g.setColor(0x00FFFFFF); // Белый
    g.fillRect(0, 0, width, height);

    g.setColor(0); // чёрный цвет для текста
    Font f = Font.getFont(Font.FACE_PROPORTIONAL,
                          Font.STYLE_PLAIN,
                          Font.SIZE_SMALL);
    g.setFont(f);

    //<< перенос текста
    if (lines == null) {
      // Wrapping happens here because it needs the current font and screen width, which paint has
      // available.
      lines = new Vector();

      // Последовательно перебираем строку и перемещаем к "lines", вводя новые строки, где
      // это необходимо
      String line = "";
      int text_position = 0;
      int lastSpace = 0;
      int startPosition = 0;

      String text = "This software is FREE\nFor more FREE applications\n visit\nwww.mobileapps.example\n\nLICENSE AGREEMENT\n\nIMPORTANT - READ BEFORE COPYING, INSTALLING OR USING\n\nDo not use or load this software and any associated materials until you have carefully read the following terms and conditions. By installing or using this software you agree to the terms and conditions of the following Free License Agreement and Limited Warranty.\n\nTERMS AND CONDITIONS\n\n1. You are granted a non-exclusive license to use this Software subject to your compliance with all of the terms and conditions of this Freeware License.\n\n2. You are granted to reproduce, display, distribute, share and transmit this Software provided that you keep this copyright notice and disclaimer of warranty intact. You must not charge money or fees for this Software product to anyone except to cover distribution costs. \n\n3. You are only granted a license for the machine-readable object code portion of this Software. You may not modify, enhance, reverse engineer or otherwise alter the Software from its current state.\n\n4. You will not have any proprietary rights in and to the Software. You acknowledge and agree that the Licensor retains all copyrights and other proprietary rights in and to the Software.\n\n5. Use within the scope of this license is free of charge and no royalty or licensing fees shall be payable by you. Use beyond the scope of this license shall constitute copyright infringement.\n\nDISCLAIMER OF WARRANTY\n\n6. This Software is provided free of charge.  To the extent permitted by applicable law, this Software is provided to you \"AS IS\" without warranty of any kind, either express or implied, including, without limitation, the implied warranties of merchantability, fitness for a particular purpose, or noninfringement. The copyright holders makes no warranty that all errors have been or can be eliminated from this Software. This Software is provided with all faults and the entire risk is with you.\n\nLIMITATION OF LIABILITY\n\nIN NO EVENT SHALL THE COPYRIGHT HOLDERS OR ANYONE DISTRIBUTING THIS SOFTWARE BE LIABLE OR RESPONSIBLE FOR ANY DAMAGES OR OTHER LIABILITY, WHETHER IN CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF OR IN CONNECTION WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE.\n\nIf you do not agree with this License Agreement you must not use this Software. This License Agreement is subject to change without notice.";

      while (text_position < text.length())
      {
        // lastSpace remembers the latest space, so an overlong line can be cut back to a word
        // boundary.
        char c = text.charAt(text_position);
        if (c == ' ')
          lastSpace = text_position;

        if (c == '\n')
        {
          // Escape Sequence
          text_position++;

          // Новая строка
          lines.addElement(line);

          // Each newline ends the current line, even an empty one, so blank lines in the text
          // become empty entries that keep the paragraph gaps.
          startPosition = text_position;
          line = "";
          continue;
        }

        line = line + c;

        int fontWidth = g.getFont().stringWidth(line);
        // Example: on a 240 px wide screen a line may take up to 220 px, leaving a 10 px margin on
        // each side of the centred text.
        if (fontWidth > width - 20)
        {
          // The text from the line start up to the last space is emitted. Scanning restarts at
          // that space, so it begins the next line.
          String newLine = text.substring(startPosition,lastSpace);
          lines.addElement(newLine);
          startPosition = lastSpace;
          text_position = lastSpace;
          line = "";
        }

        text_position++;
      }

      // Остаток текста после последнего переноса
      lines.addElement(text.substring(startPosition));
    }

    // Отображение текста
    int fontHeight = f.getHeight() + 3;
    // The text band starts 20 px below the top, which leaves room for the up arrow. Because y
    // grows before each draw, the first line sits one line height lower.
    int y = 20 - scrollOffset; // смещение - верхняя надпись

    if (scrollOffset > 0) {
    // Рисуем стрелочку вверх
      g.drawImage(upImage, width / 2, 0, Graphics.HCENTER | Graphics.TOP);
    }

    // Four extra line heights of slack beyond the text. Example: 50 lines at a line height of 15
    // give 810 px.
    contentHeight = (lines.size() + 4) * fontHeight;

    // Clipping to the band between a 20 px top margin and a 20 px bottom margin keeps scrolled
    // lines off the arrow areas.
    g.setClip(0, 20, width, height - 40);
    for (int i = 0; i < lines.size(); ++i)
    {
      y += fontHeight;
      // Lines outside the band are skipped, and they still advance y so positions stay correct.
      if (y > 0 && y <= height - 20)
      {
        g.drawString((String)lines.elementAt(i),
                     width / 2, y,
                     Graphics.HCENTER | Graphics.TOP);
      }
    }

    // After the loop y is the last line's position. The down arrow shows while that line is at or
    // below the last visible row, meaning more text may lie below.
    if (y >= height - 20 - fontHeight)
    {
      // The clip is widened to the bottom edge so the arrow can be drawn in the bottom margin.
      g.setClip(0, 20, width, height);
      g.drawImage(downImage, width / 2, height, Graphics.HCENTER | Graphics.BOTTOM);
    }
  }
}
