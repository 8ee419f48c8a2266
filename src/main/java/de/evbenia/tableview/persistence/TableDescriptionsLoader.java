package de.evbenia.tableview.persistence;

import java.util.*;
import de.evbenia.core.notification.EventType;

public class TableDescriptionsLoader {
    public static final EventType SECTIONFILE_LOADED = new EventType();
}
