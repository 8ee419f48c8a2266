// Stand-in for the host's table drop handler: whether dragged elements may be dropped and what a drop does
// (pos: 1 onto the target, 2 before it, otherwise after it).
package de.evbenia.core.ui.treetable.control;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.graphics.Point;

public interface ITableDropHandler
{
	boolean canBeDropped (ActivityContext sourceCtx);
	boolean isInsertEnabled (ActivityContext sourceCtx, ActivityContext targetCtx);
	void handleDropedElements (ActivityContext sourceCtx, ActivityContext targetCtx, Point relPt, boolean copy, boolean link, int pos);
}
