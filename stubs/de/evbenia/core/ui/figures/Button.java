// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures;

import java.util.*;
import de.evbenia.core.logging.II18nMsg;

public class Button extends Figure {
    public void addListener(Button.IButtonPressedListener p0) {}
    public void setEnabled(boolean p0) {}
    public Button(II18nMsg p0) {}
    public void setTextKey(II18nMsg p0) {}
    public interface IButtonPressedListener {
        default void buttonPressed() {}
    }
}
