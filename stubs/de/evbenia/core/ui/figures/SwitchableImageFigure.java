// Stand-in for the host program's class of this name: only the members that the plug-in uses.
package de.evbenia.core.ui.figures;

import java.util.*;
import de.evbenia.core.ui.system.events.MouseEvent;

public class SwitchableImageFigure extends Figure {
    public SwitchableImageFigure(String[] p0) {}
    public void handleMouseHover(MouseEvent p0) {}
    public void setActiveImage(int p0) {}
    public interface ISwitchImageListener {
        public static abstract class Stub implements SwitchableImageFigure.ISwitchImageListener {
            public boolean imageAboutToSwitch() { return false; }
            public void imageSwitched() {}
        }
    }
}
