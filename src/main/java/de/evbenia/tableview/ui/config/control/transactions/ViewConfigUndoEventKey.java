/*
 * Defines the message keys that label undo/redo steps of a view configuration: each constant
 * stores one message key string, and getKey hands that string to the message lookup.
 * ViewConfigurationEvent holds one constant, switches on it to pick its undo and redo behaviour,
 * and shows it as localized text. The constants cover lines, header levels, columns, the
 * description and responsible person, and sub views.
 */
package de.evbenia.tableview.ui.config.control.transactions;

import de.evbenia.core.logging.II18nMsg;

/**
 * Events available for undo/redo (ViewConfig).
 *
 */
public enum ViewConfigUndoEventKey implements II18nMsg {
    /**
     * Each string is the message key that is looked up, and it need not match the constant name:
     * lineColorChanged, for example, uses the key ending in lineColourChanged.
     */
    lineCreated("ViewConfigChangeEvent.lineCreated.Text"),
    lineDeleted("ViewConfigChangeEvent.lineDeleted.Text"),
    lineMoved("ViewConfigChangeEvent.lineMoved.Text"),
    lineRuleChanged("ViewConfigChangeEvent.lineRuleChanged.Text"),

    lineColorChanged("ViewConfigChangeEvent.lineColourChanged.Text"),
    lineEditabilityChanged("ViewConfigChangeEvent.lineEditabilityChanged.Text"),
    relEditabilityChanged("ViewConfigChangeEvent.relEditabilityChanged.Text"),

    hlCreated("ViewConfigChangeEvent.hlCreated.Text"),
    hlDeletedCover("ViewConfigChangeEvent.hlDeletedCover.Text"),
    hlDeleted("ViewConfigChangeEvent.hlDeleted.Text"),
    hlNameChanged("ViewConfigChangeEvent.hlNameChanged.Text"),
    hlSequenceChanged("ViewConfigChangeEvent.hlSequenceChanged.Text"),

    hlWidthChanged("ViewConfigChangeEvent.hlWidthChanged.Text"),
    hlFixChanged("ViewConfigChangeEvent.hlFixChanged.Text"),
    hlExpandChanged("ViewConfigChangeEvent.hlExpandChanged.Text"),

    columnContainerChanged("ViewConfigChangeEvent.columnContainerChanged.Text"),
    columnClearCover("ViewConfigChangeEvent.columnClearCover.Text"),
    columnAlignmentChanged("ViewConfigChangeEvent.columnAlignmentChanged.Text"),
    columnEditableChangedCover("ViewConfigChangeEvent.columnEditableChangedCover.Text"),
    columnEditableChanged("ViewConfigChangeEvent.columnEditableChanged.Text"),
    columnFormatChanged("ViewConfigChangeEvent.columnFormatChanged.Text"),
    no0ValuesChanged("ViewConfigChangeEvent.no0ValuesChanged.Text"),
    columnMultilineChanged("ViewConfigChangeEvent.columnMultilineChanged.Text"),

    columnSequenceChanged("ViewConfigChangeEvent.columnSequenceChanged.Text"),
    columnRuleChanged("ViewConfigChangeEvent.columnRuleChanged.Text"),
    columnRuleCleared("ViewConfigChangeEvent.columnRuleCleared.Text"),
    columnRuleDrop("ViewConfigChangeEvent.columnRuleDrop.Text"),

    descriptionChanged("ViewConfigChangeEvent.descriptionChanged.Text"),
    responsibleChanged("ViewConfigChangeEvent.responsibleChanged.Text"),

    subviewCreated("ViewConfigChangeEvent.subviewCreated.Text"),
    subviewDeleted("ViewConfigChangeEvent.subviewDeleted.Text"),
    subviewNameChanged("ViewConfigChangeEvent.subviewNameChanged.Text"),
    basedOnChanged("ViewConfigChangeEvent.basedOnChanged.Text"),

    columnActionChanged("ViewConfigChangeEvent.columnActionChanged.Text");

    /**
     * This public field holds the message key, while the inherited name() still returns the
     * constant identifier, such as "lineCreated".
     */
    public final String name;

    private ViewConfigUndoEventKey(String name) {
        this.name = name;
    }

    /**
     * Returns the stored message key, which is what II18nMsg consumers resolve into display text.
     */
    @Override
    public String getKey() {
        return name;
    }
}
