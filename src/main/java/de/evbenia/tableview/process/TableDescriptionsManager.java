package de.evbenia.tableview.process;

import java.util.*;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.undo.IUndoListener;
import de.evbenia.core.undo.UndoManager;
import de.evbenia.tableview.entities.IViewDescription;
import de.evbenia.tableview.entities.TableDescription;
import de.evbenia.tableview.persistence.IDescriptionExporter;
import de.evbenia.tableview.persistence.IDescriptionImporter;

public class TableDescriptionsManager implements IUndoListener {
    public Set<IViewDescription> deleted;
    public Map<String, TableDescription> getAllTableDescriptions() { return null; }
    public TableDescription newTableDescription(String p0) { return null; }
    public TableDescription newTableDescription(IViewDescription p0) { return null; }
    public EventType COMMIT_DIRTY_ELEMENTS;
    public void copyTableDescription(TableDescription p0) {}
    public void deleteSection(String p0) {}
    public void deleteViewDescriptions(List<IViewDescription> p0) {}
    public void fireModified(TableDescription p0) {}
    public String getFirstVisibleOrNewSection() { return null; }
    public static String getNewDescHeadlineName() { return null; }
    public Object[] getSections() { return null; }
    public List<IViewDescription> getVisibleViews(String p0) { return null; }
    public void load(TableDescription p0) {}
    public void moveExplorerEntries(List<IViewDescription> p0, String p1) {}
    public void moveExplorerEntries(List<IViewDescription> p0, IViewDescription p1, boolean p2) {}
    public void moveSection(String p0, Object p1, boolean p2) {}
    public String newSection() { return null; }
    public void renameSection(String p0, String p1) {}
    public void renameTableDescription(IViewDescription p0, String p1) {}
    public void setDirties(Set<IViewDescription> p0) {}
    public IDescriptionExporter saver;
    public IDescriptionImporter loader;
    public void registerViewUndoListener(UndoManager p0) {}
    public void unregisterViewUndoListener(UndoManager p0) {}
    public String newSection(String p0) { return null; }
}
