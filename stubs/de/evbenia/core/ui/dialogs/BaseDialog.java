// Stand-in for the host's dialog: a window with a client area (figure bar over button bar); its first opening
// makes the subclass's content and listeners, every opening refreshes it; OK/Cancel buttons close it.
package de.evbenia.core.ui.dialogs;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.graphics.Rectangle;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.ui.I18NKeys;
import de.evbenia.core.ui.figures.Button;
import de.evbenia.core.ui.figures.Figure;
import de.evbenia.core.ui.figures.FigureBar;
import de.evbenia.core.ui.menu.view.Icon;
import de.evbenia.core.ui.workbench.view.WorkbenchWindow;

public abstract class BaseDialog extends WorkbenchWindow
{
	public Figure root = new FigureBar (0, 0, false);
	public Figure figureBar;
	public FigureBar buttonBar = new FigureBar (5, 5, true);
	public Icon closeIcon = new Icon ();
	public boolean isMac;
	public II18nMsg title;
	public final int style;
	private boolean created;

	public BaseDialog ()
	{
		this (0);
	}

	public BaseDialog (int style)
	{
		this.style = style;
		add (closeIcon);
		add (root);
	}

	@Override
	public void open ()
	{
		visible = true;
		if (!created)
		{
			created = true;
			root.add (figureBar = createFigureBar ());
			root.add (buttonBar);
			addDialogContent ();
			hookListeners ();
		}
		refresh ();
	}

	public boolean isVisible ()
	{
		return visible;
	}

	public void setTitle (II18nMsg title)
	{
		this.title = title;
	}

	public void fit (Dimension size)
	{
		setSize (size);
	}

	protected Figure createFigureBar ()
	{
		return new FigureBar (5, 5, false);
	}

	protected void addDialogContent ()
	{
	}

	protected void hookListeners ()
	{
	}

	public Button createOKButton ()
	{
		Button button = new Button (I18NKeys.ok);
		button.addListener (this::okButtonPressed);
		return button;
	}

	public Button createCancelButton ()
	{
		Button button = new Button (I18NKeys.cancel);
		button.addListener (this::cancelButtonPressed);
		return button;
	}

	protected void okButtonPressed ()
	{
		close ();
	}

	protected void cancelButtonPressed ()
	{
		close ();
	}

	public Dimension getPreferredClientSize (int wHint, int hHint)
	{
		return root.getPreferredSize (wHint, hHint);
	}

	protected int getPreferredTitleBarWidth ()
	{
		return closeIcon.getPreferredSize ().width;
	}

	protected Rectangle getTitleBarButtonArea ()
	{
		return null;
	}
}
