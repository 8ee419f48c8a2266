package de.evbenia.tableview.ui.explorer.control;

import de.evbenia.core.activities.ActivityContext;
import de.evbenia.core.activities.MenuElementContainer;

/**
 * This DTO is used to prepare the work on the context menu.
 * 
 */
public class MenuActionDTO {

    public ActivityContext context;
    public MenuElementContainer menu;
    /**
     * Both flags stay false after construction, so whoever prepares the menu must set them.
     */
    public boolean isRegisteredUser;
    public boolean canEdit;
    public boolean canDelete;

    public MenuActionDTO(ActivityContext context, MenuElementContainer menu) {
        super();
        this.context = context;
        this.menu = menu;
    }

}
