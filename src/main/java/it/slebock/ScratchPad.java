package it.slebock;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.LicenseCanvas;
import unnamed.SplashCanvas;

// MIDlet блокнота: лицензия, главная форма с заметками и экран "О программе"
public final class ScratchPad extends MIDlet implements CommandListener
{
  // Первым экраном показываем лицензионное соглашение;
  // после паузы остаётся текущий экран
  protected void startApp()
  {
    Display display = Display.getDisplay(this);
    if (display.getCurrent() == null)
      display.setCurrent(new LicenseCanvas(this));
  }

  protected void pauseApp()
  {
  }

  protected void destroyApp(boolean unconditional)
  {
  }

  // Показать главную форму (блокнот)
  public void showMainScreen()
  {
    Form mainForm = new Form("ScratchPad");
    mainForm.append(new TextField("Заметки", "", 1000, TextField.ANY));
    mainForm.addCommand(new Command("Выход", Command.EXIT, 1));
    mainForm.setCommandListener(this);
    Display.getDisplay(this).setCurrent(mainForm);
  }

  // Выход с главной формы: экран "О программе" через 5 секунд завершит приложение
  public void commandAction(Command c, Displayable s)
  {
    Display.getDisplay(this).setCurrent(new SplashCanvas(this));
  }

  // Завершение приложения
  public void quit()
  {
    destroyApp(true);
    notifyDestroyed();
  }
}
