/*
 * Records one undoable change to a view configuration and replays it against the controller that
 * owns that configuration. The caller passes the old value. For the description, responsible and
 * basedOn keys, the constructor reads the new value from the controller, so it must run after the
 * change is applied. undo and redo switch on the key to write a value back or to create or remove
 * a sub view, and keys without a case do nothing here. toString gives the localized label of the
 * key.
 */
package de.evbenia.tableview.ui.config.control.transactions;

import de.evbenia.core.logging.I18NMessages;
import de.evbenia.core.logging.II18nMsg;
import de.evbenia.core.undo.AbstractTransaction;
import de.evbenia.tableview.ui.config.control.SubTableDescriptionController;
import de.evbenia.tableview.ui.config.control.TableDescriptionController;

/**
 * Events for undo/redo (ViewConfig).
 *
 */
public class ViewConfigurationEvent extends AbstractTransaction {

    /**
     * Sub view keys and basedOnChanged cast this to SubTableDescriptionController, so those events
     * need that subtype.
     */
    private TableDescriptionController controller;
    private final ViewConfigUndoEventKey key;
    /**
     * newValue stays null for keys the constructor does not capture; subviewNameChanged fills it
     * during undo.
     */
    private Object oldValue, newValue;

    public ViewConfigurationEvent(TableDescriptionController controller,
            ViewConfigUndoEventKey key, Object oldValue) {
        this.controller = controller;
        this.key = key;
        this.oldValue = oldValue;

        // If the description changes from "A" to "B", the caller passes "A" and this switch reads
        // "B" from the controller.
        switch (key) {
            case descriptionChanged:
                this.newValue = controller.description;
                break;
            case responsibleChanged:
                this.newValue = controller.responsible;
                break;
            case basedOnChanged:
                newValue = ((SubTableDescriptionController) controller).ruleMgr.getText();
                break;
            default:
                break;
        }
    }

    public boolean hasEvents() {
        return true;
    }

    @Override
    public void undo() {
        switch (key) {
            case descriptionChanged:
                controller.description = (String) oldValue;
                controller.fireDescModified();
                break;
            case responsibleChanged:
                controller.responsible = (String) oldValue;
                controller.fireDescModified();
                break;
            case subviewCreated:
                super.undo();
                ((SubTableDescriptionController) controller).uncreateSubView();
                break;
            case subviewDeleted:
                ((SubTableDescriptionController) controller).recreateSubView();
                break;
            // The current name is saved before it is reverted, so redo can restore it later; redo
            // on this key therefore depends on an earlier undo.
            case subviewNameChanged:
                newValue = ((SubTableDescriptionController) controller).getName();
                ((SubTableDescriptionController) controller).setName((String) oldValue);
                break;
            case basedOnChanged:
                ((SubTableDescriptionController) controller).resetRule((String) oldValue);
                break;
            default:
                break;
        }
    }

    @Override
    public void redo() {
        switch (key) {
            case descriptionChanged:
                controller.description = (String) newValue;
                controller.fireDescModified();
                break;
            case responsibleChanged:
                controller.responsible = (String) newValue;
                controller.fireDescModified();
                break;
            // The order is the reverse of undo: the base transaction is redone first, then the sub
            // view is recreated.
            case subviewCreated:
                super.redo();
                ((SubTableDescriptionController) controller).recreateSubView();
                break;
            case subviewDeleted:
                ((SubTableDescriptionController) controller).uncreateSubView();
                break;
            case subviewNameChanged:
                ((SubTableDescriptionController) controller).setName((String) newValue);
                break;
            case basedOnChanged:
                ((SubTableDescriptionController) controller).resetRule((String) newValue);
                break;
            default:
                break;
        }
    }

    /**
     * The key itself serves as the message, so no separate message object is stored.
     */
    public II18nMsg getMsg() {
        return this.key;
    }

    @Override
    public String toString() {
        return I18NMessages.getMessage(getMsg());
    }
}
