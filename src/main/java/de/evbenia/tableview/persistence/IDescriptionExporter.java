package de.evbenia.tableview.persistence;

import java.io.IOException;
import java.util.*;
import de.evbenia.tableview.entities.IViewDescription;

public interface IDescriptionExporter {
    default void exportViewDescription(IViewDescription p0, String p1) throws IOException {}
}
