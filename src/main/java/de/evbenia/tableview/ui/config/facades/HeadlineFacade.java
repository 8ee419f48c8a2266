package de.evbenia.tableview.ui.config.facades;

import de.evbenia.core.facades.IFacade;
import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.tableview.entities.HeadlineDescription;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;

/**
 * This class is a helper class for {@link ColumnsContainerFacade}, because a
 * {@link HeadlineDescription} is not responsible for a whole column,
 * but only for the columns headline entry. (But we still need the column
 * descriptors for every table type, because we need to distinguish the
 * information with the column configuration of different table types.)
 *
 */
public class HeadlineFacade implements IFacade<HeadlineDescription> {


    //------------------------------------------------------------------
    // Fields
    //------------------------------------------------------------------

    public final TableDescriptionController controller;

    /** The associated headline descriptor */
    public HeadlineDescription headline;

    /** The headline name, used if no {@link #key} is set */
    public String headlineName;

    /** Indicates the headline text key, if default name is used */
    public II18nMsg key;

    /** The ID of the corresponding headline descriptor */
    public int id;

    /** Indicates the width of this headline */
    public int width;

    /** Indicates that the headline is a temporary one, which is not save in view definition */
    public boolean isTemporary;

    public boolean fix;

    public boolean expand;

    /**
     * The HeadlineFacade Constructor
     */
    public HeadlineFacade(HeadlineDescription headline, TableDescriptionController controller){
        this.headline = headline;
        this.controller = controller;
    }


    @Override
    public HeadlineDescription getElement() {
        return headline;
    }

    /** @return Name to be used for persistence */
    public String getName(){
        // The key overrides the stored name, so persistence writes the translated text for the
        // current locale.
        return key != null ? I18NMessages.getMessage(key) : headlineName;
    }

    /**
     * Reads the actual data from the associated descriptor {@link #headline}.
     */
    public void refresh(){
        if(headline != null){
            // key and isTemporary are left as they are. id is read here but not written back by
            // update().
            id = this.headline.id;
            headlineName = headline.title;
            width = headline.width;
            fix = headline.fix;
            expand = headline.expand;
        }
    }


    /**
     * Takes the data out of this Headline facade an writes it in the
     * connected {@link #headline} Headline descriptor.
     */
    public void update() {
        if(headline == null){
            headline = new HeadlineDescription();
        }
        // Saves the text from getName(), so a keyed headline is stored as its translated message.
        headline.title = getName();
        this.headline.width = width;
        headline.fix = fix;
        headline.expand = expand;
    }


    //------------------------------------------------------------------
    // literal interfaces to the outside
    //------------------------------------------------------------------


    /**
    * Called from the Editor, when a user has changed the Headlinename. In
    * this case we change the connected HeadlineDescription Element.
    *
    * @param name The new Headlinename, entered by the user
    */
    public void changeHeadlineName(String name){
        // Compares with the displayed name, which must not be null. Clearing the key makes the
        // user's name take effect instead of the translated default.
        String old = getName();
        if(!old.equals(name)){
            headlineName = name;
            key = null;
            controller.headlineNameChanged(this, old);
        }
    }


    public void changeColumnWidth(int width){
        // The controller is notified with the old width only on a real change.
        if(this.width != width){
            int old = this.width;
            this.width = width;
            controller.columnSizeChanged(this,old);
        }
    }


    /**
     * Notifies the controller about a changed expand state of this Headline
     */
    public void changeExpandState(boolean expand){
        controller.columnExpandStateChanged(this);
    }
}
