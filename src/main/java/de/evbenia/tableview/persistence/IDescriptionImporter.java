package de.evbenia.tableview.persistence;

import java.util.*;
import de.evbenia.tableview.entities.IViewDescription;

public interface IDescriptionImporter {
    default void importViewDescription(String p0, IViewDescription p1, String p2) {}
}
